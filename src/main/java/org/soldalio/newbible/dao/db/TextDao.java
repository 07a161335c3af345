/*
 * Maps Text objects to rows of the SQLite table "texts" for the greenDAO base class, which calls
 * these methods during inserts, updates, loads and queries. createTable and dropTable manage the
 * table. bindValues writes an entity's twenty fields into a prepared statement by position. The
 * readEntity and readKey methods turn cursor columns back into fields, and Properties describes
 * each column for building queries. All of these share one column order, from _id at index 0 to
 * UNDERLINE_FOLDER_ID at 19, so a column added or moved must change in each of them and in the
 * Text constructor together.
 */
package org.soldalio.newbible.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.soldalio.newbible.dao.model.Text;

public class TextDao
        extends AbstractDao<Text, Long> {
    /**
     * Must match the quoted table name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "texts";

    public TextDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the config-only constructor, but also hands the session to AbstractDao.
     */
    public TextDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on a
     * database that already has the table does nothing instead of failing. _id is INTEGER PRIMARY
     * KEY, which SQLite treats as the rowid, so a row inserted with a NULL _id gets a fresh id.
     * Every other column allows NULL, matching the boxed field types in Text.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"texts\" (\"_id\" INTEGER PRIMARY KEY ,\"CHAPTER_ID\" INTEGER,\"CHAPTER_NUM\" INTEGER,\"POSITION\" INTEGER,\"TEXT\" TEXT,\"RANK\" INTEGER,\"HEAD\" INTEGER,\"BOOKMARK\" INTEGER,\"HIGHLIGHT\" INTEGER,\"NOTE\" TEXT,\"UNDERLINE\" INTEGER,\"BOOKMARK_DATE\" INTEGER,\"HIGHLIGHT_DATE\" INTEGER,\"NOTE_DATE\" INTEGER,\"UNDERLINE_DATE\" INTEGER,\"NTEXT\" TEXT,\"BOOKMARK_FOLDER_ID\" INTEGER,\"HIGHLIGHT_FOLDER_ID\" INTEGER,\"NOTE_FOLDER_ID\" INTEGER,\"UNDERLINE_FOLDER_ID\" INTEGER);");
    }

    /**
     * ifExists adds IF EXISTS, so dropping a table that is not there is not an error; all stored
     * rows are lost either way.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"texts\"");
    }

    /**
     * Fills a prepared insert or update statement from entity. Bind index n holds the column with
     * Properties ordinal n-1; for example, position goes to index 4 and note to 10. clearBindings
     * comes first because the base class may reuse one statement for many entities. A null field
     * is skipped, and without the clear it would keep the previous entity's value instead of
     * binding NULL.
     */
    protected final void bindValues(SQLiteStatement stmt, Text entity) {
        stmt.clearBindings();

        // A null id stays unbound, so an insert leaves _id NULL and SQLite picks the rowid, which
        // updateKeyAfterInsert then copies back into the entity.
        Long longValue = entity.getId();
        if (longValue != null) {
            stmt.bindLong(1, longValue.longValue());
        }

        longValue = entity.getChapter_id();
        if (longValue != null) {
            stmt.bindLong(2, longValue.longValue());
        }

        // Integer fields are widened to long because SQLite binds every integer as a 64-bit value.
        Integer integerValue = entity.getChapter_num();
        if (integerValue != null) {
            stmt.bindLong(3, integerValue.intValue());
        }

        integerValue = entity.getPosition();
        if (integerValue != null) {
            stmt.bindLong(4, integerValue.intValue());
        }

        String stringValue = entity.getText();
        if (stringValue != null) {
            stmt.bindString(5, stringValue);
        }

        integerValue = entity.getRank();
        if (integerValue != null) {
            stmt.bindLong(6, integerValue.intValue());
        }

        integerValue = entity.getHead();
        if (integerValue != null) {
            stmt.bindLong(7, integerValue.intValue());
        }

        integerValue = entity.getBookmark();
        if (integerValue != null) {
            stmt.bindLong(8, integerValue.intValue());
        }

        integerValue = entity.getHighlight();
        if (integerValue != null) {
            stmt.bindLong(9, integerValue.intValue());
        }

        stringValue = entity.getNote();
        if (stringValue != null) {
            stmt.bindString(10, stringValue);
        }

        integerValue = entity.getUnderline();
        if (integerValue != null) {
            stmt.bindLong(11, integerValue.intValue());
        }

        longValue = entity.getBookmark_date();
        if (longValue != null) {
            stmt.bindLong(12, longValue.longValue());
        }

        longValue = entity.getHighlight_date();
        if (longValue != null) {
            stmt.bindLong(13, longValue.longValue());
        }

        longValue = entity.getNote_date();
        if (longValue != null) {
            stmt.bindLong(14, longValue.longValue());
        }

        longValue = entity.getUnderline_date();
        if (longValue != null) {
            stmt.bindLong(15, longValue.longValue());
        }

        stringValue = entity.getNtext();
        if (stringValue != null) {
            stmt.bindString(16, stringValue);
        }

        longValue = entity.getBookmark_folder_id();
        if (longValue != null) {
            stmt.bindLong(17, longValue.longValue());
        }

        longValue = entity.getHighlight_folder_id();
        if (longValue != null) {
            stmt.bindLong(18, longValue.longValue());
        }

        longValue = entity.getNote_folder_id();
        if (longValue != null) {
            stmt.bindLong(19, longValue.longValue());
        }

        longValue = entity.getUnderline_folder_id();
        if (longValue != null) {
            stmt.bindLong(20, longValue.longValue());
        }
    }

    /**
     * Makes the same bindings as the SQLiteStatement overload, through greenDAO's own statement
     * wrapper. The two must list the same indexes in the same order, or the two statement paths
     * would store different rows.
     */
    protected final void bindValues(DatabaseStatement stmt, Text entity) {
        stmt.clearBindings();

        Long longValue = entity.getId();
        if (longValue != null) {
            stmt.bindLong(1, longValue.longValue());
        }

        longValue = entity.getChapter_id();
        if (longValue != null) {
            stmt.bindLong(2, longValue.longValue());
        }

        Integer integerValue = entity.getChapter_num();
        if (integerValue != null) {
            stmt.bindLong(3, integerValue.intValue());
        }

        integerValue = entity.getPosition();
        if (integerValue != null) {
            stmt.bindLong(4, integerValue.intValue());
        }

        String stringValue = entity.getText();
        if (stringValue != null) {
            stmt.bindString(5, stringValue);
        }

        integerValue = entity.getRank();
        if (integerValue != null) {
            stmt.bindLong(6, integerValue.intValue());
        }

        integerValue = entity.getHead();
        if (integerValue != null) {
            stmt.bindLong(7, integerValue.intValue());
        }

        integerValue = entity.getBookmark();
        if (integerValue != null) {
            stmt.bindLong(8, integerValue.intValue());
        }

        integerValue = entity.getHighlight();
        if (integerValue != null) {
            stmt.bindLong(9, integerValue.intValue());
        }

        stringValue = entity.getNote();
        if (stringValue != null) {
            stmt.bindString(10, stringValue);
        }

        integerValue = entity.getUnderline();
        if (integerValue != null) {
            stmt.bindLong(11, integerValue.intValue());
        }

        longValue = entity.getBookmark_date();
        if (longValue != null) {
            stmt.bindLong(12, longValue.longValue());
        }

        longValue = entity.getHighlight_date();
        if (longValue != null) {
            stmt.bindLong(13, longValue.longValue());
        }

        longValue = entity.getNote_date();
        if (longValue != null) {
            stmt.bindLong(14, longValue.longValue());
        }

        longValue = entity.getUnderline_date();
        if (longValue != null) {
            stmt.bindLong(15, longValue.longValue());
        }

        stringValue = entity.getNtext();
        if (stringValue != null) {
            stmt.bindString(16, stringValue);
        }

        longValue = entity.getBookmark_folder_id();
        if (longValue != null) {
            stmt.bindLong(17, longValue.longValue());
        }

        longValue = entity.getHighlight_folder_id();
        if (longValue != null) {
            stmt.bindLong(18, longValue.longValue());
        }

        longValue = entity.getNote_folder_id();
        if (longValue != null) {
            stmt.bindLong(19, longValue.longValue());
        }

        longValue = entity.getUnderline_folder_id();
        if (longValue != null) {
            stmt.bindLong(20, longValue.longValue());
        }
    }

    /**
     * Returns null for a null entity instead of throwing. It also returns null for an entity that
     * has not been inserted yet.
     */
    public Long getKey(Text entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    /**
     * True once the entity has an id, either given by the caller or set after insert.
     */
    public boolean hasKey(Text entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class it may write into existing Text objects. This covers
     * setting the new key after insert and reloading fields through the three-argument readEntity.
     */
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new Text from columns offset through offset+19 in table order; offset is nonzero
     * when the row holds other columns first. Each column is checked with isNull before reading,
     * because Android cursors return 0 for a NULL integer. Without the check, a row whose
     * HIGHLIGHT is NULL would give highlight 0, which isHighlight counts as highlighted; with it
     * the field stays null and isHighlight is false.
     */
    public Text readEntity(Cursor cursor, int offset) {
        return new Text(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : Long.valueOf(cursor.getLong(offset + 1)), cursor.isNull(offset + 2) ? null : Integer.valueOf(cursor.getInt(offset + 2)), cursor.isNull(offset + 3) ? null : Integer.valueOf(cursor.getInt(offset + 3)), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5)), cursor.isNull(offset + 6) ? null : Integer.valueOf(cursor.getInt(offset + 6)), cursor.isNull(offset + 7) ? null : Integer.valueOf(cursor.getInt(offset + 7)), cursor.isNull(offset + 8) ? null : Integer.valueOf(cursor.getInt(offset + 8)), cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), cursor.isNull(offset + 10) ? null : Integer.valueOf(cursor.getInt(offset + 10)), cursor.isNull(offset + 11) ? null : Long.valueOf(cursor.getLong(offset + 11)), cursor.isNull(offset + 12) ? null : Long.valueOf(cursor.getLong(offset + 12)), cursor.isNull(offset + 13) ? null : Long.valueOf(cursor.getLong(offset + 13)), cursor.isNull(offset + 14) ? null : Long.valueOf(cursor.getLong(offset + 14)), cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), cursor.isNull(offset + 16) ? null : Long.valueOf(cursor.getLong(offset + 16)), cursor.isNull(offset + 17) ? null : Long.valueOf(cursor.getLong(offset + 17)), cursor.isNull(offset + 18) ? null : Long.valueOf(cursor.getLong(offset + 18)), cursor.isNull(offset + 19) ? null : Long.valueOf(cursor.getLong(offset + 19)));
    }

    /**
     * Overwrites every mapped field of an existing entity from the same twenty columns, so a
     * column that is NULL in the row becomes null in the object. textSpanList is not touched.
     */
    public void readEntity(Cursor cursor, Text entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setChapter_id(cursor.isNull(offset + 1) ? null : Long.valueOf(cursor.getLong(offset + 1)));
        entity.setChapter_num(cursor.isNull(offset + 2) ? null : Integer.valueOf(cursor.getInt(offset + 2)));
        entity.setPosition(cursor.isNull(offset + 3) ? null : Integer.valueOf(cursor.getInt(offset + 3)));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRank(cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5)));
        entity.setHead(cursor.isNull(offset + 6) ? null : Integer.valueOf(cursor.getInt(offset + 6)));
        entity.setBookmark(cursor.isNull(offset + 7) ? null : Integer.valueOf(cursor.getInt(offset + 7)));
        entity.setHighlight(cursor.isNull(offset + 8) ? null : Integer.valueOf(cursor.getInt(offset + 8)));
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUnderline(cursor.isNull(offset + 10) ? null : Integer.valueOf(cursor.getInt(offset + 10)));
        entity.setBookmark_date(cursor.isNull(offset + 11) ? null : Long.valueOf(cursor.getLong(offset + 11)));
        entity.setHighlight_date(cursor.isNull(offset + 12) ? null : Long.valueOf(cursor.getLong(offset + 12)));
        entity.setNote_date(cursor.isNull(offset + 13) ? null : Long.valueOf(cursor.getLong(offset + 13)));
        entity.setUnderline_date(cursor.isNull(offset + 14) ? null : Long.valueOf(cursor.getLong(offset + 14)));
        entity.setNtext(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBookmark_folder_id(cursor.isNull(offset + 16) ? null : Long.valueOf(cursor.getLong(offset + 16)));
        entity.setHighlight_folder_id(cursor.isNull(offset + 17) ? null : Long.valueOf(cursor.getLong(offset + 17)));
        entity.setNote_folder_id(cursor.isNull(offset + 18) ? null : Long.valueOf(cursor.getLong(offset + 18)));
        entity.setUnderline_folder_id(cursor.isNull(offset + 19) ? null : Long.valueOf(cursor.getLong(offset + 19)));
    }

    /**
     * Reads only the _id column at offset, giving null for NULL, so the base class can get the key
     * without reading the whole row.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    /**
     * SQLite returns the new rowid, which equals _id because _id is INTEGER PRIMARY KEY. Storing
     * it on the entity makes later updates and deletes of the same object reach that row.
     */
    protected final Long updateKeyAfterInsert(Text entity, long rowId) {
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * Column descriptors used when building queries. Each Property holds its ordinal, Java type,
     * field name, a primary-key flag and the column name. The ordinal must equal the cursor offset
     * in readEntity and the bind index minus one in bindValues.
     */
    public static class Properties {
        public static final Property Bookmark;

        public static final Property Bookmark_date;

        public static final Property Bookmark_folder_id;

        public static final Property Chapter_id;

        public static final Property Chapter_num;

        public static final Property Head;

        public static final Property Highlight;

        public static final Property Highlight_date;

        public static final Property Highlight_folder_id;

        /**
         * Id is the only descriptor with the primary-key flag set, and it maps to column _id
         * rather than an upper-case name.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");

        public static final Property Note;

        public static final Property Note_date;

        public static final Property Note_folder_id;

        public static final Property Ntext;

        public static final Property Position = new Property(3, Integer.class, "position", false, "POSITION");

        public static final Property Rank;

        public static final Property Text = new Property(4, String.class, "text", false, "TEXT");

        public static final Property Underline;

        public static final Property Underline_date;

        public static final Property Underline_folder_id;

        static {
            // These descriptors are assigned here instead of inline; either way each is set once,
            // when Properties is first loaded. Their ordinals fill 1, 2 and 5 to 19, around the
            // inline ones at 0, 3 and 4.
            Chapter_id = new Property(1, Long.class, "chapter_id", false, "CHAPTER_ID");
            Chapter_num = new Property(2, Integer.class, "chapter_num", false, "CHAPTER_NUM");
            Rank = new Property(5, Integer.class, "rank", false, "RANK");
            Head = new Property(6, Integer.class, "head", false, "HEAD");
            Bookmark = new Property(7, Integer.class, "bookmark", false, "BOOKMARK");
            Highlight = new Property(8, Integer.class, "highlight", false, "HIGHLIGHT");
            Note = new Property(9, String.class, "note", false, "NOTE");
            Underline = new Property(10, Integer.class, "underline", false, "UNDERLINE");
            Bookmark_date = new Property(11, Long.class, "bookmark_date", false, "BOOKMARK_DATE");
            Highlight_date = new Property(12, Long.class, "highlight_date", false, "HIGHLIGHT_DATE");
            Note_date = new Property(13, Long.class, "note_date", false, "NOTE_DATE");
            Underline_date = new Property(14, Long.class, "underline_date", false, "UNDERLINE_DATE");
            Ntext = new Property(15, String.class, "ntext", false, "NTEXT");
            Bookmark_folder_id = new Property(16, Long.class, "bookmark_folder_id", false, "BOOKMARK_FOLDER_ID");
            Highlight_folder_id = new Property(17, Long.class, "highlight_folder_id", false, "HIGHLIGHT_FOLDER_ID");
            Note_folder_id = new Property(18, Long.class, "note_folder_id", false, "NOTE_FOLDER_ID");
            Underline_folder_id = new Property(19, Long.class, "underline_folder_id", false, "UNDERLINE_FOLDER_ID");
        }
    }
}
