package subscription

import android.content.Context
import nl.nrc.audio.R

/** The label of a follow button: "Volgend" once the podcast is followed, else "Volgen". */
fun subscribeButtonText(context: Context, subscribed: Boolean): String =
    context.getString(if (subscribed) R.string.subscribed else R.string.subscribe)
