/*
 * Definition for PodcastPreferencesOptionsViewModel, keyed by a podcast id.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.definition.Definition
import podcast.PodcastPreferencesOptionsViewModel

/**
 * The Int first lookup parameter becomes podcastId, while the download api and preferences source
 * come from Koin.
 */
val PodcastOverviewViewModelDefinition: Definition<PodcastPreferencesOptionsViewModel> = { (id: Int) ->
    PodcastPreferencesOptionsViewModel(
        podcastId = id,
        downloadApi = get(),
        preferencesDataSource = get(),
    )
}
