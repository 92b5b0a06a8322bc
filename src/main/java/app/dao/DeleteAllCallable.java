package app.dao;

import h1.o_2;
import h1.v_2;

import l1.f_2;
import ub.m_2;

import java.util.concurrent.Callable;

public class DeleteAllCallable implements Callable<m_2> {
    public final PlaylistDaoImpl playlistDao;

    public DeleteAllCallable(PlaylistDaoImpl playlistDao) {
        this.playlistDao = playlistDao;
    }

    @Override
    public m_2 call() {
        f_2 _stmt = this.playlistDao.deleteAllPlaylistsStatement.a();
        o_2 db = this.playlistDao.database;
        db.a();
        db.h();
        m_2 result;
        try {
            _stmt.D();
            this.playlistDao.database.m();
            result = m_2.a;
        } catch (Throwable t) {
            this.playlistDao.database.i();
            this.playlistDao.deleteAllPlaylistsStatement.c(_stmt);
            throw t;
        }
        this.playlistDao.database.i();
        v_2 statement = this.playlistDao.deleteAllPlaylistsStatement;
        // Release the shared statement if it is the one handed out
        if (_stmt == statement.c) {
            statement.a.set(false);
        }
        return result;
    }
}
