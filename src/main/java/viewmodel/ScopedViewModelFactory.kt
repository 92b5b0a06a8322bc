/*
 * Ignores the requested class and returns what scope.a yields for args' b, c and d, cast unchecked
 * to the requested type.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass
import s7.b1_2

class ScopedViewModelFactory<T : ViewModel>(
    val scope: zg.a_2,
    val args: b1_2
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return scope.a(args.b as KClass<*>, args.c as yg.a_2?, args.d as (() -> xg.a_2)?) as T
    }
}
