/*
 * Loads a class by name through reflection, builds it with its no-argument constructor, and
 * returns it only if it is a PlayerModule.
 */
package module

import audioplayer.PlayerModule

/**
 * Makes the [PlayerModule] the manifest names.
 */
object PlayerModuleParser {
  fun parse(className: String): PlayerModule {
    val moduleClass = try {
      Class.forName(className)
    } catch (e: ClassNotFoundException) {
      // A missing class becomes IllegalArgumentException carrying the name.
      throw IllegalArgumentException("Unable to find PlayerModule implementation $className", e)
    }
    val module = try {
      // Needs an accessible no-argument constructor; otherwise the reflection failure is wrapped
      // in RuntimeException.
      moduleClass.getDeclaredConstructor().newInstance()
    } catch (e: ReflectiveOperationException) {
      throw RuntimeException("Unable to instantiate PlayerModule implementation for $moduleClass", e)
    }
    // A class that loads but is not a PlayerModule is rejected rather than cast.
    return module as? PlayerModule
        ?: throw IllegalArgumentException("Expected instanceof PlayerModule, but found: $module")
  }
}
