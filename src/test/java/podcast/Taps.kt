package podcast

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.playback.PlaybackConnection
import app.playlist.idleUntil
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.Device

// A finger and eyes on the device's screen: its windows are the activity's and each open dialog's (the sheets).

/** The shown views of the screen's windows, the activity's first, each in drawing order. */
fun Device.shown(): List<View> {
    // A view that isn't shown is left out together with its whole subtree.
    fun walk(view: View): List<View> =
        if (!view.isShown) emptyList() else listOf(view) + ((view as? ViewGroup)?.let { (0 until it.childCount).flatMap { i -> walk(it.getChildAt(i)) } } ?: emptyList())
    // The activity's window comes first and the showing dialogs follow, so a last match belongs to
    // the window on top.
    return (listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter(Dialog::isShowing).map { it.window!!.decorView }).flatMap(::walk)
}

/** The topmost shown view that [matches], waiting for the screen to show it. */
private fun Device.find(matches: (View) -> Boolean): View {
    // This makes up to three attempts, settling after each miss. If the view still isn't shown,
    // last() throws NoSuchElementException.
    repeat(3) { shown().lastOrNull(matches)?.let { return it } ?: settle() }
    return shown().last(matches)
}

/** The topmost shown view with [text]. */
fun Device.view(text: String): View = find { it is TextView && it.text.toString() == text }

/** The topmost shown view with [id]. */
fun <T : View> Device.view(id: Int): T = find { it.id == id } as T

/** Taps [view], or the view around it that takes taps. */
fun click(view: View) {
    // The walk goes up from the view to the first ancestor with a click listener. If no view on
    // the way has one, first() throws.
    generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
}

/** Taps [view] and lets the app settle. */
fun Device.tap(view: View): Device {
    click(view)
    return settle()
}

fun Device.tap(text: String) = tap(view(text))

fun Device.tapId(id: Int) = tap(view<View>(id))

/** Taps the link in [view]'s text. */
fun tapLink(view: TextView) {
    val text = view.text as Spanned
    // The text must hold exactly one link; with none, or more than one, single() throws.
    text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(view)
}

/** Puts a finger on [view]'s middle, moves it by ([dx], [dy]) and lifts it; the screen then draws its frame. */
fun Device.drag(view: View, dx: Float, dy: Float) {
    val root = view.rootView
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    // The middle of the view is taken in window coordinates, because the events are dispatched to
    // the root.
    val x = at[0] + view.width / 2f
    val y = at[1] + view.height / 2f
    val down = SystemClock.uptimeMillis()
    // There are ten steps 10 ms apart. For example, step 5 with a dx of 100 puts the finger at x +
    // 50.
    fun touch(action: Int, step: Int) =
        MotionEvent.obtain(down, down + step * 10L, action, x + dx * step / 10, y + dy * step / 10, 0).also { root.dispatchTouchEvent(it) }.recycle()
    touch(MotionEvent.ACTION_DOWN, 0)
    for (step in 1..10) touch(MotionEvent.ACTION_MOVE, step)
    touch(MotionEvent.ACTION_UP, 10)
    settle()
    // createBitmap throws if the root's width or height is 0, so the root must already be laid
    // out.
    root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
}

/** The activity the app starts outside itself (a browser, the share chooser), which [Device.settle] would pass over. */
fun Device.started(): Intent {
    idleUntil { shadowOf(app).peekNextStartedActivity() != null }
    // nextStartedActivity takes the activity off the list, so a second call waits for the next
    // start.
    return shadowOf(app).nextStartedActivity
}

/** The player's state once it is [state], as the app's connection to the player service has it. */
fun awaitPlayer(state: Int): PlaybackStateCompat {
    val connection = PlaybackConnection.instance!!
    idleUntil { connection.currentState.state == state }
    return connection.currentState
}

/** The episode the player has loaded. */
fun playerEpisode() = PlaybackConnection.instance!!.currentItem?.description?.mediaId

/** Presses the back button, which closes the open dialog first. */
fun Device.back(): Device {
    // The topmost showing dialog gets the back press; the activity gets it only when no dialog is
    // showing.
    ShadowDialog.getShownDialogs().lastOrNull(Dialog::isShowing)?.onBackPressed() ?: activity.onBackPressed()
    return settle()
}
