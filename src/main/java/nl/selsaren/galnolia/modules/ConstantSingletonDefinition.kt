package nl.selsaren.galnolia.modules

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import session.SessionDefaults

val ConstantSingletonDefinition: Function2<Scope, DefinitionParameters, SessionDefaults> = { _, _ -> SessionDefaults }
