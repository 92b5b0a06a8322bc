package app.feed

import nl.selsaren.galnolia.data.local.StreamProvider

/**
 * Maps a numeric provider id to its StreamProvider; any other id maps to UNKNOWN.
 */
fun providerFor(int: Int) = when (int) {
    // Id 0 maps to NONE, which is distinct from the UNKNOWN fallback.
    0 -> StreamProvider.NONE
    1 -> StreamProvider.XTR
    2 -> StreamProvider.DS
    3 -> StreamProvider.DS_PARTNERS
    else -> StreamProvider.UNKNOWN
}
