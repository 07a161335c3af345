/*
 * Stores Plan objects in the SQLite table plans by supplying the column mapping that greenDAO's
 * AbstractDao needs. bindValues turns an entity into statement parameters, readEntity turns a
 * cursor row back into an entity, and updateKeyAfterInsert writes the generated row id into it.
 * The two Boolean fields are kept as INTEGER 1/0, mode_ids is kept as TEXT, and the rest are
 * INTEGER. Property ordinals, createTable's column order, bind indexes (ordinal+1) and cursor
 * offsets (offset+ordinal) share one layout.
 */
package org.soldalio.newbible.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.soldalio.newbible.dao.model.Plan;

/**
 * DAO for table "plans".
 */
public class PlanDao extends AbstractDao<Plan, Long> {

    public static final String TABLENAME = "plans";

    /**
     * Properties of entity Plan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property (fourth argument true) and maps to column _id,
         * SQLite's rowid alias.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Start_date = new Property(1, Long.class, "start_date", false, "START_DATE");
        public final static Property End_date = new Property(2, Long.class, "end_date", false, "END_DATE");
        public final static Property Started = new Property(3, Boolean.class, "started", false, "STARTED");
        public final static Property Mode_id = new Property(4, Integer.class, "mode_id", false, "MODE_ID");
        /**
         * This String property is kept in one TEXT column and stored exactly as given, with no
         * parsing here.
         */
        public final static Property Mode_ids = new Property(5, String.class, "mode_ids", false, "MODE_IDS");
        public final static Property Notify = new Property(6, Boolean.class, "notify", false, "NOTIFY");
        public final static Property Notify_time = new Property(7, Long.class, "notify_time", false, "NOTIFY_TIME");
    }


    public PlanDao(DaoConfig config) {
        super(config);
    }

    public PlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, IF NOT EXISTS lets the call be repeated on a database that
        // already has the table; without it, a second call fails.
        db.execSQL("CREATE TABLE " + constraint + "\"plans\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"START_DATE\" INTEGER," + // 1: start_date
                "\"END_DATE\" INTEGER," + // 2: end_date
                "\"STARTED\" INTEGER," + // 3: started
                "\"MODE_ID\" INTEGER," + // 4: mode_id
                "\"MODE_IDS\" TEXT," + // 5: mode_ids
                "\"NOTIFY\" INTEGER," + // 6: notify
                "\"NOTIFY_TIME\" INTEGER);"); // 7: notify_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"plans\"";
        db.execSQL(sql);
    }

    /**
     * Binding order is id 1, start_date 2, end_date 3, started 4, mode_id 5, mode_ids 6, notify 7
     * and notify_time 8. Each null field is skipped, and the preceding clearBindings is what makes
     * a skipped parameter NULL on a reused statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Plan entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindLong(2, start_date);
        }

        Long end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindLong(3, end_date);
        }

        // Example: started true binds 1 and false binds 0; null binds nothing, so the column
        // stores NULL.
        Boolean started = entity.getStarted();
        if (started != null) {
            stmt.bindLong(4, started ? 1L: 0L);
        }

        Integer mode_id = entity.getMode_id();
        if (mode_id != null) {
            stmt.bindLong(5, mode_id);
        }

        String mode_ids = entity.getMode_ids();
        if (mode_ids != null) {
            stmt.bindString(6, mode_ids);
        }

        Boolean notify = entity.getNotify();
        if (notify != null) {
            stmt.bindLong(7, notify ? 1L: 0L);
        }

        Long notify_time = entity.getNotify_time();
        if (notify_time != null) {
            stmt.bindLong(8, notify_time);
        }
    }

    /**
     * Same mapping for Android's SQLiteStatement; the two overloads must agree exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Plan entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindLong(2, start_date);
        }

        Long end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindLong(3, end_date);
        }

        Boolean started = entity.getStarted();
        if (started != null) {
            stmt.bindLong(4, started ? 1L: 0L);
        }

        Integer mode_id = entity.getMode_id();
        if (mode_id != null) {
            stmt.bindLong(5, mode_id);
        }

        String mode_ids = entity.getMode_ids();
        if (mode_ids != null) {
            stmt.bindString(6, mode_ids);
        }

        Boolean notify = entity.getNotify();
        if (notify != null) {
            stmt.bindLong(7, notify ? 1L: 0L);
        }

        Long notify_time = entity.getNotify_time();
        if (notify_time != null) {
            stmt.bindLong(8, notify_time);
        }
    }

    /**
     * offset is where this entity's columns begin in the row, and the key is the first of them.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Each column is checked with isNull before it is read, because the cursor getters return
     * primitives. Boolean columns use getShort != 0, so a stored 1 reads as true, 0 as false and
     * NULL as null.
     */
    @Override
    public Plan readEntity(Cursor cursor, int offset) {
        Plan entity = new Plan( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // start_date
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // end_date
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // started
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // mode_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mode_ids
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // notify
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // notify_time
        );
        return entity;
    }
     
    /**
     * Fills an existing Plan from the row and sets every field, so a field that is NULL in the row
     * becomes null even if the object held a value.
     */
    @Override
    public void readEntity(Cursor cursor, Plan entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStart_date(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEnd_date(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStarted(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setMode_id(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMode_ids(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNotify(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setNotify_time(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /**
     * Example: inserting a Plan with a null id leaves parameter 1 unbound, SQLite assigns the next
     * rowid (say 5), and this method sets id to 5 and returns 5.
     */
    @Override
    protected final Long updateKeyAfterInsert(Plan entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(Plan entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity. It returns true once the Plan has an id, whether set by the caller
     * or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(Plan entity) {
        return entity.getId() != null;
    }

    /**
     * Always true. Every column has a setter, and updateKeyAfterInsert and the refreshing
     * readEntity use those setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
