/* Stand-in for the ad library's manager: one per process; no ad is served. */
package app.ads.support.helper;

import android.content.Context;

public class AdsManager {

    private static final AdsManager instance = new AdsManager();

    public static AdsManager getInstance(Context context) {
        return instance;
    }
}
