package app.model

data class TabEntity(
    val position: Int,
    val linkId: Int
)
