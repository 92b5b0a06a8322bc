package podcast

import app.feed.StatefulItem

internal suspend fun PodcastSeriesViewModel.toggleStarred(episode: StatefulItem.StatefulEpisode) {
    // Ignore the toggle while a previous one for the same episode is still running
    if (!togglingEpisodeIds.add(episode.itemLength)) return
    if (episode.localSaveState) {
        savedEpisodesRepository.removeEpisode(episode.itemLength)
    } else {
        savedEpisodesRepository.saveEpisode(episode.itemLength)
    }
    togglingEpisodeIds.remove(episode.itemLength)
}
