/*
 * Header row for one settings section. It binds its own title view, lets a tap on the row expand
 * or collapse the section's children, and shows the section's title resource.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.bible.amplifiedbible.R;

import org.soldalio.newbible.model.SettingsTitleItem;

/**
 * Section header of the settings list; a tap opens or closes its rows.
 */
public class SettingsTitleViewHolder extends ParentViewHolder {

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    public SettingsTitleViewHolder(View itemView) {
        super(itemView);
        // Bound by hand here, because this holder extends the expandable list's ParentViewHolder
        // and not BaseViewHolder.
        ButterKnife.bind(this, itemView);
        // Makes a tap on the whole row toggle the section.
        setMainItemClickToExpand();
    }

    public void updateView(SettingsTitleItem item) {
        // setText with a resource id, so a missing string fails when the title is shown.
        titleTextView.setText(item.getTitleResId());
    }
}
