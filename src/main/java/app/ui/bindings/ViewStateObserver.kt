/*
 * Routes observed values into the views of seventeen different screens through one Observer class,
 * choosing the screen by a number fixed at construction. Each secondary constructor pairs a screen
 * object with its own kind number, and onChanged switches on that number. It then casts both the
 * stored target and the incoming value to the types that branch expects, and writes the value into
 * that screen's views, adapters or child fragments. The observer must be registered on a source
 * whose values match its kind, because a value of the wrong class fails at the cast.
 */
package app.ui.bindings

import analytics.Screen
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.paging.PagingData
import app.events.BlockDetailsFragment
import format.DateFormatter
import deeplink.DeepLinkViewModel
import app.download.ui.DownloadOverviewFragment
import app.analytics.events.ScreenViewEvent
import extension.loadImage
import extension.setHtmlText
import extension.applyClickableLinks
import howto.HowToFragment
import howto.ConfigLayoutListener
import howto.HowToConfig
import pelrafen.PelraFenFragment
import pelrafen.PlaylistHowToUIState
import app.main.ContentTarget
import pelrafen.HowToShowState
import audio.mapping.buildItemTitle
import audio.mapping.formatEpisodeCount
import audio.mapping.formatEpisodeSubtitle
import audio.mapping.getPodcastDescription
import audio.mapping.toPlayButtonState
import app.feed.ContentItem
import app.feed.Destination
import app.feed.PlaylistItem
import app.feed.StatefulItem
import nl.nrc.audio.R
import nl.selsaren.galnolia.data.local.SortOption
import nl.selsaren.galnolia.ui.deeplink.DeepLinkActivity
import nl.selsaren.galnolia.ui.landing.LandingActivity
import nl.selsaren.galnolia.ui.landing.LandingScreen
import nl.selsaren.galnolia.ui.main.MainActivity
import nl.selsaren.galnolia.util.AutoClearedValue
import nl.selsaren.galnolia.util.AutoClearedValueObserver
import app.podcast.options.DownloadState
import app.podcast.options.TileOption
import app.playlist2.AddToPlaylistFragment
import app.playlist2.PlaylistAction
import app.playlist2.PlaylistActionState
import app.playlist2.PlaylistAddToUIState
import app.playlist2.PlaylistEditDialogFragment
import app.playlist2.PlaylistEditUiState
import app.playlist2.PlaylistFragment
import app.playlist2.PlaylistOverviewFragment
import app.playlist2.PlaylistUIState
import podcast.GoToUrlReference
import podcast.OpenUrlReference
import podcast.PodcastDetailsFragment
import app.queue.QueueFragment
import app.queue.QueueUiState
import app.register.RegisterEmailFragment
import app.register.RegisterNameFragment
import app.core.Resource
import app.core.ResourceStatus
import nl.selsaren.galnolia.data.local.LayoutItem
import weldalin.SmallTilesOptionsFragment
import weldalin.SmallTilesOptionsUiState
import subscription.subscribeButtonText
import app.tracking.TrackingEvent

/**
 * The constructor is private and every public constructor passes a fixed literal, so kind is
 * always one of 0 to 16 and always agrees with the runtime class of target; for example, a
 * QueueFragment is always stored with kind 14.
 */
class ViewStateObserver private constructor(val kind: Int, val target: Any) : Observer<Any?> {
    constructor(binding: RegisterEmailFragment) : this(7, binding)
    constructor(binding: RegisterNameFragment) : this(8, binding)
    constructor(binding: ScreenFragment) : this(0, binding)
    constructor(binding: PlaylistFragment) : this(11, binding)
    constructor(binding: AddToPlaylistFragment) : this(9, binding)
    constructor(binding: PlaylistOverviewFragment) : this(12, binding)
    constructor(binding: PlaylistEditDialogFragment) : this(10, binding)
    constructor(binding: BlockDetailsFragment) : this(1, binding)
    constructor(binding: PodcastDetailsFragment) : this(13, binding)
    constructor(binding: QueueFragment) : this(14, binding)
    constructor(binding: SmallTilesOptionsFragment) : this(2, binding)
    constructor(binding: PelraFenFragment) : this(15, binding)
    constructor(binding: DeepLinkActivity) : this(3, binding)
    constructor(binding: LandingActivity) : this(6, binding)
    constructor(binding: AutoClearedValue<*>) : this(16, binding)
    constructor(binding: DownloadOverviewFragment) : this(4, binding)
    constructor(binding: HowToFragment) : this(5, binding)

