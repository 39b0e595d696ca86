package com.welmetia.modelcanvas.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.welmetia.modelcanvas.R;

import app.dao.ModeloDao;
import app.model.CanvasItem;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Form for a canvas model with an optional logo (LogoFormActivity). A "modelo_id" extra switches
 * it into edit mode.
 */
public class FormModeloActivity extends LogoFormActivity {
    EditText nome;
    EditText descricao;
    EditText para;
    EditText por;
    private boolean isEditing;
    private String modeloId;
    private CanvasItem modelo;
    private ModeloDao modeloRepository;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nome = findViewById(R.id.editNome);
        descricao = findViewById(R.id.editDescricao);
        para = findViewById(R.id.editPara);
        por = findViewById(R.id.editPor);
        takePictureLayout = findViewById(R.id.takePictureLayout);
        previewImageLayout = findViewById(R.id.previewImageLayout);
        previewImage = findViewById(R.id.previewImage);
        galeria = findViewById(R.id.galeria);
        camera = findViewById(R.id.camera);
        removePreview = findViewById(R.id.removePreview);
        setupLogoViews();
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
            nome.setText(modelo.getNome());
            descricao.setText(modelo.getDescricao());
            para.setText(modelo.getPara());
            por.setText(modelo.getPor());

            showLogo(modelo.getLogo());
        }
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
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    modelo.setLogo(storeLogo(modelo.getLogo()));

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
