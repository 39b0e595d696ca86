/*
 * Stand-in for Google Analytics (play-services-analytics): Maven Central serves that artifact
 * only as a shell of three service classes; GoogleAnalytics and Tracker are in
 * play-services-analytics-impl, which it does not serve. Screen starts and stops are logged;
 * nothing is sent.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    /**
     * The tracking ID is ignored; the real tracker sends hits to that ID's property.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    public void reportActivityStart(Activity activity) {
        Log.v("GoogleAnalytics", "start " + activity.getClass().getSimpleName());
    }

    public void reportActivityStop(Activity activity) {
        Log.v("GoogleAnalytics", "stop " + activity.getClass().getSimpleName());
    }
}
