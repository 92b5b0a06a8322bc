package podcast

import app.feed.StatefulItem

internal suspend fun PodcastSeriesViewModel.toggleStarred(episode: StatefulItem.StatefulEpisode) {
    // Ignore the toggle while a previous one for the same episode is still running
    if (!pendingIds.add(episode.itemId)) return
    // isStarred is the state at call time, so a starred episode gets unstarred.
    if (episode.isStarred) {
        playlistRepo.removeEpisodeFromStarred(episode.itemId)
    } else {
        playlistRepo.addEpisodeToStarred(episode.itemId)
    }
    // Releases the id so later toggles for this episode run.
    pendingIds.remove(episode.itemId)
}
