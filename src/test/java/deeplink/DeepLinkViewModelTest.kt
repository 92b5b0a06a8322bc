/*
 * Checks which destination DeepLinkViewModel picks for a VIEW intent as the app moves through
 * three states: no bootstrap, bootstrap fetched, then a signed-in user. The repositories all come
 * from one Repositories instance, which is stopped after each test.
 */
package deeplink

import android.content.Intent
import android.net.Uri
import app.playlist.AppRepository
import app.playlist.Repositories
import app.playlist.UserRepository
import app.playlist.await
import deeplink.DeepLinkViewModel.AppDestination
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Where a push message's link leads, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkViewModelTest {
    private val repos = Repositories()
    /**
     * The same AppRepository instance goes to every view model built here, so the bootstrap
     * fetched by the test is what each later destination sees.
     */
    private val app = repos.get<AppRepository>()

    @After
    fun stop() = repos.stop()

    /**
     * Builds a fresh view model per link and waits on its destination. The two repos.get() calls
     * take their types from the constructor's parameters.
     */
    private fun destination(link: String) =
        DeepLinkViewModel(Intent(Intent.ACTION_VIEW, Uri.parse(link)), app, repos.get(), repos.get()).destination.await()

    @Test
    fun `a link leads to its podcast or episode once signed in, else to the login or the front door`() {
        assertEquals(AppDestination.FrontDoor, destination("nrcaudio://podcast/12"))
        // The order can't be swapped. The same podcast link gives FrontDoor before the bootstrap
        // is fetched and Login after it.
        runBlocking { app.fetchAndStoreBootstrap() }
        assertEquals(AppDestination.Login, destination("nrcaudio://podcast/12"))

        runBlocking { repos.get<UserRepository>().login(Repositories.EMAIL, Repositories.PASSWORD) }
        assertEquals(AppDestination.Podcast(12), destination("nrcaudio://podcast/12"))
        // Once signed in, both the custom scheme and https links resolve. An https path that is
        // neither a podcast nor an episode falls back to FrontDoor.
        assertEquals(AppDestination.Episode(201), destination("https://audio.example/episode/201"))
        assertEquals(AppDestination.FrontDoor, destination("https://audio.example/help"))
    }
}
