package org.soldalio.newbible.analytics;

/**
 * Events the app reports through AnalyticsModule.
 */
public enum AnalyticsEvent {
    UPDATE_DB_START, UPDATE_DB_COMPLETE, UPDATE_DB_ERROR
}
