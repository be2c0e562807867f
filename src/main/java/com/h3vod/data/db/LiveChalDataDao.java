/*
 * Converts LiveChalData objects to and from rows of the LIVE_CHAL_DATA table for greenDAO. The
 * table has an autoincrement _id, three nullable text columns NAME, URL and KIND, and a NOT NULL
 * 0/1 column IS_CR. Writes go through bindValues and reads through readKey and readEntity. After
 * an insert, updateKeyAfterInsert copies the generated row id into the object.
 */
package com.h3vod.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

import com.vallarex.live.LiveChalData;

/**
 * DAO for table "LIVE_CHAL_DATA".
 */
public class LiveChalDataDao extends AbstractDao<LiveChalData, Long> {

    public static final String TABLENAME = "LIVE_CHAL_DATA";

    /**
     * Properties of entity LiveChalData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor index after the offset; the matching bind slot is
         * one higher, so Kind is read at offset+3 and bound at slot 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Kind = new Property(3, String.class, "kind", false, "KIND");
        public final static Property IsCR = new Property(4, boolean.class, "isCR", false, "IS_CR");
    }

    public LiveChalDataDao(DaoConfig config) {
        super(config);
    }

    public LiveChalDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ifNotExists adds IF NOT EXISTS, so the call does nothing on an existing table;
        // dropTable's ifExists does the same for a missing one.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_CHAL_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"URL\" TEXT ," + // 2: url
                "\"KIND\" TEXT ," + // 3: kind
                "\"IS_CR\" INTEGER NOT NULL );"); // 4: isCR
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_CHAL_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveChalData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveChalData entity) {
        // Without this reset, a null name, url or kind would keep whatever the reused statement
        // last bound in that slot instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String kind = entity.getKind();
        if (kind != null) {
            stmt.bindString(4, kind);
        }
        // IS_CR is NOT NULL, so it is always bound, as 1 for true and 0 for false.
        stmt.bindLong(5, entity.getIsCR() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LiveChalData readEntity(Cursor cursor, int offset) {
        LiveChalData entity = new LiveChalData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LiveChalData entity, int offset) {
        // Nullable columns are tested with isNull so a NULL becomes a null field; an empty string
        // is text and comes back as an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKind(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero value reads as true, so the 1 written by bindValues returns as true.
        entity.setIsCR(cursor.getShort(offset + 4) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(LiveChalData entity, long rowId) {
        // Copies the id SQLite generated for a row inserted with a null id back into the object,
        // so hasKey becomes true and a later save updates that row instead of inserting again.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiveChalData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveChalData entity) {
        // Throws on a null entity, where getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
