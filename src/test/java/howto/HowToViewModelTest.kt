/*
 * Steps HowToViewModel through two tips. It then checks that the step past the last tip sends
 * GoBack through the NavigatorImpl it was given.
 */
package howto

import android.graphics.RectF
import app.main.NavigationAction
import app.navigation.NavigatorImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HowToViewModelTest {
    @Test
    fun `the tips show one after another, then the overlay is dismissed through the navigator`() {
        val navigator = NavigatorImpl()
        val tips = listOf(HowToConfig("Ontdekken", 1, RectF()), HowToConfig("Mijn audio", 2, RectF()))
        val howTo = HowToViewModel(tips, navigator)

        howTo.showNextConfig()
        assertEquals(tips[0], howTo.config.value)
        howTo.showNextConfig()
        assertEquals(tips[1], howTo.config.value)
        // A third call, past the end of the list, sends the navigation event instead of setting a
        // config.
        howTo.showNextConfig()

        // first() collects only after the event was sent, so the test relies on the navigator's
        // events flow keeping it for a later collector.
        assertEquals(NavigationAction.GoBack, runBlocking { navigator.events().first() })
    }
}
