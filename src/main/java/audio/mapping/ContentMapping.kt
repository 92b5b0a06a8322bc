// The startDirectlyOrReturn and delayFor helpers below reach into kotlinx.coroutines' internals
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")
@file:OptIn(InternalCoroutinesApi::class)

package audio.mapping

import android.content.Context
import android.graphics.RectF
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.core.MainTab
import app.feed.Author
import app.feed.BlockInfo
import app.feed.BlockMeta
import app.feed.ContentItem
import app.feed.EpisodeAudio
import app.feed.EpisodeProgress
import app.feed.FeedBlock
import app.feed.HomeBlock
import app.feed.Paywall
import app.feed.Playlist
import app.feed.RelatedEpisode
import app.feed.ReviewArticle
import app.feed.Screen
import app.feed.StatefulItem
import app.feed.Tag
import app.feed.UiState
import app.feed.providerFor
import app.mapper.toLocalLayout
import app.mapper.toLocalShelfKind
import app.mapper.toLocalTileMode
import app.model.EpisodeAudioEntity
import app.model.EpisodeEntity
import app.model.PaywallEntity
import app.model.SponsoredType
import app.model.SponsoredTypeMapper
import app.playlist.PlaylistEntity
import app.playlist.PlaylistType
import app.playlist.Result
import app.util.formatPretty
import java.io.EOFException
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration.Companion.seconds
import extension.getColorFromAttr
import format.DateFormatter
import howto.HowToConfig
import java.util.Locale
import kotlinx.coroutines.Delay
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState
import nl.nrc.audio.R
import nl.selsaren.galnolia.data.local.ContentKind
import nl.selsaren.galnolia.data.local.FeedKind
import nl.selsaren.galnolia.data.local.LayoutItem
import nl.selsaren.galnolia.data.local.LayoutType
import nl.selsaren.galnolia.data.local.SectionLayout
import nl.selsaren.galnolia.data.local.ShowType
import nl.selsaren.galnolia.data.local.SortOption
import nl.selsaren.galnolia.data.local.StreamProvider
import nl.selsaren.galnolia.data.local.User
import nl.selsaren.galnolia.data.local.UserMeta
import nl.selsaren.galnolia.data.response.common.BlockResponse
import nl.selsaren.galnolia.data.response.common.ContentKind as EntityType
import nl.selsaren.galnolia.data.response.common.EpisodeAudioResponse
import nl.selsaren.galnolia.data.response.common.ItemResponse
import nl.selsaren.galnolia.data.response.common.PlaylistEntityResponse
import nl.selsaren.galnolia.data.response.common.PodcastFormat
import nl.selsaren.galnolia.data.response.common.ScreenResponse
import nl.selsaren.galnolia.data.response.common.WidgetResponse
import nl.selsaren.galnolia.data.response.user.PodcastSortResponse as PodcastSort
import nl.selsaren.galnolia.data.response.user.UserMetaResponse
import nl.selsaren.galnolia.data.response.user.UserResponse
import nl.selsaren.galnolia.ui.player.PlaybackState
import okio.Buffer
import retrofit2.HttpException

fun ContentItem.Podcast.toPodcastItem() = StatefulItem.StatefulPodcast(this)

/**
 * Copies the response field by field. A null meta stays null, and so does a null podcastSort
 * inside it. The when over PodcastSort has no else branch, so each new PodcastSort constant needs
 * its own SortOption branch here before this compiles.
 */
fun UserResponse.toUser() =
    User(
        id = this.id,
        uuid = this.uuid,
        email = this.email,
        name = this.name,
        paidProduct = this.paidProduct,
        meta = this.meta?.let { meta ->
            UserMeta(
                hasSeenOptInScreen = meta.hasSeenOptInScreen,
                showNewEpisodesBadge = meta.showNewEpisodesBadge,
                podcastSort = meta.podcastSort?.let { sort ->
                    when (sort) {
                        PodcastSort.Alphabetic -> SortOption.Alphabetic
                        PodcastSort.DateSubscribed -> SortOption.DateSubscribed
                        PodcastSort.DateUpdated -> SortOption.DateUpdated
                        PodcastSort.ListenCount -> SortOption.ListenCount
                        PodcastSort.Unknown -> SortOption.Unknown
                    }
                },
            )
        },
    )

/**
 * Maps the sort order back by matching enum names through PodcastSort.valueOf, which throws
 * IllegalArgumentException if a SortOption name has no PodcastSort twin. The five names paired in
 * toUser are identical on both sides, so a value read through toUser survives this round trip.
 */
fun UserMeta.toUserMetaResponse() =
    UserMetaResponse(
        hasSeenOptInScreen = hasSeenOptInScreen,
        showNewEpisodesBadge = showNewEpisodesBadge,
        podcastSort = podcastSort?.let { PodcastSort.valueOf(it.name) },
    )

