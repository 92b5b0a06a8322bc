package app.reflect

/**
 * A function object that reports how many parameters it takes.
 */
public interface FunctionBase<out R> : Function<R> {
    /**
     * The parameter count of this function type.
     */
    public val arity: Int
}
