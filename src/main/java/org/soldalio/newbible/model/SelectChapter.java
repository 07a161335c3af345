/*
 * Describes one chapter entry with an id, a title and a mode, plus a selection flag, which is the
 * only value that can change after construction.
 */
package org.soldalio.newbible.model;

/**
 * Класс модели
 */
public class SelectChapter {
    private String title;
    private Long id;
    private int mode;
    private boolean selected;

    public SelectChapter(Long id, String title, int mode) {
        this.id = id;
        this.title = title;
        // Every new instance starts selected, and callers clear it with setSelected(false).
        this.selected = true;
        this.mode = mode;
    }

    public Long getId() {
        return id;
    }

    public int getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
