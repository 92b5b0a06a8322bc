package session

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ui.R

/**
 * Fast-forwards by the player's increment: the second custom action of media browsers such as
 * Android Auto.
 */
class SecondaryActionProvider : MediaSessionConnector.CustomActionProvider {
  /**
   * Every action routed here fast-forwards; [action] and [extras] are not read.
   */
  override fun onCustomAction(player: Player, action: String, extras: Bundle?) = player.seekForward()

  override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction =
      PlaybackStateCompat.CustomAction.Builder(ACTION, "Vooruitspoelen", R.drawable.exo_icon_fastforward).build()

  companion object {
    // The session sends an action back to the provider whose custom action carries this id, so it
    // must differ from [PrimaryActionProvider.ACTION].
    const val ACTION = "session.FAST_FORWARD"
  }
}
