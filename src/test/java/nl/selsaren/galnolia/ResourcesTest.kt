/*
 * Checks that the application's string resources load under Robolectric, by reading app_name
 * through the application context.
 */
package nl.selsaren.galnolia

import nl.nrc.audio.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun `the app's strings come from its resources`() {
        val context = RuntimeEnvironment.getApplication()

        assertEquals("NRC Audio", context.getString(R.string.app_name))
    }
}
