package com.welmetia.util;

import android.content.Context;

import com.welmetia.modelcanvas.R;

public class AdGate {

    /**
     * Whether the app shows ads at all (R.bool.ads_enabled). Callers check premium themselves.
     */
    public static boolean shouldShowAds(Context context) {
        return context.getResources().getBoolean(R.bool.ads_enabled);
    }
}
