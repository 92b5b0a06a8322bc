package util.value;

/**
 * Holder for a Float value.
 */
public final class FloatHolder extends ValueHolder<Float> {
    /**
     * name is passed on, but ValueHolder drops it; value may be null.
     */
    public FloatHolder(String name, Float value) {
        super(name, value);
    }
}
