package com.welmetia.modelcanvas.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welmetia.modelcanvas.R;
import com.welmetia.util.FileUtils;
import com.welmetia.util.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base for the forms of a record with an optional logo taken from the camera or the gallery:
 * the SWOT form and the canvas form.
 */
public abstract class LogoFormActivity extends BaseFormActivity {
    @BindView(R.id.takePictureLayout)
    LinearLayout takePictureLayout;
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
    private Bitmap logoBitmap;
    // request codes: 1 = gallery, 2 = camera
    private static int photoSource = 1;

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
        return new File(mediaStorageDir.getPath() + File.separator+ fileName);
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
        takePictureLayout.setVisibility(View.VISIBLE);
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
            Log.d(getLocalClassName(), "Error creating media file, check storage permissions: ");
            return null;
        }

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            return pictureFile.getName();
        } catch (FileNotFoundException e) {
            Log.d(getLocalClassName(), "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(getLocalClassName(), "Error accessing file: " + e.getMessage());
        }
        return null;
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
                takePictureLayout.setVisibility(View.GONE);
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
                takePictureLayout.setVisibility(View.GONE);
                previewImageLayout.setVisibility(View.VISIBLE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wires the clicks of the logo views, once the subclass has bound them.
     */
    protected void setupLogoViews() {
        camera.setOnClickListener(v -> onCameraClick(v));
        galeria.setOnClickListener(v -> onGalleryClick(v));
        removePreview.setOnClickListener(v -> onRemovePreviewClick(v));
        previewImageLayout.setOnClickListener(v -> onPreviewClick(v));
    }

    /**
     * Shows a stored logo in the preview, when there is one.
     */
    protected void showLogo(String logo) {
        if(logo != null) {
            previewImageLayout.setVisibility(View.VISIBLE);
            takePictureLayout.setVisibility(View.GONE);
            File imgFile = new File(StoragePaths.logosDir + File.separator + logo);
            RequestCreator requestCreator = Picasso.get().load(imgFile);
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.into(previewImage);
        }
    }

    /**
     * Runs off the main thread on save and returns the logo to store: the new picture (replacing
     * the old file), none when the user removed the preview, else the old one.
     */
    protected String storeLogo(String logo) {
        if(logoBitmap != null) {
            try {
                // Removes the previous logo file before writing the new one. Any
                // exception is only logged, so a missing old file does not stop the
                // save.
                File file = FileUtils.fileIn(new File(StoragePaths.logosDir), logo);
                file.delete();
            } catch(Exception ex){
                ex.printStackTrace();
            }
            // If writing fails, the record is saved with a null logo.
            return saveBitmapToFile(logoBitmap);
        } else if (previewImageLayout.getVisibility() != View.VISIBLE) {
            return null;
        }
        return logo;
    }
}
