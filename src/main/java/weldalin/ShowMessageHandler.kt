/*
 * Shows a toast with the fragment's string resource for Toast2 messages and ignores every other
 * UiMessage.
 */
package weldalin

import app.common.UiMessage
import extensions.showToast

class ShowMessageHandler(private val fragment: SmallTilesOptionsFragment) : (UiMessage) -> Unit {

    override fun invoke(msg: UiMessage) {
        when (msg) {
            is UiMessage.Toast2 -> {
                fragment.showToast(fragment.getString(msg.messageResId))
            }
            else -> Unit
        }
    }
}
