package com.welmetia.util;

import android.content.Context;
import android.os.Environment;

import com.welmetia.modelcanvas.R;

import app.category.SwotCategory;
import app.dao.PostDao;
import app.dao.SwotItemDao;
import app.model.CanvasItem;
import app.model.PostItem;
import app.model.SwotCard;
import app.model.SwotItem;

import f.d.b.b;
import f.d.b.f_2;
import f.d.b.i0;
import f.d.b.k_2;
import f.d.b.l_2;
import f.d.b.m0;
import f.d.b.p;
import f.d.b.s;
import f.d.b.z0.s3;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Writes canvas and SWOT exports to PDF; both entry points return the written file, or null on any
 * failure.
 */
public class PdfGenerator {

        private static p bodyFont = new p(p.b.TIMES_ROMAN,
                12, 1);
        private static p headerFont = new p(p.b.TIMES_ROMAN,
                16, 1);
        private static p titleFont = new p(p.b.TIMES_ROMAN,
                20, 1);



    /**
     * Adds count single-space entries; zero or a negative count adds nothing.
     */
    private static void addBlankLines(i0 paragraph, int count) {
        for (int i = 0; i < count; i++) {
            paragraph.add(new i0(" "));
        }
    }

        /**
         * Both export types get the same metadata.
         */
        private static void fillMetadata(k_2 pdfDocument) {
            pdfDocument.o("Business Model Canvas");
            pdfDocument.n("My document Business Model Canvas");
            pdfDocument.k("Business Model Canvas, Canvas, Neg\u00dbcios");
            pdfDocument.f("@Examplesoft 2014");
            pdfDocument.i("Alex Sample");
        }

        /**
         * Covers block indices 0 to 9, the same range CanvasText titles, so index 0 appears as its
         * own block; blockStrings must be set first.
         */
        private static void addCanvasSections(Context context, k_2 pdfDocument, CanvasItem canvas) throws l_2 {
            for (int i = 0; i < 10; i++) {
                // One query per block, filtered by canvas id; a block with no posts still gets its
                // title.
                List<PostItem> postItems = new PostDao(context).listByTipoModelo(i, canvas.getId());
                i0 blockParagraph = new i0();
                addBlankLines(blockParagraph, 1);
                blockParagraph.add(new i0(blockStrings.getBlockTitle(i), titleFont));
                addBlankLines(blockParagraph, 1);
                for (PostItem postItem : postItems) {
                    blockParagraph.add(new i0(postItem.getTitle(context), bodyFont));
                }
                pdfDocument.a(blockParagraph);
                
            }
        }

        private static void addSwotSections(Context context, k_2 pdfDocument, SwotCard card) throws l_2 {
            // SWOT codes run 1 to 4; code 0 is never passed to fromCode.
            for (int i = 1; i < 5; i++) {
                List<SwotItem> swotItems = new SwotItemDao(context).listByType(i, card.getId());
                i0 blockParagraph = new i0();
                addBlankLines(blockParagraph, 1);
                blockParagraph.add(new i0(context.getString(
                        SwotCategory.fromCode(i).getTitleRes()), titleFont));
                addBlankLines(blockParagraph, 1);
                for (SwotItem postItem : swotItems) {
                    blockParagraph.add(new i0(postItem.getContent(context), bodyFont));
                }
                pdfDocument.a(blockParagraph);
            }
        }
    
    /**
     * Static and replaced by every create call, so all callers share the most recent instance.
     */
    public static CanvasText blockStrings;
    
