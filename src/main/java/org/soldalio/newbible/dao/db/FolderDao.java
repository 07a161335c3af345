/*
 * Maps Folder entities to rows of the folders table through greenDAO. createTable and dropTable
 * handle the schema, bindValues writes non-null fields into a prepared statement by position, and
 * the readKey and readEntity methods turn a cursor row back into a Folder or its key. The fix flag
 * is a Boolean stored as INTEGER 0 or 1. Property ordinals, CREATE TABLE column order, bind
 * indexes and cursor offsets must stay aligned across the five columns.
 */
package org.soldalio.newbible.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.soldalio.newbible.dao.model.Folder;

/**
 * DAO for table "folders".
 */
public class FolderDao extends AbstractDao<Folder, Long> {

    public static final String TABLENAME = "folders";

    /**
     * Properties of entity Folder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal; it doubles as the cursor offset, and plus one
         * it is the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date_create = new Property(1, Long.class, "date_create", false, "DATE_CREATE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Fix = new Property(3, Boolean.class, "fix", false, "FIX");
        public final static Property Server_id = new Property(4, Long.class, "server_id", false, "SERVER_ID");
    }


    public FolderDao(DaoConfig config) {
        super(config);
    }

    public FolderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, an existing folders table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid, filled in automatically when inserted as
        // NULL; DATE_CREATE is a plain INTEGER holding whatever Long the entity carries.
        db.execSQL("CREATE TABLE " + constraint + "\"folders\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATE_CREATE\" INTEGER," + // 1: date_create
                "\"TITLE\" TEXT," + // 2: title
                "\"FIX\" INTEGER," + // 3: fix
                "\"SERVER_ID\" INTEGER);"); // 4: server_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"folders\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Folder entity) {
        // Clearing first means a null field skipped below becomes NULL instead of keeping the
        // value from the statement's previous use.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long date_create = entity.getDate_create();
        if (date_create != null) {
            stmt.bindLong(2, date_create);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        Boolean fix = entity.getFix();
        if (fix != null) {
            // true is bound as 1 and false as 0; for example fix set to false stores 0, and
            // readEntity turns 0 back into false.
            stmt.bindLong(4, fix ? 1L: 0L);
        }

        Long server_id = entity.getServer_id();
        if (server_id != null) {
            // server_id has ordinal 4, so it binds at parameter 5.
            stmt.bindLong(5, server_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Folder entity) {
        // Same mapping as the DatabaseStatement overload, for Android's raw SQLiteStatement; keep
        // both in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long date_create = entity.getDate_create();
        if (date_create != null) {
            stmt.bindLong(2, date_create);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        Boolean fix = entity.getFix();
        if (fix != null) {
            stmt.bindLong(4, fix ? 1L: 0L);
        }

        Long server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindLong(5, server_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id at the given offset, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Folder readEntity(Cursor cursor, int offset) {
        // Arguments follow the column ordinals, with NULL columns becoming null fields; FIX is
        // decoded with getShort != 0, so any non-zero value reads as true.
        Folder entity = new Folder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // date_create
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // fix
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // server_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Folder entity, int offset) {
        // Refills an existing Folder in place, overwriting each field, nulls included, from the
        // same columns as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate_create(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFix(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setServer_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Folder entity, long rowId) {
        // Stores the row id SQLite assigned, so the same object can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Folder entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Folder entity) {
        // A null id marks a Folder that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates of existing folders rows through this DAO.
        return true;
    }
    
}
