package crashlytics.unity;

import android.content.Context;
import android.util.Log;

import common.ResourceUtils;
import helpers.StringConcat;

/** Reads the Unity editor version from the app's string resources and caches it. */
public class UnityVersionProvider {

    public final Context context;

    /** Whether the resource has been looked up already. */
    public boolean checked = false;

    /** Cached version, null when the resource is missing. */
    public String unityVersion;

    /**
     * Instantiates a [UnityVersionProvider].
     *
     * @param context the context
     */
    public UnityVersionProvider(Context context) {
        this.context = context;
    }

    /**
     * Gets the unity version.
     *
     * @return the unity version, or null if the resource is missing
     */
    public String getUnityVersion() {
        // The lookup runs only once; a missing resource is cached as null and never retried.
        if (!checked) {
            Context context = this.context;
            // A resource id of 0 is treated as missing.
            int resId = ResourceUtils.getResourceId(context, "com.google.firebase.crashlytics.unity_version", "string");
            String unityVer = null;

            if (resId != 0) {
                unityVer = context.getResources().getString(resId);
                String msg = StringConcat.concat("Unity Editor version is: ", unityVer);
                // Level 3 is Log.DEBUG, matching the Log.d call below.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", msg, null);
                }
            } else {
                unityVer = null;
            }

            this.unityVersion = unityVer;
            this.checked = true;
        }

        return this.unityVersion != null ? this.unityVersion : null;
    }
}
