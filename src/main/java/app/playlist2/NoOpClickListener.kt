/*
 * A click callback that ignores both its id and its flag, used as a default.
 */
package app.playlist2

val NoOpClickListener: (Int, Boolean) -> Unit = { _, _ -> }
