/*
 * Connects ProfileListAdapter.ViewHolder to its row: the constructor looks up the icon, title and
 * newItem views by id and stores them in the holder's fields, and unbind sets those fields to
 * null.
 */
package com.welmetia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmetia.modelcanvas.R;

public class ProfileListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ProfileListAdapter.ViewHolder holder;

    public ProfileListAdapter$ViewHolder_ViewBinding(ProfileListAdapter.ViewHolder holder, View view) {
        this.holder = holder;
        // findRequiredViewAsType throws if the id is missing or of the wrong type; the quoted
        // field name is used in that error message.
        holder.icon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'icon'", ImageView.class);
        holder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        holder.newItem = Utils.findRequiredViewAsType(view, R.id.newItem, "field 'newItem'", TextView.class);
    }

    @Override
    public void unbind() {
        ProfileListAdapter.ViewHolder holder = this.holder;
        // A second unbind finds the holder already cleared and throws IllegalStateException.
        if (holder != null){
            this.holder = null;
            holder.icon = null;
            holder.title = null;
            holder.newItem = null;
        } else throw new IllegalStateException("Bindings already cleared.");
    }
}
