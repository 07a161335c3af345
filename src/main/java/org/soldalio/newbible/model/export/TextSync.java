/*
 * Flattens the annotations of one Text (a bookmark, a highlight, a note and an underline) into a
 * single sync record, each with a value, date, date-sync and folder id. The Text constructor sets
 * the id and then runs the four add helpers, which turn absent data into fixed defaults: 0 for a
 * missing date and -1 for a missing folder. The date-sync fields are never taken from Text and
 * stay 0 until their setters run.
 */
package org.soldalio.newbible.model.export;

import org.soldalio.newbible.dao.model.Text;

public class TextSync {

    /**
     * Equals text.getId() when built from a Text, and 0 after the no-argument constructor.
     */
    private long id;
    private int highlight;
    private long highlightDate;
    private long highlightDateSync;
    private long highlightFolderId;

    private long bookmarkDate;
    private long bookmarkDateSync;
    private int bookmark;
    private long bookmarkFolderId;

    private long noteDate;
    private long noteDateSync;
    private String note;
    private long noteFolderId;

    private long underlineDate;
    private long underlineDateSync;
    private int underline;
    private long underlineFolderId;

    /**
     * Used when a record is filled field by field. Every field keeps its Java default, 0 or null,
     * until set, which differs from the -1 and empty-string defaults the Text constructor applies.
     */
    public TextSync() {
    }

    /**
     * The four helpers write separate fields, so their call order does not change the result. A
     * null text fails at getId before any helper runs.
     */
    public TextSync(Text text) {
        this.id = text.getId();
        addBookmark(text);
        addHighlight(text);
        addNote(text);
        addUnderline(text);
    }

    /**
     * Stores the bookmark as 1 or 0. A null bookmark date becomes 0, and a null folder id becomes
     * -1.
     */
    private void addBookmark(Text text){
        this.bookmark = text.isBookmark() ? 1 : 0;
        this.bookmarkDate = text.getBookmark_date() != null ? text.getBookmark_date() : 0;
        this.bookmarkFolderId = text.getBookmark_folder_id() != null ? text.getBookmark_folder_id() : -1;
    }

    /**
     * When the text is not highlighted the value is -1 whatever getHighlight holds, and otherwise
     * getHighlight is copied. Example: isHighlight true, getHighlight 3, a null date and folder 5
     * give highlight 3, highlightDate 0 and highlightFolderId 5.
     */
    private void addHighlight(Text text){
        this.highlight = text.isHighlight() ? text.getHighlight() : -1;
        this.highlightDate = text.getHighlight_date() != null ? text.getHighlight_date() : 0;
        this.highlightFolderId = text.getHighlight_folder_id() != null ? text.getHighlight_folder_id() : -1;
    }

    /**
     * A text that is not a note gets an empty note string even if getNote returns text. The date
     * and folder fall back to 0 and -1 as in the other helpers.
     */
    private void addNote(Text text){
        this.note = text.isNote() ? text.getNote() : "";
        this.noteDate = text.getNote_date() != null ? text.getNote_date() : 0;
        this.noteFolderId = text.getNote_folder_id() != null ? text.getNote_folder_id() : -1;
    }

    /**
     * Uses the same 1/0 encoding as addBookmark, with the same 0 and -1 fallbacks for the date and
     * the folder id.
     */
    private void addUnderline(Text text){
        this.underline = text.isUnderline() ? 1 : 0;
        this.underlineDate = text.getUnderline_date() != null ? text.getUnderline_date() : 0;
        this.underlineFolderId = text.getUnderline_folder_id() != null ? text.getUnderline_folder_id() : -1;
    }

    public int getBookmark() {
        return bookmark;
    }

    public long getBookmarkDate() {
        return bookmarkDate;
    }

    public long getBookmarkDateSync() {
        return bookmarkDateSync;
    }

    public long getBookmarkFolderId() {
        return bookmarkFolderId;
    }

    public int getHighlight() {
        return highlight;
    }

    public long getHighlightDate() {
        return highlightDate;
    }

    public long getHighlightDateSync() {
        return highlightDateSync;
    }

    public long getHighlightFolderId() {
        return highlightFolderId;
    }

    public long getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public long getNoteDate() {
        return noteDate;
    }

    public long getNoteDateSync() {
        return noteDateSync;
    }

    public long getNoteFolderId() {
        return noteFolderId;
    }

    public int getUnderline() {
        return underline;
    }

    public long getUnderlineDate() {
        return underlineDate;
    }

    public long getUnderlineDateSync() {
        return underlineDateSync;
    }

    public long getUnderlineFolderId() {
        return underlineFolderId;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    public void setBookmarkDate(long bookmarkDate) {
        this.bookmarkDate = bookmarkDate;
    }

    public void setBookmarkDateSync(long bookmarkDateSync) {
        this.bookmarkDateSync = bookmarkDateSync;
    }

    public void setBookmarkFolderId(long bookmarkFolderId) {
        this.bookmarkFolderId = bookmarkFolderId;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    public void setHighlightDate(long highlightDate) {
        this.highlightDate = highlightDate;
    }

    public void setHighlightDateSync(long highlightDateSync) {
        this.highlightDateSync = highlightDateSync;
    }

    public void setHighlightFolderId(long highlightFolderId) {
        this.highlightFolderId = highlightFolderId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNoteDate(long noteDate) {
        this.noteDate = noteDate;
    }

    public void setNoteDateSync(long noteDateSync) {
        this.noteDateSync = noteDateSync;
    }

    public void setNoteFolderId(long noteFolderId) {
        this.noteFolderId = noteFolderId;
    }

    public void setUnderline(int underline) {
        this.underline = underline;
    }

    public void setUnderlineDate(long underlineDate) {
        this.underlineDate = underlineDate;
    }

    public void setUnderlineDateSync(long underlineDateSync) {
        this.underlineDateSync = underlineDateSync;
    }

    public void setUnderlineFolderId(long underlineFolderId) {
        this.underlineFolderId = underlineFolderId;
    }
}
