package nl.selsaren.galnolia.modules

import org.koin.dsl.module
import app.playlist.StatisticsRepositoryImp

val statisticsModule = module {
    single {
        StatisticsRepositoryImp(get())
    }
}
