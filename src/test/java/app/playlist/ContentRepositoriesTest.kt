/*
 * Exercises the app's repositories and paging sources end to end against the backend fixtures that
 * Repositories wires up, one scenario per test. Each test fetches its collaborators through
 * repos.get and checks what was read back, stored in the database or sent to a callback. The
 * paging tests drive either a whole pager through a presenter or a data source's load calls one by
 * one, and check the page keys that stop the paging.
 */
package app.playlist

import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.paging.PagingSource
import app.dao.episode
import app.feed.ContentItem
import app.feed.FeedBlock
import app.feed.StatefulItem
import audio.mapping.toEpisode
import ed.BlockDetailsDataSource
import ed.PodcastSeriesDataSource
import ed.LoadInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import nl.selsaren.galnolia.data.local.ContentKind
import nl.selsaren.galnolia.data.local.ListFilter
import nl.selsaren.galnolia.data.local.SectionLayout
import nl.selsaren.galnolia.data.local.ShowType
import nl.selsaren.galnolia.data.local.SortOrder
import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Bootstrap, screens, blocks, search, podcasts and their preferences, from the backend into the app. */
@RunWith(RobolectricTestRunner::class)
class ContentRepositoriesTest {
    private val repos = Repositories()

    @After
    fun stop() = repos.stop()

    @Test
    fun `the bootstrap stores labels, help url and tabs, which are read back`() = runBlocking {
        val app = repos.get<AppRepository>()
        // The bootstrap state starts empty, so the later true comes from the fetch.
        assertFalse(app.isBootstrapped())

        app.fetchAndStoreBootstrap()

        assertTrue(app.isBootstrapped())
        val tabs = app.getTabs()
        assertEquals(listOf("Ontdek", "Zoeken", "Mijn podcasts", "Afspeellijst"), tabs.map { it.title })
        // Each cast throws if a tab's inner object has another type, which fails the test.
        assertEquals("search", (tabs[1].innerObject as app.feed.Screen).name)
        assertEquals(ContentKind.PLAYLIST, tabs[3].entityType)
        val labels = repos.get<ScreenConfigStore>()
        // The !! fails the test if no labels were stored.
        assertEquals("Inloggen", labels.getScreenLabels()!!.landingButton)
        assertEquals("https://audio.example/help", labels.getUrls()!!.help)
    }

    @Test
    fun `a screen comes with its blocks, each of its own kind`() = runBlocking {
        val details = repos.get<ScreenFetcher>().fetchScreen(1)

        assertEquals("ontdekken", details.screen.name)
        val blocks = details.blocks
        // Blocks keep the backend order and each maps to its own FeedBlock subclass, so Carousel
        // shows up twice.
        assertEquals(
            listOf(FeedBlock.Carousel::class, FeedBlock.Tiles::class, FeedBlock.Links::class, FeedBlock.ListBlock::class,
                FeedBlock.BigTile::class, FeedBlock.TileCarousel::class, FeedBlock.ListDetail::class, FeedBlock.Carousel::class,
                FeedBlock.ComingSoonWidget::class),
            blocks.map { it::class },
        )
        assertEquals(SectionLayout.TILE_CAROUSEL, blocks[5].blockType)
        assertTrue(blocks[4].meta.hideName)
        // The links block wraps each link in a StatefulLink, and a link's inner object can be a
        // screen or a whole block.
        val links = blocks[2].items.map { (it as StatefulItem.StatefulLink).item }
        assertEquals("mijn_audio", (links[0].innerObject as app.feed.Screen).name)
        assertEquals(listOf(202, 201), (links[1].innerObject as FeedBlock.TileCarousel).items.map { it.item.id })
        assertEquals(listOf(11, 12, 13), blocks[1].items.map { (it.item as ContentItem.Podcast).id })
    }

