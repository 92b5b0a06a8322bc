/*
 * Creates a Session from the Android context and the AppConfig in the Koin graph. It needs
 * androidContext to have been registered at startup.
 */
package nl.selsaren.galnolia.modules

import core.AppConfig
import data.Session
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SessionFactory : Function2<Scope, DefinitionParameters, Session> {
  override fun invoke(p0: Scope, p1: DefinitionParameters): Session {
    return Session(p0.androidContext(), p0.get<AppConfig>(null, null))
  }
}
