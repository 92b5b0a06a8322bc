/*
 * Helpers that do by hand what Room's generated DAO code does. write compiles a statement and runs
 * it once per argument row inside one transaction. query and observe share reader, which binds the
 * arguments into a pooled RoomSQLiteQuery and hands the cursor to a callback. toEpisodes maps
 * episodes_table rows to EpisodeEntity. Only Int arguments are taken, and each is bound as a long
 * at 1-based positions.
 */
package app.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.model.EpisodeAudioEntity
import app.model.EpisodeEntity
import app.model.PaywallEntity
import app.model.SponsoredTypeMapper
import converter.DateConverter
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

// What Room's generated DAOs do, for the DAOs written by hand (QueueDao_Impl, SubscribedPodcastDao_Impl)

// Runs the statement once for each row of arguments, in one transaction
internal suspend fun RoomDatabase.write(sql: String, rows: List<IntArray>) = CoroutinesRoom.execute(this, true, Callable {
    // The statement is compiled once and bound again for each row. bindLong overwrites the
    // previous row's values at the same indexes.
    val statement = compileStatement(sql)
    // All rows share one transaction, so a failure in any row rolls back the whole batch.
    beginTransaction()
    try {
        rows.forEach { args ->
            args.forEachIndexed { index, arg -> statement.bindLong(index + 1, arg.toLong()) }
            statement.executeUpdateDelete()
        }
        // Reached only when every row has run. Without it, endTransaction rolls the batch back.
        setTransactionSuccessful()
    } finally {
        endTransaction()
    }
})

/**
 * Wraps the arguments as a single row. With no arguments, the statement runs once with nothing
 * bound, as the DELETE calls need.
 */
internal suspend fun RoomDatabase.write(sql: String, vararg args: Int) = write(sql, listOf(args))

/**
 * Runs through Room outside a transaction and can be cancelled through the signal.
 */
internal suspend fun <T> RoomDatabase.query(sql: String, vararg args: Int, read: (Cursor) -> T): T =
    CoroutinesRoom.execute(this, false, CancellationSignal(), reader(sql, args, read))

// Runs the query again whenever one of the tables changes
internal fun <T> RoomDatabase.observe(tables: Array<String>, sql: String, vararg args: Int, read: (Cursor) -> T): Flow<T> =
    CoroutinesRoom.createFlow(this, false, tables, reader(sql, args, read))

/**
 * acquire takes a query sized to the argument count from Room's pool. release returns it even when
 * read throws, and use closes the cursor.
 */
private fun <T> RoomDatabase.reader(sql: String, args: IntArray, read: (Cursor) -> T) = Callable {
    val query = RoomSQLiteQuery.acquire(sql, args.size)
    args.forEachIndexed { index, arg -> query.bindLong(index + 1, arg.toLong()) }
    try {
        DBUtil.query(this, query, false, null).use(read)
    } finally {
        query.release()
    }
}

private val dateConverter = DateConverter()

// The rows of an episodes_table query
internal fun Cursor.toEpisodes(): List<EpisodeEntity> {
    // Columns are looked up by name, so the SELECT must return every column named here, or
    // getColumnIndexOrThrow throws.
    fun index(name: String) = getColumnIndexOrThrow(name)
    // Null-aware read for the nullable text columns. The plain getString calls are used for
    // columns read as non-null.
    fun string(name: String) = if (isNull(index(name))) null else getString(index(name))
    // Sized to the row count. moveToNext starts before the first row, so the cursor must not have
    // been moved yet.
    val episodes = ArrayList<EpisodeEntity>(count)
    while (moveToNext()) {
        episodes += EpisodeEntity(
            getInt(index("id")), getString(index("title")), getString(index("guid")),
            dateConverter.timestampToDate(getLong(index("date_added")))!!,
            dateConverter.timestampToDate(getLong(index("date_published")))!!,
            getInt(index("podcast_id")), getString(index("podcast_image")), getString(index("podcast_title")),
            string("image_url"), getString(index("summary")), SponsoredTypeMapper.fromValue(getInt(index("sponsored_type"))),
            getString(index("share_url")), getString(index("share_text")), string("language_code"),
            string("short_review"), string("long_review"), getString(index("description_html")),
            if (isNull(index("url")) && isNull(index("audio"))) null else PaywallEntity(getString(index("url")), getString(index("audio"))),
            EpisodeAudioEntity(getString(index("audio_url")), getInt(index("audio_duration")))
        )
    }
    return episodes
}
