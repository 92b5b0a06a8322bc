/*
 * Wraps EpisodeProgressDao2's shared delete statement in a Callable so that the DAO's deleteAll
 * can pass it to CoroutinesRoom.execute. It reads the DAO's public database and statement fields
 * directly.
 */
package app.dao;

import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

// Deletes every row of the episode progress table inside a transaction
public class ClearProgressCallable implements Callable<Unit> {
    public final EpisodeProgressDao2 dao;
    public ClearProgressCallable(EpisodeProgressDao2 dao){
        this.dao = dao;
    }
    @Override
    public Unit call() {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so a failed delete does not leave it checked out.
        final SupportSQLiteStatement stmt = dao.__preparedStmtOfDeleteAll.acquire();
        dao.__db.assertNotMainThread();
        dao.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            dao.__db.setTransactionSuccessful();
            return kotlin.Unit.INSTANCE;
        } finally {
            dao.__db.endTransaction();
            dao.__preparedStmtOfDeleteAll.release(stmt);
        }
    }
}
