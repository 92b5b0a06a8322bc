/*
 * Keeps the sleep-timer setting in a state flow. For each new value, it starts one coroutine that
 * waits out a timed setting, pauses the player and resets the setting to Off. A player listener
 * registered at construction feeds mediaLoaded.
 */
package app.sleeptimer

import app.sleeptimer.SleepTimerSetting.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.Logger
import player.PlaybackController
import timing.hasTimeLeft
import timing.remainingMillis

class SleepTimerImp(
    private val scope: CoroutineScope,
    private val player: PlaybackController
) : SleepTimer {
    private val mutableSetting = MutableStateFlow<SleepTimerSetting>(Off)
    private val listener = lazy { SleepTimerPlayerListener(this) }
    val mutableMediaLoaded = MutableStateFlow(false)
    override val mediaLoaded: Flow<Boolean> = mutableMediaLoaded
    override val setting: Flow<SleepTimerSetting> = mutableSetting

    private lateinit var sleepJob: Job

    init {
        player.addObserver(listener.value)
        scope.launch {
            setting.collect { value ->
                Logger.log("New sleeptimer setting: $value")
                // Cancelling first keeps at most one pending pause, so a changed setting drops the
                // old deadline.
                if (::sleepJob.isInitialized) sleepJob.cancel()
                sleepJob = scope.launch {
                    // Only timed settings are polled here
                    val end = value.end as? SleepTimerEnd.EndTime ?: return@launch
                    // When no time is left, the player is paused without waiting.
                    if (end.hasTimeLeft) {
                        delay(end.remainingMillis)
                    }
                    player.pause()
                    // This emits Off, so the collector replaces this job with one that returns at
                    // once.
                    mutableSetting.value = Off
                    Logger.log("SleepTimer paused playback")
                }
            }
        }
    }

    override fun disable() {
        mutableSetting.value = Off
    }

    override fun cycleSetting() {
        // Order is Off, single item, 15, 30, 45, 60 minutes, then back to Off.
        mutableSetting.value = when (val value = mutableSetting.value) {
            is Off -> SingleItem
            is SingleItem -> Minutes15
            is Minutes15 -> Minutes30
            is Minutes30 -> Minutes45
            is Minutes45 -> Minutes60
            is Minutes60 -> Off
        }
    }
}
