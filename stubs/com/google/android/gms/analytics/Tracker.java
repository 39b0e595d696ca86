/* Stand-in for Google Analytics' tracker (see GoogleAnalytics): the app only makes and keeps it. */
package com.google.android.gms.analytics;

public class Tracker {

    Tracker() {
    }
}
