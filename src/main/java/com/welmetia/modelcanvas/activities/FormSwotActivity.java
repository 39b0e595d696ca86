package com.welmetia.modelcanvas.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.welmetia.modelcanvas.R;
import com.welmetia.util.FileUtils;
import com.welmetia.util.StoragePaths;

import app.shared.base.analytics.events.tracking.EventLogger;
import app.dao.SwotDao;
import app.model.SwotCard;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Form for a SWOT card with an optional logo taken from the camera or the gallery. A "swot_id"
 * extra switches it into edit mode.
 */
public class FormSwotActivity extends BaseFormActivity {
    @BindView(R.id.editTitulo)
    EditText nome;
    @BindView(R.id.editDescricao)
    EditText descricao;
    @BindView(R.id.editPara)
    EditText para;
    @BindView(R.id.editPor)
    EditText por;
    @BindView(R.id.takePictureLayout)
    LinearLayout takePicureLayout;
    @BindView(R.id.previewImageLayout)
    RelativeLayout previewImageLayout;
    @BindView(R.id.previewImage)
    ImageView previewImage;
    @BindView(R.id.galeria)
    LinearLayout galeria;
    @BindView(R.id.camera)
    LinearLayout camera;
    @BindView(R.id.removePreview)
    ImageView removePreview;
    private boolean isEditing;
    private String swotId;
    private Bitmap logoBitmap;
    // request codes: 1 = gallery, 2 = camera
    private static int photoSource = 1;
    private SwotCard swot;
    private SwotDao swotRepository;

