package episode

/**
 * Int callback that ignores its argument and does nothing.
 */
object NoOpIntHandler : (Int) -> Unit {
    override fun invoke(p1: Int) {
        /* no-op */
    }
}
