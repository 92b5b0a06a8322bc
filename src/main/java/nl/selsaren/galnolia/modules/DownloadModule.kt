/*
 * Builds AdjustHelper from the APP_SCOPE-qualified dependency and a user setting repository
 * resolved by type.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.qualifier.named
import org.koin.core.definition.Definition
import app.tracking.AdjustHelper

val DownloadModule: Definition<AdjustHelper> = {
    AdjustHelper(
        scope = get(named("APP_SCOPE")),
        userSettingRepo = get()
    )
}
