/*
 * Function object that shows Toast2 messages as toasts, resolving the string resource through the
 * fragment; other message types are ignored.
 */
package app.playlist2

import app.common.UiMessage
import extensions.showToast

class ToastMessageHandler(private val fragment: PlaylistFragment) : (UiMessage) -> Unit {
    override fun invoke(msg: UiMessage) {
        if (msg is UiMessage.Toast2) {
            fragment.run {
                showToast(getString(msg.messageResId))
            }
        }
    }
}
