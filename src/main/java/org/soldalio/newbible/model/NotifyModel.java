/*
 * Holds a notification setting for one model id; the id is fixed at construction, while the on/off
 * flag and the time can be changed later through setters.
 */
package org.soldalio.newbible.model;

/**
 * Класс модели
 * для управления уведомлениями
 */
public class NotifyModel {

    private boolean notify;
    private long modelId;
    /**
     * Stored as a plain long with no range check, so the constructor and the setter accept any
     * value.
     */
    private long notifyTime;

    public NotifyModel(long modelId, boolean notify, long notifyTime) {
        this.modelId = modelId;
        this.notify = notify;
        this.notifyTime = notifyTime;
    }

    public long getModelId() {
        return modelId;
    }

    public long getNotifyTime() {
        return notifyTime;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setNotifyTime(long notifyTime) {
        this.notifyTime = notifyTime;
    }
}
