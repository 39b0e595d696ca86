/*
 * Drives the start-up move of canvases and posts from the old delx_modelos and delx_posts
 * databases into the current "canvas" database, and checks how that database is built from its
 * asset script or upgraded from version 1. The migration tests seed legacy rows with legacyCanvas
 * and then launch MainActivity through startWithStoragePermission, because the launch is what runs
 * the move. Afterwards they read the result back through the DAOs, AppPreferences and the backup
 * folder. The other tests only touch a DAO, which builds or upgrades the database on first use and
 * fills in the example rows.
 */
package com.welmetia.modelcanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import com.welmetia.modelcanvas.activities.MainActivity;

import app.dao.ModeloDao;
import app.dao.PostDao;
import app.dao.SwotDao;
import app.dao.SwotItemDao;
import app.data.base.DatabaseBackup;
import app.data.base.SqlScriptReader;
import app.db.ModelosDatabase;
import app.db.PostsDatabase;
import app.model.CanvasItem;
import app.model.PostItem;
import app.model.SwotCard;
import app.model.SwotItem;
import app.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Jobs 20 and 21: the legacy migration and the local database's creation and upgrade. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * The Robolectric application, fresh for each test, used as the Context for every DAO and for
     * every raw database open.
     */
    private Application app;

    @Before
    public void setUp() {
        // The Picasso provider must exist before MainActivity starts, or screens that load images
        // have no provider.
        Host.installProviders();
        app = RuntimeEnvironment.getApplication();
        // Without this flag the first-start feedback dialog would open over MainActivity during
        // every launch below.
        Host.skipFeedback();
    }

    @Test
    public void legacyCanvasesAndPostsMoveIntoTheCurrentDatabase() {
        // Two legacy canvases with legacy ids 1 and 2, each with one post of type 3 and type 5; id
        // 1 must come first (see legacyCanvas).
        legacyCanvas(1, "Padaria antiga", "Vender pão", 3);
        legacyCanvas(2, "Oficina", "Consertos", 5);

        MainActivity main = startWithStoragePermission();
        // Lets 100 ms of main-looper time pass so the list shows the moved canvas before its texts
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // With shownOnly false, texts in hidden views also count.
        assertTrue(Host.texts(main.getWindow().getDecorView(), false).contains("Padaria antiga"));

        ModeloDao models = new ModeloDao(app);
        CanvasItem moved = models.findByNome("Padaria antiga");
        // The moved row must be active and not yet synced.
        assertEquals(1, moved.getActive());
        assertEquals(0, moved.getSynced());
        // Posts are looked up by the canvas's id in the current database, so the legacy modelo id
        // 1 must have been mapped onto the new id.
        assertEquals("Vender pão", new PostDao(app).listByTipoModelo(3, moved.getId()).get(0).getPost());
        assertEquals("Consertos", new PostDao(app).listByTipoModelo(5, models.findByNome("Oficina").getId()).get(0).getPost());
        // 3 rows after the copy == the example canvas before it + 2 legacy rows: the migration counts as done.
        assertTrue(AppPreferences.getInstance().isBdMigrated(app));
        // The old databases are deleted once copied, while the file copies kept in
        // Downloads/canvas_backup must be non-empty.
        assertFalse(DatabaseBackup.databaseExists(app, "delx_modelos"));
        assertFalse(DatabaseBackup.databaseExists(app, "delx_posts"));
        // Writing here needs WRITE_EXTERNAL_STORAGE, which startWithStoragePermission grants
        // before the launch.
        File backups = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "canvas_backup");
        assertTrue(new File(backups, "delx_modelos").length() > 0);
        assertTrue(new File(backups, "delx_posts").length() > 0);
    }

    @Test
    public void aSingleLegacyCanvasIsMigratedBesideTheExample() {
        // With one legacy row the current table holds the example plus one row, and the migration
        // must still be marked done.
        legacyCanvas(1, "Padaria antiga", "Vender pão", 3);
        startWithStoragePermission();
        CanvasItem moved = new ModeloDao(app).findByNome("Padaria antiga");
        assertEquals("Vender pão", new PostDao(app).listByTipoModelo(3, moved.getId()).get(0).getPost());
        assertTrue(AppPreferences.getInstance().isBdMigrated(app));
    }

    @Test
    public void legacyCanvasesArriveBesideAsManyOwnCanvases() {
        legacyCanvas(1, "Padaria antiga", "Vender pão", 3);
        legacyCanvas(2, "Oficina", "Consertos", 5);
        ModeloDao models = new ModeloDao(app);
        models.open();
        // Stores two own canvases first, as many as the legacy ones, so the current table already
        // holds the example plus two rows before the copy; both legacy canvases must still arrive.
        for (String nome : new String[] {"Novo", "Outro"}) {
            CanvasItem own = new CanvasItem();
            own.setNome(nome);
            own.setActive(1);
            // Ids come from name plus creation time, so the two different names here give two
            // different ids.
            own.setCreatedAt("2024-05-01 10:00:00");
            models.insert(own);
        }
        models.close();

        startWithStoragePermission();

        assertEquals("Consertos", new PostDao(app).listByTipoModelo(5, models.findByNome("Oficina").getId()).get(0).getPost());
        assertEquals(1, models.findByNome("Padaria antiga").getActive());
        assertTrue(AppPreferences.getInstance().isBdMigrated(app));
    }

    @Test
    public void aLegacyCanvasNamedLikeACurrentOneLeavesNothingToSend() {
        // An own canvas named "Oficina" is stored before the legacy canvas with the same name is
        // seeded.
        CanvasItem own = new CanvasItem();
        own.setNome("Oficina");
        own.setActive(1);
        own.setCreatedAt("2024-05-01 10:00:00");
        ModeloDao models = new ModeloDao(app);
        models.open();
        models.insert(own);
        models.close();
        legacyCanvas(1, "Oficina", "Consertos", 5);

        startWithStoragePermission();

        // the copy is hidden and counts as sent, its post too: no sync can try to send it under a missing web id
        assertTrue(new PostDao(app).listUnsynced().isEmpty());
    }

    @Test
    public void legacyCanvasMovesIntoAnEmptyDatabaseWithoutTheErrorToast() {
        // The first DAO call creates the canvas database with its example rows, and the raw delete
        // then empties the modelos table before the legacy row is seeded.
        new ModeloDao(app).listAll();
        SQLiteDatabase current = app.openOrCreateDatabase("canvas", Context.MODE_PRIVATE, null);
        current.delete("modelos", null, null);
        current.close();
        legacyCanvas(1, "Padaria antiga", "Vender pão", 3);

        startWithStoragePermission();

        // Only the migrated canvas is in the table, so the example is not added again.
        assertEquals(1, new ModeloDao(app).listAll().size());
        assertTrue(AppPreferences.getInstance().isBdMigrated(app));
        // No toast at all may have been shown during the launch.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void databaseIsCreatedFromTheAssetScriptWithExamplesResolvedByName() {
        // The first DAO call builds the database from the asset script, which holds exactly one
        // active example canvas.
        List<CanvasItem> canvases = new ModeloDao(app).listActive();
        assertEquals(1, canvases.size());
        assertEquals(app.getString(R.string.exemplo_canvas_nome), canvases.get(0).getTitle(app));
        // Types 1 to 9 each hold exactly one example post whose stored text is a resource name.
        for (int tipo = 1; tipo <= 9; tipo++) {
            List<PostItem> posts = new PostDao(app).listByTipoModelo(tipo, canvases.get(0).getId());
            assertEquals(1, posts.size());
            assertResolved(posts.get(0).getPost(), posts.get(0).getTitle(app));
        }
        List<SwotCard> swots = new SwotDao(app).listActive();
        assertEquals(1, swots.size());
        assertResolved(swots.get(0).getNome(), swots.get(0).getTitle(app));
        // SWOT item types 1 to 4 each hold exactly one example item.
        for (int tipo = 1; tipo <= 4; tipo++) {
            List<SwotItem> items = new SwotItemDao(app).listByType(tipo, swots.get(0).getId());
            assertEquals(1, items.size());
            assertResolved(items.get(0).getConteudo(), items.get(0).getContent(app));
        }
    }

    @Test
    public void version1DatabaseIsUpgradedWithTheSwotTablesAndKeepsItsCanvases() {
        // Builds a version-1 database by hand from the first two statements of the
        // db_table_creator script, with one modelos row, so the next DAO call has to run the
        // upgrade.
        SQLiteDatabase v1 = app.openOrCreateDatabase("canvas", Context.MODE_PRIVATE, null);
        String[] script = SqlScriptReader.readStatements(app, app.getString(R.string.db_table_creator));
        v1.execSQL(script[0]);
        v1.execSQL(script[1]);
        ContentValues row = new ContentValues();
        row.put("modelo_id", "m1");
        row.put("nome", "Antes da versão 2");
        row.put("created_at", "2019-01-01 00:00:00");
        v1.insert("modelos", null, row);
        // Version 1 is what makes the helper run its upgrade path rather than create the tables.
        v1.setVersion(1);
        v1.close();

        // The pre-upgrade row survives with its id "m1", and no example canvas is added beside it.
        assertEquals("Antes da versão 2", new ModeloDao(app).findById("m1").getNome());
        assertEquals(1, new ModeloDao(app).listAll().size());
        List<SwotCard> swots = new SwotDao(app).listActive();
        // The upgrade adds the SWOT tables with their example, whose stored name is still the
        // unresolved resource name.
        assertEquals("exemplo_swot_nome", swots.get(0).getNome());
        assertEquals(1, new SwotItemDao(app).listByType(4, swots.get(0).getId()).size());
    }

    @Test
    public void scriptIsSplitIntoStatementsAndIdsAreDecimalMd5() {
        // The version-2 script is split into 7 statements, each on one line and ending in ");",
        // and the first one creates the swots table.
        String[] statements = SqlScriptReader.readStatements(app, app.getString(R.string.db_table_creator_version2));
        assertEquals(7, statements.length);
        for (String statement : statements) {
            assertTrue(statement, statement.endsWith(");"));
            assertFalse(statement, statement.contains("\n"));
        }
        assertTrue(statements[0].startsWith("CREATE TABLE swots "));

        // Name and creation time are joined before hashing, so "a" and "bc" hash as the single
        // text "abc".
        CanvasItem canvas = new CanvasItem();
        canvas.setNome("a");
        canvas.setCreatedAt("bc");
        ModeloDao models = new ModeloDao(app);
        models.open();
        // md5("abc") = 900150983cd24fb0d6963f7d28e17f72, in decimal
        assertEquals("191415658344158766168031473277922803570", models.insert(canvas));
        // every byte is hashed: accented names saved seconds apart get two ids
        canvas.setNome("Padaria São João");
        // Two rows with the same accented name, 20 seconds apart, must both be stored.
        canvas.setCreatedAt("2024-01-01 10:00:00");
        models.insert(canvas);
        canvas.setCreatedAt("2024-01-01 10:00:20");
        models.insert(canvas);
        models.close();
        // 4 rows: the example, the "abc" row and the two accented rows.
        assertEquals(4, models.listAll().size());
    }

    @Test
    public void insertOfAnIdAlreadyStoredAnswersEmpty() {
        SwotCard swot = new SwotCard();
        swot.setNome("Feira");
        swot.setCreatedAt("2024-05-01 10:00:00");
        SwotItem item = new SwotItem();
        item.setConteudo("Prazo curto");
        item.setCreatedAt("2024-05-01 10:00:00");
        SwotDao swots = new SwotDao(app);
        SwotItemDao items = new SwotItemDao(app);
        swots.open();
        items.open();
        // The first insert of each answers a non-empty id.
        assertFalse(swots.insert(swot).isEmpty());
        assertFalse(items.insert(item).isEmpty());
        // the same name (text) and creation time give the same id, which the table refuses
        assertEquals("", swots.insert(swot));
        assertEquals("", items.insert(item));
        swots.close();
        items.close();
    }

    /**
     * The stored value must be a resource name starting with exemplo_, and the shown text must be
     * resolved: not empty and not the name itself.
     */
    private static void assertResolved(String name, String shown) {
        assertTrue(name, name.startsWith("exemplo_"));
        assertFalse(shown, shown.isEmpty() || shown.startsWith("exemplo_"));
    }

    /** A canvas with one post in the old databases, as the old version kept them. */
    private void legacyCanvas(int id, String nome, String post, int tipo) {
        // Only the first call builds the old schemas by constructing the old helpers, so callers
        // must seed id 1 before any other id.
        if (id == 1) {
            new ModelosDatabase(app);
            new PostsDatabase(app);
        }
        // Rows are written raw, the same way the old helper's tables held them.
        SQLiteDatabase modelos = app.openOrCreateDatabase("delx_modelos", Context.MODE_PRIVATE, null);
        ContentValues row = new ContentValues();
        // The explicit _id is what the post's modelo column refers to.
        row.put("_id", id);
        row.put("nome", nome);
        row.put("descricao", "");
        modelos.insert("modelos", null, row);
        modelos.close();
        SQLiteDatabase posts = app.openOrCreateDatabase("delx_posts", Context.MODE_PRIVATE, null);
        row = new ContentValues();
        row.put("post", post);
        row.put("tipo", tipo);
        row.put("modelo", id);
        posts.insert("posts", null, row);
        posts.close();
    }

    private MainActivity startWithStoragePermission() {
        // Granted before the launch, so the migration can write its backups to Downloads.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Host.start(null, MainActivity.class);
    }
}
