package com.welmetia.modelcanvas.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.dao.ModeloDao;
import app.dao.PostDao;
import app.model.CanvasItem;
import app.model.PostItem;

import com.welmetia.modelcanvas.R;
import com.welmetia.util.PdfGenerator;

import com.lowagie.text.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PainelCanvasLowQualityActivity extends BaseActivity {

	Canvas canvas;
	PhotoViewAttacher mAttacher;		
	String modelo_id;
	CanvasItem modelo_item;
	Bitmap canvasBitmap ;
	ProgressDialog progressDialog;
	
	//positions of the first blank post_it in all blocks 
	float bloco1X = 1770;
	float bloco2X = 920;
	float bloco3X = 1340;
	float bloco4X = 1340;
	float bloco5X = 494;
	float bloco6X = 494;
	float bloco7X = 80;
	float bloco8X = 80;
	float bloco9X = 1140;
	
	float bloco1Y = 280f;
	float bloco2Y = 280;
	float bloco3Y = 800;
	float bloco4Y = 280;
	float bloco5Y = 280;
	float bloco6Y = 800;
	float bloco7Y = 280;
	float bloco8Y = 1210;
	float bloco9Y = 1210;
	
	/**
	 * Per-block cursors: drawItems advances these in place after each post, so they always hold
	 * where the next post of block N goes, at index N-1.
	 */
	float bX[] = {bloco1X,bloco2X,bloco3X,bloco4X,bloco5X,bloco6X,bloco7X,bloco8X,bloco9X};
	float bY[] = {bloco1Y,bloco2Y,bloco3Y,bloco4Y,bloco5Y,bloco6Y,bloco7Y,bloco8Y,bloco9Y};
	/**
	 * Starting positions for each block. Columns and rows go back to these values, so they must
	 * match the first entries of bX/bY.
	 */
	float bX_reset[] = {bloco1X,bloco2X,bloco3X,bloco4X,bloco5X,bloco6X,bloco7X,bloco8X,bloco9X};
	float bY_reset[] = {bloco1Y,bloco2Y,bloco3Y,bloco4Y,bloco5Y,bloco6Y,bloco7Y,bloco8Y,bloco9Y};
	
	ImageView imgView;
	private PostDao itemDao ;
	private ModeloDao modeloDao;
	private List<PostItem> items;
	
	int textHeight ;
	/**
	 * Equals the 200 px post width used in criarPost, so a new column or row starts right beside
	 * the previous one.
	 */
	int blockStep = 200;//space between the post it in X size 
	int sub_altura = blockStep;
	int sub__altura = 0;
	int up = 0;
	/**Builds the canvas Lowquality
	 *@return Canvas
	 */
	public Canvas criarCanvas( ){
		 // The base image is scaled to exactly 2250x1500 so the fixed block and text coordinates
		 // in this class land in the same place for any drawable density.
		 int largura = 2250;			
		 int altura = 1500;

		 //creates the new bitmap to be manipulated
		 Bitmap bmbase = BitmapFactory.decodeResource(getResources(),R.drawable.painelcanvas3);//getResources() : retorna o recurso existente na pasta /res/drawable
		 Bitmap scaledBase = Bitmap.createScaledBitmap(bmbase, largura, altura, true);

		 //creates the base of the canvas
		 canvasBitmap = Bitmap.createBitmap(largura, altura,Bitmap.Config.RGB_565 );
		 // canvasBitmap is set here as a side effect. onPostExecute and every save/share method
		 // read the field, not the returned canvas.
		 Canvas canvas = new Canvas(canvasBitmap);

		 //draw the image on the canvas
		 canvas.drawBitmap(scaledBase, 0,0,null);	
		 return canvas;
	}//end - criarCanvas()
	
	/**Creates all the post_it
	 * @param text
	 * @param color_direction
	 * @return Bitmap
	 */
	public Bitmap criarPost(String text,String color_direction){
		Bitmap bmpost = null;
		
		// color_direction must be one of these four values. Any other value leaves bmpost null and
		// createScaledBitmap fails; a null value fails on equals.
		if (color_direction.equals("amarelo")) {
		 bmpost = BitmapFactory.decodeResource(getResources(),R.drawable.fundo_post);
		}else	if (color_direction.equals("verde")) {
			 bmpost = BitmapFactory.decodeResource(getResources(),R.drawable.fundo_post_verde);		
		}else 	if (color_direction.equals("vermelho")) {
			 bmpost = BitmapFactory.decodeResource(getResources(),R.drawable.fundo_post_vermelho);		
			}else 	if (color_direction.equals("azul")) {
				 bmpost = BitmapFactory.decodeResource(getResources(),R.drawable.fundo_post_azul);
		
			}
			
		 //width of the post it
		 int sub_larguraPost = 200;
		 int tamanho = text.length();//for size criterion

		 // Post height grows with text length: 40 chars -> 2 lines -> 2*30+50 = 110 px; under 15
		 // chars -> 50 px.
		 int numLinhas = tamanho/15;//divides to find number of lines
		 if (numLinhas==0) {  //if text has less than 15 characteres
			 textHeight = 50;
		}else{
			// textHeight is a field, not a return value. drawItems reads it right after this call,
			// so the call must come first.
			textHeight = (numLinhas*30)+50;//30 is the height of each line of text
		 }
				 
		 
		 //creates the new bitmap to be manipulated in text post it.
		 Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmpost,sub_larguraPost,textHeight,true);
		 
		 //creates the base of the post it
		 Bitmap postBase= Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(),Bitmap.Config.ARGB_8888);
		 Canvas canvasPost = new Canvas(postBase);


		 //draw the image on the post it
		 canvasPost.drawBitmap(scaledBitmap, 0, 0, null);
		 int yPos = 30;		
		 String texto[] = {"","","","","",""}; // lines of 16 characters
		 // The padding must stay at least 96 characters long, or substring(80, 96) throws for
		 // short titles. Characters past 96 are never drawn.
		 String textoReconhecivel = text+"                                                                                                                                                                                                                                        ";// pads the text with spaces so every line can be cut
		 texto[0] =  textoReconhecivel.substring(0,16);
		 texto[1] = textoReconhecivel.substring(16, 32);
		 texto[2] = textoReconhecivel.substring(32, 48);
		 texto[3] = textoReconhecivel.substring(48, 64);
		 texto[4] = textoReconhecivel.substring(64, 80);
		 texto[5] = textoReconhecivel.substring(80, 96);		
		 // Rows are drawn at baselines 30, 50, 70, 90, 110 and 130.
		 for (int i = 0; i < 6; i++) { // 6 lines
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setTextSize(20);//size of the words
			canvasPost.drawText(texto[i], 15,yPos, paint);//draw texto[i] on the post it
			yPos += 20;// increase the line height
		}
		return postBase;
	}	
	
	
	/**Draw the post_it in the correct block
	 *@param canvas
	 *@param items lista de post it
	 */
	public void drawItems(Canvas canvas,List<PostItem> items){

		//draws the post it for each block
		int qdeBlocos = 10;
		// Blocks run 1 to 9; qdeBlocos is exclusive, and numBloco-1 indexes the cursor arrays.
		for (int numBloco = 1; numBloco < qdeBlocos ; numBloco++) {
			List <PostItem> listaItensPorBloco = itemDao.listByTipoModelo(numBloco, modelo_id);	
			// Column height and row width are counted per block, so they are cleared before each
			// block.
			sub__altura = 0;
			up= 0;
			int maiorAltura = 0;//highest post it of the current row
			for (int i = 0; i < listaItensPorBloco.size(); i++) {
				PostItem itemBlocos = listaItensPorBloco.get(i); 
			
				//draws the post it
				Bitmap postBase = criarPost(itemBlocos.getTitle(this),itemBlocos.getCor());
				// The post is drawn at the current cursor first, and the cursor is moved
				// afterwards. A post that pushes the sum past the limit is still drawn in the
				// current column.
				this.canvas.drawBitmap(postBase, bX[numBloco-1], bY[numBloco-1], null);
				
				// Uses the height criarPost just computed for this post.
				sub_altura = textHeight;//define the gap between a post and another according to altura do post atual
				sub__altura += sub_altura;//summing the height of all post to know the up
				
				up += 200;//summing the width of all post
				switch (numBloco) {
				// Cases 1, 2 and 7 fall through to share the 550 px column limit.
				case 1:
				
				case 2:
					
				case 7:
						// Blocks 1 to 7 stack posts downward. Once the summed height exceeds the
						// limit, the next post goes back to the top at x+200. Block 3 example,
						// limit 220: heights 110 and 110 sum to 220 and keep stacking; a third 110
						// gives 330, so the fourth starts a new column.
						if (sub__altura <= 550) {
							bY[numBloco - 1] = bY[numBloco - 1] + sub_altura; 
						}else {
							sub__altura = 0;// clean the post height 
							bY[numBloco - 1] = bY_reset[numBloco - 1]; //return to the first position, 
							bX[numBloco - 1] = bX[numBloco - 1]+blockStep; //add a gap beetwen the post it	
								
						}					
						break;
						
				case 3:
						if (sub__altura <= 220) {
							bY[numBloco - 1] = bY[numBloco - 1] + sub_altura; 
						}else {
							sub__altura = 0;// clean the post height 
							bY[numBloco - 1] = bY_reset[numBloco - 1]; //return to the first position, 
							bX[numBloco - 1] = bX[numBloco - 1]+blockStep; //add a gap beetwen the post it	
								
						}					
						break;
						
				case 6:
						if (sub__altura <= 220) {
							bY[numBloco - 1] = bY[numBloco - 1] + sub_altura; 
						}else {
							sub__altura = 0;// clean the post height 
							bY[numBloco - 1] = bY_reset[numBloco - 1]; //return to the first position, 
							bX[numBloco - 1] = bX[numBloco - 1]+blockStep; //add a gap beetwen the post it	
								
						}					
						break;
						
					
				case 4:
						if (sub__altura <= 250) {
							bY[numBloco - 1] = bY[numBloco - 1] + sub_altura; 
						}else {
							sub__altura = 0;// clean the post height 
							bY[numBloco - 1] = bY_reset[numBloco - 1]; //return to the first position, 
							bX[numBloco - 1] = bX[numBloco - 1]+blockStep; //add a gap beetwen the post it	
								
						}					
						break;
				
				case 5:
					    if (sub__altura <= 250) {
							bY[numBloco - 1] = bY[numBloco - 1] + sub_altura; 
						}else {
							sub__altura = 0;// clean the post height 
							bY[numBloco - 1] = bY_reset[numBloco - 1]; //return to the first position, 
							bX[numBloco - 1] = bX[numBloco - 1]+blockStep; //add a gap beetwen the post it	
								
						}					
						break;
						
				// Blocks 8 and 9 lay posts out left to right instead. up grows 200 per post, so
				// the fifth post (up = 1000 > 800) ends the row. The next row starts at the reset
				// x, lowered by the tallest post seen in this block.
				case 8:
						if (sub_altura > maiorAltura) {//maiorAltura is the highest post it of the row
							maiorAltura=sub_altura;
						}
						if (up <= 800) {							
							bX[numBloco - 1] = bX[numBloco - 1]+blockStep;//aumenta o valor x
						}else {
								up = 0;
								bY[numBloco - 1] = bY[numBloco - 1]+maiorAltura; 	// avança a altura do maior post it	
								bX[numBloco - 1] = bX_reset[numBloco - 1]; //return to the first x
						}						
						break;
				case 9:
						if (sub_altura > maiorAltura) {//maiorAltura is the highest post it of the row
							maiorAltura=sub_altura;
						}
						if (up <= 800) {							
							bX[numBloco - 1] = bX[numBloco - 1]+blockStep;//aumenta o valor x
						}else {
								up = 0;
								bY[numBloco - 1] = bY[numBloco - 1]+maiorAltura; 	// avança a altura do maior post it	
								bX[numBloco - 1] = bX_reset[numBloco - 1]; //return to the first x
						}						
						break;
				default:
					break;
				}	
					
			}	
		}
		
	}
	
	/**Insert the information of the table CANVAS to to the Canvas
	 * @param contexto
	 * @param canvas
	 */
	public void drawModelInfo(Context contexto, Canvas canvas){

		// modelo_item is also read by every save and share method for the file name, so they
		// depend on this having run.
		modelo_item = modeloDao.findById(modelo_id);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(30);				
		// Fixed positions on the 2250x1500 base for the two header fields.
		canvas.drawText(modelo_item.getPara(), 870, 124, paint);
		canvas.drawText(modelo_item.getPor(), 1620, 124, paint);

	}
	public void saveImage(Bitmap canvasBitmap){
		
		// Second-resolution timestamp: two saves in the same second get the same name and the
		// second overwrites the first.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) ;
		// Any exception below is swallowed, so a failed write shows no message.
		String aPath = Environment.getExternalStorageDirectory().toString()+"/BusinessModelCanvas/"+modelo_item.getNome()+timeStamp+".JPEG";
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BusinessModelCanvas");
		folder.mkdirs();
		try{
			OutputStream fOut = new FileOutputStream(new File(aPath));
			canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();				
			Toast.makeText(PainelCanvasLowQualityActivity.this, "Model Canvas successfully saved on the memory card!", Toast.LENGTH_SHORT).show();
			
		}catch (Exception e) {
		}	
	} 	
	
	/**Save Image of the canvasBitmap in a pdf
	 * @param canvasBitmap
	 */
	public void savePdf(Bitmap canvasBitmap) {
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) ;
		String aPath = Environment.getExternalStorageDirectory().toString()+"/BusinessModelCanvas/"+modelo_item.getNome()+timeStamp+".JPEG";
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BusinessModelCanvas");
		folder.mkdirs();
		
		try{
			OutputStream fOut = new FileOutputStream(new File(aPath));
			canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();				
			Toast.makeText(PainelCanvasLowQualityActivity.this, "Model Canvas successfully saved on the memory card!", Toast.LENGTH_SHORT).show();
			Image pdf = Image.getInstance(aPath);
			pdf.scaleToFit(750, 520);//tamanho do pdf
			pdf.setRotationDegrees(90);
			PdfGenerator.createModelCanvasPdf(pdf,modelo_item.getNome()+timeStamp+".pdf" , modelo_item,PainelCanvasLowQualityActivity.this);
		}catch (Exception e) {
		}	
	} 	
	
	//==============================SHARE=====================================//
	/**Save Image together and returns an file to be share.
	 *@param canvasBitmap
	 *@return File
	 */
	public File saveImageFile(Bitmap canvasBitmap){
		
		// Same naming and folder as saveImage, so the shared file also stays on external storage.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) ;
		String aPath = Environment.getExternalStorageDirectory().toString()+"/BusinessModelCanvas/"+modelo_item.getNome()+timeStamp+".JPEG";
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BusinessModelCanvas");
		folder.mkdirs();
		try{
			OutputStream fOut = new FileOutputStream(new File(aPath));
			try {
				canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				fOut.close();				
				return new File(aPath);
			}catch (Exception e) {
			}
		}catch (Exception e) {
			e.printStackTrace();
		}	
		// Reached only when writing the JPEG threw, so there is no file to share.
		return null;
	} 	
	
	/**Share Image using email*/
	public void shareImage(){
		File fileWithinMyDir =  saveImageFile(canvasBitmap);//transform the canvas in file to share.
		if (fileWithinMyDir == null) return;
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My Business Model Canvas");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "This business model was created by the application My Business Model Canvas! Create a template for you too: download the application on Google Play "+"\nhttps://play.google.com/store/apps/details?id=com.welmetia.modelcanvas");		
		shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.welmetia.modelcanvas.fileprovider", fileWithinMyDir));
		startActivity(Intent.createChooser(shareIntent, "Email:"));
	}
	/**Save Image in a pdf and returns an file to be share.
	 *@param canvasBitmap
	 *@return File 
	*/
	public File savePdfFile(Bitmap canvasBitmap) {
		// The JPEG is written first because the PDF is built from that file's path.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) ;
		String aPath = Environment.getExternalStorageDirectory().toString()+"/BusinessModelCanvas/"+modelo_item.getNome()+timeStamp+".JPEG";
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BusinessModelCanvas");
		folder.mkdirs();		
		try{
			OutputStream fOut = new FileOutputStream(new File(aPath));
			try {
				canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				fOut.close();				
				
				Image pdf = Image.getInstance(aPath);
				pdf.scaleToFit(750, 520);//tamanho do pdf
				pdf.setRotationDegrees(90);
				return PdfGenerator.createModelCanvasPdf(pdf,modelo_item.getNome()+timeStamp+".pdf" , modelo_item,PainelCanvasLowQualityActivity.this);
				}
				 catch (Exception e) {
					e.printStackTrace();
				}
				
		}catch (Exception e) {
				e.printStackTrace();
		}
		
		// Reached only when writing the JPEG or building the PDF threw.
		return null;
	} 		
	
	/**Share pdf file using Email*/
	public void sharePdf(){
		File fileWithinMyDir =  savePdfFile(canvasBitmap);//transform the canvas in file to share.
		if (fileWithinMyDir == null) return;
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("application/pdf");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My Business Model Canvas");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "This business model was created by the application My Business Model Canvas! Create a template for you too: download the application on Google Play "+"\nhttps://play.google.com/store/apps/details?id=com.welmetia.modelcanvas");		
		shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.welmetia.modelcanvas.fileprovider", fileWithinMyDir));
		startActivity(Intent.createChooser(shareIntent, "Email:"));
	}	
	
	
	/**Creates the canvas and the post it in a background thread
	*/
	private class RenderTask extends AsyncTask<String, Void, String> {
		
		@Override
		protected void onPreExecute() {
			// The last argument makes the dialog cancelable by the user.
			progressDialog = ProgressDialog.show(PainelCanvasLowQualityActivity.this, "Please wait...","Generating Model Canvas", false, true);
			progressDialog.show();
			
		}
		
		
		@Override
		protected String doInBackground(String... params){
			 // Runs off the main thread: the DAO reads and all drawing happen here. imgView is
			 // touched only in onPostExecute.
			 canvas = criarCanvas();//creates the canvas
			 drawModelInfo(PainelCanvasLowQualityActivity.this, canvas);	// get the form of the basic format					
			drawItems(canvas, items); // draw the items in the canvas				
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread. canvasBitmap was filled by criarCanvas in doInBackground.
			imgView.setImageBitmap(canvasBitmap);				
			progressDialog.dismiss();
			mAttacher = new PhotoViewAttacher(imgView);
		}
	};
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.canvas;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			modelo_id = extras.getString("_id");
		}

		itemDao= new PostDao(this);	
		modeloDao = new ModeloDao (this);
	
		// Started before imgView is assigned below. This works because onPostExecute is posted to
		// the main thread and cannot run until onCreate returns.
		RenderTask task = new RenderTask();
		task.execute("");

		getSupportActionBar().setTitle(getString(R.string.titulo_painelcanvas));		
		imgView = findViewById(R.id.painel);
		prefs.getInt("quantidade_exportar",0);
	

	}

	
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) { // este metodo define
															// qual o menu a
															// ser levantado
		getMenuInflater().inflate(R.menu.menu_painelcanvas, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The exports read canvasBitmap and modelo_item, which RenderTask fills; the wait dialog
		// can be cancelled, so they do nothing until onPostExecute has shown the board.
		if (item.getItemId() != android.R.id.home && imgView.getDrawable() == null) return true;
		switch (item.getItemId()) {			
		case R.id.salvar_imagem:	
			saveImage(canvasBitmap);
			
			break;		
		case R.id.salvar_pdf:
			savePdf(canvasBitmap);	
   		 				
			break;
			
		case R.id.share_imagem:
			shareImage();
			
			break;			
			
		case R.id.share_pdf:
			sharePdf();
			
			break;				
		case android.R.id.home:
				finish();
			break;

		}
		return super.onOptionsItemSelected(item);
	}
	
	
}