        private static void addModelCanvasPage(Context context, k_2 pdfDocument) throws l_2 {

            i0 first = new i0();
            addBlankLines(first,1);
            first.add(new i0(context.getString(R.string.app_name),
                    titleFont));
            addBlankLines(first,1);
            first.add(new i0(context.getString(R.string.generated_by), bodyFont));

            b chunk = new b(context.getString(R.string.my_bussiness_model_canvas), titleFont);
            pdfDocument.a(first);

            // we add a chapter to the document
            f_2 chapter = new f_2(new i0(chunk), 1);
            m0 section = chapter.L(new i0(context.getString(R.string.segments), headerFont));
            // Lists the same ten titles, in the same order, as addCanvasSections.
            for(int i = 0; i < 10; ++i) {
                section.add(new i0(blockStrings.getBlockTitle(i)));
            }

           section = chapter.L(new i0(context.getString(R.string.canvas_painel), headerFont));
           section.add(new i0(context.getString(R.string.image)));

            pdfDocument.a(chapter);
            pdfDocument.c();
        }

        private static void addSwotPage(Context context, k_2 pdfDocument) throws l_2 {

            i0 first = new i0();
            addBlankLines(first,1);
            first.add(new i0(context.getString(R.string.swot_analysis),
                    titleFont));
            addBlankLines(first,1);
            first.add(new i0(context.getString(R.string.generated_by), bodyFont));

            b chunk = new b(context.getString(R.string.swot_analysis), titleFont);
            pdfDocument.a(first);

            // we add a chapter to the document
            f_2 chapter = new f_2(new i0(chunk), 1);
            m0 section = chapter.L(new i0(context.getString(R.string.description), headerFont));
            // Same codes 1 to 4 as addSwotSections, so the contents list matches the sections.
            for(int i = 1; i < 5; ++i) {
                section.add(new i0(context.getString(
                        SwotCategory.fromCode(i).getTitleRes())));
            }

            section = chapter.L(new i0(context.getString(R.string.swot_analysis), headerFont));
            section.add(new i0("Image"));

            pdfDocument.a(chapter);
            pdfDocument.c();
        }

        /**
         * The filename argument is ignored; the name becomes "PDF_" plus a yyyyMMdd_HHmmss
         * timestamp and "_", then createTempFile appends a unique part and ".pdf", in the app's
         * external pictures folder.
         */
        static public File createModelCanvasPdf(s pdfImage, String filename,
                                                CanvasItem currentCanvas, Context context) {
            try {
                // Must run before addModelCanvasPage and addCanvasSections, which both read
                // blockStrings.
                blockStrings = new CanvasText(context);

                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                        Locale.getDefault()).format(Calendar.getInstance().getTime());
                filename = "PDF_" + timeStamp + "_";
                File mainFile = File.createTempFile(filename, ".pdf", context
                        .getExternalFilesDir(Environment.DIRECTORY_PICTURES));

                FileOutputStream whatwilluse = new FileOutputStream(mainFile);
                k_2 pdfDocument = new k_2();
                s3.g0(pdfDocument, whatwilluse);
                pdfDocument.b();

                fillMetadata(pdfDocument);
                addModelCanvasPage(context, pdfDocument);
                addCanvasSections(context, pdfDocument, currentCanvas);

                // pdfImage is added after all sections, so it is the last content before close.
                pdfDocument.a(pdfImage);
                pdfDocument.close();
                return mainFile;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


    static public File createSwotPdf(s pdfImage, String filename, SwotCard currentCard, Context context) {
        try {
            blockStrings = new CanvasText(context);

            // mkdirs returns false when the folder already exists; the result is not checked, so
            // an existing folder is fine.
            new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/BusinessModelCanvas").mkdirs();
            // Uses the caller's filename as given; an existing file of that name is truncated and
            // overwritten.
            File mainFile = new File(Environment.getExternalStorageDirectory().toString()
                    + "/BusinessModelCanvas/" + filename);
            FileOutputStream whatwilluse = new FileOutputStream(mainFile);
            k_2 pdfDocument = new k_2();
            s3.g0(pdfDocument, whatwilluse);
            pdfDocument.b();

            fillMetadata(pdfDocument);
            addSwotPage(context, pdfDocument);
            addSwotSections(context, pdfDocument, currentCard);

            pdfDocument.a(pdfImage);
            pdfDocument.close();
            return mainFile;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
