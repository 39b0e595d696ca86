/*
 * Profile tab: a header with avatar, name and email, plus a menu list whose entries depend on
 * whether a user is signed in. onCreateView registers the fragment with MainActivity as its user
 * listener, starts in the signed-out look, and switches to the user held in CurrentUserHolder if
 * there is one. MainActivity later calls onAuthChanged, which redraws the header and rebuilds the
 * list; list taps come back through onItemSelected.
 */
package com.welmetia.modelcanvas.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welmetia.adapters.ProfileListAdapter;
import com.welmetia.modelcanvas.R;
import com.welmetia.modelcanvas.activities.AjudaActivity;
import com.welmetia.modelcanvas.activities.ContatoActivity;
import com.welmetia.modelcanvas.activities.MainActivity;
import com.welmetia.modelcanvas.activities.PremiumActivity;
import com.welmetia.util.CircleTransform;
import com.welmetia.util.CurrentUserHolder;

import app.callback.AuthListener;
import app.callback.MenuItemListener;
import app.model.MenuEntry;
import app.shared.base.analytics.events.tracking.EventLogger;

public class ProfileFragment extends Fragment implements AuthListener, MenuItemListener {

    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.email)
    TextView email;

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.sign_in)
    TextView signIn;


    private ProfileListAdapter profileAdapter;
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        // The host must be MainActivity, or the cast throws.
        activity = (MainActivity) getActivity();

        activity.setUserListener(this);


        // Resetting to the signed-out look first keeps the header correct whether or not
        // loadCurrentUser finds a user.
        showSignedOut();

        loadCurrentUser();

        setupList();


        return view;
    }

    private void loadCurrentUser() {
        if (CurrentUserHolder.getCurrentUser() != null) {
            showUser(CurrentUserHolder.getCurrentUser());
        }
    }

    private void setupList() {
        // Builds a new adapter on each call and passes whether a user is signed in, so the entries
        // match the current state; onAuthChanged relies on this to swap entries.
        profileAdapter = new ProfileListAdapter(activity, MenuEntry.getItems(activity, CurrentUserHolder.getCurrentUser() != null));
        profileAdapter.setListener(this);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(profileAdapter);
    }

    private void showUser(FirebaseUser user) {
        // The login event is logged every time the header shows a user, including each
        // onCreateView while signed in, not only on a fresh sign-in.
        EventLogger.logEvent("LOGIN_USUARIO");

        signIn.setVisibility(View.GONE);
        email.setVisibility(View.VISIBLE);
        name.setVisibility(View.VISIBLE);

        email.setText(user.getEmail());
        name.setText(user.getDisplayName());

        // Picasso loads the photo at 100 by 100 pixels, center-cropped and cut to a circle, and
        // shows a resource placeholder while it loads.
        RequestCreator request = Picasso.get().load(user.getPhotoUrl());
        request.resize(100, 100);
        request.placeholder(2131165393);
        request.centerCrop();
        request.transform(new CircleTransform());
        request.into(avatar);
    }

    private void showSignedOut() {
        avatar.setImageDrawable(null);

        signIn.setVisibility(View.VISIBLE);
        email.setVisibility(View.GONE);
        name.setVisibility(View.GONE);
    }

    /**
     * Butterknife wires this to clicks on the sign_in view; MainActivity then starts the sign-in.
     */
    @OnClick(R.id.sign_in)
    public void onLogin() {
        activity.startGoogleSignIn();
    }

    @Override
    public void onAuthChanged(FirebaseUser user) {
        if (user == null) {
            showSignedOut();
        } else {
            showUser(user);
        }

        setupList();
    }

    @Override
    public void onItemSelected(MenuEntry entry) {
        // Entry ids not listed here are ignored.
        switch (entry.getId()) {
            case "logout":
                activity.showLogoutDialog();
                break;
            case "premium":
                startActivity(new Intent(activity, PremiumActivity.class));
                break;
            case "help":
                activity.startActivity(new Intent(activity, AjudaActivity.class));
                break;
            case "contact":
                activity.startActivity(new Intent(activity, ContatoActivity.class));
                break;
            case "feedback":
                activity.openFeedbackPage();
                break;
        }
    }
}
