/*
 * Stand-in for the ad library's native-ad helper: no ad is served, so nothing is loaded into the
 * ad view and the container stays as the layout has it.
 */
package app.ads.support.helper;

import android.view.ViewGroup;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdHelper {

    public static class NativeAdLoader {

        public static void loadNativeAd(UnifiedNativeAdView adView, boolean showMedia, ViewGroup container) {
        }
    }
}
