/*
 * Fixes the order of landing steps as one list: Email, then Password, then Confirmation.
 */
package app.ui

import nl.selsaren.galnolia.ui.landing.LandingStep

sealed class LandingSteps(
    val steps: List<LandingStep>
) {
    object DefaultSteps : LandingSteps(
        listOf(
            LandingStep.Email,
            LandingStep.Password,
            LandingStep.Confirmation
        )
    )
}
