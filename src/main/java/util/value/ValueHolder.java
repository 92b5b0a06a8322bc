package util.value;

/**
 * Holds a value that was created together with a name; only the value is kept.
 *
 * @param <T> type of the held value
 */
public abstract class ValueHolder<T> {
    public final T value;

    /**
     * name is never read or stored; value is kept exactly as given.
     */
    public ValueHolder(String name, T value) {
        this.value = value;
    }
}
