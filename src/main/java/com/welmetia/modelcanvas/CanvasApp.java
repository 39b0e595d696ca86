package com.welmetia.modelcanvas;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application. Holds the app's analytics tracker, made on the first request and kept.
 */
public class CanvasApp extends Application {

    public enum TrackerType {
        APP_TRACKER
    }

    /** Placeholder property id: no analytics property is set up for this build. */
    private static final String TRACKING_ID = "UA-00000000-0";

    private Tracker appTracker;

    public synchronized Tracker getTracker(TrackerType type) {
        if (appTracker == null) {
            appTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return appTracker;
    }
}
