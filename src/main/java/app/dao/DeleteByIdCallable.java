/*
 * Deletes one playlist's rows through the DAO's shared deleteRefsForPlaylist statement, with the
 * playlist id bound to its first placeholder. The delete runs inside a Room transaction. The
 * finally block ends the transaction and releases the statement whether the delete commits or
 * throws.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

public class DeleteByIdCallable implements Callable<Unit> {
    public final PlaylistDaoImpl playlistDao;
    /**
     * Playlist id bound to placeholder 1 of the delete statement.
     */
    public final int id;

    public DeleteByIdCallable(PlaylistDaoImpl playlistDao, int id) {
        this.playlistDao = playlistDao;
        this.id = id;
    }

    @Override
    public Unit call() {
        SupportSQLiteStatement _stmt = this.playlistDao.deleteRefsForPlaylistStatement.acquire();
        // SQLite placeholder indexes are 1-based. The id is bound before the transaction begins,
        // so a bind failure never opens a transaction.
        _stmt.bindLong(1, this.id);
        RoomDatabase db = this.playlistDao.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.playlistDao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.playlistDao.database.endTransaction();
            SharedSQLiteStatement statement = this.playlistDao.deleteRefsForPlaylistStatement;
            // Release the shared statement if it is the one handed out
            statement.release(_stmt);
        }
    }
}
