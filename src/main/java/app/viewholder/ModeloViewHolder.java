/*
 * Looks up a model card's views once, when the row view is created, so code that binds the row can
 * reach them through the getters without searching the row again.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welmetia.modelcanvas.R;

public class ModeloViewHolder extends RecyclerView.ViewHolder {

    /*****************************************************************************************/
    /***
     * Propriedades gerais e relacionadas a lista, com seus respectivos gets
     */

    private ImageView logo;
    private TextView name, description, editButton, detailButton;
    private CardView cardView;

    /**
     * Each lookup returns null when the row's layout has no view with that id, and the matching
     * getter then returns null too. Only the edit and detail button ids are specific to models;
     * the other ids match SwotViewHolder's.
     */
    public ModeloViewHolder(View itemView) {
        super(itemView);

        logo = itemView.findViewById(R.id.logo);
        name = itemView.findViewById(R.id.nome);
        description = itemView.findViewById(R.id.descricao);
        editButton = itemView.findViewById(R.id.editarModelo);
        detailButton = itemView.findViewById(R.id.detalharModelo);

        cardView = itemView.findViewById(R.id.cv);

    }

    public CardView getCardView() {
        return cardView;
    }

    public TextView getDescription() {
        return description;
    }

    public TextView getDetailButton() {
        return detailButton;
    }

    public TextView getEditButton() {
        return editButton;
    }

    public ImageView getLogo() {
        return logo;
    }

    public TextView getName() {
        return name;
    }
}
