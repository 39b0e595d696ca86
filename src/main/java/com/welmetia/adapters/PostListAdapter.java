/*
 * Fills a ListView with PostItem rows, each showing the post title over a background picked from
 * the post's colour string. No view is reused: every getView call inflates a new row.
 */
package com.welmetia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmetia.modelcanvas.R;

import app.model.PostItem;

import java.util.List;

public class PostListAdapter extends BaseAdapter {

    private Context context;
    private List<PostItem> posts;

    /**
     * Overwritten on each getView call; after a call it holds the post most recently bound.
     */
    PostItem currentPost;

    public PostListAdapter(Context context, List<PostItem> posts){
        this.context = context;
        this.posts = posts;

    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        currentPost = posts.get(position);

        // The passed-in row is ignored and a new one is inflated; with a null parent the root's
        // layout params from XML are not applied.
        row = inflater.inflate(R.layout.posts_lista_linha, null);

        TextView title = row.findViewById(R.id.post);
        title.setText(currentPost.getTitle(context));


        ImageView fundo = row.findViewById(R.id.fundopost);

        int drawable=0;
        // getCor() must not be null, since equals is called on it. Only "amarelo", "verde",
        // "vermelho" and "azul" map to drawables; any other value returns the row with the image
        // the layout gives it.
        if (currentPost.getCor().equals("amarelo")) drawable = R.drawable.fundo_post;
        else if (currentPost.getCor().equals("verde")) drawable = R.drawable.fundo_post_verde;
        else if (currentPost.getCor().equals("vermelho")) drawable = R.drawable.fundo_post_vermelho;
        else if (currentPost.getCor().equals("azul")) drawable = R.drawable.fundo_post_azul;
        else return row;
        fundo.setImageResource(drawable);

        return row;
    }
}
