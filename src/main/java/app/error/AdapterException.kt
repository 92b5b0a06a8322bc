/*
 * An error type that carries only a message and extends Throwable directly.
 */
package app.error

class AdapterException(message: String) : Throwable(message)
