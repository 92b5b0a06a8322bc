/*
 * Extends androidx.lifecycle.a_2 with stateOwner's g and e_4, and construction stops with
 * IllegalStateException when g is null.
 */
package viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import s7.b1_2

class SavedStateScopeFactory<T : ViewModel>(
    val scope: zg.a_2,
    val stateOwner: b1_2
) : androidx.lifecycle.a_2(
    stateOwner.g as androidx.savedstate.c_2?
        ?: error("Can't create SavedStateViewModelFactory without a proper stateRegistryOwner"),
    stateOwner.e_4 as Bundle?
) {

}
