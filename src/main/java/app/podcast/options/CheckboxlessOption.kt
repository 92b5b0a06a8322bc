package app.podcast.options

/** An option that acts when tapped and closes the sheet, with no checked state. */
interface CheckboxlessOption
