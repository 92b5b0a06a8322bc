/*
 * When a sleep timer stops: at a clock time or at the end of an item.
 */
package app.sleeptimer

sealed class SleepTimerEnd {
    data class EndTime(val timeMillis: Long) : SleepTimerEnd()
    object EndOfItem : SleepTimerEnd()
}
