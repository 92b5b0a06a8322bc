package app.reflect

import functional.DeclarationContainer

/**
 * A declaration container backed by a Java class.
 */
interface JvmClassHolder : DeclarationContainer {
    /**
     * Returns the Java [Class] this declaration container stands for.
     */
    fun getJClass(): Class<*>
}
