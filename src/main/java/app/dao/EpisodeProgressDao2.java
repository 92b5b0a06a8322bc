/*
 * Implements EpisodeProgressDao over episode_progress_table, where each row pairs an episode id
 * with its time left. One-shot writes and reads run through CoroutinesRoom.execute. deleteAll
 * delegates to ClearProgressCallable, which reaches into this class's public database and
 * statement fields, and upsertAll wraps the interface's default implementation in a transaction.
 * The two observing queries return Flows that re-run whenever episode_progress_table changes.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.EpisodeProgressEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class EpisodeProgressDao2 implements EpisodeProgressDao {
  /**
   * This field and the delete statement are public because ClearProgressCallable reads both from
   * outside the class.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<EpisodeProgressEntity> __insertAdapterOfEpisodeProgressEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EpisodeProgressDao2(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfEpisodeProgressEntity = new EntityInsertionAdapter<EpisodeProgressEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a conflicting insert into a replacement, so upsert overwrites an
        // existing row instead of failing.
        return "INSERT OR REPLACE INTO `episode_progress_table` (`episode_id`,`time_left`) VALUES (?,?)";
      }

      // episode_id binds to index 1 and time_left to index 2, matching the column list above.
      // Neither is ever bound as NULL.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final EpisodeProgressEntity entity) {
        statement.bindLong(1, entity.episodeId);
        statement.bindLong(2, entity.timeLeft);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM episode_progress_table";
        return query;
      }
    };
  }

  /**
   * The whole list goes in one transaction, so a failure on any row rolls back all of them. An
   * empty list commits nothing.
   */
  @Override
  public Object insertAll(final List<EpisodeProgressEntity> episodeProgress,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
          __insertAdapterOfEpisodeProgressEntity.insert(episodeProgress);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Single-row form of insertAll, using the same adapter and transaction steps.
   */
  @Override
  public Object upsert(final EpisodeProgressEntity episodeProgress,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
          __insertAdapterOfEpisodeProgressEntity.insert(episodeProgress);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * withTransaction suspends until the block finishes and rolls back if the block throws, so any
   * writes the block makes through this DAO's methods commit together or not at all.
   */
  @Override
  public Object upsertAll(final List<EpisodeProgressEntity> list,
      final Continuation<? super Unit> $completion) {
    // Runs the interface's default implementation inside a database transaction
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(final Continuation<? super Unit> __cont) {
        // Passes this instance so the default implementation calls back into the overridden
        // methods here, which then run inside the open transaction.
        return EpisodeProgressDao.DefaultImpls.upsertAll(EpisodeProgressDao2.this, list, __cont);
      }
    }, $completion);
  }

  /**
   * Hands this instance to ClearProgressCallable, which uses the database and the shared delete
   * statement held here.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new ClearProgressCallable(this),
        $completion);
  }

  /**
   * Returns the first progress row for the episode, or null if there is none. The false flag runs
   * it as a plain read outside a transaction.
   */
  @Override
  public Object findByEpisodeId(final int episodeId,
      final Continuation<? super EpisodeProgressEntity> $completion) {
    final String _sql = "SELECT * FROM episode_progress_table WHERE episode_id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, episodeId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EpisodeProgressEntity>() {
      @Override
      public EpisodeProgressEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
          final int _cursorIndexOfTimeLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left");
          final EpisodeProgressEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId);
            final int _tmpTimeLeft;
            _tmpTimeLeft = _cursor.getInt(_cursorIndexOfTimeLeft);
            _result = new EpisodeProgressEntity(_tmpEpisodeId,_tmpTimeLeft);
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
   * Emits the rows for the episode, or an empty list when there are none. It emits again whenever
   * episode_progress_table is written, because that is the table passed to createFlow.
   */
  @Override
  public Flow<List<EpisodeProgressEntity>> observeByEpisodeId(final int episodeId) {
    final String _sql = "SELECT * FROM episode_progress_table WHERE episode_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, episodeId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"episode_progress_table"}, new Callable<List<EpisodeProgressEntity>>() {
      @Override
      public List<EpisodeProgressEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
          final int _cursorIndexOfTimeLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left");
          final List<EpisodeProgressEntity> _result = new ArrayList<EpisodeProgressEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EpisodeProgressEntity _item;
            final int _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId);
            final int _tmpTimeLeft;
            _tmpTimeLeft = _cursor.getInt(_cursorIndexOfTimeLeft);
            _item = new EpisodeProgressEntity(_tmpEpisodeId,_tmpTimeLeft);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run, because the same bound query is reused by every
          // re-run of the flow.
          _cursor.close();
        }
      }

      // The pooled query is released when this callable is finalized rather than after each run,
      // because the flow may call call() again on every table change.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Works like observeByEpisodeId without a filter: it emits every progress row and re-queries on
   * each change to the table.
   */
  @Override
  public Flow<List<EpisodeProgressEntity>> getAll() {
    final String _sql = "SELECT * FROM episode_progress_table";
    // Takes zero arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"episode_progress_table"}, new Callable<List<EpisodeProgressEntity>>() {
      @Override
      public List<EpisodeProgressEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
          final int _cursorIndexOfTimeLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "time_left");
          final List<EpisodeProgressEntity> _result = new ArrayList<EpisodeProgressEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EpisodeProgressEntity _item;
            final int _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId);
            final int _tmpTimeLeft;
            _tmpTimeLeft = _cursor.getInt(_cursorIndexOfTimeLeft);
            _item = new EpisodeProgressEntity(_tmpEpisodeId,_tmpTimeLeft);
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
}
