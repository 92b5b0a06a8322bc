/*
 * Collects the optional parts of the player service in mutable fields. Each field stays null until
 * something sets it. Five fields also have setter functions that only assign the field. Nothing
 * here validates the values or requires them to be set, so whoever reads a field must handle null.
 */
package module

import android.content.Context
import app.playback.NavigatorFactory
import browse.MediaItemsProvider
import browse.PreparerFactory
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.upstream.DataSource
import notification.NotificationAppearance
import notification.NotificationBehavior
import notification.NotificationConfig
import session.PackageValidator

/**
 * What the player service is built with. A [audioplayer.PlayerModule] fills it in; the service
 * supplies defaults for what is left unset.
 */
class PlayerInjector(val context: Context) {
  /**
   * The notification settings, user agent and package validator have no setter functions and are
   * assigned as properties.
   */
  var notificationConfig: NotificationConfig? = null
  var notificationAppearance: NotificationAppearance? = null
  var notificationBehavior: NotificationBehavior? = null
  var playbackPreparerFactory: PreparerFactory? = null
  var userAgent: String? = null
  var dataSourceFactory: DataSource.Factory? = null
  var mediaItemsSource: MediaItemsProvider? = null
  var packageValidator: PackageValidator? = null
  var queueNavigatorFactory: NavigatorFactory? = null
  var customActionProviders: List<MediaSessionConnector.CustomActionProvider>? = null

  /**
   * Same as assigning the property; a later call replaces the earlier factory.
   */
  fun dataSourceFactory(factory: DataSource.Factory) {
    dataSourceFactory = factory
  }

  fun mediaItemsSource(source: MediaItemsProvider) {
    mediaItemsSource = source
  }

  fun queueNavigatorFactory(factory: NavigatorFactory) {
    queueNavigatorFactory = factory
  }

  /**
   * The list is stored as given; a second call replaces it rather than adding to it.
   */
  fun customActionProviders(providers: List<MediaSessionConnector.CustomActionProvider>) {
    customActionProviders = providers
  }

  fun playbackPreparerFactory(factory: PreparerFactory) {
    playbackPreparerFactory = factory
  }
}
