/*
 * Fills a ListView with SwotItem rows, each holding an EditText and a TextView with the same
 * content; the editable flag shows one and hides the other. Rows are reused through an
 * ItemViewHolder kept in the view's tag. Edited text is written back to the item when the EditText
 * loses focus, using the EditText's view id to find the item's position.
 */
package com.welmetia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.welmetia.modelcanvas.R;

import app.model.SwotItem;

import java.util.List;

public class SwotItemAdapter extends BaseAdapter {

    private Context context;
    private List<SwotItem> items;
    /**
     * Overwritten on every getView call, so it is only meaningful inside that call.
     */
    private ItemViewHolder holder;
    /**
     * Fixed at construction; both row modes read it on every bind.
     */
    private boolean editable;

    public SwotItemAdapter(Context context, List<SwotItem> items, boolean editable){
        this.context = context;
        this.items = items;
        this.editable = editable;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemview, ViewGroup parent){
        // A reused row carries the holder stored in its tag when it was first inflated.
        if(itemview!=null){
            holder = (ItemViewHolder) itemview.getTag();
        }else{
            holder = new ItemViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            itemview = inflater.inflate(R.layout.swot_itens_list_item, null);

            holder.contentEdit= itemview.findViewById(R.id.editConteudo);
            holder.contentText = itemview.findViewById(R.id.conteudo);

            itemview.setTag(holder);
        }

        // Both views get the same text, so either mode shows current content.
        holder.contentEdit.setText(items.get(position).getContent(context));
        holder.contentText.setText(items.get(position).getContent(context));
        // The view id holds the list position so the focus listener can find its item
        holder.contentEdit.setId(position);

        // The position is read from the view id when focus leaves, not captured here. Example: a
        // row rebound from position 0 to 5 gets id 5, so leaving its field writes to items.get(5).
        holder.contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(!hasFocus){
                    final int position = v.getId();
                    final EditText caption = (EditText) v;
                    // Text is saved only on focus loss; text typed into a field that still has
                    // focus is not yet in the item.
                    items.get(position).setConteudo(caption.getText().toString());

                }
            }
        });

        if(editable){
            holder.contentText.setVisibility(View.GONE);
            holder.contentEdit.setVisibility(View.VISIBLE);
        }else{
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentEdit.setVisibility(View.GONE);
        }

        return itemview;
    }

    class ItemViewHolder{
        EditText contentEdit;
        TextView contentText;
    }
}