/**
 * The checks run top to bottom and the first match wins, so their order decides the state. With
 * timeLeft 0, Done is returned whatever elapsed is. A null timeLeft never equals 0 and falls
 * through. Example: not playing or paused, timeLeft null, newestListenDate null, elapsed 120 gives
 * Progress(progressPercent, duration, 120), because a null timeLeft falls back to duration.
 */
fun StatefulItem.StatefulEpisode.toPlayButtonState(): UiState =
    when {
        playbackState == PlaybackState.PLAYING -> UiState.Idle
        playbackState == PlaybackState.PAUSED -> UiState.Loading
        timeLeft == 0 -> UiState.Done
        // Here the last listen happened before the episode's publish date. That yields Empty
        // whatever elapsed holds.
        newestListenDate != null && newestListenDate.isBefore(item.datePublished) -> UiState.Empty
        newestListenDate == null && elapsed == 0 -> UiState.Empty
        // Only reached with a newestListenDate that is not before datePublished, so elapsed 0
        // gives Failed here and not Empty.
        elapsed == 0 -> UiState.Failed
        else -> UiState.Progress(progressPercent, timeLeft ?: duration, elapsed)
    }

/**
 * Fills the player metadata from the episode. Album art and display icon both use the episode
 * image and fall back to the podcast image when the episode has none. The media id is the episode
 * id as text, and the download status is always set to not downloaded.
 */
fun ContentItem.Episode.toMediaMetadata(): MediaMetadataCompat.Builder {
    val builder =
        MediaMetadataCompat.Builder().apply {
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id.toString())
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, audio.url)
            putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, imageUrl ?: podcastImage)
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, podcastTitle)
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, summary)
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, imageUrl ?: podcastImage)
            putLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS, MediaDescriptionCompat.STATUS_NOT_DOWNLOADED)
        }
    // Builds once and seeds a new Builder from the result. The caller gets a builder holding all
    // the keys above and can add or override keys without changing this one.
    return MediaMetadataCompat.Builder(builder.build())
}

/**
 * Reads header data from the link's inner object. When that object is not a FeedBlock, every field
 * falls back: the title comes from the link itself, detailStyle is LIST, blockType is UNKNOWN, and
 * blockIsEmpty is true. blockIsEmpty is also true when the block's items are null. query is always
 * null.
 */
fun ContentItem.Link.toBlockMeta(): BlockInfo {
    val block = this.innerObject as? FeedBlock
    return BlockInfo(
        id = this.entityId,
        name = block?.name ?: "",
        detailStyle = block?.detailStyle ?: LayoutType.LIST,
        query = null,
        title = block?.title ?: this.title,
        description = block?.description ?: "",
        imageUrl = block?.imageUrl ?: "",
        blockType = block?.blockType ?: SectionLayout.UNKNOWN,
        blockIsEmpty = block?.items?.isEmpty() ?: true,
    )
}

/**
 * The checks run in a fixed order. A PLAYLIST entity type wins over any screen name, so a playlist
 * link whose inner object is a Screen named "search" still gives PLAYLIST. Any other screen name
 * or inner type gives null.
 */
fun ContentItem.Link.toListType(): MainTab? {
    val hasScreen = this.entityType == ContentKind.PLAYLIST
    val isSearch = (this.innerObject as? Screen)?.name == "search"
    val isDownloads = (this.innerObject as? Screen)?.name == "downloads"
    return when {
        hasScreen -> MainTab.PLAYLIST
        isSearch -> MainTab.SEARCH
        isDownloads -> MainTab.DOWNLOADS
        else -> null
    }
}

/**
 * Takes milliseconds, and integer division drops the remainder. Example: 3_725_000 ms is 3725 s,
 * which is 1 h, 2 min and 5 s, so the result is "1:02:05". Below one hour the hour part is left
 * out and minutes are not padded, so 65_000 gives "1:05".
 */
fun Long.formatDuration(): String {
    val totalSeconds = this / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    return when {
        hours > 0 -> "$hours:${"%02d".format(minutes)}:${"%02d".format(seconds)}"
        else -> "$minutes:${"%02d".format(seconds)}"
    }
}

/**
 * Flattens blocks into one list of layout rows, in input order. Carousel and TileCarousel blocks
 * become a single row that holds all their items. Tiles, Links, ListBlock, BigTile, ListDetail,
 * ComingSoonWidget and SmallTiles get one row per item, and any other block type gets none.
 * Example: a Tiles block with three items and hideName false yields four rows, a header and then
 * three tiles.
 */
