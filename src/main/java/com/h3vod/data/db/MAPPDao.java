/*
 * Converts MAPP objects to and from rows of the MAPP table for greenDAO: an autoincrement _id plus
 * two nullable text columns, PACKAGE_NAME and NAME. bindValues fills insert and update statements,
 * and readEntity rebuilds objects from cursor rows starting at a given offset.
 * updateKeyAfterInsert stores the new row id in the object.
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

import com.vallarex.MAPP;

/**
 * DAO for table "MAPP".
 */
public class MAPPDao extends AbstractDao<MAPP, Long> {

    public static final String TABLENAME = "MAPP";

    /**
     * Properties of entity MAPP.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give cursor positions relative to the offset, and bind slots are ordinal plus
         * one, so NAME is cursor offset+2 and slot 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }

    public MAPPDao(DaoConfig config) {
        super(config);
    }

    public MAPPDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MAPP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACKAGE_NAME\" TEXT ," + // 1: packageName
                "\"NAME\" TEXT );"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAPP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MAPP entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MAPP entity) {
        // Clearing resets all three slots to NULL, so a null id, package name or name is written
        // as NULL rather than a value left from the previous bind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite assigns the next key on insert.
            stmt.bindLong(1, id);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MAPP readEntity(Cursor cursor, int offset) {
        MAPP entity = new MAPP();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MAPP entity, int offset) {
        // With offset 2, as in a cursor whose first two columns belong to something else, id is
        // read from column 2 and name from column 4.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(MAPP entity, long rowId) {
        // Example: after an object whose id was null is inserted and gets rowId 5, getId() returns
        // 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MAPP entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MAPP entity) {
        // Requires a non-null entity; getKey is the variant that accepts null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
