/*
 * Builds a StatisticsRepositoryImp for Koin from one dependency resolved by type.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.definition.Definition
import app.playlist.StatisticsRepositoryImp

val statisticsModule: Definition<StatisticsRepositoryImp> = {
    StatisticsRepositoryImp(get())
}
