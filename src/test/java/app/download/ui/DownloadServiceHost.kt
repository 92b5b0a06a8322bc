package app.download.ui

import app.playlist.idleUntil
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import nl.selsaren.galnolia.player.download.AudioDownloadService
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import start.Device

/** The app's download service on [device], run as the system runs it: started once, handed each intent the app sends it. */
class DownloadServiceHost(private val device: Device) {
    private var service: ServiceController<AudioDownloadService>? = null

    init {
        // the download service keeps its download manager for the process, which on a device ends with the app
        DownloadService.clearDownloadManagerHelpers()
    }

    /** Hands the service each intent the app sent it, lets the downloads finish and the app settle. */
    fun run() {
        // Ends once no started-service intent is queued. Settling can send more, and the next pass
        // picks them up.
        while (true) {
            val intent = shadowOf(device.app).nextStartedService ?: break
            // The service is created on the first intent only and then kept, so later intents
            // reach the running instance.
            val running = service ?: Robolectric.buildService(AudioDownloadService::class.java).create().also { service = it }
            running.withIntent(intent).startCommand(0, 1)
            idleUntil { GlobalContext.get().get<DownloadManager>().isIdle }
            device.settle()
        }
    }

    fun stop() {
        service?.destroy()
        // Cleared again so the next test's service does not get this test's download manager.
        DownloadService.clearDownloadManagerHelpers()
    }
}
