package nl.selsaren.galnolia.modules

import config.AppConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ConfigProvider : Function2<Scope, DefinitionParameters, AppConfig> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): AppConfig {
        return AppConfig.getInstance()
    }
}
