/*
 * Runs a media browser service that plays a playlist either locally through ExoPlayer or on a Cast
 * device, with both exposed through one media session. onCreate finds a module name in the app's
 * manifest metadata, lets that module fill a PlayerInjector, gives defaults to anything left
 * unset, and then builds the session, the notification controller and the session connector before
 * it picks the starting player. Playlists arrive through PlaylistListener and are stored in the
 * shared playlist field. preparePlaylist then loads them into whichever player currentPlayer
 * holds. switchPlayer moves playback between the two players as Cast sessions come and go,
 * carrying over the item, position and play state, while player state callbacks drive the
 * notification, which in turn starts and stops foreground mode.
 */
package nl.selsaren.pinchplayer.player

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
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import app.playback.NavigatorFactory
import app.playback.QueueNavigatorFactory
import browse.ItemsCallback
import browse.MediaItemsProvider
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.images.WebImage
import defaults.DefaultNotificationAppearance
import defaults.DefaultNotificationBehavior
import java.io.IOException
import module.DefaultMediaItemsSource
import module.PlayerInjector
import module.PlayerModuleParser
import nl.nrc.audio.R
import notification.NotificationController
import session.PackageValidator
import session.PlaylistCallback
import session.XmlPackageValidator

/**
 * All the lateinit fields below are assigned in onCreate, and currentPlayer through its
 * switchPlayer call, so no callback may read them before onCreate finishes.
 */
class PlayerStreamService : MediaBrowserServiceCompat() {

