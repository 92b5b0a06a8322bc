/*
 * Stores and reads playlists and their ordered episode links with Room, over the tables
 * playlist_table, playlist_episode_ref_table and episodes_table. Single-statement writes go
 * through CoroutinesRoom.execute on the transaction dispatcher. Each one acquires a reusable
 * compiled statement or an insertion adapter, then runs it between beginTransaction,
 * setTransactionSuccessful and endTransaction. One-shot reads borrow a pooled RoomSQLiteQuery and
 * release it when done. The Flow reads keep their query for the flow's lifetime and rerun it
 * whenever a watched table changes. Multi-step operations run the interface's default bodies
 * inside withTransaction, and two blocking queries map joined rows into EpisodeEntity through the
 * shared converters.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.playlist.PlaylistEntity;
import app.playlist.PlaylistEpisodeEntity;
import app.playlist.PlaylistType;
import converter.DateConverter;
import converters.PlaylistTypeConverter;
import app.model.EpisodeAudioEntity;
import app.model.EpisodeEntity;
import app.model.PaywallEntity;
import app.model.SponsoredType;
import app.model.SponsoredTypeMapper;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One instance owns all compiled statements and converters below, and every method shares them.
 * The write statements are reused across calls, so the acquire/release pairing in each method is
 * what keeps two concurrent writers from binding arguments into the same compiled statement.
 */
public final class PlaylistDaoImpl implements PlaylistDao {

    /**
     * Every callable in this class runs against this handle: transactions, thread assertions,
     * cursor queries and, for the Flow methods, registration of the table names whose changes
     * trigger a rerun.
     */
    public final RoomDatabase database;

    /**
     * Writes playlist rows with INSERT OR REPLACE. When a new row clashes with an existing one on
     * a unique or primary key, the old row is deleted and the new one stored, so inserting a
     * playlist that already exists overwrites it instead of throwing.
     */
    public final EntityInsertionAdapter<PlaylistEntity> insertPlaylistAdapter;

    /**
     * Writes playlist/episode links with the same replace-on-conflict rule. Inserting a link that
     * clashes on a key overwrites the stored row, so this adapter can also be used to change the
     * position of an existing link.
     */
    public final EntityInsertionAdapter<PlaylistEpisodeEntity> insertEpisodeRefAdapter;

    /**
     * Turns PlaylistType into the string stored in playlist_type and back. The same instance
     * serves writes, the row mappers, and the type filters of countByType and observeCountByType,
     * so stored values and query arguments use one encoding.
     */
    public final PlaylistTypeConverter playlistTypeConverter = new PlaylistTypeConverter();

    /**
     * Turns the nullable Long read from date_added and date_published into a ZonedDateTime in the
     * three episode row mappers; the encoding of the stored number is defined by the converter.
     */
    public final DateConverter dateConverter = new DateConverter();

    /**
     * Singleton mapper kept as a field. The episode row mappers below reach SponsoredTypeMapper
     * through its static fromValue.
     */
    public final SponsoredTypeMapper sponsoredTypeConverter = SponsoredTypeMapper.INSTANCE;

    /**
     * Each SharedSQLiteStatement compiles its SQL once, on first acquire, and reuses it. Callers
     * must acquire, bind, execute and release. While one caller holds the statement, a concurrent
     * acquire gets a separately compiled copy, so arguments from two threads never mix. This one
     * empties playlist_table and leaves the link table untouched.
     */
    public final SharedSQLiteStatement deleteAllPlaylistsStatement;

    /**
     * Deletes one playlist row by id. removeFromPlaylist uses it, and no statement in that method
     * touches the link table.
     */
    public final SharedSQLiteStatement deletePlaylistStatement;

    /**
     * Sets one playlist's title. The title placeholder comes before the id placeholder, and
     * renamePlaylist binds them in that order.
     */
    public final SharedSQLiteStatement updatePlaylistTitleStatement;

    /**
     * Deletes every link belonging to one playlist and keeps the playlist row itself.
     */
    public final SharedSQLiteStatement deleteRefsForPlaylistStatement;

    /**
     * Deletes every row of the link table, whichever playlist it belongs to. clearAll runs it.
     */
    public final SharedSQLiteStatement deleteAllRefsStatement;

    /**
     * Deletes a single link chosen by both playlist id and episode id. With both columns in the
     * WHERE clause, links of the same episode in other playlists survive.
     */
    public final SharedSQLiteStatement deleteEpisodeRefStatement;

