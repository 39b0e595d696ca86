/*
 * Shows CanvasItem entries as cards in a RecyclerView, with room for one native ad row. setItems
 * refills the list and may insert an ad entry at index 1. getItemViewType then turns each entry
 * into 1 (card) or 2 (ad), onCreateViewHolder picks the layout from that number, and
 * onBindViewHolder branches on the holder's class. Taps on a card open the form or canvas screen
 * for that entry's id.
 */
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
import com.welmetia.modelcanvas.activities.FormModeloActivity;
import com.welmetia.modelcanvas.activities.ModeloCanvasActivity;
import com.welmetia.util.AdGate;
import com.welmetia.util.PremiumStore;
import com.welmetia.util.StoragePaths;

import app.ads.support.helper.NativeAdHelper;
import app.model.CanvasItem;
import app.viewholder.AdViewHolder;
import app.viewholder.ModeloViewHolder;

import java.io.File;
import java.util.List;

public class ModelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * setItems clears and refills this same list object, so the list given to the constructor must
     * support clear, addAll and add.
     */
    private List<CanvasItem> models;
    private LayoutInflater inflater;

    public ModelListAdapter(Activity activity, List<CanvasItem> models) {
        this.activity = activity;
        this.models = models;
        this.inflater = LayoutInflater.from(activity);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // getItemViewType only returns 1 or 2; every value other than 1 gets the ad layout.
        if(viewType == 1){
            return new ModeloViewHolder(inflater.inflate(R.layout.modelos_lista_linha, parent, false));
        }else{
            return new AdViewHolder(inflater.inflate(R.layout.footer_ad, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Read before the type check; for the ad row this is the placeholder entry and nothing
        // from it is used.
        CanvasItem model = models.get(position);

        if(holder instanceof AdViewHolder){
            final AdViewHolder adViewHolder = (AdViewHolder) holder;
            NativeAdHelper.NativeAdLoader.loadNativeAd(adViewHolder.itemView.findViewById(R.id.adViewNative), true, adViewHolder.itemView.findViewById(R.id.contentAd));

        }else if (holder instanceof ModeloViewHolder) {

            final ModeloViewHolder modelosHolder = (ModeloViewHolder) holder;

            // Path is logosDir, the separator, then the logo name, e.g. logosDir + "/" + "a.png".
            File imgFile = new File(StoragePaths.logosDir + File.separator + model.getLogo());

            RequestCreator requestCreator = Picasso.get().load(imgFile);
            // NO_CACHE makes Picasso skip the memory cache for both lookup and storage, so a logo
            // file rewritten under the same name is read again on the next bind.
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.into(modelosHolder.getLogo());

            // The logo view is only ever made visible here, when the entry names a logo; nothing
            // in this method hides it.
            if(model.getLogo()!=null)modelosHolder.getLogo().setVisibility(View.VISIBLE);
            // The null checks let row layouts without a name or description view use this holder.
            if (modelosHolder.getName() != null) modelosHolder.getName().setText(model.getTitle(activity));
            if (modelosHolder.getDescription() != null) modelosHolder.getDescription().setText(model.getDescription(activity));

            // Each bind replaces the listeners, so a recycled holder opens the entry it currently
            // shows, not the one it showed before.
            modelosHolder.getEditButton().setOnClickListener(view -> {
                openModelForm(model, view);
            });
            modelosHolder.getDetailButton().setOnClickListener(view -> {
                openModelCanvas(model, view);
            });
            // A tap on the card and a tap on the detail button start the same screen with the same
            // extras.
            modelosHolder.getCardView().setOnClickListener(view -> {
                openModelCanvasCopy(model, view);
            });

        }
    }

    private void openModelForm(CanvasItem model, View v){
        Intent form = new Intent(activity, FormModeloActivity.class);
        // The form screen reads the id under "modelo_id", while the canvas screen below uses
        // "modelo".
        form.putExtra("modelo_id", model.getId());
        activity.startActivity(form);
    }

    private void openModelCanvas(CanvasItem model, View v){
        Intent detalhes = new Intent(activity, ModeloCanvasActivity.class);
        detalhes.putExtra("modelo", model.getId());
        detalhes.putExtra("nome", model.getTitle(activity));
        activity.startActivity(detalhes);
    }

    private void openModelCanvasCopy(CanvasItem model, View v){
        Intent detalhes = new Intent(activity, ModeloCanvasActivity.class);
        detalhes.putExtra("modelo", model.getId());
        detalhes.putExtra("nome", model.getTitle(activity));
        activity.startActivity(detalhes);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift once the ad entry is inserted at index 1.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: after setItems with ads shown, entries [A, ad, B] give types 1, 2, 1.
        int type = models.get(position).getViewType();
        if(type==CanvasItem.AD_TYPE) return 2 ;
        return 1;
    }

    /**
     * The adapter is not notified here, so the caller must notify it afterwards for the list to
     * redraw. Example: input [A, B] becomes [A, ad, B]; an empty input stays empty with no ad.
     */
    public void setItems(List<CanvasItem> models){
        this.models.clear();
        this.models.addAll(models);
        // Non-premium users get a native ad placed after the first entry
        if(this.models.size()>0 && AdGate.shouldShowAds(activity) && !PremiumStore.isPremium(activity)) this.models.add(1, new CanvasItem(CanvasItem.AD_TYPE));
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return models!=null?models.size():0;
    }
}
