package app.podcast.options

// Handler that ignores the selected option
object OptionCallback: (Option) -> Unit {
        /**
         * This object holds no state, so one instance can be shared by any number of callers.
         */
        override fun invoke(option: Option) = Unit
}
