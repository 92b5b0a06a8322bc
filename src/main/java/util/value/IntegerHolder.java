package util.value;

/**
 * Holder for an Integer value.
 */
public final class IntegerHolder extends ValueHolder<Integer> {
    /**
     * name is passed on, but ValueHolder drops it; value may be null.
     */
    public IntegerHolder(String name, Integer value) {
        super(name, value);
    }
}
