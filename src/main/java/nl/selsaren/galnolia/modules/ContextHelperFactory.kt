/*
 * Creates the ExoPlayer database provider from the Android context held by Koin, so androidContext
 * must have been registered when Koin started.
 */
package nl.selsaren.galnolia.modules

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import com.google.android.exoplayer2.database.ExoDatabaseProvider

internal object ContextHelperFactory : Function2<Scope, DefinitionParameters, ExoDatabaseProvider> {
  override fun invoke(p0: Scope, p1: DefinitionParameters): ExoDatabaseProvider {
    return ExoDatabaseProvider(p0.androidContext())
  }
}
