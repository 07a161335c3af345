/*
 * Base for rows inside the expandable settings list. Subclasses fill themselves in updateView and
 * call the protected change methods when the user edits a setting. Each change first calls the
 * optional holder listener, then posts a SettingsChangeEvent on the default EventBus, so other
 * screens can react without a direct reference.
 */
package org.soldalio.newbible.adapter.holder;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.soldalio.newbible.event.SettingsChangeEvent;
import org.soldalio.newbible.model.SettingsBodyItem;
import org.soldalio.newbible.util.Settings;

/**
 * Common base type for all elements inside settings
 */
public abstract class SettingsChildViewHolder extends ChildViewHolder {

    protected Settings settings;

    private SettingsHolderListener listener;


    public SettingsChildViewHolder(View itemView) {
        super(itemView);
        // All holders share the one Settings instance, so a change made here is seen by the rest
        // of the app.
        settings = Settings.getInstance();

        // Binds the annotated view fields of the concrete subclass against the row view.
        ButterKnife.bind(this, itemView);
    }


    /**
     * @param item defined object representative
     */
    public abstract void updateView(SettingsBodyItem item);


    /**
     * The listener is optional; with none set, changes still reach EventBus.
     */
    public void setListener(SettingsHolderListener listener) {
        this.listener = listener;
    }

    /**
     * Fire this event for all events when need update
     */
    protected void onSettingsChange() {
        if (listener != null) {
            listener.onSettingsChange();
        }

        // The day mode in the event is read from settings at post time, so the setting must be
        // stored before this is called.
        EventBus.getDefault().post(new SettingsChangeEvent(settings.isDayMode()));
    }


    protected void onTtsDeviceSettingsViewClick() {
        if (listener != null) {
            listener.onTtsDeviceSettingsViewClick();
        }
    }


    /**
     * Fire this event ONLY when color need update
     */
    protected void onSettingsColorChange(boolean isDayMode) {
        // Unlike onSettingsChange(), this uses the given day mode, not the stored one, for both
        // the listener and the event.
        onSettingsChange(isDayMode);
    }

    private void onSettingsChange(boolean isDayMode) {
        if (listener != null) {
            listener.onSettingsChange(isDayMode);
        }

        EventBus.getDefault().post(new SettingsChangeEvent(isDayMode));
    }

    protected Context getContext() {
        return itemView.getContext();
    }

}
