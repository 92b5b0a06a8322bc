/*
 * Keeps the Adjust SDK in step with the app. Lifecycle callbacks forward activity resume and pause
 * to Adjust. A coroutine started at construction follows the user's consent setting:
 * PermissionCollector observes UserSettings, drops repeated values, and hands each new
 * ConsentStatus to PermissionHandler, which sets Adjust's offline mode and enabled flag.
 * Collection lasts as long as the given scope, so cancelling that scope stops consent updates.
 */
package app.tracking

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust
import app.playlist.UserSettings
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class AdjustHelper(
    scope: CoroutineScope,
    userSettingRepo: UserSettings
) : Application.ActivityLifecycleCallbacks {

    /**
     * Collection starts during construction, independently of any activity callback.
     */
    init {
        scope.launch {
            PermissionCollector(userSettingRepo, this@AdjustHelper).collect()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }

    /**
     * The remaining lifecycle events need no Adjust call.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}


    class PermissionCollector(
        private val userSettingRepo: UserSettings,
        private val helper: AdjustHelper
    ) {
        suspend fun collect() {
            // distinctUntilChanged keeps the same status from re-applying Adjust settings when the
            // settings flow emits an unchanged value.
            userSettingRepo.observeSettings().distinctUntilChanged().collect(PermissionHandler(helper))
        }

        class PermissionHandler(
            private val helper: AdjustHelper
        ) : FlowCollector<ConsentStatus> {

            override suspend fun emit(value: ConsentStatus) {
                Logger.log("handleAdjustTrackingPermission : $value ")

                when (value) {
                    ConsentStatus.Granted -> {
                        Adjust.setOfflineMode(false)
                        Adjust.setEnabled(true)
                    }

                    // Unknown only switches Adjust to offline mode and leaves the enabled flag as
                    // it was. For example, after Granted followed by Unknown, Adjust stays enabled
                    // but offline.
                    ConsentStatus.Unknown -> {
                        Adjust.setOfflineMode(true)
                    }

                    // Denied and Disabled are handled alike: Adjust goes offline and is disabled.
                    ConsentStatus.Denied, ConsentStatus.Disabled -> {
                        Adjust.setOfflineMode(true)
                        Adjust.setEnabled(false)
                    }
                }
            }
        }
    }
}
