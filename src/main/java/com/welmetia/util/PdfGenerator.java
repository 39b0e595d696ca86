/*
 * Builds PDF reports with the iText library: one for a business model canvas and one for a SWOT
 * card. Each public method creates the output file, opens an iText Document on a stream to it, and
 * adds metadata and an intro page. It then adds one titled block per category, filled from the
 * DAOs, and finally the caller's image before closing the document. The static blockStrings field
 * is shared state read by the canvas page and canvas sections, so each public method assigns it
 * before any of them run. On any exception the stream is closed and null is returned.
 */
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

import com.lowagie.text.Chunk;
import com.lowagie.text.Chapter;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Section;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PdfGenerator {

        /**
         * The fonts are shared static instances. All three are bold Times Roman: 12 points for
         * body text, 16 for section headers and 20 for titles.
         */
        private static Font bodyFont = new Font(Font.TIMES_ROMAN,
                12, Font.BOLD);
        private static Font headerFont = new Font(Font.TIMES_ROMAN,
                16, Font.BOLD);
        private static Font titleFont = new Font(Font.TIMES_ROMAN,
                20, Font.BOLD);



    /**
     * Each blank line is a separate paragraph holding one space, so a count of 2 adds two empty
     * lines.
     */
    private static void addBlankLines(Paragraph paragraph, int count) {
        for (int i = 0; i < count; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

        private static void fillMetadata(Document pdfDocument) {
            pdfDocument.addTitle("Business Model Canvas");
            pdfDocument.addSubject("My document Business Model Canvas");
            pdfDocument.addKeywords("Business Model Canvas, Canvas, Neg\u00dbcios");
            pdfDocument.addCreator("@Examplesoft 2014");
            pdfDocument.addAuthor("Alex Sample");
        }

        /**
         * Indices 0 to 9 match CanvasText, so the first block is headed by the app name and the
         * next nine by the canvas block titles.
         */
        private static void addCanvasSections(Context context, Document pdfDocument, CanvasItem canvas) throws DocumentException {
            for (int i = 0; i < 10; i++) {
                // Posts are fetched per block for this canvas only. A block with no posts still
                // gets its heading.
                List<PostItem> postItems = new PostDao(context).listByTipoModelo(i, canvas.getId());
                Paragraph blockParagraph = new Paragraph();
                addBlankLines(blockParagraph, 1);
                blockParagraph.add(new Paragraph(blockStrings.getBlockTitle(i), titleFont));
                addBlankLines(blockParagraph, 1);
                // Each post becomes one bold body paragraph under the block title, in the order
                // the DAO returns them.
                for (PostItem postItem : postItems) {
                    blockParagraph.add(new Paragraph(postItem.getTitle(context), bodyFont));
                }
                pdfDocument.add(blockParagraph);
                
            }
        }

        private static void addSwotSections(Context context, Document pdfDocument, SwotCard card) throws DocumentException {
            // Codes 1 to 4 go to SwotCategory.fromCode for the heading and to the DAO for the item
            // query, so both use the same category.
            for (int i = 1; i < 5; i++) {
                List<SwotItem> swotItems = new SwotItemDao(context).listByType(i, card.getId());
                Paragraph blockParagraph = new Paragraph();
                addBlankLines(blockParagraph, 1);
                blockParagraph.add(new Paragraph(context.getString(
                        SwotCategory.fromCode(i).getTitleRes()), titleFont));
                addBlankLines(blockParagraph, 1);
                for (SwotItem swotItem : swotItems) {
                    blockParagraph.add(new Paragraph(swotItem.getContent(context), bodyFont));
                }
                pdfDocument.add(blockParagraph);
            }
        }
    
    /**
     * Public and static, so it stays set between calls. Reading it before a public method has
     * assigned it would fail on null.
     */
    public static CanvasText blockStrings;
    
        /**
         * Builds the intro page: the app name, a generated-by line, then a chapter numbered 1. The
         * chapter's first section lists the ten block titles and its second holds a line of image
         * text.
         */
        private static void addModelCanvasPage(Context context, Document pdfDocument) throws DocumentException {

            Paragraph first = new Paragraph();
            addBlankLines(first,1);
            first.add(new Paragraph(context.getString(R.string.app_name),
                    titleFont));
            addBlankLines(first,1);
            first.add(new Paragraph(context.getString(R.string.generated_by), bodyFont));

            Chunk chunk = new Chunk(context.getString(R.string.my_bussiness_model_canvas), titleFont);
            pdfDocument.add(first);

            // we add a chapter to the document
            Chapter chapter = new Chapter(new Paragraph(chunk), 1);
            Section section = chapter.addSection(new Paragraph(context.getString(R.string.segments), headerFont));
            for(int i = 0; i < 10; ++i) {
                section.add(new Paragraph(blockStrings.getBlockTitle(i)));
            }

           section = chapter.addSection(new Paragraph(context.getString(R.string.canvas_painel), headerFont));
           section.add(new Paragraph(context.getString(R.string.image)));

            pdfDocument.add(chapter);
            // Starting a new page here puts the canvas blocks after the intro, on a page of their
            // own.
            pdfDocument.newPage();
        }

        /**
         * Uses the same layout as addModelCanvasPage, with the four SWOT category titles in the
         * description section.
         */
        private static void addSwotPage(Context context, Document pdfDocument) throws DocumentException {

            Paragraph first = new Paragraph();
            addBlankLines(first,1);
            first.add(new Paragraph(context.getString(R.string.swot_analysis),
                    titleFont));
            addBlankLines(first,1);
            first.add(new Paragraph(context.getString(R.string.generated_by), bodyFont));

            Chunk chunk = new Chunk(context.getString(R.string.swot_analysis), titleFont);
            pdfDocument.add(first);

            // we add a chapter to the document
            Chapter chapter = new Chapter(new Paragraph(chunk), 1);
            Section section = chapter.addSection(new Paragraph(context.getString(R.string.description), headerFont));
            for(int i = 1; i < 5; ++i) {
                section.add(new Paragraph(context.getString(
                        SwotCategory.fromCode(i).getTitleRes())));
            }

            section = chapter.addSection(new Paragraph(context.getString(R.string.swot_analysis), headerFont));
            section.add(new Paragraph("Image"));

            pdfDocument.add(chapter);
            pdfDocument.newPage();
        }

        static public File createModelCanvasPdf(Image pdfImage, String filename,
                                                CanvasItem currentCanvas, Context context) {
            FileOutputStream pdfStream = null;
            try {
                blockStrings = new CanvasText(context);

                // The name is built from the current time in yyyyMMdd_HHmmss form. createTempFile
                // then adds a unique part and the .pdf suffix, so two exports in the same second
                // still get different files. The filename argument is replaced here and has no
                // effect on the name.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                        Locale.getDefault()).format(Calendar.getInstance().getTime());
                filename = "PDF_" + timeStamp + "_";
                // The file goes in the app-specific external pictures directory. If that directory
                // is unavailable, getExternalFilesDir returns null and createTempFile falls back
                // to the default temporary directory.
                File mainFile = File.createTempFile(filename, ".pdf", context
                        .getExternalFilesDir(Environment.DIRECTORY_PICTURES));

                pdfStream = new FileOutputStream(mainFile);
                Document pdfDocument = new Document();
                // The writer must be bound to the document before open, and open must come before
                // any add, otherwise add throws.
                PdfWriter.getInstance(pdfDocument, pdfStream);
                pdfDocument.open();

                fillMetadata(pdfDocument);
                addModelCanvasPage(context, pdfDocument);
                addCanvasSections(context, pdfDocument, currentCanvas);

                // The image is added last, after all block text, so it lands at the end of the
                // report.
                pdfDocument.add(pdfImage);
                // Closing the document flushes the PDF and also closes pdfStream.
                pdfDocument.close();
                return mainFile;
            } catch (Exception e) {
                e.printStackTrace();
                // Only closing the document closes the stream, so a failure closes it here.
                try { if (pdfStream != null) pdfStream.close(); } catch (Exception ignored) { }
            }

            return null;
        }


    /**
     * Unlike the canvas export, this writes to a fixed folder under the external storage root and
     * uses the caller's filename as given. An existing file with that name is overwritten.
     */
    static public File createSwotPdf(Image pdfImage, String filename, SwotCard currentCard, Context context) {
        FileOutputStream pdfStream = null;
        try {
            blockStrings = new CanvasText(context);

            // The mkdirs result is not checked. If the folder cannot be made, opening the stream
            // throws and null is returned.
            new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/BusinessModelCanvas").mkdirs();
            File mainFile = new File(Environment.getExternalStorageDirectory().toString()
                    + "/BusinessModelCanvas/" + filename);
            pdfStream = new FileOutputStream(mainFile);
            Document pdfDocument = new Document();
            PdfWriter.getInstance(pdfDocument, pdfStream);
            pdfDocument.open();

            fillMetadata(pdfDocument);
            addSwotPage(context, pdfDocument);
            addSwotSections(context, pdfDocument, currentCard);

            pdfDocument.add(pdfImage);
            pdfDocument.close();
            return mainFile;
        } catch (Exception e) {
            e.printStackTrace();
            // Only closing the document closes the stream, so a failure closes it here.
            try { if (pdfStream != null) pdfStream.close(); } catch (Exception ignored) { }
        }

        return null;
    }

}