    @Test
    fun `a block's items come page by page, through the page factory's pager, until a page is short`() = runBlocking {
        // The presenter ignores events and only holds the loaded items, so its size and snapshot
        // can be read.
        val presenter = object : PagingDataPresenter<ContentItem>(Dispatchers.Unconfined) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<ContentItem>) = Unit
        }
        val pager = repos.get<PageFactory>().createPage(13, null).pager
        // The pager flow does not complete, so it is collected in its own job and cancelled once
        // enough items are in.
        val collecting = launch(Dispatchers.Default) { pager.flow.collectLatest { presenter.collectFrom(it) } }
        // Polls every 10 ms until all seven items are loaded, and withTimeout throws after 10
        // seconds, failing the test.
        withTimeout(10_000) { while (presenter.size < 7) delay(10) }
        collecting.cancel()
        // Three pages in order: 103 to 101, then 202 and 201, then 302 and 301.
        assertEquals(listOf(103, 102, 101, 202, 201, 302, 301), presenter.snapshot().items.map { it.id })

        val loads = mutableListOf<LoadInfo>()
        val source = BlockDetailsDataSource(repos.get(), 13, null, 0) { loads += it }
        // A refresh with a null key loads the first page of size 3, and its nextKey of 2 shows
        // that pages are numbered from 1.
        val first = source.load(PagingSource.LoadParams.Refresh(null, 3, false)) as PagingSource.LoadResult.Page
        // Appending with key 3 asks for the third page, which holds only 301, one item fewer than
        // the load size, so nextKey is null and paging stops.
        val last = source.load(PagingSource.LoadParams.Append(3, 3, false)) as PagingSource.LoadResult.Page

        assertEquals(listOf(103, 102, 101), first.data.map { it.id })
        assertEquals(2, first.nextKey)
        assertEquals(listOf(301), last.data.map { it.id })
        assertEquals(null, last.nextKey)
        // Checks only the last LoadInfo the callback received.
        assertEquals(LoadInfo(4, isUserDriven = false), loads.last())
    }

    @Test
    fun `search finds episodes and podcasts, and a voice search keeps what it found`() = runBlocking {
        val search = repos.get<SearchRepository>()

        val blocks = search.searchByQuery("zee")
        // Query results come as one block per kind, episodes first and then podcasts.
        assertEquals(listOf(listOf(301, 302), listOf(13)), blocks.map { block -> block.items.map { it.item.id } })
        // single() throws unless the suggestions come as exactly one block.
        assertEquals(listOf(11, 13), search.searchSuggestions().single().items.map { it.item.id })

        assertEquals(listOf(202), search.searchByVoice("bijen").map { it.id })
        // The voice search stores the episodes it finds, so 202 is now in the database.
        assertTrue(repos.get<NrcDatabase>().episodeDao().existsById(202))
    }

    @Test
    fun `an episode comes from the cache first, then from the backend, which refreshes the cache`() = runBlocking {
        val episodes = repos.get<NrcDatabase>().episodeDao()
        episodes.upsert(episode(101))
        val podcasts = repos.get<PodcastRepository>()

        // toList waits for the flow to complete, and the flow emits the cached row before the
        // backend one.
        val seen = podcasts.getEpisode(101).toList().map { it.title }

        // The first title is the fixture's from episode(101), the second the backend's.
        assertEquals(listOf("Episode 101", "Maandag: de verkiezingen"), seen)
        assertEquals("Maandag: de verkiezingen", episodes.findById(101)!!.title)
        // The backend's duration has replaced the cached value.
        assertEquals(1, episodes.findById(101)!!.episodeAudio.duration)
        assertEquals(ShowType.SERIAL, podcasts.getPodcastInfo(13).podcastType)
        // Page 2 with size 2 of episodes 101, 102 and 103 holds only 103.
        val page = podcasts.getPodcastWithEpisodes(11, page = 2, size = 2)
        assertEquals("Ochtendnieuws" to listOf(103), page.podcast.title to page.episodes.map { it.id })
    }

    @Test
    fun `a podcast series comes page by page, its podcast with the first page`() = runBlocking {
        val podcasts = mutableListOf<StatefulItem.StatefulPodcast>()
        val source = PodcastSeriesDataSource(repos.get(), 11) { podcasts += it }

        val first = source.load(PagingSource.LoadParams.Refresh(null, 2, false)) as PagingSource.LoadResult.Page
        // Key 2 with size 2 returns only 103, a short page, so nextKey is null.
        val next = source.load(PagingSource.LoadParams.Append(2, 2, false)) as PagingSource.LoadResult.Page

        assertEquals(listOf(101, 102), first.data.map { it.id })
        assertEquals(listOf(103), next.data.map { it.id })
        assertEquals(null, next.nextKey)
        // The podcast is reported once, with the ids of the first page only.
        assertEquals("Ochtendnieuws" to listOf(101, 102), podcasts.single().let { it.item.title to it.episodeIds })
    }

    @Test
    fun `the play queue keeps episodes in order and hands out the first`() = runBlocking {
        val queue = repos.get<EpisodeStore>()
        val episodes = listOf(episode(301), episode(302), episode(303)).map { it.toEpisode() }

        // Episodes added in two calls are appended in order, and removing 302 leaves 301 and 303.
        queue.addEpisodesToQueue(episodes.take(2))
        queue.addEpisodesToQueue(episodes.drop(2))
        queue.removeEpisodeFromQueue(302)

        assertEquals(listOf(301, 303), queue.getEpisodesStream().first().map { it.id })
        assertEquals(301, queue.getAndRemoveFirstEpisodeFromQueue()!!.id)
        // Adding 301 again puts it behind 303.
        queue.addEpisodesToQueue(episodes.take(1))
        assertEquals(listOf(303, 301), queue.getEpisodesStream().first().map { it.id })
        // Replacing the queue drops every earlier entry.
        queue.replaceEpisodesInQueue(episodes.takeLast(1))
        assertEquals(listOf(303), queue.getEpisodesStream().first().map { it.id })
    }

    @Test
    fun `a preference is kept when the backend takes it and rolled back when it fails`() = runBlocking {
        // Logs in with the fixture credentials before any preference call.
        repos.get<UserRepository>().login(Repositories.EMAIL, Repositories.PASSWORD)
        val preferences = repos.get<DownloadApi>()
        preferences.refreshPodcastPreferences(11)
        assertEquals(SortOrder.Descending, preferences.getPodcastPreferencesStream(11).first().episodeSort)

        assertTrue(preferences.updateEpisodeSort(11, SortOrder.Ascending) is Result.Success)
        // Refreshing reads the preference back from the backend, so Ascending must have been
        // stored there.
        preferences.refreshPodcastPreferences(11)
        assertEquals(SortOrder.Ascending, preferences.getPodcastPreferencesStream(11).first().episodeSort)

        // The update for podcast 99 fails, and its stream then shows ListFilter.Unknown, not the
        // requested Played.
        assertTrue(preferences.updateEpisodeFilter(99, ListFilter.Played) is Result.Failure)
        assertEquals(ListFilter.Unknown, preferences.getPodcastPreferencesStream(99).first().episodeFilter)
    }
}
