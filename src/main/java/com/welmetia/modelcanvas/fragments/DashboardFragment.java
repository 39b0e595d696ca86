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

    private FirebaseAuth.a authListener;
    private FirebaseAuth auth;
    private View rootView;
    private BaseActivity hostActivity;

    private TabPagerAdapter pagerAdapter;

    public static DashboardFragment newInstance() {
        DashboardFragment dashboardFragment = new DashboardFragment();
        return dashboardFragment;
    }

    @Override
    public void F0() {
        super.F0();
        hostActivity.requestStoragePermission();
    }

    @Override
    public void H0() {
        super.H0();
        auth.c(authListener);
    }

    @Override
    public void I0() {
        super.I0();
        if (authListener != null) {
            auth.e(authListener);
        }
    }

    @Override
    public View o0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            return rootView;
        }

        rootView =  inflater.inflate(R.layout.fragment_dashboard, container, false);
        ButterKnife.bind(this, rootView);

        auth = FirebaseAuth.getInstance();
        hostActivity = (BaseActivity) q();

        setupTabs();
        setupAuthListener();
        setupFab();

        //toolbar set up
        toolbar.setTitle(R.string.business_manager);
        hostActivity.H(toolbar);

        ActionBar actionBar = hostActivity.A();
        if (actionBar != null) {
            actionBar.t(false);
            actionBar.r(false);
            actionBar.s(false);
        }

        r1(true);
        return rootView;
    }

    @Override
    public void r0() {
        super.r0();
        try {
            BaseActivity hostActivity = (BaseActivity)q();
            AppBarLayout appBarLayout = hostActivity.getAppBarLayout();
            appBarLayout.removeView(tabLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTabs() {
        setupViewPager();

        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupAuthListener() {
        authListener = firebaseAuth -> firebaseAuth.d();
    }

    private void setupFab() {
        fab.setOnClickListener(v -> onFabClicked(v));
    }

    private void onFabClicked(View v) {
        try {
            Intent form = null;
            if (viewPager.getCurrentItem() == 0) {
                ModeloDao modeloDao = new ModeloDao(q());
                if (modeloDao.listActive().size() >= 2 && !PremiumStore.isPremium(q())) {
                    form = new Intent(q(), PremiumActivity.class);
                } else {
                    form = new Intent(q(), FormModeloActivity.class);
                }
            } else if (viewPager.getCurrentItem() == 1) {
                SwotDao swotDao = new SwotDao(q());
                if (swotDao.listActive().size() >= 2 && !PremiumStore.isPremium(q())) {
                    form = new Intent(q(), PremiumActivity.class);
                } else {
                    form = new Intent(q(), FormSwotActivity.class);
                }
            }

            if (form != null) {
                z1(form);
            }
        } catch (Exception ex) {
           ex.printStackTrace();
        }
    }

    private void setupViewPager() {
        pagerAdapter = new TabPagerAdapter(hostActivity, w());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean y0(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.chave_premium) {
            AlertDialog.Builder builder = new AlertDialog.Builder(q());
            LayoutInflater inflater = q().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_premium, null);
            final EditText keyField = (EditText) dialogView.findViewById(R.id.editChave);

            builder.o(dialogView);
            builder.j(R.string.concluido, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    MainActivity main = (MainActivity) q();
                    String senha = keyField.getText().toString();
                    if (senha.toUpperCase().equals("PREMIUM_KEY_PLACEHOLDER")) {
                        SharedPreferences prefs = q().getSharedPreferences("ModeloCanvasActivity", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("premium", true);
                        editor.commit();
                        main.showToast(q(), R.string.chave_liberada);
                        F0();
                    } else {
                        main.showToast(q(), R.string.chave_erro);
                    }
                }
            });
            builder.h(R.string.cancelar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.p();
            return true;
        } else if (id == R.id.action_more_apps) {
            Uri uri = Uri.parse("market://search?q=pub:\"Example Publisher\"");
            Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, uri);
            z1(moreAppsIntent);
            return true;
        } else if (id == R.id.action_share) {
            PackageManager pm = q().getPackageManager();
            try {
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("text/plain");
                String text = Q(R.string.model_canvas_desc) + ". https://play.google.com/store/apps/details?id=" + q().getPackageName();

                pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                waIntent.setPackage("com.whatsapp");
                waIntent.putExtra(Intent.EXTRA_TEXT, text);
                z1(Intent.createChooser(waIntent, "Indicar amigo"));
            } catch (PackageManager.NameNotFoundException e) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, Q(R.string.model_canvas_desc) + ". https://play.google.com/store/apps/details?id=" + q().getPackageName());
                share.setType("text/plain");
                z1(Intent.createChooser(share, "Indicar amigo"));
            }
        }

        if (item.getItemId() == R.id.theme) {
            FragmentActivity context = q();
            if (context != null) {
                new ThemeDialog(context).show();
            }
        }

        return super.y0(item);
    }
}
