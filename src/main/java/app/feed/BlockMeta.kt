/*
 * Carries per-block display options; hideName is the only flag held.
 */
package app.feed

data class BlockMeta(
    val hideName: Boolean,
)
