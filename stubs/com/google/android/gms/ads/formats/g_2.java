/*
 * Stand-in for the AdMob banner view type that BaseSyncFragment holds (its real name is not known,
 * so it keeps the caller's): a plain frame; no ad is served.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class g_2 extends FrameLayout {

    public g_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
