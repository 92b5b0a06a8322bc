package nl.selsaren.galnolia.player

import android.content.Context
import app.sleeptimer.SleepTimer
import audioplayer.PlayerConfigBuilder
import audioplayer.PlayerModule
import media.MediaLibrary
import media.PlayerSettings
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import player.PlaybackStore

class AudioPlayerModule : PlayerModule, KoinComponent {
    lateinit var playbackController: PlaybackStore
    lateinit var playerSettings: PlayerSettings
    lateinit var mediaLibrary: MediaLibrary
    lateinit var queueManager: SleepTimer

    override fun configure(context: Context, builder: PlayerConfigBuilder) {
        playbackController = get<PlaybackStore>()
        playerSettings = get<PlayerSettings>()
        mediaLibrary = get<MediaLibrary>()
        queueManager = get<SleepTimer>()

        builder.imageLoader(get())
        builder.descriptionAdapterFactory(get())
        builder.dataSourceFactory(get())
        builder.mediaItemsSource(get())
        builder.queueNavigatorFactory(get())
        builder.customActionProviders(get(named("CUSTOM_ACTION_PROVIDERS")))
        builder.notificationManagerFactory(get())
        builder.playbackPreparerFactory(get())
    }
}
