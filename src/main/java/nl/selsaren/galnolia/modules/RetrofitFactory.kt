/*
 * Builds the Retrofit instance that the API service factories resolve. It derives an OkHttp client
 * with logging, a network interceptor and an authenticator, and parses bodies with Moshi.
 */
package nl.selsaren.galnolia.modules

import api.ApiAuthenticator
import api.ApiNetworkInterceptor
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object RetrofitFactory : Function2<Scope, DefinitionParameters, Retrofit> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Retrofit = Retrofit.Builder()
        .baseUrl(scope.getProperty("API_BASE_URL", "https://api.audio.example/api/"))
        .client(
            scope.get<OkHttpClient>(named("DEFAULT_OK_HTTP_CLIENT")).newBuilder()
                .addInterceptor(scope.get<HttpLoggingInterceptor>())
                .addNetworkInterceptor(scope.get<ApiNetworkInterceptor>())
                .authenticator(scope.get<ApiAuthenticator>())
                .build()
        )
        .addConverterFactory(MoshiConverterFactory.create(scope.get<Moshi>()))
        .build()
}