fun List<FeedBlock>.toLocalBlocks(): List<LayoutItem> {
    val localBlocks = mutableListOf<LayoutItem>()
    this.forEach { block ->
        val items =
            when (block) {
                is FeedBlock.Carousel -> listOf(LayoutItem.CarouselItem(block.id, block.items))
                is FeedBlock.Tiles -> block.items.map { LayoutItem.TileItem(it.item.id, it) }
                is FeedBlock.Links -> block.items.filterIsInstance<StatefulItem.StatefulLink>().map {
                    // Links and ComingSoonWidget blocks keep only StatefulLink items, so any other
                    // item kind in them produces no row.
                    LayoutItem.LinkItem(it.item.id, it)
                }
                is FeedBlock.ListBlock -> block.items.map { LayoutItem.ListItem(it.item.id, it) }
                is FeedBlock.BigTile -> block.items.map { LayoutItem.BigTileItem(it.item.id, it) }
                is FeedBlock.TileCarousel -> listOf(LayoutItem.TileCarouselItem(block.id, block.items))
                is FeedBlock.ListDetail -> block.items.map { LayoutItem.ListDetailItem(it.item.id, it) }
                is FeedBlock.ComingSoonWidget -> block.items.filterIsInstance<StatefulItem.StatefulLink>().map {
                    LayoutItem.ComingSoonItem(it.item.id, it)
                }
                is FeedBlock.SmallTiles -> {
                    // Only podcasts count here. With none, a single Empty row with itemId -1 is
                    // emitted. It carries the first of noItemsLinks, which is null when that list
                    // is null or empty.
                    val items = block.items.filterIsInstance<StatefulItem.StatefulPodcast>()
                    when {
                        items.isEmpty() -> {
                            listOf(
                                LayoutItem.WeldaLinItem(
                                    itemId = -1,
                                    LayoutItem.WeldaLinItem.WeldaLinPayload(
                                        statefulPodcast = null,
                                        noItemLink = block.noItemsLinks?.firstOrNull(),
                                    ),
                                    viewType = LayoutItem.WeldaLinItem.WeldaLinViewType.Empty,
                                ),
                            )
                        }

                        else -> {
                            items.map {
                                LayoutItem.WeldaLinItem(
                                    it.item.id,
                                    LayoutItem.WeldaLinItem.WeldaLinPayload(
                                        statefulPodcast = it,
                                        null,
                                    ),
                                    viewType = LayoutItem.WeldaLinItem.WeldaLinViewType.Default,
                                )
                            }
                        }
                    }
                }
                else -> emptyList()
            }
        // A header row goes first unless the block hides its name or is NoBlock. blockIsEmpty is
        // taken from the block's raw items, not from the rows built above. A Links block holding
        // only episodes therefore gets a header with blockIsEmpty false but no item rows.
        val finalItems =
            when {
                !block.meta.hideName && block !is FeedBlock.NoBlock -> {
                    val blockMeta =
                        BlockInfo(
                            id = block.id,
                            name = block.name,
                            detailStyle = block.detailStyle,
                            query = null,
                            title = block.title,
                            description = block.description,
                            imageUrl = block.imageUrl,
                            blockType = block.blockType,
                            blockIsEmpty = block.items.isNullOrEmpty(),
                        )
                    listOf(LayoutItem.HeaderItem(block.id, blockMeta)) + items
                }

                else -> items
            }
        localBlocks.addAll(finalItems)
    }
    return localBlocks
}

/**
 * Converts each response in order. Unsupported entries become ContentItem.Empty and are then
 * dropped by the filter, so the result can be shorter than the input but never reorders it.
 */
fun List<ItemResponse>.toItems(): List<ContentItem> =
    map { item ->
        when (item) {
            is ItemResponse.EpisodeResponse -> item.toEpisode()
            is ItemResponse.PodcastResponse -> item.toPodcast()
            is ItemResponse.LinkResponse -> item.toLinkItem()
            // The EMPTY marker only exists to be removed by the filterNot below.
            ItemResponse.Unsupported -> ContentItem.Empty.EMPTY
        }
    }.filterNot { it is ContentItem.Empty }

/**
 * Copies the podcast response. Tags and authors are mapped one for one, and a null reviewArticle
 * stays null. The review's author is read without a null check, so every review that is present
 * gets an Author. The podcastType when has no else branch, so a new PodcastFormat constant must be
 * added here.
 */
