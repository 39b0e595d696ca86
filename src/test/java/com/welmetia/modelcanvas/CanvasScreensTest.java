/*
 * Robolectric tests drive the app's main screens end to end: dashboard, canvas list, canvas form,
 * canvas screen, post list and post form. Each test seeds rows straight through ModeloDao and
 * PostDao, starts activities through the Host helpers, then checks views, toasts and the intents
 * each activity starts. Data flows from the DAOs into the screens' lists and counts, and deletes
 * flow back; the tests read this back through the DAOs. The row, name, postText and background
 * helpers build list rows through the real adapters, so adapter ordering and view-type rules are
 * tested directly. All tests share the app context and the state set up in setUp.
 */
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Dashboard, canvas list, canvas form, canvas screen, post list and post form (SCOPE jobs 2-7). */
@RunWith(RobolectricTestRunner.class)
public class CanvasScreensTest {

    /**
     * Application context from RuntimeEnvironment; setUp assigns it before any helper uses it for
     * preferences, DAOs or intents.
     */
    private Context app;

    @Before
    public void setUp() {
        // Providers are installed before anything touches FirebaseAuth, so the signOut call that
        // follows has an instance to work with.
        Host.installProviders();
        // Every test starts signed out, which is why the sync menu shows the login toast and the
        // profile tab shows sign_in.
        FirebaseAuth.getInstance().signOut();
        // Lets queued main-looper work from the sign-out finish before the first activity starts.
        Host.settle();
        app = RuntimeEnvironment.getApplication();
        // Called last, so every test except the first starts without the first-start feedback
        // dialog; mainShowsFeedbackTabsProfileAndMenu undoes this by removing the flag itself.
        Host.skipFeedback();
    }

