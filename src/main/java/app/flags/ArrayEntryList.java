/*
 * Presents every other slot of a shared array as a list, starting at a fixed offset, so one
 * interleaved array can back a list without copying it.
 */
package app.flags;

public final class ArrayEntryList extends com.google.android.gms.internal.measurement.c1_2<Object> {
  public final transient Object[] elements;

  public final transient int length;

  public final transient int offset;

  public ArrayEntryList(final Object[] elements, final int offset, final int length) {
    this.elements = elements;
    this.offset = offset;
    this.length = length;
  }

  @Override
  public final Object get(final int index) {
    com.google.android.gms.internal.measurement.o0_2.a(index, this.length);
    // Elements sit two slots apart, so with offset 1, index 2 reads slot 5.
    return this.elements[index * 2 + this.offset];
  }

  @Override
  public final int size() {
    return this.length;
  }

  @Override
  public final boolean o() {
    return true;
  }
}