fun ItemResponse.PodcastResponse.toPodcast(): ContentItem.Podcast =
    ContentItem.Podcast(
        id = this.id,
        url = this.url,
        title = this.title,
        dateUpdated = this.dateUpdated,
        dateAdded = this.dateAdded,
        imageUrl = this.imageUrl,
        category = this.category,
        summary = this.summary,
        tags = this.tags.map { Tag(it.term, it.scheme, it.label) },
        episodeCount = this.episodeCount,
        publisher = this.publisher,
        languageCode = this.languageCode,
        authors = this.authors.map { Author(it.name, it.email, it.description, it.image) },
        shortReview = this.shortReview,
        longReview = this.longReview,
        summaryHtml = this.summaryHtml,
        sponsoredType = providerFor(this.sponsoredType),
        shareUrl = this.shareUrl,
        shareText = this.shareText,
        podcastType =
            when (this.podcastType) {
                PodcastFormat.SERIAL -> ShowType.SERIAL
                PodcastFormat.EPISODIC -> ShowType.EPISODIC
                PodcastFormat.UNKNOWN -> ShowType.UNKNOWN
            },
        enableSerialFunctions = this.enableSerialFunctions,
        hasNewEpisodes = this.hasNewEpisodes,
        reviewArticle =
            this.reviewArticle?.let { response ->
                ReviewArticle(
                    label = response.label,
                    labelHtml = response.labelHtml,
                    headline = response.headline,
                    contentHtml = response.contentHtml,
                    contentPreview = response.contentPreview,
                    author =
                        response.author.let {
                            Author(
                                name = it.name,
                                email = it.email,
                                description = it.description,
                                image = it.image,
                            )
                        },
                )
            },
    )

/**
 * Gives only the language name, computed the same way as displayLanguage for episodes.
 */
fun ContentItem.Podcast.getPodcastDescription(): String = languageName(languageCode)

/**
 * The nested audio's duration in seconds becomes a Duration through .seconds. Related episodes
 * each keep their own converted audio, and a null list stays null. The paywall is copied when
 * present.
 */
fun ItemResponse.EpisodeResponse.toEpisode(): ContentItem.Episode =
    ContentItem.Episode(
        id = this.id,
        title = this.title,
        guid = this.guid,
        dateAdded = this.dateAdded,
        podcastId = this.podcastId,
        podcastImage = this.podcastImage,
        podcastTitle = this.podcastTitle,
        datePublished = this.datePublished,
        summary = this.summary,
        imageUrl = this.imageUrl,
        audio = this.audio.episodeAudio.toEpisodeAudio(),
        sponsoredType = providerFor(this.sponsoredType),
        relatedEpisodes = this.relatedEpisodes?.map {
            RelatedEpisode(it.id, it.title, it.audio.episodeAudio.toEpisodeAudio(), it.imageUrl)
        },
        paywall = this.paywall?.let { Paywall(it.url, it.audio) },
        shareUrl = this.shareUrl,
        shareText = this.shareText,
        languageCode = this.languageCode,
        shortReview = this.shortReview,
        longReview = this.longReview,
        descriptionHtml = this.descriptionHtml,
    )

/**
 * Converts to the stored form. The audio duration is cut to whole seconds, so 90.7 s is stored as
 * 90. relatedEpisodes is not stored, so reading the entity back through EpisodeEntity.toEpisode
 * gives null related episodes. The sponsoredType when pairs constants by identical names and has
 * no else branch.
 */
fun ContentItem.Episode.toDomainEpisode(): EpisodeEntity =
    EpisodeEntity(
        id = id,
        title = title,
        guid = guid,
        dateAdded = dateAdded,
        datePublished = datePublished,
        podcastId = podcastId,
        podcastImage = podcastImage,
        podcastTitle = podcastTitle,
        imageUrl = imageUrl,
        summary = summary,
        sponsoredType =
            when (sponsoredType) {
                StreamProvider.UNKNOWN -> SponsoredType.UNKNOWN
                StreamProvider.NONE -> SponsoredType.NONE
                StreamProvider.XTR -> SponsoredType.XTR
                StreamProvider.DS -> SponsoredType.DS
                StreamProvider.DS_PARTNERS -> SponsoredType.DS_PARTNERS
            },
        paywall = paywall?.let { PaywallEntity(it.url, it.audio) },
        episodeAudio = EpisodeAudioEntity(audio.url, audio.duration.inWholeSeconds.toInt()),
        shareUrl = shareUrl,
        shareText = shareText,
        languageCode = languageCode,
        shortReview = shortReview,
        longReview = longReview,
        descriptionHtml = descriptionHtml,
    )

/**
 * Goes from the response straight to the stored entity without building a ContentItem. The raw
 * sponsoredType value goes through SponsoredTypeMapper.fromValue, and the audio duration is passed
 * through unchanged.
 */
fun ItemResponse.EpisodeResponse.toDomainEpisode(): EpisodeEntity =
    EpisodeEntity(
        id = id,
        title = title,
        guid = guid,
        dateAdded = dateAdded,
        datePublished = datePublished,
        podcastId = podcastId,
        podcastImage = podcastImage,
        podcastTitle = podcastTitle,
        imageUrl = imageUrl,
        summary = summary,
        sponsoredType = SponsoredTypeMapper.fromValue(sponsoredType),
        paywall = paywall?.let { PaywallEntity(it.url, it.audio) },
        episodeAudio = audio.episodeAudio.let { EpisodeAudioEntity(it.url, it.duration) },
        shareUrl = shareUrl,
        shareText = shareText,
        languageCode = languageCode,
        shortReview = shortReview,
        longReview = longReview,
        descriptionHtml = descriptionHtml,
    )