    // player set up with the service's audio attributes, audio focus and listener
    val exoPlayer: ExoPlayer by lazy {
        // Music content with media usage lets the player handle audio focus itself, because
        // setAudioAttributes below is called with handleAudioFocus set to true.
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA)
            .build()
        // seek increments in milliseconds
        ExoPlayer.Builder(this)
            .setSeekForwardIncrementMs(30000L)
            .setSeekBackIncrementMs(10000L)
            .build().apply {
                setAudioAttributes(audioAttributes, true)
                // Pauses playback when audio output becomes noisy, such as when headphones are
                // unplugged.
                setHandleAudioBecomingNoisy(true)
                // Network wake mode keeps the CPU and Wi-Fi awake while streaming with the screen
                // off.
                setWakeMode(C.WAKE_MODE_NETWORK)
                // Because the property is lazy, playerListener, which is declared further down, is
                // already initialized when this block first runs in onCreate.
                addListener(playerListener)
            }
    }

    /**
     * Null when Google Play services are unavailable or building the Cast context throws, so
     * callers must handle a missing Cast player.
     */
    val castPlayer: CastPlayer? by lazy {
        val isGooglePlayServicesAvailable =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
        if (isGooglePlayServicesAvailable) {
            try {
                CastPlayer(CastContext.getSharedInstance(this))
                    .also {
                        // Cast session start and end callbacks go to PlaybackPrepare, which swaps
                        // currentPlayer.
                        it.setSessionAvailabilityListener(PlaybackPrepare())
                        // Uses the same listener as exoPlayer, so errors and state changes on the
                        // Cast device also update the notification.
                        it.addListener(playerListener)
                    }
            } catch (e: Exception) {
                null
            }
        } else
            null
    }

    lateinit var notificationManager: NotificationController
    lateinit var mediaItemsSource: MediaItemsProvider
    lateinit var mediaSession: MediaSessionCompat
    lateinit var mediaSessionConnector: MediaSessionConnector
    lateinit var dataSourceFactory: DataSource.Factory
    lateinit var packageValidator: PackageValidator
    lateinit var queueNavigatorFactory: NavigatorFactory
    lateinit var customActionProviders: List<MediaSessionConnector.CustomActionProvider>
    /**
     * Holds either exoPlayer or castPlayer and is set only through switchPlayer. preparePlaylist
     * compares it against both players to choose how to load.
     */
    lateinit var currentPlayer: Player

    /**
     * Records that startForeground has been called, so the notification listener does not start
     * the service again on every posted update.
     */
    var isForegroundStarted = false
    val playerListener = PlayerEventListener()
    /**
     * The last playlist loaded by preparePlaylist. The queue navigator lambda reads it, and
     * switchPlayer uses it to resume on the other player.
     */
    var playlist: List<MediaMetadataCompat> = emptyList()

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        val browserRoot = BrowserRoot("/", null)
        // Returns null for callers the validator rejects, which makes the framework refuse the
        // connection. Every accepted caller gets the same root id "/".
        return browserRoot.takeIf { packageValidator.isKnownCaller(clientPackageName, clientUid) }
    }

    override fun onLoadChildren(parentMediaId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        // detach lets the result be sent later from the asynchronous callback. Without it, the
        // framework expects sendResult before this method returns.
        result.detach()
        mediaItemsSource.getItemsForId(parentMediaId, object : ItemsCallback {
            override fun onResult(items: List<MediaBrowserCompat.MediaItem>) {
                result.sendResult(items)
            }

            override fun onError() {
                // A null result tells the browsing client that loading failed.
                result.sendResult(null)
            }
        })
    }

    override fun onCreate() {
        super.onCreate()

        val application = applicationContext

        val injector = PlayerInjector(application)

        // The module is found by scanning the manifest metadata for an entry whose value is
        // "PlayerModule". That entry's key is the name handed to PlayerModuleParser. Missing
        // metadata or no matching entry throws, so the service cannot start without one.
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
        // The module sets whatever it needs on the injector, and anything still null afterwards
        // gets a default below.
        module.configure(application, injector)

        // notificationConfig and playbackPreparerFactory have no default, so the module must set
        // both.
        requireNotNull(injector.notificationConfig)
        requireNotNull(injector.playbackPreparerFactory)
        // The module may supply a userAgent or a dataSourceFactory, but not both.
        require(injector.userAgent == null || injector.dataSourceFactory == null) {
            "The user agent and data source factory cannot be set together. Supply a factory with the agent set. See com.google.android.exoplayer2.upstream.DefaultDataSourceFactory"
        }
        // Builds an agent from the app's versionName. For example, versionName 3.1 on Android 12
        // gives "StreamPlayer/3.1 (Linux;Android 12) ExoPlayerLib/...".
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
            // userAgent is non-null here because the block above fills it whenever it was unset.
            injector.dataSourceFactory = DefaultDataSourceFactory(injector.context, injector.userAgent!!)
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
            injector.queueNavigatorFactory = QueueNavigatorFactory()
        }
        if (injector.customActionProviders == null) {
            injector.customActionProviders = emptyList()
        }

        // The checks and defaults above guarantee every !! here. Copying the values into fields
        // lets the rest of the class use them without null checks.
        val notificationConfig = injector.notificationConfig!!
        val notificationAppearance = injector.notificationAppearance!!
        val notificationBehavior = injector.notificationBehavior!!
        val playbackPreparerFactory = injector.playbackPreparerFactory!!
        dataSourceFactory = injector.dataSourceFactory!!
        mediaItemsSource = injector.mediaItemsSource!!
        packageValidator = injector.packageValidator!!
        queueNavigatorFactory = injector.queueNavigatorFactory!!
        customActionProviders = injector.customActionProviders!!

        // Tapping the session UI opens the app's launcher activity. If the package has none, the
        // session activity is null.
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

        // Publishing the token lets browser clients connect to this session.
        sessionToken = mediaSession.sessionToken

        notificationManager = NotificationController(
            this,
            notificationBehavior,
            notificationAppearance,
            notificationConfig,
            mediaSession.sessionToken,
            NotificationListener()
        )

        // The connector maps session commands onto a player. It starts with exoPlayer, and
        // switchPlayer later repoints it.
        mediaSessionConnector = MediaSessionConnector(mediaSession).apply {
            // The preparer hands the playlists it resolves to PlaylistListener, which loads them
            // with preparePlaylist.
            val playlistPreparer = playbackPreparerFactory.create(PlaylistListener())
            setEnabledPlaybackActions(MediaSessionConnector.ALL_PLAYBACK_ACTIONS)
            setPlayer(exoPlayer)
            setPlaybackPreparer(playlistPreparer)
            // The navigator reads playlist through a lambda, so it sees each new list that
            // preparePlaylist stores without being rebuilt.
            setQueueNavigator(queueNavigatorFactory.createNavigator(mediaSession) {
                playlist
            })
            if (customActionProviders.isNotEmpty()) {
                setCustomActionProviders(*customActionProviders.toTypedArray())
            }
        }

        // Starts on Cast when a Cast session already exists and locally otherwise. Passing null as
        // the previous player skips the handover logic in switchPlayer.
        switchPlayer(
            null,
            castPlayer?.takeIf { it.isCastSessionAvailable() } ?: exoPlayer
        )

        notificationManager.apply {
            playerNotificationManager.setPlayer(currentPlayer)
        }
    }

    override fun onDestroy() {
        mediaSession.run {
            // Deactivating before release tells connected controllers that the session is gone.
            isActive = false
            release()
        }
        exoPlayer.apply {
            removeListener(playerListener)
            release()
        }
    }

    /**
     * When the app's task is swiped away, the current player, whichever it is, stops and clears
     * its queue.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        currentPlayer.stop()
        currentPlayer.clearMediaItems()
    }

    /**
     * Both players share this listener, so errors and state changes from either one reach the
     * toast, the session event and the notification.
     */
    inner class PlayerEventListener : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            // The message text depends on the error type. For example, a source failure yields
            // "MEDIA NOT FOUND. TYPE_SOURCE: " followed by the IOException message.
            showError(
                this@PlayerStreamService,
                // the type is the kind of failure: source, renderer, unexpected or remote
                when ((error as ExoPlaybackException).type) {
                    ExoPlaybackException.TYPE_SOURCE ->
                        "MEDIA NOT FOUND. TYPE_SOURCE: ${(error.cause!! as IOException).message}"
                    ExoPlaybackException.TYPE_RENDERER ->
                        "TYPE_RENDERER: ${(error.cause!! as Exception).message}"
                    ExoPlaybackException.TYPE_UNEXPECTED ->
                        "TYPE_UNEXPECTED: ${(error.cause!! as RuntimeException).message}"
                    ExoPlaybackException.TYPE_REMOTE -> "TYPE_REMOTE: ${error.message}"
                    else -> "GENERIC ERROR"
                }
            )
        }

        /**
         * Buffering or ready binds the notification to currentPlayer. Any other state (idle or
         * ended) unbinds it, which removes the notification.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING,
                Player.STATE_READY -> {
                    notificationManager.apply {
                        playerNotificationManager.setPlayer(currentPlayer)
                    }
                    // When playback is paused while ready, the service leaves foreground but keeps
                    // the notification, because stopForeground is called with false. The next
                    // ongoing notification promotes the service again.
                    if (
                        playbackState == Player.STATE_READY &&
                        !playWhenReady
                    ) {
                        stopForeground(false)
                        isForegroundStarted = false
                    }
                }
                else -> {
                    notificationManager.apply {
                        playerNotificationManager.setPlayer(null)
                    }
                }
            }
        }
    }

    inner class PlaybackPrepare : SessionAvailabilityListener {
        override fun onCastSessionUnavailable() {
            // When the Cast session ends, playback moves back to the local player.
            switchPlayer(currentPlayer, exoPlayer)
        }

        override fun onCastSessionAvailable() {
            // castPlayer is non-null here because only castPlayer registered this listener.
            switchPlayer(currentPlayer, castPlayer!!)
        }
    }

    inner class NotificationListener : PlayerNotificationManager.NotificationListener {
        override fun onNotificationCancelled(i: Int, b: Boolean) {
            // Dismissing the notification removes the foreground state and the notification, then
            // stops the service.
            stopForeground(true)
            isForegroundStarted = false
            stopSelf()
        }

        override fun onNotificationPosted(i: Int, such: Notification, ongoing: Boolean) {
            // Only ongoing notifications promote the service to foreground. Non-ongoing ones leave
            // the state unchanged.
            if (ongoing) {
                if (!isForegroundStarted) {
                    val context = applicationContext
                    // The service is started as well as bound so that it outlives unbinding
                    // clients. From API 26, startForegroundService is required, and it must be
                    // followed by startForeground, which happens right after.
                    val intent = Intent(
                        applicationContext,
                        PlayerStreamService::class.java
                    )
                    if (Build.VERSION.SDK_INT >= 26) {
                        ContextCompat.startForegroundService(context, intent)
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
            // Before loading, each playlist item and the selected metadata get their own bundle
            // copied into their description extras.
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

        /**
         * Changes the receiver's description extras in place and returns the same object. It does
         * nothing when the description has no extras bundle.
         */
        private fun MediaMetadataCompat.copyExtras() = also {
            description?.extras?.putAll(Bundle(bundle))
        }
    }

    /**
     * Returns early if the player is unchanged. Otherwise, with a previous player, an empty
     * playlist only clears the new player. An active previous player (not idle or ended) is
     * reloaded on the new player at the same item index, position and playWhenReady. An idle or
     * ended one leaves the new player untouched.
     */
    fun switchPlayer(previousPlayer: Player?, newPlayer: Player) {
        if (previousPlayer == newPlayer) {
            return
        }
        // currentPlayer must be set before preparePlaylist, because preparePlaylist loads into
        // currentPlayer.
        currentPlayer = newPlayer
        if (previousPlayer != null) {
            val playbackState = previousPlayer.playbackState
            when {
                playlist.isEmpty() -> {
                    currentPlayer.stop()
                    currentPlayer.clearMediaItems()
                }
                // idle and ended players are not resumed
                playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED -> {
                    // For example, local playback of item 2 at 45000 ms while playing resumes on
                    // Cast at item 2, 45000 ms, still playing.
                    preparePlaylist(
                        playlist,
                        playlist[previousPlayer.currentMediaItemIndex],
                        previousPlayer.playWhenReady,
                        previousPlayer.currentPosition
                    )
                }
            }
        }
        // The old player is stopped only after its index, position and playWhenReady have been
        // read above.
        mediaSessionConnector.setPlayer(newPlayer)
        previousPlayer?.stop()
        previousPlayer?.clearMediaItems()
    }

    /**
     * The start item is the index of metadata in playlist, falling back to startIndex, which is 0,
     * when metadata is not found. A null start position becomes C.TIME_UNSET, which means the
     * item's default position.
     */
    fun preparePlaylist(
        playlist: List<MediaMetadataCompat>,
        metadata: MediaMetadataCompat,
        playWhenReady: Boolean,
        startPositionMs: Long?
    ) {
        val itemToPlay: Int
        // For example, metadata found at index 3 starts at item 3, and metadata not found in the
        // list starts at item 0.
        itemToPlay = playlist.indexOf(metadata).let {
            if (it == -1) {
                startIndex
            } else {
                it
            }
        }
        val pos = startPositionMs ?: C.TIME_UNSET
        this.playlist = playlist
        // playWhenReady is set before the old queue is cleared, so the new media starts as soon as
        // it is ready when playback was requested.
        currentPlayer.apply {
            this.playWhenReady = playWhenReady
            stop()
            clearMediaItems()
        }
        // The match is by equality against both players. If castPlayer is null, only the exoPlayer
        // branch can match.
        when (currentPlayer) {
            exoPlayer -> {
                val concatenatingMediaSource = ConcatenatingMediaSource()
                // Each item must carry a media URI. Every item becomes a progressive source built
                // from the shared dataSourceFactory and is added in playlist order, so source
                // indexes match playlist indexes.
                for (mediaMetadata in playlist) {
                    val uri = Uri.parse(
                        mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
                    )
                    val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri))
                    concatenatingMediaSource.addMediaSource(mediaSource)
                }
                exoPlayer.setMediaSource(concatenatingMediaSource)
                exoPlayer.prepare()
                // Seeks to the chosen item and position after prepare.
                exoPlayer.seekTo(itemToPlay, pos)
            }
            castPlayer -> {
                val mediaQueueItems =
                    playlist.map { metadata ->
                        // music track metadata
                        val castMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK).apply {
                            val title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
                            putString(MediaMetadata.KEY_TITLE, title)
                            val albumTitle =
                                metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
                            putString(MediaMetadata.KEY_ALBUM_TITLE, albumTitle)
                            // When present, the art URI and then the display icon URI are each
                            // added as an image.
                            metadata.getString(
                                MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI
                            )?.let {
                                addImage(WebImage(Uri.parse(it)))
                            }
                            metadata.getString(
                                MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI
                            )?.let {
                                addImage(WebImage(Uri.parse(it)))
                            }
                        }
                        // An item without a media URI aborts the whole Cast load with an
                        // exception.
                        val contentId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
                            ?: throw IllegalArgumentException("contentID cannot be null")
                        // A missing duration becomes 0.
                        val duration =
                            metadata.bundle.getLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L)
                        // Every item is described to Cast as a buffered audio/mpeg stream.
                        val mediaInfo = MediaInfo.Builder(contentId)
                            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                            .setContentType("audio/mpeg")
                            .setStreamDuration(duration)
                            .setMetadata(castMetadata)
                            .build()
                        MediaQueueItem.Builder(mediaInfo).build()
                    }
                    .toTypedArray()
                // Loads the whole queue, starting at itemToPlay and pos, with repeat off.
                castPlayer!!.loadItems(mediaQueueItems, itemToPlay, pos, Player.REPEAT_MODE_OFF)
            }
        }
    }

    companion object        {
        private const val startIndex = 0

        /**
         * Shows the message as a long toast and also sends it to session controllers as the event
         * "PlayerStreamService.Error", with the text under the extras key. It reads mediaSession,
         * so it must not run before onCreate sets that field.
         */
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
