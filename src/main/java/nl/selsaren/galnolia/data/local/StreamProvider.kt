/*
 * Lists stream providers, each paired with a distinct integer code.
 */
package nl.selsaren.galnolia.data.local

enum class StreamProvider(val code: Int) {
    UNKNOWN(-1),
    NONE(0),
    XTR(1),
    DS(2),
    DS_PARTNERS(3);
}
