/*
 * Defines the fixed sleep-timer choices. Each has a string resource label and an end condition
 * that SleepTimerImp reads when the setting is applied.
 */
package app.sleeptimer

import nl.nrc.audio.R
import timing.endTimeAfterMinutes

sealed class SleepTimerSetting {
    abstract val labelRes: Int

    // Evaluated on every access, so timed settings end relative to the current time
    abstract val end: SleepTimerEnd?

    object Off : SleepTimerSetting() {
        override val labelRes: Int = R.string.sleeptimer_setting_off
        // With no end, SleepTimerImp starts no countdown.
        override val end: SleepTimerEnd? = null
    }

    object SingleItem : SleepTimerSetting() {
        override val labelRes: Int = R.string.sleeptimer_setting_single_item
        /**
         * This is not a clock time, so SleepTimerImp's timed job returns early and never pauses
         * for it.
         */
        override val end: SleepTimerEnd? = SleepTimerEnd.EndOfItem
    }

    object Minutes15 : SleepTimerSetting() {
        override val labelRes: Int = R.string.sleeptimer_setting_15m
        /**
         * SleepTimerImp reads this once per new setting, so the deadline counts from the moment
         * the setting was chosen.
         */
        override val end: SleepTimerEnd?
            get() = 15L.endTimeAfterMinutes()
    }

    object Minutes30 : SleepTimerSetting() {
        override val labelRes: Int = R.string.sleeptimer_setting_30m
        override val end: SleepTimerEnd?
            get() = 30L.endTimeAfterMinutes()
    }

    object Minutes45 : SleepTimerSetting() {
        override val labelRes: Int = R.string.sleeptimer_setting_45m
        override val end: SleepTimerEnd?
            get() = 45L.endTimeAfterMinutes()
    }

    object Minutes60 : SleepTimerSetting() {
        override val labelRes: Int = R.string.sleeptimer_setting_60m
        override val end: SleepTimerEnd?
            get() = 60L.endTimeAfterMinutes()
    }
}
