package com.welmetia.modelcanvas;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/** What the host (Android) would do for the app, and waiting for its background work. */
public final class Host {

    private Host() {
    }

    /** Installs the manifest's Picasso provider, which Robolectric does not install by itself. */
    public static void installProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs the main looper until AsyncTasks and posted callbacks have all finished. */
    public static void settle() {
        for (int quiet = 0, round = 0; quiet < 5 && round < 500; round++) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
