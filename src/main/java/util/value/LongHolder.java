package util.value;

/**
 * Holder for a Long value.
 */
public final class LongHolder extends ValueHolder<Long> {
    /**
     * name is passed on, but ValueHolder drops it; value may be null.
     */
    public LongHolder(String name, Long value) {
        super(name, value);
    }
}
