/*
 * Builds PushTokenSyncImpl with the Android context, which must be registered when Koin starts.
 */
package nl.selsaren.galnolia.modules

import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition
import app.playlist.PushTokenSyncImpl

val androidModule: Definition<PushTokenSyncImpl> = { PushTokenSyncImpl(androidContext()) }
