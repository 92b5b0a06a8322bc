package nl.selsaren.galnolia.modules

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import util.ContextHelper

internal object ContextHelperFactory : Function2<Scope, DefinitionParameters, ContextHelper> {
  override fun invoke(p0: Scope, p1: DefinitionParameters): ContextHelper {
    return ContextHelper(p0.androidContext())
  }
}
