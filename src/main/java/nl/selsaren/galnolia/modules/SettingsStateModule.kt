package nl.selsaren.galnolia.modules

import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module

val loggingInterceptorModule = module {
    single{
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE}
    }
}
