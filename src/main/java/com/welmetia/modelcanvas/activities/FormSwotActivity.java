/*
 * Collects a SWOT card's name, description and two more text fields, plus a logo handled by the
 * parent class, and writes the card through SwotDao. ButterKnife.bind injects the text views and
 * also fills the logo views, so it runs first in onCreate. Saving copies the fields into the card
 * on the main thread. An AsyncTask then stores the logo and writes the card, and the screen
 * finishes once that completes.
 */
package com.welmetia.modelcanvas.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmetia.modelcanvas.R;

import app.shared.base.analytics.events.tracking.EventLogger;
import app.dao.SwotDao;
import app.model.SwotCard;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Form for a SWOT card with an optional logo (LogoFormActivity). A "swot_id" extra switches it
 * into edit mode.
 */
public class FormSwotActivity extends LogoFormActivity {
    @BindView(R.id.editTitulo)
    EditText nome;
    @BindView(R.id.editDescricao)
    EditText descricao;
    @BindView(R.id.editPara)
    EditText para;
    @BindView(R.id.editPor)
    EditText por;
    private boolean isEditing;
    private String swotId;
    private SwotCard swot;
    private SwotDao swotRepository;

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

    @Override
    protected void createAndSavePost() {
        // Only a new card gets a creation time here; an edited card keeps its stored value.
        SwotCard swot = new SwotCard();
        swot.setCreatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        saveSwot(swot);
    }

    public void confirmDelete(final String swot_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FormSwotActivity.this);
        builder.setMessage(R.string.alert_delete_swot);
        builder.setPositiveButton(R.string.yes,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The card is deactivated, not removed; unlike the post form, this screen just
                    // finishes and returns to whatever started it.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the four text fields and the parent's logo views; it must run before any of them
        // are used below.
        ButterKnife.bind(this);
        setupLogoViews();
        // The new-card title is set first and replaced below when an id puts the form into edit
        // mode.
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

            showLogo(swot.getLogo());
        }
    }

    public void saveSwot(SwotCard swot) {
        // The name is the only required field: when it is empty, a message is shown and nothing is
        // saved or closed.
        if(nome.getText().toString().equals("")) {
            Toast.makeText(this, R.string.fill_inputs, Toast.LENGTH_LONG).show();
        } else {
            // The views are read here on the main thread, before the background task starts; the
            // task itself only touches the card and the repository.
            swot.setNome(nome.getText().toString());
            swot.setDescricao(descricao.getText().toString());
            swot.setPara(para.getText().toString());
            swot.setPor(por.getText().toString());
            swot.setUpdatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            swot.setActive(1);
            swot.setSynced(0);
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // storeLogo runs off the main thread, and its result replaces the card's logo
                    // value before the write.
                    swot.setLogo(storeLogo(swot.getLogo()));

                    swotRepository.open();
                    swotRepository.save(swot);
                    swotRepository.close();

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // onPostExecute runs on the main thread after the write, so the event is
                    // logged and the screen closed only once the card is stored.
                    EventLogger.logEvent("CRIOU_SWOT");
                    dismissProgress();
                    finish();
                }

                @Override
                protected void onPreExecute() {
                    // A failure to show the progress indicator is printed and ignored, so the save
                    // still goes ahead.
                    try {
                        showProgress();
                    } catch(Exception ex){ ex.printStackTrace(); }
                    super.onPreExecute();
                }
            }.execute();
        }
    }
}
