/*
 * Maps VODMovie objects to rows of the VODMOVIE table through greenDAO's AbstractDao, keyed by a
 * nullable Long id. The Properties list fixes each field's ordinal and column, and that ordinal
 * drives the rest of the class. createTable lays the columns out in that order, bindValues fills
 * parameter ordinal plus one, and readEntity reads the cursor at offset plus ordinal. When a
 * column is added or moved, these four must stay in step, or the wrong field is silently written
 * or read.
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

import com.models.vod.datas.VODMovie;

/**
 * DAO for table "VODMOVIE".
 */
public class VODMovieDao extends AbstractDao<VODMovie, Long> {

    public static final String TABLENAME = "VODMOVIE";

    /**
     * Properties of entity VODMovie.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key; a null id lets SQLite assign the next AUTOINCREMENT value on
         * insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, int.class, "mid", false, "MID");
        public final static Property Kid = new Property(2, int.class, "kid", false, "KID");
        public final static Property Pid = new Property(3, int.class, "pid", false, "PID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Img = new Property(5, String.class, "img", false, "IMG");
        public final static Property PlayPos = new Property(6, int.class, "playPos", false, "PLAY_POS");
        /**
         * Both flags are kept as INTEGER 1 or 0, because SQLite has no boolean column type.
         */
        public final static Property IsHistory = new Property(7, boolean.class, "isHistory", false, "IS_HISTORY");
        public final static Property IsFav = new Property(8, boolean.class, "isFav", false, "IS_FAV");
    }

    public VODMovieDao(DaoConfig config) {
        super(config);
    }

    public VODMovieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a call on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VODMOVIE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" INTEGER NOT NULL ," + // 1: mid
                "\"KID\" INTEGER NOT NULL ," + // 2: kid
                "\"PID\" INTEGER NOT NULL ," + // 3: pid
                "\"TITLE\" TEXT ," + // 4: title
                "\"IMG\" TEXT ," + // 5: img
                "\"PLAY_POS\" INTEGER NOT NULL ," + // 6: playPos
                "\"IS_HISTORY\" INTEGER NOT NULL ," + // 7: isHistory
                "\"IS_FAV\" INTEGER NOT NULL );"); // 8: isFav
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VODMOVIE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VODMovie entity) {
        // Wraps the platform statement so both paths share the one binding routine below.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VODMovie entity) {
        // Clears the previous entity's values first. A null title, img or id is skipped rather
        // than bound, so without this a reused statement would keep the old row's values where
        // NULL belongs.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());
        stmt.bindLong(3, entity.getKid());
        stmt.bindLong(4, entity.getPid());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(6, img);
        }
        // The parameter index is the ordinal plus one: PlayPos is ordinal 6, so it goes to
        // parameter 7.
        stmt.bindLong(7, entity.getPlayPos());
        stmt.bindLong(8, entity.getIsHistory() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsFav() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VODMovie readEntity(Cursor cursor, int offset) {
        VODMovie entity = new VODMovie();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VODMovie entity, int offset) {
        // offset is where this entity's columns start in the cursor row, so they can follow other
        // columns in a joined query; each column is read at offset plus its ordinal.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getInt(offset + 1));
        entity.setKid(cursor.getInt(offset + 2));
        entity.setPid(cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlayPos(cursor.getInt(offset + 6));
        // Any nonzero stored value reads as true, not only 1.
        entity.setIsHistory(cursor.getShort(offset + 7) != 0);
        entity.setIsFav(cursor.getShort(offset + 8) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(VODMovie entity, long rowId) {
        // Writes the rowid that SQLite returned into the entity, so an object inserted with a null
        // id carries its new key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VODMovie entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VODMovie entity) {
        // Unlike getKey, this dereferences entity, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
