package timing

import app.sleeptimer.SleepTimerEnd

/** The time until the sleep timer ends, from the wall clock. */
val SleepTimerEnd.EndTime.remainingMillis: Long
    get() = timeMillis - System.currentTimeMillis()

/**
 * Zero or less means no time is left, so the exact end already counts as ended.
 */
val SleepTimerEnd.EndTime.hasTimeLeft: Boolean
    get() = remainingMillis > 0

/** A sleep timer end this many minutes from now. */
fun Long.endTimeAfterMinutes(): SleepTimerEnd = SleepTimerEnd.EndTime(System.currentTimeMillis() + this * 60_000)
