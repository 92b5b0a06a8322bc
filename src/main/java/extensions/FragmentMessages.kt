package extensions

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/** Shows [message] briefly in a toast. */
fun Fragment.showToast(message: String) {
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}

/** Shows [message] in a snackbar at the bottom of this fragment's view. */
fun Fragment.snackBar(message: String) {
    // requireView throws outside the fragment's view lifetime, and requireContext throws when the
    // fragment is detached.
    Snackbar.make(requireView(), message, Snackbar.LENGTH_LONG).show()
}
