package com.welmetia.modelcanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.welmetia.modelcanvas.activities.FormModeloActivity;
import com.welmetia.modelcanvas.activities.FormPostActivity;
import com.welmetia.modelcanvas.activities.ListaPostsActivity;
import com.welmetia.modelcanvas.activities.MainActivity;
import com.welmetia.modelcanvas.activities.ModeloCanvasActivity;
import com.welmetia.modelcanvas.activities.PainelCanvasActivity;
import com.welmetia.modelcanvas.activities.PremiumActivity;
import com.welmetia.modelcanvas.fragments.ModelsFragment;
import com.welmetia.util.PremiumStore;
import com.welmetia.util.StoragePaths;

import app.dao.ModeloDao;
import app.dao.PostDao;
import app.model.CanvasItem;
import app.model.PostItem;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Dashboard, canvas list, canvas form, canvas screen, post list and post form (SCOPE jobs 2-7). */
@RunWith(RobolectricTestRunner.class)
public class CanvasScreensTest {

    private Context app;

    @Before
    public void setUp() {
        Host.installProviders();
        FirebaseAuth.getInstance().signOut();
        Host.settle();
        app = RuntimeEnvironment.getApplication();
    }

    /** Job 2: feedback dialog on first start, Canvas|SWOT tabs, profile switch, options menu. */
    @Test
    public void mainShowsFeedbackTabsProfileAndMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.feedback_alert_message),
                ((TextView) feedback.findViewById(android.R.id.message)).getText().toString());
        assertTrue(app.getSharedPreferences("ModeloCanvasActivity", 0).getBoolean("feedback_form", false));
        feedback.dismiss();

        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Canvas", tabs.getTabAt(0).getText().toString());
        assertEquals("SWOT", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());

        menu(main, R.id.action_more_apps);
        assertTrue(next(main).getData().toString().startsWith("market://search"));
        menu(main, R.id.action_share);
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        menu(main, R.id.chave_premium);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.editChave));
        menu(main, R.id.theme);
        assertEquals(2, ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        menu(main, R.id.action_sync);
        assertEquals(main.getString(R.string.precisa_login), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.navigation_profile).performClick();
        Host.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("dashboard").isHidden());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("profile").isHidden());
        assertTrue(main.findViewById(R.id.sign_in).isShown());
    }

    /** Job 3 and the order rule: active models newest first, ad row after the first, buttons and card. */
    @Test
    public void canvasListShowsActiveNewestFirstWithAdAndOpens() {
        String older = seedModel("Older", "2030-01-01 00:00:00", 1);
        String newest = seedModel("Newest", "2031-01-01 00:00:00", 1);
        seedModel("Gone", "2032-01-01 00:00:00", 0);
        RecyclerView list = modelList(start(MainActivity.class, null));
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Newest", name(row(list, 0)));
        assertEquals(R.id.contentAd, row(list, 1).getId());
        assertEquals("Older", name(row(list, 2)));
        assertEquals(app.getString(R.string.exemplo_canvas_nome), name(row(list, 3)));

        Activity main = (Activity) list.getContext();
        row(list, 0).findViewById(R.id.editarModelo).performClick();
        Intent edit = next(main);
        assertEquals(FormModeloActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(newest, edit.getStringExtra("modelo_id"));
        row(list, 2).findViewById(R.id.detalharModelo).performClick();
        assertCanvasIntent(next(main), older, "Older");
        row(list, 2).performClick();
        assertCanvasIntent(next(main), older, "Older");
    }

    /** Job 4: FAB opens the form; name required; camera logo, fields saved; edit and delete. */
    @Test
    public void canvasFormRequiresNameSavesLogoAndDeletes() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.fab).performClick();
        FormModeloActivity form = start(FormModeloActivity.class, next(main));
        menu(form, R.id.action_save);
        assertEquals(form.getString(R.string.fill_inputs), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new ModeloDao(app).listActive().size());

        form.findViewById(R.id.galeria).performClick();
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        form.findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, photo);
        assertEquals(View.VISIBLE, form.findViewById(R.id.previewImageLayout).getVisibility());

        type(form, R.id.editNome, "Cafe");
        type(form, R.id.editDescricao, "Coffee shop");
        type(form, R.id.editPara, "Town");
        type(form, R.id.editPor, "Ana");
        menu(form, R.id.action_save);
        Host.settle();
        assertTrue(form.isFinishing());
        CanvasItem saved = new ModeloDao(app).findByNome("Cafe");
        assertEquals("Coffee shop|Town|Ana|1", saved.getDescricao() + "|" + saved.getPara() + "|" + saved.getPor() + "|" + saved.getActive());
        assertTrue(new File(StoragePaths.logosDir, saved.getLogo()).isFile());

        FormModeloActivity edit = start(FormModeloActivity.class,
                new Intent(app, FormModeloActivity.class).putExtra("modelo_id", saved.getId()));
        assertEquals("Town", ((EditText) edit.findViewById(R.id.editPara)).getText().toString());
        type(edit, R.id.editNome, "Cafe 2");
        menu(edit, R.id.action_save);
        CanvasItem edited = new ModeloDao(app).findById(saved.getId());
        assertEquals("Cafe 2|" + saved.getLogo(), edited.getNome() + "|" + edited.getLogo());
        edit = start(FormModeloActivity.class, new Intent(app, FormModeloActivity.class).putExtra("modelo_id", saved.getId()));
        menu(edit, R.id.action_delete);
        clickYes();
        assertEquals(edit.getString(R.string.model_excluded), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new ModeloDao(app).findById(saved.getId()).getActive());
    }

    /** Free limit of 2 active canvases (inactive ones don't count), premium lifts it and hides the ad row. */
    @Test
    public void freeLimitOfTwoCanvasesAndPremiumLiftsItAndTheAdRow() {
        seedModel("Gone", "2030-01-01 00:00:00", 0);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.fab).performClick();
        assertEquals(FormModeloActivity.class.getName(), next(main).getComponent().getClassName());
        seedModel("Second", "2030-01-02 00:00:00", 1);
        main.findViewById(R.id.fab).performClick();
        assertEquals(PremiumActivity.class.getName(), next(main).getComponent().getClassName());

        PremiumStore.setPremium(main);
        main = start(MainActivity.class, null);
        main.findViewById(R.id.fab).performClick();
        assertEquals(FormModeloActivity.class.getName(), next(main).getComponent().getClassName());
        RecyclerView list = modelList(main);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Second", name(row(list, 0)));
        assertEquals(app.getString(R.string.exemplo_canvas_nome), name(row(list, 1)));
    }

    /** Job 5: active-post counts per block, block opens its list, FAB opens the board, menu edits and deletes. */
    @Test
    public void canvasScreenCountsBlocksOpensListsBoardAndDeletes() {
        String model = seedModel("Shop", "2030-01-01 00:00:00", 1);
        seedPost(model, 1, "amarelo", "a", 1);
        seedPost(model, 1, "azul", "b", 1);
        seedPost(model, 1, "verde", "c", 0);
        seedPost(model, 9, "verde", "d", 1);
        ModeloCanvasActivity canvas = start(ModeloCanvasActivity.class, canvasIntent(model, "Shop"));
        assertEquals("Shop", canvas.getSupportActionBar().getTitle().toString());
        assertEquals("2", text(canvas, R.id.posts1));
        assertEquals("0", text(canvas, R.id.posts2));
        assertEquals("1", text(canvas, R.id.posts9));

        canvas.findViewById(R.id.dash9).performClick();
        Intent list = next(canvas);
        assertEquals(ListaPostsActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(9, list.getIntExtra("tipo", 0));
        assertEquals(model, list.getStringExtra("modelo"));
        canvas.findViewById(R.id.fab).performClick();
        Intent board = next(canvas);
        assertEquals(PainelCanvasActivity.class.getName(), board.getComponent().getClassName());
        assertEquals(model, board.getStringExtra("modelo_id"));
        menu(canvas, R.id.menu_alterar);
        Intent edit = next(canvas);
        assertEquals(FormModeloActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(model, edit.getStringExtra("modelo_id"));

        menu(canvas, R.id.menu_delete);
        clickYes();
        assertTrue(canvas.isFinishing());
        assertEquals(canvas.getString(R.string.model_excluded), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new ModeloDao(app).findById(model).getActive());
        assertTrue(new PostDao(app).listByTipoModelo(1, model).isEmpty());
        assertTrue(new PostDao(app).listByTipoModelo(9, model).isEmpty());
    }

    /** Job 6: posts with colour backgrounds, tap opens the post; an empty block shows the add image; FAB adds. */
    @Test
    public void postListShowsColoursOpensPostsAndAdds() {
        String model = seedModel("Shop", "2030-01-01 00:00:00", 1);
        String blue = seedPost(model, 2, "azul", "Blue note", 1);
        seedPost(model, 2, "vermelho", "Red note", 1);
        ListaPostsActivity list = start(ListaPostsActivity.class, listIntent(2, model));
        ListView rows = list.findViewById(R.id.listview);
        assertEquals(View.GONE, list.findViewById(R.id.imageTutorial).getVisibility());
        assertEquals(app.getString(R.string.modelo_valor), list.getSupportActionBar().getTitle().toString());
        int blueRow = "Blue note".equals(postText(rows, 0)) ? 0 : 1;
        assertEquals(R.drawable.fundo_post_azul, background(rows, blueRow));
        assertEquals(R.drawable.fundo_post_vermelho, background(rows, 1 - blueRow));
        rows.performItemClick(rows.getAdapter().getView(blueRow, null, rows), blueRow, blueRow);
        Intent open = next(list);
        assertEquals(FormPostActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(blue, open.getStringExtra("post_id"));

        ListaPostsActivity empty = start(ListaPostsActivity.class, listIntent(3, model));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.imageTutorial).getVisibility());
        empty.findViewById(R.id.imageTutorial).performClick();
        assertNewPostIntent(next(empty), 3, model);
        empty.findViewById(R.id.fab).performClick();
        assertNewPostIntent(next(empty), 3, model);
    }

    /** Job 7: the block's tips, a colour, create, edit and delete (delete goes back to a fresh list). */
    @Test
    public void postFormShowsTipsCreatesEditsAndDeletes() {
        String model = seedModel("Shop", "2030-01-01 00:00:00", 1);
        Intent add = new Intent(app, FormPostActivity.class).putExtra("tipo", 4).putExtra("modelo_id", model);
        FormPostActivity form = start(FormPostActivity.class, add);
        assertEquals(app.getString(R.string.modelo_relacionamentos), text(form, R.id.dicaTitulo));
        assertEquals(app.getString(R.string.dica_relacionamentos), text(form, R.id.dicas));
        type(form, R.id.post, "Loyalty card");
        form.findViewById(R.id.vermelho).performClick();
        menu(form, R.id.action_save);
        assertTrue(form.isFinishing());
        List<PostItem> posts = new PostDao(app).listByTipoModelo(4, model);
        assertEquals(1, posts.size());
        assertEquals("Loyalty card|vermelho", posts.get(0).getPost() + "|" + posts.get(0).getCor());

        Intent open = new Intent(add).putExtra("post_id", posts.get(0).getId());
        form = start(FormPostActivity.class, open);
        assertEquals("Loyalty card", text(form, R.id.post));
        type(form, R.id.post, "Club");
        form.findViewById(R.id.verde).performClick();
        menu(form, R.id.action_save);
        PostItem edited = new PostDao(app).findById(posts.get(0).getId());
        assertEquals("Club|verde|1", edited.getPost() + "|" + edited.getCor() + "|" + new PostDao(app).listByTipoModelo(4, model).size());

        form = start(FormPostActivity.class, open);
        menu(form, R.id.action_delete);
        clickYes();
        assertEquals(form.getString(R.string.post_excluded), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new PostDao(app).findById(edited.getId()).getActive());
        Intent back = next(form);
        assertEquals(ListaPostsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(model, back.getStringExtra("modelo"));
    }

    /** Soft deletes: a deleted post leaves its list and the block count; a deleted canvas leaves the dashboard. */
    @Test
    public void softDeletedPostsAndCanvasesVanishFromListsAndCounts() {
        String model = seedModel("Shop", "2030-01-01 00:00:00", 1);
        String post = seedPost(model, 5, "azul", "Roasting", 1);
        FormPostActivity form = start(FormPostActivity.class, new Intent(app, FormPostActivity.class)
                .putExtra("post_id", post).putExtra("tipo", 5).putExtra("modelo_id", model));
        menu(form, R.id.action_delete);
        clickYes();
        ListaPostsActivity list = start(ListaPostsActivity.class, next(form));
        assertEquals(View.VISIBLE, list.findViewById(R.id.imageTutorial).getVisibility());
        ModeloCanvasActivity canvas = start(ModeloCanvasActivity.class, canvasIntent(model, "Shop"));
        assertEquals("0", text(canvas, R.id.posts5));

        menu(canvas, R.id.menu_delete);
        clickYes();
        RecyclerView models = modelList(start(MainActivity.class, null));
        assertEquals(2, models.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.exemplo_canvas_nome), name(row(models, 0)));
        assertEquals(R.id.contentAd, row(models, 1).getId());
    }

    // ------------------------------------------------------------------ helpers

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        app.getSharedPreferences("ModeloCanvasActivity", 0).edit().putBoolean("feedback_form", true).commit();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.settle();
        return activity;
    }

    private String seedModel(String nome, String createdAt, int active) {
        CanvasItem item = new CanvasItem();
        item.setNome(nome);
        item.setCreatedAt(createdAt);
        item.setUpdatedAt(createdAt);
        item.setActive(active);
        ModeloDao dao = new ModeloDao(app);
        dao.open();
        String id = dao.insert(item);
        dao.close();
        return id;
    }

    private String seedPost(String model, int tipo, String cor, String text, int active) {
        PostItem post = new PostItem();
        post.setPost(text);
        post.setTipo(tipo);
        post.setCor(cor);
        post.setModelo(model);
        post.setActive(active);
        post.setCreatedAt("2030-01-01 00:00:0" + tipo);
        PostDao dao = new PostDao(app);
        dao.open();
        String id = dao.insert(post);
        dao.close();
        return id;
    }

    private static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        Host.settle();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void clickYes() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        Host.settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent canvasIntent(String model, String nome) {
        return new Intent(app, ModeloCanvasActivity.class).putExtra("modelo", model).putExtra("nome", nome);
    }

    private Intent listIntent(int tipo, String model) {
        return new Intent(app, ListaPostsActivity.class).putExtra("tipo", tipo).putExtra("modelo", model);
    }

    private static void assertCanvasIntent(Intent intent, String model, String nome) {
        assertEquals(ModeloCanvasActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(model + "|" + nome, intent.getStringExtra("modelo") + "|" + intent.getStringExtra("nome"));
    }

    private static void assertNewPostIntent(Intent intent, int tipo, String model) {
        assertEquals(FormPostActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(tipo, intent.getIntExtra("tipo", 0));
        assertEquals(model, intent.getStringExtra("modelo_id"));
        assertNull(intent.getStringExtra("post_id"));
    }

    private static RecyclerView modelList(MainActivity main) {
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("dashboard").getChildFragmentManager().getFragments()) {
            if (page instanceof ModelsFragment) {
                return page.getView().findViewById(R.id.listview);
            }
        }
        throw new AssertionError("no canvas page");
    }

    /** Creates and binds the row at this position through the list's own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.nome)).getText().toString();
    }

    private static String postText(ListView rows, int position) {
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.post)).getText().toString();
    }

    private static int background(ListView rows, int position) {
        ImageView image = rows.getAdapter().getView(position, null, rows).findViewById(R.id.fundopost);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
