/*
 * Writes a version 1 database by hand with plain SQLiteDatabase, opens it through openDatabase so
 * the migrations carry it to version 10, and reads the rows back through the DAOs. The test runs
 * twice, with and without help_txt in link_table. The database is closed and deleted after each
 * run, so each run starts from version 1.
 */
package nl.selsaren.galnolia.data.storage.database

import android.database.sqlite.SQLiteDatabase
import app.dao.openDatabase
import app.model.EpisodeProgressEntity
import app.model.LinkTargetType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MigrationsTest {

    // The schema of version 1, as the migrations 1 to 10 take it
    private fun createVersion1(linkTableHasHelpText: Boolean) {
        // Must be the file name that openDatabase opens, or the migrations would never see this
        // file. Its parent directory may not exist yet.
        val file = RuntimeEnvironment.getApplication().getDatabasePath("nrc_database")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE episodes_table (id INTEGER NOT NULL, title TEXT NOT NULL, guid TEXT NOT NULL, date_added INTEGER NOT NULL, date_published INTEGER NOT NULL, podcast_id INTEGER NOT NULL, podcast_image TEXT NOT NULL, podcast_title TEXT NOT NULL, image_url TEXT, summary TEXT NOT NULL, sponsored_type INTEGER NOT NULL, url TEXT, audio TEXT, audio_url TEXT NOT NULL, audio_duration INTEGER NOT NULL, PRIMARY KEY(id))")
            execSQL("CREATE TABLE subscribed_podcast_table (podcastId INTEGER NOT NULL, PRIMARY KEY(podcastId))")
            execSQL("CREATE TABLE episode_progress_table (episodeId INTEGER NOT NULL, time_left INTEGER NOT NULL, PRIMARY KEY(episodeId))")
            execSQL("CREATE TABLE link_table (id INTEGER NOT NULL, title TEXT NOT NULL, url TEXT, endpoint TEXT, entity_type TEXT NOT NULL, entity_id INTEGER NOT NULL, asset_name TEXT, entity_name TEXT, block_type TEXT, detail_style TEXT" +
                (if (linkTableHasHelpText) ", help_txt TEXT NOT NULL DEFAULT ''" else "") + ", PRIMARY KEY(id))")
            execSQL("CREATE TABLE tab_table (position INTEGER NOT NULL, link_id INTEGER NOT NULL, PRIMARY KEY(position))")
            execSQL("CREATE TABLE paging_keys_table (id INTEGER NOT NULL, next_key INTEGER, PRIMARY KEY(id))")
            execSQL("CREATE TABLE auto_play_table (id INTEGER NOT NULL, PRIMARY KEY(id))")
            execSQL("CREATE TABLE timeline_table (id INTEGER NOT NULL, PRIMARY KEY(id))")
            execSQL("INSERT INTO episodes_table VALUES (1, 'Episode 1', 'guid-1', 1000, 2000, 7, 'img', 'Podcast 7', NULL, 'Summary', 1, NULL, NULL, 'https://audio/1.mp3', 60)")
            execSQL("INSERT INTO subscribed_podcast_table VALUES (7)")
            execSQL("INSERT INTO episode_progress_table VALUES (1, 30)")
            // url, asset_name and entity_name stay NULL, while block_type and detail_style are
            // empty strings.
            execSQL("INSERT INTO link_table (id, title, endpoint, entity_type, entity_id, block_type, detail_style) VALUES (4, 'Home', '/screens/4', 'SCREEN', 4, '', '')")
            execSQL("INSERT INTO tab_table VALUES (0, 4)")
            // Setting version writes the file's version number, which is what makes the opening
            // code run the migrations from 1.
            version = 1
            close()
        }
    }

    @Test
    fun `a version 1 database opens at version 10 with its rows`() = runBlocking {
        for (linkTableHasHelpText in listOf(false, true)) {
            createVersion1(linkTableHasHelpText)
            val db = openDatabase()

            val episode = db.episodeDao().findById(1)!!
            // Columns added after version 1 come back with defaults: an empty shareUrl and
            // descriptionHtml, and a null languageCode.
            assertEquals(listOf("Episode 1", "", "", null), listOf(episode.title, episode.shareUrl, episode.descriptionHtml, episode.languageCode))
            assertEquals(listOf(7), db.subscribedPodcastDao().observeIds().first())
            assertEquals(EpisodeProgressEntity(1, 30), db.episodeProgressDao().findByEpisodeId(1))
            val tab = db.linkDao().getAll().single()
            // The text SCREEN maps to LinkTargetType.SCREEN. helpText is empty in both runs,
            // whether it comes from the migration or from the column's own default.
            assertEquals(listOf<Any?>(LinkTargetType.SCREEN, ""), listOf(tab.entityType, tab.helpText))
            assertEquals(10, db.openHelper.readableDatabase.version)

            // Closing before deleting lets the next pass recreate the file at version 1.
            db.close()
            RuntimeEnvironment.getApplication().deleteDatabase("nrc_database")
        }
    }
}