/**
 * Computed again on each read; nothing is cached.
 */
val ContentItem.Episode.displayLanguage: String get() = languageName(languageCode)

/**
 * Builds a link along with its optional widget and inner object. A ComingSoon widget response
 * becomes HomeBlock.ComingSoon. An inner episode is wrapped as a StatefulEpisode, screens and
 * blocks are converted, and a playlist is built in place. Any other inner type, or none, leaves
 * innerObject null. entityType is mapped by identical names with no else branch.
 */
fun ItemResponse.LinkResponse.toLinkItem(): ContentItem.Link {
    val widgetValue =
        this.widget?.let { widget ->
            when (widget) {
                is WidgetResponse.ComingSoonWidgetResponse -> {
                    HomeBlock.ComingSoon(
                        widget.flag,
                        widget.headline,
                        widget.description,
                        widget.listenNow,
                    )
                }
            }
        }
    // toFeedBlock can itself call toLinkItem for the block's items, so links and blocks convert
    // each other recursively as deep as the response nests them.
    val value =
        this.innerObject?.let { value ->
            when (value) {
                is ItemResponse.EpisodeResponse -> {
                    value.toEpisode().toEpisodeItem()
                }
                is ScreenResponse -> value.toScreen()
                is BlockResponse -> value.toFeedBlock()
                is PlaylistEntityResponse -> {
                    // A null playlist name gives an empty title, and a null or unmapped
                    // playlistType gives FeedKind.Unknown.
                    Playlist(
                        id = value.id,
                        title = value.name ?: "",
                        isReadOnly = value.isReadOnly,
                        episodeIds = value.playlistEpisodeIds,
                        playlistType =
                            value.playlistType
                                ?.toLocalShelfKind() ?: FeedKind.Unknown,
                    )
                }
                else -> null
            }
        }
    return ContentItem.Link(
        id = this.id,
        title = this.title,
        url = this.url,
        endpoint = this.endpoint,
        entityId = this.entityId,
        entityType = when (this.entityType) {
            EntityType.EPISODE -> ContentKind.EPISODE
            EntityType.SCREEN -> ContentKind.SCREEN
            EntityType.BLOCK -> ContentKind.BLOCK
            EntityType.PLAYLIST -> ContentKind.PLAYLIST
            EntityType.UNKNOWN -> ContentKind.UNKNOWN
            EntityType.PODCAST -> ContentKind.PODCAST
        },
        assetName = this.assetName,
        helpText = this.helpText,
        widget = widgetValue,
        innerObject = value,
    )
}

fun ContentItem.Episode.toEpisodeItem(): StatefulItem.StatefulEpisode = StatefulItem.StatefulEpisode(this)

/**
 * Wraps each item kind in its stateful form, and links always start with shouldAutoSelect false.
 * On the toListItems path, Empty never arrives, because toItems has already filtered it out.
 */
fun ContentItem.toListItem(): StatefulItem =
    when (this) {
        is ContentItem.Episode -> StatefulItem.StatefulEpisode(this)
        is ContentItem.Podcast -> StatefulItem.StatefulPodcast(this)
        is ContentItem.Link -> StatefulItem.StatefulLink(this, shouldAutoSelect = false)
        is ContentItem.Empty -> StatefulItem.StatefulUnknown(this)
    }

/**
 * Returns new blocks and leaves the input list untouched. Each episode's timeLeft is replaced by
 * the map entry for its id, and episodes missing from the map get null, overwriting any earlier
 * value. Example: with map {7 to progress with timeLeft 30}, episode 7 gets 30 and episode 8 gets
 * null. Other items pass through as they are.
 */
fun List<FeedBlock>.applyProgress(progressMap: Map<Int, EpisodeProgress>): List<FeedBlock> =
    map { block ->
        val items =
            block.items.map { item ->
                if (item is StatefulItem.StatefulEpisode) {
                    item.copy(timeLeft = progressMap[item.item.id]?.timeLeft)
                } else {
                    item
                }
            }
        // Each block type is copied with its new items. NoBlock is returned unchanged, so its
        // items are never updated.
        when (block) {
            is FeedBlock.Carousel -> block.copy(items = items)
            is FeedBlock.Tiles -> block.copy(items = items)
            is FeedBlock.Links -> block.copy(items = items)
            is FeedBlock.ListBlock -> block.copy(items = items)
            is FeedBlock.BigTile -> block.copy(items = items)
            is FeedBlock.TileCarousel -> block.copy(items = items)
            is FeedBlock.ListDetail -> block.copy(items = items)
            is FeedBlock.PlaylistDetail -> block.copy(items = items)
            is FeedBlock.ComingSoonWidget -> block.copy(items = items)
            is FeedBlock.SmallTiles -> block.copy(items = items)
            is FeedBlock.NoBlock -> block
        }
    }

