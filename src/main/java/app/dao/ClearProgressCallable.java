package app.dao;

import kotlin.Unit;
import l1.f_2;

import java.util.concurrent.Callable;

// Deletes every row of the episode progress table inside a transaction
public class ClearProgressCallable implements Callable<Unit> {
    public final EpisodeProgressDao2 dao;
    public ClearProgressCallable(EpisodeProgressDao2 dao){
        this.dao = dao;
    }
    @Override
    public Unit call() {
        final f_2 stmt = dao.__preparedStmtOfDeleteAll.a();
        dao.__db.a();
        dao.__db.h();
        try {
            stmt.D();
            dao.__db.m();
            return kotlin.Unit.INSTANCE;
        } finally {
            dao.__db.i();
            dao.__preparedStmtOfDeleteAll.c(stmt);
        }
    }
}
