/*
 * Holds one row of the texts table, plus a list of TextSpan objects that is not stored with it.
 * TextDao fills the fields through the long constructor or the setters and reads them back through
 * the getters. The private setActionType marks one kind (note, color, bookmark or underline) with
 * its value, folder id and the current time. The clear methods hand the object to TextService. The
 * is methods turn stored numbers into flags: bookmark and underline count only when 1, highlight
 * when zero or more, and note when non-empty.
 */
package org.soldalio.newbible.dao.model;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.service.TextService;
import org.soldalio.newbible.util.ColorUtil;

public class Text {
    /**
     * Kept only in memory: TextDao neither reads nor writes it, so after a load it starts empty
     * until something fills it.
     */
    private List<TextSpan> textSpanList;
    private Long id;
    private Long chapter_id;
    private Integer chapter_num;
    private Integer position;
    private String text;
    private Integer rank;
    private Integer head;
    /**
     * 1 means set and 0 means cleared, as written by setBookmark(boolean); isBookmark treats every
     * other value, and null, as not set.
     */
    private Integer bookmark;
    /**
     * Holds the ordinal of a ColorUtil.ActionColor when set through setActionType; null or any
     * negative value reads as no highlight.
     */
    private Integer highlight;
    private String note;
    private Integer underline;
    /**
     * The date fields hold System.currentTimeMillis from the moment setActionType marked the
     * matching kind.
     */
    private Long bookmark_date;
    private Long highlight_date;
    private Long note_date;
    private Long underline_date;
    private String ntext;
    /**
     * The folder ids are written per kind by setActionType and read back per kind by getFolderId.
     */
    private Long bookmark_folder_id;
    private Long highlight_folder_id;
    private Long note_folder_id;
    private Long underline_folder_id;

    public Text() {
    }

    public Text(Long id) {
        this.id = id;
    }

    /**
     * Argument order is the table's column order, which TextDao.readEntity relies on when it
     * passes columns by position.
     */
    public Text(Long id, Long chapter_id, Integer chapter_num, Integer position, String text, Integer rank, Integer head, Integer bookmark, Integer highlight, String note, Integer underline, Long bookmark_date, Long highlight_date, Long note_date, Long underline_date, String ntext, Long bookmark_folder_id, Long highlight_folder_id, Long note_folder_id, Long underline_folder_id) {
        this.id = id;
        this.chapter_id = chapter_id;
        this.chapter_num = chapter_num;
        this.position = position;
        this.text = text;
        this.rank = rank;
        this.head = head;
        this.bookmark = bookmark;
        this.highlight = highlight;
        this.note = note;
        this.underline = underline;
        this.bookmark_date = bookmark_date;
        this.highlight_date = highlight_date;
        this.note_date = note_date;
        this.underline_date = underline_date;
        this.ntext = ntext;
        this.bookmark_folder_id = bookmark_folder_id;
        this.highlight_folder_id = highlight_folder_id;
        this.note_folder_id = note_folder_id;
        this.underline_folder_id = underline_folder_id;
    }

    /**
     * Each case updates only the fields of its own kind, so a bookmark and a highlight can exist
     * on the same text at once. For COLOR, a null color leaves the existing highlight value
     * unchanged while the folder id and date are still updated. Any other ActionType value changes
     * nothing.
     */
    private void setActionType(ActionType actionType, long folderId, ColorUtil.ActionColor color, String note) {
        switch (actionType) {
            case NOTE:
                setNote(note);
                setNote_folder_id(folderId);
                setNote_date(System.currentTimeMillis());
                break;
            case COLOR:
                // The enum ordinal is what gets stored; for example, the third ActionColor
                // constant is saved as 2, so the stored number depends on the enum's declaration
                // order.
                if (color != null)
                    setHighlight(color.ordinal());
                setHighlight_folder_id(folderId);
                setHighlight_date(System.currentTimeMillis());
                break;
            case BOOKMARK:
                setBookmark(true);
                setBookmark_folder_id(folderId);
                setBookmark_date(System.currentTimeMillis());
                break;
            case UNDERLINE:
                setUnderline(true);
                setUnderline_folder_id(folderId);
                setUnderline_date(System.currentTimeMillis());

                break;
        }
    }

    /**
     * Passes this object and the kind to TextService, which decides what is cleared.
     */
    public void clearActionType(ActionType actionType) {
        TextService.clearActionType(this, actionType);
    }

    /**
     * Calls each single-kind clear in turn, so its effect is whatever those four TextService calls
     * do in sequence.
     */
    public void clearAllType() {
        clearBookmark();
        clearUnderline();
        clearColor();
        clearNote();
    }

    public void clearBookmark() {
        TextService.clearBookmark(this);
    }

    public void clearColor() {
        TextService.clearColor(this);
    }

    public void clearNote() {
        TextService.clearNote(this);
    }

    public void clearUnderline() {
        TextService.clearUnderline(this);
    }

    public Integer getBookmark() {
        return this.bookmark;
    }

    public Long getBookmark_date() {
        return this.bookmark_date;
    }

    public Long getBookmark_folder_id() {
        return this.bookmark_folder_id;
    }

    public Long getChapter_id() {
        return this.chapter_id;
    }

    public Integer getChapter_num() {
        return this.chapter_num;
    }

