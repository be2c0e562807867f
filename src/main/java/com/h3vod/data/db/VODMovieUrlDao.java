/*
 * Persists VODMovieUrl objects in the VODMOVIE_URL table through greenDAO's AbstractDao, keyed by
 * a nullable Long id. Apart from the key, URL is the only nullable column; MID, URL_INDEX,
 * PLAY_PROGRESS and PLAY_TOTAL_PROGRESS are NOT NULL integers copied straight from int fields.
 * Each field's Properties ordinal sets its place in createTable, its parameter in bindValues
 * (ordinal plus one) and its cursor column in readEntity (offset plus ordinal).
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

import com.models.vod.datas.VODMovieUrl;

/**
 * DAO for table "VODMOVIE_URL".
 */
public class VODMovieUrlDao extends AbstractDao<VODMovieUrl, Long> {

    public static final String TABLENAME = "VODMOVIE_URL";

    /**
     * Properties of entity VODMovieUrl.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key; null until the first insert, when SQLite assigns it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, int.class, "mid", false, "MID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property UrlIndex = new Property(3, int.class, "urlIndex", false, "URL_INDEX");
        public final static Property PlayProgress = new Property(4, int.class, "playProgress", false, "PLAY_PROGRESS");
        public final static Property PlayTotalProgress = new Property(5, int.class, "playTotalProgress", false, "PLAY_TOTAL_PROGRESS");
    }

    public VODMovieUrlDao(DaoConfig config) {
        super(config);
    }

    public VODMovieUrlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals, because statements and cursors address
        // these columns by position.
        db.execSQL("CREATE TABLE " + constraint + "\"VODMOVIE_URL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" INTEGER NOT NULL ," + // 1: mid
                "\"URL\" TEXT ," + // 2: url
                "\"URL_INDEX\" INTEGER NOT NULL ," + // 3: urlIndex
                "\"PLAY_PROGRESS\" INTEGER NOT NULL ," + // 4: playProgress
                "\"PLAY_TOTAL_PROGRESS\" INTEGER NOT NULL );"); // 5: playTotalProgress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VODMOVIE_URL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VODMovieUrl entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VODMovieUrl entity) {
        // A null url or id is not bound, so clearing here keeps a reused statement from carrying
        // the previous entity's values into those parameters.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getUrlIndex());
        // The progress values go to parameters 5 and 6 (ordinals 4 and 5); as primitives they are
        // always bound.
        stmt.bindLong(5, entity.getPlayProgress());
        stmt.bindLong(6, entity.getPlayTotalProgress());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VODMovieUrl readEntity(Cursor cursor, int offset) {
        VODMovieUrl entity = new VODMovieUrl();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VODMovieUrl entity, int offset) {
        // offset marks where this entity's columns begin; with offset 0, URL is read from column 2
        // and PLAY_TOTAL_PROGRESS from column 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getInt(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrlIndex(cursor.getInt(offset + 3));
        entity.setPlayProgress(cursor.getInt(offset + 4));
        entity.setPlayTotalProgress(cursor.getInt(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(VODMovieUrl entity, long rowId) {
        // Copies the inserted rowid into the entity, so a follow-up update of the same object
        // targets the new row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VODMovieUrl entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VODMovieUrl entity) {
        // Dereferences entity, so callers must pass a non-null one; the result is false while id
        // is null, which is the state before an insert assigns one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
