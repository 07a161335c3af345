/*
 * Parent row for a settings section in an expandable RecyclerView: a title string resource id, the
 * section it stands for and its child items, all filled in through setters.
 */
package org.soldalio.newbible.model;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.List;

public class SettingsTitleItem implements Parent {

    private int titleResId;
    private SettingsSection section;
    private List items;

    @Override
    public List getChildList() {
        return items;
    }

    public SettingsSection getSection() {
        return section;
    }

    public int getTitleResId() {
        return titleResId;
    }

    /**
     * Hard-coded false, so every section starts collapsed whatever its items.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setSection(SettingsSection section) {
        this.section = section;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }
}
