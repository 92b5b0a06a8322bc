package app.util

import android.content.Context
import kotlin.time.Duration
import nl.nrc.audio.R

/** A duration as the lists show it: "1 u 5 min", or "12 min" under an hour. */
fun Duration.formatPretty(context: Context): String =
    toComponents { hours, minutes, _, _ ->
        if (hours > 0) context.getString(R.string.duration_hours_minutes, hours, minutes)
        else context.getString(R.string.duration_minutes, minutes)
    }
