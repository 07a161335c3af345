/*
 * Persists PlanChapterDay rows in the SQLite table plan_chapter_day through greenDAO's
 * AbstractDao. bindValues writes fields to statement parameters, readEntity reads them back from a
 * cursor, and updateKeyAfterInsert copies the assigned row id into the entity. Each row carries a
 * plan id, a mode id, a day, a chapter position and number, and a viewed flag stored as INTEGER.
 * The Properties ordinals, the createTable column order, the bind indexes minus one and the cursor
 * offsets must all agree.
 */
package org.soldalio.newbible.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.soldalio.newbible.dao.model.PlanChapterDay;

/**
 * DAO for table "plan_chapter_day".
 */
public class PlanChapterDayDao extends AbstractDao<PlanChapterDay, Long> {

    /**
     * This is the unquoted table name; createTable and dropTable spell the same name in double
     * quotes.
     */
    public static final String TABLENAME = "plan_chapter_day";

    /**
     * Properties of entity PlanChapterDay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 give each column's position: they equal the cursor offsets used in
         * readEntity and are one less than the bind indexes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Plan_id = new Property(1, Long.class, "plan_id", false, "PLAN_ID");
        public final static Property Mode_id = new Property(2, Integer.class, "mode_id", false, "MODE_ID");
        public final static Property Day = new Property(3, Integer.class, "day", false, "DAY");
        public final static Property Chapter_order = new Property(4, Integer.class, "chapter_order", false, "CHAPTER_ORDER");
        public final static Property Chapter_num = new Property(5, Integer.class, "chapter_num", false, "CHAPTER_NUM");
        /**
         * SQLite has no boolean column type, so this Boolean is kept in an INTEGER column as 1 or
         * 0.
         */
        public final static Property Viewed = new Property(6, Boolean.class, "viewed", false, "VIEWED");
    }


    public PlanChapterDayDao(DaoConfig config) {
        super(config);
    }

    public PlanChapterDayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All seven columns are nullable and none has a default, so a parameter left unbound
        // stores NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"plan_chapter_day\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PLAN_ID\" INTEGER," + // 1: plan_id
                "\"MODE_ID\" INTEGER," + // 2: mode_id
                "\"DAY\" INTEGER," + // 3: day
                "\"CHAPTER_ORDER\" INTEGER," + // 4: chapter_order
                "\"CHAPTER_NUM\" INTEGER," + // 5: chapter_num
                "\"VIEWED\" INTEGER);"); // 6: viewed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is absent fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"plan_chapter_day\"";
        db.execSQL(sql);
    }

    /**
     * bindLong widens Integer fields to long, and the column is INTEGER either way. clearBindings
     * runs first so that skipped null fields do not keep a prior entity's values on a reused
     * statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PlanChapterDay entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long plan_id = entity.getPlan_id();
        if (plan_id != null) {
            stmt.bindLong(2, plan_id);
        }

        Integer mode_id = entity.getMode_id();
        if (mode_id != null) {
            stmt.bindLong(3, mode_id);
        }

        Integer day = entity.getDay();
        if (day != null) {
            stmt.bindLong(4, day);
        }

        Integer chapter_order = entity.getChapter_order();
        if (chapter_order != null) {
            stmt.bindLong(5, chapter_order);
        }

        Integer chapter_num = entity.getChapter_num();
        if (chapter_num != null) {
            stmt.bindLong(6, chapter_num);
        }

        // Example: viewed true binds 1, false binds 0, and null leaves parameter 7 unbound so the
        // column stays NULL.
        Boolean viewed = entity.getViewed();
        if (viewed != null) {
            stmt.bindLong(7, viewed ? 1L: 0L);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload; change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlanChapterDay entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long plan_id = entity.getPlan_id();
        if (plan_id != null) {
            stmt.bindLong(2, plan_id);
        }

        Integer mode_id = entity.getMode_id();
        if (mode_id != null) {
            stmt.bindLong(3, mode_id);
        }

        Integer day = entity.getDay();
        if (day != null) {
            stmt.bindLong(4, day);
        }

        Integer chapter_order = entity.getChapter_order();
        if (chapter_order != null) {
            stmt.bindLong(5, chapter_order);
        }

        Integer chapter_num = entity.getChapter_num();
        if (chapter_num != null) {
            stmt.bindLong(6, chapter_num);
        }

        Boolean viewed = entity.getViewed();
        if (viewed != null) {
            stmt.bindLong(7, viewed ? 1L: 0L);
        }
    }

    /**
     * Reads only the _id column at offset and returns null for a NULL id.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * The viewed column is read with getShort != 0: a stored 1 gives true, 0 gives false, any
     * other non-zero value also gives true, and NULL stays null.
     */
    @Override
    public PlanChapterDay readEntity(Cursor cursor, int offset) {
        PlanChapterDay entity = new PlanChapterDay( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // plan_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // mode_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // day
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // chapter_order
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // chapter_num
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // viewed
        );
        return entity;
    }
     
    /**
     * Overwrites all seven fields of an existing entity, using the same offsets as the constructor
     * form.
     */
    @Override
    public void readEntity(Cursor cursor, PlanChapterDay entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlan_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMode_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDay(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setChapter_order(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setChapter_num(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setViewed(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    /**
     * rowId is the value SQLite reports for the insert; it is stored as the entity's id and also
     * returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(PlanChapterDay entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PlanChapterDay entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null entity throws NullPointerException here, because getId is called directly.
     */
    @Override
    public boolean hasKey(PlanChapterDay entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
