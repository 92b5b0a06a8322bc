package app.model

data class EpisodeProgressEntity(
    val episodeId: Int,
    val timeLeft: Int
)
