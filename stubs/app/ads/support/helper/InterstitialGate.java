/*
 * Stand-in for the ad library's interstitial gate: show(activity, ..., placement) shows an
 * interstitial and answers whether it did. No ad is served here, so it answers false.
 */
package app.ads.support.helper;

import android.app.Activity;

public class InterstitialGate {

    public static boolean show(Activity activity, boolean finishOnClose, String placement) {
        return false;
    }
}
