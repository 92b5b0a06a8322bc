package login

import android.content.Context
import android.content.Intent
import android.net.Uri
import nl.nrc.audio.R

/** Resetting a forgotten password happens on the website: [intent] opens its page in the browser. */
class ForgotPasswordActivity {
    companion object {
        /**
         * Only builds the intent. Starting it on a device without a browser throws
         * ActivityNotFoundException.
         */
        fun intent(context: Context): Intent =
            Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.forgot_password_url)))
    }
}
