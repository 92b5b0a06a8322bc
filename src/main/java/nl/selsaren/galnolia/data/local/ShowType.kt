/*
 * Enumerates show formats, episodic or serial, plus an UNKNOWN constant.
 */
package nl.selsaren.galnolia.data.local

enum class ShowType {
    EPISODIC,

    SERIAL,

    UNKNOWN
}
