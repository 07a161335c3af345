/*
 * Builds the fixed settings tree once, in the constructor: one parent per SettingsSection, holding
 * that section's SettingsBodyItem values. The expandable adapter asks getChildViewType which row
 * kind each child needs, and onCreateChildViewHolder builds that kind and gives it the shared
 * listener. Binding then casts parents and children back to the types createSections put there,
 * and each holder reads and writes the settings itself.
 */
package org.soldalio.newbible.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.annimon.stream.Stream;
import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.bible.amplifiedbible.R;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.adapter.holder.SettingsButtonViewHolder;
import org.soldalio.newbible.adapter.holder.SettingsChildViewHolder;
import org.soldalio.newbible.adapter.holder.SettingsChoiceViewHolder;
import org.soldalio.newbible.adapter.holder.SettingsHolderListener;
import org.soldalio.newbible.adapter.holder.SettingsSeekBarViewHolder;
import org.soldalio.newbible.adapter.holder.SettingsSwitchViewHolder;
import org.soldalio.newbible.adapter.holder.SettingsTitleViewHolder;
import org.soldalio.newbible.model.SettingsBodyItem;
import org.soldalio.newbible.model.SettingsSection;
import org.soldalio.newbible.model.SettingsTitleItem;

/**
 * Settings list: one collapsible SettingsTitleItem per SettingsSection, holding the
 * SettingsBodyItem rows of that section, each drawn by the row kind its setting needs. Raw
 * generics, as SettingsTitleItem is a raw Parent.
 */
public class SettingsRecyclerViewAdapter extends ExpandableRecyclerAdapter {

    /**
     * Numbered from TYPE_FIRST_USER so these types do not collide with the view types the
     * expandable adapter uses for its own parent and child rows.
     */
    private static final int TYPE_SWITCH = TYPE_FIRST_USER;
    private static final int TYPE_SEEK_BAR = TYPE_FIRST_USER + 1;
    private static final int TYPE_CHOICE = TYPE_FIRST_USER + 2;
    private static final int TYPE_BUTTON = TYPE_FIRST_USER + 3;

    /**
     * Handed to every child holder when it is created.
     */
    private final SettingsHolderListener listener;

    public SettingsRecyclerViewAdapter(SettingsHolderListener listener) {
        // Built in a static method, because the list has to exist before super runs, when no
        // instance field is ready.
        super(createSections());
        this.listener = listener;
    }

    private static List<SettingsTitleItem> createSections() {
        List<SettingsTitleItem> sections = new ArrayList<>();
        // One section per SettingsSection value, in declaration order.
        for (SettingsSection section : SettingsSection.values()) {
            SettingsTitleItem titleItem = new SettingsTitleItem();
            titleItem.setSection(section);
            // Any section other than PAGE gets the voice title.
            titleItem.setTitleResId(section == SettingsSection.PAGE ? R.string.settings_section_page : R.string.settings_section_voice);
            // The filter keeps SettingsBodyItem declaration order within each section; a section
            // with no items gets an empty child list.
            titleItem.setItems(Stream.of(SettingsBodyItem.values()).filter(item -> item.getSection() == section).toList());
            sections.add(titleItem);
        }
        return sections;
    }

    /**
     * The row's title, from the settings_items array in SettingsBodyItem order.
     */
    public static String getItemTitle(Context context, SettingsBodyItem item) {
        // The settings_items array needs one entry per SettingsBodyItem in declaration order, or
        // this throws or shows the wrong title.
        return context.getResources().getStringArray(R.array.settings_items)[item.ordinal()];
    }

    @Override
    public int getChildViewType(int parentPosition, int childPosition) {
        // The child is found through its parent's child list, which createSections filled with
        // SettingsBodyItem values.
        switch ((SettingsBodyItem) ((SettingsTitleItem) getParentList().get(parentPosition)).getChildList().get(childPosition)) {
            case DAY_MODE:
            case SCREEN_STAY:
            case HIDE_AUDIO:
                return TYPE_SWITCH;
            case FONT_TYPE:
            case SOUND_LANGUAGE:
                return TYPE_CHOICE;
            case TTS_SETTINGS:
                return TYPE_BUTTON;
            // Every item not listed above, such as font size, line spacing or the colours, gets a
            // slider row.
            default:
                return TYPE_SEEK_BAR;
        }
    }

    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
        // Every parent uses the same header layout, whatever its view type.
        return new SettingsTitleViewHolder(inflate(parentViewGroup, R.layout.settings_title));
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        SettingsChildViewHolder holder;
        switch (viewType) {
            case TYPE_SWITCH:
                holder = new SettingsSwitchViewHolder(inflate(childViewGroup, R.layout.settings_switch));
                break;
            case TYPE_CHOICE:
                holder = new SettingsChoiceViewHolder(inflate(childViewGroup, R.layout.settings_choice));
                break;
            case TYPE_BUTTON:
                holder = new SettingsButtonViewHolder(inflate(childViewGroup, R.layout.settings_button));
                break;
            default:
                holder = new SettingsSeekBarViewHolder(inflate(childViewGroup, R.layout.settings_seek_bar));
                break;
        }
        // All child rows share one listener, so any row's change reaches the same receiver.
        holder.setListener(listener);
        return holder;
    }

    /**
     * The casts hold because createSections puts only SettingsTitleItem parents in the list.
     */
    @Override
    public void onBindParentViewHolder(ParentViewHolder parentViewHolder, int parentPosition, Parent parent) {
        ((SettingsTitleViewHolder) parentViewHolder).updateView((SettingsTitleItem) parent);
    }

    /**
     * Each bind rereads the stored setting, so a recycled holder shows the current value.
     */
    @Override
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, int parentPosition, int childPosition, Object child) {
        ((SettingsChildViewHolder) childViewHolder).updateView((SettingsBodyItem) child);
    }

    /**
     * attachToRoot is false, because the RecyclerView attaches the row itself.
     */
    private static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
