/*
 * Builds the Moshi instance through a small Koin application that pairs MoshiFactory with an
 * ErrorTracker, then parses backend-shaped JSON into the response types. The tracker collects
 * every throwable into a list. Each test reads one payload and checks its fields, the parsed
 * dates, the classes chosen by content_type, entity_type and block_type, and what ended up in the
 * tracked list. JUnit makes a new instance per test, so each test gets its own list and Moshi.
 */
package nl.selsaren.galnolia.modules

import com.squareup.moshi.Moshi
import errors.ErrorTracker
import nl.selsaren.galnolia.data.response.ErrorResponse
import nl.selsaren.galnolia.data.response.common.BlockResponse
import nl.selsaren.galnolia.data.response.common.BootstrapResponse
import nl.selsaren.galnolia.data.response.common.ContentKind
import nl.selsaren.galnolia.data.response.common.FeedType
import nl.selsaren.galnolia.data.response.common.ItemResponse
import nl.selsaren.galnolia.data.response.common.LayoutType
import nl.selsaren.galnolia.data.response.common.PlaylistEntityResponse
import nl.selsaren.galnolia.data.response.common.PlaylistWithEpisodesResponse
import nl.selsaren.galnolia.data.response.common.PodcastFormat
import nl.selsaren.galnolia.data.response.common.PodcastResponse
import nl.selsaren.galnolia.data.response.common.ScreenDetailsResponse
import nl.selsaren.galnolia.data.response.common.ScreenResponse
import nl.selsaren.galnolia.data.response.common.TileStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/** Backend JSON read through the Moshi that [MoshiFactory] builds. */
class MoshiFactoryTest {
    /**
     * Filled by the tracker the factory receives. The tests read it to see whether parsing
     * reported anything.
     */
    private val tracked = mutableListOf<Throwable>()
    private val moshi: Moshi = koinApplication {
        modules(module {
            single<ErrorTracker> {
                object : ErrorTracker {
                    override fun track(throwable: Throwable) {
                        tracked += throwable
                    }

                    override fun trackError(screen: analytics.Screen, message: Int) = Unit
                }
            }
            // MoshiFactory itself is the definition, so it can resolve the ErrorTracker declared
            // above from the same module.
            single(definition = MoshiFactory)
        })
    }.koin.get()

    /**
     * Reads by the raw class, so the target type can't carry generic arguments. The !! turns a
     * null result into a test failure.
     */
    private inline fun <reified T> read(json: String): T = moshi.adapter(T::class.java).fromJson(json)!!

    /**
     * An episode payload reused inside tabs, blocks, a podcast and a playlist. Its audio duration
     * is 95 and it carries a paywall object.
     */
    private val episode = """{"content_type": "episode", "id": 101, "guid": "ep-101", "title": "The first one",
        "date_added": "2021-03-02T06:00:00+01:00", "date_published": "2021-03-02T06:00:00+01:00",
        "podcast_id": 11, "podcast_image": "https://audio.example/img/11.jpg", "podcast_title": "Morning news",
        "image_url": null, "summary": "Today", "sponsored_type": 0, "related_episodes": [],
        "audio": {"episode_audio": {"url": "https://audio.example/audio/101.mp3", "duration": 95}},
        "paywall": {"url": "https://audio.example/subscribe", "audio": "https://audio.example/audio/teaser.mp3"},
        "share_url": "https://audio.example/e/101", "share_text": "Listen", "language": "nl",
        "short_review": null, "long_review": null, "description_html": "<p>Today</p>", "entity_type": "episode"}"""

    /**
     * Wraps an entity in a link. The link's entity_type decides which class the entity is read
     * into, or whether it is left out.
     */
    private fun link(entityType: String, entity: String) = """{"content_type": "link", "id": 1, "title": "Home",
        "url": null, "date_added": "2021-03-01T08:00:00Z", "date_updated": "2021-03-01T09:30:00+01:00", "endpoint": null,
        "entity_id": 1, "entity_type": "$entityType", "asset_name": null, "help_txt": "Help", "entity": $entity}"""

    @Test
    fun `bootstrap holds labels, tabs with their entities and the help url`() {
        val screen = """{"entity_type": "screen", "id": 1, "name": "home", "label": "Home", "asset_name": "home", "user_driven": false}"""
        val playlist = """{"entity_type": "playlist", "id": 7, "name": "Starred", "read_only": true,
            "episode_ids": [101, 102], "playlist_type": "starred"}"""
        val bootstrap = read<BootstrapResponse>("""{
            "labels": {
              "splash_screen": {"android": {"button_label": "Start", "text_label": "Podcasts"}},
              "enter_email_screen": {"disclaimer": "Only to sign you in"},
              "search_screen": {"category_label": "Categories", "disclaimer": "Search"},
              "timeline_screen": {"swipe_left": "Remove", "swipe_right": "Star", "sort_list": null}},
            "tabs": [${link("screen", screen)}, ${link("playlist", playlist)}, ${link("episode", episode)}],
            "help_url": "https://audio.example/help"}""")

        assertEquals("Start", bootstrap.labels.splashScreen.labels.buttonLabel)
        assertEquals("https://audio.example/help", bootstrap.helpUrl)
        // Destructuring takes the first three tabs, in the order of the JSON.
        val (home, starred, single) = bootstrap.tabs
        assertEquals(ContentKind.SCREEN, home.entityType)
        // Parsing keeps the Z offset, and toString drops seconds that are zero, giving 08:00Z.
        assertEquals("2021-03-01T08:00Z", home.dateAdded.toString())
        // 09:30+01:00 is 08:30Z, which is 1800 seconds after 08:00Z.
        assertEquals(home.dateAdded.toInstant().plusSeconds(1800), home.dateUpdated.toInstant())
        assertEquals("home", (home.innerObject as ScreenResponse).assetName)
        val entity = starred.innerObject as PlaylistEntityResponse
        assertEquals(listOf(101, 102), entity.playlistEpisodeIds)
        assertEquals(FeedType.Starred, entity.playlistType)
        assertEquals(95, (single.innerObject as ItemResponse.EpisodeResponse).audio.episodeAudio.duration)
        // A valid bootstrap must leave nothing tracked.
        assertTrue(tracked.isEmpty())
    }