// Keeps a single element as is and turns several elements into a list.
@Suppress("UNCHECKED_CAST")
fun addToInlineList(holder: Any?, element: Any?): Any? =
    when (holder) {
        // An empty holder becomes the element itself, with no list allocated. Example: (null, a)
        // gives a, (a, b) gives [a, b], and ([a, b], c) gives the same list object holding [a, b,
        // c]. Callers must store the returned value, because the holder's type changes.
        null -> element
        is ArrayList<*> -> {
            (holder as ArrayList<Any?>).add(element)
            holder
        }
        else -> {
            val list = ArrayList<Any?>(4)
            list.add(holder)
            list.add(element)
            list
        }
    }

/**
 * The soft keyboard is only requested when the view actually takes focus. SHOW_IMPLICIT marks the
 * request as not explicitly asked for by the user.
 */
fun View.showKeyboard() {
    if (requestFocus()) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}

fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses this view's window token. The view must be attached for the window to be found.
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

// Runs the block in the caller's thread and hands its outcome to the completion.
fun <R, T> (suspend R.() -> T).startDirectly(receiver: R, completion: Continuation<T>) {
    val value =
        try {
            // Runs the block in the current thread up to its first suspension. When it finishes
            // without suspending, its value is returned here.
            startCoroutineUninterceptedOrReturn(receiver, completion)
        } catch (e: Throwable) {
            // A throw before the first suspension goes to the completion instead of the caller.
            // The return keeps the completion from being resumed a second time below.
            completion.resumeWithException(e)
            return
        }
    // When the block suspended, it resumes the completion itself later, so nothing is done here.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        completion.resume(value as T)
    }
}

/**
 * Runs the block with this scope coroutine as its completion and tries to finish the coroutine
 * with the result right away. It returns the unboxed value, throws the failure's cause, or returns
 * COROUTINE_SUSPENDED when the block suspended or child jobs are still running.
 */
fun <T, R> ScopeCoroutine<in T>.startDirectlyOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    val result =
        try {
            block.startCoroutineUninterceptedOrReturn(receiver, this)
        } catch (e: Throwable) {
            // The throw is wrapped instead of rethrown, so a failure goes through
            // makeCompletingOnce like any other result and completes the job.
            CompletedExceptionally(e)
        }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // The coroutine cannot finish until its children do, so the caller suspends and is resumed
    // once they complete.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}

/**
 * transform is checked first and overrides the type checks. Nulls and CharSequences are appended
 * directly, and Appendable appends null as the text "null". Chars use the Char overload, and
 * everything else uses toString.
 */
fun <T> Appendable.appendItem(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        element == null || element is CharSequence -> append(element as CharSequence?)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

/**
 * Joins the formatted publish date and the audio length with a bullet between them.
 */
fun ContentItem.Episode.formatEpisodeSubtitle(context: Context): String =
    "${DateFormatter.format(datePublished)} \u2022 ${audio.duration.formatPretty(context)}"

/**
 * Builds the help target's rectangle in screen coordinates, shifted up by topOffset. Example: a
 * view at (100, 300) sized 80×50 with topOffset 24 gives left 100, top 276, right 180, bottom 326.
 * The view must be laid out, or its width and height are 0.
 */
fun createTabHelpTarget(tabView: View, topOffset: Int, helpText: String, type: Int): HowToConfig {
    val location = IntArray(2)
    tabView.getLocationOnScreen(location)
    val left = location[0].toFloat()
    val top = location[1].toFloat() - topOffset
    val bottom = tabView.height + top
    val right = tabView.width + left
    return HowToConfig(helpText, type, RectF(left, top, right, bottom))
}

suspend fun delayFor(timeMillis: Long) {
    // Zero or negative delays return at once without suspending or checking cancellation.
    if (timeMillis <= 0L) return
    suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
        val cont = CancellableContinuationImpl<Unit>(uCont.intercepted(), 1)
        // Ties the continuation to the caller's job, so cancelling that job resumes this wait with
        // a cancellation exception.
        cont.initCancellability()
        // Long.MAX_VALUE means waiting forever, so nothing is scheduled
        if (timeMillis < Long.MAX_VALUE) {
            // Resumes the continuation after timeMillis, using the delay support of the context's
            // dispatcher.
            delayHandlerOf(cont.context).scheduleResumeAfterDelay(timeMillis, cont)
        }
        // Returns COROUTINE_SUSPENDED while the wait is pending. If the continuation was already
        // cancelled, it throws instead.
        cont.getResult()
    }
}

/**
 * episodeCount both picks the plural form and fills its placeholder, so a count of 1 and a count
 * of 5 can use different wordings.
 */
fun ContentItem.Podcast.formatEpisodeCount(context: Context): String =
    context.resources.getQuantityString(R.plurals.episodes_counted, episodeCount, episodeCount)

/**
 * Uses the dispatcher when it implements Delay, and falls back to DefaultDelay otherwise.
 */
