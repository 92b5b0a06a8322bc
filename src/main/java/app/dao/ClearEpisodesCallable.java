package app.dao;

import kotlin.Unit;
import l1.f_2;

import java.util.concurrent.Callable;

public class ClearEpisodesCallable implements Callable<Unit> {
    public final LinkDao2 owner;
    public ClearEpisodesCallable(LinkDao2 owner){
        this.owner = owner;
    }
    @Override
    public Unit call() {
        final f_2 stmt = this.owner.__preparedStmtOfClearTabs.a();
        this.owner.__db.a();
        this.owner.__db.h();
        try {
            stmt.D();
            this.owner.__db.m();
            return Unit.INSTANCE;
        } finally {
            this.owner.__db.i();
            this.owner.__preparedStmtOfClearTabs.c(stmt);
        }
    }
}
