/*
 * Drives the landing screens through a Device pointed at a fresh AudioBackend: signing up step by
 * step with its field checks, the backend refusing an account, resending the confirmation mail,
 * logging in with a wrong and then the right password, and logging out. Each helper that clicks or
 * types calls device.settle afterwards, so the assertion that follows sees the resulting screen.
 * Views are looked up in the device's current activity each time, because the activity changes as
 * screens advance. After each test the device is stopped before the backend.
 */
package nl.selsaren.galnolia.ui.landing

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.main.NavEventHandler
import app.main.NavigationAction
import app.playlist.Repositories
import app.playlist.SessionRepository
import app.playlist.idleUntil
import backend.AudioBackend
import com.adjust.sdk.Adjust
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import nl.selsaren.galnolia.ui.main.MainActivity
import nl.selsaren.pinchplayer.player.SessionBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.Device

/** The landing screens from the launcher, as a user goes through them: signing up, logging in, logging out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class LandingTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own backend, and the
     * device is built on its base URL.
     */
    private val backend = AudioBackend().start()
    private val device = Device(backend.baseUrl)
    private val email = "bas@audio.example"

    @After
    fun stop() {
        device.stop()
        backend.stop()
    }

    private fun view(id: Int): View = device.activity.findViewById(id)

    private fun tap(id: Int) {
        view(id).performClick()
        device.settle()
    }

    private fun type(id: Int, text: String) {
        device.activity.findViewById<EditText>(id).setText(text)
        device.settle()
    }

    private fun title() = device.activity.findViewById<TextView>(R.id.title).text.toString()

    /**
     * Reads the latest dialog that ShadowDialog recorded; its message view is the one with id
     * message.
     */
    private fun dialogMessage() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message).text.toString()

    private fun closeDialog() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.okButton).performClick()
        device.settle()
    }

    /** From the landing screen through the e-mail and password steps, with [password] in both fields. */
    private fun signUp(address: String, password: String) {
        device.launch()
        tap(R.id.registerButton)
        type(R.id.email, address)
        tap(R.id.submitEmailButton)
        type(R.id.password, password)
        type(R.id.confirmPassword, password)
        tap(R.id.createAccountButton)
    }

    @Test
    fun `signing up takes a valid address and two matching passwords, creates the account and reaches the confirmation`() {
        device.launch()
        tap(R.id.registerButton)
        assertEquals("Stap 1 van 3", title())
        // Without a domain suffix the address is refused, so the submit button stays disabled
        // until a full address is typed.
        type(R.id.email, "bas@audio")
        assertFalse(view(R.id.submitEmailButton).isEnabled)
        type(R.id.email, email)
        assertTrue(view(R.id.submitEmailButton).isEnabled)
        // the disclaimer's link opens in the browser
        val disclaimer = device.activity.findViewById<TextView>(R.id.registerDisclaimer)
        (disclaimer.text as Spanned).getSpans(0, disclaimer.text.length, ClickableSpan::class.java).single().onClick(disclaimer)
        // nextStartedActivity also takes the intent off the shadow's queue.
        val link = shadowOf(device.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://audio.example/privacy", link.action to link.dataString)

        tap(R.id.submitEmailButton)
        assertEquals("Stap 2 van 3", title())
        type(R.id.password, "geheim123")
        // The confirmation differs from the password by one character, which keeps the create
        // button disabled.
        type(R.id.confirmPassword, "geheim12")
        assertFalse(view(R.id.createAccountButton).isEnabled)
        type(R.id.confirmPassword, "geheim123")
        tap(R.id.createAccountButton)

        assertEquals("Stap 3 van 3", title())
        assertTrue(view(R.id.resendButton).isShown)
        // The backend records one entry per confirmation mail sent, so the resend test later
        // expects two.
        assertEquals(listOf(email), backend.confirmationMails())
        // The sign-up is expected to leave this token on Adjust's last tracked event.
        assertEquals("l5ztfb", Adjust.trackedEvents.last().eventToken)
    }

    @Test
    fun `the backend's refusal of an account shows in a dialog, and back steps back`() {
        // Repositories.EMAIL already has an account on the backend, so creating it again is
        // refused and the screen stays on step 2.
        signUp(Repositories.EMAIL, Repositories.PASSWORD)
        assertEquals("Er bestaat al een account met dit e-mailadres.", dialogMessage())
        assertEquals("Stap 2 van 3", title())
        closeDialog()
        tap(R.id.backButton)
        assertEquals("Stap 1 van 3", title())
    }

    @Test
    fun `the confirmation step sends the mail again, and its log out leads back to the landing screen`() {
        // A new address, so the account is created and the confirmation step is reached.
        signUp(email, "geheim7")

        tap(R.id.resendButton)
        assertEquals("We hebben de bevestigingsmail opnieuw verstuurd.", dialogMessage())
        assertEquals(listOf(email, email), backend.confirmationMails())

        closeDialog()
        // On the confirmation step the action view is its log out.
        tap(R.id.action)
        assertTrue(view(R.id.registerButton).isShown)
    }

    @Test
    fun `log in takes a valid address and a password, refuses a wrong one and opens the main screen`() {
        device.launch()
        tap(R.id.loginButton)
        type(R.id.email, Repositories.EMAIL)
        // With an address but no password, the login button stays disabled.
        assertFalse(view(R.id.loginButton).isEnabled)
        type(R.id.password, "fout")
        tap(R.id.loginButton)
        // A wrong password is reported in a toast, and the user stays on the login screen.
        assertEquals("Het e-mailadres of wachtwoord klopt niet.", ShadowToast.getTextOfLatestToast())

        type(R.id.password, Repositories.PASSWORD)
        tap(R.id.loginButton)

        assertTrue(device.activity is MainActivity)
        assertTrue(backend.isSignedIn(Repositories.EMAIL))
        assertEquals("63l23e", Adjust.trackedEvents.last().eventToken)
    }

    @Test
    fun `log out from the profile clears the session, tells the backend and shows the landing screen`() {
        device.login().launch()
        // The handler is invoked as a function with the settings action; the logout button is then
        // found in the latest dialog.
        NavEventHandler(device.activity as MainActivity)(NavigationAction.GoToSettings)
        device.settle()

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.userLogoutButton).performClick()
        device.settle()

        assertTrue(device.activity is LandingActivity)
        // The session is expected to be gone once the screen has settled, while the backend's
        // sign-out is waited for with idleUntil.
        assertNull(GlobalContext.get().get<SessionRepository>().getSession())
        idleUntil { !backend.isSignedIn(Repositories.EMAIL) }
    }
}
