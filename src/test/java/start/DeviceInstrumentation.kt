package start

import android.app.Application
import android.app.Instrumentation
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The system's start of the app's process, as a phone does it: the process is named after the package before the
 * application's `onCreate` (Robolectric leaves the name out on SDK 28 and later), so that WorkManager takes it for
 * the app's main process and runs the app's work in it. Named in `robolectric.properties`.
 */
@Implements(Instrumentation::class)
class DeviceInstrumentation : ShadowInstrumentation() {
    @Implementation
    fun callApplicationOnCreate(app: Application) {
        // The name must be set before the real call below, which runs the application's onCreate.
        app.applicationInfo.processName = app.packageName
        // directlyOn runs Instrumentation's own method; calling it normally would land in this
        // shadow again.
        Shadow.directlyOn<Unit, Instrumentation>(realObject, Instrumentation::class.java, "callApplicationOnCreate", ClassParameter.from(Application::class.java, app))
    }
}
