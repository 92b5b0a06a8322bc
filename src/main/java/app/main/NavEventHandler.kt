/*
 * Turns each NavigationAction into one call on MainActivity. There are four kinds of target:
 * fragments pushed onto the current tab's stack through the navigator, fragments added with
 * addFragment, dialog fragments, and other activities or links. Arguments reach the fragments
 * through newInstance factories or bundles built with bundleOf. The two share actions build the
 * same plain-text send intent, shown in a chooser.
 */
package app.main

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Parcelable

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

import analytics.Screen
import app.download.ui.DownloadOverviewFragment
import app.events.BlockDetailsFragment
import app.links.LinkHandler
import app.playlist2.AddToPlaylistFragment
import app.playlist2.PlaylistEditDialogFragment
import app.playlist2.PlaylistFragment
import app.playlist2.PlaylistMode
import app.playlist2.PlaylistOptionsSheet
import app.playlist2.PlaylistOverviewFragment
import app.queue.QueueFragment
import app.search.SearchFragment
import app.tracking.TrackingEvent
import app.ui.bindings.ScreenFragment
import episode.EpisodeDetailsFragment
import episode.EpisodeOptionsFragment
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.landing.LandingActivity
import nl.selsaren.galnolia.ui.main.MainActivity
import podcast.PodcastDetailsFragment
import podcast.PodcastOptionsFragment
import podcast.PodcastOverviewFragment
import podcast.PodcastPreferencesFragment
import weldalin.SmallTilesOptionsFragment
import ui.user.UserProfileFragment

/**
 * Implements a function type, so an instance can be passed anywhere a (NavigationAction) -> Unit
 * handler is expected.
 */
class NavEventHandler(val activity: MainActivity) : (NavigationAction) -> Unit {

