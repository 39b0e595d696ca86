/*
 * Shows the dashboard for one canvas model. It has nine cards, one per post type 1 to 9, and each
 * card shows how many active posts of that type the model has; tapping a card opens the post list
 * for that type. The model id comes from the "modelo" extra in onCreate and is kept as shared
 * state. That id is forwarded to the list, panel and edit screens and is used for the delete.
 * Counts are queried in onCreate and again in every onResume, so they reflect changes made in
 * screens opened from here. The same ads-or-premium test hides the native ad in onCreate and picks
 * the back behaviour in onBackPressed.
 */
package com.welmetia.modelcanvas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welmetia.modelcanvas.R;
import com.welmetia.util.AdGate;
import com.welmetia.util.PremiumStore;

import app.dao.ModeloDao;
import app.dao.PostDao;

import app.ads.support.helper.NativeAdHelper;

public class ModeloCanvasActivity extends BaseActivity {

    /**
     * Read from the "modelo" extra; it stays null when the activity starts without extras, and
     * that null is then passed to every count query and outgoing intent.
     */
    private String modelId;
    /**
     * Used only as the action bar title.
     */
    private String modelName;
    /**
     * Both DAOs are built in onCreate before the first refreshPostCounts call, which needs
     * postDatabase.
     */
    private PostDao postDatabase;
    private ModeloDao modelDatabase;

    @Override
    protected int getLayoutId() {
        return R.layout.modelocanvas;
    }

    /**
     * Fills the nine count views so that view posts N shows countActiveByTipo(N, modelId); for
     * example posts3 gets the count for tipo 3. Appending "" turns each number into a String, so
     * the CharSequence overload of setText is chosen rather than the int overload that reads its
     * argument as a resource id.
     */
    public void refreshPostCounts() {
        TextView p1 = findViewById(R.id.posts1);
        TextView p2 = findViewById(R.id.posts2);
        TextView p3 = findViewById(R.id.posts3);
        TextView p4 = findViewById(R.id.posts4);
        TextView p5 = findViewById(R.id.posts5);
        TextView p6 = findViewById(R.id.posts6);
        TextView p7 = findViewById(R.id.posts7);
        TextView p8 = findViewById(R.id.posts8);
        TextView p9 = findViewById(R.id.posts9);

        // One open before the nine queries and one close after them, so all counts run on the same
        // opened connection.
        this.postDatabase.open();
        p1.setText(postDatabase.countActiveByTipo(1L, this.modelId) + "");
        p2.setText(postDatabase.countActiveByTipo(2L, this.modelId) + "");
        p3.setText(postDatabase.countActiveByTipo(3L, this.modelId) + "");
        p4.setText(postDatabase.countActiveByTipo(4L, this.modelId) + "");
        p5.setText(postDatabase.countActiveByTipo(5L, this.modelId) + "");
        p6.setText(postDatabase.countActiveByTipo(6L, this.modelId) + "");
        p7.setText(postDatabase.countActiveByTipo(7L, this.modelId) + "");
        p8.setText(postDatabase.countActiveByTipo(8L, this.modelId) + "");
        p9.setText(postDatabase.countActiveByTipo(9L, this.modelId) + "");
        this.postDatabase.close();
    }

    /**
     * Asks for confirmation before acting on the given id. Yes calls deactivateById, shows a toast
     * and finishes this screen, returning to the one below it. No has an empty handler, so the
     * dialog just closes and nothing changes.
     */
    public void confirmDeleteModel(final String id) {
        androidx.appcompat.app.AlertDialog.Builder alertDeleteDialog = new androidx.appcompat.app.AlertDialog.Builder(this);

        alertDeleteDialog.setMessage(R.string.alert_delete_model);

        alertDeleteDialog.setPositiveButton(R.string.yes, ( dialog,  which)-> {
            modelDatabase.deactivateById(id);
            Toast.makeText(ModeloCanvasActivity.this, R.string.model_excluded, Toast.LENGTH_LONG).show();
            ModeloCanvasActivity.this.finish();
        }
        );
        alertDeleteDialog.setNegativeButton(R.string.no, ( dialog,  which) -> {
        }
        );

        alertDeleteDialog.show();
    }

    /**
     * The panel receives the id under "modelo_id", which is a different key from the "modelo" key
     * used when opening the post lists.
     */
    public void openPainel() {
        Intent panelIntent = new Intent(this, PainelCanvasActivity.class);
        panelIntent.putExtra("modelo_id", this.modelId);
        startActivity(panelIntent);
    }

