package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import h1.g_2;
import h1.o_2;
import h1.r_2;
import h1.t_2;
import h1.v_2;
import j1.b_2;
import j1.c_2;
import l1.f_2;

import app.model.EpisodeProgressEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class EpisodeProgressDao2 implements EpisodeProgressDao {
  public final o_2 __db;

  public final h1.j_2<EpisodeProgressEntity> __insertAdapterOfEpisodeProgressEntity;

  public final v_2 __preparedStmtOfDeleteAll;

  public EpisodeProgressDao2(final o_2 __db) {
    this.__db = __db;
    this.__insertAdapterOfEpisodeProgressEntity = new h1.j_2<EpisodeProgressEntity>(__db) {
      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `episode_progress_table` (`episode_id`,`time_left`) VALUES (?,?)";
      }

      @Override
      public void d(final f_2 statement,
          final EpisodeProgressEntity entity) {
        statement.g0(1, entity.episodeId);
        statement.g0(2, entity.timeLeft);
      }
    };
    this.__preparedStmtOfDeleteAll = new v_2(__db) {
      @Override
      public String b() {
        final String query = "DELETE FROM episode_progress_table";
        return query;
      }
    };
  }

  @Override
  public Object insertAll(final List<EpisodeProgressEntity> episodeProgress,
      final Continuation<? super Unit> $completion) {
    return g_2.c(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.a();
        __db.h();
        try {
          __insertAdapterOfEpisodeProgressEntity.e(episodeProgress);
          __db.m();
          return Unit.INSTANCE;
        } finally {
          __db.i();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsert(final EpisodeProgressEntity episodeProgress,
      final Continuation<? super Unit> $completion) {
    return g_2.c(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.a();
        __db.h();
        try {
          __insertAdapterOfEpisodeProgressEntity.f(episodeProgress);
          __db.m();
          return Unit.INSTANCE;
        } finally {
          __db.i();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertAll(final List<EpisodeProgressEntity> list,
      final Continuation<? super Unit> $completion) {
    // Runs the interface's default implementation inside a database transaction
    return r_2.b(__db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(final Continuation<? super Unit> __cont) {
        return EpisodeProgressDao.DefaultImpls.upsertAll(EpisodeProgressDao2.this, list, __cont);
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return g_2.c(__db, true, new ClearProgressCallable(this),
        $completion);
  }

  @Override
  public Object findByEpisodeId(final int episodeId,
      final Continuation<? super EpisodeProgressEntity> $completion) {
    final String _sql = "SELECT * FROM episode_progress_table WHERE episode_id=? LIMIT 1";
    final t_2 _statement = t_2.a(_sql, 1);
    int _argIndex = 1;
    _statement.g0(_argIndex, episodeId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return g_2.b(__db, false, _cancellationSignal, new Callable<EpisodeProgressEntity>() {
      @Override
      public EpisodeProgressEntity call() throws Exception {
        final Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEpisodeId = b_2.a(_cursor, "episode_id");
          final int _cursorIndexOfTimeLeft = b_2.a(_cursor, "time_left");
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
          _statement.c();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<EpisodeProgressEntity>> observeByEpisodeId(final int episodeId) {
    final String _sql = "SELECT * FROM episode_progress_table WHERE episode_id=?";
    final t_2 _statement = t_2.a(_sql, 1);
    int _argIndex = 1;
    _statement.g0(_argIndex, episodeId);
    return g_2.a(__db, false, new String[] {"episode_progress_table"}, new Callable<List<EpisodeProgressEntity>>() {
      @Override
      public List<EpisodeProgressEntity> call() throws Exception {
        final Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEpisodeId = b_2.a(_cursor, "episode_id");
          final int _cursorIndexOfTimeLeft = b_2.a(_cursor, "time_left");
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
        _statement.c();
      }
    });
  }

  @Override
  public Flow<List<EpisodeProgressEntity>> getAll() {
    final String _sql = "SELECT * FROM episode_progress_table";
    final t_2 _statement = t_2.a(_sql, 0);
    return g_2.a(__db, false, new String[] {"episode_progress_table"}, new Callable<List<EpisodeProgressEntity>>() {
      @Override
      public List<EpisodeProgressEntity> call() throws Exception {
        final Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEpisodeId = b_2.a(_cursor, "episode_id");
          final int _cursorIndexOfTimeLeft = b_2.a(_cursor, "time_left");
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
        _statement.c();
      }
    });
  }
}
