/*
 * Maps DailyVerse entities to rows of the daily_verse table through greenDAO, in both directions.
 * bindValues copies each non-null field into a statement parameter, and the two readEntity forms
 * rebuild or refill an entity from a cursor row. Two Boolean fields, notify and user_create, are
 * stored as INTEGER 0 or 1 and read back by testing for non-zero. The Properties ordinals, the
 * CREATE TABLE column order, the bind indexes (ordinal plus one) and the cursor offsets must stay
 * in step across all ten columns, or values land in the wrong fields.
 */
package org.soldalio.newbible.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.soldalio.newbible.dao.model.DailyVerse;

/**
 * DAO for table "daily_verse".
 */
public class DailyVerseDao extends AbstractDao<DailyVerse, Long> {

    public static final String TABLENAME = "daily_verse";

    /**
     * Properties of entity DailyVerse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal, used both as cursor offset and, plus one, as
         * bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Chapter_ids = new Property(1, String.class, "chapter_ids", false, "CHAPTER_IDS");
        public final static Property Verse_id = new Property(2, Long.class, "verse_id", false, "VERSE_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Notify = new Property(4, Boolean.class, "notify", false, "NOTIFY");
        public final static Property Notify_time = new Property(5, Long.class, "notify_time", false, "NOTIFY_TIME");
        public final static Property Order_val = new Property(6, Integer.class, "order_val", false, "ORDER_VAL");
        public final static Property Date_of_update = new Property(7, Long.class, "date_of_update", false, "DATE_OF_UPDATE");
        public final static Property User_create = new Property(8, Boolean.class, "user_create", false, "USER_CREATE");
        public final static Property Server_id = new Property(9, Long.class, "server_id", false, "SERVER_ID");
    }


    public DailyVerseDao(DaoConfig config) {
        super(config);
    }

    public DailyVerseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOTIFY and USER_CREATE hold Booleans as INTEGER, and CHAPTER_IDS is TEXT that is stored
        // as whatever string the entity carries, with no parsing here.
        db.execSQL("CREATE TABLE " + constraint + "\"daily_verse\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHAPTER_IDS\" TEXT," + // 1: chapter_ids
                "\"VERSE_ID\" INTEGER," + // 2: verse_id
                "\"TITLE\" TEXT," + // 3: title
                "\"NOTIFY\" INTEGER," + // 4: notify
                "\"NOTIFY_TIME\" INTEGER," + // 5: notify_time
                "\"ORDER_VAL\" INTEGER," + // 6: order_val
                "\"DATE_OF_UPDATE\" INTEGER," + // 7: date_of_update
                "\"USER_CREATE\" INTEGER," + // 8: user_create
                "\"SERVER_ID\" INTEGER);"); // 9: server_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"daily_verse\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DailyVerse entity) {
        // Clearing first means any field skipped below as null is bound as NULL rather than
        // keeping a value from a previous use of this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String chapter_ids = entity.getChapter_ids();
        if (chapter_ids != null) {
            stmt.bindString(2, chapter_ids);
        }

        Long verse_id = entity.getVerse_id();
        if (verse_id != null) {
            stmt.bindLong(3, verse_id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        Boolean notify = entity.getNotify();
        if (notify != null) {
            // true is stored as 1 and false as 0; readEntity turns any non-zero value back into
            // true, so a 2 written by other code also reads as true.
            stmt.bindLong(5, notify ? 1L: 0L);
        }

        Long notify_time = entity.getNotify_time();
        if (notify_time != null) {
            stmt.bindLong(6, notify_time);
        }

        Integer order_val = entity.getOrder_val();
        if (order_val != null) {
            // The Integer widens to long for bindLong, for example 7 binds as 7L, and it is read
            // back with getInt.
            stmt.bindLong(7, order_val);
        }

        Long date_of_update = entity.getDate_of_update();
        if (date_of_update != null) {
            stmt.bindLong(8, date_of_update);
        }

        Boolean user_create = entity.getUser_create();
        if (user_create != null) {
            stmt.bindLong(9, user_create ? 1L: 0L);
        }

        Long server_id = entity.getServer_id();
        if (server_id != null) {
            // server_id is the tenth column, ordinal 9, so it binds at parameter 10.
            stmt.bindLong(10, server_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DailyVerse entity) {
        // Same mapping as the DatabaseStatement overload, for Android's raw SQLiteStatement; both
        // must change together when a column changes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String chapter_ids = entity.getChapter_ids();
        if (chapter_ids != null) {
            stmt.bindString(2, chapter_ids);
        }

        Long verse_id = entity.getVerse_id();
        if (verse_id != null) {
            stmt.bindLong(3, verse_id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        Boolean notify = entity.getNotify();
        if (notify != null) {
            stmt.bindLong(5, notify ? 1L: 0L);
        }

        Long notify_time = entity.getNotify_time();
        if (notify_time != null) {
            stmt.bindLong(6, notify_time);
        }

        Integer order_val = entity.getOrder_val();
        if (order_val != null) {
            stmt.bindLong(7, order_val);
        }

        Long date_of_update = entity.getDate_of_update();
        if (date_of_update != null) {
            stmt.bindLong(8, date_of_update);
        }

        Boolean user_create = entity.getUser_create();
        if (user_create != null) {
            stmt.bindLong(9, user_create ? 1L: 0L);
        }

        Long server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindLong(10, server_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, returning null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DailyVerse readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column ordinals; each is null when its column is NULL,
        // since the primitive getters cannot return null. The Boolean columns are decoded with
        // getShort != 0.
        DailyVerse entity = new DailyVerse( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapter_ids
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // verse_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // notify
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // notify_time
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // order_val
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // date_of_update
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // user_create
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // server_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DailyVerse entity, int offset) {
        // Overwrites every field of an existing object, including setting a field to null where
        // the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapter_ids(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVerse_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Same Boolean decoding as the constructor path: NULL stays null, 0 becomes false, and
        // anything else becomes true.
        entity.setNotify(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setNotify_time(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setOrder_val(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDate_of_update(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUser_create(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setServer_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DailyVerse entity, long rowId) {
        // Copies the row id SQLite assigned on insert into the entity, so the object now counts as
        // stored for hasKey and later updates.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DailyVerse entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DailyVerse entity) {
        // A null id means the entity has never been inserted or was built without a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on existing daily_verse rows through this DAO.
        return true;
    }
    
}
