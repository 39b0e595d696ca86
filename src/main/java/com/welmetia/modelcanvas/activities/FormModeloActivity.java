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

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.welmetia.modelcanvas.R;
import com.welmetia.util.FileUtils;
import com.welmetia.util.StoragePaths;

import app.dao.ModeloDao;
import app.model.CanvasItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Form for a canvas model with an optional logo taken from the camera or the gallery. A
 * "modelo_id" extra switches it into edit mode.
 */
public class FormModeloActivity extends BaseFormActivity {
    EditText nome;
    EditText descricao;
    EditText para;
    EditText por;
    LinearLayout takePicureLayout;
    RelativeLayout previewImageLayout;
    ImageView previewImage;
    LinearLayout galeria;
    LinearLayout camera;
    ImageView removePreview;
    private boolean isEditing;
    private String modeloId;
    private Bitmap logoBitmap;
    // request codes: 1 = gallery, 2 = camera
    private static int photoSource = 1;
    private CanvasItem modelo;
    private ModeloDao modeloRepository;

    private File createImageFile() {
        File mediaStorageDir = new File(StoragePaths.logosDir);
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        return new File(mediaStorageDir, "CM_" + timeStamp + ".jpg");
    }

    private void onCameraClick(View v) {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
    }

    private void onGalleryClick(View v) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    private void onRemovePreviewClick(View v) {
        takePicureLayout.setVisibility(View.VISIBLE);
        previewImageLayout.setVisibility(View.GONE);
        logoBitmap = null;
    }

    private void onPreviewClick(View v) {
        if (photoSource == 2) {
            camera.performClick();
        } else {
            galeria.performClick();
        }
    }

    /**
     * Returns only the file name (resolved later against StoragePaths.logosDir), or null on any
     * failure.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        File pictureFile = createImageFile();
        if (pictureFile == null) {
            Log.d("FormModeloActivity", "Error creating media file, check storage permissions: ");
            return null;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            return pictureFile.getName();
        } catch (IOException e) {
            Log.d("FormModeloActivity", "Error accessing file: " + e.getMessage());
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_form_modelo;
    }

    @Override
    protected void onDeleteClicked() {
        confirmDelete(modeloId);
    }

    @Override
    protected void onSaveClicked() {
        saveModelo(modelo);
    }

    @Override
    protected int getMenuResId() {
        return (isEditing ? R.menu.save_delete : R.menu.salvar);
    }

    /**
     * Only new models get createdAt; saveModelo sets updatedAt for both new and edited models.
     */
    @Override
    protected void createAndSavePost() {
        CanvasItem modelo = new CanvasItem();
        modelo.setCreatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        saveModelo(modelo);
    }

    public void confirmDelete(final String modelo_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FormModeloActivity.this);
        builder.setMessage(R.string.alert_delete_model);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                modeloRepository.deactivateById(modelo_id);
                Toast.makeText(FormModeloActivity.this, R.string.model_excluded, Toast.LENGTH_LONG).show();
                finish();
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                logoBitmap = photo;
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
            }
            takePicureLayout.setVisibility(View.GONE);
            previewImageLayout.setVisibility(View.VISIBLE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nome = findViewById(R.id.editNome);
        descricao = findViewById(R.id.editDescricao);
        para = findViewById(R.id.editPara);
        por = findViewById(R.id.editPor);
        takePicureLayout = findViewById(R.id.takePictureLayout);
        previewImageLayout = findViewById(R.id.previewImageLayout);
        previewImage = findViewById(R.id.previewImage);
        galeria = findViewById(R.id.galeria);
        camera = findViewById(R.id.camera);
        removePreview = findViewById(R.id.removePreview);
        getSupportActionBar().setTitle(R.string.new_model);
        setNavIcon(2131165405);

        Bundle params = getIntent().getExtras();
        if (params != null) {
            modeloId = params.getString("modelo_id");
        }

        this.modeloRepository = new ModeloDao(this);
        if (modeloId != null) {
            isEditing = true;
            modelo = this.modeloRepository.findById(modeloId);

            getSupportActionBar().setTitle(R.string.edit_model);
            nome.setText(modelo.getTitle(this));
            descricao.setText(modelo.getDescription(this));
            para.setText(modelo.getPara());
            por.setText(modelo.getPor());

            if (modelo.getLogo() != null) {
                previewImageLayout.setVisibility(View.VISIBLE);
                takePicureLayout.setVisibility(View.GONE);
                File imgFile = new File(StoragePaths.logosDir + File.separator + modelo.getLogo());
                Picasso.get().load(imgFile).memoryPolicy(MemoryPolicy.NO_CACHE).into(previewImage);
            }
        }

        camera.setOnClickListener(v -> onCameraClick(v));
        galeria.setOnClickListener(v -> onGalleryClick(v));
        removePreview.setOnClickListener(v -> onRemovePreviewClick(v));
        previewImageLayout.setOnClickListener(v -> onPreviewClick(v));
    }

    /**
     * Only the name is required: an empty name shows a toast and saves nothing.
     */
    public void saveModelo(final CanvasItem modelo) {
        if (nome.getText().toString().equals("")) {
            Toast.makeText(this, R.string.fill_inputs, Toast.LENGTH_LONG).show();
        } else {
            modelo.setNome(nome.getText().toString());
            modelo.setDescricao(descricao.getText().toString());
            modelo.setPara(para.getText().toString());
            modelo.setPor(por.getText().toString());
            modelo.setUpdatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            modelo.setActive(1);
            modelo.setSynced(0);
            // A kept logo shows in the preview while logoBitmap stays null.
            final boolean logoRemoved = previewImageLayout.getVisibility() != View.VISIBLE;
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    if (logoBitmap != null) {
                        try {
                            FileUtils.fileIn(new File(StoragePaths.logosDir), modelo.getLogo()).delete();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        modelo.setLogo(saveBitmapToFile(logoBitmap));
                    } else if (logoRemoved) {
                        modelo.setLogo(null);
                    }

                    modeloRepository.open();
                    modeloRepository.save(modelo);
                    modeloRepository.close();

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    dismissProgress();
                    finish();
                }

                @Override
                protected void onPreExecute() {
                    showProgress();
                    super.onPreExecute();
                }
            }.execute();
        }
    }
}
