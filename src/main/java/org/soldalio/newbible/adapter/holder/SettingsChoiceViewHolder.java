/*
 * One holder class serves both choice rows, so updateView rebuilds the radio buttons on every
 * bind. Each button carries its value as a tag: a Locale from the speech engine's list, or a
 * FontTypeface. The stored setting is checked by matching its tag. The change listener is attached
 * only after that, so only a user's pick reaches it, and it writes the pick to settings before
 * telling the listener.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bible.amplifiedbible.R;

import java.util.Locale;

import org.soldalio.newbible.adapter.recycler.SettingsRecyclerViewAdapter;
import org.soldalio.newbible.model.FontTypeface;
import org.soldalio.newbible.model.SettingsBodyItem;
import org.soldalio.newbible.sound.SoundHelper;
import org.soldalio.newbible.sound.model.LanguageModel;
import org.soldalio.newbible.util.TypefaceUtil;

/**
 * Settings row with one choice out of several: the font type, each name shown in its own font, or
 * the reading language, among the languages the speech engine offers.
 */
public class SettingsChoiceViewHolder extends SettingsChildViewHolder {

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    @BindView(R.id.choiceGroup)
    RadioGroup choiceGroup;

    /**
     * Set on each bind; the shared listener reads it to tell which setting a pick belongs to.
     */
    private SettingsBodyItem item;

    private final RadioGroup.OnCheckedChangeListener checkedChangeListener = (group, checkedId) -> {
        // The tag is the Locale or FontTypeface that addChoice stored on the button.
        Object choice = group.findViewById(checkedId).getTag();
        if (item == SettingsBodyItem.SOUND_LANGUAGE) {
            // Saved at once and handed to the engine, so the next verse read takes it.
            settings.setSoundLanguage(new LanguageModel((Locale) choice));
        } else {
            // The font pick is stored and then saved explicitly, unlike the language branch above.
            settings.setSettingsFontType((FontTypeface) choice);
            settings.save();
        }
        // Runs for both kinds of row, after the value is stored.
        onSettingsChange();
    };

    public SettingsChoiceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void updateView(SettingsBodyItem item) {
        this.item = item;
        titleTextView.setText(SettingsRecyclerViewAdapter.getItemTitle(getContext(), item));

        // Detached while the stored value is shown, so showing it is not taken for a change.
        choiceGroup.setOnCheckedChangeListener(null);
        // Cleared before the buttons are removed, while no listener is attached, so the group
        // forgets the old checked id.
        choiceGroup.clearCheck();
        // Rebuilt from scratch each time, because a recycled holder may last have shown the other
        // kind of row.
        choiceGroup.removeAllViews();
        Object stored;
        if (item == SettingsBodyItem.SOUND_LANGUAGE) {
            choiceGroup.setOrientation(LinearLayout.VERTICAL);
            // The buttons follow the order of the speech engine's language list; an empty list
            // leaves the group empty.
            for (Locale locale : SoundHelper.getInstance().getLanguages()) {
                addChoice(locale, locale.getDisplayName());
            }
            // The stored locale is later matched against the button tags with equals.
            stored = settings.getSoundLanguage().getLocale();
        } else {
            choiceGroup.setOrientation(LinearLayout.HORIZONTAL);
            String[] names = getContext().getResources().getStringArray(R.array.settings_font_types);
            for (FontTypeface fontTypeface : FontTypeface.values()) {
                // Names are indexed by ordinal, so the settings_font_types array needs an entry
                // for every FontTypeface in declaration order, or this throws.
                addChoice(fontTypeface, names[fontTypeface.ordinal()]).setTypeface(TypefaceUtil.getInstance().getTypeface(fontTypeface));
            }
            stored = settings.getSettingsFontType();
        }
        // findViewWithTag compares with equals. If the stored value is not among the buttons, for
        // example a language the engine no longer offers, nothing is checked.
        View checked = choiceGroup.findViewWithTag(stored);
        if (checked != null) {
            // Checked while the listener is detached, so showing the stored value writes nothing
            // back.
            choiceGroup.check(checked.getId());
        }
        choiceGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    private RadioButton addChoice(Object choice, String name) {
        RadioButton button = new RadioButton(getContext());
        // A fresh generated id per button lets the RadioGroup track and report the checked button
        // by id.
        button.setId(View.generateViewId());
        button.setTag(choice);
        button.setText(name);
        choiceGroup.addView(button);
        return button;
    }
}
