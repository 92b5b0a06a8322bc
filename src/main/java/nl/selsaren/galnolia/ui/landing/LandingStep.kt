package nl.selsaren.galnolia.ui.landing

/** The steps of signing up, in the landing screens. */
enum class LandingStep {
    /**
     * Ordinals and values() follow this order, from Email first to Finish last.
     */
    Email, Name, Password, Confirmation, Finish
}
