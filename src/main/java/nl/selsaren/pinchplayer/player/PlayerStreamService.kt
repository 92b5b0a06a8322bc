package nl.selsaren.pinchplayer.player

import a4.d1_2
import a4.i0_2
import a4.p_2
import a4.u0_2
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.widget.Toast
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.common.internal.Preconditions
import d6.q_2
import d6.s_2
import defaults.DefaultNotificationAppearance
import defaults.DefaultNotificationBehavior
import f6.d0_2
import g5.x_2
import java.io.IOException
import java.util.Collections
import kotlin.math.min
import module.DefaultMediaItemsSource
import module.MediaItemsSource
import module.PlayerInjector
import module.PlayerModuleParser
import nl.nrc.audio.R
import notification.NotificationController
import p6.l0_2
import session.DefaultQueueNavigatorFactory
import session.PackageValidator
import session.PlaylistCallback
import session.QueueNavigatorFactory
import session.XmlPackageValidator

class PlayerStreamService : x0.c_2() {

    // player set up with the service's audio attributes, audio focus and listener
    val exoPlayer: p_2 by lazy {
        val audioAttributes = c4.e_2(2, 0, 1, 1, null)
        d1_2.b_2(this).run {
            f6.a_2.d(!q)
            q = true
            d1_2(this).apply {
                q()
                if (!G) {
                    if (!d0_2.a(z, audioAttributes)) {
                        z = audioAttributes
                        n(1, 3, audioAttributes)
                        m.c(d0_2.x(1))
                        val eventTime = j.d0()
                        val event = a4.u_2(eventTime, audioAttributes)
                        j.k.put(1016, eventTime)
                        j.l.b(1016, event)
                        j.l.a()
                        for (audioListener in f) {
                            audioListener.d()
                        }
                    }
                    l.c(audioAttributes)
                    val playWhenReady = K()
                    val playerCommand = l.e(playWhenReady, e())
                    p(playWhenReady, playerCommand, d1_2.k(playWhenReady, playerCommand))
                }
                q()
                if (!G) {
                    k.a(true)
                }
                q()
                n.a(true)
                o.a(true)
                O(playerListener)
            }
        }
    }

    val castPlayer: CastPlayer? by lazy {
        val isGooglePlayServicesAvailable =
            u6.d_2.d.b(this, u6.e_2.a) == 0
        if (isGooglePlayServicesAvailable) {
            try {
                CastPlayer(o6.b_2.d(this))
                    .also {
                        it.g = PlaybackPrepare()
                        it.O(playerListener)
                    }
            } catch (e: Exception) {
                null
            }
        } else
            null
    }

    lateinit var notificationManager: NotificationController
    lateinit var mediaItemsSource: MediaItemsSource
    lateinit var mediaSession: MediaSessionCompat
    lateinit var mediaSessionConnector: i4.a_2
    lateinit var dataSourceFactory: d6.j_2.a_2
    lateinit var packageValidator: PackageValidator
    lateinit var queueNavigatorFactory: QueueNavigatorFactory
    lateinit var customActionProviders: List<i4.a_2.d_2>
    lateinit var currentPlayer: u0_2

    var isForegroundStarted = false
    val playerListener = PlayerEventListener()
    var playlist: List<MediaMetadataCompat> = emptyList()

    override fun b(clientPackageName: String, clientUid: Int, rootHints: Bundle?): x0.c_2.a_2? {
        val browserRoot = x0.c_2.a_2("/", null)
        return browserRoot.takeIf { packageValidator.isKnownCaller(clientPackageName, clientUid) }
    }

    override fun c(parentMediaId: String, result: x0.c_2.h_2<List<MediaBrowserCompat.MediaItem>>) {
        result.a()
        mediaItemsSource.loadChildren(parentMediaId) { items ->
            result.b(items)
        }
    }

