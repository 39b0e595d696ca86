/*
 * Binds ProfileFragment's view fields to views found in a source layout and sends clicks on the
 * sign-in view to its onLogin method. unbind later clears those same fields and the click
 * listener, so it must follow construction and may run only once.
 */
package com.welmetia.modelcanvas.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetia.modelcanvas.R;

public class ProfileFragment_ViewBinding implements Unbinder {
    private ProfileFragment target;

    /**
     * Held here so unbind can still detach the click listener after target.signIn has been set to
     * null.
     */
    private View signInView;

    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails if the id is absent or the view has another type, and the quoted text
        // names the field in that error.
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        target.signIn = Utils.findRequiredViewAsType(source, R.id.sign_in, "field 'signIn'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
        // Same id as the signIn field, looked up again as the click source.
        view = Utils.findRequiredView(source, R.id.sign_in, "method 'onLogin'");
        signInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogin();
            }
        });
    }

    @Override
    public void unbind() {
        ProfileFragment target = this.target;
        // After the first unbind target is null, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;
        target.avatar = null;
        target.signIn = null;
        target.name = null;
        target.email = null;

        signInView.setOnClickListener(null);
        signInView = null;
    }
}
