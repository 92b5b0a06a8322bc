/*
 * Implements NrcDatabase on top of Room: it creates and checks the SQLite schema of eight tables,
 * opens the database through the configured SupportSQLiteOpenHelper factory, and hands out one
 * lazily built DAO per DAO type. Opening runs through the RoomOpenHelper delegate in
 * createOpenHelper, which creates the tables for a new file, validates existing tables against the
 * expected layout, and on open stores the database and starts the invalidation tracker. The
 * tracker, the create and drop steps, the validation and clearAllTables each name the same eight
 * tables, so a table added to one list must be added to the others. The DAO fields are shared by
 * all threads and guarded by this object's lock.
 */
package nl.selsaren.galnolia.data.storage.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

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
    /**
     * Each DAO field starts null and is set once by its accessor below; volatile lets the
     * unsynchronized first read see a fully built DAO that another thread published.
     */
    public volatile EpisodeDao episodeDao;
    public volatile SubscribedPodcastDao subscribedPodcastDao;
    public volatile EpisodeProgressDao episodeProgressDao;
    public volatile LinkDao linkDao;
    public volatile PlaylistDao playlistDao;
    public volatile QueueDao queueDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Room watches the eight tables named below, so observers of queries on them learn when
        // rows change; both maps are empty because the schema has no FTS shadow tables and no
        // views.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "episodes_table", "subscribed_podcast_table", "episode_progress_table", "link_table", "tab_table", "playlist_table", "playlist_episode_ref_table", "queue_table");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 10 given to the delegate is the schema version, which the open helper compares with
        // the version stored in the database file to decide between creating tables, running
        // migrations or opening directly.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(10) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every statement uses IF NOT EXISTS, so running this on a file that already has
                // some of the tables leaves those tables and their rows untouched; the types, NOT
                // NULL flags and primary keys here must match onValidateSchema exactly or opening
                // fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `episodes_table` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `guid` TEXT NOT NULL, `date_added` INTEGER NOT NULL, `date_published` INTEGER NOT NULL, `podcast_id` INTEGER NOT NULL, `podcast_image` TEXT NOT NULL, `podcast_title` TEXT NOT NULL, `image_url` TEXT, `summary` TEXT NOT NULL, `sponsored_type` INTEGER NOT NULL, `share_url` TEXT NOT NULL, `share_text` TEXT NOT NULL, `language_code` TEXT, `short_review` TEXT, `long_review` TEXT, `description_html` TEXT NOT NULL, `url` TEXT, `audio` TEXT, `audio_url` TEXT NOT NULL, `audio_duration` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `subscribed_podcast_table` (`podcast_id` INTEGER NOT NULL, PRIMARY KEY(`podcast_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `episode_progress_table` (`episode_id` INTEGER NOT NULL, `time_left` INTEGER NOT NULL, PRIMARY KEY(`episode_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `link_table` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `url` TEXT, `endpoint` TEXT, `entity_type` TEXT NOT NULL, `entity_id` INTEGER NOT NULL, `asset_name` TEXT, `entity_name` TEXT, `block_type` TEXT, `detail_style` TEXT, `help_txt` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // tab_table and queue_table are keyed by position, so each position holds at most
                // one row, and a second insert at a taken position conflicts on the primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tab_table` (`position` INTEGER NOT NULL, `link_id` INTEGER NOT NULL, PRIMARY KEY(`position`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `playlist_table` (`playlist_id` INTEGER NOT NULL, `position` INTEGER NOT NULL, `title` TEXT NOT NULL, `read_only` INTEGER NOT NULL, `playlist_type` TEXT NOT NULL, PRIMARY KEY(`playlist_id`))");
                // The composite key lets an episode appear at most once in a given playlist, while
                // the same episode may still sit in several playlists.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `playlist_episode_ref_table` (`playlist_id` INTEGER NOT NULL, `episode_id` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`playlist_id`, `episode_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `queue_table` (`position` INTEGER NOT NULL, `episode_id` INTEGER NOT NULL, PRIMARY KEY(`position`))");
                // room_master_table holds the schema identity hash; INSERT OR REPLACE with the
                // fixed id 42 keeps a single row and overwrites any earlier hash, and the value
                // written is the first hash string passed to RoomOpenHelper below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '093b2f773e0153cb695f8aa3d19a5acd')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // No table declares foreign keys, so the order of these drops does not matter to
                // SQLite.
                _db.execSQL("DROP TABLE IF EXISTS `episodes_table`");
                _db.execSQL("DROP TABLE IF EXISTS `subscribed_podcast_table`");
                _db.execSQL("DROP TABLE IF EXISTS `episode_progress_table`");
                _db.execSQL("DROP TABLE IF EXISTS `link_table`");
                _db.execSQL("DROP TABLE IF EXISTS `tab_table`");
                _db.execSQL("DROP TABLE IF EXISTS `playlist_table`");
                _db.execSQL("DROP TABLE IF EXISTS `playlist_episode_ref_table`");
                _db.execSQL("DROP TABLE IF EXISTS `queue_table`");
                List<RoomDatabase.Callback> _callbacks = NrcDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    // The callbacks are only checked for null here.
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        Objects.requireNonNull(_callback);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Runs after createAllTables on a new database; it checks each registered callback
                // for null, throwing NullPointerException on a null entry, and does no other work.
                List<RoomDatabase.Callback> _callbacks = NrcDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        Objects.requireNonNull(_callback);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored before the invalidation tracker is set up and before any
                // callback runs, so code reached from either already finds mDatabase set.
                NrcDatabase_Impl.this.mDatabase = _db;
                // Starts change tracking on this connection for the tables listed in
                // createInvalidationTracker.
                NrcDatabase_Impl.this.internalInitInvalidationTracker(_db);
                // Each registered callback's onOpen receives the opened database in list order; a
                // null entry in the list throws NullPointerException here.
                List<RoomDatabase.Callback> _callbacks = NrcDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any FTS sync triggers before migrations run; this schema declares no FTS
                // tables, and onPostMigrate recreates nothing afterwards.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Checks the tables in a fixed order and returns at the first mismatch, so a failing
            // result names only one table even when several differ; for each table it builds the
            // expected TableInfo from fixed column data and compares it with TableInfo.read, which
            // reads the live layout from SQLite.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Column arguments are name, SQL type, not-null flag, position in the primary key
                // with 0 meaning not part of it, and a null default value; the map capacity 21
                // equals the number of columns in the CREATE statement for this table.
                final HashMap<String, TableInfo.Column> _columnsEpisodesTable = new HashMap<>(21);
                _columnsEpisodesTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsEpisodesTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsEpisodesTable.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, 1));
                _columnsEpisodesTable.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, 1));
                _columnsEpisodesTable.put("date_published", new TableInfo.Column("date_published", "INTEGER", true, 0, null, 1));
                _columnsEpisodesTable.put("podcast_id", new TableInfo.Column("podcast_id", "INTEGER", true, 0, null, 1));
                _columnsEpisodesTable.put("podcast_image", new TableInfo.Column("podcast_image", "TEXT", true, 0, null, 1));
                _columnsEpisodesTable.put("podcast_title", new TableInfo.Column("podcast_title", "TEXT", true, 0, null, 1));
                // image_url is one of six nullable columns here, with language_code, short_review,
                // long_review, url and audio; its false flag matches the missing NOT NULL in
                // createAllTables, and changing only one side makes validation fail.
                _columnsEpisodesTable.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
                _columnsEpisodesTable.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, null, 1));
                _columnsEpisodesTable.put("sponsored_type", new TableInfo.Column("sponsored_type", "INTEGER", true, 0, null, 1));
                _columnsEpisodesTable.put("share_url", new TableInfo.Column("share_url", "TEXT", true, 0, null, 1));
                _columnsEpisodesTable.put("share_text", new TableInfo.Column("share_text", "TEXT", true, 0, null, 1));
                _columnsEpisodesTable.put("language_code", new TableInfo.Column("language_code", "TEXT", false, 0, null, 1));
                _columnsEpisodesTable.put("short_review", new TableInfo.Column("short_review", "TEXT", false, 0, null, 1));
                _columnsEpisodesTable.put("long_review", new TableInfo.Column("long_review", "TEXT", false, 0, null, 1));
                _columnsEpisodesTable.put("description_html", new TableInfo.Column("description_html", "TEXT", true, 0, null, 1));
                _columnsEpisodesTable.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                _columnsEpisodesTable.put("audio", new TableInfo.Column("audio", "TEXT", false, 0, null, 1));
                _columnsEpisodesTable.put("audio_url", new TableInfo.Column("audio_url", "TEXT", true, 0, null, 1));
                _columnsEpisodesTable.put("audio_duration", new TableInfo.Column("audio_duration", "INTEGER", true, 0, null, 1));
                // Every table in this schema expects empty sets of foreign keys and indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysEpisodesTable = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesEpisodesTable = new HashSet<>(0);
                final TableInfo _infoEpisodesTable = new TableInfo("episodes_table", _columnsEpisodesTable, _foreignKeysEpisodesTable, _indicesEpisodesTable);
                final TableInfo _existingEpisodesTable = TableInfo.read(_db, "episodes_table");
                if (!_infoEpisodesTable.equals(_existingEpisodesTable)) {
                    // The message names the table with its entity class and prints the expected
                    // and found layouts one after the other; RoomOpenHelper raises an error
                    // carrying this text when the check fails.
                    return new RoomOpenHelper.ValidationResult(false, "episodes_table(nl.selsaren.galnolia.data.storage.database.entity.EpisodeEntity).\n"
                            + " Expected:\n" + _infoEpisodesTable + "\n"
                            + " Found:\n" + _existingEpisodesTable);
                }
                // The single column is also the whole primary key, so a given podcast id can be
                // stored only once.
                final HashMap<String, TableInfo.Column> _columnsSubscribedPodcastTable = new HashMap<>(1);
                _columnsSubscribedPodcastTable.put("podcast_id", new TableInfo.Column("podcast_id", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSubscribedPodcastTable = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesSubscribedPodcastTable = new HashSet<>(0);
                final TableInfo _infoSubscribedPodcastTable = new TableInfo("subscribed_podcast_table", _columnsSubscribedPodcastTable, _foreignKeysSubscribedPodcastTable, _indicesSubscribedPodcastTable);
                final TableInfo _existingSubscribedPodcastTable = TableInfo.read(_db, "subscribed_podcast_table");
                if (!_infoSubscribedPodcastTable.equals(_existingSubscribedPodcastTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "subscribed_podcast_table(nl.selsaren.galnolia.data.storage.database.entity.SubscribedPodcastEntity).\n"
                            + " Expected:\n" + _infoSubscribedPodcastTable + "\n"
                            + " Found:\n" + _existingSubscribedPodcastTable);
                }
                final HashMap<String, TableInfo.Column> _columnsEpisodeProgressTable = new HashMap<>(2);
                // episode_id is the key, so each episode has at most one time_left row.
                _columnsEpisodeProgressTable.put("episode_id", new TableInfo.Column("episode_id", "INTEGER", true, 1, null, 1));
                _columnsEpisodeProgressTable.put("time_left", new TableInfo.Column("time_left", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEpisodeProgressTable = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesEpisodeProgressTable = new HashSet<>(0);
                final TableInfo _infoEpisodeProgressTable = new TableInfo("episode_progress_table", _columnsEpisodeProgressTable, _foreignKeysEpisodeProgressTable, _indicesEpisodeProgressTable);
                final TableInfo _existingEpisodeProgressTable = TableInfo.read(_db, "episode_progress_table");
                if (!_infoEpisodeProgressTable.equals(_existingEpisodeProgressTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "episode_progress_table(nl.selsaren.galnolia.data.storage.database.entity.EpisodeProgressEntity).\n"
                            + " Expected:\n" + _infoEpisodeProgressTable + "\n"
                            + " Found:\n" + _existingEpisodeProgressTable);
                }
                final HashMap<String, TableInfo.Column> _columnsLinkTable = new HashMap<>(11);
                _columnsLinkTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsLinkTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsLinkTable.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                _columnsLinkTable.put("endpoint", new TableInfo.Column("endpoint", "TEXT", false, 0, null, 1));
                _columnsLinkTable.put("entity_type", new TableInfo.Column("entity_type", "TEXT", true, 0, null, 1));
                _columnsLinkTable.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 0, null, 1));
                _columnsLinkTable.put("asset_name", new TableInfo.Column("asset_name", "TEXT", false, 0, null, 1));
                _columnsLinkTable.put("entity_name", new TableInfo.Column("entity_name", "TEXT", false, 0, null, 1));
                _columnsLinkTable.put("block_type", new TableInfo.Column("block_type", "TEXT", false, 0, null, 1));
                _columnsLinkTable.put("detail_style", new TableInfo.Column("detail_style", "TEXT", false, 0, null, 1));
                _columnsLinkTable.put("help_txt", new TableInfo.Column("help_txt", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLinkTable = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesLinkTable = new HashSet<>(0);
                final TableInfo _infoLinkTable = new TableInfo("link_table", _columnsLinkTable, _foreignKeysLinkTable, _indicesLinkTable);
                final TableInfo _existingLinkTable = TableInfo.read(_db, "link_table");
                if (!_infoLinkTable.equals(_existingLinkTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "link_table(nl.selsaren.galnolia.data.storage.database.entity.LinkEntity).\n"
                            + " Expected:\n" + _infoLinkTable + "\n"
                            + " Found:\n" + _existingLinkTable);
                }
                final HashMap<String, TableInfo.Column> _columnsTabTable = new HashMap<>(2);
                _columnsTabTable.put("position", new TableInfo.Column("position", "INTEGER", true, 1, null, 1));
                _columnsTabTable.put("link_id", new TableInfo.Column("link_id", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTabTable = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesTabTable = new HashSet<>(0);
                final TableInfo _infoTabTable = new TableInfo("tab_table", _columnsTabTable, _foreignKeysTabTable, _indicesTabTable);
                final TableInfo _existingTabTable = TableInfo.read(_db, "tab_table");
                if (!_infoTabTable.equals(_existingTabTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "tab_table(nl.selsaren.galnolia.data.storage.database.entity.TabEntity).\n"
                            + " Expected:\n" + _infoTabTable + "\n"
                            + " Found:\n" + _existingTabTable);
                }
                // read_only is stored as INTEGER because SQLite has no boolean column type.
                final HashMap<String, TableInfo.Column> _columnsPlaylistTable = new HashMap<>(5);
                _columnsPlaylistTable.put("playlist_id", new TableInfo.Column("playlist_id", "INTEGER", true, 1, null, 1));
                _columnsPlaylistTable.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsPlaylistTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsPlaylistTable.put("read_only", new TableInfo.Column("read_only", "INTEGER", true, 0, null, 1));
                _columnsPlaylistTable.put("playlist_type", new TableInfo.Column("playlist_type", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistTable = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesPlaylistTable = new HashSet<>(0);
                final TableInfo _infoPlaylistTable = new TableInfo("playlist_table", _columnsPlaylistTable, _foreignKeysPlaylistTable, _indicesPlaylistTable);
                final TableInfo _existingPlaylistTable = TableInfo.read(_db, "playlist_table");
                if (!_infoPlaylistTable.equals(_existingPlaylistTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "playlist_table(nl.selsaren.galnolia.data.storage.database.entity.playlist.PlaylistEntity).\n"
                            + " Expected:\n" + _infoPlaylistTable + "\n"
                            + " Found:\n" + _existingPlaylistTable);
                }
                final HashMap<String, TableInfo.Column> _columnsPlaylistEpisodeRefTable = new HashMap<>(3);
                _columnsPlaylistEpisodeRefTable.put("playlist_id", new TableInfo.Column("playlist_id", "INTEGER", true, 1, null, 1));
                // Key positions 1 and 2 give the order of the composite key, matching PRIMARY
                // KEY(playlist_id, episode_id); position is an ordinary column in this table.
                _columnsPlaylistEpisodeRefTable.put("episode_id", new TableInfo.Column("episode_id", "INTEGER", true, 2, null, 1));
                _columnsPlaylistEpisodeRefTable.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistEpisodeRefTable = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesPlaylistEpisodeRefTable = new HashSet<>(0);
                final TableInfo _infoPlaylistEpisodeRefTable = new TableInfo("playlist_episode_ref_table", _columnsPlaylistEpisodeRefTable, _foreignKeysPlaylistEpisodeRefTable, _indicesPlaylistEpisodeRefTable);
                final TableInfo _existingPlaylistEpisodeRefTable = TableInfo.read(_db, "playlist_episode_ref_table");
                if (!_infoPlaylistEpisodeRefTable.equals(_existingPlaylistEpisodeRefTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "playlist_episode_ref_table(nl.selsaren.galnolia.data.storage.database.entity.playlist.PlaylistEpisodeReference).\n"
                            + " Expected:\n" + _infoPlaylistEpisodeRefTable + "\n"
                            + " Found:\n" + _existingPlaylistEpisodeRefTable);
                }
                final HashMap<String, TableInfo.Column> _columnsQueueTable = new HashMap<>(2);
                _columnsQueueTable.put("position", new TableInfo.Column("position", "INTEGER", true, 1, null, 1));
                _columnsQueueTable.put("episode_id", new TableInfo.Column("episode_id", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysQueueTable = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesQueueTable = new HashSet<>(0);
                final TableInfo _infoQueueTable = new TableInfo("queue_table", _columnsQueueTable, _foreignKeysQueueTable, _indicesQueueTable);
                final TableInfo _existingQueueTable = TableInfo.read(_db, "queue_table");
                if (!_infoQueueTable.equals(_existingQueueTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "queue_table(nl.selsaren.galnolia.data.storage.database.entity.QueueEntity).\n"
                            + " Expected:\n" + _infoQueueTable + "\n"
                            + " Found:\n" + _existingQueueTable);
                }
                // Reached only when all eight tables match; a valid result carries a null message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) { }
        }, "093b2f773e0153cb695f8aa3d19a5acd", "2ea083879cf2969be36deca56f567756");
        final Context _context = config.context;
        final String _name = config.name;
        // A null context is rejected before the SQLite configuration is built, while a null name
        // is passed on, which SQLite open helpers treat as an in-memory database.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
        // The factory from the configuration picks the concrete helper; the RoomOpenHelper built
        // above is installed as its callback, so create, upgrade and open events all pass through
        // the delegate.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Each of the six DAO types maps to an empty list, telling Room that none of them needs a
        // provided type converter.
        _typeConvertersMap.put(EpisodeDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(SubscribedPodcastDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(EpisodeProgressDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(LinkDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(PlaylistDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(QueueDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries are allowed in the
        // configuration, because the deletes below run synchronously on the calling thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Rows are deleted but the tables stay; all eight deletes share one transaction so
            // they commit together.
            for (String _table : new String[] {"episodes_table", "subscribed_podcast_table", "episode_progress_table", "link_table", "tab_table", "playlist_table", "playlist_episode_ref_table", "queue_table"}) {
                _db.execSQL("DELETE FROM `" + _table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            // endTransaction in finally commits only if setTransactionSuccessful was reached; if
            // any DELETE throws, the transaction rolls back and no table is emptied.
            super.endTransaction();
        }
    }

    @Override
    public EpisodeProgressDao episodeProgressDao() {
        // Double-checked locking: once the DAO exists the unsynchronized read returns it at once,
        // and the second check inside the lock stops two threads that both saw null from each
        // building their own instance.
        if (episodeProgressDao != null) {
            return episodeProgressDao;
        } else {
            // The lock is this database object, shared by all six accessors, so building one DAO
            // briefly blocks the first calls of the others.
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
        // Same lazy pattern as above; every call after the first returns the same EpisodeDao
        // instance.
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
        // Same pattern; the LinkDao is built on the first call and reused afterwards.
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
        // Same pattern; the PlaylistDao is built on the first call and reused afterwards.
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
        // Same pattern; the QueueDao is built on the first call and reused afterwards.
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
        // Same pattern; the SubscribedPodcastDao is built on the first call and reused afterwards.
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
