/*
 * Builds, on the first call of the synchronized Ins, one instance over a fresh in-memory SQLite
 * table and a greenDAO DAO with no identity scope, and hands out queries matching both source text
 * and target language.
 */
package com.googletranslationer.db.cls;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.googletranslationer.db.datas.TranslationEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;

/**
 * Stand-in for the translator's cache of translations. The cache is an empty in-memory table that
 * nothing here writes to, so every lookup misses.
 */
public final class TranslationDBMgr {
    private static TranslationDBMgr ins;
    private final TranslationEntryDao dao;

    private TranslationDBMgr() {
        Database db = new StandardDatabase(SQLiteDatabase.create(null));
        db.execSQL("CREATE TABLE \"TRANSLATION_ENTRY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"SRC_TEXT\" TEXT, \"DST_LANG\" TEXT, \"TRANSLATION_TEXT\" TEXT)");
        DaoConfig config = new DaoConfig(db, TranslationEntryDao.class);
        config.initIdentityScope(IdentityScopeType.None);
        dao = new TranslationEntryDao(config);
    }

    public static synchronized TranslationDBMgr Ins() {
        if (ins == null) ins = new TranslationDBMgr();
        return ins;
    }

    /** Parameter 0 is the source text, parameter 1 the target language. */
    public Query<TranslationEntry> getTranslationEntryQuery(String srcText, String dstLang) {
        return dao.queryBuilder().where(TranslationEntryDao.Properties.SrcText.eq(srcText),
                TranslationEntryDao.Properties.DstLang.eq(dstLang)).build();
    }

    public static class TranslationEntryDao extends AbstractDao<TranslationEntry, Long> {
        public static final String TABLENAME = "TRANSLATION_ENTRY";

        public static class Properties {
            public final static Property Id = new Property(0, Long.class, "id", true, "_id");
            public final static Property SrcText = new Property(1, String.class, "srcText", false, "SRC_TEXT");
            public final static Property DstLang = new Property(2, String.class, "dstLang", false, "DST_LANG");
            public final static Property TranslationText = new Property(3, String.class, "translationText", false, "TRANSLATION_TEXT");
        }

        public TranslationEntryDao(DaoConfig config) {
            super(config);
        }

        @Override
        protected TranslationEntry readEntity(Cursor cursor, int offset) {
            return new TranslationEntry(cursor.isNull(offset) ? null : cursor.getLong(offset), cursor.getString(offset + 1),
                    cursor.getString(offset + 2), cursor.getString(offset + 3));
        }

        @Override
        protected Long readKey(Cursor cursor, int offset) {
            return cursor.isNull(offset) ? null : cursor.getLong(offset);
        }

        @Override
        protected void readEntity(Cursor cursor, TranslationEntry entity, int offset) {
            entity.setId(readKey(cursor, offset));
        }

        /**
         * Unlike a greenDAO-generated DAO, which binds each property for an insert, both
         * bindValues overloads here only clear the bindings, and readEntity into an existing
         * entity sets only its id.
         */
        @Override
        protected void bindValues(DatabaseStatement stmt, TranslationEntry entity) {
            stmt.clearBindings();
        }

        @Override
        protected void bindValues(SQLiteStatement stmt, TranslationEntry entity) {
            stmt.clearBindings();
        }

        @Override
        protected Long updateKeyAfterInsert(TranslationEntry entity, long rowId) {
            entity.setId(rowId);
            return rowId;
        }

        @Override
        protected Long getKey(TranslationEntry entity) {
            return entity == null ? null : entity.getId();
        }

        @Override
        protected boolean hasKey(TranslationEntry entity) {
            return entity.getId() != null;
        }

        @Override
        protected boolean isEntityUpdateable() {
            return true;
        }
    }
}
