/*
 * Shows a paywall only when the current user lacks a paid product and the episode has a paywall
 * URL. The URL getter reuses that check.
 */
package player

import app.feed.ContentItem
import app.playlist.UserRepository
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import nl.selsaren.galnolia.data.local.User

class PaywallManagerImp(userRepo: UserRepository) : PaywallManager {
    private val userFlow = userRepo.getUserFlow().distinctUntilChanged()

    override suspend fun shouldShowPaywall(item: ContentItem.Episode): Boolean {
        val userNeedPayment: User? = userFlow.first()
        // A null user counts as unpaid.
        return !(userNeedPayment?.paidProduct ?: false) && item.paywall?.url != null
    }

    override suspend fun getPaywallUrlOrNull(item: ContentItem.Episode): String? {
        return if (shouldShowPaywall(item)) item.paywall?.url else null
    }
}
