/*
 * Lists the posts of one type within one model and opens the post form to add or edit one. The
 * type and model come from the "tipo" and "modelo" extras. On each onResume, loadPosts fetches the
 * matching posts from PostDao in the background and then either fills the ListView or shows the
 * empty-state image. Tapping a row passes its post id to FormPostActivity and closes this list.
 * The empty image and the floating button open the form with no id, to create a post.
 */
package com.welmetia.modelcanvas.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welmetia.adapters.PostListAdapter;
import com.welmetia.modelcanvas.R;
import com.welmetia.util.AdGate;
import com.welmetia.util.CanvasText;
import com.welmetia.util.PremiumStore;

import app.ads.support.helper.NativeAdHelper;
import app.dao.PostDao;
import app.model.PostItem;

import java.util.List;

public class ListaPostsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Filled by loadPosts and indexed by openPost with the tapped row's position.
     */
    private List<PostItem> posts;
    private int postType;
    private String modelId;
    private ImageView emptyImage;
    private PostDao postRepository;

    /**
     * The form reads the model under "modelo_id", while this screen receives it as "modelo";
     * without a "post_id" the form creates a new post.
     */
    private void onAddPostClick(View v) {
        Intent intent = new Intent(this, FormPostActivity.class);
        intent.putExtra("tipo", postType);
        intent.putExtra("modelo_id", modelId);
        startActivity(intent);
    }

    /**
     * Same request as onAddPostClick, so both entry points open an empty form.
     */
    private void onFabClick(View v) {
        Intent intent = new Intent(this, FormPostActivity.class);
        intent.putExtra("tipo", postType);
        intent.putExtra("modelo_id", modelId);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listarposts;
    }

    protected void loadPosts(final int postType, final String modelId) {
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                // Runs off the main thread and assigns the shared posts field, which onPostExecute
                // then reads on the main thread.
                posts = postRepository.listByTipoModelo(postType, modelId);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A null or empty result shows the image instead of the list.
                if(posts != null && !posts.isEmpty()) {
                    emptyImage.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // A new adapter is built on every load, so a post added through the form
                    // appears when onResume reloads the list.
                    PostListAdapter adapter = new PostListAdapter(ListaPostsActivity.this, posts);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(ListaPostsActivity.this);
                } else {
                    emptyImage.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    protected void openPost(int position) {
        // Positions map straight onto posts: there is no header, and the ad footer comes after the
        // last row and cannot be selected.
        PostItem post = posts.get(position);
        Intent intent = new Intent(this, FormPostActivity.class);
        intent.putExtra("post_id", post.getId());
        intent.putExtra("tipo", postType);
        intent.putExtra("modelo_id", modelId);
        startActivity(intent);
        // The list closes itself here; the post form starts a new list after a delete.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyImage = findViewById(R.id.imageTutorial);
        listView = findViewById(R.id.listview);
        CanvasText canvasTutorials = new CanvasText(this);
        postRepository = new PostDao(this);
        Bundle params = getIntent().getExtras();
		// Without extras the type stays 0 and the model stays null, and the title and the query
		// use those values.
		if (params != null) {
	      postType = params.getInt("tipo");
		  modelId = params.getString("modelo");
		}
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(canvasTutorials.getBlockTitle(postType));

        emptyImage.setOnClickListener(v -> onAddPostClick(v));
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(v -> onFabClick(v));

        // Ads are shown only when allowed and the user is not premium. The footer is added here,
        // before the adapter is set in loadPosts, as older ListView versions require. It is not
        // selectable, so a tap on it never reaches onItemClick, and its views are found in it: it
        // is not in the window until the list lays it out.
        if(AdGate.shouldShowAds(this) && !PremiumStore.isPremium(this)) {
            View footer = getLayoutInflater().inflate(R.layout.footer_ad, null);
            listView.addFooterView(footer, null, false);
            UnifiedNativeAdView nativeAdView = footer.findViewById(R.id.adViewNative);
            CardView cardView = footer.findViewById(R.id.contentAd);
            NativeAdHelper.NativeAdLoader.loadNativeAd(nativeAdView, true, cardView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        openPost(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen; the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, rather than once in onCreate, refreshes the list after returning from a
        // form opened by the button or the empty image.
        loadPosts(postType, modelId);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
