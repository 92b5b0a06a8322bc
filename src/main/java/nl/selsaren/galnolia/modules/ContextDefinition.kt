/*
 * Binds NotificationAppearance to DefaultNotificationAppearance, ignoring both the scope and the
 * parameters, so each resolution returns that same value.
 */
package nl.selsaren.galnolia.modules

import defaults.DefaultNotificationAppearance
import notification.NotificationAppearance
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ContextDefinition: Function2<Scope, DefinitionParameters, NotificationAppearance> =
	{ _, _ -> DefaultNotificationAppearance }
