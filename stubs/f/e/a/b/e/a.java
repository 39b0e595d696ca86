/*
 * Stand-in for the ad library's interstitial gate (its real name is not known, so it keeps the
 * caller's): b(activity, ..., placement) shows an interstitial and answers whether it did. No ad
 * is served here, so it answers false.
 */
package f.e.a.b.e;

import android.app.Activity;

public class a {

    public static boolean b(Activity activity, boolean finishOnClose, String placement) {
        return false;
    }
}