    override fun onCreate() {
        super.onCreate()

        val application = applicationContext

        val injector = PlayerInjector(application)

        val module = try {
            val appInfo =
                application.packageManager
                    .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
            val moduleName = if (appInfo.metaData == null) {
                throw RuntimeException(
                    "No metadata found for PlayerModule in ${appInfo.packageName}"
                )
            } else {
                appInfo.metaData.keySet().firstOrNull {
                    "PlayerModule" == appInfo.metaData[it]
                } ?: throw RuntimeException(
                    "No metadata found for PlayerModule in ${appInfo.packageName}"
                )
            }
            PlayerModuleParser.parse(moduleName)
        } catch (e: PackageManager.NameNotFoundException) {
            throw RuntimeException("Unable to find metadata to parse PlayerModule", e)
        }
        module.configure(application, injector)

        requireNotNull(injector.notificationConfig)
        requireNotNull(injector.playbackPreparerFactory)
        require(injector.userAgent == null || injector.dataSourceFactory == null) {
            "The user agent and data source factory cannot be set together. Supply a factory with the agent set. See com.google.android.exoplayer2.upstream.DefaultDataSourceFactory"
        }
        if (injector.userAgent == null) {
            var versionName: String? = "?"
            try {
                versionName = injector.context.packageManager
                    .getPackageInfo(injector.context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                // the version stays "?"
            }
            injector.userAgent =
                "StreamPlayer/$versionName (Linux;Android ${Build.VERSION.RELEASE}) ExoPlayerLib/2.13.2"
        }
        if (injector.dataSourceFactory == null) {
            injector.dataSourceFactory = q_2(injector.context, injector.userAgent!!)
        }
        if (injector.notificationAppearance == null) {
            injector.notificationAppearance = DefaultNotificationAppearance
        }
        if (injector.notificationBehavior == null) {
            injector.notificationBehavior = DefaultNotificationBehavior
        }
        if (injector.mediaItemsSource == null) {
            injector.mediaItemsSource = DefaultMediaItemsSource()
        }
        if (injector.packageValidator == null) {
            injector.packageValidator =
                XmlPackageValidator(injector.context, R.xml.allowed_media_browser_callers)
        }
        if (injector.packageValidator == null) {
            injector.packageValidator =
                XmlPackageValidator(injector.context, R.xml.allowed_media_browser_callers)
        }
        if (injector.queueNavigatorFactory == null) {
            injector.queueNavigatorFactory = DefaultQueueNavigatorFactory()
        }
        if (injector.customActionProviders == null) {
            injector.customActionProviders = emptyList()
        }

        val notificationConfig = injector.notificationConfig!!
        val notificationAppearance = injector.notificationAppearance!!
        val notificationBehavior = injector.notificationBehavior!!
        val playbackPreparerFactory = injector.playbackPreparerFactory!!
        dataSourceFactory = injector.dataSourceFactory!!
        mediaItemsSource = injector.mediaItemsSource!!
        packageValidator = injector.packageValidator!!
        queueNavigatorFactory = injector.queueNavigatorFactory!!
        customActionProviders = injector.customActionProviders!!

        val activityIntent =
            packageManager?.getLaunchIntentForPackage(packageName)
                ?.let {
                    PendingIntent.getActivity(this, 0, it, 0)
                }

        mediaSession = MediaSessionCompat(
            this,
            "PlayerStreamService"
        ).apply {
            setSessionActivity(activityIntent)
            isActive = true
        }

        val token = mediaSession.sessionToken
            ?: throw IllegalArgumentException("Session token may not be null")
        if (l != null) {
            throw IllegalStateException("The session token has already been set")
        }
        l = token
        val serviceImpl = g as x0.c_2.d_2
        k.a(x0.d_2(serviceImpl, token))

        notificationManager = NotificationController(
            this,
            notificationBehavior,
            notificationAppearance,
            notificationConfig,
            mediaSession.sessionToken,
            NotificationListener()
        )

        mediaSessionConnector = i4.a_2(mediaSession).apply {
            val playlistPreparer = playbackPreparerFactory.create(PlaylistListener())
            // enabled playback actions
            if (m != 6554447L) {
                m = 6554447L
                e()
            }
            f(exoPlayer)
            val previousPreparer = k
            if (previousPreparer != playlistPreparer) {
                if (previousPreparer != null) {
                    d.remove(previousPreparer)
                }
                k = playlistPreparer
                if (playlistPreparer != null && !d.contains(playlistPreparer)) {
                    d.add(playlistPreparer)
                }
                e()
            }
            val queueNavigator = queueNavigatorFactory.create(mediaSession) {
                playlist
            }
            val previousNavigator = l
            if (previousNavigator != queueNavigator) {
                if (previousNavigator != null) {
                    d.remove(previousNavigator)
                }
                l = queueNavigator
                if (queueNavigator != null && !d.contains(queueNavigator)) {
                    d.add(queueNavigator)
                }
            }
            // seek increments in milliseconds
            val controlDispatcher = a4.j_2(30000L, 10000L)
            if (f != controlDispatcher) {
                f = controlDispatcher
                e()
            }
            if (customActionProviders.isNotEmpty()) {
                g = customActionProviders.toTypedArray()
                e()
            }
        }

        switchPlayer(
            null,
            castPlayer?.takeIf { it.j != null } ?: exoPlayer
        )

        notificationManager.apply {
            (playerNotificationManager as c6.b_2).e(currentPlayer)
        }
    }

    override fun onDestroy() {
        mediaSession.run {
            isActive = false
            release()
        }
        exoPlayer.apply {
            T(playerListener)
            a()
        }
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        currentPlayer.N(true)
    }

    inner class PlayerEventListener : u0_2.a_2 {
        override fun G(error: a4.o_2) {
            showError(
                this@PlayerStreamService,
                // error.g is the kind of failure: source, renderer, unexpected or remote
                when (error.g) {
                    0 ->
                        "MEDIA NOT FOUND. TYPE_SOURCE: ${(error.o!! as IOException).message}"
                    1 ->
                        "TYPE_RENDERER: ${(error.o!! as Exception).message}"
                    2 ->
                        "TYPE_UNEXPECTED: ${(error.o!! as RuntimeException).message}"
                    3 -> "TYPE_REMOTE: ${error.message}"
                    else -> "GENERIC ERROR"
                }
            )
        }

        override fun x(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                // buffering, ready
                2,
                3 -> {
                    notificationManager.apply {
                        (playerNotificationManager as c6.b_2).e(currentPlayer)
                    }
                    if (
                        playbackState == 3 &&
                        !playWhenReady
                    ) {
                        stopForeground(false)
                        isForegroundStarted = false
                    }
                }
                else -> {
                    notificationManager.apply {
                        (playerNotificationManager as c6.b_2).e(null)
                    }
                }
            }
        }
    }

