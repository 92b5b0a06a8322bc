package nl.selsaren.galnolia.data.storage.database;

import android.content.Context;

import h1.o_2;
import h1.s_2;

import app.dao.EpisodeDao;
import app.dao.EpisodeDao2;
import app.dao.EpisodeProgressDao;
import app.dao.EpisodeProgressDao2;
import app.dao.LinkDao;
import app.dao.LinkDao2;
import app.dao.PlaylistDao;
import app.dao.PlaylistDaoImpl;
import app.dao.QueueDao;
import app.dao.QueueDao_Impl;
import app.dao.SubscribedPodcastDao;
import app.dao.SubscribedPodcastDao_Impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class NrcDatabase_Impl extends NrcDatabase {
    public volatile EpisodeDao episodeDao;
    public volatile SubscribedPodcastDao subscribedPodcastDao;
    public volatile EpisodeProgressDao episodeProgressDao;
    public volatile LinkDao linkDao;
    public volatile PlaylistDao playlistDao;
    public volatile QueueDao queueDao;

    @Override
    public androidx.room.c_2 d() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new androidx.room.c_2(this, _shadowTablesMap, _viewTables, "episodes_table", "subscribed_podcast_table", "episode_progress_table", "link_table", "tab_table", "playlist_table", "playlist_episode_ref_table", "queue_table");
    }

    @Override
    public l1.c_2 e(h1.h_2 config) {
        final s_2 _openCallback = new s_2(config, new s_2.a_2(10) {
            @Override
            public void a(l1.a_2 _db) {
                _db.t("CREATE TABLE IF NOT EXISTS `episodes_table` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `guid` TEXT NOT NULL, `date_added` INTEGER NOT NULL, `date_published` INTEGER NOT NULL, `podcast_id` INTEGER NOT NULL, `podcast_image` TEXT NOT NULL, `podcast_title` TEXT NOT NULL, `image_url` TEXT, `summary` TEXT NOT NULL, `sponsored_type` INTEGER NOT NULL, `share_url` TEXT NOT NULL, `share_text` TEXT NOT NULL, `language_code` TEXT, `short_review` TEXT, `long_review` TEXT, `description_html` TEXT NOT NULL, `url` TEXT, `audio` TEXT, `audio_url` TEXT NOT NULL, `audio_duration` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.t("CREATE TABLE IF NOT EXISTS `subscribed_podcast_table` (`podcast_id` INTEGER NOT NULL, PRIMARY KEY(`podcast_id`))");
                _db.t("CREATE TABLE IF NOT EXISTS `episode_progress_table` (`episode_id` INTEGER NOT NULL, `time_left` INTEGER NOT NULL, PRIMARY KEY(`episode_id`))");
                _db.t("CREATE TABLE IF NOT EXISTS `link_table` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `url` TEXT, `endpoint` TEXT, `entity_type` TEXT NOT NULL, `entity_id` INTEGER NOT NULL, `asset_name` TEXT, `entity_name` TEXT, `block_type` TEXT, `detail_style` TEXT, `help_txt` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.t("CREATE TABLE IF NOT EXISTS `tab_table` (`position` INTEGER NOT NULL, `link_id` INTEGER NOT NULL, PRIMARY KEY(`position`))");
                _db.t("CREATE TABLE IF NOT EXISTS `playlist_table` (`playlist_id` INTEGER NOT NULL, `position` INTEGER NOT NULL, `title` TEXT NOT NULL, `read_only` INTEGER NOT NULL, `playlist_type` TEXT NOT NULL, PRIMARY KEY(`playlist_id`))");
                _db.t("CREATE TABLE IF NOT EXISTS `playlist_episode_ref_table` (`playlist_id` INTEGER NOT NULL, `episode_id` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`playlist_id`, `episode_id`))");
                _db.t("CREATE TABLE IF NOT EXISTS `queue_table` (`position` INTEGER NOT NULL, `episode_id` INTEGER NOT NULL, PRIMARY KEY(`position`))");
                _db.t("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.t("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '093b2f773e0153cb695f8aa3d19a5acd')");
            }

            @Override
            public void b(l1.a_2 _db) {
                _db.t("DROP TABLE IF EXISTS `episodes_table`");
                _db.t("DROP TABLE IF EXISTS `subscribed_podcast_table`");
                _db.t("DROP TABLE IF EXISTS `episode_progress_table`");
                _db.t("DROP TABLE IF EXISTS `link_table`");
                _db.t("DROP TABLE IF EXISTS `tab_table`");
                _db.t("DROP TABLE IF EXISTS `playlist_table`");
                _db.t("DROP TABLE IF EXISTS `playlist_episode_ref_table`");
                _db.t("DROP TABLE IF EXISTS `queue_table`");
                List<o_2.b_2> _callbacks = NrcDatabase_Impl.this.h;
                if (_callbacks != null) {
                    // The callbacks are only checked for null here.
                    for (o_2.b_2 _callback : _callbacks) {
                        Objects.requireNonNull(_callback);
                    }
                }
            }

            @Override
            public void c(l1.a_2 _db) {
                List<o_2.b_2> _callbacks = NrcDatabase_Impl.this.h;
                if (_callbacks != null) {
                    for (o_2.b_2 _callback : _callbacks) {
                        Objects.requireNonNull(_callback);
                    }
                }
            }

            @Override
            public void d(l1.a_2 _db) {
                NrcDatabase_Impl.this.a = _db;
                NrcDatabase_Impl.this.j(_db);
                List<o_2.b_2> _callbacks = NrcDatabase_Impl.this.h;
                if (_callbacks != null) {
                    for (o_2.b_2 _callback : _callbacks) {
                        _callback.a(_db);
                    }
                }
            }

            @Override
            public void f(l1.a_2 _db) {
                j1.c_2.a(_db);
            }

            @Override
            public s_2.b_2 g(l1.a_2 _db) {
                final HashMap<String, j1.e_2.a_2> _columnsEpisodesTable = new HashMap<>(21);
                _columnsEpisodesTable.put("id", new j1.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsEpisodesTable.put("title", new j1.e_2.a_2("title", "TEXT", true, 0, null, 1));
                _columnsEpisodesTable.put("guid", new j1.e_2.a_2("guid", "TEXT", true, 0, null, 1));
                _columnsEpisodesTable.put("date_added", new j1.e_2.a_2("date_added", "INTEGER", true, 0, null, 1));
                _columnsEpisodesTable.put("date_published", new j1.e_2.a_2("date_published", "INTEGER", true, 0, null, 1));
                _columnsEpisodesTable.put("podcast_id", new j1.e_2.a_2("podcast_id", "INTEGER", true, 0, null, 1));
                _columnsEpisodesTable.put("podcast_image", new j1.e_2.a_2("podcast_image", "TEXT", true, 0, null, 1));
                _columnsEpisodesTable.put("podcast_title", new j1.e_2.a_2("podcast_title", "TEXT", true, 0, null, 1));
                _columnsEpisodesTable.put("image_url", new j1.e_2.a_2("image_url", "TEXT", false, 0, null, 1));
                _columnsEpisodesTable.put("summary", new j1.e_2.a_2("summary", "TEXT", true, 0, null, 1));
                _columnsEpisodesTable.put("sponsored_type", new j1.e_2.a_2("sponsored_type", "INTEGER", true, 0, null, 1));
                _columnsEpisodesTable.put("share_url", new j1.e_2.a_2("share_url", "TEXT", true, 0, null, 1));
                _columnsEpisodesTable.put("share_text", new j1.e_2.a_2("share_text", "TEXT", true, 0, null, 1));
                _columnsEpisodesTable.put("language_code", new j1.e_2.a_2("language_code", "TEXT", false, 0, null, 1));
                _columnsEpisodesTable.put("short_review", new j1.e_2.a_2("short_review", "TEXT", false, 0, null, 1));
                _columnsEpisodesTable.put("long_review", new j1.e_2.a_2("long_review", "TEXT", false, 0, null, 1));
                _columnsEpisodesTable.put("description_html", new j1.e_2.a_2("description_html", "TEXT", true, 0, null, 1));
                _columnsEpisodesTable.put("url", new j1.e_2.a_2("url", "TEXT", false, 0, null, 1));
                _columnsEpisodesTable.put("audio", new j1.e_2.a_2("audio", "TEXT", false, 0, null, 1));
                _columnsEpisodesTable.put("audio_url", new j1.e_2.a_2("audio_url", "TEXT", true, 0, null, 1));
                _columnsEpisodesTable.put("audio_duration", new j1.e_2.a_2("audio_duration", "INTEGER", true, 0, null, 1));
                final HashSet<j1.e_2.b_2> _foreignKeysEpisodesTable = new HashSet<>(0);
                final HashSet<j1.e_2.d_2> _indicesEpisodesTable = new HashSet<>(0);
                final j1.e_2 _infoEpisodesTable = new j1.e_2("episodes_table", _columnsEpisodesTable, _foreignKeysEpisodesTable, _indicesEpisodesTable);
                final j1.e_2 _existingEpisodesTable = j1.e_2.a(_db, "episodes_table");
                if (!_infoEpisodesTable.equals(_existingEpisodesTable)) {
                    return new s_2.b_2(false, "episodes_table(nl.selsaren.galnolia.data.storage.database.entity.EpisodeEntity).\n"
                            + " Expected:\n" + _infoEpisodesTable + "\n"
                            + " Found:\n" + _existingEpisodesTable);
                }
                final HashMap<String, j1.e_2.a_2> _columnsSubscribedPodcastTable = new HashMap<>(1);
                _columnsSubscribedPodcastTable.put("podcast_id", new j1.e_2.a_2("podcast_id", "INTEGER", true, 1, null, 1));
                final HashSet<j1.e_2.b_2> _foreignKeysSubscribedPodcastTable = new HashSet<>(0);
                final HashSet<j1.e_2.d_2> _indicesSubscribedPodcastTable = new HashSet<>(0);
                final j1.e_2 _infoSubscribedPodcastTable = new j1.e_2("subscribed_podcast_table", _columnsSubscribedPodcastTable, _foreignKeysSubscribedPodcastTable, _indicesSubscribedPodcastTable);
                final j1.e_2 _existingSubscribedPodcastTable = j1.e_2.a(_db, "subscribed_podcast_table");
                if (!_infoSubscribedPodcastTable.equals(_existingSubscribedPodcastTable)) {
                    return new s_2.b_2(false, "subscribed_podcast_table(nl.selsaren.galnolia.data.storage.database.entity.SubscribedPodcastEntity).\n"
                            + " Expected:\n" + _infoSubscribedPodcastTable + "\n"
                            + " Found:\n" + _existingSubscribedPodcastTable);
                }
                final HashMap<String, j1.e_2.a_2> _columnsEpisodeProgressTable = new HashMap<>(2);
                _columnsEpisodeProgressTable.put("episode_id", new j1.e_2.a_2("episode_id", "INTEGER", true, 1, null, 1));
                _columnsEpisodeProgressTable.put("time_left", new j1.e_2.a_2("time_left", "INTEGER", true, 0, null, 1));
                final HashSet<j1.e_2.b_2> _foreignKeysEpisodeProgressTable = new HashSet<>(0);
                final HashSet<j1.e_2.d_2> _indicesEpisodeProgressTable = new HashSet<>(0);
                final j1.e_2 _infoEpisodeProgressTable = new j1.e_2("episode_progress_table", _columnsEpisodeProgressTable, _foreignKeysEpisodeProgressTable, _indicesEpisodeProgressTable);
                final j1.e_2 _existingEpisodeProgressTable = j1.e_2.a(_db, "episode_progress_table");
                if (!_infoEpisodeProgressTable.equals(_existingEpisodeProgressTable)) {
                    return new s_2.b_2(false, "episode_progress_table(nl.selsaren.galnolia.data.storage.database.entity.EpisodeProgressEntity).\n"
                            + " Expected:\n" + _infoEpisodeProgressTable + "\n"
                            + " Found:\n" + _existingEpisodeProgressTable);
                }
                final HashMap<String, j1.e_2.a_2> _columnsLinkTable = new HashMap<>(11);
                _columnsLinkTable.put("id", new j1.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsLinkTable.put("title", new j1.e_2.a_2("title", "TEXT", true, 0, null, 1));
                _columnsLinkTable.put("url", new j1.e_2.a_2("url", "TEXT", false, 0, null, 1));
                _columnsLinkTable.put("endpoint", new j1.e_2.a_2("endpoint", "TEXT", false, 0, null, 1));
                _columnsLinkTable.put("entity_type", new j1.e_2.a_2("entity_type", "TEXT", true, 0, null, 1));
                _columnsLinkTable.put("entity_id", new j1.e_2.a_2("entity_id", "INTEGER", true, 0, null, 1));
                _columnsLinkTable.put("asset_name", new j1.e_2.a_2("asset_name", "TEXT", false, 0, null, 1));
                _columnsLinkTable.put("entity_name", new j1.e_2.a_2("entity_name", "TEXT", false, 0, null, 1));
                _columnsLinkTable.put("block_type", new j1.e_2.a_2("block_type", "TEXT", false, 0, null, 1));
                _columnsLinkTable.put("detail_style", new j1.e_2.a_2("detail_style", "TEXT", false, 0, null, 1));
                _columnsLinkTable.put("help_txt", new j1.e_2.a_2("help_txt", "TEXT", true, 0, null, 1));
                final HashSet<j1.e_2.b_2> _foreignKeysLinkTable = new HashSet<>(0);
                final HashSet<j1.e_2.d_2> _indicesLinkTable = new HashSet<>(0);
                final j1.e_2 _infoLinkTable = new j1.e_2("link_table", _columnsLinkTable, _foreignKeysLinkTable, _indicesLinkTable);
                final j1.e_2 _existingLinkTable = j1.e_2.a(_db, "link_table");
                if (!_infoLinkTable.equals(_existingLinkTable)) {
                    return new s_2.b_2(false, "link_table(nl.selsaren.galnolia.data.storage.database.entity.LinkEntity).\n"
                            + " Expected:\n" + _infoLinkTable + "\n"
                            + " Found:\n" + _existingLinkTable);
                }
                final HashMap<String, j1.e_2.a_2> _columnsTabTable = new HashMap<>(2);
                _columnsTabTable.put("position", new j1.e_2.a_2("position", "INTEGER", true, 1, null, 1));
                _columnsTabTable.put("link_id", new j1.e_2.a_2("link_id", "INTEGER", true, 0, null, 1));
                final HashSet<j1.e_2.b_2> _foreignKeysTabTable = new HashSet<>(0);
                final HashSet<j1.e_2.d_2> _indicesTabTable = new HashSet<>(0);
                final j1.e_2 _infoTabTable = new j1.e_2("tab_table", _columnsTabTable, _foreignKeysTabTable, _indicesTabTable);
                final j1.e_2 _existingTabTable = j1.e_2.a(_db, "tab_table");
                if (!_infoTabTable.equals(_existingTabTable)) {
                    return new s_2.b_2(false, "tab_table(nl.selsaren.galnolia.data.storage.database.entity.TabEntity).\n"
                            + " Expected:\n" + _infoTabTable + "\n"
                            + " Found:\n" + _existingTabTable);
                }
                final HashMap<String, j1.e_2.a_2> _columnsPlaylistTable = new HashMap<>(5);
                _columnsPlaylistTable.put("playlist_id", new j1.e_2.a_2("playlist_id", "INTEGER", true, 1, null, 1));
                _columnsPlaylistTable.put("position", new j1.e_2.a_2("position", "INTEGER", true, 0, null, 1));
                _columnsPlaylistTable.put("title", new j1.e_2.a_2("title", "TEXT", true, 0, null, 1));
                _columnsPlaylistTable.put("read_only", new j1.e_2.a_2("read_only", "INTEGER", true, 0, null, 1));
                _columnsPlaylistTable.put("playlist_type", new j1.e_2.a_2("playlist_type", "TEXT", true, 0, null, 1));
                final HashSet<j1.e_2.b_2> _foreignKeysPlaylistTable = new HashSet<>(0);
                final HashSet<j1.e_2.d_2> _indicesPlaylistTable = new HashSet<>(0);
                final j1.e_2 _infoPlaylistTable = new j1.e_2("playlist_table", _columnsPlaylistTable, _foreignKeysPlaylistTable, _indicesPlaylistTable);
                final j1.e_2 _existingPlaylistTable = j1.e_2.a(_db, "playlist_table");
                if (!_infoPlaylistTable.equals(_existingPlaylistTable)) {
                    return new s_2.b_2(false, "playlist_table(nl.selsaren.galnolia.data.storage.database.entity.playlist.PlaylistEntity).\n"
                            + " Expected:\n" + _infoPlaylistTable + "\n"
                            + " Found:\n" + _existingPlaylistTable);
                }
                final HashMap<String, j1.e_2.a_2> _columnsPlaylistEpisodeRefTable = new HashMap<>(3);
                _columnsPlaylistEpisodeRefTable.put("playlist_id", new j1.e_2.a_2("playlist_id", "INTEGER", true, 1, null, 1));
                _columnsPlaylistEpisodeRefTable.put("episode_id", new j1.e_2.a_2("episode_id", "INTEGER", true, 2, null, 1));
                _columnsPlaylistEpisodeRefTable.put("position", new j1.e_2.a_2("position", "INTEGER", true, 0, null, 1));
                final HashSet<j1.e_2.b_2> _foreignKeysPlaylistEpisodeRefTable = new HashSet<>(0);
                final HashSet<j1.e_2.d_2> _indicesPlaylistEpisodeRefTable = new HashSet<>(0);
                final j1.e_2 _infoPlaylistEpisodeRefTable = new j1.e_2("playlist_episode_ref_table", _columnsPlaylistEpisodeRefTable, _foreignKeysPlaylistEpisodeRefTable, _indicesPlaylistEpisodeRefTable);
                final j1.e_2 _existingPlaylistEpisodeRefTable = j1.e_2.a(_db, "playlist_episode_ref_table");
                if (!_infoPlaylistEpisodeRefTable.equals(_existingPlaylistEpisodeRefTable)) {
                    return new s_2.b_2(false, "playlist_episode_ref_table(nl.selsaren.galnolia.data.storage.database.entity.playlist.PlaylistEpisodeReference).\n"
                            + " Expected:\n" + _infoPlaylistEpisodeRefTable + "\n"
                            + " Found:\n" + _existingPlaylistEpisodeRefTable);
                }
                final HashMap<String, j1.e_2.a_2> _columnsQueueTable = new HashMap<>(2);
                _columnsQueueTable.put("position", new j1.e_2.a_2("position", "INTEGER", true, 1, null, 1));
                _columnsQueueTable.put("episode_id", new j1.e_2.a_2("episode_id", "INTEGER", true, 0, null, 1));
                final HashSet<j1.e_2.b_2> _foreignKeysQueueTable = new HashSet<>(0);
                final HashSet<j1.e_2.d_2> _indicesQueueTable = new HashSet<>(0);
                final j1.e_2 _infoQueueTable = new j1.e_2("queue_table", _columnsQueueTable, _foreignKeysQueueTable, _indicesQueueTable);
                final j1.e_2 _existingQueueTable = j1.e_2.a(_db, "queue_table");
                if (!_infoQueueTable.equals(_existingQueueTable)) {
                    return new s_2.b_2(false, "queue_table(nl.selsaren.galnolia.data.storage.database.entity.QueueEntity).\n"
                            + " Expected:\n" + _infoQueueTable + "\n"
                            + " Found:\n" + _existingQueueTable);
                }
                return new s_2.b_2(true, null);
            }

            @Override
            public void e(l1.a_2 db) { }
        }, "093b2f773e0153cb695f8aa3d19a5acd", "2ea083879cf2969be36deca56f567756");
        final Context _context = config.b;
        final String _name = config.c;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final l1.c_2.b_2 _sqliteConfig = new l1.c_2.b_2(_context, _name, _openCallback, false);
        return config.a.a(_sqliteConfig);
    }

    @Override
    public Map<Class<?>, List<Class<?>>> f() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(EpisodeDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(SubscribedPodcastDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(EpisodeProgressDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(LinkDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(PlaylistDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(QueueDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public EpisodeProgressDao episodeProgressDao() {
        if (episodeProgressDao != null) {
            return episodeProgressDao;
        } else {
            synchronized (this) {
                if (episodeProgressDao == null) {
                    episodeProgressDao = new EpisodeProgressDao2(this);
                }
                return episodeProgressDao;
            }
        }
    }

    @Override
    public EpisodeDao episodeDao() {
        if (episodeDao != null) {
            return episodeDao;
        } else {
            synchronized (this) {
                if (episodeDao == null) {
                    episodeDao = new EpisodeDao2(this);
                }
                return episodeDao;
            }
        }
    }

    @Override
    public LinkDao linkDao() {
        if (linkDao != null) {
            return linkDao;
        } else {
            synchronized (this) {
                if (linkDao == null) {
                    linkDao = new LinkDao2(this);
                }
                return linkDao;
            }
        }
    }

    @Override
    public PlaylistDao playlistDao() {
        if (playlistDao != null) {
            return playlistDao;
        } else {
            synchronized (this) {
                if (playlistDao == null) {
                    playlistDao = new PlaylistDaoImpl(this);
                }
                return playlistDao;
            }
        }
    }

    @Override
    public QueueDao queueDao() {
        if (queueDao != null) {
            return queueDao;
        } else {
            synchronized (this) {
                if (queueDao == null) {
                    queueDao = new QueueDao_Impl(this);
                }
                return queueDao;
            }
        }
    }

    @Override
    public SubscribedPodcastDao subscribedPodcastDao() {
        if (subscribedPodcastDao != null) {
            return subscribedPodcastDao;
        } else {
            synchronized (this) {
                if (subscribedPodcastDao == null) {
                    subscribedPodcastDao = new SubscribedPodcastDao_Impl(this);
                }
                return subscribedPodcastDao;
            }
        }
    }
}
