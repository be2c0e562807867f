/*
 * Converts FavHisBean objects to and from rows of the FAV_HIS_BEAN table for greenDAO. The table
 * has an autoincrement _id, a nullable URL text, and three NOT NULL integer columns, one of them a
 * 0/1 flag. The base DAO calls bindValues to fill insert and update statements and readKey and
 * readEntity to turn cursor rows back into objects. It calls updateKeyAfterInsert to copy the new
 * row id into the object.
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

import com.models.vod.datas.FavHisBean;

/**
 * DAO for table "FAV_HIS_BEAN".
 */
public class FavHisBeanDao extends AbstractDao<FavHisBean, Long> {

    public static final String TABLENAME = "FAV_HIS_BEAN";

    /**
     * Properties of entity FavHisBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: it is the cursor index after the offset in
         * readEntity and one less than the bind slot in bindValues, so Url is cursor offset+1 and
         * slot 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property IsFav = new Property(2, boolean.class, "isFav", false, "IS_FAV");
        public final static Property PlayProgress = new Property(3, int.class, "playProgress", false, "PLAY_PROGRESS");
        public final static Property PlayTotalProgress = new Property(4, int.class, "playTotalProgress", false, "PLAY_TOTAL_PROGRESS");
    }

    public FavHisBeanDao(DaoConfig config) {
        super(config);
    }

    public FavHisBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAV_HIS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT ," + // 1: url
                "\"IS_FAV\" INTEGER NOT NULL ," + // 2: isFav
                "\"PLAY_PROGRESS\" INTEGER NOT NULL ," + // 3: playProgress
                "\"PLAY_TOTAL_PROGRESS\" INTEGER NOT NULL );"); // 4: playTotalProgress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAV_HIS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavHisBean entity) {
        // Wraps the Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavHisBean entity) {
        // Statements are reused, so this reset is what makes a skipped null id or url read as NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        // The flag is stored as 1 or 0, and readEntity treats any nonzero value as true.
        stmt.bindLong(3, entity.getIsFav() ? 1L: 0L);
        stmt.bindLong(4, entity.getPlayProgress());
        stmt.bindLong(5, entity.getPlayTotalProgress());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FavHisBean readEntity(Cursor cursor, int offset) {
        FavHisBean entity = new FavHisBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FavHisBean entity, int offset) {
        // Example: at offset 0, a row (7, NULL, 1, 30, 90) gives id 7, url null, isFav true,
        // playProgress 30 and playTotalProgress 90.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsFav(cursor.getShort(offset + 2) != 0);
        entity.setPlayProgress(cursor.getInt(offset + 3));
        entity.setPlayTotalProgress(cursor.getInt(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(FavHisBean entity, long rowId) {
        // A new entity with a null id gets its key from SQLite on insert; if rowId is 42, the
        // object's id becomes 42 and hasKey then returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FavHisBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FavHisBean entity) {
        // Unlike getKey, this does not check for a null entity and throws a NullPointerException
        // on one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
