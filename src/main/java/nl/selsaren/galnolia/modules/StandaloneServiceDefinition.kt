/*
 * Koin definition that produces a NavigatorImpl with no injected dependencies.
 */
package nl.selsaren.galnolia.modules

import app.navigation.NavigatorImpl
import org.koin.core.definition.Definition

val NavigatorProvider: Definition<NavigatorImpl> = {
    NavigatorImpl()
}
