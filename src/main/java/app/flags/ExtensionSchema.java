/*
 * Declares what a message runtime needs to handle extension fields: sizing and writing an
 * extension entry, parsing one by field number, and finding, mutating or unmarking a message's
 * extension set.
 */
package app.flags;

import java.util.Map;

public abstract class ExtensionSchema<T extends FieldSetBase<T>> {

  public abstract int getSerializedSize(Map.Entry<?, ?> extension);

  public abstract Object parseExtension(
      com.google.android.gms.internal.measurement.l1_2 input,
      ExtensionRegistryLite extensionRegistry,
      int fieldNumber);

  public abstract FieldSet<T> findExtensionByNumber(Object message);

  public abstract FieldSet<T> getMutableExtensions(Object message);

  public abstract void serializeExtension(SchemaWriter writer, Map.Entry<?, ?> extension);

  public abstract void unmarkExtensions(Object message);

  public abstract boolean hasExtensions(ExtensionRegistryLite extensionRegistry);
}
