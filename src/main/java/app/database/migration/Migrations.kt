package app.database.migration

internal object Migrations {

  val MIGRATIONS = arrayOf(
    object : i1.a_2(1, 2) {
      override fun a(database: l1.a_2) {
        database.j()
        try {
          database.t("ALTER TABLE episodes_table ADD COLUMN share_url TEXT NOT NULL DEFAULT '' ")
          database.t(
            "ALTER TABLE episodes_table ADD COLUMN share_text TEXT NOT NULL DEFAULT '' "
          )
          val hasTextColumn = database.C0("PRAGMA table_info('link_table')")
            .use { cursor ->
              val indexColumnName = cursor.getColumnIndex("name")
              asSequence(
                cursor,
                ColumnNameReader(indexColumnName)
              ).indexOf("help_txt") >= 0
            }
          if (!hasTextColumn)
            database.t(
              "ALTER TABLE link_table ADD COLUMN help_txt TEXT NOT NULL DEFAULT '' "
            )

          database.j0()
        } finally {
          database.i()
        }
      }
    },
    object : i1.a_2(2, 3) {
      override fun a(database: l1.a_2) {
        database.j()
        database.t("ALTER TABLE episodes_table ADD COLUMN language_code TEXT DEFAULT NULL ")
        database.t("ALTER TABLE episodes_table ADD COLUMN short_review TEXT DEFAULT NULL ")
        database.t("ALTER TABLE episodes_table ADD COLUMN long_review TEXT DEFAULT NULL ")

        database.j0()
        database.i()
      }
    },
    object : i1.a_2(3, 4) {
      override fun a(database: l1.a_2) {
        database.j()
        database.t(
          """
        ALTER TABLE episodes_table ADD COLUMN description_html TEXT NOT NULL DEFAULT '' 
        """.trimIndent()
        )

        database.j0()
        database.i()
      }
    },
    object : i1.a_2(4, 5) {
      override fun a(database: l1.a_2) {
        database.j()
        database.t(
          """
        CREATE TABLE `stacked_podcast_table` (`podcast_id` INTEGER NOT NULL,`is_stacked` INTEGER DEFAULT 1 NOT NULL, PRIMARY KEY(`podcast_id`) )
        """.trimIndent()
        )

        database.j0()
        database.i()
      }
    },
    object : i1.a_2(5, 6) {
      override fun a(database: l1.a_2) {
        database.j()

        database.t("ALTER TABLE `stacked_podcast_table` RENAME TO `stackable_podcast_table`")

        database.t("ALTER TABLE `subscribed_podcast_table` RENAME TO `subscribed_podcast_table_old`")
        database.t("CREATE TABLE `subscribed_podcast_table` (`podcast_id` INTEGER NOT NULL, PRIMARY KEY(`podcast_id`))")
        database.t("INSERT INTO `subscribed_podcast_table` (`podcast_id`) SELECT `podcastId` FROM `subscribed_podcast_table_old`")
        database.t("DROP TABLE `subscribed_podcast_table_old`")

        database.t("ALTER TABLE `episode_progress_table` RENAME TO `episode_progress_table_old`")
        database.t("CREATE TABLE `episode_progress_table` (`episode_id` INTEGER NOT NULL, `time_left` INTEGER NOT NULL, PRIMARY KEY(`episode_id`))")
        database.t("INSERT INTO `episode_progress_table` (`episode_id`, `time_left`) SELECT `episodeId`, `time_left` FROM `episode_progress_table_old`")
        database.t("DROP TABLE `episode_progress_table_old`")

        database.t("DROP TABLE `paging_keys_table` ")

        database.j0()
        database.i()
      }
    },
    object : i1.a_2(6, 7) {
      override fun a(database: l1.a_2) {
        database.j()
        database.t("DROP TABLE `auto_play_table`")
        database.t("DROP TABLE `timeline_table`")
        database.t("DROP TABLE `stackable_podcast_table`")
        database.t(
          """
        CREATE TABLE `playlist_episode_ref_table` (`playlist_id` INTEGER NOT NULL,`episode_id` INTEGER NOT NULL,`position` INTEGER NOT NULL, PRIMARY KEY(`playlist_id`,`episode_id` ))
        """.trimIndent()
        )
        database.t(
          """
        CREATE TABLE `playlist_table` (`playlist_id` INTEGER NOT NULL,`title` TEXT NOT NULL,`read_only` INTEGER NOT NULL, PRIMARY KEY(`playlist_id`))
        """.trimIndent()
        )

        database.j0()
        database.i()
      }
    },
    object : i1.a_2(7, 8) {
      override fun a(database: l1.a_2) {
        database.j()
        database.t(
          """
        ALTER TABLE playlist_table ADD COLUMN playlist_type TEXT NOT NULL DEFAULT 'unknown' 
        """.trimIndent()
        )

        database.j0()
        database.i()
      }
    },
    object : i1.a_2(8, 9) {
      override fun a(database: l1.a_2) {
        database.j()
        database.t(
          """
        ALTER TABLE playlist_table ADD COLUMN position INTEGER NOT NULL DEFAULT 0 
        """.trimIndent()
        )

        database.j0()
        database.i()
      }
    },
    object : i1.a_2(9, 10) {
      override fun a(database: l1.a_2) {
        database.j()
        database.t(
          """
        CREATE TABLE `queue_table` (`position` INTEGER NOT NULL,`episode_id` INTEGER NOT NULL, PRIMARY KEY(`position`))
        """.trimIndent()
        )

        database.j0()
        database.i()
      }
    }
  )
}
