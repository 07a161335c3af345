/*
 * Holds one stored span of text with its chapter references, start and end positions, type name,
 * text, date and folder and server ids. Its kind is kept as type_str, the name of a TextSpanType
 * constant. The query methods turn that name back into the enum with TextSpanType.valueOf, and the
 * setters write the enum's name() into it. For example, setActionColor(COLOR_3) stores "COLOR_3",
 * after which isColor is true, getActionType is COLOR and getActionColor is COLOR_3. The two sync
 * fields are neither bound nor read by TextSpanDao, so they are not saved to the table.
 */
package org.soldalio.newbible.dao.model;

import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.TextSpanType;
import org.soldalio.newbible.util.ColorUtil.ActionColor;

public class TextSpan {
    /**
     * Stays null until TextSpanDao inserts the object and copies the new row id back into it.
     */
    private Long id;

    private Long text_id;
    private Long chapter_id;
    private Integer chapter_num;
    private Integer start_position;
    private Integer end_position;
    /**
     * Must be the exact name of a TextSpanType constant. TextSpanType.valueOf throws
     * NullPointerException when it is null and IllegalArgumentException for any other string, and
     * every type query below goes through it.
     */
    private String type_str;
    private String text;
    private Long date;
    private Long folder_id;
    private Long server_id;

    public TextSpan() {
    }