    /**
     * Returns the folder id stored for the given kind; for example, COLOR returns
     * highlight_folder_id. A null kind, or one not listed, gives -1.
     */
    public long getFolderId(ActionType actionType) {
        if (actionType == null)
            return -1;
        long folderId;
        switch (actionType) {
            case NOTE:
                folderId = getNote_folder_id();
                break;
            case COLOR:
                folderId = getHighlight_folder_id();
                break;
            case BOOKMARK:
                folderId = getBookmark_folder_id();
                break;
            case UNDERLINE:
                folderId = getUnderline_folder_id();
                break;
            default:
                return -1;
        }
        return folderId;
    }

    public Integer getHead() {
        return this.head;
    }

    public Integer getHighlight() {
        return this.highlight;
    }

    public Long getHighlight_date() {
        return this.highlight_date;
    }

    public Long getHighlight_folder_id() {
        return this.highlight_folder_id;
    }

    public Long getId() {
        return this.id;
    }

    public String getNote() {
        return this.note;
    }

    public Long getNote_date() {
        return this.note_date;
    }

    public Long getNote_folder_id() {
        return this.note_folder_id;
    }

    public String getNtext() {
        return this.ntext;
    }

    public Integer getPosition() {
        return this.position;
    }

    /**
     * Returns 0 for a null position and 1 for position 0. Otherwise it returns the digit count
     * plus one, up to three digits: 7 gives 2, 42 gives 3 and 123 gives 4. Values from 1000 up
     * also give 4, and negative values give 2.
     */
    public int getPositionStringLen() {
        int len = 0;
        if (this.position != null) {
            len = 1;
            if (this.position != 0) {
                len = 2;
                if (this.position >= 10) {
                    len = 3;
                    if (this.position >= 100) {
                        len = 4;
                    }
                }
            }
        }
        return len;
    }

    public Integer getRank() {
        return this.rank;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Creates the list on the first call so callers can add to it directly. Later calls return
     * that same list until setTextSpanList replaces it.
     */
    public List<TextSpan> getTextSpanList() {
        if (this.textSpanList == null) {
            this.textSpanList = new ArrayList();
        }
        return this.textSpanList;
    }

    public Integer getUnderline() {
        return this.underline;
    }

    public Long getUnderline_date() {
        return this.underline_date;
    }

    public Long getUnderline_folder_id() {
        return this.underline_folder_id;
    }

    public boolean isBookmark() {
        return this.bookmark != null && this.bookmark == 1;
    }

    /**
     * Zero counts as highlighted because it is a valid color ordinal; only null or a negative
     * value reads as no highlight.
     */
    public boolean isHighlight() {
        return this.highlight != null && this.highlight >= 0;
    }

    /**
     * An empty string counts as no note, the same as null.
     */
    public boolean isNote() {
        return this.note != null && !this.note.isEmpty();
    }

    public boolean isUnderline() {
        return this.underline != null && this.underline == 1;
    }

    /**
     * True only when head is exactly 0.
     */
    public boolean isVerse() {
        return this.head == 0;
    }

    public void setActionType(String note, long folderId) {
        setActionType(ActionType.NOTE, folderId, null, note);
    }

    /**
     * Passes no color and no note. So COLOR through this overload keeps the current highlight
     * value, and NOTE through it sets the note to null.
     */
    public void setActionType(ActionType actionType, long folderId) {
        setActionType(actionType, folderId, null, null);
    }

    /**
     * Always uses the COLOR kind; the color's ordinal becomes the highlight value when the color
     * is not null.
     */
    public void setActionType(ColorUtil.ActionColor color, long folderId) {
        setActionType(ActionType.COLOR, folderId, color, null);
    }

    public void setBookmark(Integer bookmark) {
        this.bookmark = bookmark;
    }

    /**
     * Stores 1 or 0 so that isBookmark, which tests for 1, reads the flag back.
     */
    public void setBookmark(boolean bookmark) {
        this.bookmark = Integer.valueOf(bookmark ? 1 : 0);
    }

    public void setBookmark_date(Long bookmark_date) {
        this.bookmark_date = bookmark_date;
    }

    public void setBookmark_folder_id(Long bookmark_folder_id) {
        this.bookmark_folder_id = bookmark_folder_id;
    }

    public void setChapter_id(Long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setChapter_num(Integer chapter_num) {
        this.chapter_num = chapter_num;
    }

    public void setHead(Integer head) {
        this.head = head;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    public void setHighlight(Integer highlight) {
        this.highlight = highlight;
    }

    public void setHighlight_date(Long highlight_date) {
        this.highlight_date = highlight_date;
    }

    public void setHighlight_folder_id(Long highlight_folder_id) {
        this.highlight_folder_id = highlight_folder_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNote_date(Long note_date) {
        this.note_date = note_date;
    }

    public void setNote_folder_id(Long note_folder_id) {
        this.note_folder_id = note_folder_id;
    }

    public void setNtext(String ntext) {
        this.ntext = ntext;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSpanList(List<TextSpan> textSpanList) {
        this.textSpanList = textSpanList;
    }

    public void setUnderline(Integer underline) {
        this.underline = underline;
    }

    /**
     * Stores 1 or 0 so that isUnderline, which tests for 1, reads the flag back.
     */
    public void setUnderline(boolean underline) {
        this.underline = Integer.valueOf(underline ? 1 : 0);
    }

    public void setUnderline_date(Long underline_date) {
        this.underline_date = underline_date;
    }

    public void setUnderline_folder_id(Long underline_folder_id) {
        this.underline_folder_id = underline_folder_id;
    }
}
