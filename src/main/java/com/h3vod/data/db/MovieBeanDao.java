/*
 * Converts MovieBean objects to and from rows of the MOVIE_BEAN table for greenDAO. There are
 * fifteen columns: an autoincrement _id, NOT NULL long columns CID and CTIME, a NOT NULL int
 * column LENGTH, and eleven nullable text columns. bindValues writes an object's fields into a
 * compiled insert or update statement by slot, and readEntity reads them back from a cursor by
 * position. updateKeyAfterInsert sets the id SQLite generated. The Properties ordinals tie these
 * together: the same number is the cursor index after the offset and, plus one, the bind slot.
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

import com.models.vod.datas.MovieBean;

/**
 * DAO for table "MOVIE_BEAN".
 */
public class MovieBeanDao extends AbstractDao<MovieBean, Long> {

    public static final String TABLENAME = "MOVIE_BEAN";

    /**
     * Properties of entity MovieBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column order here must match createTable, bindValues and readEntity; adding a column in
         * the middle shifts every later ordinal, bind slot and cursor index together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * CID and CTIME are primitive longs, so they cannot be null and are always bound.
         */
        public final static Property Cid = new Property(1, long.class, "cid", false, "CID");
        public final static Property Ctime = new Property(2, long.class, "ctime", false, "CTIME");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Letter = new Property(4, String.class, "letter", false, "LETTER");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Img = new Property(6, String.class, "img", false, "IMG");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property Language = new Property(8, String.class, "language", false, "LANGUAGE");
        public final static Property Year = new Property(9, String.class, "year", false, "YEAR");
        public final static Property Area = new Property(10, String.class, "area", false, "AREA");
        public final static Property Length = new Property(11, int.class, "length", false, "LENGTH");
        public final static Property Director = new Property(12, String.class, "director", false, "DIRECTOR");
        public final static Property Actor = new Property(13, String.class, "actor", false, "ACTOR");
        public final static Property Content = new Property(14, String.class, "content", false, "CONTENT");
    }

    public MovieBeanDao(DaoConfig config) {
        super(config);
    }

    public MovieBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS when ifNotExists is true, so a repeat call on an existing table does
        // nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MOVIE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CID\" INTEGER NOT NULL ," + // 1: cid
                "\"CTIME\" INTEGER NOT NULL ," + // 2: ctime
                "\"NAME\" TEXT ," + // 3: name
                "\"LETTER\" TEXT ," + // 4: letter
                "\"TITLE\" TEXT ," + // 5: title
                "\"IMG\" TEXT ," + // 6: img
                "\"URL\" TEXT ," + // 7: url
                "\"LANGUAGE\" TEXT ," + // 8: language
                "\"YEAR\" TEXT ," + // 9: year
                "\"AREA\" TEXT ," + // 10: area
                "\"LENGTH\" INTEGER NOT NULL ," + // 11: length
                "\"DIRECTOR\" TEXT ," + // 12: director
                "\"ACTOR\" TEXT ," + // 13: actor
                "\"CONTENT\" TEXT );"); // 14: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOVIE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MovieBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MovieBean entity) {
        // The statement is reused between rows, so this reset is what turns a skipped null field
        // into NULL instead of the previous movie's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // No null check is needed: both values are primitive and go to NOT NULL columns.
        stmt.bindLong(2, entity.getCid());
        stmt.bindLong(3, entity.getCtime());

        // Example: a movie whose name is null and whose title is an empty string leaves slot 4
        // unbound, stored as NULL, and binds the empty string to slot 6; readEntity restores null
        // and an empty string respectively.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(5, letter);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(7, img);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(9, language);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(10, year);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(11, area);
        }
        // LENGTH is a primitive int widened to long for binding; readEntity reads it back with
        // getInt.
        stmt.bindLong(12, entity.getLength());

        String director = entity.getDirector();
        if (director != null) {
            stmt.bindString(13, director);
        }

        String actor = entity.getActor();
        if (actor != null) {
            stmt.bindString(14, actor);
        }

        String content = entity.getContent();
        if (content != null) {
            // CONTENT is the last column, ordinal 14, so its slot is 15, the highest index this
            // statement binds.
            stmt.bindString(15, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so only offset+0 is read, and a NULL
        // id returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MovieBean readEntity(Cursor cursor, int offset) {
        // Builds a fresh object and fills it through the three-argument readEntity, which can also
        // refill an existing instance.
        MovieBean entity = new MovieBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MovieBean entity, int offset) {
        // Each column is read at offset plus its ordinal; with offset 3, for example, URL comes
        // from cursor index 10 and LENGTH from 14.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.getLong(offset + 1));
        entity.setCtime(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLetter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLanguage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setYear(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setArea(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLength(cursor.getInt(offset + 11));
        entity.setDirector(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setActor(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setContent(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }

    @Override
    protected final Long updateKeyAfterInsert(MovieBean entity, long rowId) {
        // Stores the row id SQLite assigned, so an entity inserted with a null id then has a key
        // and hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MovieBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MovieBean entity) {
        // Dereferences the entity directly, so a null argument throws; getKey returns null for it
        // instead.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO write generated keys back into existing MovieBean
        // objects.
        return true;
    }

}
