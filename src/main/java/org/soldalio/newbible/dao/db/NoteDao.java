/*
 * Maps Note objects to rows of the SQLite table notes for greenDAO's AbstractDao, which calls
 * these methods when it inserts, updates and loads. bindValues copies each field into statement
 * parameter ordinal+1, readEntity reads it back from cursor column offset+ordinal, and
 * updateKeyAfterInsert stores the new row id in the entity. The ordinals in Properties, the column
 * order in createTable, the bind indexes and the cursor offsets form one layout, so a column
 * change has to be made in all four places.
 */
package org.soldalio.newbible.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.soldalio.newbible.dao.model.Note;

/**
 * DAO for table "notes".
 */
public class NoteDao extends AbstractDao<Note, Long> {

    public static final String TABLENAME = "notes";

    /**
     * Properties of entity Note.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; Id is
         * the only key and is held in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property Date_create = new Property(3, Long.class, "date_create", false, "DATE_CREATE");
        public final static Property Server_id = new Property(4, Long.class, "server_id", false, "SERVER_ID");
    }


    public NoteDao(DaoConfig config) {
        super(config);
    }

    public NoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An _id declared INTEGER PRIMARY KEY is SQLite's rowid, so an insert without a bound id
        // lets SQLite choose one. Without IF NOT EXISTS the call fails when the table already
        // exists.
        db.execSQL("CREATE TABLE " + constraint + "\"notes\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"TEXT\" TEXT," + // 2: text
                "\"DATE_CREATE\" INTEGER," + // 3: date_create
                "\"SERVER_ID\" INTEGER);"); // 4: server_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"notes\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings must come first. Null fields are skipped rather than bound, so without the
     * clear a reused statement would write the previous entity's value where this one has null.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Note entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }

        Long date_create = entity.getDate_create();
        if (date_create != null) {
            stmt.bindLong(4, date_create);
        }

        Long server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindLong(5, server_id);
        }
    }

    /**
     * Same mapping for a plain Android SQLiteStatement; the two overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Note entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }

        Long date_create = entity.getDate_create();
        if (date_create != null) {
            stmt.bindLong(4, date_create);
        }

        Long server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindLong(5, server_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * The cursor's getLong returns a primitive, so each column is checked with isNull first to
     * keep a NULL column as null rather than 0.
     */
    @Override
    public Note readEntity(Cursor cursor, int offset) {
        Note entity = new Note( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // date_create
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // server_id
        );
        return entity;
    }
     
    /**
     * Refreshes an existing Note with the same mapping. Every field is overwritten, so fields that
     * are NULL in the row become null.
     */
    @Override
    public void readEntity(Cursor cursor, Note entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate_create(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setServer_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /**
     * Example: a Note with a null id is inserted with parameter 1 unbound, SQLite assigns rowid
     * 12, and this method sets id to 12 and returns it.
     */
    @Override
    protected final Long updateKeyAfterInsert(Note entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Note entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this expects a non-null entity. It returns false until an id is set by the
     * caller or assigned by an insert.
     */
    @Override
    public boolean hasKey(Note entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
