/*
 * Writes canvas and SWOT PDFs with PdfGenerator from stored rows and a generated JPEG, then reads
 * each file back with PdfReader. Each test checks the document info, the order of texts on the
 * pages, and the image on the last page. The rows come from BoardTest's helpers, and the class
 * runs in native graphics mode so that Bitmap.compress yields real JPEG bytes for the image.
 */
package com.welmetia.modelcanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.welmetia.util.PdfGenerator;

import app.category.SwotCategory;
import app.dao.ModeloDao;
import app.dao.SwotDao;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job 22: the written PDF read back (metadata, title page, a section per block or quadrant, then the image). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfGeneratorTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static Image boardImage() throws Exception {
        // 120 by 80 pixels; the width of 120 is what assertImageOnLastPage checks.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return Image.getInstance(jpeg.toByteArray());
    }

    private static String text(PdfReader pdf) throws Exception {
        StringBuilder all = new StringBuilder();
        PdfTextExtractor extractor = new PdfTextExtractor(pdf);
        // PdfReader numbers its pages from 1.
        for (int page = 1; page <= pdf.getNumberOfPages(); page++) {
            all.append(extractor.getTextFromPage(page)).append('\n');
        }
        return all.toString();
    }

    /** The last page holds the board image, at the size of the JPEG given. */
    private static void assertImageOnLastPage(PdfReader pdf) {
        // Takes the first XObject of the last page's resources, so the image must be the only or
        // first one there.
        PdfDictionary resources = pdf.getPageN(pdf.getNumberOfPages()).getAsDict(PdfName.RESOURCES);
        PdfDictionary xobjects = resources.getAsDict(PdfName.XOBJECT);
        PdfName key = xobjects.getKeys().iterator().next();
        // getPdfObject follows the indirect reference to the image's own dictionary.
        PdfDictionary image = (PdfDictionary) PdfReader.getPdfObject(xobjects.get(key));
        assertEquals(PdfName.IMAGE, image.getAsName(PdfName.SUBTYPE));
        assertEquals(120, image.getAsNumber(PdfName.WIDTH).intValue());
    }

    /** Each part appears in the text, after the one before it. */
    private static void inOrder(String text, String... parts) {
        // Starting at -1 lets the first part sit at index 0; each later part is searched after the
        // start of the one before, so in "ab" the parts "a","b" are found at 0 and 1.
        int at = -1;
        for (String part : parts) {
            int next = text.indexOf(part, at + 1);
            // A part not found gives -1, which is never greater than at, so the assertion fails.
            assertTrue(part + " after index " + at + " in " + text, next > at);
            at = next;
        }
    }

    @Test
    public void canvasPdfHasMetadataTitlePageBlocksAndImage() throws Exception {
        String id = BoardTest.model(app, "Loja");
        BoardTest.post(app, id, 1, "Jovens adultos");
        BoardTest.post(app, id, 2, "Entrega no mesmo dia");
        // Only the folder of the written file is checked: it lands in the app's external Pictures
        // directory.
        File file = PdfGenerator.createModelCanvasPdf(boardImage(), "ignored.pdf", new ModeloDao(app).findById(id), app);
        assertEquals(app.getExternalFilesDir("Pictures"), file.getParentFile());

        PdfReader pdf = new PdfReader(file.getPath());
        assertEquals("Business Model Canvas", pdf.getInfo().get("Title"));
        assertEquals("My document Business Model Canvas", pdf.getInfo().get("Subject"));
        PdfTextExtractor pages = new PdfTextExtractor(pdf);
        // Three pages: title page, block headings, then the blocks with their posts, with the
        // image on the same last page.
        assertEquals(3, pdf.getNumberOfPages());
        inOrder(pages.getTextFromPage(1), app.getString(R.string.app_name), app.getString(R.string.generated_by));
        inOrder(pages.getTextFromPage(2), app.getString(R.string.my_bussiness_model_canvas),
                app.getString(R.string.modelo_clientes), app.getString(R.string.modelo_receitas));
        inOrder(pages.getTextFromPage(3), app.getString(R.string.modelo_clientes), "Jovens adultos",
                app.getString(R.string.modelo_valor), "Entrega no mesmo dia", app.getString(R.string.modelo_receitas));
        assertImageOnLastPage(pdf);
    }

    @Test
    public void swotPdfHasQuadrantsAndImage() throws Exception {
        String id = BoardTest.swot(app, "Cafe", "Boa localizacao");
        File file = PdfGenerator.createSwotPdf(boardImage(), "Cafe1.pdf", new SwotDao(app).findById(id), app);
        // The SWOT file keeps the name it was given.
        assertEquals("Cafe1.pdf", file.getName());

        PdfReader pdf = new PdfReader(file.getPath());
        assertEquals("Business Model Canvas", pdf.getInfo().get("Title"));
        // All pages are joined, so the order checks do not depend on how the quadrants are split
        // across pages.
        String text = text(pdf);
        inOrder(text, app.getString(R.string.swot_analysis), app.getString(R.string.generated_by));
        String strength = app.getString(SwotCategory.STRENGTH.getTitleRes());
        // Searching from the last strength title skips its earlier occurrences and checks the
        // quadrant section: strength, its item, weakness, then threat.
        inOrder(text.substring(text.lastIndexOf(strength)), strength, "Boa localizacao",
                app.getString(SwotCategory.WEAKNESS.getTitleRes()), app.getString(SwotCategory.THREAT.getTitleRes()));
        assertImageOnLastPage(pdf);
    }
}