    /**
     * Returns a file in storageDir/logos named CM_ plus a yyyyMMddHHmmss stamp, e.g. CM_ + 14 digits
     * + .jpg. Two saves within the same second get the same name. Returns null if the folder
     * cannot be created.
     */
    private File createImageFile()
    {
        File mediaStorageDir = new File(StoragePaths.storageDir + File.separator + "logos");
        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        String fileName = "CM_" + timeStamp + ".jpg";
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator+ fileName);
        return mediaFile;
    }

    /**
     * No output Uri is passed, so the result carries only a small bitmap in the "data" extra.
     * Request code 2 must match onActivityResult.
     */
    private void onCameraClick(View v) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 2);
    }

    /**
     * Request code 1 must match onActivityResult.
     */
    private void onGalleryClick(View v) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent,"Select Picture"), 1);
    }

    /**
     * Clearing logoBitmap makes the next save store a null logo.
     */
    private void onRemovePreviewClick(View v) {
        takePicureLayout.setVisibility(View.VISIBLE);
        previewImageLayout.setVisibility(View.GONE);
        logoBitmap = null;
    }

    private void onPreviewClick(View v) {
        if(photoSource == 2) {
            camera.performClick();
        } else {
            galeria.performClick();
        }
    }

    /**
     * Returns only the file name, or null on any failure. The name is later resolved against
     * StoragePaths.logosDir. PNG is lossless, so the quality value 90 has no effect.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        File pictureFile = createImageFile();
        if (pictureFile == null) {
            Log.d("FormSwotActivity", "Error creating media file, check storage permissions: ");
            return null;
        }

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            return pictureFile.getName();
        } catch (FileNotFoundException e) {
            Log.d("FormSwotActivity", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("FormSwotActivity", "Error accessing file: " + e.getMessage());
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_form_swot;
    }

    @Override
    protected void onDeleteClicked() {
        confirmDelete(swotId);
    }

    @Override
    protected void onSaveClicked() {
        saveSwot(swot);
    }

    @Override
    protected int getMenuResId() {
        return (isEditing ? R.menu.save_delete : R.menu.salvar);
    }

    /**
     * Only new cards get createdAt; saveSwot sets updatedAt for both new and edited cards.
     */
    @Override
    protected void createAndSavePost() {
        SwotCard swot = new SwotCard();
        String updated_at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        swot.setCreatedAt(updated_at);
        saveSwot(swot);
    }

    /**
     * Unlike the post form, this only closes itself after deleting.
     */
    public void confirmDelete(final String swot_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FormSwotActivity.this);
        builder.setMessage(R.string.alert_delete_swot);
        builder.setPositiveButton(R.string.yes,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    swotRepository.deactivateById(swot_id);
                    Toast.makeText(FormSwotActivity.this, R.string.swot_excluded, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        );

        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
        );
        builder.show();
    }

    /**
     * Only RESULT_OK is handled; a cancelled pick leaves the preview and logoBitmap as they were.
     * If gallery decoding throws, logoBitmap keeps its previous value while the preview still
     * shows the uri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                logoBitmap = photo;
                takePicureLayout.setVisibility(View.GONE);
                previewImageLayout.setVisibility(View.VISIBLE);
                previewImage.setImageBitmap(photo);
                photoSource = 2;
            } else if (requestCode == 1) {
                photoSource = 1;
                Uri uri = data.getData();
                try {
                    logoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                previewImage.setImageURI(uri);
                takePicureLayout.setVisibility(View.GONE);
                previewImageLayout.setVisibility(View.VISIBLE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before any @BindView field is used below.
        ButterKnife.bind(this);
        getSupportActionBar().setTitle(R.string.new_swot);
        setNavIcon(2131165405);

        Bundle params = getIntent().getExtras();
        if (params != null) {
            swotId = params.getString("swot_id");
        }

        this.swotRepository = new SwotDao(this);
        if(swotId != null) {
            isEditing = true;
            swot = this.swotRepository.findById(swotId);

            getSupportActionBar().setTitle(R.string.edit_swot);
            nome.setText(swot.getNome());
            descricao.setText(swot.getDescricao());
            para.setText(swot.getPara());
            por.setText(swot.getPor());

            if(swot.getLogo() != null) {
                previewImageLayout.setVisibility(View.VISIBLE);
                takePicureLayout.setVisibility(View.GONE);
                File imgFile = new File(StoragePaths.logosDir + File.separator + swot.getLogo());
                RequestCreator requestCreator = Picasso.get().load(imgFile);
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                requestCreator.into(previewImage);
            }
        }

        camera.setOnClickListener(v -> onCameraClick(v));
        galeria.setOnClickListener(v -> onGalleryClick(v));
        removePreview.setOnClickListener(v -> onRemovePreviewClick(v));
        previewImageLayout.setOnClickListener(v -> onPreviewClick(v));
    }

    /**
     * Only the title is required. An empty title shows a toast and saves nothing, but whitespace
     * alone passes.
     */
    public void saveSwot(SwotCard swot) {
        if(nome.getText().toString().equals("")) {
            Toast.makeText(this, R.string.fill_inputs, Toast.LENGTH_LONG).show();
        } else {
            swot.setNome(nome.getText().toString());
            swot.setDescricao(descricao.getText().toString());
            swot.setPara(para.getText().toString());
            swot.setPor(por.getText().toString());
            String updated_at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            swot.setUpdatedAt(updated_at);
            swot.setActive(1);
            swot.setSynced(0);
            // File and database work run off the main thread. onPreExecute and onPostExecute run
            // on it, so the progress UI and finish() belong there.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    if(logoBitmap != null) {
                        try {
                            // Removes the previous logo file before writing the new one. Any
                            // exception is only logged, so a missing old file does not stop the
                            // save.
                            File file = FileUtils.fileIn(new File(StoragePaths.logosDir), swot.getLogo());
                            file.delete();
                        } catch(Exception ex){
                            ex.printStackTrace();
                        }
                        // If writing fails, the card is saved with a null logo.
                        swot.setLogo(saveBitmapToFile(logoBitmap));
                    } else if (previewImageLayout.getVisibility() != View.VISIBLE) {
                        swot.setLogo(null);
                    }

                    swotRepository.open();
                    swotRepository.save(swot);
                    swotRepository.close();

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // Logged for both new and edited cards.
                    EventLogger.logEvent("CRIOU_SWOT");
                    dismissProgress();
                    finish();
                }

                @Override
                protected void onPreExecute() {
                    try {
                        showProgress();
                    } catch(Exception ex){ ex.printStackTrace(); }
                    super.onPreExecute();
                }
            }.execute();
        }
    }
}
