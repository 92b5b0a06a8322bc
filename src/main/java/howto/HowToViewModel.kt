/*
 * Steps through configs in order: each showNextConfig call publishes the next one, and once all
 * have been shown the following call dismisses the dialog through the navigator.
 */
package howto

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.navigation.Navigator

class HowToViewModel(
  private val configs: List<HowToConfig>,
  private val mainNavigator: Navigator,
) : ViewModel() {
  private var currentIndex = 0
  private val mutableConfig = MutableLiveData<HowToConfig>()
  val config: LiveData<HowToConfig> = mutableConfig

  fun showNextConfig() {
    if (currentIndex < configs.size) {
      mutableConfig.value = configs[currentIndex]
      currentIndex++
    } else {
      mainNavigator.dismissDialog()
    }
  }
}
