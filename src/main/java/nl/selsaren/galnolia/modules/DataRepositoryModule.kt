/*
 * Builds PodcastPreferencesRepositoryImp from the dependency qualified as APP_SCOPE and an api
 * resolved by type.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import app.playlist.PodcastPreferencesRepositoryImp

val dataRepositoryModule: Definition<PodcastPreferencesRepositoryImp> = {
    PodcastPreferencesRepositoryImp(scope = get(named("APP_SCOPE")), api = get())
}
