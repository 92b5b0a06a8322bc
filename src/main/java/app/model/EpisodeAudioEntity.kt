package app.model

data class EpisodeAudioEntity(
    val url: String,
    val duration: Int
)
