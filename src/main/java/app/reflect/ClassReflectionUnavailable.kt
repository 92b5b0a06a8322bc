/*
 * Wraps a Java class as a declaration container for use when Kotlin reflection is absent.
 * Identity, hashing and text all come from the wrapped class.
 */
package app.reflect

class ClassReflectionUnavailable(
    private val jClass: Class<*>,
    moduleName: String,
) : JvmClassHolder {

    override fun getJClass(): Class<*> = jClass

    /**
     * equals and hashCode both use only jClass, so the two stay consistent in hash-based
     * collections.
     */
    override fun equals(other: Any?): Boolean {
        return other is ClassReflectionUnavailable && jClass == other.jClass
    }

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String {
        return "$jClass (Kotlin reflection is not available)"
    }
}
