/*
 * When invoked, builds an og.a_2 from state plus the a of whatever stateOwner's d returns, falling
 * back to a new xg.a_2 when d is null or returns null.
 */
package viewmodel

import androidx.lifecycle.k0_2

class ScopedExtrasProvider(
    val savedStateFactory: SavedStateScopeFactory<*>,
    val state: k0_2
) : () -> Any {

    override fun invoke(): og.a_2 {
        val parametersProvider = savedStateFactory.stateOwner.d as (() -> Any?)?

        val parameters = parametersProvider?.invoke() as xg.a_2? ?: xg.a_2()
        return og.a_2(state, parameters.a)
    }
}