    inner class PlaybackPrepare : h4.h_2 {
        override fun a() {
            switchPlayer(currentPlayer, exoPlayer)
        }

        override fun b() {
            switchPlayer(currentPlayer, castPlayer!!)
        }
    }

    inner class NotificationListener : c6.b_2.e_2 {
        override fun a(i: Int, b: Boolean) {
            stopForeground(true)
            isForegroundStarted = false
            stopSelf()
        }

        override fun b(i: Int, such: Notification, ongoing: Boolean) {
            if (ongoing) {
                if (!isForegroundStarted) {
                    val context = applicationContext
                    val intent = Intent(
                        applicationContext,
                        PlayerStreamService::class.java
                    )
                    if (Build.VERSION.SDK_INT >= 26) {
                        a0.a_2.e_2.a(context, intent)
                    } else {
                        context.startService(intent)
                    }
                    startForeground(i, such)
                    isForegroundStarted = true
                }
            }
        }
    }

    inner class PlaylistListener : PlaylistCallback {
        override fun onPlaylistReady(
            playlist: List<MediaMetadataCompat>,
            metadata: MediaMetadataCompat,
            playWhenReady: Boolean,
            startPositionMs: Long?
        ) {
            preparePlaylist(
                playlist.map { it.copyExtras() },
                metadata.copyExtras(),
                playWhenReady,
                startPositionMs
            )
        }

        override fun onError(e: Exception) {
            showError(this@PlayerStreamService, e.toString())
        }

        private fun MediaMetadataCompat.copyExtras() = also {
            b()?.m?.putAll(Bundle(g))
        }
    }

    fun switchPlayer(previousPlayer: u0_2?, newPlayer: u0_2) {
        if (previousPlayer == newPlayer) {
            return
        }
        currentPlayer = newPlayer
        if (previousPlayer != null) {
            val playbackState = previousPlayer.e()
            when {
                playlist.isEmpty() -> {
                    currentPlayer.N(true)
                }
                // idle (1) and ended (4) players are not resumed
                playbackState != 1 && playbackState != 4 -> {
                    preparePlaylist(
                        playlist,
                        playlist[previousPlayer.c0()],
                        previousPlayer.K(),
                        previousPlayer.d0()
                    )
                }
            }
        }
        mediaSessionConnector.f(newPlayer)
        previousPlayer?.N(true)
    }