    @Override
    public void onBackPressed() {
        // The superclass handling runs first; the branch below then runs in both cases.
        super.onBackPressed();
        // This condition matches the one in onCreate that hides the native ad. Only when ads are
        // shown does control go to the interstitial leave step l() instead of finish.
        if (!AdGate.shouldShowAds(this) || PremiumStore.isPremium(this)) {
            finish();
        } else {
            l();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        this.postDatabase = new PostDao(this);
        this.modelDatabase = new ModeloDao(this);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            this.modelId = extras.getString("modelo");
            this.modelName = extras.getString("nome");

            // The title is set only when extras exist; otherwise the action bar keeps whatever
            // title it already had.
            getSupportActionBar().setTitle(this.modelName);
        }

        // Runs the first count query as soon as modelId is known.
        this.refreshPostCounts();

        // Hides the native ad container when ads are disabled or the user is premium.
        if (!AdGate.shouldShowAds(this) || PremiumStore.isPremium(this)) {
            findViewById(R.id.adViewNative).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.dash1)).setOnClickListener((View v) -> {
            // Each of the nine dash listeners builds the same intent and differs only in the int
            // "tipo" value; dash N matches counter posts N and tipo N.
            Intent it = null;
            it = new Intent(ModeloCanvasActivity.this, ListaPostsActivity.class);
            it.putExtra("tipo", 1);
            it.putExtra("modelo", ModeloCanvasActivity.this.modelId);
            ModeloCanvasActivity.this.startActivity(it);
        }
        );
        ((TextView) findViewById(R.id.dash2)).setOnClickListener((View v) -> {
            Intent it = null;
            it = new Intent(ModeloCanvasActivity.this, ListaPostsActivity.class);
            it.putExtra("tipo", 2);
            it.putExtra("modelo", ModeloCanvasActivity.this.modelId);
            ModeloCanvasActivity.this.startActivity(it);
        }
        );
        ((TextView) findViewById(R.id.dash3)).setOnClickListener((View v) -> {
            Intent it = null;
            it = new Intent(ModeloCanvasActivity.this, ListaPostsActivity.class);
            it.putExtra("tipo", 3);
            it.putExtra("modelo", ModeloCanvasActivity.this.modelId);
            ModeloCanvasActivity.this.startActivity(it);
        }
        );
        ((TextView) findViewById(R.id.dash4)).setOnClickListener((View v) -> {
            Intent it = null;
            it = new Intent(ModeloCanvasActivity.this, ListaPostsActivity.class);
            it.putExtra("tipo", 4);
            it.putExtra("modelo", ModeloCanvasActivity.this.modelId);
            ModeloCanvasActivity.this.startActivity(it);
        }
        );

        ((TextView) findViewById(R.id.dash5)).setOnClickListener((View v) -> {
            Intent it = null;
            it = new Intent(ModeloCanvasActivity.this, ListaPostsActivity.class);
            it.putExtra("tipo", 5);
            it.putExtra("modelo", ModeloCanvasActivity.this.modelId);
            ModeloCanvasActivity.this.startActivity(it);
        }
        );

        ((TextView) findViewById(R.id.dash6)).setOnClickListener((View v) -> {
            Intent it = null;
            it = new Intent(ModeloCanvasActivity.this, ListaPostsActivity.class);
            it.putExtra("tipo", 6);
            it.putExtra("modelo", ModeloCanvasActivity.this.modelId);
            ModeloCanvasActivity.this.startActivity(it);
        }
        );

        ((TextView) findViewById(R.id.dash7)).setOnClickListener((View v) -> {
            Intent it = null;
            it = new Intent(ModeloCanvasActivity.this, ListaPostsActivity.class);
            it.putExtra("tipo", 7);
            it.putExtra("modelo", ModeloCanvasActivity.this.modelId);
            ModeloCanvasActivity.this.startActivity(it);
        }
        );

        ((TextView) findViewById(R.id.dash8)).setOnClickListener((View v) -> {
            Intent it = null;
            it = new Intent(ModeloCanvasActivity.this, ListaPostsActivity.class);
            it.putExtra("tipo", 8);
            it.putExtra("modelo", ModeloCanvasActivity.this.modelId);
            ModeloCanvasActivity.this.startActivity(it);
        }
        );

        ((TextView) findViewById(R.id.dash9)).setOnClickListener((View v) -> {
            Intent it = null;
            it = new Intent(ModeloCanvasActivity.this, ListaPostsActivity.class);
            it.putExtra("tipo", 9);
            it.putExtra("modelo", ModeloCanvasActivity.this.modelId);
            ModeloCanvasActivity.this.startActivity(it);
        }
        );
        ((FloatingActionButton) findViewById(R.id.fab)).setOnClickListener((View v) -> {
            // The floating button is the only entry point to the panel screen from this dashboard.
            ModeloCanvasActivity.this.openPainel();
        }
        );
        // The native ad is requested here whether or not the view was hidden above.
        UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) findViewById(R.id.adViewNative);
        CardView contentAdCard = findViewById(R.id.contentAd);
        NativeAdHelper.NativeAdLoader.loadNativeAd(nativeAdView, true, contentAdCard);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent editIntent;
        // Selection routes by item id. Every case, including ones handled here, still returns the
        // superclass result.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Sends the up arrow through onBackPressed, so it gets the same ads-or-finish
                // choice as the hardware back key.
                this.onBackPressed();
                break;
            case R.id.menu_alterar:
                // The edit form receives the model id under the same "modelo_id" key as the panel
                // screen.
                editIntent = new Intent(this, FormModeloActivity.class);
                editIntent.putExtra("modelo_id", this.modelId);
                startActivity(editIntent);
                break;
            case R.id.menu_delete:
                this.confirmDeleteModel(this.modelId);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first start the counts are computed twice, once in onCreate and once here. After
        // returning from a list or form, this call shows the updated numbers.
        refreshPostCounts();
    }

    @Override
    protected void onStop() {
        // Adds nothing beyond the superclass behaviour.
        super.onStop();
    }

}
