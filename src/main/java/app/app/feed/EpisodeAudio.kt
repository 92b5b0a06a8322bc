package app.feed

data class EpisodeAudio(val url: String, val duration: Duration)
