package com.welmetia.modelcanvas.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.welmetia.modelcanvas.R;
import com.welmetia.modelcanvas.fragments.DashboardFragment;
import com.welmetia.modelcanvas.fragments.ProfileFragment;
import com.welmetia.util.CurrentUserHolder;

import app.callback.AuthListener;
import app.prefs.AppPreferences;

/**
 * Hosts the dashboard and the profile. Both fragments stay added and the bottom navigation shows
 * one and hides the other, so the dashboard keeps its pages and the profile keeps receiving auth
 * changes.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG_DASHBOARD = "dashboard";
    private static final String TAG_PROFILE = "profile";

    private Fragment dashboardFragment;
    private Fragment profileFragment;
    private AuthListener userListener;
    private FirebaseAuth.AuthStateListener authStateListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            dashboardFragment = DashboardFragment.newInstance();
            profileFragment = new ProfileFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.container, dashboardFragment, TAG_DASHBOARD)
                    .add(R.id.container, profileFragment, TAG_PROFILE)
                    .hide(profileFragment)
                    .commit();
        } else {
            dashboardFragment = fragmentManager.findFragmentByTag(TAG_DASHBOARD);
            profileFragment = fragmentManager.findFragmentByTag(TAG_PROFILE);
        }

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnItemSelectedListener(item -> {
            boolean profile = item.getItemId() == R.id.navigation_profile;
            getSupportFragmentManager().beginTransaction()
                    .hide(profile ? dashboardFragment : profileFragment)
                    .show(profile ? profileFragment : dashboardFragment)
                    .commit();
            return true;
        });

        authStateListener = firebaseAuth -> {
            FirebaseUser user = firebaseAuth.getCurrentUser();
            CurrentUserHolder.setCurrentUser(user);
            userListener.onAuthChanged(user);
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        FirebaseAuth.getInstance().addAuthStateListener(authStateListener);
    }

    @Override
    protected void onStop() {
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public void setUserListener(AuthListener listener) {
        userListener = listener;
    }

    public void startGoogleSignIn() {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(null, null));
    }

    public void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.sair);
        builder.setMessage(R.string.logout_message);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                FirebaseAuth.getInstance().signOut();
                AppPreferences.getInstance().setLogged(MainActivity.this, false);
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }
}
