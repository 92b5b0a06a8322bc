/*
 * Wraps the declarations in CoreModuleDefinition into a loadable Koin module.
 */
package nl.selsaren.galnolia.modules

import org.koin.dsl.module

object CoreModule2 {
    val module = module(moduleDeclaration = CoreModuleDefinition)
}
