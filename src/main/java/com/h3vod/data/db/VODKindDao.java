/*
 * Converts VODKind objects to and from rows of the VODKIND table for greenDAO. Apart from the
 * autoincrement _id and the nullable NAME text, all ten other columns are NOT NULL integers backed
 * by primitive int fields, so they are always bound and always read with getInt. bindValues,
 * readEntity and the Properties ordinals must agree on column order. After an insert,
 * updateKeyAfterInsert writes the generated id back.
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

import com.models.vod.datas.VODKind;

/**
 * DAO for table "VODKIND".
 */
public class VODKindDao extends AbstractDao<VODKind, Long> {

    public static final String TABLENAME = "VODKIND";

    /**
     * Properties of entity VODKind.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's cursor index after the offset and one less than its bind
         * slot; TotalMovieNum, ordinal 11, is bound at slot 12.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Kid = new Property(1, int.class, "kid", false, "KID");
        public final static Property Pid = new Property(2, int.class, "pid", false, "PID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Sort = new Property(4, int.class, "sort", false, "SORT");
        public final static Property HotNum = new Property(5, int.class, "hotNum", false, "HOT_NUM");
        public final static Property UiPageIndex = new Property(6, int.class, "uiPageIndex", false, "UI_PAGE_INDEX");
        public final static Property UiPageTotalNum = new Property(7, int.class, "uiPageTotalNum", false, "UI_PAGE_TOTAL_NUM");
        public final static Property CachePageIndex = new Property(8, int.class, "cachePageIndex", false, "CACHE_PAGE_INDEX");
        public final static Property CachePageMod = new Property(9, int.class, "cachePageMod", false, "CACHE_PAGE_MOD");
        public final static Property CachePageTotalNum = new Property(10, int.class, "cachePageTotalNum", false, "CACHE_PAGE_TOTAL_NUM");
        public final static Property TotalMovieNum = new Property(11, int.class, "totalMovieNum", false, "TOTAL_MOVIE_NUM");
    }

    public VODKindDao(DaoConfig config) {
        super(config);
    }

    public VODKindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating over an
        // existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VODKIND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KID\" INTEGER NOT NULL ," + // 1: kid
                "\"PID\" INTEGER NOT NULL ," + // 2: pid
                "\"NAME\" TEXT ," + // 3: name
                "\"SORT\" INTEGER NOT NULL ," + // 4: sort
                "\"HOT_NUM\" INTEGER NOT NULL ," + // 5: hotNum
                "\"UI_PAGE_INDEX\" INTEGER NOT NULL ," + // 6: uiPageIndex
                "\"UI_PAGE_TOTAL_NUM\" INTEGER NOT NULL ," + // 7: uiPageTotalNum
                "\"CACHE_PAGE_INDEX\" INTEGER NOT NULL ," + // 8: cachePageIndex
                "\"CACHE_PAGE_MOD\" INTEGER NOT NULL ," + // 9: cachePageMod
                "\"CACHE_PAGE_TOTAL_NUM\" INTEGER NOT NULL ," + // 10: cachePageTotalNum
                "\"TOTAL_MOVIE_NUM\" INTEGER NOT NULL );"); // 11: totalMovieNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VODKIND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VODKind entity) {
        // Wraps the Android statement so both overloads share the same binding.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VODKind entity) {
        // The statement is reused, so a null id or name leaves its slot unbound, and only this
        // reset makes that slot NULL instead of the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL so SQLite generates the key on insert; a set id is written
            // as given.
            stmt.bindLong(1, id);
        }
        // The int fields have no null state and go to NOT NULL columns, so they are bound
        // unconditionally, and an unset field is stored as 0.
        stmt.bindLong(2, entity.getKid());
        stmt.bindLong(3, entity.getPid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getSort());
        stmt.bindLong(6, entity.getHotNum());
        stmt.bindLong(7, entity.getUiPageIndex());
        stmt.bindLong(8, entity.getUiPageTotalNum());
        stmt.bindLong(9, entity.getCachePageIndex());
        stmt.bindLong(10, entity.getCachePageMod());
        stmt.bindLong(11, entity.getCachePageTotalNum());
        stmt.bindLong(12, entity.getTotalMovieNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VODKind readEntity(Cursor cursor, int offset) {
        VODKind entity = new VODKind();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VODKind entity, int offset) {
        // Example: at offset 0, a row whose KID is 3, PID is 0 and NAME is NULL gives an object
        // with kid 3, pid 0 and a null name.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKid(cursor.getInt(offset + 1));
        entity.setPid(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSort(cursor.getInt(offset + 4));
        entity.setHotNum(cursor.getInt(offset + 5));
        entity.setUiPageIndex(cursor.getInt(offset + 6));
        entity.setUiPageTotalNum(cursor.getInt(offset + 7));
        entity.setCachePageIndex(cursor.getInt(offset + 8));
        entity.setCachePageMod(cursor.getInt(offset + 9));
        entity.setCachePageTotalNum(cursor.getInt(offset + 10));
        // This is the last column, offset+11, so the cursor must carry at least offset+12 columns
        // for this entity.
        entity.setTotalMovieNum(cursor.getInt(offset + 11));
     }

    @Override
    protected final Long updateKeyAfterInsert(VODKind entity, long rowId) {
        // Copies SQLite's generated row id into the object; rowId 8 gives getId() 8, so later
        // updates and deletes can find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VODKind entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VODKind entity) {
        // Throws a NullPointerException for a null entity instead of returning false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO set the generated key back into VODKind objects after
        // insert.
        return true;
    }

}
