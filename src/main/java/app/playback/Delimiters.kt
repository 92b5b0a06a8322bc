/*
 * Holds one shared regex matching a single whitespace character or newline.
 */
package app.playback

object Delimiters {
  val whitespace = Regex("""\s|\n""")
}