    override fun invoke(navEvent: NavigationAction) {
        when (navEvent) {

            is NavigationAction.GoToBottomNavTabIndex -> activity.selectTab(navEvent.index)

            is NavigationAction.GoToPodcastSeries -> {
                // the podcast's page shows in its tab, with no full-screen overlay left above it
                activity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                // Pushed only after the pop above, so the overview becomes the next fragment on
                // the tab's stack.
                activity.navigator.pushFragment(PodcastOverviewFragment.newInstance(navEvent.id))
            }

            is NavigationAction.GoToProfile -> activity.addFragment(PlaylistOverviewFragment())

            is NavigationAction.GoToBlockDetails -> activity.navigator.pushFragment(
                BlockDetailsFragment.newInstance(navEvent.blockInfo)
            )

            is NavigationAction.GoToScreen -> activity.navigator.pushFragment(ScreenFragment.newInstance(navEvent.id))

            is NavigationAction.GoToEpisodeDetails -> {
                // The queue behaviour comes from the action, so the caller decides how playing
                // this episode affects the queue.
                val fragment = EpisodeDetailsFragment.newInstance(
                    episodeId = navEvent.id,
                    queueBehaviour = navEvent.queueBehaviour
                )
                activity.addFragment(fragment)
            }

            is NavigationAction.GoToHome, is NavigationAction.GoToSettings -> activity.navigator.showDialogFragment(UserProfileFragment())
            is NavigationAction.GoBack -> activity.goBack()
            is NavigationAction.LogOut -> {
                // The extra_screen key is set with an explicit null Parcelable; the cast picks the
                // Parcelable overload of putExtra.
                activity.startActivity(Intent(activity, LandingActivity::class.java)
                    .putExtra("extra_screen", null as Parcelable?))
                // Finishing removes MainActivity from the task, so back from the landing screen
                // does not return to it.
                activity.finish()
            }
            is NavigationAction.GoToLibrary -> MainActivity.openLibrary(activity)
            is NavigationAction.GoToDiscover -> activity.navigator.showDialogFragment(QueueFragment())
            is NavigationAction.GoToQueue -> activity.navigator.showDialogFragment(SmallTilesOptionsFragment())

            is NavigationAction.GoToEpisodeOptions -> {
                // The episode id and option set reach the fragment only through these bundle keys.
                val fragment = EpisodeOptionsFragment()
                fragment.arguments = bundleOf(
                    "EXTRA_EPISODE_ID" to navEvent.id,
                    "EXTRA_OPTION_SET" to navEvent.set
                )
                activity.navigator.showDialogFragment(fragment)
            }

            is NavigationAction.GoToPodcastOptions -> {
                // Built the same way as the episode options, but keyed by the podcast id.
                val fragment = PodcastOptionsFragment()
                fragment.arguments = bundleOf(
                    "EXTRA_PODCAST_ID" to navEvent.id,
                    "EXTRA_OPTION_SET" to navEvent.set
                )
                activity.navigator.showDialogFragment(fragment)
            }

            is NavigationAction.GoToPaywall -> {
                // Both trackers record the paywall hit before the link opens, so the event is
                // logged whatever the link handler then does.
                val viewModel = activity.viewModel
                viewModel.firebaseTracker.trackScreen(Screen.PaywallScreen)
                viewModel.adjustTracker.track(TrackingEvent.PaywallHit)
                activity.linkHandler.open(activity, navEvent.url)
            }

            is NavigationAction.GoToPlaylistEditOrAdd -> {
                // A null id means create mode; an id of 42, for example, gives EditMode(42).
                val mode = when (navEvent.playlistId) {
                    null -> PlaylistMode.CreateMode
                    else -> PlaylistMode.EditMode(navEvent.playlistId)
                }
                val optionSheet = PlaylistEditDialogFragment()
                // bundleOf throws IllegalArgumentException for value types a Bundle cannot hold,
                // so mode must be one it accepts.
                optionSheet.arguments = bundleOf("EXTRA_MODE" to mode)
                activity.navigator.showDialogFragment(optionSheet)
            }

            is NavigationAction.GoToPlaylistOverviewOptions -> {
                val sheet = PlaylistOptionsSheet()
                sheet.arguments = bundleOf("EXTRA_PLAYLIST_ID" to navEvent.playlistId)
                activity.navigator.showDialogFragment(sheet)
            }

            is NavigationAction.GoToAddToPlaylist -> {
                val fragment = AddToPlaylistFragment()
                fragment.arguments = bundleOf("EXTRA_ADD_MODE" to navEvent.addMode)
                activity.addFragment(fragment)
            }

            is NavigationAction.GoToPlaylists -> activity.navigator.pushFragment(PlaylistFragment())
            is NavigationAction.GoToDownloads -> activity.navigator.pushFragment(DownloadOverviewFragment())
            is NavigationAction.GoToSearch -> activity.navigator.pushFragment(SearchFragment())

            is NavigationAction.GoToUrl -> activity.linkHandler.open(activity, navEvent.url)

            is NavigationAction.GoToShareEpisode -> {
                // The shared text is the share text and URL joined by one space; the title becomes
                // the subject.
                val episode = navEvent.episode
                val string = activity.getString(R.string.app_name)
                val text = episode.shareText + " " + episode.shareUrl
                val i = Intent().setAction("android.intent.action.SEND")
                i.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.packageName)
                i.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.packageName)
                i.addFlags(524288)

                val context: Context = activity
                // Walks the ContextWrapper chain to the first Activity; since activity itself is
                // one, the first element matches.
                val callingActivity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }
                    .firstOrNull { it is Activity }
                    as? Activity
                // The calling activity's component name is put under both the androidx and the
                // support-library keys.
                if (callingActivity != null) {
                    val componentName = callingActivity.componentName
                    i.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName)
                    i.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName)
                }
                i.putExtra(Intent.EXTRA_SUBJECT, episode.title)
                i.type = "text/plain"
                // The CharSequence cast selects the CharSequence overload of putExtra.
                i.putExtra(Intent.EXTRA_TEXT, text as CharSequence)
                i.action = Intent.ACTION_SEND
                // Removing any stream, clip data and read-URI flag keeps the share plain text, so
                // no content URI is granted to the receiver.
                i.removeExtra(Intent.EXTRA_STREAM)
                i.clipData = null
                i.flags = i.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()
                // The chooser is titled with the app name.
                activity.startActivity(Intent.createChooser(i, string))
            }

            is NavigationAction.GoToSharePodcast -> {
                // Same steps as the episode share, with the podcast's share text, URL and title.
                val podcast = navEvent.podcast
                val string = activity.getString(R.string.app_name)
                val text = podcast.shareText + " " + podcast.shareUrl
                val i = Intent().setAction("android.intent.action.SEND")
                i.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.packageName)
                i.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.packageName)
                i.addFlags(524288)

                val context: Context = activity
                val callingActivity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }
                    .firstOrNull { it is Activity }
                    as? Activity
                if (callingActivity != null) {
                    val componentName = callingActivity.componentName
                    i.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName)
                    i.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName)
                }
                i.putExtra(Intent.EXTRA_SUBJECT, podcast.title)
                i.type = "text/plain"
                i.putExtra(Intent.EXTRA_TEXT, text as CharSequence)
                i.action = Intent.ACTION_SEND
                i.removeExtra(Intent.EXTRA_STREAM)
                i.clipData = null
                i.flags = i.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()
                activity.startActivity(Intent.createChooser(i, string))
            }

            is NavigationAction.GoToPodcastDetails -> {
                // The whole podcast object is passed under EXTRA_PODCAST rather than just an id,
                // so it must be a type a Bundle can hold.
                val fragment = PodcastDetailsFragment()
                fragment.arguments = bundleOf(
                    "EXTRA_PODCAST" to navEvent.podcast,
                )
                activity.navigator.pushFragment(fragment)
            }

            is NavigationAction.GoToPodcastPreferences -> {
                // Only the podcast id is passed; the preferences open as a dialog fragment rather
                // than being pushed onto the stack.
                val fragment = PodcastPreferencesFragment()
                fragment.arguments = bundleOf(
                    "EXTRA_PODCAST_ID" to navEvent.podcastId,
                )
                activity.navigator.showDialogFragment(fragment)
            }

        }
    }
}
