package nl.selsaren.galnolia.modules

import org.koin.dsl.module

val coreModule = module(moduleDeclaration = CoreModuleDefinition)
