/*
 * Contract for reading, cycling and switching off the sleep timer.
 */
package app.sleeptimer

import kotlinx.coroutines.flow.Flow

interface SleepTimer {
    val setting: Flow<SleepTimerSetting>
    val mediaLoaded: Flow<Boolean>

    fun disable()
    fun cycleSetting()
}
