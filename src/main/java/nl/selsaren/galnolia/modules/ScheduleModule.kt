/*
 * Creates ScreenRepositoryImp with its api argument resolved by type from Koin.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.definition.Definition
import app.playlist.ScreenRepositoryImp

val scheduleModule: Definition<ScreenRepositoryImp> = { ScreenRepositoryImp(api = get()) }
