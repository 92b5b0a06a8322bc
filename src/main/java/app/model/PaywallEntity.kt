/*
 * Paywall data made of a page URL and an audio string, both non-null.
 */
package app.model

data class PaywallEntity(
    @JvmField val url: String,
    @JvmField val audio: String
)
