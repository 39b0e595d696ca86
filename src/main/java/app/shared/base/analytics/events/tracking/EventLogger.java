package app.shared.base.analytics.events.tracking;

import android.util.Log;

/**
 * Records a named app event (sign-in, SWOT created, premium button). Events go to the log.
 */
public class EventLogger {

    public static void logEvent(String event) {
        Log.i("EventLogger", event);
    }
}
