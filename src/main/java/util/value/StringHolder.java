package util.value;

/**
 * Holder for a String value.
 */
public final class StringHolder extends ValueHolder<String> {
    /**
     * name is passed on, but ValueHolder drops it; value may be null.
     */
    public StringHolder(String name, String value) {
        super(name, value);
    }
}
