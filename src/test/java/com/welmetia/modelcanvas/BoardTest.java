package com.welmetia.modelcanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.welmetia.modelcanvas.activities.PainelCanvasActivity;
import com.welmetia.modelcanvas.activities.PainelCanvasLowQualityActivity;
import com.welmetia.modelcanvas.activities.PainelSwotActivity;
import com.welmetia.modelcanvas.activities.PremiumActivity;
import com.welmetia.util.PremiumStore;

import app.dao.ModeloDao;
import app.dao.PostDao;
import app.dao.SwotDao;
import app.dao.SwotItemDao;
import app.model.CanvasItem;
import app.model.PostItem;
import app.model.SwotCard;
import app.model.SwotItem;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Canvas board, low-quality board and SWOT board: drawing, exports, shares, export limit (jobs 8, 9, 14). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardTest {

    static final String AUTHORITY = "content://com.welmetia.modelcanvas.fileprovider/";
    private Context app;

    @Before
    public void setUp() throws Exception {
        Host.installProviders();
        // FileProvider keeps the storage roots it first saw; each test here has new folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        Host.skipFeedback();
    }

    private android.content.SharedPreferences prefs() {
        return app.getSharedPreferences("ModeloCanvasActivity", 0);
    }

    static String model(Context ctx, String nome) {
        CanvasItem m = new CanvasItem();
        m.setNome(nome);
        m.setPara("Startups");
        m.setPor("Ana");
        m.setActive(1);
        m.setCreatedAt("2024-01-01 10:00:00");
        ModeloDao dao = new ModeloDao(ctx);
        dao.open();
        String id = dao.save(m);
        dao.close();
        return id;
    }

    static void post(Context ctx, String modelo, int tipo, String text) {
        PostItem p = new PostItem();
        p.setPost(text);
        p.setTipo(tipo);
        p.setCor("azul");
        p.setModelo(modelo);
        p.setActive(1);
        p.setCreatedAt("2024-01-01 10:00:00");
        PostDao dao = new PostDao(ctx);
        dao.open();
        dao.save(p);
        dao.close();
    }

    static String swot(Context ctx, String nome, String item) {
        SwotCard c = new SwotCard();
        c.setNome(nome);
        c.setPara("Bairro");
        c.setPor("Rui");
        c.setActive(1);
        c.setCreatedAt("2024-01-01 10:00:00");
        SwotDao dao = new SwotDao(ctx);
        dao.open();
        String id = dao.save(c);
        dao.close();
        SwotItem it = new SwotItem();
        it.setConteudo(item);
        it.setTipo(SwotItem.STRENGTH);
        it.setSwotId(id);
        it.setActive(1);
        it.setCreatedAt("2024-01-01 10:00:00");
        SwotItemDao items = new SwotItemDao(ctx);
        items.open();
        items.save(it);
        items.close();
        return id;
    }

    /** Starts a board with its extra and waits until its background task has shown the image. */
    private <T extends Activity> T open(Class<T> screen, String extra, String id) {
        T a = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra(extra, id)).setup().get();
        for (int i = 0; i < 600 && board(a) == null; i++) {
            Host.settle();
        }
        assertNotNull("board drawn", board(a));
        return a;
    }

    private static Bitmap board(Activity a) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(R.id.painel)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    /** The ACTION_SEND inside a chooser, checked for type; returns its stream. */
    private static Uri shared(Intent chooser, String type) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static File[] files(File dir, String prefix, String suffix) {
        File[] found = dir.listFiles((d, n) -> n.startsWith(prefix) && n.endsWith(suffix));
        return found == null ? new File[0] : found;
    }

    private static File external(String folder) {
        return new File(Environment.getExternalStorageDirectory(), folder);
    }

    private File pictures() {
        return app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    static boolean blue(Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        return Color.blue(c) > Color.red(c) + 60;
    }

    static boolean inked(Bitmap b, int x0, int y0, int x1, int y1) {
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                int c = b.getPixel(x, y);
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 250) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void assertJpeg(File f, int width, int height) throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        byte[] data = Files.readAllBytes(f.toPath());
        BitmapFactory.decodeByteArray(data, 0, data.length, o);
        assertEquals(f.getName(), "image/jpeg", o.outMimeType);
        assertEquals(width, o.outWidth);
        assertEquals(height, o.outHeight);
    }

    /** Job 8: header and posts drawn; save image, save PDF, share image; the 4th export asks for premium; back. */
    @Test
    public void canvasBoardDrawsExportsAndStopsFreeUserAfterThree() throws Exception {
        String id = model(app, "Loja");
        post(app, id, 7, "Parceiros locais");
        PainelCanvasActivity a = open(PainelCanvasActivity.class, "modelo_id", id);
        Bitmap b = board(a);
        assertEquals(3508, b.getWidth());
        assertEquals(2480, b.getHeight());
        assertTrue("post in block 7", blue(b, 100 + 430, 380 + 75));
        assertFalse(blue(b, 10, 10));
        assertTrue("'para' header", inked(b, 1350, 135, 1400, 152));
        assertTrue("'por' header", inked(b, 2600, 135, 2625, 152));
        assertEquals(a.getString(R.string.titulo_painelcanvas), a.getSupportActionBar().getTitle());

        assertNull(Host.menu(a, R.id.salvar_imagem));
        assertEquals("Model Canvas successfully saved on the memory card!", ShadowToast.getTextOfLatestToast());
        File[] jpegs = files(external("BusinessModelCanvas"), "Loja", ".JPEG");
        assertEquals(1, jpegs.length);
        assertJpeg(jpegs[0], 3508, 2480);

        assertNull(Host.menu(a, R.id.salvar_pdf));
        assertEquals(1, files(pictures(), "PDF_", ".pdf").length);

        Uri image = shared(Host.menu(a, R.id.share_imagem), "image/*");
        assertTrue(image.toString(), image.toString().startsWith(AUTHORITY + "pictures/JPEG_"));
        assertJpeg(files(pictures(), "JPEG_", ".jpg")[0], 3508, 2480);
        assertEquals(3, prefs().getInt("quantidade_salvar", 0));

        Intent blocked = Host.menu(a, R.id.share_pdf);
        assertEquals(PremiumActivity.class.getName(), blocked.getComponent().getClassName());
        assertEquals(1, files(pictures(), "PDF_", ".pdf").length);
        assertEquals(3, prefs().getInt("quantidade_salvar", 0));

        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue("no interstitial shown: back finishes", a.isFinishing());
    }

    /** The limit: the stored count survives the screen and is shared by both boards; premium lifts it. */
    @Test
    public void exportCountIsKeptAcrossBoardsUntilPremium() {
        prefs().edit().putInt("quantidade_salvar", 3).commit();
        String swotId = swot(app, "Cafe", "Boa localizacao");
        PainelSwotActivity s = open(PainelSwotActivity.class, "swot_id", swotId);
        assertEquals(PremiumActivity.class.getName(), Host.menu(s, R.id.share_pdf).getComponent().getClassName());
        assertEquals(0, files(external("BusinessModelCanvas"), "Cafe", ".pdf").length);

        PremiumStore.setPremium(app);
        Uri pdf = shared(Host.menu(s, R.id.share_pdf), "application/pdf");
        File[] written = files(external("BusinessModelCanvas"), "Cafe", ".pdf");
        assertEquals(1, written.length);
        assertEquals(AUTHORITY + "external_files/BusinessModelCanvas/" + written[0].getName(), pdf.toString());

        PainelCanvasActivity a = open(PainelCanvasActivity.class, "modelo_id", model(app, "Loja"));
        pdf = shared(Host.menu(a, R.id.share_pdf), "application/pdf");
        assertTrue(pdf.toString(), pdf.toString().startsWith(AUTHORITY + "pictures/PDF_"));
        assertEquals(5, prefs().getInt("quantidade_salvar", 0));
    }

    /** Job 9: started on its own with "_id"; 2250x1500 drawing; all four exports, shared through the FileProvider, with no limit. */
    @Test
    public void lowQualityBoardDrawsAndExportsWithoutLimit() throws Exception {
        prefs().edit().putInt("quantidade_salvar", 3).commit();
        String id = model(app, "Feira");
        post(app, id, 1, "Turistas");
        PainelCanvasLowQualityActivity a = open(PainelCanvasLowQualityActivity.class, "_id", id);
        Bitmap b = board(a);
        assertEquals(2250, b.getWidth());
        assertEquals(1500, b.getHeight());
        assertTrue("post in block 1", blue(b, 1770 + 190, 280 + 47));
        assertTrue("'para' header", inked(b, 870, 105, 950, 128));

        assertNull(Host.menu(a, R.id.salvar_imagem));
        assertEquals("Model Canvas successfully saved on the memory card!", ShadowToast.getTextOfLatestToast());
        assertJpeg(files(external("BusinessModelCanvas"), "Feira", ".JPEG")[0], 2250, 1500);
        assertNull(Host.menu(a, R.id.salvar_pdf));
        assertEquals(1, files(pictures(), "PDF_", ".pdf").length);
        Uri image = shared(Host.menu(a, R.id.share_imagem), "image/jpeg");
        assertTrue(image.toString(), image.toString().startsWith(AUTHORITY + "external_files/BusinessModelCanvas/Feira"));
        Uri pdf = shared(Host.menu(a, R.id.share_pdf), "application/pdf");
        assertTrue(pdf.toString(), pdf.toString().startsWith(AUTHORITY + "pictures/PDF_"));
        assertEquals(2, files(pictures(), "PDF_", ".pdf").length);
    }

    /** Job 14: header and items drawn; save JPEG, save PDF, share JPEG; the 4th export asks for premium. */
    @Test
    public void swotBoardDrawsExportsAndStopsFreeUserAfterThree() throws Exception {
        String id = swot(app, "Cafe", "Boa localizacao");
        PainelSwotActivity s = open(PainelSwotActivity.class, "swot_id", id);
        Bitmap b = board(s);
        assertEquals(3508, b.getWidth());
        assertEquals(2480, b.getHeight());
        assertTrue("strength item", inked(b, 440, 425, 700, 470));
        assertFalse("no weakness item", inked(b, 2140, 425, 2400, 470));
        assertTrue("'para' header", inked(b, 1350, 110, 1500, 152));

        assertNull(Host.menu(s, R.id.salvar_imagem));
        assertEquals(s.getString(R.string.swot_saved_memory), ShadowToast.getTextOfLatestToast());
        assertJpeg(files(external("SwotFiles"), "Cafe", ".JPEG")[0], 3508, 2480);
        assertNull(Host.menu(s, R.id.salvar_pdf));
        assertEquals(1, files(external("BusinessModelCanvas"), "Cafe", ".pdf").length);
        Uri image = shared(Host.menu(s, R.id.share_imagem), "image/*");
        assertTrue(image.toString(), image.toString().startsWith(AUTHORITY + "external_files/SwotFiles/Cafe"));

        assertEquals(PremiumActivity.class.getName(), Host.menu(s, R.id.share_pdf).getComponent().getClassName());
        assertEquals(3, prefs().getInt("quantidade_salvar", 0));
    }

    /** A PDF share whose files cannot be written (a file stands where their folder goes) starts nothing. */
    @Test
    public void pdfShareThatCannotBeWrittenStartsNothing() throws Exception {
        PainelCanvasLowQualityActivity low = open(PainelCanvasLowQualityActivity.class, "_id", model(app, "Feira"));
        PainelSwotActivity s = open(PainelSwotActivity.class, "swot_id", swot(app, "Cafe", "Boa localizacao"));
        external("BusinessModelCanvas").getParentFile().mkdirs();
        assertTrue(external("BusinessModelCanvas").createNewFile());
        assertNull(Host.menu(low, R.id.share_pdf));
        assertNull(Host.menu(s, R.id.share_pdf));
    }

    /** The wait dialog cancelled while the drawing is still queued: a save does nothing until the board is shown. */
    @Test
    public void saveWaitsForTheBoard() throws Exception {
        CountDownLatch queued = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                queued.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        Intent swot = new Intent(app, PainelSwotActivity.class).putExtra("swot_id", swot(app, "Cafe", "Boa localizacao"));
        PainelSwotActivity s = Robolectric.buildActivity(PainelSwotActivity.class, swot).setup().get();
        ShadowDialog.getLatestDialog().cancel();
        Intent canvas = new Intent(app, PainelCanvasActivity.class).putExtra("modelo_id", model(app, "Loja"));
        PainelCanvasActivity a = Robolectric.buildActivity(PainelCanvasActivity.class, canvas).setup().get();
        ShadowDialog.getLatestDialog().cancel();
        try {
            for (Activity screen : new Activity[] {s, a}) {
                ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.salvar_imagem, 0);
            }
        } finally {
            queued.countDown();
        }
        for (int i = 0; i < 600 && board(s) == null; i++) {
            Host.settle();
        }
        assertEquals(0, files(external("SwotFiles"), "Cafe", ".JPEG").length);
        Host.menu(s, R.id.salvar_imagem);
        assertEquals(1, files(external("SwotFiles"), "Cafe", ".JPEG").length);
    }

    /** Layout: 16-character text lines, height from text length, stacking in a block, rows of three, columns. */
    @Test
    public void postsWrapTextAndFillBlocks() {
        String id = model(app, "Loja");
        post(app, id, 1, "Pequenas empresas que vendem online");
        post(app, id, 1, "Lojas");
        for (int i = 1; i <= 4; i++) {
            post(app, id, 8, "Custo " + i);
        }
        PainelCanvasActivity a = open(PainelCanvasActivity.class, "modelo_id", id);

        assertEquals(80, a.createBlockBitmap("Lojas", "azul").getHeight());
        assertEquals(145, a.createBlockBitmap("Lojas de roupa.", "azul").getHeight());
        assertEquals(210, a.createBlockBitmap("Pequenas empresas que vendem online", "azul").getHeight());
        Bitmap sixteen = a.createBlockBitmap("MMMMMMMMMMMMMMMM", "azul");
        Bitmap seventeen = a.createBlockBitmap("MMMMMMMMMMMMMMMMM", "azul");
        assertTrue(inked(sixteen, 40, 20, 80, 62));
        assertFalse("16 characters fit one line", inked(sixteen, 0, 75, 450, 115));
        assertTrue("the 17th starts line two", inked(seventeen, 38, 75, 80, 115));

        Bitmap b = board(a);
        // block 1 (from 2800, 380) stacks: a 210 px post, the next one right under it, then nothing
        assertTrue(blue(b, 2800 + 430, 380 + 205));
        assertTrue(blue(b, 2800 + 430, 590 + 75));
        assertFalse(blue(b, 2800 + 430, 670 + 5));
        // block 8 (from 100, 1980): three 450 px posts in a row, the fourth starts the next row
        for (int x : new int[] {100, 550, 1000}) {
            assertTrue("row 1 at " + x, blue(b, x + 430, 1980 + 75));
        }
        assertFalse(blue(b, 1450 + 200, 1980 + 75));
        assertTrue(blue(b, 100 + 430, 2060 + 75));
        assertFalse(blue(b, 550 + 430, 2060 + 75));

        // low-quality board, block 3 (from 1340, 800): a column takes three 110 px posts, the next starts a column
        for (int i = 1; i <= 4; i++) {
            post(app, id, 3, "Post numero " + i + " com texto de canal");
        }
        b = board(open(PainelCanvasLowQualityActivity.class, "_id", id));
        for (int y : new int[] {800, 910, 1020}) {
            assertTrue("column 1 at " + y, blue(b, 1340 + 190, y + 105));
        }
        assertFalse(blue(b, 1340 + 190, 1130 + 20));
        assertTrue(blue(b, 1540 + 190, 800 + 105));
        assertFalse(blue(b, 1540 + 190, 910 + 20));
    }
}
