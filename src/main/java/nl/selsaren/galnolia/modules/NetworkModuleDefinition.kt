package nl.selsaren.galnolia.modules

import api.ApiService
import api.DsApiService
import api.PlaylistService
import api.PodcastCache
import api.PodcastService
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import settings.SettingsState

object NetworkModuleDefinition : Function1<Module, Unit> {
  override fun invoke(p0: Module) {
    p0.single<OkHttpClient>(named("DEFAULT_OK_HTTP_CLIENT"), definition = HttpClientProvider)

    p0.single<OkHttpClient>(named("COIL_OK_HTTP_CLIENT"), definition = AppHttpClientProvider)

    p0.single<SettingsState>(definition = SettingsStateModule)

    p0.single<PodcastService>(definition = ServiceModule)

    p0.single<PlaylistService>(definition = PlaylistRepositoryModule)

    p0.single<PodcastCache>(definition = ScheduleModule)

    p0.single<Retrofit>(definition = RetrofitFactory)

    p0.single<ApiService>(definition = ApiServiceFactory)

    p0.single<DsApiService>(definition = DsApiServiceFactory)
  }
}
