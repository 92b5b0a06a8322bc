package nl.selsaren.galnolia.modules

import org.koin.dsl.module

val networkModule = module(moduleDeclaration = NetworkModuleDefinition)
