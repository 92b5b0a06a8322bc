/*
 * Exposes one read-only integer that each implementer supplies.
 */
package app.feed

interface ValueProvider {
    val value: Int
}
