package podcast

import app.feed.StatefulItem

internal suspend fun PodcastSeriesViewModel.toggleStarred(episode: StatefulItem.StatefulEpisode) {
    // Ignore the toggle while a previous one for the same episode is still running
    if (!pendingIds.add(episode.itemLength)) return
    if (episode.isStarred) {
        playlistRepo.removeEpisodeFromStarred(episode.itemLength)
    } else {
        playlistRepo.addEpisodeToStarred(episode.itemLength)
    }
    pendingIds.remove(episode.itemLength)
}