    /**
     * Only builds the adapter and statement objects here. None of the SQL is compiled until a
     * statement or adapter is first used, so an error in one of these strings shows up at first
     * use, not at construction.
     */
    public PlaylistDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertPlaylistAdapter = new EntityInsertionAdapter<PlaylistEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `playlist_table` (`playlist_id`,`position`,`title`,`read_only`,`playlist_type`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final PlaylistEntity entity) {
                // Bind indexes follow the column list in the SQL above: 1 playlist_id, 2 position,
                // 3 title, 4 read_only, 5 playlist_type. Reordering one side without the other
                // would store values in the wrong columns.
                stmt.bindLong(1, (long) entity.id);
                stmt.bindLong(2, (long) entity.position);
                // A null title is stored as SQL NULL. getAllPlaylists and getPlaylistById read it
                // back as null, not as an empty string.
                if (entity.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.title);
                }
                // Booleans are stored as 1 or 0. The readers treat any nonzero value as true, so a
                // stored 2 would still read back as read-only.
                stmt.bindLong(4, entity.isReadOnly ? 1L : 0L);
                // This value has no null branch, unlike the title, so whatever the converter
                // returns for the entity's type goes straight into bindString.
                stmt.bindString(5, playlistTypeConverter.toDbValue(entity.playlistType));
            }
        };
        this.insertEpisodeRefAdapter = new EntityInsertionAdapter<PlaylistEpisodeEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `playlist_episode_ref_table` (`playlist_id`,`episode_id`,`position`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final PlaylistEpisodeEntity entity) {
                // Bound in the column order playlist_id, episode_id, position. For example, entity
                // (7, 42, 3) becomes the row "episode 42 sits at position 3 of playlist 7".
                stmt.bindLong(1, (long) entity.playlistId);
                stmt.bindLong(2, (long) entity.episodeId);
                stmt.bindLong(3, (long) entity.position);
            }
        };
        // Clears all playlist rows in one statement, with no WHERE clause.
        this.deleteAllPlaylistsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM playlist_table";
                return _query;
            }
        };
        // The single placeholder is the playlist id.
        this.deletePlaylistStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM playlist_table WHERE playlist_id =?";
                return _query;
            }
        };
        this.updatePlaylistTitleStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE playlist_table SET title = ? WHERE playlist_id = ?";
                return _query;
            }
        };
        // Removes one playlist's links while leaving other playlists and the playlist row
        // untouched.
        this.deleteRefsForPlaylistStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM playlist_episode_ref_table WHERE playlist_id = ?";
                return _query;
            }
        };
        this.deleteAllRefsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM playlist_episode_ref_table";
                return _query;
            }
        };
        this.deleteEpisodeRefStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM playlist_episode_ref_table WHERE playlist_id = ? AND episode_id = ?";
                return _query;
            }
        };
    }

    /**
     * Deletes the one link whose playlist_id equals toPlaylistId and whose episode_id equals
     * episodeId, then resumes the caller with Unit. If no such link exists, nothing changes and no
     * error is raised.
     */
    @Override
    public Object moveToPosition(final int toPlaylistId, final int episodeId,
            final Continuation<? super Unit> $completion) {
        // The true flag sends the callable to Room's transaction dispatcher instead of the query
        // dispatcher. The callable opens and closes the transaction itself.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquired before binding, so the arguments below go into a statement no other
                // thread is using until release in the finally block.
                final SupportSQLiteStatement _stmt = deleteEpisodeRefStatement.acquire();
                int _argIndex = 1;
                // Index 1 is playlist_id and index 2 is episode_id, matching the order of the
                // placeholders in the DELETE.
                _stmt.bindLong(_argIndex, (long) toPlaylistId);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, (long) episodeId);
                // Fails fast on the main thread unless the database was built to allow main-thread
                // queries.
                database.assertNotMainThread();
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    // Only marks the transaction for commit. The commit itself happens in
                    // endTransaction. If executeUpdateDelete throws, this line is skipped and
                    // endTransaction rolls back.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Released after the transaction ends, in the finally block, so the shared
                    // statement is freed for the next caller even when the delete fails.
                    deleteEpisodeRefStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Writes all given playlists in one transaction: either every row lands or, if one insert
     * throws, none do. An empty list just opens and commits an empty transaction.
     */
    @Override
    public Object insertAll(final List<PlaylistEntity> playlists, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.assertNotMainThread();
                database.beginTransaction();
                try {
                    // The adapter executes its INSERT OR REPLACE once per element, in list order.
                    // If the list contains two entries that clash on a key, the later one is what
                    // remains stored.
                    insertPlaylistAdapter.insert(playlists);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Runs the interface's own default replaceAll body inside a suspending Room transaction, so
     * every DAO call that body makes commits or rolls back as one unit.
     */
    @Override
    public Object replaceAll(final List<PlaylistEntity> playlists, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.database, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(final Continuation<? super Unit> __cont) {
                // PlaylistDao.DefaultImpls holds the interface's default body. Passing this lets
                // that body call back into this class, and passing __cont, the continuation
                // withTransaction supplies, keeps those calls inside the transaction's coroutine
                // context.
                return PlaylistDao.DefaultImpls.replaceAll(PlaylistDaoImpl.this, playlists, __cont);
            }
        }, continuation);
    }

    /**
     * Suspends until it returns the episode ids linked to one playlist, ordered by the link's
     * position column. An unknown playlist or one with no links gives an empty list.
     */
    @Override
    public Object getPlaylistItemIds(final int playlistId,
            final Continuation<? super List<Integer>> $completion) {
        final String _sql = "\n        SELECT episode_id FROM playlist_episode_ref_table \n"
                + "        WHERE playlist_episode_ref_table.playlist_id = ?\n"
                + "        ORDER BY playlist_episode_ref_table.position\n"
                + "        ";
        // Borrows a pooled query object sized for one argument. The finally block in the callable
        // returns it to the pool, so it is valid for one execution only.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long) playlistId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // false sends this read to the query dispatcher with no transaction of its own, so it sees
        // whatever is committed when it runs.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Capacity comes from the row count so the list never regrows. An empty cursor
                    // yields an empty list, never null.
                    final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Integer _item;
                        // episode_id is read as a nullable Integer, so a NULL column would appear
                        // as a null element rather than as 0.
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getInt(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Releasing after close returns the query object to the pool; touching
                    // _statement after this point would use an object another query may already
                    // hold.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Deletes every playlist/episode link in one transaction. Rows in playlist_table are kept, so
     * every playlist still exists but is empty afterwards.
     */
    @Override
    public Object clearAll(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = deleteAllRefsStatement.acquire();
                database.assertNotMainThread();
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteAllRefsStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Runs the interface's default getEpisodesAfterCurrent body inside a suspending transaction,
     * so every read it performs happens within that one transaction.
     */
    @Override
    public Object getEpisodesAfterCurrent(final int playlistId, final int position,
            Continuation<? super List<EpisodeEntity>> continuation) {
        return RoomDatabaseKt.withTransaction(this.database, new Function1<Continuation<? super List<EpisodeEntity>>, Object>() {
            @Override
            public Object invoke(final Continuation<? super List<EpisodeEntity>> __cont) {
                // The blocking queries in this class check assertNotSuspendingTransaction. Running
                // the default body inside withTransaction means any blocking call it makes happens
                // on the transaction's own thread, which passes that check.
                return PlaylistDao.DefaultImpls.getEpisodesAfterCurrent(PlaylistDaoImpl.this, playlistId, position, __cont);
            }
        }, continuation);
    }

    /**
     * Sets the title of the playlist with the given id. A null title stores NULL, and an id with
     * no row updates nothing without error.
     */
    @Override
    public Object renamePlaylist(final int playlistId, final String title,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = updatePlaylistTitleStatement.acquire();
                int _argIndex = 1;
                // The title fills placeholder 1 and the id fills placeholder 2. Swapping them
                // would compare the playlist_id column against the title text and match no rows.
                if (title == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, title);
                }
                _argIndex = 2;
                _stmt.bindLong(_argIndex, (long) playlistId);
                database.assertNotMainThread();
                database.beginTransaction();
                try {
                    // executeUpdateDelete returns the affected row count, which is ignored here,
                    // so callers cannot tell a rename of a missing playlist from a successful one.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    updatePlaylistTitleStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Emits every playlist ordered by position, then emits again each time Room sees a write to
     * playlist_table. The flow stays cold until collected.
     */
    @Override
    public Flow<List<PlaylistEntity>> getAllPlaylists() {
        final String _sql = "SELECT * FROM playlist_table ORDER BY position";
        // Zero arguments. This query object lives as long as the flow because each emission reruns
        // the same callable against it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room reruns the query only for changes to the tables named here. Writes to the link
        // table alone do not produce a new list.
        return CoroutinesRoom.createFlow(database, false, new String[] {
            "playlist_table"
        }, new Callable<List<PlaylistEntity>>() {
            @Override
            public List<PlaylistEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run. getColumnIndexOrThrow
                    // raises an error if SELECT * stops returning one of these columns.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfIsReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "read_only");
                    final int _cursorIndexOfPlaylistType = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_type");
                    // Sized from the row count. An empty table yields an empty list, never null.
                    final List<PlaylistEntity> _result = new ArrayList<PlaylistEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PlaylistEntity _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpPosition;
                        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final boolean _tmpIsReadOnly;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsReadOnly);
                        // Any nonzero stored value counts as read-only; only an exact 0 gives
                        // false.
                        _tmpIsReadOnly = _tmp != 0;
                        final PlaylistType _tmpPlaylistType;
                        final String _tmp_1;
                        // A NULL playlist_type reaches fromDbValue as null, so the entity's type
                        // for such a row is whatever the converter returns for null.
                        if (_cursor.isNull(_cursorIndexOfPlaylistType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfPlaylistType);
                        }
                        _tmpPlaylistType = playlistTypeConverter.fromDbValue(_tmp_1);
                        _item = new PlaylistEntity(_tmpId, _tmpPosition, _tmpTitle, _tmpIsReadOnly, _tmpPlaylistType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query object goes back to the pool only when this callable is garbage-collected,
            // because the flow may call call() any number of times while it is collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Suspends until it returns the playlist with the given id, or null when no row has that id.
     */
    @Override
    public Object getPlaylistById(final int playlistId,
            final Continuation<? super PlaylistEntity> $completion) {
        final String _sql = "SELECT * FROM playlist_table WHERE playlist_id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long) playlistId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<PlaylistEntity>() {
            @Override
            public PlaylistEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfIsReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "read_only");
                    final int _cursorIndexOfPlaylistType = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_type");
                    final PlaylistEntity _result;
                    // moveToFirst fails only on an empty cursor, and that is the only path that
                    // leaves the result null. With LIMIT 1 at most one row is read anyway.
                    if (_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpPosition;
                        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final boolean _tmpIsReadOnly;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsReadOnly);
                        _tmpIsReadOnly = _tmp != 0;
                        final PlaylistType _tmpPlaylistType;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfPlaylistType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfPlaylistType);
                        }
                        _tmpPlaylistType = playlistTypeConverter.fromDbValue(_tmp_1);
                        _result = new PlaylistEntity(_tmpId, _tmpPosition, _tmpTitle, _tmpIsReadOnly, _tmpPlaylistType);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Blocking read of the episodes linked to toPlaylistId whose link position is strictly greater
     * than position, in ascending position order. For example, with links at positions 0, 1, 2 and
     * 3 and position 1, the episodes at 2 and 3 come back. The query runs on the caller's thread.
     */
    @Override
    public List<EpisodeEntity> getEpisodesInRange(final int toPlaylistId, final int position) {
        // The inner SELECT * joins links with episodes, and the outer list keeps only episode
        // columns, so the link's own position never reaches the cursor. Being an inner join, it
        // drops links whose episode row does not exist.
        final String _sql = "SELECT `id`, `title`, `guid`, `date_added`, `date_published`, `podcast_id`, `podcast_image`, `podcast_title`, `image_url`, `summary`, `sponsored_type`, `share_url`, `share_text`, `language_code`, `short_review`, `long_review`, `description_html`, `url`, `audio`, `audio_url`, `audio_duration` FROM (\n        SELECT * FROM playlist_episode_ref_table as playlist\n        INNER JOIN episodes_table as episode ON (playlist.episode_id = episode.id)\n        WHERE playlist.playlist_id = ? \n        AND playlist.position > ?\n        ORDER BY playlist.position\n        )";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Argument 1 is the playlist id and argument 2 the exclusive lower bound on position, in
        // the order their placeholders appear.
        _statement.bindLong(_argIndex, (long) toPlaylistId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, (long) position);
        // Throws when the calling context carries a suspending transaction that the current thread
        // is not running inside, so the blocking query cannot bypass a transaction held elsewhere.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // All 21 column indexes are resolved once before the loop instead of once per row. A
            // missing name makes getColumnIndexOrThrow fail before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfDatePublished = CursorUtil.getColumnIndexOrThrow(_cursor, "date_published");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_id");
            final int _cursorIndexOfPodcastImage = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_image");
            final int _cursorIndexOfPodcastTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_title");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
            final int _cursorIndexOfSponsoredType = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsored_type");
            final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "share_url");
            final int _cursorIndexOfShareText = CursorUtil.getColumnIndexOrThrow(_cursor, "share_text");
            final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "language_code");
            final int _cursorIndexOfShortReview = CursorUtil.getColumnIndexOrThrow(_cursor, "short_review");
            final int _cursorIndexOfLongReview = CursorUtil.getColumnIndexOrThrow(_cursor, "long_review");
            final int _cursorIndexOfDescriptionHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "description_html");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "audio");
            final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
            final int _cursorIndexOfAudioDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_duration");
            final List<EpisodeEntity> _result = new ArrayList<EpisodeEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final EpisodeEntity _item;
                final int _tmpId;
                // id, podcast_id, sponsored_type and audio_duration are read with getInt and no
                // null check, so a NULL in any of them becomes 0.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpGuid;
                if (_cursor.isNull(_cursorIndexOfGuid)) {
                    _tmpGuid = null;
                } else {
                    _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                }
                final ZonedDateTime _tmpDateAdded;
                final Long _tmp;
                // Dates are read as nullable Long so the converter receives null, not 0, for a
                // NULL timestamp.
                if (_cursor.isNull(_cursorIndexOfDateAdded)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfDateAdded);
                }
                _tmpDateAdded = dateConverter.timestampToDate(_tmp);
                final ZonedDateTime _tmpDatePublished;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDatePublished)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfDatePublished);
                }
                _tmpDatePublished = dateConverter.timestampToDate(_tmp_1);
                final int _tmpPodcastId;
                _tmpPodcastId = _cursor.getInt(_cursorIndexOfPodcastId);
                final String _tmpPodcastImage;
                if (_cursor.isNull(_cursorIndexOfPodcastImage)) {
                    _tmpPodcastImage = null;
                } else {
                    _tmpPodcastImage = _cursor.getString(_cursorIndexOfPodcastImage);
                }
                final String _tmpPodcastTitle;
                if (_cursor.isNull(_cursorIndexOfPodcastTitle)) {
                    _tmpPodcastTitle = null;
                } else {
                    _tmpPodcastTitle = _cursor.getString(_cursorIndexOfPodcastTitle);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpSummary;
                if (_cursor.isNull(_cursorIndexOfSummary)) {
                    _tmpSummary = null;
                } else {
                    _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
                }
                final SponsoredType _tmpSponsoredType;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfSponsoredType);
                // The raw integer goes to SponsoredTypeMapper.fromValue, and the mapping from
                // number to type lives there. A NULL column reaches it as 0.
                _tmpSponsoredType = SponsoredTypeMapper.fromValue(_tmp_2);
                final String _tmpShareUrl;
                if (_cursor.isNull(_cursorIndexOfShareUrl)) {
                    _tmpShareUrl = null;
                } else {
                    _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
                }
                final String _tmpShareText;
                if (_cursor.isNull(_cursorIndexOfShareText)) {
                    _tmpShareText = null;
                } else {
                    _tmpShareText = _cursor.getString(_cursorIndexOfShareText);
                }
                final String _tmpLanguageCode;
                if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
                    _tmpLanguageCode = null;
                } else {
                    _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
                }
                final String _tmpShortReview;
                if (_cursor.isNull(_cursorIndexOfShortReview)) {
                    _tmpShortReview = null;
                } else {
                    _tmpShortReview = _cursor.getString(_cursorIndexOfShortReview);
                }
                final String _tmpLongReview;
                if (_cursor.isNull(_cursorIndexOfLongReview)) {
                    _tmpLongReview = null;
                } else {
                    _tmpLongReview = _cursor.getString(_cursorIndexOfLongReview);
                }
                final String _tmpDescriptionHtml;
                if (_cursor.isNull(_cursorIndexOfDescriptionHtml)) {
                    _tmpDescriptionHtml = null;
                } else {
                    _tmpDescriptionHtml = _cursor.getString(_cursorIndexOfDescriptionHtml);
                }
                final PaywallEntity _tmpPaywallEntity;
                // A PaywallEntity is built when at least one of url and audio is non-NULL. For
                // example, url set and audio NULL gives a PaywallEntity with a null audio, while
                // both NULL gives a null PaywallEntity.
                if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfAudio))) {
                    final String _tmpUrl;
                    if (_cursor.isNull(_cursorIndexOfUrl)) {
                        _tmpUrl = null;
                    } else {
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                    }
                    final String _tmpAudio;
                    if (_cursor.isNull(_cursorIndexOfAudio)) {
                        _tmpAudio = null;
                    } else {
                        _tmpAudio = _cursor.getString(_cursorIndexOfAudio);
                    }
                    _tmpPaywallEntity = new PaywallEntity(_tmpUrl, _tmpAudio);
                } else {
                    _tmpPaywallEntity = null;
                }
                final EpisodeAudioEntity _tmpAudioEntity;
                // The same rule applies to audio. For example, audio_url set and audio_duration
                // NULL gives an EpisodeAudioEntity with duration 0, because getInt returns 0 for
                // NULL.
                if (!(_cursor.isNull(_cursorIndexOfAudioUrl) && _cursor.isNull(_cursorIndexOfAudioDuration))) {
                    final String _tmpUrl_1;
                    if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
                        _tmpUrl_1 = null;
                    } else {
                        _tmpUrl_1 = _cursor.getString(_cursorIndexOfAudioUrl);
                    }
                    final int _tmpDuration;
                    _tmpDuration = _cursor.getInt(_cursorIndexOfAudioDuration);
                    _tmpAudioEntity = new EpisodeAudioEntity(_tmpUrl_1, _tmpDuration);
                } else {
                    _tmpAudioEntity = null;
                }
                // Arguments must follow the order of EpisodeEntity's constructor parameters, with
                // the two embedded objects last. A mismatch between two String parameters would
                // compile but swap the values.
                _item = new EpisodeEntity(_tmpId, _tmpTitle, _tmpGuid, _tmpDateAdded, _tmpDatePublished, _tmpPodcastId, _tmpPodcastImage, _tmpPodcastTitle, _tmpImageUrl, _tmpSummary, _tmpSponsoredType, _tmpShareUrl, _tmpShareText, _tmpLanguageCode, _tmpShortReview, _tmpLongReview, _tmpDescriptionHtml, _tmpPaywallEntity, _tmpAudioEntity);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Cursor closed before the query object is returned to the pool, in the finally block,
            // so both happen even when a mapping step throws.
            _statement.release();
        }
    }

    /**
     * Suspends until it returns at most one playlist_id: the first row whose playlist_type
     * matches, or null when no playlist has that type. Callers can use null versus non-null as a
     * has-any test.
     */
    @Override
    public Object countByType(final PlaylistType type,
            final Continuation<? super Integer> $completion) {
        final String _sql = "SELECT playlist_id FROM playlist_table WHERE playlist_type = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The type goes through the same converter used when playlists are written, so the string
        // bound here matches the stored form.
        final String _tmp = playlistTypeConverter.toDbValue(type);
        int _argIndex = 1;
        _statement.bindString(_argIndex, _tmp);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    // With LIMIT 1 the cursor holds zero or one row. Zero rows is the only source
                    // of a null result, because playlist_id is read from the first row when one
                    // exists.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Hands the work to DeleteAllCallable on the transaction dispatcher, passing this DAO so that
     * callable can reach the statements held here.
     */
    @Override
    public Object deleteAll(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new DeleteAllCallable(this), $completion);
    }

    /**
     * True when at least one playlist title matches title under SQL LIKE. In SQLite, LIKE ignores
     * ASCII letter case by default and treats % and _ in the argument as wildcards, so "rock"
     * matches a stored "Rock" and "a_c" matches "abc".
     */
    @Override
    public Object existsByName(final String title,
            final Continuation<? super Boolean> $completion) {
        // EXISTS always yields exactly one row holding 0 or 1. The null branches below therefore
        // produce null only if the cursor were empty or the value NULL, which this SQL does not
        // return.
        final String _sql = "SELECT EXISTS(SELECT 1 FROM playlist_table WHERE title LIKE ? LIMIT 1)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null title binds NULL. LIKE against NULL is never true, so EXISTS finds no rows and
        // the result is false.
        if (title == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, title);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        if (_tmp == null) {
                            _result = null;
                        } else {
                            // Any nonzero value becomes true; EXISTS gives 1 for a match.
                            _result = _tmp != 0;
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Runs DeleteByIdCallable on the transaction dispatcher with this DAO and the id. The
     * statements it executes are defined by that callable.
     */
    @Override
    public Object deletePlaylist(final int playlistId,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new DeleteByIdCallable(this, playlistId), $completion);
    }

    /**
     * Builds the same DeleteByIdCallable with the same two arguments as deletePlaylist, so both
     * methods perform the same database work for a given id.
     */
    @Override
    public Object removeAllEpisodesFromPlaylist(final int playlistId,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new DeleteByIdCallable(this, playlistId), $completion);
    }

    /**
     * Blocking read of every episode linked to the playlist, in link position order. It uses the
     * same column mapping as getEpisodesInRange but has no position bound, and it runs on the
     * caller's thread.
     */
    @Override
    public List<EpisodeEntity> getEpisodesOfPlaylist(final int playlistId) {
        // The inner join drops links whose episode row is missing, so the result can be shorter
        // than the playlist's link count.
        final String _sql = "SELECT `id`, `title`, `guid`, `date_added`, `date_published`, `podcast_id`, `podcast_image`, `podcast_title`, `image_url`, `summary`, `sponsored_type`, `share_url`, `share_text`, `language_code`, `short_review`, `long_review`, `description_html`, `url`, `audio`, `audio_url`, `audio_duration` FROM (\n        SELECT * FROM playlist_episode_ref_table \n        INNER JOIN episodes_table ON (playlist_episode_ref_table.episode_id = episodes_table.id)\n        WHERE playlist_episode_ref_table.playlist_id = ?\n        ORDER BY playlist_episode_ref_table.position\n        )";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long) playlistId);
        // Same guard as in getEpisodesInRange: it refuses to run on a thread outside a suspending
        // transaction whose context the caller carries.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfDatePublished = CursorUtil.getColumnIndexOrThrow(_cursor, "date_published");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_id");
            final int _cursorIndexOfPodcastImage = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_image");
            final int _cursorIndexOfPodcastTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_title");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
            final int _cursorIndexOfSponsoredType = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsored_type");
            final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "share_url");
            final int _cursorIndexOfShareText = CursorUtil.getColumnIndexOrThrow(_cursor, "share_text");
            final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "language_code");
            final int _cursorIndexOfShortReview = CursorUtil.getColumnIndexOrThrow(_cursor, "short_review");
            final int _cursorIndexOfLongReview = CursorUtil.getColumnIndexOrThrow(_cursor, "long_review");
            final int _cursorIndexOfDescriptionHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "description_html");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "audio");
            final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
            final int _cursorIndexOfAudioDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_duration");
            final List<EpisodeEntity> _result = new ArrayList<EpisodeEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final EpisodeEntity _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpGuid;
                if (_cursor.isNull(_cursorIndexOfGuid)) {
                    _tmpGuid = null;
                } else {
                    _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                }
                final ZonedDateTime _tmpDateAdded;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfDateAdded)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfDateAdded);
                }
                _tmpDateAdded = dateConverter.timestampToDate(_tmp);
                final ZonedDateTime _tmpDatePublished;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDatePublished)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfDatePublished);
                }
                _tmpDatePublished = dateConverter.timestampToDate(_tmp_1);
                final int _tmpPodcastId;
                // podcast_id has no null branch; a NULL stored there reads as 0.
                _tmpPodcastId = _cursor.getInt(_cursorIndexOfPodcastId);
                final String _tmpPodcastImage;
                if (_cursor.isNull(_cursorIndexOfPodcastImage)) {
                    _tmpPodcastImage = null;
                } else {
                    _tmpPodcastImage = _cursor.getString(_cursorIndexOfPodcastImage);
                }
                final String _tmpPodcastTitle;
                if (_cursor.isNull(_cursorIndexOfPodcastTitle)) {
                    _tmpPodcastTitle = null;
                } else {
                    _tmpPodcastTitle = _cursor.getString(_cursorIndexOfPodcastTitle);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpSummary;
                if (_cursor.isNull(_cursorIndexOfSummary)) {
                    _tmpSummary = null;
                } else {
                    _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
                }
                final SponsoredType _tmpSponsoredType;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfSponsoredType);
                // A NULL sponsored_type reaches fromValue as 0, exactly like a stored 0, so the
                // two cannot be told apart.
                _tmpSponsoredType = SponsoredTypeMapper.fromValue(_tmp_2);
                final String _tmpShareUrl;
                if (_cursor.isNull(_cursorIndexOfShareUrl)) {
                    _tmpShareUrl = null;
                } else {
                    _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
                }
                final String _tmpShareText;
                if (_cursor.isNull(_cursorIndexOfShareText)) {
                    _tmpShareText = null;
                } else {
                    _tmpShareText = _cursor.getString(_cursorIndexOfShareText);
                }
                final String _tmpLanguageCode;
                if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
                    _tmpLanguageCode = null;
                } else {
                    _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
                }
                final String _tmpShortReview;
                if (_cursor.isNull(_cursorIndexOfShortReview)) {
                    _tmpShortReview = null;
                } else {
                    _tmpShortReview = _cursor.getString(_cursorIndexOfShortReview);
                }
                final String _tmpLongReview;
                if (_cursor.isNull(_cursorIndexOfLongReview)) {
                    _tmpLongReview = null;
                } else {
                    _tmpLongReview = _cursor.getString(_cursorIndexOfLongReview);
                }
                final String _tmpDescriptionHtml;
                if (_cursor.isNull(_cursorIndexOfDescriptionHtml)) {
                    _tmpDescriptionHtml = null;
                } else {
                    _tmpDescriptionHtml = _cursor.getString(_cursorIndexOfDescriptionHtml);
                }
                final PaywallEntity _tmpPaywallEntity;
                // Paywall presence follows the url and audio columns. Only when both are NULL does
                // the episode carry no PaywallEntity.
                if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfAudio))) {
                    final String _tmpUrl;
                    if (_cursor.isNull(_cursorIndexOfUrl)) {
                        _tmpUrl = null;
                    } else {
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                    }
                    final String _tmpAudio;
                    if (_cursor.isNull(_cursorIndexOfAudio)) {
                        _tmpAudio = null;
                    } else {
                        _tmpAudio = _cursor.getString(_cursorIndexOfAudio);
                    }
                    _tmpPaywallEntity = new PaywallEntity(_tmpUrl, _tmpAudio);
                } else {
                    _tmpPaywallEntity = null;
                }
                final EpisodeAudioEntity _tmpAudioEntity;
                if (!(_cursor.isNull(_cursorIndexOfAudioUrl) && _cursor.isNull(_cursorIndexOfAudioDuration))) {
                    final String _tmpUrl_1;
                    if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
                        _tmpUrl_1 = null;
                    } else {
                        _tmpUrl_1 = _cursor.getString(_cursorIndexOfAudioUrl);
                    }
                    final int _tmpDuration;
                    // Within an existing audio entity, a NULL duration reads as 0 because getInt
                    // has no null branch here.
                    _tmpDuration = _cursor.getInt(_cursorIndexOfAudioDuration);
                    _tmpAudioEntity = new EpisodeAudioEntity(_tmpUrl_1, _tmpDuration);
                } else {
                    _tmpAudioEntity = null;
                }
                _item = new EpisodeEntity(_tmpId, _tmpTitle, _tmpGuid, _tmpDateAdded, _tmpDatePublished, _tmpPodcastId, _tmpPodcastImage, _tmpPodcastTitle, _tmpImageUrl, _tmpSummary, _tmpSponsoredType, _tmpShareUrl, _tmpShareText, _tmpLanguageCode, _tmpShortReview, _tmpLongReview, _tmpDescriptionHtml, _tmpPaywallEntity, _tmpAudioEntity);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the interface's default replaceAllCrossRefForPlaylistId body in one suspending
     * transaction. If that body throws partway, every change it made is rolled back and the
     * playlist keeps its previous links.
     */
    @Override
    public Object replaceAllCrossRefForPlaylistId(final int playlistId, final List<PlaylistEpisodeEntity> list,
            Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.database, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(final Continuation<? super Unit> __cont) {
                return PlaylistDao.DefaultImpls.replaceAllCrossRefForPlaylistId(PlaylistDaoImpl.this, playlistId, list, __cont);
            }
        }, continuation);
    }

    /**
     * Flow form of getPlaylistItemIds, using the same SQL. Invalidation works per table, so the
     * list is re-emitted after a write to any playlist's links, not only this one's.
     */
    @Override
    public Flow<List<Integer>> observePlaylistIds(final int playlistId) {
        final String _sql = "\n        SELECT episode_id FROM playlist_episode_ref_table \n"
                + "        WHERE playlist_episode_ref_table.playlist_id = ?\n"
                + "        ORDER BY playlist_episode_ref_table.position\n"
                + "        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long) playlistId);
        // Only the link table is watched. Deleting a playlist row does not trigger a rerun unless
        // the link table also changes.
        return CoroutinesRoom.createFlow(this.database, false, new String[] {
            "playlist_episode_ref_table"
        }, new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Integer _item;
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getInt(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is held until this callable is garbage-collected, since every
            // re-emission reuses the bound playlist id.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Deletes the playlist_table row whose id is fromPlaylistId, in one transaction. No statement
     * in this method touches playlist_episode_ref_table.
     */
    @Override
    public Object removeFromPlaylist(final int fromPlaylistId,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = deletePlaylistStatement.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, (long) fromPlaylistId);
                database.assertNotMainThread();
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deletePlaylistStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Writes all given links in one transaction through the replace-on-conflict adapter, so either
     * all are stored or none are. A link that clashes with a stored one on a key replaces it.
     */
    @Override
    public Object insertCrossRefs(final List<PlaylistEpisodeEntity> refs,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.assertNotMainThread();
                database.beginTransaction();
                try {
                    // Links are inserted in list order, so when two entries in the same list clash
                    // on a key, the later one wins.
                    insertEpisodeRefAdapter.insert(refs);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Emits the full link rows (playlist id, episode id, position) of one playlist ordered by
     * position, then re-emits whenever the link table changes.
     */
    @Override
    public Flow<List<PlaylistEpisodeEntity>> observeCrossRefs(final int playlistId) {
        final String _sql = "\n        SELECT * FROM playlist_episode_ref_table \n"
                + "        WHERE playlist_episode_ref_table.playlist_id = ?\n"
                + "        ORDER BY playlist_episode_ref_table.position\n"
                + "        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long) playlistId);
        return CoroutinesRoom.createFlow(this.database, false, new String[] {
            "playlist_episode_ref_table"
        }, new Callable<List<PlaylistEpisodeEntity>>() {
            @Override
            public List<PlaylistEpisodeEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Indexes are resolved by name because SELECT * leaves the column order to the
                    // table definition.
                    final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
                    final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final List<PlaylistEpisodeEntity> _result = new ArrayList<PlaylistEpisodeEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PlaylistEpisodeEntity _item;
                        final int _tmpPlaylistId;
                        _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
                        final int _tmpEpisodeId;
                        _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId);
                        final int _tmpPosition;
                        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        _item = new PlaylistEpisodeEntity(_tmpPlaylistId, _tmpEpisodeId, _tmpPosition);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits the episode ids from the links of every playlist of the given type, sorted by link
     * position alone. With two such playlists the entries interleave: playlist A at positions 0
     * and 2 and playlist B at 1 give A's, B's, then A's second id.
     */
    @Override
    public Flow<List<Integer>> observeCountByType(final PlaylistType type) {
        // The join has no ON clause. The equality in WHERE does the matching and yields the same
        // rows as an inner join on playlist_id, and a duplicated episode appears once per link.
        final String _sql = "\n        SELECT episode_id \n"
                + "        FROM playlist_episode_ref_table as ref\n"
                + "        INNER JOIN playlist_table as playlist\n"
                + "        WHERE  ref.playlist_id = playlist.playlist_id AND playlist.playlist_type = ?\n"
                + "        ORDER BY ref.position\n"
                + "        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The type is encoded with the shared converter so it compares equal to the stored
        // playlist_type strings.
        final String _tmp = playlistTypeConverter.toDbValue(type);
        _statement.bindString(_argIndex, _tmp);
        // Both tables are watched because a new link and a changed playlist type can each change
        // which ids match.
        return CoroutinesRoom.createFlow(this.database, false, new String[] {
            "playlist_episode_ref_table",
            "playlist_table"
        }, new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Integer _item;
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getInt(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Deletes every link whose playlist_id is absent from activePlaylistIds, in one transaction.
     * For example, [1, 3] builds "... NOT IN (?,?)" binding 1 and 3, so the links of playlist 2
     * are deleted and playlist rows stay untouched.
     */
    @Override
    public Object updateOrder(final List<Integer> activePlaylistIds,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The SQL is built per call because the number of placeholders depends on the list
                // size, so this statement is compiled fresh each time instead of shared.
                final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM playlist_episode_ref_table WHERE playlist_id NOT IN (");
                final int _inputSize = activePlaylistIds.size();
                // appendPlaceholders writes one ? per element, comma-separated. An empty list
                // leaves "NOT IN ()", which SQLite accepts as true for every row, so all links are
                // deleted.
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
                int _argIndex = 1;
                for (Integer _item : activePlaylistIds) {
                    // A null element binds NULL. Under SQL NOT IN, a NULL in the list makes the
                    // test NULL for every row not otherwise listed, so with any null element no
                    // link is deleted.
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, (long) _item);
                    }
                    // The index advances per element so argument k fills the k-th placeholder,
                    // keeping the list and the SQL in step.
                    _argIndex++;
                }
                database.assertNotMainThread();
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Flow form of getEpisodesOfPlaylist with the same SQL and mapping. Room runs the callable on
     * each invalidation instead of on the caller's thread.
     */
    @Override
    public Flow<List<EpisodeEntity>> observeEpisodes(final int playlistId) {
        final String _sql = "SELECT `id`, `title`, `guid`, `date_added`, `date_published`, `podcast_id`, `podcast_image`, `podcast_title`, `image_url`, `summary`, `sponsored_type`, `share_url`, `share_text`, `language_code`, `short_review`, `long_review`, `description_html`, `url`, `audio`, `audio_url`, `audio_duration` FROM (\n        SELECT * FROM playlist_episode_ref_table \n        INNER JOIN episodes_table ON (playlist_episode_ref_table.episode_id = episodes_table.id)\n        WHERE playlist_episode_ref_table.playlist_id = ?\n        ORDER BY playlist_episode_ref_table.position\n        )";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long) playlistId);
        // episodes_table is watched too, so editing an episode's own columns, such as its title,
        // emits a new list even when no link changed.
        return CoroutinesRoom.createFlow(this.database, false, new String[] {
            "playlist_episode_ref_table",
            "episodes_table"
        }, new Callable<List<EpisodeEntity>>() {
            @Override
            public List<EpisodeEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
                    final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
                    final int _cursorIndexOfDatePublished = CursorUtil.getColumnIndexOrThrow(_cursor, "date_published");
                    final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_id");
                    final int _cursorIndexOfPodcastImage = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_image");
                    final int _cursorIndexOfPodcastTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_title");
                    final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                    final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
                    final int _cursorIndexOfSponsoredType = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsored_type");
                    final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "share_url");
                    final int _cursorIndexOfShareText = CursorUtil.getColumnIndexOrThrow(_cursor, "share_text");
                    final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "language_code");
                    final int _cursorIndexOfShortReview = CursorUtil.getColumnIndexOrThrow(_cursor, "short_review");
                    final int _cursorIndexOfLongReview = CursorUtil.getColumnIndexOrThrow(_cursor, "long_review");
                    final int _cursorIndexOfDescriptionHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "description_html");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "audio");
                    final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
                    final int _cursorIndexOfAudioDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_duration");
                    // Rebuilt from scratch on every emission. Collectors receive a new list each
                    // time, so they should not rely on getting the previous list's instance back.
                    final List<EpisodeEntity> _result = new ArrayList<EpisodeEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final EpisodeEntity _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpGuid;
                        if (_cursor.isNull(_cursorIndexOfGuid)) {
                            _tmpGuid = null;
                        } else {
                            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                        }
                        final ZonedDateTime _tmpDateAdded;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfDateAdded)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDateAdded);
                        }
                        _tmpDateAdded = dateConverter.timestampToDate(_tmp);
                        final ZonedDateTime _tmpDatePublished;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfDatePublished)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfDatePublished);
                        }
                        _tmpDatePublished = dateConverter.timestampToDate(_tmp_1);
                        final int _tmpPodcastId;
                        _tmpPodcastId = _cursor.getInt(_cursorIndexOfPodcastId);
                        final String _tmpPodcastImage;
                        if (_cursor.isNull(_cursorIndexOfPodcastImage)) {
                            _tmpPodcastImage = null;
                        } else {
                            _tmpPodcastImage = _cursor.getString(_cursorIndexOfPodcastImage);
                        }
                        final String _tmpPodcastTitle;
                        if (_cursor.isNull(_cursorIndexOfPodcastTitle)) {
                            _tmpPodcastTitle = null;
                        } else {
                            _tmpPodcastTitle = _cursor.getString(_cursorIndexOfPodcastTitle);
                        }
                        final String _tmpImageUrl;
                        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                            _tmpImageUrl = null;
                        } else {
                            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                        }
                        final String _tmpSummary;
                        if (_cursor.isNull(_cursorIndexOfSummary)) {
                            _tmpSummary = null;
                        } else {
                            _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
                        }
                        final SponsoredType _tmpSponsoredType;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfSponsoredType);
                        // As in the blocking mappers, a NULL sponsored_type reaches fromValue as
                        // 0.
                        _tmpSponsoredType = SponsoredTypeMapper.fromValue(_tmp_2);
                        final String _tmpShareUrl;
                        if (_cursor.isNull(_cursorIndexOfShareUrl)) {
                            _tmpShareUrl = null;
                        } else {
                            _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
                        }
                        final String _tmpShareText;
                        if (_cursor.isNull(_cursorIndexOfShareText)) {
                            _tmpShareText = null;
                        } else {
                            _tmpShareText = _cursor.getString(_cursorIndexOfShareText);
                        }
                        final String _tmpLanguageCode;
                        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
                            _tmpLanguageCode = null;
                        } else {
                            _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
                        }
                        final String _tmpShortReview;
                        if (_cursor.isNull(_cursorIndexOfShortReview)) {
                            _tmpShortReview = null;
                        } else {
                            _tmpShortReview = _cursor.getString(_cursorIndexOfShortReview);
                        }
                        final String _tmpLongReview;
                        if (_cursor.isNull(_cursorIndexOfLongReview)) {
                            _tmpLongReview = null;
                        } else {
                            _tmpLongReview = _cursor.getString(_cursorIndexOfLongReview);
                        }
                        final String _tmpDescriptionHtml;
                        if (_cursor.isNull(_cursorIndexOfDescriptionHtml)) {
                            _tmpDescriptionHtml = null;
                        } else {
                            _tmpDescriptionHtml = _cursor.getString(_cursorIndexOfDescriptionHtml);
                        }
                        final PaywallEntity _tmpPaywallEntity;
                        // Paywall object only when url or audio holds a value. Two NULLs give a
                        // null PaywallEntity.
                        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfAudio))) {
                            final String _tmpUrl;
                            if (_cursor.isNull(_cursorIndexOfUrl)) {
                                _tmpUrl = null;
                            } else {
                                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                            }
                            final String _tmpAudio;
                            if (_cursor.isNull(_cursorIndexOfAudio)) {
                                _tmpAudio = null;
                            } else {
                                _tmpAudio = _cursor.getString(_cursorIndexOfAudio);
                            }
                            _tmpPaywallEntity = new PaywallEntity(_tmpUrl, _tmpAudio);
                        } else {
                            _tmpPaywallEntity = null;
                        }
                        final EpisodeAudioEntity _tmpAudioEntity;
                        // Audio object when audio_url or audio_duration is non-NULL. A NULL
                        // duration inside it reads as 0.
                        if (!(_cursor.isNull(_cursorIndexOfAudioUrl) && _cursor.isNull(_cursorIndexOfAudioDuration))) {
                            final String _tmpUrl_1;
                            if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
                                _tmpUrl_1 = null;
                            } else {
                                _tmpUrl_1 = _cursor.getString(_cursorIndexOfAudioUrl);
                            }
                            final int _tmpDuration;
                            _tmpDuration = _cursor.getInt(_cursorIndexOfAudioDuration);
                            _tmpAudioEntity = new EpisodeAudioEntity(_tmpUrl_1, _tmpDuration);
                        } else {
                            _tmpAudioEntity = null;
                        }
                        _item = new EpisodeEntity(_tmpId, _tmpTitle, _tmpGuid, _tmpDateAdded, _tmpDatePublished, _tmpPodcastId, _tmpPodcastImage, _tmpPodcastTitle, _tmpImageUrl, _tmpSummary, _tmpSponsoredType, _tmpShareUrl, _tmpShareText, _tmpLanguageCode, _tmpShortReview, _tmpLongReview, _tmpDescriptionHtml, _tmpPaywallEntity, _tmpAudioEntity);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the pooled query when the callable is collected, not when a single emission
            // ends.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Suspends until it returns the stored position of one episode within one playlist, or null
     * when that playlist has no link to the episode. The playlist id is bound first and the
     * episode id second, matching the WHERE clause.
     */
    public Object getEpisodePosition(final int playlistId, final int episodeId,
            Continuation<? super Integer> continuation) {
        String sql = "\n        SELECT position\n        FROM playlist_episode_ref_table \n        WHERE playlist_id = ? AND episode_id = ?\n        LIMIT 1\n        ";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        int argIndex = 1;
        statement.bindLong(argIndex, playlistId);
        argIndex = 2;
        statement.bindLong(argIndex, episodeId);
        CancellationSignal cancellationSignal = new CancellationSignal();
        // false runs the read on the query dispatcher with no transaction, so a position changed
        // by a concurrent write may be read before or after that write commits.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    final Integer result;
                    // An empty cursor is the only case that yields null here. When a link exists,
                    // LIMIT 1 makes only its first row count.
                    if (cursor.moveToFirst()) {
                        final Integer tmp_1;
                        if (cursor.isNull(0)) {
                            tmp_1 = null;
                        } else {
                            tmp_1 = cursor.getInt(0);
                        }
                        result = tmp_1;
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    // Closed and released in the finally block, so the pooled query returns to the
                    // pool even when reading the cursor throws.
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }
}
