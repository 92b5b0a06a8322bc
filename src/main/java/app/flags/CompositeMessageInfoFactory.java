/*
 * Builds the message-info factory used for schemas by combining a proto-syntax factory with a
 * descriptor-based one found by reflection. If that lookup fails, a default factory takes its
 * place. The combined factory is made once, at construction.
 */
package app.flags;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

public final class CompositeMessageInfoFactory implements SchemaFactory {

  public static final MessageInfoFactory FALLBACK_FACTORY = new DefaultMessageInfoFactory();

  public final MessageInfoFactory factory;

  public CompositeMessageInfoFactory()
      throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
          InvocationTargetException {
    MessageInfoFactory[] factories = new MessageInfoFactory[2];
    factories[0] = ProtoSyntaxFactory.INSTANCE;
    factories[1] = getDescriptorMessageInfoFactory();
    ExtensionSchemas composite = new ExtensionSchemas(factories);
    // Reading the charset forces its holder class to initialize.
    Charset charset = Utf8Charsets.UTF_8;
    this.factory = composite;
  }

  private static MessageInfoFactory getDescriptorMessageInfoFactory() {
    try {
      // The class is looked up by name so that this works even when it is absent. Any exception,
      // such as a missing class or method, returns the shared fallback.
      Class<?> clz = Class.forName("com.google.protobuf.DescriptorMessageInfoFactory");
      Method m = clz.getDeclaredMethod("getInstance");
      return (MessageInfoFactory) m.invoke(null);
    } catch (Exception e) {
      return FALLBACK_FACTORY;
    }
  }
}
