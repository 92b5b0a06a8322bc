/*
 * Wraps NetworkModuleDefinition into a Koin module that can be loaded at startup.
 */
package nl.selsaren.galnolia.modules

import org.koin.dsl.module

object NetworkModule2 {
    val module = module(moduleDeclaration = NetworkModuleDefinition)
}
