/*
 * Stores links in link_table and their tab order in tab_table using Room. Two insert adapters bind
 * entity fields to INSERT OR REPLACE statements, turning enum fields into label strings. getAll
 * joins links to tab rows ordered by tab position and rebuilds a LinkEntity from each row. Every
 * method takes a Continuation and hands its blocking work to CoroutinesRoom.execute or
 * RoomDatabaseKt.withTransaction, returning the coroutine result. Writes run inside explicit
 * transactions, so a list is stored or rejected as a whole.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.model.LayoutStyle;
import app.model.LinkEntity;
import app.model.LinkTargetType;
import app.model.TabEntity;
import app.model.ViewStyle;

import app.model.LinkConverters;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LinkDao2 implements LinkDao {
    public final LinkConverters categoryConverter = new LinkConverters();
    public final LinkConverters blockTypeConverter = new LinkConverters();
    /**
     * Only null-checked in this class. The detail_style column is parsed inline in getAll rather
     * than through this converter.
     */
    public final LinkConverters styleConverter = new LinkConverters();
    public final RoomDatabase database;
    /**
     * Binds all eleven link columns. INSERT OR REPLACE overwrites a row whose key conflicts
     * instead of failing.
     */
    public final EntityInsertionAdapter<LinkEntity> linkInsertAdapter;
    public final EntityInsertionAdapter<TabEntity> tabInsertAdapter;
    /**
     * Shared statement that deletes every tab row and leaves link_table untouched.
     */
    public final SharedSQLiteStatement clearTabsStatement;

    /**
     * The adapters and the shared statement are built once per DAO and tied to this database, then
     * reused by every call.
     */
    public LinkDao2(final RoomDatabase database) {
        this.database = database;
        linkInsertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object item) {
                // The adapter is declared without a type argument, so each item arrives as Object
                // and is cast here. Parameter positions 1 to 11 follow the column order in
                // createQuery.
                LinkEntity link = (LinkEntity) item;
                statement.bindLong(1, link.id);
                String title = link.title;
                // bindString does not accept null, so a missing title is stored as SQL NULL
                // instead.
                if (title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, title);
                }
                String url = link.url;
                if (url == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, url);
                }
                String endpoint = link.endpoint;
                if (endpoint == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, endpoint);
                }
                LinkConverters targetTypeConverter = LinkDao2.this.categoryConverter;
                LinkTargetType entityType = link.entityType;
                Objects.requireNonNull(targetTypeConverter);
                String entityTypeValue;
                if (entityType == null) {
                    entityTypeValue = null;
                } else {
                    entityTypeValue = entityType.getLabel();
                }
                // Converted enum columns are stored as "" when there is no value
                statement.bindString(5, entityTypeValue == null ? "" : entityTypeValue);
                // entity_id has no null case because it is a primitive field.
                statement.bindLong(6, link.entityId);
                String assetName = link.assetName;
                if (assetName == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, assetName);
                }
                String entityName = link.entityName;
                if (entityName == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entityName);
                }
                // block_type follows the same scheme: label of the LayoutStyle, or "" when the
                // field is null.
                LinkConverters layoutConverter = LinkDao2.this.blockTypeConverter;
                LayoutStyle blockType = link.blockType;
                Objects.requireNonNull(layoutConverter);
                String blockTypeValue;
                if (blockType == null) {
                    blockTypeValue = null;
                } else {
                    blockTypeValue = blockType.getLabel();
                }
                statement.bindString(9, blockTypeValue == null ? "" : blockTypeValue);
                LinkConverters viewStyleConverter = LinkDao2.this.styleConverter;
                ViewStyle detailStyle = link.detailStyle;
                Objects.requireNonNull(viewStyleConverter);
                String detailStyleValue = null;
                if (detailStyle != null) {
                    detailStyleValue = detailStyle.getLabel();
                }
                // detail_style is likewise never NULL on insert. For example, a null detailStyle
                // binds "" to parameter 10.
                statement.bindString(10, detailStyleValue != null ? detailStyleValue : "");
                String helpText = link.helpText;
                if (helpText == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, helpText);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `link_table` (`id`,`title`,`url`,`endpoint`,`entity_type`,`entity_id`,`asset_name`,`entity_name`,`block_type`,`detail_style`,`help_txt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        tabInsertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object item) {
                TabEntity tab = (TabEntity) item;
                // Tab position goes to column 1 and the referenced link id to column 2, matching
                // the order in createQuery.
                statement.bindLong(1, tab.position);
                statement.bindLong(2, tab.linkId);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tab_table` (`position`,`link_id`) VALUES (?,?)";
            }
        };
        new AtomicBoolean(false);
        clearTabsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM tab_table";
            }
        };
    }

    @Override
    public Object getAll(final Continuation<? super List<LinkEntity>> continuation) {
        // The inner join returns only links that have a tab row, in tab position order. A link
        // with two tab rows would appear twice. The outer SELECT projects just the link columns,
        // so position and link_id are not mapped.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT `id`, `title`, `url`, `endpoint`, `entity_type`, `entity_id`, `asset_name`, `entity_name`, `block_type`, `detail_style`, `help_txt` FROM (\n        SELECT * FROM link_table \n        INNER JOIN tab_table ON (link_id = id )\n        ORDER BY tab_table.position\n        )", 0);
        CancellationSignal signal = new CancellationSignal();
        // false marks the read as non-transactional; the callable performs the whole cursor read
        // and mapping.
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<List<LinkEntity>>() {
            @Override
            public List<LinkEntity> call() {
                final Cursor cursor = DBUtil.query(LinkDao2.this.database, acquire, false, (CancellationSignal) null);
                List<LinkEntity> list;
                try {
                    // Column indexes are resolved by name once before the loop. A missing column
                    // throws before any row is read.
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    final int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    final int endpointIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endpoint");
                    final int entityTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "entity_type");
                    final int entityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "entity_id");
                    final int assetNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "asset_name");
                    final int entityNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "entity_name");
                    final int blockTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "block_type");
                    final int detailStyleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "detail_style");
                    final int helpTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "help_txt");
                    // Pre-sized to the cursor's row count, so no resizing is needed while adding
                    // rows.
                    list = new ArrayList<LinkEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final int id = cursor.getInt(idIndex);
                        String title;
                        // Nullable text columns map SQL NULL back to null rather than to an empty
                        // string.
                        if (cursor.isNull(titleIndex)) {
                            title = null;
                        }
                        else {
                            title = cursor.getString(titleIndex);
                        }
                        String url;
                        if (cursor.isNull(urlIndex)) {
                            url = null;
                        }
                        else {
                            url = cursor.getString(urlIndex);
                        }
                        String endpoint;
                        if (cursor.isNull(endpointIndex)) {
                            endpoint = null;
                        }
                        else {
                            endpoint = cursor.getString(endpointIndex);
                        }
                        String str;
                        if (cursor.isNull(entityTypeIndex)) {
                            str = null;
                        }
                        else {
                            str = cursor.getString(entityTypeIndex);
                        }
                        // The stored label, possibly "" for a link written without a type, is
                        // turned back into an enum by the category converter.
                        final LinkTargetType m = LinkDao2.this.categoryConverter.toLinkTargetType(str);
                        final int entityId = cursor.getInt(entityIdIndex);
                        String assetName;
                        if (cursor.isNull(assetNameIndex)) {
                            assetName = null;
                        }
                        else {
                            assetName = cursor.getString(assetNameIndex);
                        }
                        String entityName;
                        if (cursor.isNull(entityNameIndex)) {
                            entityName = null;
                        }
                        else {
                            entityName = cursor.getString(entityNameIndex);
                        }
                        String str2;
                        if (cursor.isNull(blockTypeIndex)) {
                            str2 = null;
                        }
                        else {
                            str2 = cursor.getString(blockTypeIndex);
                        }
                        // block_type goes through the layout converter in the same way as
                        // entity_type.
                        final LayoutStyle d = LinkDao2.this.blockTypeConverter.toLayoutStyle(str2);
                        String detailStyleValue;
                        if (cursor.isNull(detailStyleIndex)) {
                            detailStyleValue = null;
                        }
                        else {
                            detailStyleValue = cursor.getString(detailStyleIndex);
                        }
                        Objects.requireNonNull(LinkDao2.this.styleConverter);
                        // A NULL detail_style throws a NullPointerException here. Rows written by
                        // the insert adapter always carry at least "", so they pass this check.
                        Intrinsics.checkNotNullParameter(detailStyleValue, "value");
                        // detail_style is matched by the enum constant's name
                        ViewStyle b = ViewStyle.TILES;
                        // Falls through TILES, LIST and UNKNOWN in turn. For example, "LIST"
                        // yields ViewStyle.LIST, while "" or any label that is not a constant name
                        // yields null.
                        if (!Intrinsics.areEqual(detailStyleValue, "TILES")) {
                            b = ViewStyle.LIST;
                            if (!Intrinsics.areEqual(detailStyleValue, "LIST")) {
                                b = ViewStyle.UNKNOWN;
                                if (!Intrinsics.areEqual(detailStyleValue, "UNKNOWN")) {
                                    b = null;
                                }
                            }
                        }
                        String helpText;
                        if (cursor.isNull(helpTextIndex)) {
                            helpText = null;
                        }
                        else {
                            helpText = cursor.getString(helpTextIndex);
                        }
                        // Constructor arguments follow the column order of the query.
                        list.add(new LinkEntity(id, title, url, endpoint, m, entityId, assetName, entityName, d, b, helpText));
                    }
                }
                finally {
                    // Runs even if mapping throws, so the cursor is closed and the query object is
                    // returned to Room's pool.
                    cursor.close();
                    acquire.release();
                }
                return list;
            }
        }, continuation);
    }

    @Override
    public Object clearEpisodes(final Continuation<? super Unit> continuation) {
        // true routes the work through Room's transaction path. The delete itself lives in
        // ClearEpisodesCallable, which receives this DAO for its shared state.
        return CoroutinesRoom.execute(this.database, true, new ClearEpisodesCallable(this), continuation);
    }

    @Override
    public Object insertAll(final List<LinkEntity> entities, final Continuation<? super Unit> continuation) {
        // Besides the transaction flag passed to execute, the callable opens its own transaction,
        // so if any entity fails to insert, none of the list is kept.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                RoomDatabase db = LinkDao2.this.database;
                db.assertNotMainThread();
                db.beginTransaction();
                try {
                    // The adapter binds and executes its INSERT OR REPLACE once per entity inside
                    // the surrounding transaction.
                    LinkDao2.this.linkInsertAdapter.insert(entities);
                    LinkDao2.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LinkDao2.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(final List<LinkEntity> entities, final Continuation<? super Unit> continuation) {
        // withTransaction wraps the default deleteAll body in one transaction, so everything it
        // does commits or rolls back as a unit.
        return RoomDatabaseKt.withTransaction(this.database, new Function1() {
            @Override
            public Object invoke(final Object transactionContinuation) {
                // The lambda receives the continuation for the transaction scope. It is cast
                // because Function1 is used without type arguments.
                return LinkDao.DefaultImpls.deleteAll(LinkDao2.this, entities, (Continuation) transactionContinuation);
            }
        }, continuation);
    }

    @Override
    public Object insertTabs(final List<TabEntity> tabs, final Continuation<? super Unit> continuation) {
        // Same pattern as insertAll, but for tab rows: one transaction covering the whole list
        // through the tab adapter.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                RoomDatabase db = LinkDao2.this.database;
                db.assertNotMainThread();
                db.beginTransaction();
                try {
                    LinkDao2.this.tabInsertAdapter.insert(tabs);
                    LinkDao2.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LinkDao2.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
