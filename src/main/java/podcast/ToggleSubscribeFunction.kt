/*
 * Forwards a subscribe toggle for a podcast id to the fragment's view model, tagged with the
 * podcast screen.
 */
package podcast

import analytics.Screen

class ToggleSubscribeFunction(private val owner: PodcastOverviewFragment) : (Int, Boolean) -> Unit {
    override fun invoke(podcastId: Int, subscribed: Boolean) {
        owner.podcastViewModel.toggleSubscription(podcastId, subscribed, Screen.Podcast())
    }
}
