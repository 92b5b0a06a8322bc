package app.model

data class PaywallEntity(
    val url: String,
    val audio: String
)
