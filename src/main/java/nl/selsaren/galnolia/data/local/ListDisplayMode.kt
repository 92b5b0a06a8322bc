/*
 * Names the two list display modes plus an Unknown constant.
 */
package nl.selsaren.galnolia.data.local

enum class ListDisplayMode {
    Compact,
    Detailed,
    Unknown
}
