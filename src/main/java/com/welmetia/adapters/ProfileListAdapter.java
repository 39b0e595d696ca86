/*
 * Lists MenuEntry rows in a RecyclerView, each with an icon looked up by drawable name, a title
 * and a "new" marker. The ViewHolder gets its views through ButterKnife and registers one click
 * listener when it is created. That listener reports the entry last bound to the holder, so
 * binding must keep the holder's item current.
 */
package com.welmetia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmetia.modelcanvas.R;

import app.callback.MenuItemListener;
import app.model.MenuEntry;

import java.util.ArrayList;

/**
 * Binds profile menu entries to rows; taps are reported through the listener set by setListener().
 */
public class ProfileListAdapter extends RecyclerView.Adapter<ProfileListAdapter.ViewHolder> {

    private ArrayList<MenuEntry> items;
    private Context context;
    /**
     * May stay null, in which case clicks are ignored; it is read at click time, so it can be set
     * after rows exist.
     */
    private MenuItemListener listener;

    public ProfileListAdapter(Context context, ArrayList<MenuEntry> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public ProfileListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfileListAdapter.ViewHolder holder, int position) {
        final MenuEntry entry = items.get(position);
        // getIdentifier returns 0 when no drawable has that name, so every entry's icon name must
        // name an existing drawable for getDrawable to succeed.
        int imagem = context.getResources().getIdentifier(entry.getIconName(), "drawable",  context.getPackageName());
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, imagem));
        holder.title.setText(entry.getTitle());
        // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not they
        // are new.
        holder.newItem.setVisibility(entry.isNewItem()?View.VISIBLE:View.INVISIBLE);

        // The click listener set in the constructor reads this field, so after recycling it
        // reports the entry now shown.
        holder.item = entry;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(MenuItemListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.newItem)
        TextView newItem;

        MenuEntry item;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through ProfileListAdapter$ViewHolder_ViewBinding, which
            // assigns them directly; that is why they are not private.
            ButterKnife.bind(this, itemView);

            // Registered once per holder rather than per bind; the entry comes from the item field
            // at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(item);
                    }

                }
            });
        }


    }

}
