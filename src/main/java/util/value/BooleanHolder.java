package util.value;

/**
 * Holder for a Boolean value.
 */
public final class BooleanHolder extends ValueHolder<Boolean> {
    /**
     * name is passed on, but ValueHolder drops it; value may be null.
     */
    public BooleanHolder(String name, Boolean value) {
        super(name, value);
    }
}
