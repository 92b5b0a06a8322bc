package start

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Google Play services on the device, as on a phone that has them: their availability check answers [ConnectionResult.SUCCESS].
 * Robolectric's device has none; a test class that needs them (Cast) names this shadow in its `@Config`.
 */
@Implements(GoogleApiAvailability::class)
class GooglePlayServices {
    /**
     * Every call answers SUCCESS and ignores the context, so a test that names this shadow never
     * meets a missing-services path.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}
