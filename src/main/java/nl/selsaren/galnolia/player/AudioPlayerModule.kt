/*
 * Fills the player's PlayerInjector from Koin during configure. It first stores four resolved
 * components in lateinit fields, then assigns or passes each builder dependency, with types
 * inferred from the setter or parameter.
 */
package nl.selsaren.galnolia.player

import android.content.Context
import app.sleeptimer.SleepTimer
import audioplayer.PlayerModule
import module.PlayerInjector
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import player.PlaybackStore
import progress.EpisodeProgressRepository
import progress.EpisodeProgressSync

class AudioPlayerModule : PlayerModule, KoinComponent {
    /**
     * These fields stay unset until configure runs. Reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var playbackController: PlaybackStore
    lateinit var playerSettings: EpisodeProgressRepository
    lateinit var mediaLibrary: EpisodeProgressSync
    lateinit var queueManager: SleepTimer

    override fun configure(context: Context, builder: PlayerInjector) {
        playbackController = get<PlaybackStore>()
        playerSettings = get<EpisodeProgressRepository>()
        mediaLibrary = get<EpisodeProgressSync>()
        queueManager = get<SleepTimer>()

        builder.notificationAppearance = get()
        builder.notificationBehavior = get()
        builder.dataSourceFactory(get())
        builder.mediaItemsSource(get())
        builder.queueNavigatorFactory(get())
        // The qualifier selects the binding registered under "CUSTOM_ACTION_PROVIDERS" rather than
        // an unnamed one of the same type.
        builder.customActionProviders(get(named("CUSTOM_ACTION_PROVIDERS")))
        builder.notificationConfig = get()
        builder.playbackPreparerFactory(get())
    }
}
