/*
 * Renders one stored business model as a single large board bitmap, shows it in a zoomable view,
 * and exports it as a JPEG or PDF, either to storage or through a share sheet. onCreate reads the
 * model id from the launching intent and starts BoardLoadTask. The task's background step builds
 * the background canvas, draws the model's two header strings, then draws the notes of sections 1
 * to 9 at positions kept in blockLefts and blockTops. The exports read canvasBitmap and model,
 * both filled by that task. Exports are counted in preferences; from the fourth on, a non-premium
 * user is sent to PremiumActivity instead.
 */
package com.welmetia.modelcanvas.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.welmetia.modelcanvas.R;
import com.welmetia.util.PdfGenerator;
import com.welmetia.util.PremiumStore;

import com.lowagie.text.Image;

import app.dao.ModeloDao;
import app.dao.PostDao;
import app.model.CanvasItem;
import app.model.PostItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ads.support.helper.InterstitialGate;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PainelCanvasActivity extends BaseActivity {

	private ModeloDao modelRepository;
	private PostDao blockRepository;
	/**
	 * Taken from the "modelo_id" extra; stays null when the intent carries no extras.
	 */
	private String modelId;
	/**
	 * Loaded on the background thread by drawHeaderTexts; the file-writing exports use its name in
	 * file names.
	 */
	CanvasItem model;
	private List<PostItem> blocks;

	ImageView panelView;
	PhotoViewAttacher zoomAttacher;
	Canvas drawCanvas;
	ProgressDialog progressDialog;
	/**
	 * Read from preferences in onCreate and refreshed by incrementSaveCount; the menu gate
	 * compares it with 2.
	 */
	int saveCount;
	/**
	 * Path of the file most recently made by createImageFile; createPdfFile reads it back right
	 * after creating that file.
	 */
	protected String lastImagePath;


	/**
	 * Starting top-left corner, in board pixels, of each of the nine sections; pair n belongs to
	 * section n, the value passed to listByTipoModelo.
	 */
	float blockLeft1 = 2800, blockTop1 = 380, blockLeft2 = 1420, blockTop2 = 380, blockLeft3 = 2120, blockTop3 = 1160, blockLeft4 = 2120, blockTop4 = 380;
	float blockLeft5 = 770, blockTop5 = 380, blockLeft6 = 770, blockTop6 = 1160, blockLeft7 = 100, blockTop7 = 380, blockLeft8 = 100, blockTop8 = 1980;
	float blockLeft9 = 1790, blockTop9 = 1980;

	/**
	 * Working cursors indexed by section minus one. drawBlocks moves them in place and nothing
	 * resets them, so the layout holds for the single render started in onCreate.
	 */
	float[] blockLefts = { blockLeft1, blockLeft2, blockLeft3, blockLeft4, blockLeft5, blockLeft6, blockLeft7, blockLeft8, blockLeft9};
	float[] blockTops = { blockTop1, blockTop2, blockTop3, blockTop4, blockTop5, blockTop6, blockTop7, blockTop8, blockTop9};

	/**
	 * Height of the note last built by createBlockBitmap; drawBlocks reads it right after each
	 * call to move the cursors.
	 */
	int blockHeight;
	int lastBlockHeight = 450;
	/**
	 * Running total of note heights (sections 1-7) or widths (sections 8-9) in the current
	 * section, reset per section and whenever it passes its threshold.
	 */
	int rowHeight = 0;
	int rowWidth = 0;
	/**
	 * Intermediate bitmaps from createBoardCanvas, dropped in onPostExecute; canvasBitmap is kept
	 * as the finished board for display and export.
	 */
	Bitmap backgroundSource;
	Bitmap canvasBitmap;
	Bitmap backgroundBitmap;


	@Override
	protected int getLayoutId() {
		return R.layout.canvas;
	}

	/**
	 * Used for both the back key and the home button. The activity finishes only when
	 * InterstitialGate.show returns false or throws; when it returns true, it stays open here.
	 */
	public void exitIfUnavailable() {
		try{
			if(!InterstitialGate.show(this, true, "painel_canvas"))finish();
		}catch (Exception e){finish();}

	}

	/**
	 * Runs the render off the main thread, which the synchronous Picasso get() in
	 * createBoardCanvas requires, then hands the finished bitmap to the view.
	 */
	private class BoardLoadTask extends AsyncTask<String, Void, String> {

	    @Override
	    protected void onPreExecute(){
	    	try{
	    		// The last argument makes the dialog cancelable; dismissing it does not stop the
	    		// render.
	    		progressDialog = ProgressDialog.show(PainelCanvasActivity.this, getString(R.string.please_wait), getString(R.string.generating_canvas), false, true);
	    		progressDialog.show();
	    	}catch(Exception e){ e.printStackTrace();
	    	}
	    }

	    @Override
	    protected String doInBackground(String... urls) {

			// Order matters: drawBlocks draws through the drawCanvas field, so that field must be
			// assigned before the header and notes are drawn.
			drawCanvas = createBoardCanvas();
			drawHeaderTexts(PainelCanvasActivity.this, drawCanvas);
			drawBlocks(drawCanvas, blocks);

	    	return null;
	    }

	    @Override
	    protected void onPostExecute(String result) {
	       // Runs on the main thread only after onCreate has returned, so panelView, looked up
	       // after the task starts, is already set. The attacher adds pinch zoom and pan.
	       panelView.setImageBitmap(canvasBitmap);
	       zoomAttacher = new PhotoViewAttacher(panelView);

	       // Clearing these lets the large intermediates be collected; System.gc is only a hint.
	       backgroundSource = null;
	       scaledBlockBitmap = null;
	       blockBitmap = null;
	       backgroundBitmap = null;
	       System.gc();

	    	if(progressDialog!=null)progressDialog.dismiss();
	    }
	}

	/**
	 * Scales the background to 3508 x 2480, which is A4 landscape at 300 dpi, and copies it onto a
	 * new RGB_565 bitmap. That format has no alpha and uses 2 bytes per pixel, 17,399,680 bytes
	 * here. Returns null when any step throws an Exception.
	 */
	public Canvas createBoardCanvas(){

		try{
			backgroundSource = Picasso.get().load(R.drawable.painel_canvas2000_1300).get();
			backgroundBitmap = Bitmap.createScaledBitmap(backgroundSource, 3508, 2480, true);
			canvasBitmap = Bitmap.createBitmap(3508, 2480, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(canvasBitmap);
			canvas.drawBitmap(backgroundBitmap, 0, 0, null);

			return canvas;
		} catch(Exception e){ return null; }

	}
	Bitmap scaledBlockBitmap;
	Bitmap blockBitmap;
	/**
	 * Builds one note 450 pixels wide. cor must be "amarelo", "verde", "vermelho" or "azul", or
	 * source stays null. Height grows in steps of 65: a 40-character title gives k = 40 / 15 = 2
	 * and a height of 2 * 65 + 80 = 210, and titles under 15 characters get 80. Also sets the
	 * blockHeight field.
	 */
	public Bitmap createBlockBitmap(String title, String cor){

		Bitmap source = null;
		if(cor.equals("amarelo")) source = BitmapFactory.decodeResource(this.getResources(), R.drawable.fundo_post);
		if(cor.equals("verde")) source = BitmapFactory.decodeResource(this.getResources(), R.drawable.fundo_post_verde);
		if(cor.equals("vermelho")) source = BitmapFactory.decodeResource(this.getResources(), R.drawable.fundo_post_vermelho);
		if(cor.equals("azul")) source = BitmapFactory.decodeResource(this.getResources(), R.drawable.fundo_post_azul);

		int k = title.length()/15;
		if(k==0) {blockHeight = 80;}
		else{
			blockHeight = k * 65 + 80;
		}

		scaledBlockBitmap = Bitmap.createScaledBitmap(source, 450, blockHeight, true);
		// Holds 450 * height * 4 bytes, e.g. 378,000 bytes for height 210.
		blockBitmap = Bitmap.createBitmap(scaledBlockBitmap.getWidth(), scaledBlockBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(blockBitmap);
		canvas.drawBitmap(scaledBlockBitmap, 0, 0, null);

		String temp = "";
		String[] lines = {temp, temp, temp, temp, temp, temp};
		// The padding is longer than 96 characters, so the six fixed substrings never run past the
		// end. The title is cut into 16-character slices regardless of word breaks, so at most its
		// first 96 characters are drawn.
		temp = temp + title;
		temp = temp + "                                                                                                                                                                                                                                        ";
		lines[0] = temp.substring(0, 16);
		lines[1] = temp.substring(16, 32);
		lines[2] = temp.substring(32, 48);
		lines[3] = temp.substring(48, 64);
		lines[4] = temp.substring(64, 80);
		lines[5] = temp.substring(80, 96);

		int xPos = 40;
		int yPos = 60;

		// Draws six 16-character lines at y = 60, 110, 160, 210, 260 and 310.
		for(int i = 0 ; i < 6; i++){

			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setTextSize(40);
			canvas.drawText(lines[i], xPos, yPos, paint);
			yPos += 50;
		}

		// The decoded resource is only needed until it has been scaled and copied onto
		// blockBitmap.
		source.recycle();

		return blockBitmap;

	}
	/**
	 * Horizontal step between notes in sections 8 and 9, equal to the 450-pixel note width.
	 */
	int columnStep = 450;
	/**
	 * Separate copy of the starting lefts that drawBlocks never changes, used to return a section
	 * 8 or 9 row to its left edge.
	 */
	float[] defaultBlockLefts = { blockLeft1, blockLeft2, blockLeft3, blockLeft4, blockLeft5, blockLeft6, blockLeft7, blockLeft8, blockLeft9};
	/**
	 * For each section 1 to 9 in turn, fetches that section's posts for modelId, draws each note
	 * at the section's cursor, then moves the cursor. Sections 1, 2 and 7 stack until the running
	 * height passes 1200, sections 3 to 6 until it passes 550. Past that point the next note moves
	 * only 20 pixels right and down, overlapping the last. For section 3 with notes 210 high, tops
	 * advance 210, 210, then only 20 once the total reaches 630.
	 */
	public void drawBlocks(Canvas canvas, List<PostItem> blocks){
		
		for(int i = 1; i < 10; i++){

			List<PostItem> blocksByType = blockRepository.listByTipoModelo(i, modelId);
            rowWidth = 0;
            rowHeight = 0;
			// Tallest note so far in the section, not per row; it sets the row step in sections 8
			// and 9.
			int maximumHeight = 0;

			for(int j = 0; j < blocksByType.size(); j++){
				PostItem block = blocksByType.get(j);
				// createBlockBitmap must run before blockHeight is read below, since it sets that
				// field.
				drawCanvas.drawBitmap(createBlockBitmap(block.getTitle(this), block.getCor()), blockLefts[i-1], blockTops[i-1], null);
				lastBlockHeight = blockHeight;
				rowHeight += blockHeight;
				rowWidth += 450;
				// sections 1-7 stack blocks vertically, sections 8 and 9 lay them out in rows
				switch (i) {
				case 1:
					if (rowHeight > 1200) {
						rowHeight = 0;
						blockTops[i - 1] += 20;
						blockLefts[i - 1] += 20;
					} else {
						blockTops[i - 1] += blockHeight;
					}
					break;
				case 2:
					if (rowHeight > 1200) {
						rowHeight = 0;
						blockTops[i - 1] += 20;
						blockLefts[i - 1] += 20;
					} else {
						blockTops[i - 1] += blockHeight;
					}
					break;
				case 3:
					if (rowHeight > 550) {
						rowHeight = 0;
						blockTops[i - 1] += 20;
						blockLefts[i - 1] += 20;
					} else {
						blockTops[i - 1] += blockHeight;
					}
					break;
				case 4:
					if (rowHeight > 550) {
						rowHeight = 0;
						blockTops[i - 1] += 20;
						blockLefts[i - 1] += 20;
					} else {
						blockTops[i - 1] += blockHeight;
					}
					break;
				case 5:
					if (rowHeight > 550) {
						rowHeight = 0;
						blockTops[i - 1] += 20;
						blockLefts[i - 1] += 20;
					} else {
						blockTops[i - 1] += blockHeight;
					}
					break;
				case 6:
					if (rowHeight > 550) {
						rowHeight = 0;
						blockTops[i - 1] += 20;
						blockLefts[i - 1] += 20;
					} else {
						blockTops[i - 1] += blockHeight;
					}
					break;
				case 7:
					if (rowHeight > 1200) {
						rowHeight = 0;
						blockTops[i - 1] += 20;
						blockLefts[i - 1] += 20;
					} else {
						blockTops[i - 1] += blockHeight;
					}
					break;
				// Three notes fit per row: with a start left of 100 they land at 100, 550 and
				// 1000. After the third, rowWidth is 1350 > 1200, so the top drops by
				// maximumHeight and the left returns to 100.
				case 8:
					if (blockHeight > maximumHeight)
						maximumHeight = blockHeight;
					if (rowWidth > 1200) {
						rowWidth = 0;
						blockTops[i - 1] += maximumHeight;
						blockLefts[i - 1] = defaultBlockLefts[i - 1];
					} else {
						blockLefts[i - 1] += columnStep;
					}
					break;
				case 9:
					if (blockHeight > maximumHeight)
						maximumHeight = blockHeight;
					if (rowWidth > 1200) {
						rowWidth = 0;
						blockTops[i - 1] += maximumHeight;
						blockLefts[i - 1] = defaultBlockLefts[i - 1];
					} else {
						blockLefts[i - 1] += columnStep;
					}
					break;
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		 Bundle extras = getIntent().getExtras();
		  // Without extras, modelId stays null.
		  if (extras != null)  modelId = extras.getString("modelo_id");
		  modelRepository = new ModeloDao(this);
		  blockRepository = new PostDao(this);

		  // Starting before panelView is looked up is fine, because onPostExecute cannot run until
		  // this main-thread method returns.
		  BoardLoadTask boardTask = new BoardLoadTask();
		  boardTask.execute(new String[]{""});

	      getSupportActionBar().setTitle(getString(R.string.titulo_painelcanvas));

	      panelView = findViewById(R.id.painel);

	      prefs.getInt("quantidade_exportar", 0);

	      // Seeds the export gate with the stored count.
	      saveCount = prefs.getInt("quantidade_salvar", 0);

	}

	/**
	 * Runs on the background thread: loads the model into the model field and writes its getPara
	 * and getPor strings at y = 150, x = 1350 and 2600, using Paint's default text size.
	 */
	public void drawHeaderTexts(Context context, Canvas canvas){


		  model = modelRepository.findById(modelId);

		  Paint paint = new Paint();
		  paint.setColor(Color.BLACK);
		  canvas.drawText(model.getPara(), 1350, 150, paint);
		  canvas.drawText(model.getPor(), 2600, 150, paint);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_painelcanvas, menu);
		return true;

	}

	/**
	 * Writes the board as a quality-100 JPEG named from the model name joined directly to a
	 * yyyyMMddHHmmss stamp, in BusinessModelCanvas at the top of external storage. The directory
	 * is created first so the stream can open. Failure is silent; success shows a toast.
	 */
	public void saveImageToStorage(Bitmap canvasBitmap){

		String photoPath = Environment.getExternalStorageDirectory().toString() + "/BusinessModelCanvas/"+model.getNome();

	    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	    Date time = new Date(System.currentTimeMillis());

	    photoPath = photoPath + sdf.format(time);
	    photoPath = photoPath + ".JPEG";

		File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BusinessModelCanvas");
		directory.mkdirs();

		try {
            OutputStream fOut = new FileOutputStream(new File(photoPath));
            canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

            Toast.makeText(PainelCanvasActivity.this, "Model Canvas successfully saved on the memory card!", Toast.LENGTH_LONG).show();

	    } catch (Exception e) {

	    }
	}

	/**
	 * Saves the same JPEG as saveImageToStorage, then reads it back as a lowagie Image for
	 * PdfGenerator; one stamp names both files. scaleToFit keeps the aspect ratio, so 3508 x 2480
	 * fitted into 750 x 520 is limited by height, about 736 x 520, and is then turned 90 degrees.
	 */
	public void savePdfToStorage(Bitmap canvasBitmap){

	    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	    Date time = new Date(System.currentTimeMillis());
	    String timeCalendar = sdf.format(time);

		String photoPath=  Environment.getExternalStorageDirectory().toString() +
	    		"/BusinessModelCanvas/"+model.getNome()+
	    			timeCalendar+".JPEG";
		String PdfDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BusinessModelCanvas";
		File directory = new File(PdfDirectory);
		directory.mkdirs();

		try {
            OutputStream fOut = new FileOutputStream(new File(photoPath));
            try {
				canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

				// The stream is closed before Image.getInstance reads the file, so the JPEG is
				// complete on disk.
				fOut.flush();
				fOut.close();
				Toast.makeText(PainelCanvasActivity.this, "Model Canvas successfully saved on the memory card!", Toast.LENGTH_LONG).show();

				Image img = Image.getInstance(photoPath);
		    	img.scaleToFit(750, 520);
		        img.setRotationDegrees(90);

		        PdfGenerator.createModelCanvasPdf(img, model.getNome()+timeCalendar+".pdf", model, this);

			} catch (Exception e) {
				e.printStackTrace();
			}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}

	/**
	 * Returns null if the temp file could not be created or written.
	 */
	public File saveBitmapToTempFile(Bitmap bitmap){
		// If createImageFile fails, imageFile stays null, the FileOutputStream constructor throws,
		// and the second catch turns that into the null return.
		File imageFile = null;
		try {
			imageFile = createImageFile();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
            OutputStream fOut = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
            
	    } catch (Exception e) { return null; }
		
		return imageFile;
	}


	/**
	 * Shares a quality-90 temp JPEG through a chooser. FileProvider exposes it as a content URI,
	 * and its authority string must match a provider the app declares. Returns quietly when the
	 * file could not be written.
	 */
	public void shareImage(){

		File imageFile = saveBitmapToTempFile(canvasBitmap);
		if (imageFile == null) return;

		Uri uri = FileProvider.getUriForFile(this, "com.welmetia.modelcanvas.fileprovider", imageFile);
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("image/*");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "My Business Model Canvas");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "This business model was created by the application My Business Model Canvas! Create a template for you too: download the application on Google Play \nhttps://play.google.com/store/apps/details?id=com.example.canvasapp");
        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(emailIntent, "Email:"));

	}

	/**
	 * Creates an empty, uniquely named file in the app's external Pictures directory.
	 * createTempFile inserts a random number between the JPEG_<stamp>_ prefix and .jpg, so calls
	 * within the same second get distinct files.
	 */
	private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Calendar.getInstance().getTime());

        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",         /* suffix */
            storageDir      /* directory */
        );

        lastImagePath= image.getAbsolutePath();

        return image;

    }

	/**
	 * Writes a quality-90 JPEG to a temp file, reloads it through lastImagePath, which
	 * createImageFile has just set, and returns what PdfGenerator returns. The PDF name takes its
	 * own yyyyMMddHHmmss stamp. Returns null when writing or PDF generation throws.
	 */
	public File createPdfFile(Bitmap canvasBitmap){
		File myPath = null;
		try {
			myPath = createImageFile();
		} catch (Exception e) {
			e.printStackTrace();
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	    Date time = new Date(System.currentTimeMillis());
	    String timeCalendar = sdf.format(time);

		try {
            OutputStream fOut = new FileOutputStream(myPath);
            try {
				canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
				fOut.flush();
				fOut.close();

			    Image img = Image.getInstance(lastImagePath);
			    img.scaleToFit(750, 520);
			    img.setRotationDegrees(90);

				return PdfGenerator.createModelCanvasPdf(img, model.getNome()+timeCalendar+".pdf", model, this);

			} catch (Exception e) {
				e.printStackTrace();
			}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }

	    return null;

	}
	/**
	 * Same flow as shareImage, using the PDF from createPdfFile and the application/pdf type.
	 */
	public void sharePdf(){

		File pdfFile = createPdfFile(canvasBitmap);
		if (pdfFile == null) return;

		Uri uri = FileProvider.getUriForFile(this, "com.welmetia.modelcanvas.fileprovider", pdfFile);

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("application/pdf");

		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "My Business Model Canvas");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "This business model was created by the application My Business Model Canvas! Create a template for you too: download the application on Google Play \nhttps://play.google.com/store/apps/details?id=com.example.canvasapp");
        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

		startActivity(Intent.createChooser(emailIntent, "Email:"));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The exports read canvasBitmap and model, which BoardLoadTask fills; the wait dialog can
		// be cancelled, so they do nothing until onPostExecute has shown the board.
		if (item.getItemId() != android.R.id.home && panelView.getDrawable() == null) return true;

		Intent goPremium = new Intent(this, PremiumActivity.class);

		switch (item.getItemId()) {

			case R.id.salvar_imagem:
				// With stored counts 0, 1 and 2 the export runs; from the fourth on, a non-premium
				// user goes to PremiumActivity and nothing is counted.
				if(saveCount > 2 && !PremiumStore.isPremium(this)) {
					startActivity(goPremium);
					break;
				}
				saveImageToStorage(canvasBitmap);
		        // Counted even when the save fails, since the save methods report nothing back.
		        incrementSaveCount();
				break;

			case R.id.share_imagem:
				if(saveCount > 2 && !PremiumStore.isPremium(this)) {
					startActivity(goPremium);
					break;
				}
				shareImage();
		        incrementSaveCount();
				break;

			case R.id.salvar_pdf:
				if(saveCount > 2 && !PremiumStore.isPremium(this)) {
					startActivity(goPremium);
					break;
				}
				savePdfToStorage(canvasBitmap);
		        incrementSaveCount();
				break;

			case R.id.share_pdf:
				if(saveCount > 2 && !PremiumStore.isPremium(this)) {
					startActivity(goPremium);
					break;
				}
				sharePdf();
		        incrementSaveCount();
				break;
			case android.R.id.home:
				exitIfUnavailable();
				break;
		}

	    // Every item, handled here or not, is still passed to the superclass.
	    return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back never reaches super.onKeyDown here, so leaving the screen is left entirely to
	    // exitIfUnavailable.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	exitIfUnavailable();
	        return false;
	    }

	    return super.onKeyDown(keyCode, event);

	}

	public void incrementSaveCount() {
	    // Rereads the stored count and adds one; saveCount keeps the new stored count.
	    saveCount = prefs.getInt("quantidade_salvar", 0);
	    int newCount = ++saveCount;
	    SharedPreferences.Editor editor = prefs.edit();
	    // apply writes in the background; saveCount already holds the new value for the next gate
	    // check.
	    editor.putInt("quantidade_salvar", newCount);
	    editor.apply();
	}


}
