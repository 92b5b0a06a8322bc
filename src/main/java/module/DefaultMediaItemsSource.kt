package module

import browse.ItemsCallback
import browse.MediaItemsProvider

/**
 * A browse tree with nothing in it, for apps that offer none.
 */
class DefaultMediaItemsSource : MediaItemsProvider {
  /**
   * Every id, the root included, answers with an empty list and never with onError.
   */
  override fun getItemsForId(mediaId: String, callback: ItemsCallback) {
    callback.onResult(emptyList())
  }
}
