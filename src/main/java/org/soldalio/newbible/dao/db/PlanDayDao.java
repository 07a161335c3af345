/*
 * Maps PlanDay objects to the SQLite table plan_day for greenDAO's AbstractDao. bindValues fills
 * statement parameters from an entity, readEntity rebuilds or refreshes an entity from a cursor
 * row, and updateKeyAfterInsert records the row id SQLite assigns. Each row holds a plan id, a day
 * number and a readed flag stored as INTEGER 1/0. Property ordinals, column order, bind indexes
 * and cursor offsets follow one layout and must change together.
 */
package org.soldalio.newbible.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.soldalio.newbible.dao.model.PlanDay;

/**
 * DAO for table "plan_day".
 */
public class PlanDayDao extends AbstractDao<PlanDay, Long> {

    public static final String TABLENAME = "plan_day";

    /**
     * Properties of entity PlanDay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Plan_id = new Property(1, Long.class, "plan_id", false, "PLAN_ID");
        public final static Property Day = new Property(2, Integer.class, "day", false, "DAY");
        /**
         * This Boolean property is stored in an INTEGER column as 1 or 0, or as NULL when unset.
         */
        public final static Property Readed = new Property(3, Boolean.class, "readed", false, "READED");
    }


    public PlanDayDao(DaoConfig config) {
        super(config);
    }

    public PlanDayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id declared as INTEGER PRIMARY KEY aliases SQLite's rowid, so a row inserted without an
        // id is given one.
        db.execSQL("CREATE TABLE " + constraint + "\"plan_day\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PLAN_ID\" INTEGER," + // 1: plan_id
                "\"DAY\" INTEGER," + // 2: day
                "\"READED\" INTEGER);"); // 3: readed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"plan_day\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings comes first so that a null field, which is skipped, does not inherit a value
     * bound for an earlier entity. Example: id null, plan_id 3, day null and readed true bind only
     * parameter 2 to 3 and parameter 4 to 1; SQLite then assigns _id, and DAY stays NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PlanDay entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long plan_id = entity.getPlan_id();
        if (plan_id != null) {
            stmt.bindLong(2, plan_id);
        }

        Integer day = entity.getDay();
        if (day != null) {
            stmt.bindLong(3, day);
        }

        Boolean readed = entity.getReaded();
        if (readed != null) {
            stmt.bindLong(4, readed ? 1L: 0L);
        }
    }

    /**
     * Twin of the DatabaseStatement overload, for Android's SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlanDay entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long plan_id = entity.getPlan_id();
        if (plan_id != null) {
            stmt.bindLong(2, plan_id);
        }

        Integer day = entity.getDay();
        if (day != null) {
            stmt.bindLong(3, day);
        }

        Boolean readed = entity.getReaded();
        if (readed != null) {
            stmt.bindLong(4, readed ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * readed is read with getShort != 0, so any non-zero stored value reads as true. The isNull
     * checks keep NULL columns as null.
     */
    @Override
    public PlanDay readEntity(Cursor cursor, int offset) {
        PlanDay entity = new PlanDay( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // plan_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // day
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // readed
        );
        return entity;
    }
     
    /**
     * Refreshes all four fields of an existing PlanDay in place.
     */
    @Override
    public void readEntity(Cursor cursor, PlanDay entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlan_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDay(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setReaded(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /**
     * Stores the rowid that SQLite reports for the insert and returns it.
     */
    @Override
    protected final Long updateKeyAfterInsert(PlanDay entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PlanDay entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this requires a non-null entity.
     */
    @Override
    public boolean hasKey(PlanDay entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
