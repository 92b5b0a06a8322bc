/*
 * Exposes one shared array that holds a single attribute resource id.
 */
package app.attrs;

public final class Attrs {
    public static final int[] attributeIds = new int[]{2130968862};
}
