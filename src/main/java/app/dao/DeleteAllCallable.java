/*
 * Runs the playlist DAO's shared delete-all statement inside a Room transaction and returns Unit.
 * The statement is acquired before the transaction starts. On success the transaction is marked
 * successful and then ended; on failure it is ended unmarked. In both cases the statement goes
 * back to the DAO.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

public class DeleteAllCallable implements Callable<Unit> {
    public final PlaylistDaoImpl playlistDao;

    public DeleteAllCallable(PlaylistDaoImpl playlistDao) {
        this.playlistDao = playlistDao;
    }

    @Override
    public Unit call() {
        SupportSQLiteStatement _stmt = this.playlistDao.deleteAllPlaylistsStatement.acquire();
        RoomDatabase db = this.playlistDao.database;
        // Room's guard against blocking queries on the main thread, so this callable is meant to
        // run on a background executor.
        db.assertNotMainThread();
        db.beginTransaction();
        Unit result;
        try {
            _stmt.executeUpdateDelete();
            this.playlistDao.database.setTransactionSuccessful();
            result = Unit.INSTANCE;
        } catch (Throwable t) {
            // Ending without setTransactionSuccessful rolls the delete back. Releasing before
            // rethrowing lets the shared statement be acquired again by later calls.
            this.playlistDao.database.endTransaction();
            this.playlistDao.deleteAllPlaylistsStatement.release(_stmt);
            throw t;
        }
        this.playlistDao.database.endTransaction();
        SharedSQLiteStatement statement = this.playlistDao.deleteAllPlaylistsStatement;
        // Release the shared statement if it is the one handed out
        statement.release(_stmt);
        return result;
    }
}
