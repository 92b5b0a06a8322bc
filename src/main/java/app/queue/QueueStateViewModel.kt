/*
 * A ViewModel that holds a PlaybackStore and declares no members.
 */
package app.queue

import androidx.lifecycle.ViewModel
import player.PlaybackStore

class QueueStateViewModel(
  private val queueManager: PlaybackStore
) : ViewModel()