    @Test
    fun `an entity of a type the app can't show is reported and left out`() {
        // A podcast entity inside a link doesn't make the whole link fail to parse.
        val link = read<ItemResponse>(link("podcast", """{"entity_type": "podcast", "id": 11, "title": "x"}"""))

        assertNull((link as ItemResponse.LinkResponse).innerObject)
        // The entity is reported exactly once, as an UnhandledEntityException.
        assertEquals(UnhandledEntityException::class.java, tracked.single().javaClass)
    }

    @Test
    fun `a screen holds each block type, and an unknown block falls back`() {
        // Nine block types in this order. poll has no class of its own and maps to
        // FallbackResponse.
        val types = listOf("carousel", "tiles", "links", "list", "big_tile", "tile_carousel", "list_detail", "small_tiles", "poll")
        // Each block holds the episode and an item whose content_type is quiz. The quiz item is
        // read as ItemResponse.Unsupported instead of failing the block.
        val blocks = types.joinToString { type ->
            """{"block_type": "$type", "id": 3, "name": "$type", "detail_style": "list", "meta": {"hide_name": true},
                "items": [$episode, {"content_type": "quiz"}], "user_driven": false, "title": "T", "description": "D",
                "image_url": "https://audio.example/img/3.jpg", "no_items_links": []}"""
        }
        val screen = read<ScreenDetailsResponse>("""{"screen": {"id": 1, "name": "home", "label": "Home",
            "asset_name": "home", "user_driven": true, "entity_type": "screen"}, "blocks": [$blocks]}""")

        assertEquals(
            listOf(
                BlockResponse.CarouselResponse::class, BlockResponse.TilesResponse::class, BlockResponse.LinksResponse::class,
                BlockResponse.ListResponse::class, BlockResponse.BigTileResponse::class, BlockResponse.TileCarouselResponse::class,
                BlockResponse.ListDetailResponse::class, BlockResponse.SmallTilesResponse::class, BlockResponse.FallbackResponse::class,
            ),
            screen.blocks.map { it::class }
        )
        // Index 7 is small_tiles. Its "list" detail_style maps to TileStyle.LIST, and its empty
        // no_items_links stays an empty list rather than null.
        val smallTiles = screen.blocks[7] as BlockResponse.SmallTilesResponse
        assertEquals(LayoutType.SMALL_TILES, smallTiles.blockType)
        assertEquals(TileStyle.LIST, smallTiles.detailStyle)
        assertEquals(emptyList<ItemResponse.LinkResponse>(), smallTiles.noItemsLinks)
        assertEquals(ItemResponse.Unsupported, smallTiles.items!![1])
        // Index 4 is big_tile, whose meta carries hide_name.
        assertTrue((screen.blocks[4] as BlockResponse.BigTileResponse).meta.hideName)
    }

    @Test
    fun `a podcast with its episodes`() {
        val podcast = read<PodcastResponse>("""{"podcast_info": {"id": 11, "title": "Morning news", "url": null,
            "date_added": "2021-01-01T00:00:00Z", "date_updated": "2021-03-02T06:00:00Z", "image_url": null,
            "summary": "Daily", "episode_count": 1, "authors": [{"name": "Anne"}], "tags": [{"label": "News"}],
            "category": null, "sponsored_type": 2, "share_url": "https://audio.example/p/11", "share_text": "Listen",
            "publisher": "NRC", "podcast_type": "serial", "language": "nl", "summary_html": "<p>Daily</p>",
            "enable_serial_functions": true, "has_new_episodes": true}, "episodes": [$episode]}""")

        // "serial" maps to PodcastFormat.SERIAL, and the JSON key language is read into
        // languageCode.
        with(podcast.podcastInfoResponse) {
            assertEquals(PodcastFormat.SERIAL, podcastType)
            assertEquals("nl", languageCode)
            assertEquals("Anne", authors.single().name)
        }
        // The nested episode keeps its paywall object, and content_type "episode" maps to
        // ContentKind.EPISODE.
        with(podcast.episodesResponses.single()) {
            assertEquals("https://audio.example/subscribe", paywall!!.url)
            assertEquals(ContentKind.EPISODE, type)
            assertEquals("nl", languageCode)
        }
    }

    @Test
    fun `a playlist with its episodes`() {
        // A null no_items_links is accepted.
        val playlist = read<PlaylistWithEpisodesResponse>("""{"id": 7, "name": "Starred", "items": [$episode],
            "no_items_links": null, "playlist_type": "starred"}""")

        assertEquals(101, playlist.items!!.single().id)
        assertEquals(FeedType.Starred, playlist.playlistType)
    }

    @Test
    fun `an error body lists its details`() {
        // The second detail has no type, which is read as null rather than failing.
        val error = read<ErrorResponse>("""{"detail": [{"msg": "Account exists", "type": "value_error"}, {"msg": "Weak password"}]}""")

        assertEquals(listOf("Account exists", "Weak password"), error.details.map { it.message })
        assertNull(error.details[1].type)
    }
}
