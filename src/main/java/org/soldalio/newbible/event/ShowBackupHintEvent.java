package org.soldalio.newbible.event;

/**
 * Posted when user data changed enough that a backup file should be offered.
 */
public class ShowBackupHintEvent {
}
