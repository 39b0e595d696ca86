/*
 * Main dashboard: a tabbed ViewPager fed by TabPagerAdapter, a floating button that opens the
 * create form for the current tab, and an options menu. onCreateView builds everything once, makes
 * the fragment's toolbar the host activity's action bar and caches the root view. onStart and
 * onStop add and remove a Firebase auth listener around the visible period. The create button
 * allows two active items per tab before sending non-premium users to PremiumActivity, and the
 * menu handles a premium key prompt, a store search, sharing the store link and the theme dialog.
 */
package com.welmetia.modelcanvas.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.welmetia.adapters.TabPagerAdapter;
import com.welmetia.modelcanvas.R;
import com.welmetia.modelcanvas.activities.BaseActivity;
import com.welmetia.modelcanvas.activities.FormModeloActivity;
import com.welmetia.modelcanvas.activities.FormSwotActivity;
import com.welmetia.modelcanvas.activities.MainActivity;
import com.welmetia.modelcanvas.activities.PremiumActivity;
import com.welmetia.util.PremiumStore;

import app.dao.ModeloDao;
import app.dao.SwotDao;
import app.shared.base.theme.dialog.ThemeDialog;

public class DashboardFragment extends Fragment {

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * Created in onCreateView, which runs before onStart, so it is set by the time onStart
     * registers it.
     */
    private FirebaseAuth.AuthStateListener authListener;
    private FirebaseAuth auth;
    private View rootView;
    /**
     * The host must be a BaseActivity subclass, or the cast in onCreateView throws.
     */
    private BaseActivity hostActivity;

    private TabPagerAdapter pagerAdapter;

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but requestStoragePermission prompts only while the permission is
        // still missing.
        hostActivity.requestStoragePermission();
    }

    @Override
    public void onStart() {
        super.onStart();
        auth.addAuthStateListener(authListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (authListener != null) {
            auth.removeAuthStateListener(authListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built on an earlier call unchanged, skipping inflation, binding and all
        // the setup below, so the adapter, listeners and toolbar from that first call stay in
        // place.
        if (rootView != null) {
            return rootView;
        }

        rootView =  inflater.inflate(R.layout.fragment_dashboard, container, false);
        ButterKnife.bind(this, rootView);

        auth = FirebaseAuth.getInstance();
        // hostActivity must be set before setupTabs and the toolbar code, because both use it.
        hostActivity = (BaseActivity) getActivity();

        setupTabs();
        setupAuthListener();
        setupFab();

        //toolbar set up
        toolbar.setTitle(R.string.business_manager);
        hostActivity.setSupportActionBar(toolbar);

        ActionBar actionBar = hostActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(false);
        }

        // Lets this fragment receive onOptionsItemSelected for the host's menu.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes tabLayout from the host's app bar. Any failure, such as a null app bar, is
        // printed and ignored.
        try {
            BaseActivity hostActivity = (BaseActivity)getActivity();
            AppBarLayout appBarLayout = hostActivity.getAppBarLayout();
            appBarLayout.removeView(tabLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTabs() {
        setupViewPager();

        // Must follow setupViewPager, because setupWithViewPager builds the tabs from the adapter
        // already set on the pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupAuthListener() {
        authListener = firebaseAuth -> firebaseAuth.getCurrentUser();
    }

    private void setupFab() {
        fab.setOnClickListener(v -> onFabClicked(v));
    }

    /**
     * Tab 0 handles canvas models through ModeloDao and tab 1 handles SWOT analyses through
     * SwotDao; any other tab leaves form null, so nothing opens. With two or more active items and
     * no premium, the premium screen opens instead of the form: one active model opens
     * FormModeloActivity, while two open PremiumActivity. Any exception, such as a DAO failure, is
     * printed and the tap does nothing.
     */
    private void onFabClicked(View v) {
        try {
            Intent form = null;
            if (viewPager.getCurrentItem() == 0) {
                ModeloDao modeloDao = new ModeloDao(getActivity());
                if (modeloDao.listActive().size() >= 2 && !PremiumStore.isPremium(getActivity())) {
                    form = new Intent(getActivity(), PremiumActivity.class);
                } else {
                    form = new Intent(getActivity(), FormModeloActivity.class);
                }
            } else if (viewPager.getCurrentItem() == 1) {
                SwotDao swotDao = new SwotDao(getActivity());
                if (swotDao.listActive().size() >= 2 && !PremiumStore.isPremium(getActivity())) {
                    form = new Intent(getActivity(), PremiumActivity.class);
                } else {
                    form = new Intent(getActivity(), FormSwotActivity.class);
                }
            }

            if (form != null) {
                startActivity(form);
            }
        } catch (Exception ex) {
           ex.printStackTrace();
        }
    }

    private void setupViewPager() {
        // The child fragment manager makes the tab pages belong to this fragment rather than to
        // the host.
        pagerAdapter = new TabPagerAdapter(hostActivity, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The key dialog compares the upper-cased input with a fixed string. On a match it stores
        // premium=true in the same ModeloCanvasActivity preference file that BaseActivity uses,
        // shows a confirmation toast and calls this fragment's onResume again; otherwise it shows
        // an error toast. The host must be MainActivity for the cast in the click handler.
        if (id == R.id.chave_premium) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_premium, null);
            final EditText keyField = (EditText) dialogView.findViewById(R.id.editChave);

            builder.setView(dialogView);
            builder.setPositiveButton(R.string.concluido, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    MainActivity main = (MainActivity) getActivity();
                    String senha = keyField.getText().toString();
                    if (senha.toUpperCase().equals("PREMIUM_KEY_PLACEHOLDER")) {
                        SharedPreferences prefs = getActivity().getSharedPreferences("ModeloCanvasActivity", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("premium", true);
                        editor.commit();
                        main.showToast(getActivity(), R.string.chave_liberada);
                        onResume();
                    } else {
                        main.showToast(getActivity(), R.string.chave_erro);
                    }
                }
            });
            builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
            return true;
        } else if (id == R.id.action_more_apps) {
            // Opens a store search by publisher through a market URI; startActivity throws if no
            // app handles that scheme.
            Uri uri = Uri.parse("market://search?q=pub:\"Example Publisher\"");
            Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(moreAppsIntent);
            return true;
        } else if (id == R.id.action_share) {
            // Shares a description plus the store link built from this package name.
            // getPackageInfo throws NameNotFoundException when the messaging app named there is
            // not installed, and the catch then offers the same text to every app that accepts
            // text/plain.
            PackageManager pm = getActivity().getPackageManager();
            try {
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("text/plain");
                String text = getString(R.string.model_canvas_desc) + ". https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();

                pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                waIntent.setPackage("com.whatsapp");
                waIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(waIntent, "Indicar amigo"));
            } catch (PackageManager.NameNotFoundException e) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.model_canvas_desc) + ". https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                share.setType("text/plain");
                startActivity(Intent.createChooser(share, "Indicar amigo"));
            }
        }

        // Checked outside the chain above, and the share branch does not return, so it and the
        // theme branch both end at the superclass call.
        if (item.getItemId() == R.id.theme) {
            FragmentActivity context = getActivity();
            if (context != null) {
                new ThemeDialog(context).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
