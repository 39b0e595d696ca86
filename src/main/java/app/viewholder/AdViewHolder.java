package app.viewholder;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welmetia.modelcanvas.R;

/**
 * Holder for ad rows; it exposes no views of its own beyond the item view.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {

    public AdViewHolder(View itemView) {
        super(itemView);

        CardView cardView = itemView.findViewById(R.id.contentAd);

    }
}