    public TextSpan(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the column order TextSpanDao uses when it builds an entity from a
     * cursor.
     */
    public TextSpan(Long id, Long text_id, Long chapter_id, Integer chapter_num, Integer start_position, Integer end_position, String type_str, String text, Long date, Long folder_id, Long server_id) {
        this.id = id;
        this.text_id = text_id;
        this.chapter_id = chapter_id;
        this.chapter_num = chapter_num;
        this.start_position = start_position;
        this.end_position = end_position;
        this.type_str = type_str;
        this.text = text;
        this.date = date;
        this.folder_id = folder_id;
        this.server_id = server_id;
    }

    public boolean isColor(){
        // The ten COLOR_n types answer true. BOOKMARK, NOTE, UNDERLINE and any other constant
        // answer false.
        TextSpanType type = TextSpanType.valueOf(type_str);
        switch (type){
            case COLOR_1:
            case COLOR_2:
            case COLOR_3:
            case COLOR_4:
            case COLOR_5:
            case COLOR_6:
            case COLOR_7:
            case COLOR_8:
            case COLOR_9:
            case COLOR_10:
                return true;
            case BOOKMARK:
            case NOTE:
            case UNDERLINE:
            default:
                return false;
        }
    }

    public ActionType getActionType(){
        // Folds the ten colour types into one COLOR action, maps NOTE, BOOKMARK and UNDERLINE to
        // actions of the same name, and returns null for any other constant.
        TextSpanType type = TextSpanType.valueOf(type_str);
        switch (type){
            case COLOR_1:
            case COLOR_2:
            case COLOR_3:
            case COLOR_4:
            case COLOR_5:
            case COLOR_6:
            case COLOR_7:
            case COLOR_8:
            case COLOR_9:
            case COLOR_10:
                return ActionType.COLOR;
            case NOTE:
                return ActionType.NOTE;
            case BOOKMARK:
                return ActionType.BOOKMARK;
            case UNDERLINE:
                return ActionType.UNDERLINE;
            default:
                return null;
        }
    }
    public ActionColor getActionColor(){
        // COLOR_n maps to the ActionColor of the same name, so 1 maps to 1 up to 10. Every
        // non-colour type returns null rather than throwing.
        TextSpanType type = TextSpanType.valueOf(type_str);
        switch (type){
            case COLOR_1:
                return ActionColor.COLOR_1;
            case COLOR_2:
                return ActionColor.COLOR_2;
            case COLOR_3:
                return ActionColor.COLOR_3;
            case COLOR_4:
                return ActionColor.COLOR_4;
            case COLOR_5:
                return ActionColor.COLOR_5;
            case COLOR_6:
                return ActionColor.COLOR_6;
            case COLOR_7:
                return ActionColor.COLOR_7;
            case COLOR_8:
                return ActionColor.COLOR_8;
            case COLOR_9:
                return ActionColor.COLOR_9;
            case COLOR_10:
                return ActionColor.COLOR_10;
            case BOOKMARK:
            case NOTE:
            case UNDERLINE:
            default:
                return null;
        }
    }

    /**
     * The color argument is read only when action is COLOR. For NOTE, BOOKMARK or UNDERLINE it is
     * ignored, and action must not be null because switching on a null enum throws
     * NullPointerException.
     */
    public void setActionType(ActionType action, ActionColor color){
        if(action == ActionType.COLOR){
            setActionColor(color);
            return;
        }
        TextSpanType type;
        switch (action){
            case NOTE:
                type = TextSpanType.NOTE;
                break;
            case BOOKMARK:
                type = TextSpanType.BOOKMARK;
                break;
            case UNDERLINE:
                type = TextSpanType.UNDERLINE;
                break;
            case COLOR:
            default:
                // An action with no case here returns without touching type_str, so the previous
                // type is kept.
                return;
        }
        type_str = type.name();
    }
    public void setActionColor(ActionColor color){
        TextSpanType type;
        // color must not be null, for the same switch reason. An ActionColor with no case leaves
        // type_str as it was.
        switch (color){
            case COLOR_1:
                type = TextSpanType.COLOR_1;
                break;
            case COLOR_2:
                type = TextSpanType.COLOR_2;
                break;
            case COLOR_3:
                type = TextSpanType.COLOR_3;
                break;
            case COLOR_4:
                type = TextSpanType.COLOR_4;
                break;
            case COLOR_5:
                type = TextSpanType.COLOR_5;
                break;
            case COLOR_6:
                type = TextSpanType.COLOR_6;
                break;
            case COLOR_7:
                type = TextSpanType.COLOR_7;
                break;
            case COLOR_8:
                type = TextSpanType.COLOR_8;
                break;
            case COLOR_9:
                type = TextSpanType.COLOR_9;
                break;
            case COLOR_10:
                type = TextSpanType.COLOR_10;
                break;
            default:
                return;
        }
        type_str = type.name();
    }

    public TextSpanType getTextSpanType(){
        // Same valueOf lookup as the other type queries, so it throws on a null or unknown
        // type_str.
        return TextSpanType.valueOf(type_str);
    }
    //For sync
    private boolean updateSync;
    /**
     * Defaults to 0 and false for updateSync until set. Neither field is written to or read from
     * the table by TextSpanDao.
     */
    private long timeSync;

    public boolean isUpdateSync() {
        return updateSync;
    }

    public void setUpdateSync(boolean updateSync) {
        this.updateSync = updateSync;
    }

    public long getTimeSync() {
        return timeSync;
    }

    public void setTimeSync(long timeSync) {
        this.timeSync = timeSync;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getText_id() {
        return text_id;
    }

    public void setText_id(Long text_id) {
        this.text_id = text_id;
    }

    public Long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(Long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public Integer getChapter_num() {
        return chapter_num;
    }

    public void setChapter_num(Integer chapter_num) {
        this.chapter_num = chapter_num;
    }

    public Integer getStart_position() {
        return start_position;
    }

    public void setStart_position(Integer start_position) {
        this.start_position = start_position;
    }

    public Integer getEnd_position() {
        return end_position;
    }

    public void setEnd_position(Integer end_position) {
        this.end_position = end_position;
    }

    public String getType_str() {
        return type_str;
    }

    public void setType_str(String type_str) {
        this.type_str = type_str;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Long getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(Long folder_id) {
        this.folder_id = folder_id;
    }

    public Long getServer_id() {
        return server_id;
    }

    public void setServer_id(Long server_id) {
        this.server_id = server_id;
    }
}
