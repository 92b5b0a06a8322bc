/*
 * Runs the statement held in the owning LinkDao2's clearTabsStatement once, inside a transaction
 * on that owner's database, and returns Unit after committing.
 */
package app.dao;

import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public class ClearEpisodesCallable implements Callable<Unit> {
    public final LinkDao2 owner;
    public ClearEpisodesCallable(LinkDao2 owner){
        this.owner = owner;
    }
    @Override
    public Unit call() {
        final SupportSQLiteStatement stmt = this.owner.clearTabsStatement.acquire();
        this.owner.database.assertNotMainThread();
        this.owner.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.owner.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.owner.database.endTransaction();
            // The statement is released in finally, after endTransaction, so it goes back to the
            // owner whether the update commits or throws.
            this.owner.clearTabsStatement.release(stmt);
        }
    }
}
