/*
 * Persists StatPage records in the SQLite table stat_page through greenDAO's AbstractDao. The base
 * class calls bindValues to write an entity, readEntity to build one from a cursor row, and
 * updateKeyAfterInsert to record the generated id. Each record holds a page number, a chapter id
 * and a time value, all in INTEGER columns. The Properties ordinals, the CREATE TABLE column
 * order, the bind indexes (ordinal+1) and the cursor offsets (offset+ordinal) must stay aligned.
 */
package org.soldalio.newbible.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.soldalio.newbible.dao.model.StatPage;

/**
 * DAO for table "stat_page".
 */
public class StatPageDao extends AbstractDao<StatPage, Long> {

    public static final String TABLENAME = "stat_page";

    /**
     * Properties of entity StatPage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This is an Integer in Java, bound with bindLong and read with getInt; the column itself
         * is SQLite INTEGER.
         */
        public final static Property Page = new Property(1, Integer.class, "page", false, "PAGE");
        public final static Property Chapter_id = new Property(2, Long.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Time = new Property(3, Long.class, "time", false, "TIME");
    }


    public StatPageDao(DaoConfig config) {
        super(config);
    }

    public StatPageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There are no NOT NULL constraints, so any field may be stored as NULL. IF NOT EXISTS is
        // added only when ifNotExists is true.
        db.execSQL("CREATE TABLE " + constraint + "\"stat_page\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PAGE\" INTEGER," + // 1: page
                "\"CHAPTER_ID\" INTEGER," + // 2: chapter_id
                "\"TIME\" INTEGER);"); // 3: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"stat_page\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings resets the statement so that skipped null fields are written as NULL and not
     * as an earlier entity's values.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StatPage entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer page = entity.getPage();
        if (page != null) {
            stmt.bindLong(2, page);
        }

        Long chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindLong(3, chapter_id);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement; keep this in step with the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StatPage entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer page = entity.getPage();
        if (page != null) {
            stmt.bindLong(2, page);
        }

        Long chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindLong(3, chapter_id);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Example: with offset 0, the row (4, 2, NULL, 1000) yields id 4, page 2, chapter_id null and
     * time 1000, because isNull is checked before each primitive getter.
     */
    @Override
    public StatPage readEntity(Cursor cursor, int offset) {
        StatPage entity = new StatPage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // page
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // chapter_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // time
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row.
     */
    @Override
    public void readEntity(Cursor cursor, StatPage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPage(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /**
     * SQLite's rowid for the new row becomes both the entity's id and the returned key.
     */
    @Override
    protected final Long updateKeyAfterInsert(StatPage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StatPage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; false means no id has been set or assigned yet.
     */
    @Override
    public boolean hasKey(StatPage entity) {
        return entity.getId() != null;
    }

    /**
     * Always true; entities have a setter for every column.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
