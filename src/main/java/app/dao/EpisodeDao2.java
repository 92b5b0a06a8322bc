/*
 * Implements EpisodeDao against a RoomDatabase. Each EpisodeEntity is stored as a flat row of
 * episodes_table and rebuilt on read. Writes go through one INSERT OR REPLACE adapter or a shared
 * DELETE statement, each inside an explicit transaction. Reads acquire a pooled RoomSQLiteQuery,
 * bind it, map the cursor by column name, and free the cursor and the query in finally. The nested
 * paywall and audio values are spread over columns of their own and are rebuilt only when at least
 * one of those columns is non-NULL. Every method is suspending and hands its work to
 * CoroutinesRoom.execute with the caller's continuation.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import converter.DateConverter;
import app.model.EpisodeAudioEntity;
import app.model.EpisodeEntity;
import app.model.PaywallEntity;
import app.model.SponsoredType;
import app.model.SponsoredTypeMapper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class EpisodeDao2 implements EpisodeDao {
  /**
   * Every method runs against this database, and the constructor binds the insert adapter and the
   * delete statement to it, so one instance serves exactly one database.
   */
  public final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE and rebinds it for each entity, so insertAll and upsert share the
   * same column mapping defined in bind.
   */
  public final EntityInsertionAdapter<EpisodeEntity> __insertAdapterOfEpisodeEntity;

  /**
   * Used in both directions: dateToTimestamp in bind and timestampToDate in the readers. A change
   * to one side must be matched on the other, or stored dates read back as different values.
   */
  public final DateConverter __dateConverter = new DateConverter();

  public final SponsoredTypeMapper __sponsoredTypeConverter = SponsoredTypeMapper.INSTANCE;

  /**
   * Reusable DELETE of every episode row. Each deleteAll run checks it out with acquire and hands
   * it back with release.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the insert adapter and the delete statement up front. Each compiles its SQL only when
   * it is first used.
   */
  public EpisodeDao2(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfEpisodeEntity = new EntityInsertionAdapter<EpisodeEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes: id is 1, the paywall columns url and audio
        // are 18 and 19, and the audio columns audio_url and audio_duration are 20 and 21. Because
        // of OR REPLACE, a row that clashes with an existing one on a key or unique constraint
        // replaces that row instead of failing, which is what lets upsert overwrite.
        return "INSERT OR REPLACE INTO `episodes_table` (`id`,`title`,`guid`,`date_added`,`date_published`,`podcast_id`,`podcast_image`,`podcast_title`,`image_url`,`summary`,`sponsored_type`,`share_url`,`share_text`,`language_code`,`short_review`,`long_review`,`description_html`,`url`,`audio`,`audio_url`,`audio_duration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each nullable text field is bound as NULL when absent, because bindString is for non-null
      // values. The primitive id and podcastId are bound directly.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final EpisodeEntity entity) {
        statement.bindLong(1, entity.id);
        if (entity.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.title);
        }
        if (entity.guid == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.guid);
        }
        // Dates pass through the converter first, and a null timestamp from it becomes NULL in the
        // column.
        final Long _tmp;
        _tmp = __dateConverter.dateToTimestamp(entity.dateAdded);
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateConverter.dateToTimestamp(entity.datePublished);
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        statement.bindLong(6, entity.podcastId);
        if (entity.podcastImage == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.podcastImage);
        }
        if (entity.podcastTitle == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.podcastTitle);
        }
        if (entity.imageUrl == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.imageUrl);
        }
        if (entity.summary == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.summary);
        }
        // The enum is written as its integer value field, and the readers turn it back with
        // SponsoredTypeMapper.fromValue. The sponsored_type column therefore never receives NULL.
        final SponsoredType _tmpSponsoredType = entity.sponsoredType;
        final Integer _tmp_2;
        _tmp_2 = _tmpSponsoredType == null ? null : _tmpSponsoredType.value;
        // A missing sponsored type is stored as -1
        statement.bindLong(11, _tmp_2 == null ? -1 : _tmp_2);
        if (entity.shareUrl == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.shareUrl);
        }
        if (entity.shareText == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.shareText);
        }
        if (entity.languageCode == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.languageCode);
        }
        if (entity.shortReview == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.shortReview);
        }
        if (entity.longReview == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.longReview);
        }
        if (entity.descriptionHtml == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.descriptionHtml);
        }
        // A null paywall writes NULL to both url and audio, and the readers rebuild that as null.
        // A paywall whose url and audio are both null writes the same two NULLs, so it also reads
        // back as null rather than as an empty PaywallEntity.
        final PaywallEntity _tmpPaywall = entity.paywall;
        if (_tmpPaywall != null) {
          if (_tmpPaywall.url == null) {
            statement.bindNull(18);
          } else {
            statement.bindString(18, _tmpPaywall.url);
          }
          if (_tmpPaywall.audio == null) {
            statement.bindNull(19);
          } else {
            statement.bindString(19, _tmpPaywall.audio);
          }
        } else {
          statement.bindNull(18);
          statement.bindNull(19);
        }
        // When audio is present, duration is always bound as a number, so stored audio never has a
        // NULL audio_duration. Missing audio writes (NULL, NULL), which reads back as null.
        final EpisodeAudioEntity _tmpEpisodeAudio = entity.episodeAudio;
        if (_tmpEpisodeAudio != null) {
          if (_tmpEpisodeAudio.url == null) {
            statement.bindNull(20);
          } else {
            statement.bindString(20, _tmpEpisodeAudio.url);
          }
          statement.bindLong(21, _tmpEpisodeAudio.duration);
        } else {
          statement.bindNull(20);
          statement.bindNull(21);
        }
      }
    };
    // Takes no arguments, so every deleteAll call can reuse one compiled statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM episodes_table";
        return query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction. If the third of five entities fails, the exception
   * skips setTransactionSuccessful, endTransaction rolls back, and none of the five rows remain.
   * An empty list commits an empty transaction.
   */
  @Override
  public Object insertAll(final List<EpisodeEntity> episodes,
      final Continuation<? super Unit> $completion) {
    // The true flag has CoroutinesRoom run the block as a write on its transaction dispatcher, not
    // on the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Throws when called on the main thread unless the database allows main-thread queries,
        // which guards a direct call to call() that bypasses the dispatcher.
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
          // Executes the adapter's statement once per entity in list order, with every execution
          // inside the same open transaction.
          __insertAdapterOfEpisodeEntity.insert(episodes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Follows the same path as insertAll for a single entity. The OR REPLACE in the adapter query is
   * what turns an insert of an existing row into a replacement.
   */
  @Override
  public Object upsert(final EpisodeEntity episode, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
          __insertAdapterOfEpisodeEntity.insert(episode);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Empties episodes_table through the shared DELETE statement inside a transaction and returns
   * Unit once committed.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction and released in finally after endTransaction, so the
        // statement returns to its shared slot whether the delete commits or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns the episode with the given id, or null when no row matches. LIMIT 1 lets SQLite stop
   * at the first hit.
   */
  @Override
  public Object findById(final int id, final Continuation<? super EpisodeEntity> $completion) {
    final String _sql = "\n        SELECT * FROM episodes_table \n        WHERE id = ?  \n        LIMIT 1\n        ";
    // Takes a pooled query object sized for one argument. It must be released after use, which the
    // finally below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The false flag runs this read as a plain query, outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EpisodeEntity>() {
      @Override
      public EpisodeEntity call() throws Exception {
        // Runs the bound query. The false argument tells DBUtil not to copy the cursor into memory
        // first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved by name once, before any row is read, so the mapping does not
          // depend on the column order of SELECT *. A missing column, for example after a schema
          // rename, throws here instead of reading the wrong field.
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
          final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_duration");
          final EpisodeEntity _result;
          // moveToFirst returns false on an empty result, which is how an unknown id becomes a
          // null return.
          if (_cursor.moveToFirst()) {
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
            // The timestamp is kept as a boxed Long so that a NULL column reaches timestampToDate
            // as null rather than as a number.
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateAdded)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateAdded);
            }
            final ZonedDateTime _tmpDateAdded;
            _tmpDateAdded = __dateConverter.timestampToDate(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDatePublished)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDatePublished);
            }
            final ZonedDateTime _tmpDatePublished;
            _tmpDatePublished = __dateConverter.timestampToDate(_tmp_1);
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
            // Read without a NULL check because bind never writes NULL to this column. fromValue
            // maps the stored integer back to the enum.
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSponsoredType);
            final SponsoredType _tmpSponsoredType;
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
            // A paywall is rebuilt unless both url and audio are NULL. For example, (NULL, NULL)
            // gives null, while ("x", NULL) gives a PaywallEntity with url "x" and a null audio.
            final PaywallEntity _tmpPaywall;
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
              _tmpPaywall = new PaywallEntity(_tmpUrl,_tmpAudio);
            } else {
              _tmpPaywall = null;
            }
            final EpisodeAudioEntity _tmpEpisodeAudio;
            // Audio follows the same rule: it is rebuilt when audio_url or audio_duration is
            // non-NULL. Duration is read without its own NULL check, since bind always writes one
            // when audio is present.
            if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfDuration))) {
              final String _tmpUrl_1;
              if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                _tmpUrl_1 = null;
              } else {
                _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
              }
              final int _tmpDuration;
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
              _tmpEpisodeAudio = new EpisodeAudioEntity(_tmpUrl_1,_tmpDuration);
            } else {
              _tmpEpisodeAudio = null;
            }
            // The argument order must match the EpisodeEntity constructor. Swapping two String
            // arguments, such as title and guid, would still compile but would mix up the values
            // without any error.
            _result = new EpisodeEntity(_tmpId,_tmpTitle,_tmpGuid,_tmpDateAdded,_tmpDatePublished,_tmpPodcastId,_tmpPodcastImage,_tmpPodcastTitle,_tmpImageUrl,_tmpSummary,_tmpSponsoredType,_tmpShareUrl,_tmpShareText,_tmpLanguageCode,_tmpShortReview,_tmpLongReview,_tmpDescriptionHtml,_tmpPaywall,_tmpEpisodeAudio);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released whether the mapping succeeds or
          // throws, so a failed read holds neither.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Reports whether a row with the id exists. EXISTS always yields one row holding 0 or 1, so an
   * existing id 7 gives true and an absent one gives false. The null branches apply only if the
   * cursor is empty or the value is NULL.
   */
  @Override
  public Object existsById(final int id, final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM episodes_table WHERE id=? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            // Any non-zero value maps to true and 0 maps to false.
            _result = _tmp == null ? null : _tmp != 0;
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
   * Returns every episode whose id appears in ids, in whatever order SQLite yields them, since
   * there is no ORDER BY. Ids with no row are skipped, and a duplicate id still matches its row
   * only once.
   */
  @Override
  public Object findAllByIds(final int[] ids, final Continuation<? super List<EpisodeEntity>> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM episodes_table ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE id IN(");
    final int _inputSize = ids.length;
    // Writes one comma-separated placeholder per id, so ids {4, 9, 12} give IN(?,?,?). An empty
    // array gives IN(), which SQLite accepts and which matches nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of placeholders, so the pooled query is sized to match
    // the binds below.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds ids left to right starting at index 1, so for {4, 9, 12}, index 1 is 4, index 2 is 9
    // and index 3 is 12.
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EpisodeEntity>>() {
      @Override
      public List<EpisodeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
          final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_duration");
          // getCount presizes the list to the number of matched rows.
          final List<EpisodeEntity> _result = new ArrayList<EpisodeEntity>(_cursor.getCount());
          // Each row is mapped exactly as in findById, with the same null rules for dates, paywall
          // and audio. A change to one mapping has to be made in both places.
          while (_cursor.moveToNext()) {
            final EpisodeEntity _item_1;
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
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateAdded)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateAdded);
            }
            final ZonedDateTime _tmpDateAdded;
            _tmpDateAdded = __dateConverter.timestampToDate(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDatePublished)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDatePublished);
            }
            final ZonedDateTime _tmpDatePublished;
            _tmpDatePublished = __dateConverter.timestampToDate(_tmp_1);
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
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSponsoredType);
            final SponsoredType _tmpSponsoredType;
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
            final PaywallEntity _tmpPaywall;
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
              _tmpPaywall = new PaywallEntity(_tmpUrl,_tmpAudio);
            } else {
              _tmpPaywall = null;
            }
            final EpisodeAudioEntity _tmpEpisodeAudio;
            if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfDuration))) {
              final String _tmpUrl_1;
              if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                _tmpUrl_1 = null;
              } else {
                _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
              }
              final int _tmpDuration;
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
              _tmpEpisodeAudio = new EpisodeAudioEntity(_tmpUrl_1,_tmpDuration);
            } else {
              _tmpEpisodeAudio = null;
            }
            _item_1 = new EpisodeEntity(_tmpId,_tmpTitle,_tmpGuid,_tmpDateAdded,_tmpDatePublished,_tmpPodcastId,_tmpPodcastImage,_tmpPodcastTitle,_tmpImageUrl,_tmpSummary,_tmpSponsoredType,_tmpShareUrl,_tmpShareText,_tmpLanguageCode,_tmpShortReview,_tmpLongReview,_tmpDescriptionHtml,_tmpPaywall,_tmpEpisodeAudio);
            _result.add(_item_1);
          }
          // No match, including an empty ids array, returns an empty list, never null.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
