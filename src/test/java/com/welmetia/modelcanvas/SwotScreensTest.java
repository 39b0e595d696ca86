/*
 * Exercises the SWOT screens end to end on Robolectric. Rows are seeded through SwotDao and
 * SwotItemDao, and the screens are driven by clicks and menu actions. Results are read back from
 * the same DAOs, from the intents the screens start and from toasts. The example SWOT with id
 * exemplo_swot and its item exemplo_swot_item_1 exist in each fresh database, show as the last
 * list row and count toward the free limit. Deleting a SWOT or an item keeps the row with active
 * set to 0, and lists and limits consider only active rows.
 */
package com.welmetia.modelcanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welmetia.modelcanvas.activities.FormSwotActivity;
import com.welmetia.modelcanvas.activities.ListaSwotItensActivity;
import com.welmetia.modelcanvas.activities.MainActivity;
import com.welmetia.modelcanvas.activities.PainelSwotActivity;
import com.welmetia.modelcanvas.activities.PremiumActivity;
import com.welmetia.modelcanvas.activities.SwotActivity;
import com.welmetia.modelcanvas.fragments.SwotsFragment;
import com.welmetia.util.StoragePaths;

import app.dao.SwotDao;
import app.dao.SwotItemDao;
import app.model.SwotCard;
import app.model.SwotItem;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** SWOT list, form, screen and items (jobs 10-13), soft deletes and the free limit of 2 SWOTs. */
@RunWith(RobolectricTestRunner.class)
public class SwotScreensTest {

