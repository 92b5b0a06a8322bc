/*
 * Supplies an OkHttp HttpLoggingInterceptor set to level NONE, so it logs no requests or
 * responses.
 */
package nl.selsaren.galnolia.modules

import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.definition.Definition

val loggingInterceptorModule: Definition<HttpLoggingInterceptor> = {
    HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE}
}
