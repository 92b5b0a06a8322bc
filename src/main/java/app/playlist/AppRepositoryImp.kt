/*
 * Implements AppRepository by pulling one bootstrap response from ApiService and splitting it into
 * stores. Tab links go to LinkDao as LinkEntity rows, while screen labels and the help URL go to
 * ScreenConfigStore. getTabs reads the rows back as ContentItem.Link, so the enum mappings in both
 * directions must be kept in step. isBootstrapped checks what fetchAndStoreBootstrap writes: four
 * label fields, the Urls record and at least one stored tab.
 */
package app.playlist

import api.ApiService
import app.dao.LinkDao
import app.feed.ContentItem
import app.feed.FeedBlock
import app.feed.Screen
import app.model.LayoutStyle
import app.model.LinkEntity
import app.model.LinkTargetType
import app.model.ViewStyle
import audio.mapping.toLinkItem
import nl.selsaren.galnolia.data.local.ContentKind
import nl.selsaren.galnolia.data.local.ScreenLabels
import nl.selsaren.galnolia.data.local.SectionLayout
import nl.selsaren.galnolia.data.local.LayoutType
import nl.selsaren.galnolia.data.local.Urls

class AppRepositoryImp(
    private val api: ApiService,
    private val linkDao: LinkDao,
    private val labelRepo: ScreenConfigStore
) : AppRepository {

    /**
     * Returns false at the first missing piece, and the label and URL checks run before getTabs
     * reads every link row. Only searchDisclaimer, searchCategoryLabel and both timeline swipe
     * labels are required; landingDescription, landingButton, enterEmailDisclaimer and
     * timelineSortList are not checked.
     */
    override suspend fun isBootstrapped(): Boolean {
        val labels = labelRepo.getScreenLabels()
        val hasLabels = labels != null &&
                labels.searchDisclaimer != null &&
                labels.searchCategoryLabel != null &&
                labels.timelineSwipeLeft != null &&
                labels.timelineSwipeRight != null

        if (!hasLabels) {
            return false
        }

        val urls = labelRepo.getUrls()
        val hasUrls = urls != null

        if (!hasUrls) {
            return false
        }

        // A non-empty tab list is the last requirement, so stored labels and URLs alone don't
        // count as bootstrapped.
        val tabs = getTabs()
        if (tabs.isEmpty()) {
            return false
        }

        return true
    }

    @Suppress("LongMethod")
    override suspend fun fetchAndStoreBootstrap() {
        val response = api.getBootstrap()

        // 1. Store Tabs & Links
        if (response.tabs.isNullOrEmpty()) {
            // Thrown before anything is written, so a response with null or empty tabs leaves
            // existing links, labels and URLs untouched.
            throw Exception("Missing mandatory tabs")
        }

        // Each tab is converted with toLinkItem, then flattened into a LinkEntity. entityName is
        // the Screen's name when innerObject is a Screen, and an empty string otherwise.
        val models = response.tabs.map { it.toLinkItem() }
        val links = models.map { link ->
            val screen = link.innerObject as? Screen

            LinkEntity(
                id = link.id,
                title = link.title,
                url = link.url,
                endpoint = link.endpoint,
                entityType = when (link.entityType) {
                    // This when is an exhaustive expression over the enum, so a new ContentKind
                    // won't compile until it is mapped here and reversed in getTabs.
                    ContentKind.PODCAST -> LinkTargetType.PODCAST
                    ContentKind.EPISODE -> LinkTargetType.EPISODE
                    ContentKind.SCREEN -> LinkTargetType.SCREEN
                    ContentKind.BLOCK -> LinkTargetType.BLOCK
                    ContentKind.PLAYLIST -> LinkTargetType.PLAYLIST
                    ContentKind.UNKNOWN -> LinkTargetType.UNKNOWN
                },
                entityId = link.entityId,
                assetName = link.assetName,
                entityName = screen?.name ?: "",
                blockType = (link.innerObject as? FeedBlock)?.let { block ->
                    when (block.blockType) {
                        // blockType and detailStyle are filled only when innerObject is a
                        // FeedBlock. A FeedBlock with a null blockType also yields null, the same
                        // as a tab without a FeedBlock.
                        SectionLayout.CAROUSEL -> LayoutStyle.CAROUSEL
                        SectionLayout.TILES -> LayoutStyle.TILES
                        SectionLayout.LINKS -> LayoutStyle.LINKS
                        SectionLayout.LIST -> LayoutStyle.LIST
                        SectionLayout.BIG_TILE -> LayoutStyle.BIG_TILE
                        SectionLayout.TILE_CAROUSEL -> LayoutStyle.TILE_CAROUSEL
                        SectionLayout.LIST_DETAIL -> LayoutStyle.LIST_DETAIL
                        SectionLayout.SMALL_TILES -> LayoutStyle.SMALL_TILES
                        SectionLayout.UNKNOWN -> LayoutStyle.UNKNOWN
                        null -> null
                    }
                },
                detailStyle = (link.innerObject as? FeedBlock)?.let { block ->
                    when (block.detailStyle) {
                        LayoutType.TILES -> ViewStyle.TILES
                        LayoutType.LIST -> ViewStyle.LIST
                        LayoutType.UNKNOWN -> ViewStyle.UNKNOWN
                        null -> null
                    }
                },
                helpText = link.helpText,
            )
        }

        linkDao.run {
            deleteAll(links)
        }

        // 2. Store Labels
        val labels = ScreenLabels(
            landingDescription = response.labels.splashScreen.labels.textLabel,
            landingButton = response.labels.splashScreen.labels.buttonLabel,
            enterEmailDisclaimer = response.labels.enterEmailScreen.disclaimer,
            searchDisclaimer = response.labels.searchScreen.disclaimer,
            searchCategoryLabel = response.labels.searchScreen.categoryLabel,
            timelineSwipeLeft = response.labels.timelineScreen.swipeLeft,
            timelineSwipeRight = response.labels.timelineScreen.swipeRight,
            timelineSortList = response.labels.timelineScreen.sortList
        )
        // These are the label fields isBootstrapped later checks, together with the Urls record
        // saved next.
        labelRepo.saveScreenLabels(labels)

        // 3. Store Urls
        val urls = Urls(
            help = response.helpUrl
        )
        labelRepo.saveUrls(urls)
    }

    override suspend fun getTabs(): List<ContentItem.Link> {
        // Every stored row becomes a tab, in the order LinkDao.getAll returns them. widget is
        // always null, and blockType and detailStyle are not carried onto the item.
        return linkDao.getAll().map { entity ->
            ContentItem.Link(
                id = entity.id,
                title = entity.title,
                url = entity.url,
                endpoint = entity.endpoint,
                entityType = when (entity.entityType) {
                    LinkTargetType.PODCAST -> ContentKind.PODCAST
                    LinkTargetType.EPISODE -> ContentKind.EPISODE
                    LinkTargetType.SCREEN -> ContentKind.SCREEN
                    LinkTargetType.BLOCK -> ContentKind.BLOCK
                    LinkTargetType.PLAYLIST -> ContentKind.PLAYLIST
                    LinkTargetType.UNKNOWN -> ContentKind.UNKNOWN
                },
                entityId = entity.entityId,
                assetName = entity.assetName,
                widget = null,
                helpText = entity.helpText,
                innerObject = if (entity.entityType == LinkTargetType.SCREEN) {
                    // Only SCREEN rows get an innerObject, rebuilt from the stored entityName and
                    // assetName, each of which becomes an empty string when null. id is fixed at
                    // -1, label is empty and isUserDriven is false.
                    Screen(
                        id = -1,
                        name = entity.entityName ?: "",
                        label = "",
                        assetName = entity.assetName ?: "",
                        isUserDriven = false
                    )
                } else null
            )
        }
    }
}
