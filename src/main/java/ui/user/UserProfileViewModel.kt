/*
 * Holds the navigator, screen-config store and tracker that UserProfileFragment uses directly.
 */
package ui.user

import analytics.Tracker
import androidx.lifecycle.ViewModel
import app.navigation.Navigator
import app.playlist.ScreenConfigStore

class UserProfileViewModel(
    val mainNavigator: Navigator,
    val labelRepo: ScreenConfigStore,
    val tracker: Tracker
) : ViewModel()
