/*
 * Renders a SWOT board as one large bitmap and lets the user view it, save it or share it as JPEG
 * or PDF. On creation the activity reads the board id from the intent and starts RenderTask. In
 * the background, RenderTask draws the background image, the header and each item's text onto a
 * shared canvas backed by renderedBitmap. When the task ends, the bitmap is shown with pinch zoom.
 * Menu actions write renderedBitmap to a SwotFiles folder on external storage, optionally wrap it
 * in a PDF, and hand it to a share chooser through a FileProvider URI, counting exports in
 * preferences so that non-premium users can be limited.
 */
package com.welmetia.modelcanvas.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.welmetia.modelcanvas.R;
import com.welmetia.util.PdfGenerator;
import com.welmetia.util.PremiumStore;

import app.dao.SwotDao;
import app.dao.SwotItemDao;
import app.model.SwotCard;
import app.model.SwotItem;

import com.lowagie.text.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PainelSwotActivity extends BaseActivity {

	private SwotDao swotRepository;
	private SwotItemDao itemRepository;
	SwotCard swotData;
	
	Canvas canvas;

	Bitmap renderedBitmap;
	int	lineHeight;

	private String swotId;

	@Override
	protected int getLayoutId() {
		return R.layout.canvas;
	}
	ProgressDialog progressDialog;
    ImageView imageView;
    uk.co.senab.photoview.PhotoViewAttacher imageZoomHelper;
    Bitmap sourceBitmap;
    Bitmap scaledBackground;
    Bitmap tempBitmap;
    Bitmap cachedBitmap;
	float startX1 = 400, startX2 = 400;
	float startY1 = 2100, startY2 = 400;

	float columnWidth1 = 400, columnWidth2 = 1600;
	float rowHeight1 = 2100, rowHeight2 = 1600;

	/**
	 * Top-left anchors of the four quadrants, indexed by item type minus one; layoutItems moves
	 * them as it draws, so they hold the next free position rather than the start.
	 */
	float[] columnX = new float[]{400,2100,400,2100};
	float[] columnY = new float[]{400,400,1600,1600};


	int savedCount;

	/**
	 * Reads the stored count rather than the field, adds one, and writes it back with a
	 * synchronous commit so the gate in onOptionsItemSelected sees the new value; afterwards the
	 * field equals the stored value.
	 */
	public void incrementSavedCount() {
		savedCount = prefs.getInt("quantidade_salvar", 0);
		int quantidade = ++savedCount;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("quantidade_salvar", quantidade);
		editor.commit();
	}
	int lastLineHeight = 100;
	int columnFillHeight = 0;
	int itemCount = 0;
	
	/**
	 * Loads the background drawable synchronously through Picasso, which is why it runs from
	 * RenderTask's background thread. It stretches the image to 3508×2480 and paints it onto a new
	 * RGB_565 bitmap kept in renderedBitmap. Any failure in loading or allocating returns null.
	 */
	public Canvas createBackgroundCanvas() {
		try {
			sourceBitmap = Picasso.get().load(R.drawable.painel_swot).get();
			
			scaledBackground = Bitmap.createScaledBitmap(sourceBitmap, 3508, 2480, true);

			renderedBitmap = Bitmap.createBitmap(3508, 2480, Bitmap.Config.RGB_565);
			Canvas tempCanvas = new Canvas(renderedBitmap);

			tempCanvas.drawBitmap(scaledBackground, 0, 0, null);
			
			return tempCanvas;

		} catch (Exception e) {


			return null;
		}
	}
	
	/**
	 * Draws up to three 76-character slices of the text, 50 px apart, starting 60 px below y and
	 * indented 40 px; characters past 228 are not drawn. As a side result it sets lineHeight,
	 * which layoutItems uses to advance the column: 80 plus 65 per full 75 characters, or 60 for
	 * shorter text. For a 150-character item, 150/75 = 2 gives 80 + 130 = 210.
	 */
	public Canvas drawTextBlock(Canvas tempCanvas, String textContent, float x, float y) {
		String[] lines = new String[6];
		x = x + 40;
		int overFlowValue = 0;
		if (0<(textContent.length()/75)){
			overFlowValue = (textContent.length())/75;
			lineHeight = 80 + (overFlowValue * 65);
		}
		else{
			lineHeight = 60;
		}
		int firstY=60;
		 int incY=0;
		 lines[0]="";
		 lines[1]="";
		 lines[2]="";
		 lines[3]="";
		 lines[4]="";
		 lines[5]="";
			// Pad the text so the fixed-width slices below never run past its end
			textContent = textContent + "                                                                                                                                                                                                                                        ";
			lines[0] = textContent.substring(0,76);
			lines[1] = textContent.substring(76,152);
			lines[2] = textContent.substring(152,228);
			 
		for(int i=0; i<3;i++) {
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setTextSize(40);
			
			tempCanvas.drawText(lines[i], x, y+incY+firstY, paint);
			
			incY = incY + 50;
		}

		return tempCanvas;
	}
	/**
	 * Draws every item of the four types in turn, each type into its own quadrant. After each item
	 * the column's y advances by lineHeight while the running height stays within 1200 (types 1
	 * and 2) or 550 (types 3 and 4). Past that limit the running height resets and the anchor
	 * shifts only 20 px right and down. Example for type 3 with three 210-px items: 210 and 420
	 * each move y down by 210, then 630 exceeds 550, so y and x grow by 20. Because columnX and
	 * columnY change in place, a second call would start from the shifted positions.
	 */
	public void layoutItems(){
		
		List<SwotItem> itemList;
		
		SwotItem item;
		
		for (int type=1; type<5;type++){
			itemList = itemRepository.listByType(type,swotId);
			columnFillHeight = 0;
			itemCount=0;
			
			for (int tmpCount = 0; tmpCount < itemList.size();tmpCount++){
				item = itemList.get(tmpCount);
				// canvas must already hold the background from createBackgroundCanvas; the item
				// text is fetched with this activity as context.
				canvas = drawTextBlock(canvas,item.getContent(PainelSwotActivity.this),columnX[type-1],columnY[type-1]);
				lastLineHeight = lineHeight;
			
				columnFillHeight = columnFillHeight + lineHeight;
				itemCount=itemCount+100;
			
				if (type==1){
					if(columnFillHeight<=1200) {
						columnY[type - 1] = columnY[type - 1] + lineHeight;
					}
					else {
						columnFillHeight = 0;
						columnY[type - 1] = columnY[type - 1] + 20;
						columnX[type - 1] = columnX[type - 1] + 20;
					}
				}
			
			
				if (type==2){
					if(columnFillHeight<=1200) {
						columnY[type - 1] = columnY[type - 1] + lineHeight;
					}
					else {
						columnFillHeight = 0;
						columnY[type - 1] = columnY[type - 1] + 20;
						columnX[type - 1] = columnX[type - 1] + 20;
					}
				}
				if (type==3){
						if(columnFillHeight<=550) {
							columnY[type - 1] = columnY[type - 1] + lineHeight;
						}
						else {
							columnFillHeight = 0;
							columnY[type - 1] = columnY[type - 1] + 20;
							columnX[type - 1] = columnX[type - 1] + 20;
						}
					
				}
				if (type==4){
					if(columnFillHeight<=550) {
						columnY[type - 1] = columnY[type - 1] + lineHeight;
					}
					else {
						columnFillHeight = 0;
						columnY[type - 1] = columnY[type - 1] + 20;
						columnX[type - 1] = columnX[type - 1] + 20;
					}
				}
							
			}
		}
		
	}
	
	
	
	/**
	 * Also loads swotData, which the export methods need for file names and the PDF, so it has to
	 * run before any of them; both header fields go at y 150, at x 1350 and 2600.
	 */
	public void drawHeader (Canvas tempCanvas){
		swotData = swotRepository.findById(swotId);
		
	Paint paint = new Paint();
	paint.setColor(Color.BLACK);
	paint.setTextSize(50);
	tempCanvas.drawText(swotData.getPara(), 1350, 150, paint);
	tempCanvas.drawText(swotData.getPor(), 2600, 150, paint);
	}
	
	/**
	 * Writes the bitmap as a quality-100 JPEG inside SwotFiles, named from the board name and a
	 * timestamp to the second, creating the folder first. If the output stream cannot be opened it
	 * returns without a message; the toast appears only when compressing and closing succeed.
	 */
	public void saveJpegToStorage(Bitmap finalBitmap) {

		String root = Environment.getExternalStorageDirectory().toString();
		final String fname = root + "/SwotFiles/" + swotData.getNome() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".JPEG";

		File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SwotFiles");

		myDir.mkdirs();

		File file = null;
		try {
			file = new File(fname);
		} catch (Exception e) {
			
			return;
		}

		OutputStream output = null;
		try {
			output = new FileOutputStream(file);
		} catch (Exception e) {
			
			return;
		}

		try {
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
			output.flush();
			output.close();
			Toast.makeText(this, R.string.swot_saved_memory, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the same JPEG, then reads it back as a PDF image scaled to fit 750×520 and rotated 90
	 * degrees, and passes it to PdfGenerator.createSwotPdf. One timestamp is computed up front so
	 * the JPEG and PDF names match. The toast appears before the PDF is built.
	 */
	public void savePdfToStorage(Bitmap finalBitmap) {
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
		String root = Environment.getExternalStorageDirectory().toString();
		final String fname = root + "/SwotFiles/" + swotData.getNome() + timeStamp + ".JPEG";

		File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SwotFiles");

		myDir.mkdirs();

		File file = null;
		try {
			file = new File(fname);
		} catch (Exception e) {

			return;
		}

		OutputStream output = null;
		try {
			output = new FileOutputStream(file);
		} catch (Exception e) {

			return;
		}

		try {
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
			output.flush();
			output.close();
			Toast.makeText(this, R.string.swot_saved_memory, Toast.LENGTH_LONG).show();
			Image element =  Image.getInstance(fname);
            element.scaleToFit(750, 520);
			element.setRotationDegrees(90);
			PdfGenerator.createSwotPdf(element,  swotData.getNome() + timeStamp + ".pdf",swotData, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same write as saveJpegToStorage but silent. It returns a File for the path, or null when the
	 * stream cannot be opened; a compression error is only printed and the File is still returned.
	 */
	public File writeJpegFile(Bitmap finalBitmap) {
		
		String root = Environment.getExternalStorageDirectory().toString();
		final String fname = root + "/SwotFiles/" + swotData.getNome() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".JPEG";

		File myDir =  new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SwotFiles");

		myDir.mkdirs();

		File file = null;
		try {
			file = new File(fname);
		} catch (Exception e) {
			
		}

		OutputStream output = null;
		try {
			output = new FileOutputStream(file);
		} catch (Exception e) {
			return null;
		}

		try {
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
			output.flush();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	return new File(fname);
	}

	/**
	 * Shares the freshly written JPEG through the app's FileProvider authority, so the receiving
	 * app gets a content URI rather than a file path; a null file ends the action quietly.
	 */
	public void shareJpeg(){
		
		File jpegFile = writeJpegFile(renderedBitmap);
		if (jpegFile == null) return;
		Uri contentUri = FileProvider.getUriForFile(this, "com.welmetia.modelcanvas.fileprovider", jpegFile);
		
		Intent emailIntent = new Intent(Intent.ACTION_SEND );
		emailIntent.setType("image/*");
		String message = getString(R.string.share_swot_text);
		String subject =getString(R.string.share_swot_subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
		emailIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
		startActivity(Intent.createChooser(emailIntent , "Email:"));
	}
	
	/**
	 * Returns whatever createSwotPdf returns, or null if the stream cannot be opened or any step
	 * of writing or converting throws.
	 */
	public File writePdfFile(Bitmap finalBitmap) {
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
		String root = Environment.getExternalStorageDirectory().toString();
		final String fname = root + "/SwotFiles/" + swotData.getNome() + timeStamp + ".JPEG";

		File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SwotFiles");

		myDir.mkdirs();

		File file = null;
		try {
			file = new File(fname);
		} catch (Exception e) {

		}

		OutputStream output = null;
		try {
			output = new FileOutputStream(file);
		} catch (Exception e) {
			return null;
		}

		try {
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
			output.flush();
			output.close();
			Image element =  Image.getInstance(fname);
            element.scaleToFit(750, 520);
			element.setRotationDegrees(90);
			return PdfGenerator.createSwotPdf(element,  swotData.getNome() + timeStamp + ".pdf",swotData, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same flow as shareJpeg, with the PDF file and an application/pdf type.
	 */
	public void sharePdf(){
		
		File pdfFile = writePdfFile(renderedBitmap);
		if (pdfFile == null) return;
		Uri contentUri = FileProvider.getUriForFile(this, "com.welmetia.modelcanvas.fileprovider", pdfFile);
		
		Intent emailIntent = new Intent(Intent.ACTION_SEND );
		emailIntent.setType("application/pdf");
		String message = getString(R.string.share_swot_text);
		String subject = getString(R.string.share_swot_subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
		emailIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
		startActivity(Intent.createChooser(emailIntent , "Email:"));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without extras, swotId stays null and is passed as is to the DAO lookups.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			swotId = bundle.getString("swot_id");
		}

		// Both DAOs must exist before the task starts, since doInBackground reads through them.
		swotRepository = new SwotDao( this);
		itemRepository = new SwotItemDao( this);
        RenderTask renderTask = new RenderTask();
        renderTask.execute("");
		getSupportActionBar().setTitle(getString(R.string.titulo_painelcanvas));
		// Looking this up after starting the task works because onPostExecute is posted to the
		// main thread and so runs only after onCreate returns.
		imageView = findViewById(R.id.painel);
		prefs.getInt("quantidade_exportar", 0);
		// Loaded once here; incrementSavedCount keeps it current after each export.
		savedCount = prefs.getInt("quantidade_salvar", 0);
	}
	
	

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_painelcanvas, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The exports read renderedBitmap and swotData, which RenderTask fills; the wait dialog
		// can be cancelled, so they do nothing until onPostExecute has shown the board.
		if (item.getItemId() != android.R.id.home && imageView.getDrawable() == null) return true;
		
		switch (item.getItemId()) {

		case R.id.salvar_imagem:
			// With the count starting at 0, three exports go through (counts 0, 1 and 2); from the
			// fourth on, non-premium users are sent to PremiumActivity. The same rule applies to
			// all four export items, and the count rises after each attempt whatever its outcome.
			if (savedCount > 2 && !PremiumStore.isPremium(this)) {
				Intent intent = new Intent(this, PremiumActivity.class);
				startActivity(intent);
			} else {
				saveJpegToStorage(renderedBitmap);
				incrementSavedCount();
			}
			
			break;
		case R.id.salvar_pdf:
			if (savedCount > 2 && !PremiumStore.isPremium(this)) {
				Intent intent = new Intent(this, PremiumActivity.class);
				startActivity(intent);
			} else {
				savePdfToStorage(renderedBitmap);
				incrementSavedCount();
			}
			
			break;
		case R.id.share_pdf:
			if (savedCount > 2 && !PremiumStore.isPremium(this)) {
				Intent intent = new Intent(this, PremiumActivity.class);
				startActivity(intent);
			} else {
				sharePdf();
				incrementSavedCount();
			}
			
			break;
		case R.id.share_imagem:
			if (savedCount > 2 && !PremiumStore.isPremium(this)) {
				Intent intent = new Intent(this, PremiumActivity.class);
				startActivity(intent);
			} else {
				shareJpeg();
				incrementSavedCount();
			}
			
			break;

		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Builds the board off the main thread and shows it when done. The three background steps
	 * share the canvas field and must run in this order, since the header and items draw on the
	 * canvas that the first step returns.
	 */
	private class RenderTask extends AsyncTask<String, Void, String> {
		

		@Override
		protected String doInBackground(String... urls) {
			canvas = createBackgroundCanvas();
			drawHeader(canvas);
			layoutItems();

			return "";
		}
		
		@Override
		protected void onPreExecute () {
            try {

            	// Passing false makes the dialog indeterminate and true makes it cancelable, so
            	// back dismisses the dialog but does not stop the task.
            	progressDialog = ProgressDialog.show(PainelSwotActivity.this, getString(R.string.please_wait),
						getString(R.string.generating_swot), false, true);
                progressDialog.show();

            } catch (Exception e) {
            	e.printStackTrace();
            }		
		}

		
		@Override
		protected void onPostExecute(String result) {

            imageView.setImageBitmap(renderedBitmap);
            // PhotoViewAttacher adds pinch zoom and panning to the ImageView.
            imageZoomHelper = new uk.co.senab.photoview.PhotoViewAttacher(imageView);
            // Drops the references to the intermediate bitmaps so that only renderedBitmap stays
            // reachable from this activity before a collection is requested.
            sourceBitmap = null;
            tempBitmap = null;
            cachedBitmap = null;
            scaledBackground = null;
            System.gc();
            progressDialog.dismiss();
            progressDialog=null;

		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
