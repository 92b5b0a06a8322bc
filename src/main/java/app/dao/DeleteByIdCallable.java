package app.dao;

import h1.o_2;
import h1.v_2;

import l1.f_2;
import ub.m_2;

import java.util.concurrent.Callable;

public class DeleteByIdCallable implements Callable<m_2> {
    public final PlaylistDaoImpl playlistDao;
    public final int id;

    public DeleteByIdCallable(PlaylistDaoImpl playlistDao, int id) {
        this.playlistDao = playlistDao;
        this.id = id;
    }

    @Override
    public m_2 call() {
        f_2 _stmt = this.playlistDao.deleteRefsForPlaylistStatement.a();
        _stmt.g0(1, this.id);
        o_2 db = this.playlistDao.database;
        db.a();
        db.h();
        try {
            _stmt.D();
            this.playlistDao.database.m();
            return m_2.a;
        } finally {
            this.playlistDao.database.i();
            v_2 statement = this.playlistDao.deleteRefsForPlaylistStatement;
            // Release the shared statement if it is the one handed out
            if (_stmt == statement.c) {
                statement.a.set(false);
            }
        }
    }
}
