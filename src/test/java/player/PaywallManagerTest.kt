/*
 * Checks the paywall URL that the app's ContentServiceFactory definition of PaywallManager gives.
 * Episode 102 gets a subscribe URL while signed out and 101 gets none. After signing in with the
 * Repositories account, 102 gets none either.
 */
package player

import app.playlist.PodcastRepository
import app.playlist.Repositories
import app.playlist.UserRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nl.selsaren.galnolia.modules.ContentServiceFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** The paywall before the backend stand-in's pay-walled episode, as the app's definition builds it. */
@RunWith(RobolectricTestRunner::class)
class PaywallManagerTest {
    /**
     * Only the PaywallManager binding is added to the Repositories graph.
     */
    private val repos = Repositories(module { single<PaywallManager>(definition = ContentServiceFactory) })

    @After
    fun stop() = repos.stop()

    @Test
    fun `a pay-walled episode shows its paywall to whoever hasn't paid, and not once paid`() = runBlocking {
        val paywall = repos.get<PaywallManager>()
        val podcasts = repos.get<PodcastRepository>()
        val walled = podcasts.getEpisode(102).first()

        assertEquals("https://audio.example/abonneren", paywall.getPaywallUrlOrNull(walled))
        assertNull(paywall.getPaywallUrlOrNull(podcasts.getEpisode(101).first()))

        repos.get<UserRepository>().login(Repositories.EMAIL, Repositories.PASSWORD)
        assertNull(paywall.getPaywallUrlOrNull(walled))
    }
}
