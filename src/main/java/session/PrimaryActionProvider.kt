package session

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ui.R

/**
 * Rewinds by the player's increment: the first custom action of media browsers such as Android Auto.
 */
class PrimaryActionProvider : MediaSessionConnector.CustomActionProvider {
  /**
   * Every action routed here rewinds; [action] and [extras] are not read.
   */
  override fun onCustomAction(player: Player, action: String, extras: Bundle?) = player.seekBack()

  override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction =
      PlaybackStateCompat.CustomAction.Builder(ACTION, "Terugspoelen", R.drawable.exo_icon_rewind).build()

  companion object {
    // The session sends an action back to the provider whose custom action carries this id, so it
    // must differ from other providers' ids.
    const val ACTION = "session.REWIND"
  }
}