fun delayHandlerOf(context: CoroutineContext): Delay = context[ContinuationInterceptor] as? Delay ?: DefaultDelay

@Suppress("UNCHECKED_CAST")
fun <T> Result<T>.unwrapResult(): T {
    // A Failure rethrows its stored error, so callers get either the data or an exception, never a
    // wrapper.
    if (this is Result.Failure) throw error
    return (this as Result.Success<T>).data
}

// Checks the first 16 code points of at most 64 bytes for control characters.
fun Buffer.isProbablyUtf8(): Boolean {
    try {
        val prefix = Buffer()
        // Copies at most 64 bytes into a separate buffer, so the checked buffer keeps all its
        // bytes for later reads.
        this.copyTo(prefix, 0L, minOf(this.size, 64L))
        for (i in 0 until 16) {
            // Shorter content ends the loop early, and anything read so far without a control
            // character counts as text.
            if (prefix.exhausted()) break
            val codePoint = prefix.readUtf8CodePoint()
            // Tabs and newlines pass because they count as whitespace, while a NUL byte makes the
            // result false.
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        return true
    } catch (e: EOFException) {
        return false
    }
}

/**
 * Only a Retrofit HttpException carrying status 401 counts. Other HTTP codes and other exception
 * types give false.
 */
fun Exception.isUnauthorized(): Boolean = this is HttpException && this.code() == 401

/**
 * Episodes always get a prefix in link color. Podcasts get one only when they are serial;
 * otherwise the plain title is returned. Links return their title and Empty returns an empty
 * string. The color is resolved before the type is checked, even in cases that do not use it.
 */
fun ContentItem.buildItemTitle(context: Context): CharSequence {
    val linkColor = context.getColorFromAttr(R.attr.primaryLinkColor)
    return when (this) {
        is ContentItem.Episode -> {
            val prefix = context.getString(R.string.prefix_episode)
            val builder = SpannableStringBuilder()
            val span = ForegroundColorSpan(linkColor)
            val start = builder.length
            builder.append(prefix)
            // The span covers only the prefix, from 0 to its length. With an exclusive end, the
            // space and title appended after it stay uncolored.
            builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(" ")
            builder.append(title)
            // Copies into an immutable SpannedString, so later changes to the builder cannot reach
            // the returned title.
            SpannedString(builder)
        }
        is ContentItem.Podcast -> {
            if (podcastType == ShowType.SERIAL) {
                val prefix = context.getString(R.string.prefix_podcast_serial)
                val builder = SpannableStringBuilder()
                val span = ForegroundColorSpan(linkColor)
                val start = builder.length
                builder.append(prefix)
                builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.append(" ")
                builder.append(title)
                SpannedString(builder)
            } else {
                title
            }
        }
        is ContentItem.Link -> title
        is ContentItem.Empty -> ""
    }
}

/** The key an episode goes by in selections and downloads: its id. */
fun ContentItem.describeItem(): String = if (this is ContentItem.Episode) id.toString() else "unknown"

/**
 * Maps each block response to the matching block type. Items go through toListItems, which drops
 * unsupported items and wraps the rest. detailStyle and blockType are converted by the shared
 * mappers, and meta keeps only hideName. SmallTiles also converts its noItemsLinks, and a null
 * list stays null.
 */
fun BlockResponse.toFeedBlock(): FeedBlock =
    when (this) {
        is BlockResponse.CarouselResponse -> FeedBlock.Carousel(
            id, name, detailStyle.toLocalTileMode(), BlockMeta(meta.hideName), items.toListItems(),
            isUserDriven, title, description, imageUrl, blockType.toLocalLayout(),
        )
        is BlockResponse.TilesResponse -> FeedBlock.Tiles(
            id, name, detailStyle.toLocalTileMode(), BlockMeta(meta.hideName), items.toListItems(),
            isUserDriven, title, description, imageUrl, blockType.toLocalLayout(),
        )
        // links that carry a widget are that widget's block
        is BlockResponse.LinksResponse -> if (items.orEmpty().any { it is ItemResponse.LinkResponse && it.widget != null }) FeedBlock.ComingSoonWidget(
            id, name, detailStyle.toLocalTileMode(), BlockMeta(meta.hideName), items.toListItems(),
            isUserDriven, title, description, imageUrl, blockType.toLocalLayout(),
        ) else FeedBlock.Links(
            id, name, detailStyle.toLocalTileMode(), BlockMeta(meta.hideName), items.toListItems(),
            isUserDriven, title, description, imageUrl, blockType.toLocalLayout(),
        )
        is BlockResponse.ListResponse -> FeedBlock.ListBlock(
            id, name, detailStyle.toLocalTileMode(), BlockMeta(meta.hideName), items.toListItems(),
            isUserDriven, title, description, imageUrl, blockType.toLocalLayout(),
        )
        is BlockResponse.BigTileResponse -> FeedBlock.BigTile(
            id, name, detailStyle.toLocalTileMode(), BlockMeta(meta.hideName), items.toListItems(),
            isUserDriven, title, description, imageUrl, blockType.toLocalLayout(),
        )
        is BlockResponse.TileCarouselResponse -> FeedBlock.TileCarousel(
            id, name, detailStyle.toLocalTileMode(), BlockMeta(meta.hideName), items.toListItems(),
            isUserDriven, title, description, imageUrl, blockType.toLocalLayout(),
        )
        is BlockResponse.ListDetailResponse -> FeedBlock.ListDetail(
            id, name, detailStyle.toLocalTileMode(), BlockMeta(meta.hideName), items.toListItems(),
            isUserDriven, title, description, imageUrl, blockType.toLocalLayout(),
        )
        is BlockResponse.SmallTilesResponse -> FeedBlock.SmallTiles(
            id, name, detailStyle.toLocalTileMode(), BlockMeta(meta.hideName), items.toListItems(),
            isUserDriven, title, description, imageUrl, blockType.toLocalLayout(),
            noItemsLinks?.map { it.toLinkItem() },
        )
        // The fallback response maps to NoBlock, which toLocalBlocks gives no header and no rows.
        BlockResponse.FallbackResponse -> FeedBlock.NoBlock
    }

/**
 * A null item list is treated as empty before converting.
 */
private fun List<ItemResponse>?.toListItems(): List<StatefulItem> = orEmpty().toItems().map { it.toListItem() }

/**
 * A null type gives ContentKind.SCREEN. Otherwise the type is matched by name through valueOf,
 * which throws if ContentKind has no constant with that name.
 */
fun ScreenResponse.toScreen(): Screen =
    Screen(id, name, label, assetName, isUserDriven, type?.let { ContentKind.valueOf(it.name) } ?: ContentKind.SCREEN)

/**
 * Rebuilds an episode from storage. The stored whole seconds become a Duration, relatedEpisodes is
 * always null, and the raw sponsored value goes through providerFor.
 */
fun EpisodeEntity.toEpisode(): ContentItem.Episode =
    ContentItem.Episode(
        id = id,
        guid = guid,
        title = title,
        dateAdded = dateAdded,
        datePublished = datePublished,
        podcastId = podcastId,
        podcastImage = podcastImage,
        podcastTitle = podcastTitle,
        imageUrl = imageUrl,
        summary = summary,
        sponsoredType = providerFor(sponsoredType.value),
        audio = EpisodeAudio(episodeAudio.url, episodeAudio.duration.seconds),
        relatedEpisodes = null,
        paywall = paywall?.let { Paywall(it.url, it.audio) },
        shareUrl = shareUrl,
        shareText = shareText,
        languageCode = languageCode,
        shortReview = shortReview,
        longReview = longReview,
        descriptionHtml = descriptionHtml,
    )

/**
 * Maps the playlist type by identical names, with no else branch, so a new PlaylistType constant
 * needs a branch here.
 */
fun PlaylistEntity.toPlaylist(): Playlist =
    Playlist(
        id = id,
        title = title,
        isReadOnly = isReadOnly,
        playlistType = when (playlistType) {
            PlaylistType.Starred -> FeedKind.Starred
            PlaylistType.Timeline -> FeedKind.Timeline
            PlaylistType.Custom -> FeedKind.Custom
            PlaylistType.Unknown -> FeedKind.Unknown
        },
    )

/**
 * The response duration counts seconds and becomes a Duration.
 */
private fun EpisodeAudioResponse.toEpisodeAudio() = EpisodeAudio(url, duration.seconds)

// The language's name in Dutch, "" without a language
private fun languageName(languageCode: String?): String =
    languageCode?.let { Locale(it).getDisplayLanguage(Locale("nl", "NL")) }.orEmpty()

/** Media ids of the player's items: an episode's id as text. */
object MediaIds {
    // Returns null for text that is not a whole number or lies outside the Int range. Example:
    // "42" gives 42, and "abc" gives null.
    fun parseId(mediaId: String): Int? = mediaId.toIntOrNull()
}

/** The player's queue of one item. */
fun MediaMetadataCompat.toQueue(): List<MediaMetadataCompat> = listOf(this)

/** A position in seconds as the player's milliseconds. */
fun Int.toPositionMs(): Long = this * 1000L

/**
 * Buffering and connecting both show as BUFFERING. Stopped, error and every other platform state
 * become NONE.
 */
fun PlaybackStateCompat.toPlaybackState(): PlaybackState =
    when (state) {
        PlaybackStateCompat.STATE_PLAYING -> PlaybackState.PLAYING
        PlaybackStateCompat.STATE_PAUSED -> PlaybackState.PAUSED
        PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_CONNECTING -> PlaybackState.BUFFERING
        else -> PlaybackState.NONE
    }
