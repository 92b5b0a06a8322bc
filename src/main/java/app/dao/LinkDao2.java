package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.model.LayoutStyle;
import app.model.LinkEntity;
import app.model.LinkTargetType;
import app.model.TabEntity;
import app.model.ViewStyle;

import ec.l_2;
import g4.a0_2;

import h1.g_2;
import h1.j_2;
import h1.o_2;
import h1.r_2;
import h1.t_2;
import h1.v_2;

import j1.b_2;
import j1.c_2;
import l1.f_2;
import t1.a_2;
import ub.m_2;
import xb.d_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LinkDao2 implements LinkDao {
    public final a0_2 categoryConverter = new a0_2(18);
    public final v.d_2 blockTypeConverter = new v.d_2(21);
    public final a_2 styleConverter = new a_2(16);
    public final o_2 database;
    public final j_2<LinkEntity> linkInsertAdapter;
    public final j_2<TabEntity> tabInsertAdapter;
    public final v_2 clearTabsStatement;

    public LinkDao2(final o_2 database) {
        this.database = database;
        linkInsertAdapter = new j_2(database) {
            @Override
            public void d(f_2 statement, Object item) {
                LinkEntity link = (LinkEntity) item;
                statement.g0(1, link.id);
                String title = link.title;
                if (title == null) {
                    statement.J(2);
                } else {
                    statement.u(2, title);
                }
                String url = link.url;
                if (url == null) {
                    statement.J(3);
                } else {
                    statement.u(3, url);
                }
                String endpoint = link.endpoint;
                if (endpoint == null) {
                    statement.J(4);
                } else {
                    statement.u(4, endpoint);
                }
                a0_2 targetTypeConverter = LinkDao2.this.categoryConverter;
                LinkTargetType entityType = link.entityType;
                Objects.requireNonNull(targetTypeConverter);
                String entityTypeValue;
                if (entityType == null) {
                    entityTypeValue = null;
                } else {
                    entityTypeValue = entityType.value;
                }
                // Converted enum columns are stored as "" when there is no value
                statement.u(5, entityTypeValue == null ? "" : entityTypeValue);
                statement.g0(6, link.entityId);
                String assetName = link.assetName;
                if (assetName == null) {
                    statement.J(7);
                } else {
                    statement.u(7, assetName);
                }
                String entityName = link.entityName;
                if (entityName == null) {
                    statement.J(8);
                } else {
                    statement.u(8, entityName);
                }
                v.d_2 layoutConverter = LinkDao2.this.blockTypeConverter;
                LayoutStyle blockType = link.blockType;
                Objects.requireNonNull(layoutConverter);
                String blockTypeValue;
                if (blockType == null) {
                    blockTypeValue = null;
                } else {
                    blockTypeValue = blockType.value;
                }
                statement.u(9, blockTypeValue == null ? "" : blockTypeValue);
                a_2 viewStyleConverter = LinkDao2.this.styleConverter;
                ViewStyle detailStyle = link.detailStyle;
                Objects.requireNonNull(viewStyleConverter);
                String detailStyleValue = null;
                if (detailStyle != null) {
                    detailStyleValue = detailStyle.value;
                }
                statement.u(10, detailStyleValue != null ? detailStyleValue : "");
                String helpText = link.helpText;
                if (helpText == null) {
                    statement.J(11);
                } else {
                    statement.u(11, helpText);
                }
            }

            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `link_table` (`id`,`title`,`url`,`endpoint`,`entity_type`,`entity_id`,`asset_name`,`entity_name`,`block_type`,`detail_style`,`help_txt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        tabInsertAdapter = new j_2(database) {
            @Override
            public void d(f_2 statement, Object item) {
                TabEntity tab = (TabEntity) item;
                statement.g0(1, tab.position);
                statement.g0(2, tab.linkId);
            }

            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `tab_table` (`position`,`link_id`) VALUES (?,?)";
            }
        };
        new AtomicBoolean(false);
        clearTabsStatement = new v_2(database) {
            @Override
            public String b() {
                return "DELETE FROM tab_table";
            }
        };
    }

    @Override
    public Object getAll(final d_2<? super List<LinkEntity>> continuation) {
        final t_2 acquire = t_2.a("SELECT `id`, `title`, `url`, `endpoint`, `entity_type`, `entity_id`, `asset_name`, `entity_name`, `block_type`, `detail_style`, `help_txt` FROM (\n        SELECT * FROM link_table \n        INNER JOIN tab_table ON (link_id = id )\n        ORDER BY tab_table.position\n        )", 0);
        CancellationSignal signal = new CancellationSignal();
        return g_2.b(this.database, false, signal, new Callable<List<LinkEntity>>() {
            @Override
            public List<LinkEntity> call() {
                final Cursor cursor = c_2.b(LinkDao2.this.database, acquire, false, (CancellationSignal) null);
                List<LinkEntity> list;
                try {
                    final int idIndex = b_2.a(cursor, "id");
                    final int titleIndex = b_2.a(cursor, "title");
                    final int urlIndex = b_2.a(cursor, "url");
                    final int endpointIndex = b_2.a(cursor, "endpoint");
                    final int entityTypeIndex = b_2.a(cursor, "entity_type");
                    final int entityIdIndex = b_2.a(cursor, "entity_id");
                    final int assetNameIndex = b_2.a(cursor, "asset_name");
                    final int entityNameIndex = b_2.a(cursor, "entity_name");
                    final int blockTypeIndex = b_2.a(cursor, "block_type");
                    final int detailStyleIndex = b_2.a(cursor, "detail_style");
                    final int helpTextIndex = b_2.a(cursor, "help_txt");
                    list = new ArrayList<LinkEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final int id = cursor.getInt(idIndex);
                        String title;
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
                        final LinkTargetType m = LinkDao2.this.categoryConverter.m(str);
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
                        final LayoutStyle d = LinkDao2.this.blockTypeConverter.d(str2);
                        String detailStyleValue;
                        if (cursor.isNull(detailStyleIndex)) {
                            detailStyleValue = null;
                        }
                        else {
                            detailStyleValue = cursor.getString(detailStyleIndex);
                        }
                        Objects.requireNonNull(LinkDao2.this.styleConverter);
                        a0_2.e(detailStyleValue, "value");
                        // detail_style is matched by the enum constant's name
                        ViewStyle b = ViewStyle.TILES;
                        if (!a0_2.a(detailStyleValue, "TILES")) {
                            b = ViewStyle.LIST;
                            if (!a0_2.a(detailStyleValue, "LIST")) {
                                b = ViewStyle.UNKNOWN;
                                if (!a0_2.a(detailStyleValue, "UNKNOWN")) {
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
                        list.add(new LinkEntity(id, title, url, endpoint, m, entityId, assetName, entityName, d, b, helpText));
                    }
                }
                finally {
                    cursor.close();
                    acquire.c();
                }
                return list;
            }
        }, continuation);
    }

    @Override
    public Object insertAll(final List<LinkEntity> entities, final d_2<? super m_2> continuation) {
        return g_2.c(this.database, true, new Callable<m_2>() {
            @Override
            public m_2 call() {
                o_2 db = LinkDao2.this.database;
                db.a();
                db.h();
                try {
                    LinkDao2.this.linkInsertAdapter.e(entities);
                    LinkDao2.this.database.m();
                    return m_2.a;
                } finally {
                    LinkDao2.this.database.i();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(final List<LinkEntity> entities, final d_2<? super m_2> continuation) {
        return r_2.b(this.database, new l_2() {
            @Override
            public Object c(final Object transactionContinuation) {
                return LinkDao.DefaultImpls.replaceTabs(LinkDao2.this, entities, (d_2) transactionContinuation);
            }
        }, continuation);
    }

    @Override
    public Object insertTabs(final List<TabEntity> tabs, final d_2<? super m_2> continuation) {
        return g_2.c(this.database, true, new Callable<m_2>() {
            @Override
            public m_2 call() {
                o_2 db = LinkDao2.this.database;
                db.a();
                db.h();
                try {
                    LinkDao2.this.tabInsertAdapter.e(tabs);
                    LinkDao2.this.database.m();
                    return m_2.a;
                } finally {
                    LinkDao2.this.database.i();
                }
            }
        }, continuation);
    }
}