    /**
     * Picks the branch from kind, not from the value's class, so the same value type could reach
     * different screens depending on which constructor built this observer; the else branch serves
     * kind 16, the AutoClearedValue case.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val binding = target as ScreenFragment
                // Only the Resource class is checked at runtime here; the list's element type is
                // not, because of generic erasure.
                val value = value as Resource<List<LayoutItem>>
                when (value.status) {
                    ResourceStatus.LOADING -> {
                        // During a pull-to-refresh the swipe indicator already spins, so the
                        // centre progress bar is hidden to avoid two spinners; otherwise, such as
                        // on first load, it is shown.
                        binding.binding.progressBar.visibility =
                            if (binding.binding.swipeRefresh.isRefreshing) View.GONE else View.VISIBLE
                    }

                    ResourceStatus.SUCCESS -> {
                        // Success and error both stop the refresh indicator and hide the progress
                        // bar, then swap which of the list and the no-connection container is
                        // visible.
                        binding.binding.swipeRefresh.isRefreshing = false
                        binding.binding.progressBar.visibility = View.GONE
                        binding.binding.noConnectionContainer.container.visibility = View.GONE
                        binding.binding.recyclerView.visibility = View.VISIBLE
                        // A successful resource with null data leaves the list's previous contents
                        // in place rather than clearing it.
                        value.data?.let { binding.adapter.submitList(it) }
                    }

                    ResourceStatus.ERROR -> {
                        binding.binding.swipeRefresh.isRefreshing = false
                        binding.binding.progressBar.visibility = View.GONE
                        binding.binding.noConnectionContainer.container.visibility = View.VISIBLE
                        binding.binding.recyclerView.visibility = View.GONE
                    }
                }
            }

            // Paged block content: the header adapter gets a one-item list holding blockInfo on
            // every emission, while the grid receives the paging stream.
            1 -> {
                val binding = target as BlockDetailsFragment
                val value = value as PagingData<StatefulItem>
                binding.tileFactory.submitList(listOf(binding.blockInfo))
                // The paging data is bound to the view lifecycle, not the fragment's, so
                // collection stops when the view is destroyed.
                binding.gridAdapter.submitData(binding.viewLifecycleOwner.lifecycle, value)
            }

            // Marks each of six tile options as Finished (selected) or Idle from the UI state,
            // then pushes it into the matching option view if one exists in optionViewMap.
            2 -> {
                val binding = target as SmallTilesOptionsFragment
                val value = value as SmallTilesOptionsUiState
                // The badge flag is compared with true and false explicitly, so a null flag leaves
                // both label options Idle; true gives ShowLabel Finished and HideLabel Idle, false
                // the reverse.
                val showNewEpisodesBadge = value.showNewEpisodesBadge
                val option1 = TileOption.ShowLabel(
                    if (showNewEpisodesBadge == true) DownloadState.Finished else DownloadState.Idle
                )
                (binding.optionViewMap[with(binding) { option1.key }])?.setOption(option1)
                val option2 = TileOption.HideLabel(
                    if (showNewEpisodesBadge == false) DownloadState.Finished else DownloadState.Idle
                )
                (binding.optionViewMap[with(binding) { option2.key }])?.setOption(option2)
                // Exactly one sort option becomes Finished when podcastSort matches one of the
                // four; for example, Alphabetic gives SortAlphabetic Finished and the other three
                // Idle.
                val podcastSort = value.podcastSort
                val option3 = TileOption.SortByDateUpdated(
                    if (podcastSort == SortOption.DateUpdated) DownloadState.Finished else DownloadState.Idle
                )
                (binding.optionViewMap[with(binding) { option3.key }])?.setOption(option3)
                val option4 = TileOption.SortAlphabetic(
                    if (podcastSort == SortOption.Alphabetic) DownloadState.Finished else DownloadState.Idle
                )
                (binding.optionViewMap[with(binding) { option4.key }])?.setOption(option4)
                val option5 = TileOption.SortByDateSubscribed(
                    if (podcastSort == SortOption.DateSubscribed) DownloadState.Finished else DownloadState.Idle
                )
                (binding.optionViewMap[with(binding) { option5.key }])?.setOption(option5)
                val option6 = TileOption.SortByListenCount(
                    if (podcastSort == SortOption.ListenCount) DownloadState.Finished else DownloadState.Idle
                )
                (binding.optionViewMap[with(binding) { option6.key }])?.setOption(option6)
            }

            // Turns a resolved deep-link destination into an Intent, then finishes this activity
            // and starts the target.
            3 -> {
                val binding = target as DeepLinkActivity
                val value = value as DeepLinkViewModel.AppDestination
                val intent = when (value) {
                    // 268468224 = FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                    DeepLinkViewModel.AppDestination.FrontDoor -> binding.packageManager
                        .getLaunchIntentForPackage(binding.packageName)!!
                        .setFlags(268468224)

                    // The login screen is passed as a Parcelable extra, which LandingActivity
                    // reads from "extra_screen".
                    DeepLinkViewModel.AppDestination.Login -> Intent(binding, LandingActivity::class.java).putExtra(
                        "extra_screen", LandingScreen.Login as Parcelable
                    )

                    is DeepLinkViewModel.AppDestination.Podcast -> Intent(binding, MainActivity::class.java).putExtra(
                        "EXTRA_MAIN_SCREEN", ContentTarget.Podcast(value.id)
                    )

                    is DeepLinkViewModel.AppDestination.Episode -> Intent(binding, MainActivity::class.java).putExtra(
                        "EXTRA_MAIN_SCREEN", ContentTarget.Episode(value.id)
                    )
                }
                // finish() only schedules this activity's closing, so the following startActivity
                // still runs from a live context.
                binding.finish()
                binding.startActivity(intent)
            }

            // Shows the empty-downloads view exactly when the list has no episodes; the list is
            // still submitted, so an empty list also clears the presenter.
            4 -> {
                val binding = target as DownloadOverviewFragment
                val value = value as List<StatefulItem.StatefulEpisode>
                binding.binding.noDownloads.visibility = if (value.isEmpty()) View.VISIBLE else View.GONE
                binding.presenter.submitList(value)
            }

            // Applies the help text and icon at once, but positioning the bubble needs its
            // measured size and position.
            5 -> {
                val binding = target as HowToFragment
                val value = value as HowToConfig
                val binding2 = binding.binding
                binding2.description.setText(value.helpText)
                binding2.icon.setImageResource(value.iconResId)
                val contentView = binding2.howToBubble
                // Positions now only when the bubble has been laid out and no new layout is
                // pending; otherwise a ConfigLayoutListener is attached so the work waits for a
                // layout change.
                if (contentView.isLaidOut && !contentView.isLayoutRequested) {
                    binding.positionBubble(value, contentView)
                } else {
                    contentView.addOnLayoutChangeListener(
                        ConfigLayoutListener(binding, value)
                    )
                }
            }

            // Only an Idle destination acts: it starts statistics tracking, records the login
            // screen view and a login-complete event, then navigates to finish; any other
            // destination is ignored.
            6 -> {
                val binding = target as LandingActivity
                val value = value as Destination
                if (value is Destination.Idle) {
                    val viewModel = binding.viewModel
                    viewModel.appStatisticRepo.startTracking()
                    viewModel.firebaseTracker.track(ScreenViewEvent(Screen.Login))
                    viewModel.adjustTracker.track(TrackingEvent.LoginComplete)
                    binding.viewModel.navigator.navigateToFinish()
                }
            }

            // The submit button's enabled state mirrors the emitted Boolean directly.
            7 -> {
                val binding = target as RegisterEmailFragment
                val value = value as Boolean
                binding.binding.submitEmailButton.isEnabled = value
            }

            // Same rule as the email screen: the emitted Boolean enables or disables the submit
            // button.
            8 -> {
                val binding = target as RegisterNameFragment
                val value = value as Boolean
                binding.binding.submitNameButton.isEnabled = value
            }

            // Playlist picker: loading, success and error each set which of spinner, list, title
            // and state view are visible.
            9 -> {
                val binding = target as AddToPlaylistFragment
                val value = value as PlaylistAddToUIState
                when (value.status) {
                    app.core.ResourceStatus.LOADING -> {
                        // While loading, the spinner is shown only if no playlists are held yet; a
                        // reload with, say, three existing playlists keeps them and the title
                        // visible instead.
                        binding.binding.progressBar.visibility =
                            if (value.playlists.isEmpty()) View.VISIBLE else View.GONE
                        binding.binding.titleView.visibility =
                            if (value.playlists.isEmpty()) View.GONE else View.VISIBLE
                    }

                    app.core.ResourceStatus.SUCCESS -> {
                        binding.binding.stateView.container.visibility = View.GONE
                        binding.binding.progressBar.visibility = View.GONE
                        binding.binding.recyclerView.visibility = View.VISIBLE
                        binding.binding.titleView.visibility = View.VISIBLE
                        binding.adapter.submitList(value.playlists)
                        // The header is filled only for an Episode or a Podcast; a null header
                        // item or any other type leaves the header views as they were.
                        value.headerItem?.let {
                            if (it is ContentItem.Episode) {
                                val layoutBinding = binding.binding.headerBinding
                                // Loads the image into the view
                                layoutBinding.imageView.loadImage(it.imageUrl)
                                layoutBinding.titleView.text =
                                    it.buildItemTitle(binding.requireContext())
                                layoutBinding.subtitleView.text =
                                    it.formatEpisodeSubtitle(binding.requireContext())
                            } else if (it is ContentItem.Podcast) {
                                val layoutBinding = binding.binding.headerBinding
                                layoutBinding.imageView.loadImage(it.imageUrl)
                                layoutBinding.titleView.text =
                                    it.buildItemTitle(binding.requireContext())
                                // Podcasts show an episode count as subtitle, while episodes use a
                                // formatted episode subtitle.
                                layoutBinding.subtitleView.text =
                                    it.formatEpisodeCount(binding.requireContext())
                            }
                        }
                    }

                    app.core.ResourceStatus.ERROR -> {
                        binding.binding.stateView.container.visibility = View.VISIBLE
                        binding.binding.progressBar.visibility = View.GONE
                        binding.binding.recyclerView.visibility = View.GONE
                        binding.binding.titleView.visibility = View.GONE
                    }
                }
            }

            // Playlist rename/create dialog: title, save button, helper text and error are set on
            // every emission.
            10 -> {
                val binding = target as PlaylistEditDialogFragment
                val value = value as PlaylistEditUiState
                binding.binding.titleView.setText(value.titleRes)
                // The name field is written only when showCurrentName is set, and the view model
                // is told right after, so the user's typing is not overwritten on later emissions
                // that leave it unset.
                if (value.showCurrentName) {
                    binding.binding.nameField.setText(value.currentName)
                    binding.viewModel.currentNameShown()
                }
                binding.binding.saveButton.isEnabled = value.canSave
                binding.binding.nameLayout.helperText = value.currentName
                val errorRes = value.nameErrorRes
                // A null error resource clears the field's error, because null is assigned
                // straight through.
                val errorText = errorRes?.let { binding.getString(it.toInt()) }
                binding.binding.nameLayout.error = errorText
            }

            // Playlist screen, driven by the action state: three branches for Idle, Loading and
            // Success, then a separate step for the how-to overlay.
            11 -> {
                val binding = target as PlaylistFragment
                val value = value as PlaylistUIState
                val state = value.state
                // In Idle the no-connection container is shown, the list, empty view and edit
                // button are hidden, both buttons hide and pull-to-refresh is re-enabled.
                if (state is PlaylistActionState.Idle) {
                    binding.binding.progressBar.visibility = View.GONE
                    binding.binding.noConnectionContainer.container.visibility = View.VISIBLE
                    binding.binding.noContentContainer.visibility = View.GONE
                    binding.binding.recyclerView.visibility = View.GONE
                    binding.binding.swipeRefresh.isRefreshing = false
                    binding.binding.fab.hide()
                    binding.binding.fab2.hide()
                    binding.binding.swipeRefresh.isEnabled = true
                    binding.binding.editModeButton.visibility = View.GONE
                } else if (state is PlaylistActionState.Loading) {
                    // Loading mirrors the list screen rule: the centre spinner stays hidden while
                    // the swipe indicator is refreshing; the edit button is disabled until Success
                    // enables it again.
                    binding.binding.progressBar.visibility =
                        if (binding.binding.swipeRefresh.isRefreshing) View.GONE else View.VISIBLE
                    binding.binding.fab.hide()
                    binding.binding.editModeButton.isEnabled = false
                } else if (state is PlaylistActionState.Success) {
                    binding.binding.progressBar.visibility = View.GONE
                    binding.binding.noConnectionContainer.container.visibility = View.GONE
                    // The empty-content view and the list are opposites driven by hasEpisodes.
                    binding.binding.noContentContainer.visibility =
                        if (value.hasEpisodes) View.GONE else View.VISIBLE
                    binding.binding.recyclerView.visibility =
                        if (value.hasEpisodes) View.VISIBLE else View.GONE
                    binding.binding.swipeRefresh.isRefreshing = false
                    binding.binding.fab2.show()
                    val playlist = value.playlistWithEpisodes
                    binding.binding.title.text = playlist.title

                    val stateValue = value.state
                    // The first button is shown only when the success status is Outdated; every
                    // other success hides it.
                    if (stateValue is PlaylistActionState.Success && stateValue.successStatus == PlaylistAction.Outdated) {
                        binding.binding.fab.show()
                    } else {
                        binding.binding.fab.hide()
                    }

                    // In edit mode the second button slides down by the fab_height dimension and
                    // returns to 0 when editing ends; for example, if fab_height resolves to 168
                    // pixels, it animates to a translationY of 168 over 300 ms.
                    val progressTranslationY =
                        if (!value.isEditing) 0.0f else binding.resources.getDimensionPixelSize(R.dimen.fab_height)
                            .toFloat()
                    binding.binding.fab2.animate().translationY(progressTranslationY).setInterpolator(
                        AccelerateDecelerateInterpolator()
                    ).setDuration(300L).start()

                    binding.binding.editModeButton.isActivated = value.isEditing
                    // The back callback is active only while editing, so system back is
                    // intercepted only in edit mode.
                    binding.backCallback.isEnabled = value.isEditing
                    binding.binding.swipeRefresh.isEnabled = value.enablePullToRefresh
                    binding.binding.editModeButton.isEnabled = true
                    binding.binding.editModeButton.visibility =
                        if (value.hasEpisodes) View.VISIBLE else View.GONE

                    // This comparison must run before the adapter's playlistId is overwritten
                    // below, or a switch to another playlist would never trigger
                    // onPlaylistChanged.
                    if (binding.playlistAdapter.playlistId != playlist.id) {
                        binding.onPlaylistChanged()
                    }
                    val playlistAdapter = binding.playlistAdapter
                    val playlistWithEpisodes = value.playlistWithEpisodes
                    playlistAdapter.playlistId = playlistWithEpisodes.id
                    // The episodes are copied into a new mutable list held by the adapter, and
                    // that same list instance is what gets submitted.
                    playlistAdapter.episodes = playlistWithEpisodes.episodes.toMutableList()
                    playlistAdapter.submitList(playlistAdapter.episodes)
                }

                // Checked after the three branches, so every state that is not a Success with
                // ShowHowTo, Loading and Idle included, removes the overlay.
                val state2 = value.state
                if (state2 is PlaylistActionState.Success && state2.successStatus == PlaylistAction.ShowHowTo) {
                    val fragmentManager = binding.childFragmentManager
                    // Shown once: the state comes again with every progress update
                    if (fragmentManager.findFragmentByTag("playlistHowToTag") == null) fragmentManager.beginTransaction()
                        .replace(R.id.howToContainer, PelraFenFragment(), "playlistHowToTag")
                        .commit()
                } else {
                    // Removal happens only when a fragment with the overlay tag exists, so
                    // repeated non-how-to states do nothing.
                    val childFragment = binding.childFragmentManager.findFragmentByTag("playlistHowToTag")
                    if (childFragment != null) {
                        val childFragmentManager = binding.childFragmentManager
                        childFragmentManager.beginTransaction().remove(childFragment).commit()
                    }
                }
            }

            // The playlist overview list is replaced wholesale with each emission.
            12 -> {
                val binding = target as PlaylistOverviewFragment
                val value = value as List<PlaylistItem>
                binding.adapter.submitList(value)
            }

            // Podcast details: subscribe button, header info, optional review block and metadata
            // fields.
            13 -> {
                val binding = target as PodcastDetailsFragment
                val value = value as StatefulItem.StatefulPodcast
                val isSubscribed = value.subscribed
                // The selected state and the label both follow the subscribed flag, so the
                // button's look and text change together.
                binding.binding.subscribeButton.setSelected(isSubscribed)
                binding.binding.subscribeButton.text =
                    subscribeButtonText(binding.requireContext(), isSubscribed)
                val item = value.item
                val binding2 = binding.binding
                binding2.infoLayout.image.loadImage(item)
                binding2.infoLayout.titleView.text =
                    item.buildItemTitle(binding.requireContext())
                // The subtitle joins the formatted date and an episode-count string, then
                // capitalises only the first character of the whole text.
                binding2.infoLayout.subtitleView.text =
                    (DateFormatter.format(item.dateAdded) + " • " + binding.requireContext().resources.getString(
                        R.string.episode_count_abbreviation, item.episodeCount
                    )).replaceFirstChar { it.uppercase() }
                val reviewArticle = item.reviewArticle
                // Review views are filled only when a review article exists, while the group's
                // visibility is set on every emission, so a podcast without a review hides content
                // left from an earlier one.
                if (reviewArticle != null) {
                    binding2.reviewTitle.text = reviewArticle.label
                    binding2.reviewHeadline.text = reviewArticle.headline
                    binding2.review.setHtmlText(reviewArticle.contentHtml)
                    binding2.review.applyClickableLinks(GoToUrlReference(binding.viewModel))
                    binding2.reviewAuthorImage.loadImage(reviewArticle.author.image)
                    binding2.reviewAuthor.text = reviewArticle.author.name
                    // Null author descriptions and categories become empty strings so the views
                    // are cleared rather than keeping old text.
                    binding2.reviewAuthorDetail.text = reviewArticle.author.description ?: ""
                }
                binding2.reviewGroup.visibility = if (reviewArticle == null) View.GONE else View.VISIBLE
                binding2.summary.setHtmlText(item.summaryHtml)
                binding2.summary.applyClickableLinks(OpenUrlReference(binding.viewModel))
                binding2.description.text = item.getPodcastDescription()
                binding2.releaseYear.text = item.dateAdded.year.toString()
                binding2.episodeCountText.text = item.episodeCount.toString()
                binding2.category.text = item.category ?: ""
            }

            // Queue screen: the empty view and the list are opposites, and the now-playing bar
            // updates only when an item is loaded.
            14 -> {
                val binding = target as QueueFragment
                val value = value as QueueUiState
                val queuedEpisodes = value.queuedEpisodes
                binding.binding.emptyQueue.visibility = if (queuedEpisodes.isEmpty()) View.VISIBLE else View.GONE
                binding.binding.recyclerView.visibility = if (queuedEpisodes.isEmpty()) View.GONE else View.VISIBLE
                val adapter = binding.adapter
                // As with the playlist adapter, a fresh mutable copy is stored on the adapter and
                // that same list is submitted.
                adapter.episodes = queuedEpisodes.toMutableList()
                adapter.submitList(adapter.episodes)
                val loadedEpisode = value.loadedEpisode
                val episode = loadedEpisode?.item
                // Both the loaded episode and its item must be non-null; otherwise the now-playing
                // bar keeps whatever it showed before.
                if (loadedEpisode != null && episode != null) {
                    val nowPlayingBarBinding = binding.binding.nowPlayingBar
                    nowPlayingBarBinding.image.loadImage(episode)
                    nowPlayingBarBinding.title.text = episode.title
                    nowPlayingBarBinding.progressView.setState(loadedEpisode.toPlayButtonState())
                }
                // The clear button appears only when the queue has at least one episode.
                binding.binding.clearButton.visibility =
                    if (value.queuedEpisodes.isNotEmpty()) View.VISIBLE else View.GONE
            }

            // Playlist how-to overlay: both texts are always set, and the show state leaves at
            // most one bubble visible, with None hiding both.
            15 -> {
                val binding = target as PelraFenFragment
                val value = value as PlaylistHowToUIState
                binding.binding.titleView.text = value.rightDescription
                binding.binding.messageView.text = value.topRightDescription
                when (value.showState) {
                    HowToShowState.Right -> {
                        binding.binding.rightHowToBubble.visibility = View.VISIBLE
                        binding.binding.topRightHowToBubble.visibility = View.GONE
                    }

                    HowToShowState.TopRight -> {
                        binding.binding.rightHowToBubble.visibility = View.GONE
                        binding.binding.topRightHowToBubble.visibility = View.VISIBLE
                    }

                    HowToShowState.None -> {
                        binding.binding.rightHowToBubble.visibility = View.GONE
                        binding.binding.topRightHowToBubble.visibility = View.GONE
                    }
                }
            }

            else -> {
                // Kind 16: when a non-null LifecycleOwner arrives, an AutoClearedValueObserver for
                // the stored value is added to that owner's lifecycle; a null owner adds nothing.
                val binding = target as AutoClearedValue<*>
                val value = value as LifecycleOwner?
                value?.lifecycle?.addObserver(AutoClearedValueObserver(binding))
            }
        }
    }
}
