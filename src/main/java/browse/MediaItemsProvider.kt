package browse

/**
 * The browse tree the player service offers media browsers such as Android Auto.
 */
interface MediaItemsProvider {
  /**
   * Hands [callback] the children of [mediaId]; `/` is the root.
   */
  fun getItemsForId(mediaId: String, callback: ItemsCallback)
}
