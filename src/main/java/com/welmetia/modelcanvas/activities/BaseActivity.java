/*
 * Shared base for the app's screens. onCreate inflates the layout that a subclass names through
 * getLayoutId, then sets up the ads helper, the private preference file, the database root
 * reference and the optional toolbar, and shows a one-time feedback prompt. Subclasses and their
 * fragments then call the helpers here for progress dialogs, toasts, the storage permission,
 * preference writes, the feedback page and the signed-in user's id. onStart and onStop report the
 * activity's visibility to Google Analytics. The prefs field exists only after onCreate, so
 * savePreference must not be called before it.
 */
package com.welmetia.modelcanvas.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.welmetia.modelcanvas.CanvasApp;
import com.welmetia.modelcanvas.R;
import com.welmetia.util.PremiumStore;

import app.ads.support.helper.AdsManager;

public abstract class BaseActivity extends com.igorronner.irinterstitial.views.a {
    protected AdsManager tracker;
    public ProgressDialog loadingDialog;
    SharedPreferences prefs;
    private String feedbackPrefKey = "feedback_form";
    private DatabaseReference userDatabase;
    AppBarLayout appBarLayout;
    Toolbar toolbar;

    /**
     * Runs the superclass behaviour first, then hands this activity to PremiumStore.setPremium.
     */
    @Override
    public void M() {
        super.M();
        PremiumStore.setPremium(this);
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public DatabaseReference getUserDatabase() {
        return userDatabase;
    }

    /**
     * Subclasses return the layout resource that onCreate passes to setContentView; it must
     * contain every view id the subclass later looks up.
     */
    protected abstract int getLayoutId();

    /**
     * Returns null when nobody is signed in: getCurrentUser then yields null, the getUid call
     * throws NullPointerException, and the catch leaves uid at its initial null, so callers must
     * check the result.
     */
    public String getUserUid() {
        String uid = null;
        try {
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            FirebaseUser currentUser = mAuth.getCurrentUser();
            uid = currentUser.getUid();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return uid;
    }

    public void dismissProgress() {
        // Dismisses only a dialog that exists and is showing, and skips it once the activity is
        // finishing, so calling this before showProgress or twice in a row does nothing.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public void showToast(Context c, int resId) {
        Toast.makeText(c, resId, Toast.LENGTH_LONG).show();
    }

    public void showToast(Context c, String message) {
        Toast.makeText(c, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the feedback URL from string resources in whatever app handles ACTION_VIEW for it;
     * startActivity throws ActivityNotFoundException if no app can.
     */
    public void openFeedbackPage() {
        String vSite = getString(R.string.url_string_feedback);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(vSite));
        startActivity(i);
    }

    /**
     * Asks for write access to external storage only while it is not granted, using request code
     * 0.
     */
    public void requestStoragePermission() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * Works only after onCreate has found an R.id.toolbar view; on a layout without one the
     * toolbar field stays null.
     */
    protected void setNavIcon(int id) {
        toolbar.setNavigationIcon(id);
    }

    /**
     * Both buttons cancel the dialog, and only the positive one opens the feedback page first. The
     * dialog is cancelable, so back or an outside tap also closes it without opening anything.
     */
    public void showFeedbackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.feedback_alert_title);
        builder.setMessage(R.string.feedback_alert_message);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                openFeedbackPage();
                dialog.cancel();
            }
        });
        builder.setNegativeButton(R.string.nao_agora, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Creates the indeterminate dialog on first use and reuses it afterwards, so repeated calls
     * show the same instance, which dismissProgress hides. Nothing is shown while the activity is
     * finishing.
     */
    public void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.setIndeterminate(true);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * commit writes synchronously, so the value is stored when this returns; it relies on prefs
     * having been set in onCreate.
     */
    public void savePreference(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the findViewById calls below, which search the layout set here.
        setContentView(getLayoutId());

        tracker = AdsManager.getInstance(this);
        // DashboardFragment uses the same file name when it stores the premium flag, so both read
        // and write one preference set.
        prefs = getSharedPreferences("ModeloCanvasActivity", Context.MODE_PRIVATE);

        //servicos google
        FirebaseAnalytics.getInstance(this);
        userDatabase = FirebaseDatabase.getInstance().getReference();

        //overrides ToolBar default ActionBar
        toolbar = findViewById(R.id.toolbar);
        // Layouts without R.id.toolbar keep the theme's default action bar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        appBarLayout = findViewById(R.id.actionBar);

        // The cast requires the manifest to declare CanvasApp as the application class; otherwise
        // it throws ClassCastException.
        CanvasApp application = (CanvasApp) getApplication();
        application.getTracker(CanvasApp.TrackerType.APP_TRACKER);

        // The flag is written right after the dialog is shown, not when the user answers it, so
        // the prompt appears once per install across all subclasses. For example, the first screen
        // opened shows it, and every later onCreate reads true and skips it.
        if (!prefs.getBoolean(feedbackPrefKey, false)) {
            showFeedbackDialog();
            savePreference(feedbackPrefKey, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        // The finally makes super.onStop run even if the analytics report throws, because Android
        // requires that super call.
        try {
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        } finally {
            super.onStop();
        }
    }
}
