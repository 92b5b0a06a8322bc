package app.playback

/**
 * Provides a means of filtering streams based on a match.
 */
interface StreamFilter {
  /**
   * Indicates whether [index] and [name] are to be accepted by the filter.
   *
   * @return `true` when [index] and [name] match ; `false` otherwise.
   */
  fun accepts(name: String, index: Int): Boolean
}
