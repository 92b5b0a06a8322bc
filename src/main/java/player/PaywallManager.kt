/*
 * Decides whether an episode needs a paywall and gives its URL.
 */
package player

import app.feed.ContentItem

interface PaywallManager {
    suspend fun shouldShowPaywall(item: ContentItem.Episode): Boolean

    suspend fun getPaywallUrlOrNull(item: ContentItem.Episode): String?
}
