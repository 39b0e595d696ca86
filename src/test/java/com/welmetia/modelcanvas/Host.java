/*
 * Helpers shared by the Robolectric tests: starting screens, following the intents they start,
 * pressing menu items and dialog buttons, and reading texts from view trees. Most user steps end
 * in settle, which runs the main looper until both the looper and AsyncTask's thread pool have
 * stayed idle for several rounds in a row, so the assertions that follow see finished work.
 * installProviders and skipFeedback are setup steps and must run before an activity starts.
 */
package com.welmetia.modelcanvas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the host (Android) would do for the app, waiting for its background work, and the user's steps on a screen. */
public final class Host {

    /**
     * Only static helpers; no instances.
     */
    private Host() {
    }

    /** Installs the manifest's Picasso provider, which Robolectric does not install by itself. */
    public static void installProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Marks the feedback dialog BaseActivity shows on the first start as already shown. */
    public static void skipFeedback() {
        // Mode 0 is MODE_PRIVATE; commit writes synchronously, so the flag is stored before the
        // activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("ModeloCanvasActivity", 0)
                .edit().putBoolean("feedback_form", true).commit();
    }

    /** Builds, creates, starts and resumes a screen with this intent, then settles. */
    public static <T extends Activity> T start(Intent intent, Class<T> type) {
        // setup() runs create, start, postCreate, resume and makes the window visible; a null
        // intent is accepted, as DataTest passes one.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The next activity this one started, checked to be the expected screen. */
    public static Intent next(Activity from, Class<? extends Activity> expected) {
        // Taking the intent removes it from the shadow's queue, so a second call checks the next
        // started activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Selects the toolbar's real menu item and settles; returns the activity it started, if any. */
    public static Intent menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        // Settles before reading, so any work the item started has run.
        settle();
        // Null when the item started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the positive button of the latest dialog (platform or AppCompat) and settles. */
    public static void clickYes() {
        // The latest dialog may be either AlertDialog type, so both are handled.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        settle();
    }

    /** Types this text into the screen's EditText with this id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the TextView with this id below root. */
    public static String text(View root, int id) {
        // Searches below root, so it works on list rows and fragment views as well as whole
        // windows.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The non-empty texts of the TextViews in this view tree; with shownOnly, none below a view not VISIBLE. */
    public static List<String> texts(View view, boolean shownOnly) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE returns an empty list, which prunes its whole subtree.
        if (shownOnly && view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // The instanceof test in the loop condition makes leaf views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i), shownOnly));
        }
        return texts;
    }

    /** Runs the main looper until AsyncTasks and posted callbacks have all finished. */
    public static void settle() {
        // Stops after 5 idle rounds in a row, or after 500 rounds so that work that never ends
        // cannot hang a test.
        for (int quiet = 0, round = 0; quiet < 5 && round < 500; round++) {
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            // Idleness is read before idle() runs, so a round counts as quiet only if nothing was
            // waiting when it began.
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle()
                    && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty();
            shadowOf(Looper.getMainLooper()).idle();
            // Any busy round starts the count of quiet rounds again from 0.
            quiet = idle ? quiet + 1 : 0;
            try {
                // The pause gives background threads time to finish or to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
    }
}