    /** Job 2: feedback dialog on first start, Canvas|SWOT tabs, profile switch, options menu. */
    @Test
    public void mainShowsFeedbackTabsProfileAndMenu() {
        // Removing the feedback_form flag makes MainActivity show the feedback dialog. The assert
        // at 86 then shows that displaying it stores the flag as true, so the dialog appears only
        // once.
        app.getSharedPreferences("ModeloCanvasActivity", 0).edit().remove("feedback_form").commit();
        MainActivity main = Host.start(null, MainActivity.class);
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
        // Selecting the second tab moves the ViewPager to page 1, which shows that the tabs and
        // pager are linked.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());

        // Host.menu returns the intent the menu item starts. More apps opens a market search URI.
        assertTrue(Host.menu(main, R.id.action_more_apps).getData().toString().startsWith("market://search"));
        // Share is wrapped in a chooser; the inner intent from EXTRA_INTENT carries text ending in
        // this package's id.
        Intent chooser = Host.menu(main, R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        // This menu item opens a dialog instead of an activity, so only the dialog's key field is
        // checked.
        Host.menu(main, R.id.chave_premium);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.editChave));
        Host.menu(main, R.id.theme);
        // The theme dialog offers exactly two choices.
        assertEquals(2, ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        Host.menu(main, R.id.action_sync);
        // Sync checks for a login first; because setUp signed out, it only shows the precisa_login
        // toast.
        assertEquals(main.getString(R.string.precisa_login), ShadowToast.getTextOfLatestToast());

        // The profile tab hides the dashboard fragment rather than replacing it, which is why both
        // fragments can still be found by tag.
        main.findViewById(R.id.navigation_profile).performClick();
        Host.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("dashboard").isHidden());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("profile").isHidden());
        assertTrue(main.findViewById(R.id.sign_in).isShown());
    }

    /** Job 3 and the order rule: active models newest first, ad row after the first, buttons and card. */
    @Test
    public void canvasListShowsActiveNewestFirstWithAdAndOpens() {
        // Seeds two active canvases with increasing createdAt values and one inactive canvas with
        // the newest value, which shows that ordering ignores inactive rows.
        String older = seedModel("Older", "2030-01-01 00:00:00", 1);
        String newest = seedModel("Newest", "2031-01-01 00:00:00", 1);
        seedModel("Gone", "2032-01-01 00:00:00", 0);
        RecyclerView list = modelList(Host.start(null, MainActivity.class));
        // Four rows: Newest, the ad row, Older, and the built-in example canvas at the end. Gone
        // is left out because its active flag is 0.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Newest", name(row(list, 0)));
        // Position 1 is the ad row. Its root id is contentAd because row() binds it with the ad
        // view type.
        assertEquals(R.id.contentAd, row(list, 1).getId());
        assertEquals("Older", name(row(list, 2)));
        assertEquals(app.getString(R.string.exemplo_canvas_nome), name(row(list, 3)));

        Activity main = (Activity) list.getContext();
        // The edit button passes the canvas id as modelo_id to FormModeloActivity.
        row(list, 0).findViewById(R.id.editarModelo).performClick();
        assertEquals(newest, Host.next(main, FormModeloActivity.class).getStringExtra("modelo_id"));
        // Both the detail button and a tap on the whole row open the canvas screen with the same
        // id and name.
        row(list, 2).findViewById(R.id.detalharModelo).performClick();
        assertOpensCanvas(main, older, "Older");
        row(list, 2).performClick();
        assertOpensCanvas(main, older, "Older");
    }

    /** Job 4: FAB opens the form; name required; gallery and camera logo, fields saved; edit and delete. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void canvasFormRequiresNameSavesLogoAndDeletes() throws Exception {
        MainActivity main = Host.start(null, MainActivity.class);
        main.findViewById(R.id.fab).performClick();
        // The intent started by the FAB is started for real, so the test goes on inside the form.
        FormModeloActivity form = Host.start(Host.next(main, FormModeloActivity.class), FormModeloActivity.class);
        Host.menu(form, R.id.action_save);
        // Saving with an empty name only shows fill_inputs. The count of active canvases stays at
        // 1, the example canvas, so nothing was inserted.
        assertEquals(form.getString(R.string.fill_inputs), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new ModeloDao(app).listActive().size());

        form.findViewById(R.id.galeria).performClick();
        // The gallery button starts a chooser for a result; its wrapped intent is
        // ACTION_GET_CONTENT.
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // NATIVE graphics mode lets compress write a real PNG, which the form can then decode for
        // its preview.
        File picked = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file URI as the gallery result fills previewImage.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertNotNull(((ImageView) form.findViewById(R.id.previewImage)).getDrawable());
        form.findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries its bitmap in the data extra. After it arrives, the preview
        // layout is visible.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, photo);
        assertEquals(View.VISIBLE, form.findViewById(R.id.previewImageLayout).getVisibility());

        Host.type(form, R.id.editNome, "Cafe");
        Host.type(form, R.id.editDescricao, "Coffee shop");
        Host.type(form, R.id.editPara, "Town");
        Host.type(form, R.id.editPor, "Ana");
        Host.menu(form, R.id.action_save);
        assertTrue(form.isFinishing());
        CanvasItem saved = new ModeloDao(app).findByNome("Cafe");
        // Joins the saved fields so one assert checks description, para, por and the active flag
        // at once. A new canvas is saved with active set to 1.
        assertEquals("Coffee shop|Town|Ana|1", saved.getDescricao() + "|" + saved.getPara() + "|" + saved.getPor() + "|" + saved.getActive());
        // The chosen image is stored as a file under StoragePaths.logosDir, named by the logo
        // field.
        assertTrue(new File(StoragePaths.logosDir, saved.getLogo()).isFile());

        // Passing modelo_id opens the form in edit mode with the stored fields filled in.
        Intent open = new Intent(app, FormModeloActivity.class).putExtra("modelo_id", saved.getId());
        FormModeloActivity edit = Host.start(open, FormModeloActivity.class);
        assertEquals("Town", ((EditText) edit.findViewById(R.id.editPara)).getText().toString());
        Host.type(edit, R.id.editNome, "Cafe 2");
        Host.menu(edit, R.id.action_save);
        CanvasItem edited = new ModeloDao(app).findById(saved.getId());
        // Renaming keeps the stored logo name, so an edit without a new image does not drop the
        // logo.
        assertEquals("Cafe 2|" + saved.getLogo(), edited.getNome() + "|" + edited.getLogo());
        edit = Host.start(open, FormModeloActivity.class);
        // Delete asks for confirmation first; Host.clickYes confirms. The row stays in the table
        // with active set to 0.
        Host.menu(edit, R.id.action_delete);
        Host.clickYes();
        assertEquals(edit.getString(R.string.model_excluded), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new ModeloDao(app).findById(saved.getId()).getActive());
    }

    /** Free limit of 2 active canvases (inactive ones don't count), premium lifts it and hides the ad row. */
    @Test
    public void freeLimitOfTwoCanvasesAndPremiumLiftsItAndTheAdRow() {
        // The inactive canvas must not count toward the free limit, so the FAB still opens the
        // form while only the example canvas is active.
        seedModel("Gone", "2030-01-01 00:00:00", 0);
        MainActivity main = Host.start(null, MainActivity.class);
        main.findViewById(R.id.fab).performClick();
        Host.next(main, FormModeloActivity.class);
        // Seeding a second active canvas reaches the limit of two, so the next FAB tap opens
        // PremiumActivity instead.
        seedModel("Second", "2030-01-02 00:00:00", 1);
        main.findViewById(R.id.fab).performClick();
        Host.next(main, PremiumActivity.class);

        // The activity is restarted after premium is set, so the new state is read when the screen
        // is built.
        PremiumStore.setPremium(main);
        main = Host.start(null, MainActivity.class);
        main.findViewById(R.id.fab).performClick();
        Host.next(main, FormModeloActivity.class);
        RecyclerView list = modelList(main);
        // Only two rows with premium: Second and the example canvas. No ad row follows the first
        // row.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Second", name(row(list, 0)));
        assertEquals(app.getString(R.string.exemplo_canvas_nome), name(row(list, 1)));
    }

    /** Job 5: active-post counts per block, block opens its list, FAB opens the board, menu edits and deletes. */
    @Test
    public void canvasScreenCountsBlocksOpensListsBoardAndDeletes() {
        String model = seedModel("Shop", "2030-01-01 00:00:00", 1);
        // Block 1 gets two active posts and one inactive post. Block 9 gets one active post, so
        // the counts expected are 2, 0 and 1.
        seedPost(model, 1, "amarelo", "a", 1);
        seedPost(model, 1, "azul", "b", 1);
        seedPost(model, 1, "verde", "c", 0);
        seedPost(model, 9, "verde", "d", 1);
        ModeloCanvasActivity canvas = Host.start(canvasIntent(model, "Shop"), ModeloCanvasActivity.class);
        assertEquals("Shop", canvas.getSupportActionBar().getTitle().toString());
        View screen = canvas.getWindow().getDecorView();
        // Counts include only active posts: amarelo and azul count, the inactive verde does not,
        // so posts1 reads 2.
        assertEquals("2", Host.text(screen, R.id.posts1));
        assertEquals("0", Host.text(screen, R.id.posts2));
        assertEquals("1", Host.text(screen, R.id.posts9));

        // A block tile opens ListaPostsActivity with its block number in tipo and the canvas id in
        // modelo.
        canvas.findViewById(R.id.dash9).performClick();
        Intent list = Host.next(canvas, ListaPostsActivity.class);
        assertEquals(9, list.getIntExtra("tipo", 0));
        assertEquals(model, list.getStringExtra("modelo"));
        canvas.findViewById(R.id.fab).performClick();
        // The FAB opens the board for the whole canvas, keyed by modelo_id.
        assertEquals(model, Host.next(canvas, PainelCanvasActivity.class).getStringExtra("modelo_id"));
        Intent edit = Host.menu(canvas, R.id.menu_alterar);
        assertEquals(FormModeloActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(model, edit.getStringExtra("modelo_id"));

        // Deleting from the canvas screen also finishes it. Afterwards neither of its blocks lists
        // any post.
        Host.menu(canvas, R.id.menu_delete);
        Host.clickYes();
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
        // Both posts have tipo 2 and so the same createdAt; their order is not fixed, which is why
        // blueRow is found by text.
        String blue = seedPost(model, 2, "azul", "Blue note", 1);
        seedPost(model, 2, "vermelho", "Red note", 1);
        ListaPostsActivity list = Host.start(listIntent(2, model), ListaPostsActivity.class);
        ListView rows = list.findViewById(R.id.listview);
        // The tutorial image is hidden when the block has active posts.
        assertEquals(View.GONE, list.findViewById(R.id.imageTutorial).getVisibility());
        assertEquals(app.getString(R.string.modelo_valor), list.getSupportActionBar().getTitle().toString());
        int blueRow = "Blue note".equals(postText(rows, 0)) ? 0 : 1;
        // Each colour name maps to its own background drawable, e.g. azul maps to fundo_post_azul.
        assertEquals(R.drawable.fundo_post_azul, background(rows, blueRow));
        assertEquals(R.drawable.fundo_post_vermelho, background(rows, 1 - blueRow));
        // a tap on the ad row after the posts (a served ad gives it its height) opens nothing
        View ad = rows.findViewById(R.id.contentAd);
        // An unserved ad has no height, so the tap could not land on it; a minimum height gives it
        // an area to hit.
        ad.setMinimumHeight(50);
        Host.settle();
        long t = SystemClock.uptimeMillis();
        // A real down/up pair at y = ad top + 10 goes through the ListView's own touch handling
        // instead of performItemClick.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ad.getTop() + 10, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, ad.getTop() + 10, 0));
        // Idling the looper for a second lets any delayed click handling run before checking that
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(list).getNextStartedActivity());
        // A tap on a post row opens FormPostActivity with that post's id.
        rows.performItemClick(rows.getAdapter().getView(blueRow, null, rows), blueRow, blueRow);
        assertEquals(blue, Host.next(list, FormPostActivity.class).getStringExtra("post_id"));

        // Block 3 has no posts, so the tutorial image shows. Both the image and the FAB open a
        // new-post form for that block.
        ListaPostsActivity empty = Host.start(listIntent(3, model), ListaPostsActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.imageTutorial).getVisibility());
        empty.findViewById(R.id.imageTutorial).performClick();
        assertOpensNewPost(empty, 3, model);
        empty.findViewById(R.id.fab).performClick();
        assertOpensNewPost(empty, 3, model);
    }

    /** Job 7: the block's tips, a colour, create, edit and delete (delete goes back to a fresh list). */
    @Test
    public void postFormShowsTipsCreatesEditsAndDeletes() {
        String model = seedModel("Shop", "2030-01-01 00:00:00", 1);
        // Block 4 and the canvas id, with no post_id, open the form in create mode.
        Intent add = new Intent(app, FormPostActivity.class).putExtra("tipo", 4).putExtra("modelo_id", model);
        FormPostActivity form = Host.start(add, FormPostActivity.class);
        View screen = form.getWindow().getDecorView();
        // The tip title and tip text come from the block number: tipo 4 shows the relacionamentos
        // strings.
        assertEquals(app.getString(R.string.modelo_relacionamentos), Host.text(screen, R.id.dicaTitulo));
        assertEquals(app.getString(R.string.dica_relacionamentos), Host.text(screen, R.id.dicas));
        Host.type(form, R.id.post, "Loyalty card");
        // Tapping a colour view stores that colour's name, here vermelho, in the post's cor.
        form.findViewById(R.id.vermelho).performClick();
        Host.menu(form, R.id.action_save);
        assertTrue(form.isFinishing());
        List<PostItem> posts = new PostDao(app).listByTipoModelo(4, model);
        assertEquals(1, posts.size());
        assertEquals("Loyalty card|vermelho", posts.get(0).getPost() + "|" + posts.get(0).getCor());

        // Copies the create intent and adds post_id, so tipo and modelo_id stay the same and the
        // form opens in edit mode.
        Intent open = new Intent(add).putExtra("post_id", posts.get(0).getId());
        form = Host.start(open, FormPostActivity.class);
        assertEquals("Loyalty card", Host.text(form.getWindow().getDecorView(), R.id.post));
        Host.type(form, R.id.post, "Club");
        form.findViewById(R.id.verde).performClick();
        Host.menu(form, R.id.action_save);
        PostItem edited = new PostDao(app).findById(posts.get(0).getId());
        // Checks the new text and colour, and that the list still holds one post, so saving an
        // edit updates the row in place.
        assertEquals("Club|verde|1", edited.getPost() + "|" + edited.getCor() + "|" + new PostDao(app).listByTipoModelo(4, model).size());

        form = Host.start(open, FormPostActivity.class);
        Host.menu(form, R.id.action_delete);
        Host.clickYes();
        assertEquals(form.getString(R.string.post_excluded), ShadowToast.getTextOfLatestToast());
        // Delete is soft: the post stays with active 0. The form then starts a list for the same
        // canvas.
        assertEquals(0, new PostDao(app).findById(edited.getId()).getActive());
        assertEquals(model, Host.next(form, ListaPostsActivity.class).getStringExtra("modelo"));
    }

    /** Soft deletes: a deleted post leaves its list and the block count; a deleted canvas leaves the dashboard. */
    @Test
    public void softDeletedPostsAndCanvasesVanishFromListsAndCounts() {
        String model = seedModel("Shop", "2030-01-01 00:00:00", 1);
        String post = seedPost(model, 5, "azul", "Roasting", 1);
        FormPostActivity form = Host.start(new Intent(app, FormPostActivity.class)
                .putExtra("post_id", post).putExtra("tipo", 5).putExtra("modelo_id", model), FormPostActivity.class);
        Host.menu(form, R.id.action_delete);
        Host.clickYes();
        // Starts the list the form opened after the delete, so the list is built from the data as
        // it is after the delete.
        ListaPostsActivity list = Host.start(Host.next(form, ListaPostsActivity.class), ListaPostsActivity.class);
        // With its only post deleted, block 5 shows the tutorial image again.
        assertEquals(View.VISIBLE, list.findViewById(R.id.imageTutorial).getVisibility());
        ModeloCanvasActivity canvas = Host.start(canvasIntent(model, "Shop"), ModeloCanvasActivity.class);
        // The block count ignores the deleted post and reads 0.
        assertEquals("0", Host.text(canvas.getWindow().getDecorView(), R.id.posts5));

        Host.menu(canvas, R.id.menu_delete);
        Host.clickYes();
        RecyclerView models = modelList(Host.start(null, MainActivity.class));
        // With Shop deleted, only the example canvas remains, followed by the ad row, which still
        // comes after the first row.
        assertEquals(2, models.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.exemplo_canvas_nome), name(row(models, 0)));
        assertEquals(R.id.contentAd, row(models, 1).getId());
    }

    // ------------------------------------------------------------------ helpers

    private String seedModel(String nome, String createdAt, int active) {
        // Builds a canvas row with only name, timestamps and active flag set. createdAt decides
        // its place in the newest-first list.
        CanvasItem item = new CanvasItem();
        item.setNome(nome);
        item.setCreatedAt(createdAt);
        item.setUpdatedAt(createdAt);
        item.setActive(active);
        ModeloDao dao = new ModeloDao(app);
        // The DAO is opened around the insert and closed after; insert returns the id the screens
        // use as modelo and modelo_id.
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
        // The last seconds digit is taken from tipo, so posts in different blocks get different
        // createdAt values. Posts in the same block share one.
        post.setCreatedAt("2030-01-01 00:00:0" + tipo);
        PostDao dao = new PostDao(app);
        dao.open();
        // Returns the new post id, used by tests as the post_id extra.
        String id = dao.insert(post);
        dao.close();
        return id;
    }

    private Intent canvasIntent(String model, String nome) {
        // Sets the same extras the list rows send, so the canvas screen opens as if it were
        // reached from the list.
        return new Intent(app, ModeloCanvasActivity.class).putExtra("modelo", model).putExtra("nome", nome);
    }

    private Intent listIntent(int tipo, String model) {
        // Uses the extras the block tiles send: tipo for the block, modelo for the canvas.
        return new Intent(app, ListaPostsActivity.class).putExtra("tipo", tipo).putExtra("modelo", model);
    }

    private static void assertOpensCanvas(Activity from, String model, String nome) {
        // Checks id and name in one joined string, so a wrong value in either fails the same
        // assert.
        Intent intent = Host.next(from, ModeloCanvasActivity.class);
        assertEquals(model + "|" + nome, intent.getStringExtra("modelo") + "|" + intent.getStringExtra("nome"));
    }

    private static void assertOpensNewPost(Activity from, int tipo, String model) {
        Intent intent = Host.next(from, FormPostActivity.class);
        assertEquals(tipo, intent.getIntExtra("tipo", 0));
        assertEquals(model, intent.getStringExtra("modelo_id"));
        // A new post is shown by the missing post_id, along with the block and canvas extras.
        assertNull(intent.getStringExtra("post_id"));
    }

    private static RecyclerView modelList(MainActivity main) {
        // The canvas list lives in a ModelsFragment among the dashboard's child fragments, found
        // by type because the pager gives it no tag.
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("dashboard").getChildFragmentManager().getFragments()) {
            if (page instanceof ModelsFragment) {
                return page.getView().findViewById(R.id.listview);
            }
        }
        // Fails the calling test if the dashboard holds no canvas page.
        throw new AssertionError("no canvas page");
    }

    /** Creates and binds the row at this position through the list's own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The view type for the position picks the layout, so position 1 gets the ad row when ads
        // are shown.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        // Binding a fresh holder does not depend on layout or scrolling, so any position can be
        // read even if it is off screen.
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String name(View row) {
        // Reads the canvas name from a bound row's nome field.
        return ((TextView) row.findViewById(R.id.nome)).getText().toString();
    }

    private static String postText(ListView rows, int position) {
        // Builds a fresh row view with no view to reuse, so it shows the post at that position no
        // matter what is on screen.
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.post)).getText().toString();
    }

    private static int background(ListView rows, int position) {
        // The post's background is drawn by the fundopost image view.
        ImageView image = rows.getAdapter().getView(position, null, rows).findViewById(R.id.fundopost);
        // The Robolectric drawable shadow reports the resource id the drawable was loaded from, so
        // it can be compared with R.drawable constants.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
