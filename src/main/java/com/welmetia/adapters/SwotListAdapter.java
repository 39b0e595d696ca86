package com.welmetia.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.welmetia.modelcanvas.R;
import com.welmetia.modelcanvas.activities.FormSwotActivity;
import com.welmetia.modelcanvas.activities.SwotActivity;
import com.welmetia.util.AdGate;
import com.welmetia.util.PremiumStore;
import com.welmetia.util.StoragePaths;

import app.ads.support.helper.NativeAdHelper;
import app.model.SwotCard;
import app.viewholder.AdViewHolder;
import app.viewholder.SwotViewHolder;

import java.io.File;
import java.util.List;

/**
 * Mirrors ModelListAdapter for SwotCard entries: setItems refills the list and may insert an ad
 * entry at index 1. getItemViewType maps entries to 1 (card) or 2 (ad), onCreateViewHolder picks
 * the layout, and onBindViewHolder branches on the holder's class. Card taps open the SWOT form or
 * SWOT screen with the entry's id under "swot_id".
 */
public class SwotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * setItems clears and refills this same list object, so the constructor's list must support
     * clear, addAll and add.
     */
    private List<SwotCard> items;
    private LayoutInflater inflater;

    public SwotListAdapter(Activity activity, List<SwotCard> items) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // getItemViewType only returns 1 or 2; every value other than 1 gets the ad layout.
        if(viewType == 1){
            return new SwotViewHolder(inflater.inflate(R.layout.swot_lista_linha, parent, false));
        }else{
            return new AdViewHolder(inflater.inflate(R.layout.footer_ad, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // For the ad row this is the placeholder entry and nothing from it is used.
        SwotCard item = items.get(position);

        if(holder instanceof AdViewHolder){
            final AdViewHolder adViewHolder = (AdViewHolder) holder;
            NativeAdHelper.NativeAdLoader.loadNativeAd(adViewHolder.itemView.findViewById(R.id.adViewNative), true, adViewHolder.itemView.findViewById(R.id.contentAd));

        }else if(holder instanceof SwotViewHolder) {

            final SwotViewHolder swotViewHolder = (SwotViewHolder) holder;

            File imgFile = new File(StoragePaths.logosDir + File.separator + item.getLogo());
            // The logo is loaded and shown only when the row layout has a logo view.
            if(swotViewHolder.getLogo()!=null){
                RequestCreator requestCreator = Picasso.get().load(imgFile);
                // NO_CACHE makes Picasso skip the memory cache, so a logo file rewritten under the
                // same name is read again.
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                requestCreator.into(swotViewHolder.getLogo());
            }

            // The logo view is only ever made visible here; nothing in this method hides it.
            if(item.getLogo()!=null && swotViewHolder.getLogo()!=null)swotViewHolder.getLogo().setVisibility(View.VISIBLE);
            // Unlike the description, the name view has no null check, so every SWOT row layout
            // must contain one.
            swotViewHolder.getName().setText(item.getTitle(activity));
            if(swotViewHolder.getDescription()!=null)swotViewHolder.getDescription().setText(item.getDescription(activity));

            // Each bind replaces the listeners, so a recycled holder opens the card it currently
            // shows.
            swotViewHolder.getEditButton().setOnClickListener(v -> {
                openForm(item, v);
            });

            swotViewHolder.getDetailButton().setOnClickListener(v -> {
                openSwot(item, v);
            });

            // A tap on the card and a tap on the detail button start the same screen with the same
            // extras.
            swotViewHolder.getCardView().setOnClickListener(v -> {
                openSwotCopy(item, v);
            });
        }
    }

    private void openForm(SwotCard swot, View v){
        Intent i = new Intent(activity, FormSwotActivity.class);
        // The form and the SWOT screen both read the id under "swot_id".
        i.putExtra("swot_id", swot.getId());
        activity.startActivity(i);
    }

    private void openSwot(SwotCard swot, View v){
        Intent i = new Intent(activity, SwotActivity.class);
        i.putExtra("swot_id", swot.getId());
        i.putExtra("nome", swot.getTitle(activity));
        activity.startActivity(i);
    }

    private void openSwotCopy(SwotCard swot, View v){
        Intent i = new Intent(activity, SwotActivity.class);
        i.putExtra("swot_id", swot.getId());
        i.putExtra("nome", swot.getTitle(activity));
        activity.startActivity(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift once the ad entry is inserted at index 1.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: after setItems with ads shown, [A, ad, B] gives types 1, 2, 1.
        int type = items.get(position).getViewType();
        if(type==SwotCard.AD_TYPE) return 2 ;
        return 1;
    }

    /**
     * The adapter is not notified here, so the caller must notify it afterwards. Example: [A, B]
     * becomes [A, ad, B]; an empty input stays empty.
     */
    public void setItems(List<SwotCard> itens){
        this.items.clear();
        this.items.addAll(itens);
        // Non-premium users get a native ad placed after the first entry
        if(this.items.size()>0 && AdGate.shouldShowAds(activity) && !PremiumStore.isPremium(activity)) this.items.add(1, new SwotCard(SwotCard.AD_TYPE));
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return items!=null?items.size():0;
    }
}
