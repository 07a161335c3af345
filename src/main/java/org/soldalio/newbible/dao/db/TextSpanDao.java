/*
 * Maps TextSpan objects to rows of the SQLite table text_span through greenDAO's AbstractDao,
 * keyed by the Long column _id. The Properties ordinals, the column order in createTable, the
 * statement parameter indices in bindValues (ordinal plus one) and the cursor offsets in
 * readEntity (offset plus ordinal) all follow the same eleven-column order. Adding or moving a
 * column therefore means changing every one of these places together. After an insert, the row id
 * SQLite returns is copied back into the entity as its key.
 */
package org.soldalio.newbible.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.soldalio.newbible.dao.model.TextSpan;

/**
 * DAO for table "text_span".
 */
public class TextSpanDao extends AbstractDao<TextSpan, Long> {

    /**
     * Table name used by greenDAO for this DAO, and the same name hard-coded in the SQL of
     * createTable and dropTable.
     */
    public static final String TABLENAME = "text_span";

    /**
     * Properties of entity TextSpan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id has the primary-key flag set to true. Its column is _id rather than ID, unlike
         * the upper-cased names of the other ten columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text_id = new Property(1, Long.class, "text_id", false, "TEXT_ID");
        public final static Property Chapter_id = new Property(2, Long.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Chapter_num = new Property(3, Integer.class, "chapter_num", false, "CHAPTER_NUM");
        public final static Property Start_position = new Property(4, Integer.class, "start_position", false, "START_POSITION");
        public final static Property End_position = new Property(5, Integer.class, "end_position", false, "END_POSITION");
        public final static Property Type_str = new Property(6, String.class, "type_str", false, "TYPE_STR");
        public final static Property Text = new Property(7, String.class, "text", false, "TEXT");
        public final static Property Date = new Property(8, Long.class, "date", false, "DATE");
        public final static Property Folder_id = new Property(9, Long.class, "folder_id", false, "FOLDER_ID");
        public final static Property Server_id = new Property(10, Long.class, "server_id", false, "SERVER_ID");
    }


    /**
     * Builds the DAO without a session; the second constructor is the one that also hands greenDAO
     * a DaoSession.
     */
    public TextSpanDao(DaoConfig config) {
        super(config);
    }

    public TextSpanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "text_span"
        // (...), so calling it again on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is declared INTEGER PRIMARY KEY, SQLite makes it an alias of the rowid, so a
        // row inserted with a NULL id gets a new id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"text_span\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TEXT_ID\" INTEGER," + // 1: text_id
                "\"CHAPTER_ID\" INTEGER," + // 2: chapter_id
                "\"CHAPTER_NUM\" INTEGER," + // 3: chapter_num
                "\"START_POSITION\" INTEGER," + // 4: start_position
                "\"END_POSITION\" INTEGER," + // 5: end_position
                "\"TYPE_STR\" TEXT," + // 6: type_str
                "\"TEXT\" TEXT," + // 7: text
                "\"DATE\" INTEGER," + // 8: date
                "\"FOLDER_ID\" INTEGER," + // 9: folder_id
                "\"SERVER_ID\" INTEGER);"); // 10: server_id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"text_span\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TextSpan entity) {
        // Prepared statements are reused and keep their earlier bindings, so clearing first makes
        // every null field below go in as SQL NULL rather than a value left over from the previous
        // entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, which lets SQLite choose the key on insert.
            stmt.bindLong(1, id);
        }

        Long text_id = entity.getText_id();
        if (text_id != null) {
            stmt.bindLong(2, text_id);
        }

        Long chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindLong(3, chapter_id);
        }

        Integer chapter_num = entity.getChapter_num();
        if (chapter_num != null) {
            // Integer fields are widened and bound with bindLong, matching the INTEGER column
            // type.
            stmt.bindLong(4, chapter_num);
        }

        Integer start_position = entity.getStart_position();
        if (start_position != null) {
            stmt.bindLong(5, start_position);
        }

        Integer end_position = entity.getEnd_position();
        if (end_position != null) {
            stmt.bindLong(6, end_position);
        }

        String type_str = entity.getType_str();
        if (type_str != null) {
            stmt.bindString(7, type_str);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(8, text);
        }

        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(9, date);
        }

        Long folder_id = entity.getFolder_id();
        if (folder_id != null) {
            stmt.bindLong(10, folder_id);
        }

        Long server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindLong(11, server_id);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextSpan entity) {
        // Same binding as the SQLiteStatement overload, but through greenDAO's Database wrapper;
        // the two must stay identical or inserts will differ depending on which statement type
        // greenDAO uses.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long text_id = entity.getText_id();
        if (text_id != null) {
            stmt.bindLong(2, text_id);
        }

        Long chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindLong(3, chapter_id);
        }

        Integer chapter_num = entity.getChapter_num();
        if (chapter_num != null) {
            stmt.bindLong(4, chapter_num);
        }

        Integer start_position = entity.getStart_position();
        if (start_position != null) {
            stmt.bindLong(5, start_position);
        }

        Integer end_position = entity.getEnd_position();
        if (end_position != null) {
            stmt.bindLong(6, end_position);
        }

        String type_str = entity.getType_str();
        if (type_str != null) {
            stmt.bindString(7, type_str);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(8, text);
        }

        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(9, date);
        }

        Long folder_id = entity.getFolder_id();
        if (folder_id != null) {
            stmt.bindLong(10, folder_id);
        }

        Long server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindLong(11, server_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the first position of this table's columns in the cursor;
        // a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public TextSpan readEntity(Cursor cursor, int offset) {
        // Arguments are passed in the same order as the eleven-argument TextSpan constructor, and
        // each NULL column becomes a null field rather than 0 or an empty string.
        TextSpan entity = new TextSpan(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // text_id
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // chapter_id
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // chapter_num
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // start_position
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // end_position
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type_str
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // text
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // date
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // folder_id
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // server_id
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TextSpan entity, int offset) {
        // Fills an existing entity in place from the same column positions used when a new one is
        // built, so fields whose columns are NULL are overwritten with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setChapter_num(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStart_position(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setEnd_position(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setType_str(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDate(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setFolder_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setServer_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(TextSpan entity, long rowId) {
        // Called after an insert; for example, a new row with rowId 42 sets the entity's id to 42,
        // so a later update or delete of that object targets that row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(TextSpan entity) {
        // Gives null for a null entity, while hasKey below requires a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(TextSpan entity) {
        // False for an entity that has not been inserted yet and whose id was never set.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write column values back into existing entity objects
        // instead of treating them as read-only.
        return true;
    }

}
