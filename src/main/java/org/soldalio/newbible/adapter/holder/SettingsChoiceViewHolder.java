package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bible.amplifiedbible.R;

import org.soldalio.newbible.adapter.recycler.SettingsRecyclerViewAdapter;
import org.soldalio.newbible.model.FontTypeface;
import org.soldalio.newbible.model.SettingsBodyItem;
import org.soldalio.newbible.util.TypefaceUtil;

/**
 * Settings row with one choice out of several: the font type, each name shown in its own font.
 */
public class SettingsChoiceViewHolder extends SettingsChildViewHolder {

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    @BindView(R.id.choiceGroup)
    RadioGroup choiceGroup;

    private final RadioGroup.OnCheckedChangeListener checkedChangeListener = (group, checkedId) -> {
        settings.setSettingsFontType((FontTypeface) group.findViewById(checkedId).getTag());
        settings.save();
        onSettingsChange();
    };

    public SettingsChoiceViewHolder(View itemView) {
        super(itemView);

        String[] names = getContext().getResources().getStringArray(R.array.settings_font_types);
        for (FontTypeface fontTypeface : FontTypeface.values()) {
            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            button.setTag(fontTypeface);
            button.setText(names[fontTypeface.ordinal()]);
            button.setTypeface(TypefaceUtil.getInstance().getTypeface(fontTypeface));
            choiceGroup.addView(button);
        }
    }

    @Override
    public void updateView(SettingsBodyItem item) {
        titleTextView.setText(SettingsRecyclerViewAdapter.getItemTitle(getContext(), item));

        // Detached while the stored value is shown, so showing it is not taken for a change.
        choiceGroup.setOnCheckedChangeListener(null);
        choiceGroup.check(choiceGroup.findViewWithTag(settings.getSettingsFontType()).getId());
        choiceGroup.setOnCheckedChangeListener(checkedChangeListener);
    }
}
