package nl.selsaren.galnolia.modules

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import session.PrimaryActionProvider
import session.SecondaryActionProvider

val InterceptorListDefinition: Function2<Scope, DefinitionParameters, MutableSet<i4.a_2.d_2>> =
	{ _, _ -> mutableSetOf<i4.a_2.d_2>(PrimaryActionProvider(), SecondaryActionProvider()) }
