/*
 * Converts between the database TextSpan and a flat sync record. The TextSpan constructor copies
 * each span field and stamps a separate timeSync value. toDBModel builds a new TextSpan from the
 * stored fields and sets its update-sync flag. Field names change from the snake_case accessors of
 * TextSpan to camelCase here.
 */
package org.soldalio.newbible.model.export;

import org.soldalio.newbible.dao.model.TextSpan;

public class TextSpanSync {

    private long serverId;
    private long textId;
    private long chapterId;
    private int chapterNum;
    private int startPosition;
    private int endPosition;
    private String typeStr;
    private String text;
    private long date;
    private long folderId;
    /**
     * Has no counterpart in TextSpan: only the converting constructor or setTimeSync fills it, and
     * toDBModel drops it.
     */
    private long timeSync;

    /**
     * Leaves numbers at 0 and strings null, so a record filled partly through setters converts
     * with those defaults.
     */
    public TextSpanSync() {
    }

    /**
     * Calls every getter on textSpan, so a null argument fails with a NullPointerException.
     * serverId is copied as well, so a span that already has one keeps it through a round trip.
     */
    public TextSpanSync(TextSpan textSpan, long timeSync) {
        this.textId = textSpan.getText_id();
        this.chapterId = textSpan.getChapter_id();
        this.chapterNum = textSpan.getChapter_num();
        this.startPosition = textSpan.getStart_position();
        this.endPosition = textSpan.getEnd_position();
        this.typeStr = textSpan.getType_str();
        this.text = textSpan.getText();
        this.date = textSpan.getDate();
        this.folderId = textSpan.getFolder_id();
        this.serverId = textSpan.getServer_id();
        this.timeSync = timeSync;
    }

    public long getChapterId() {
        return chapterId;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public long getDate() {
        return date;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public long getFolderId() {
        return folderId;
    }

    public long getServerId() {
        return serverId;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public String getText() {
        return text;
    }

    public long getTextId() {
        return textId;
    }

    public long getTimeSync() {
        return timeSync;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextId(long textId) {
        this.textId = textId;
    }

    public void setTimeSync(long timeSync) {
        this.timeSync = timeSync;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    /**
     * Shorthand for toDBModel(true), so the returned span gets setUpdateSync(true).
     */
    public TextSpan toDBModel(){
        return toDBModel(true);
    }


    /**
     * Returns a new TextSpan on each call, carrying every field except timeSync, and updateSync is
     * passed straight to setUpdateSync. Example: toDBModel(false) gives a span with the same
     * positions, text and ids but with setUpdateSync(false).
     */
    public TextSpan toDBModel(boolean updateSync){
        TextSpan textSpan = new TextSpan();
        textSpan.setText_id(textId);
        textSpan.setChapter_id(chapterId);
        textSpan.setChapter_num(chapterNum);
        textSpan.setStart_position(startPosition);
        textSpan.setEnd_position(endPosition);
        textSpan.setType_str(typeStr);
        textSpan.setText(text);
        textSpan.setDate(date);
        textSpan.setFolder_id(folderId);
        textSpan.setServer_id(serverId);
        textSpan.setUpdateSync(updateSync);

        return textSpan;
    }

}
