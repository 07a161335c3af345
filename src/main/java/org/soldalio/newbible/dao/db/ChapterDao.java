/*
 * Maps Chapter entities to rows of the chapters table through greenDAO. createTable and dropTable
 * manage the schema, bindValues writes an entity's fields into an insert or update statement by
 * position, and readKey and readEntity turn a cursor row back into a Chapter. The ordinals in
 * Properties, the column order in CREATE TABLE, the bind indexes and the cursor offsets must all
 * agree, so adding or moving a column means changing each of them together. Every column is
 * nullable, and a null field is left unbound, which SQLite stores as NULL.
 */
package org.soldalio.newbible.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.soldalio.newbible.dao.model.Chapter;

/**
 * DAO for table "chapters".
 */
public class ChapterDao extends AbstractDao<Chapter, Long> {

    public static final String TABLENAME = "chapters";

    /**
     * Properties of entity Chapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity adds to its offset; only _id is
         * marked as primary key, matching the DAO's Long key type.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Num = new Property(2, Integer.class, "num", false, "NUM");
        public final static Property Mode = new Property(3, Integer.class, "mode", false, "MODE");
        public final static Property Short_title = new Property(4, String.class, "short_title", false, "SHORT_TITLE");
        public final static Property Ntitle = new Property(5, String.class, "ntitle", false, "NTITLE");
    }


    public ChapterDao(DaoConfig config) {
        super(config);
    }

    public ChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already has the table makes
        // execSQL fail instead of skipping.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns one when it
        // is left NULL on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"chapters\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"NUM\" INTEGER," + // 2: num
                "\"MODE\" INTEGER," + // 3: mode
                "\"SHORT_TITLE\" TEXT," + // 4: short_title
                "\"NTITLE\" TEXT);"); // 5: ntitle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chapters\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chapter entity) {
        // A statement can be reused, and null fields below are skipped rather than bound; clearing
        // first makes those parameters NULL instead of keeping the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unbound id stays NULL, which lets SQLite choose the row id on insert.
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        Integer num = entity.getNum();
        if (num != null) {
            // The bind index is the ordinal plus one, because SQLite parameters start at 1; for
            // example num, ordinal 2, goes to parameter 3.
            stmt.bindLong(3, num);
        }

        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(4, mode);
        }

        String short_title = entity.getShort_title();
        if (short_title != null) {
            stmt.bindString(5, short_title);
        }

        String ntitle = entity.getNtitle();
        if (ntitle != null) {
            stmt.bindString(6, ntitle);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chapter entity) {
        // Same mapping as the DatabaseStatement overload, for Android's own SQLiteStatement; the
        // two overloads must be changed together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        Integer num = entity.getNum();
        if (num != null) {
            stmt.bindLong(3, num);
        }

        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(4, mode);
        }

        String short_title = entity.getShort_title();
        if (short_title != null) {
            stmt.bindString(5, short_title);
        }

        String ntitle = entity.getNtitle();
        if (ntitle != null) {
            stmt.bindString(6, ntitle);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so a row whose chapter columns do not start at
        // index 0 can still be read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Chapter readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL columns as null fields, because the primitive cursor getters
        // cannot return null. The argument order must match the Chapter constructor.
        Chapter entity = new Chapter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // num
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // mode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // short_title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // ntitle
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Chapter entity, int offset) {
        // Refills an existing object in place with the same column-to-field mapping as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNum(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMode(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setShort_title(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNtitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Chapter entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so a later update or delete of the
        // same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Chapter entity) {
        // A null entity gives a null key here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Chapter entity) {
        // An entity with a null id counts as not yet stored, such as a new Chapter before its
        // first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on existing rows through this DAO.
        return true;
    }
    
}
