package browse

import android.support.v4.media.MediaBrowserCompat

/**
 * Receives the items of a [MediaItemsProvider], or the news that they could not be had.
 */
interface ItemsCallback {
  /**
   * An empty list is a valid result for a node with no children; onError is separate.
   */
  fun onResult(items: List<MediaBrowserCompat.MediaItem>)
  fun onError()
}