    /**
     * Id of the bundled example SWOT; intents and DAO lookups use it like any stored id.
     */
    private static final String EXAMPLE = "exemplo_swot";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.installProviders();
        // Granted before any screen opens, so storage checks in the form's logo path pass without
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.skipFeedback();
    }

    @Test
    public void listShowsActiveSwotsNewestFirstWithAdRowAndOpensThem() {
        // createdAt decides the list order. The 2031 row would come first, but it is deactivated
        // before the list loads, so only the 2030 row may appear.
        String newest = addSwot("Loja nova", "2030-01-01 10:00:00");
        new SwotDao(app).deactivateById(addSwot("Apagada", "2031-01-01 10:00:00"));
        MainActivity main = swotTab().get();
        RecyclerView list = swotList(main);

        // Position 0 is the added SWOT, 1 is the ad row (view type 2) and 2 is the example.
        assertEquals("newest, ad row, example; the deleted one is gone", 3, list.getAdapter().getItemCount());
        assertEquals(2, list.getAdapter().getItemViewType(1));
        View first = row(list, 0);
        View example = row(list, 2);
        assertEquals("Loja nova", Host.text(first, R.id.nome));
        assertEquals(app.getString(R.string.exemplo_swot_nome), Host.text(example, R.id.nome));
        assertEquals(app.getString(R.string.exemplo_swot_descricao), Host.text(example, R.id.descricao));

        // The edit and detail buttons of a row both send the row's id as swot_id, but to different
        // activities.
        first.findViewById(R.id.editarSwot).performClick();
        assertEquals(newest, Host.next(main, FormSwotActivity.class).getStringExtra("swot_id"));
        first.findViewById(R.id.detalharSwot).performClick();
        assertEquals(newest, Host.next(main, SwotActivity.class).getStringExtra("swot_id"));
        // Tapping the example card sends both the example id and its localized name as nome.
        example.findViewById(R.id.cv).performClick();
        Intent open = Host.next(main, SwotActivity.class);
        assertEquals(EXAMPLE, open.getStringExtra("swot_id"));
        assertEquals(app.getString(R.string.exemplo_swot_nome), open.getStringExtra("nome"));
    }

    @Test
    public void formNeedsTitleThenSavesWithLogoEditsAndDeletes() {
        MainActivity main = swotTab().get();
        // Only the example is active, one below the free limit of 2, so the fab still opens the
        // form.
        main.findViewById(R.id.fab).performClick();
        FormSwotActivity form = Host.start(Host.next(main, FormSwotActivity.class), FormSwotActivity.class);
        // An empty title makes save show the fill_inputs toast and keep the form open.
        Host.menu(form, R.id.action_save);
        assertEquals(app.getString(R.string.fill_inputs), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        Host.type(form, R.id.editTitulo, "Cafeteria");
        Host.type(form, R.id.editDescricao, "Centro");
        form.findViewById(R.id.camera).performClick();
        // The camera request is taken from the shadow, so no real camera app is needed.
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result carries an 8x8 bitmap in the data extra, the thumbnail form
        // ACTION_IMAGE_CAPTURE returns. The form shows its preview, and on save it writes a file
        // in logosDir named by the record's logo.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, form.findViewById(R.id.previewImageLayout).getVisibility());
        Host.menu(form, R.id.action_save);
        assertTrue(form.isFinishing());
        // The name and description assertions confirm that the first active row is the new SWOT.
        SwotCard saved = new SwotDao(app).listActive().get(0);
        assertEquals("Cafeteria", saved.getNome());
        assertEquals("Centro", saved.getDescricao());
        assertTrue(new File(StoragePaths.logosDir, saved.getLogo()).isFile());

        // With a swot_id extra the form opens in edit mode: edit_swot title and fields filled from
        // the stored record.
        Intent edit = new Intent(app, FormSwotActivity.class).putExtra("swot_id", saved.getId());
        form = Host.start(edit, FormSwotActivity.class);
        assertEquals(app.getString(R.string.edit_swot), form.getSupportActionBar().getTitle());
        assertEquals("Cafeteria", Host.text(form.getWindow().getDecorView(), R.id.editTitulo));
        Host.type(form, R.id.editTitulo, "Cafeteria 2");
        Host.menu(form, R.id.action_save);
        assertEquals("Cafeteria 2", new SwotDao(app).findById(saved.getId()).getNome());
        // Saving an edit without a new photo keeps the stored logo name.
        assertEquals(saved.getLogo(), new SwotDao(app).findById(saved.getId()).getLogo());

        form = Host.start(edit, FormSwotActivity.class);
        // Delete asks for confirmation; after yes the record remains with active 0.
        Host.menu(form, R.id.action_delete);
        Host.clickYes();
        assertEquals(app.getString(R.string.swot_excluded), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new SwotDao(app).findById(saved.getId()).getActive());
    }

    @Test
    public void swotScreenCountsQuadrantsOpensItemsAndBoardAndDeletesSoftly() {
        // The example has one item in each quadrant, so each of the four counters reads 1.
        Intent intent = new Intent(app, SwotActivity.class).putExtra("swot_id", EXAMPLE).putExtra("nome", "Busca");
        SwotActivity swot = Host.start(intent, SwotActivity.class);
        for (int id : new int[] {R.id.posts1, R.id.posts2, R.id.posts3, R.id.posts4}) {
            assertEquals("1", Host.text(swot.getWindow().getDecorView(), id));
        }
        // Quadrant cards map to tipo values, strengths to 1 and threats to 4; 0 is only the
        // getIntExtra default.
        swot.findViewById(R.id.strengths).performClick();
        Intent items = Host.next(swot, ListaSwotItensActivity.class);
        assertEquals(1, items.getIntExtra("tipo", 0));
        assertEquals(EXAMPLE, items.getStringExtra("swot_id"));
        swot.findViewById(R.id.threats).performClick();
        assertEquals(4, Host.next(swot, ListaSwotItensActivity.class).getIntExtra("tipo", 0));
        // The fab opens the board for the same SWOT.
        swot.findViewById(R.id.fab).performClick();
        assertEquals(EXAMPLE, Host.next(swot, PainelSwotActivity.class).getStringExtra("swot_id"));
        // The intent started by menu_alterar is checked by class name and swot_id.
        Intent edit = Host.menu(swot, R.id.menu_alterar);
        assertEquals(FormSwotActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(EXAMPLE, edit.getStringExtra("swot_id"));

        // Confirming the delete deactivates the SWOT and its items and closes the screen. The
        // rebuilt list then has 0 rows, not even an ad row.
        Host.menu(swot, R.id.menu_delete);
        Host.clickYes();
        assertTrue(swot.isFinishing());
        assertEquals(0, new SwotDao(app).findById(EXAMPLE).getActive());
        assertEquals(0, new SwotItemDao(app).findById("exemplo_swot_item_1").getActive());
        assertEquals("the list and the limit count only active SWOTs", 0, new SwotDao(app).listActive().size());
        assertEquals(0, swotList(swotTab().get()).getAdapter().getItemCount());
    }

    @Test
    public void itemsListShowsAddsEditsAndSoftDeletesItems() {
        // Item list for tipo 1: the title is the strength label, and row 0 holds the example's
        // strength text.
        ListaSwotItensActivity list = items(EXAMPLE);
        assertEquals(app.getString(R.string.strength), list.getSupportActionBar().getTitle());
        assertEquals(app.getString(R.string.exemplo_swot_forca), field(list, 0).getText().toString());

        String id = addSwot("Padaria", "2030-01-01 10:00:00");
        list = items(id);
        // Each fab click appends an empty row; the list is settled before its rows are read by
        // index.
        list.findViewById(R.id.fab).performClick();
        list.findViewById(R.id.fab).performClick();
        Host.settle();
        // Rows are addressed as ListView children, which match adapter positions only while every
        // row is laid out.
        edit(list, 0, "Bom pão");
        edit(list, 1, "Preço justo");
        Host.menu(list, R.id.action_save);
        assertTrue(list.isFinishing());
        // Save stores both rows as tipo 1 items of the new SWOT and closes the screen.
        assertEquals(2, new SwotItemDao(app).listByType(1, id).size());

        list = items(id);
        // The reopened list loads the saved items; editing row 0 changes that item in place, and
        // it comes back as the first listByType entry.
        edit(list, 0, "Pão quente");
        Host.menu(list, R.id.action_save);
        SwotItem edited = new SwotItemDao(app).listByType(1, id).get(0);
        assertEquals("Pão quente", edited.getConteudo());

        list = items(id);
        // Delete first opens a choice dialog. Picking its first entry leads to a second dialog
        // whose message is alert_delete_strength, and yes there confirms.
        Host.menu(list, R.id.action_delete);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.alert_delete_strength), shadowOf(confirm).getMessage());
        Host.clickYes();
        // One row is left on screen while the deleted item stays in the table. SwotActivity counts
        // only active items, so posts1 shows 1.
        assertEquals(1, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("soft delete keeps the row", 0, new SwotItemDao(app).findById(edited.getId()).getActive());
        SwotActivity swot = Host.start(new Intent(app, SwotActivity.class).putExtra("swot_id", id), SwotActivity.class);
        assertEquals("1", Host.text(swot.getWindow().getDecorView(), R.id.posts1));
    }

    @Test
    public void freeUsersMeetPremiumAtTwoSwotsAndPremiumLiftsLimitAndAds() {
        // The example is the single active SWOT here, so the first tap still reaches the form.
        ActivityController<MainActivity> controller = swotTab();
        MainActivity main = controller.get();
        main.findViewById(R.id.fab).performClick();
        Host.next(main, FormSwotActivity.class);
        // A second active SWOT reaches the free limit of 2, so the next tap opens PremiumActivity
        // instead.
        addSwot("Segunda", "2030-01-01 10:00:00");
        main.findViewById(R.id.fab).performClick();
        Host.next(main, PremiumActivity.class);

        main.M();
        // After main.M() this tap is expected to reach the form again with two active SWOTs.
        main.findViewById(R.id.fab).performClick();
        Host.next(main, FormSwotActivity.class);
        // Pausing and resuming rebuilds the list. The expected count of 2, the added SWOT plus the
        // example, holds only if no ad row is present.
        controller.pause().resume();
        Host.settle();
        assertEquals("no ad row for premium users", 2, swotList(main).getAdapter().getItemCount());
    }

    /**
     * Saves an active SWOT whose created and updated times are equal, through an explicitly opened
     * DAO, and returns the id that save assigns. The createdAt passed in sets its place in the
     * newest-first list.
     */
    private String addSwot(String name, String createdAt) {
        SwotCard swot = new SwotCard();
        swot.setNome(name);
        swot.setActive(1);
        swot.setCreatedAt(createdAt);
        swot.setUpdatedAt(createdAt);
        SwotDao dao = new SwotDao(app);
        dao.open();
        String id = dao.save(swot);
        dao.close();
        return id;
    }

    /**
     * Runs MainActivity through setup, settles, selects tab 1 (the SWOT page) and settles again.
     * The controller is returned so a test can pause and resume the same activity.
     */
    private ActivityController<MainActivity> swotTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle();
        ((TabLayout) controller.get().findViewById(R.id.tabs)).getTabAt(1).select();
        Host.settle();
        return controller;
    }

    /**
     * Finds the SWOT page among the dashboard fragment's children. It returns null when no
     * SwotsFragment is attached, so a caller then fails with a NullPointerException.
     */
    private static RecyclerView swotList(MainActivity main) {
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("dashboard").getChildFragmentManager().getFragments()) {
            if (page instanceof SwotsFragment) {
                return page.getView().findViewById(R.id.listview);
            }
        }
        return null;
    }

    /**
     * View holders exist only for laid-out positions, so the row must be on screen.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opens the strengths list (tipo 1) of the given SWOT.
     */
    private ListaSwotItensActivity items(String swotId) {
        return Host.start(new Intent(app, ListaSwotItensActivity.class).putExtra("tipo", 1).putExtra("swot_id", swotId),
                ListaSwotItensActivity.class);
    }

    /**
     * The editable text of a list row is the first child of that row's view.
     */
    private static EditText field(ListaSwotItensActivity list, int row) {
        return (EditText) ((ViewGroup) ((ListView) list.findViewById(R.id.list)).getChildAt(row)).getChildAt(0);
    }

    private static void edit(ListaSwotItensActivity list, int row, String value) {
        EditText field = field(list, row);
        field.requestFocus();
        field.setText(value);
    }
}
