/*
 * Binds NotificationBehavior to DefaultNotificationBehavior, ignoring both the scope and the
 * parameters, so each resolution returns that same value.
 */
package nl.selsaren.galnolia.modules

import defaults.DefaultNotificationBehavior
import notification.NotificationBehavior
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ConstantSingletonDefinition: Function2<Scope, DefinitionParameters, NotificationBehavior> = { _, _ -> DefaultNotificationBehavior }
