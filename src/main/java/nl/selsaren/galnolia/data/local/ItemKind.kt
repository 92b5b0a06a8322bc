/*
 * Enumerates item kinds, each constant built with a single byte argument.
 */
package nl.selsaren.galnolia.data.local

enum class ItemKind(value: Byte) {
    EPISODE(0x00),

    UNKNOWN(0x63)
}
