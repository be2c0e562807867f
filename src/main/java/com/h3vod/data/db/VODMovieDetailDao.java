/*
 * Persists VODMovieDetail objects in the VODMOVIE_DETAIL table through greenDAO's AbstractDao,
 * with a nullable Long id as the key. Nearly every column is nullable TEXT; apart from the key,
 * PLAY_URL_NUM is the only NOT NULL number. The two List<String> fields have no SQL type of their
 * own, so each passes through a StringListConverter. bindValues turns each list into one TEXT
 * value, and readEntity turns that text back into a list. As in the other tables, a field's
 * Properties ordinal sets its column position, its parameter index (ordinal plus one) and its
 * cursor position (offset plus ordinal), and all four must stay in step.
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

import java.util.List;

import com.models.vod.datas.VODMovieDetail;

/**
 * DAO for table "VODMOVIE_DETAIL".
 */
public class VODMovieDetailDao extends AbstractDao<VODMovieDetail, Long> {

    public static final String TABLENAME = "VODMOVIE_DETAIL";

    /**
     * Properties of entity VODMovieDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key column; it stays null before insert so SQLite assigns an AUTOINCREMENT value.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Area = new Property(2, String.class, "area", false, "AREA");
        public final static Property Language = new Property(3, String.class, "language", false, "LANGUAGE");
        public final static Property Year = new Property(4, String.class, "year", false, "YEAR");
        public final static Property Director = new Property(5, String.class, "director", false, "DIRECTOR");
        public final static Property Actor = new Property(6, String.class, "actor", false, "ACTOR");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property ImgUrl = new Property(8, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Duration = new Property(9, String.class, "duration", false, "DURATION");
        /**
         * The only non-key field read without a null check: it is an int and its column is NOT
         * NULL.
         */
        public final static Property PlayUrlNum = new Property(10, int.class, "playUrlNum", false, "PLAY_URL_NUM");
        /**
         * Declared as a raw List, though the entity holds strings; the column itself is TEXT,
         * filled by the converter.
         */
        public final static Property PageTitles = new Property(11, List.class, "pageTitles", false, "PAGE_TITLES");
        public final static Property Subtitles = new Property(12, List.class, "subtitles", false, "SUBTITLES");
    }

    /**
     * One converter per list column, each used both to write its list and to read it back, so any
     * change of format must keep the two directions matching.
     */
    private final VODMovieDetail.StringListConverter pageTitlesConverter = new VODMovieDetail.StringListConverter();
    private final VODMovieDetail.StringListConverter subtitlesConverter = new VODMovieDetail.StringListConverter();

    public VODMovieDetailDao(DaoConfig config) {
        super(config);
    }

    public VODMovieDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a second call on an existing table a no-op rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VODMOVIE_DETAIL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"AREA\" TEXT ," + // 2: area
                "\"LANGUAGE\" TEXT ," + // 3: language
                "\"YEAR\" TEXT ," + // 4: year
                "\"DIRECTOR\" TEXT ," + // 5: director
                "\"ACTOR\" TEXT ," + // 6: actor
                "\"CONTENT\" TEXT ," + // 7: content
                "\"IMG_URL\" TEXT ," + // 8: imgUrl
                "\"DURATION\" TEXT ," + // 9: duration
                "\"PLAY_URL_NUM\" INTEGER NOT NULL ," + // 10: playUrlNum
                "\"PAGE_TITLES\" TEXT ," + // 11: pageTitles
                "\"SUBTITLES\" TEXT );"); // 12: subtitles
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VODMOVIE_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VODMovieDetail entity) {
        // Adapts the platform statement to greenDAO's interface so one binding routine serves
        // both.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VODMovieDetail entity) {
        // Each null field below is skipped rather than bound. Clearing first makes those
        // parameters NULL instead of values left from the previous entity on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Binding the key is skipped when it is null, so an insert lets SQLite pick the id.
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(3, area);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(4, language);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(5, year);
        }

        String director = entity.getDirector();
        if (director != null) {
            stmt.bindString(6, director);
        }

        String actor = entity.getActor();
        if (actor != null) {
            stmt.bindString(7, actor);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(9, imgUrl);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(10, duration);
        }
        // PLAY_URL_NUM is ordinal 10 and so parameter 11; it is always bound because the field is
        // a primitive int.
        stmt.bindLong(11, entity.getPlayUrlNum());

        List<String> pageTitles = entity.getPageTitles();
        if (pageTitles != null) {
            // The list is stored as the single string the converter produces. A null list leaves
            // the column NULL, and the converter is not called for it.
            stmt.bindString(12, pageTitlesConverter.convertToDatabaseValue(pageTitles));
        }

        List<String> subtitles = entity.getSubtitles();
        if (subtitles != null) {
            stmt.bindString(13, subtitlesConverter.convertToDatabaseValue(subtitles));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VODMovieDetail readEntity(Cursor cursor, int offset) {
        VODMovieDetail entity = new VODMovieDetail();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VODMovieDetail entity, int offset) {
        // Columns are read at offset plus ordinal; offset is nonzero when this entity's columns
        // follow others in a joined row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArea(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLanguage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setYear(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDirector(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setActor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImgUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDuration(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPlayUrlNum(cursor.getInt(offset + 10));
        // The null check comes before conversion, so a NULL column gives a null list and the
        // converter only ever sees stored text.
        entity.setPageTitles(cursor.isNull(offset + 11) ? null : pageTitlesConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setSubtitles(cursor.isNull(offset + 12) ? null : subtitlesConverter.convertToEntityProperty(cursor.getString(offset + 12)));
     }

    @Override
    protected final Long updateKeyAfterInsert(VODMovieDetail entity, long rowId) {
        // Puts the rowid returned by the insert into the entity and hands it back as the key, so
        // later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VODMovieDetail entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VODMovieDetail entity) {
        // Requires a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
