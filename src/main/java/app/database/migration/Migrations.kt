package app.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal object Migrations {

  /**
   * Room chains these by their start and end versions, so every step from 1 to 10 must be present;
   * a new version needs a new Migration(n, n+1) appended.
   */
  val MIGRATIONS = arrayOf(
    object : Migration(1, 2) {
      override fun migrate(database: SupportSQLiteDatabase) {
        // The finally runs endTransaction even if a statement throws; if setTransactionSuccessful
        // has not run, ending the transaction rolls back every change in this step.
        database.beginTransaction()
        try {
          // SQLite requires a default when adding a NOT NULL column, so existing rows take that
          // default.
          database.execSQL("ALTER TABLE episodes_table ADD COLUMN share_url TEXT NOT NULL DEFAULT '' ")
          database.execSQL(
            "ALTER TABLE episodes_table ADD COLUMN share_text TEXT NOT NULL DEFAULT '' "
          )
          val hasTextColumn = database.query("PRAGMA table_info('link_table')")
            .use { cursor ->
              val indexColumnName = cursor.getColumnIndex("name")
              // indexOf stops at the first matching name and returns -1 when none matches; for
              // example, rows named [id, url] give -1, so the column is added.
              asSequence(
                cursor,
                ColumnNameReader(indexColumnName)
              ).indexOf("help_txt") >= 0
            }
          if (!hasTextColumn)
            database.execSQL(
              "ALTER TABLE link_table ADD COLUMN help_txt TEXT NOT NULL DEFAULT '' "
            )

          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
      }
    },
    object : Migration(2, 3) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        // These columns are nullable with a NULL default, so existing episodes simply read null.
        database.execSQL("ALTER TABLE episodes_table ADD COLUMN language_code TEXT DEFAULT NULL ")
        database.execSQL("ALTER TABLE episodes_table ADD COLUMN short_review TEXT DEFAULT NULL ")
        database.execSQL("ALTER TABLE episodes_table ADD COLUMN long_review TEXT DEFAULT NULL ")

        database.setTransactionSuccessful()
        database.endTransaction()
      }
    },
    object : Migration(3, 4) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        database.execSQL(
          """
        ALTER TABLE episodes_table ADD COLUMN description_html TEXT NOT NULL DEFAULT '' 
        """.trimIndent()
        )

        database.setTransactionSuccessful()
        database.endTransaction()
      }
    },
    object : Migration(4, 5) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        database.execSQL(
          """
        CREATE TABLE `stacked_podcast_table` (`podcast_id` INTEGER NOT NULL,`is_stacked` INTEGER DEFAULT 1 NOT NULL, PRIMARY KEY(`podcast_id`) )
        """.trimIndent()
        )

        database.setTransactionSuccessful()
        database.endTransaction()
      }
    },
    object : Migration(5, 6) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()

        // The rename keeps the rows; the 6→7 step below later drops this table.
        database.execSQL("ALTER TABLE `stacked_podcast_table` RENAME TO `stackable_podcast_table`")

        // Rename old, create new, copy podcastId into podcast_id, drop old: this renames the key
        // column and keeps every row. The CREATE must follow the rename, because both tables share
        // one name.
        database.execSQL("ALTER TABLE `subscribed_podcast_table` RENAME TO `subscribed_podcast_table_old`")
        database.execSQL("CREATE TABLE `subscribed_podcast_table` (`podcast_id` INTEGER NOT NULL, PRIMARY KEY(`podcast_id`))")
        database.execSQL("INSERT INTO `subscribed_podcast_table` (`podcast_id`) SELECT `podcastId` FROM `subscribed_podcast_table_old`")
        database.execSQL("DROP TABLE `subscribed_podcast_table_old`")

        // Same rebuild: episodeId becomes episode_id, and time_left is copied unchanged.
        database.execSQL("ALTER TABLE `episode_progress_table` RENAME TO `episode_progress_table_old`")
        database.execSQL("CREATE TABLE `episode_progress_table` (`episode_id` INTEGER NOT NULL, `time_left` INTEGER NOT NULL, PRIMARY KEY(`episode_id`))")
        database.execSQL("INSERT INTO `episode_progress_table` (`episode_id`, `time_left`) SELECT `episodeId`, `time_left` FROM `episode_progress_table_old`")
        database.execSQL("DROP TABLE `episode_progress_table_old`")

        // Dropped without copying, so its rows are lost.
        database.execSQL("DROP TABLE `paging_keys_table` ")

        database.setTransactionSuccessful()
        database.endTransaction()
      }
    },
    object : Migration(6, 7) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        // These drops have no IF EXISTS, so each table must exist at version 6 or the step throws.
        database.execSQL("DROP TABLE `auto_play_table`")
        database.execSQL("DROP TABLE `timeline_table`")
        database.execSQL("DROP TABLE `stackable_podcast_table`")
        // With the composite key, an episode appears once per playlist but may appear in many
        // playlists.
        database.execSQL(
          """
        CREATE TABLE `playlist_episode_ref_table` (`playlist_id` INTEGER NOT NULL,`episode_id` INTEGER NOT NULL,`position` INTEGER NOT NULL, PRIMARY KEY(`playlist_id`,`episode_id` ))
        """.trimIndent()
        )
        database.execSQL(
          """
        CREATE TABLE `playlist_table` (`playlist_id` INTEGER NOT NULL,`title` TEXT NOT NULL,`read_only` INTEGER NOT NULL, PRIMARY KEY(`playlist_id`))
        """.trimIndent()
        )

        database.setTransactionSuccessful()
        database.endTransaction()
      }
    },
    object : Migration(7, 8) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        database.execSQL(
          """
        ALTER TABLE playlist_table ADD COLUMN playlist_type TEXT NOT NULL DEFAULT 'unknown' 
        """.trimIndent()
        )

        database.setTransactionSuccessful()
        database.endTransaction()
      }
    },
    object : Migration(8, 9) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        database.execSQL(
          """
        ALTER TABLE playlist_table ADD COLUMN position INTEGER NOT NULL DEFAULT 0 
        """.trimIndent()
        )

        database.setTransactionSuccessful()
        database.endTransaction()
      }
    },
    object : Migration(9, 10) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        // Because position is the key, no two queue rows share a position, while the same
        // episode_id may fill several.
        database.execSQL(
          """
        CREATE TABLE `queue_table` (`position` INTEGER NOT NULL,`episode_id` INTEGER NOT NULL, PRIMARY KEY(`position`))
        """.trimIndent()
        )

        database.setTransactionSuccessful()
        database.endTransaction()
      }
    }
  )
}
