/*
 * Registers the networking singletons: two OkHttp clients, logging and request interceptors, the
 * authenticator, Retrofit and both API services. Each one is built by a factory object except the
 * network interceptor.
 */
package nl.selsaren.galnolia.modules

import api.ApiAuthenticator
import api.ApiNetworkInterceptor
import api.ApiService
import api.DsApiService
import network.RequestInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import retrofit2.Retrofit

object NetworkModuleDefinition : Function1<Module, Unit> {
  override fun invoke(p0: Module) {
    p0.single<OkHttpClient>(named("DEFAULT_OK_HTTP_CLIENT"), definition = HttpClientProvider)

    // Two OkHttpClient singletons coexist, so each carries its own qualifier. An unqualified
    // request for OkHttpClient would match neither.
    p0.single<OkHttpClient>(named("COIL_OK_HTTP_CLIENT"), definition = AppHttpClientProvider)

    p0.single<HttpLoggingInterceptor>(definition = loggingInterceptorModule)

    p0.single<RequestInterceptor>(definition = serviceModule)

    p0.single<ApiAuthenticator>(definition = playlistRepositoryModule)

    // This one is built inline because it takes no dependencies.
    p0.single<ApiNetworkInterceptor> { ApiNetworkInterceptor() }

    p0.single<Retrofit>(definition = RetrofitFactory)

    p0.single<ApiService>(definition = ApiServiceFactory)

    p0.single<DsApiService>(definition = DsApiServiceFactory)
  }
}
