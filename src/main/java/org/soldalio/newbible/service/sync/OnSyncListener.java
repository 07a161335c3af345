package org.soldalio.newbible.service.sync;

/**
 * Told by SyncService when a sync run ends.
 */
public interface OnSyncListener {
    void onSyncComplete();

    void onSyncError();
}
