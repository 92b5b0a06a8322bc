package episode

/**
 * Callback that reads its argument as an [Int] and otherwise does nothing.
 */
internal object IntIgnoringLambda : (Any?) -> Unit {
    /**
     * Throws if value is null or not a Number; the result is discarded.
     */
    override fun invoke(value: Any?) {
        (value as Number).toInt()
    }
}