    fun preparePlaylist(
        playlist: List<MediaMetadataCompat>,
        metadata: MediaMetadataCompat,
        playWhenReady: Boolean,
        startPositionMs: Long?
    ) {
        val itemToPlay: Int
        itemToPlay = playlist.indexOf(metadata).let {
            if (it == -1) {
                startIndex
            } else {
                it
            }
        }
        // unset position
        val pos = startPositionMs ?: -9223372036854775807L
        this.playlist = playlist
        currentPlayer.apply {
            D(playWhenReady)
            stop()
            L()
        }
        when (currentPlayer) {
            exoPlayer -> {
                val concatenatingMediaSource = g5.e_2()
                for (mediaMetadata in playlist) {
                    val extractorsFactory = k4.g_2()
                    val drmSessionManagerProvider = g4.g_2()
                    val loadErrorHandlingPolicy = s_2()
                    val uri = Uri.parse(
                        mediaMetadata.c(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
                    )
                    val mediaItem = i0_2.c_2().apply {
                        b = uri
                    }.a()
                    val playbackProperties = mediaItem.b!!
                    val drmConfiguration = playbackProperties.c
                    val drmSessionManager =
                        if (drmConfiguration != null && d0_2.a >= 18) {
                            synchronized(drmSessionManagerProvider.a) {
                                if (!d0_2.a(drmConfiguration, drmSessionManagerProvider.b)) {
                                    drmSessionManagerProvider.b = drmConfiguration
                                    drmSessionManagerProvider.c =
                                        drmSessionManagerProvider.a(drmConfiguration)
                                }
                                drmSessionManagerProvider.c!!
                            }
                        } else {
                            g4.m_2.a
                        }
                    val mediaSource = x_2(
                        mediaItem,
                        dataSourceFactory,
                        extractorsFactory,
                        drmSessionManager,
                        loadErrorHandlingPolicy,
                        1048576
                    )
                    synchronized(concatenatingMediaSource) {
                        concatenatingMediaSource.x(
                            concatenatingMediaSource.j.size,
                            Collections.singletonList(mediaSource),
                            null,
                            null
                        )
                    }
                }
                exoPlayer.b(concatenatingMediaSource)
                exoPlayer.H(itemToPlay, pos)
            }
            castPlayer -> {
                val mediaQueueItems =
                    playlist.map { metadata ->
                        // music track metadata
                        val castMetadata = n6.g_2(3).apply {
                            val title = metadata.c(MediaMetadataCompat.METADATA_KEY_TITLE)
                            n6.g_2.O("com.google.android.gms.cast.metadata.TITLE", 1)
                            h.putString("com.google.android.gms.cast.metadata.TITLE", title)
                            val albumTitle =
                                metadata.c(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
                            n6.g_2.O("com.google.android.gms.cast.metadata.ALBUM_TITLE", 1)
                            h.putString("com.google.android.gms.cast.metadata.ALBUM_TITLE", albumTitle)
                            metadata.c(
                                MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI
                            )?.let {
                                g.add(
                                    y6.a_2(
                                        Uri.parse(it),
                                        0,
                                        0
                                    )
                                )
                            }
                            metadata.c(
                                MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI
                            )?.let {
                                g.add(
                                    y6.a_2(
                                        Uri.parse(it),
                                        0,
                                        0
                                    )
                                )
                            }
                        }
                        val contentId = metadata.c(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
                        val mediaInfo = MediaInfo(
                            contentId, -1, null, null, -1L, null, null, null,
                            null, null, null, null, -1L, null, null
                        )
                        if (contentId == null) {
                            throw IllegalArgumentException("contentID cannot be null")
                        }
                        mediaInfo.h = 1
                        mediaInfo.i = "audio/mpeg"
                        val duration =
                            metadata.g.getLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L)
                        if (duration < 0L && duration != -1L) {
                            throw IllegalArgumentException("Invalid stream duration")
                        }
                        mediaInfo.k = duration
                        mediaInfo.j = castMetadata
                        n6.j_2(
                            mediaInfo, 0, true, Double.NaN, Double.POSITIVE_INFINITY, 0.0, null, null
                        ).also { item ->
                            if (item.g == null) {
                                throw IllegalArgumentException("media cannot be null.")
                            }
                            if (!item.j.isNaN() && item.j < 0.0) {
                                throw IllegalArgumentException("startTime cannot be negative or NaN.")
                            }
                            if (item.k.isNaN()) {
                                throw IllegalArgumentException("playbackDuration cannot be NaN.")
                            }
                            if (item.l.isNaN() || item.l < 0.0) {
                                throw IllegalArgumentException("preloadTime cannot be negative or Nan.")
                            }
                        }
                    }
                    .toTypedArray()
                val player = castPlayer!!
                if (player.j != null && mediaQueueItems.isNotEmpty()) {
                    var startItem = itemToPlay
                    var startPos = pos
                    if (startPos == -9223372036854775807L) {
                        startPos = 0L
                    }
                    if (startItem == -1) {
                        startItem = player.c0()
                        startPos = player.d0()
                    }
                    val remoteMediaClient = player.j!!
                    val index = min(startItem, mediaQueueItems.size - 1)
                    val repeatMode = CastPlayer.f(0)
                    Preconditions.d("Must be called from the main thread.")
                    if (!remoteMediaClient.y()) {
                        p6.g_2.t(17, null)
                    } else {
                        p6.g_2.s(
                            l0_2(remoteMediaClient, mediaQueueItems, index, repeatMode, startPos, null)
                        )
                    }
                }
            }
        }
    }

    companion object        {
        private const val startIndex = 0

        fun showError(playerStreamService: PlayerStreamService, errorMessage: String) {
            Toast.makeText(playerStreamService.applicationContext, errorMessage, Toast.LENGTH_LONG)
                .show()
            playerStreamService.mediaSession.sendSessionEvent(
                "PlayerStreamService.Error",
                Bundle().also {
                    it.putString("PlayerStreamService.Extras.Exception", errorMessage)
                }
            )
        }
    }
}
