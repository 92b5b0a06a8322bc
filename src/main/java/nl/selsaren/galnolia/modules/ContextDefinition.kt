package nl.selsaren.galnolia.modules

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import session.SessionComponent

val ContextDefinition: Function2<Scope, DefinitionParameters, SessionComponent> =
	{ scope, _ -> SessionComponent(scope.androidContext()) }
