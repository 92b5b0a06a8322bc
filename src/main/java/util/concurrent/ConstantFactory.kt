/*
 * Hands the same EventListener instance to every OkHttp call, so all calls share its state.
 */
package util.concurrent

import okhttp3.Call
import okhttp3.EventListener

internal class ConstantFactory(private val provider: EventListener) : EventListener.Factory {
    override fun create(call: Call): EventListener {
        return provider
    }
}
