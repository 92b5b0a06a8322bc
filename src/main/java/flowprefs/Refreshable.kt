package flowprefs

/** A screen that can refresh what it shows. */
interface Refreshable {
    /**
     * Each screen decides what reloading means; nothing is returned or awaited.
     */
    fun refresh()
}
