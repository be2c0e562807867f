/*
 * Converts SrcName2Oth objects to and from rows of the SRC_NAME2_OTH table for greenDAO. The table
 * has an autoincrement _id and two nullable text columns, SRC_NAME and EN_NAME. The base DAO uses
 * bindValues for writes, readKey and readEntity for reads, and updateKeyAfterInsert to copy the
 * generated row id into the object.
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

import com.models.vod.datas.SrcName2Oth;

/**
 * DAO for table "SRC_NAME2_OTH".
 */
public class SrcName2OthDao extends AbstractDao<SrcName2Oth, Long> {

    public static final String TABLENAME = "SRC_NAME2_OTH";

    /**
     * Properties of entity SrcName2Oth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor index offset+n and bind slot n+1; for example, EnName is read at
         * offset+2 and bound at slot 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SrcName = new Property(1, String.class, "srcName", false, "SRC_NAME");
        public final static Property EnName = new Property(2, String.class, "enName", false, "EN_NAME");
    }

    public SrcName2OthDao(DaoConfig config) {
        super(config);
    }

    public SrcName2OthDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Adds IF NOT EXISTS when ifNotExists is true, so calling it on an existing table is not
        // an error.
        db.execSQL("CREATE TABLE " + constraint + "\"SRC_NAME2_OTH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SRC_NAME\" TEXT ," + // 1: srcName
                "\"EN_NAME\" TEXT );"); // 2: enName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SRC_NAME2_OTH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SrcName2Oth entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SrcName2Oth entity) {
        // Resets all slots so any null field ends up NULL; without it, a reused statement would
        // repeat the previous entity's value in a skipped slot.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String srcName = entity.getSrcName();
        if (srcName != null) {
            stmt.bindString(2, srcName);
        }

        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(3, enName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SrcName2Oth readEntity(Cursor cursor, int offset) {
        SrcName2Oth entity = new SrcName2Oth();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SrcName2Oth entity, int offset) {
        // A NULL column becomes a null field, while an empty string stays an empty string, so the
        // two remain distinct after a round trip.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSrcName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEnName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(SrcName2Oth entity, long rowId) {
        // For an insert with a null id, SQLite picks the key; for example, rowId 12 becomes the
        // object's id and is also returned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SrcName2Oth entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SrcName2Oth entity) {
        // Needs a non-null entity, unlike getKey, and throws a NullPointerException on null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
