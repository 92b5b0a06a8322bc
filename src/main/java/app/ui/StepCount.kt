/*
 * Pairs a 1-based step position with the total number of steps.
 */
package app.ui

data class StepCount(
    val step: Int,
    val totalSteps: Int
)
