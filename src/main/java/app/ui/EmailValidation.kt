package app.ui

import android.util.Patterns

/** Whether this looks like an e-mail address that can be signed up with. */
fun String.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()
