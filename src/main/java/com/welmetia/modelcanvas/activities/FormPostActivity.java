/*
 * Edits or creates one text post of a given type within a model, with a choice of four
 * backgrounds, and stores it through PostDao. onCreate reads the extras. A "post_id" loads the
 * stored post and switches to edit mode, which also picks the save-and-delete menu; otherwise the
 * form starts empty in the default colour. The colour lives in the color field, which the buttons
 * or the loaded post set. savePost copies it, with the text, type and model, into the item before
 * writing it. Deleting deactivates the post and reopens the list for the same type and model.
 */
package com.welmetia.modelcanvas.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.dao.PostDao;
import app.model.PostItem;

import com.welmetia.modelcanvas.R;
import com.welmetia.util.CanvasText;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormPostActivity extends BaseFormActivity {
    private EditText postText;
	private int postType;
	private String modelId;
	/**
	 * Colour key stored with the post; the default matches the first button and its fundo_post
	 * background, so an untouched new post is saved as "amarelo".
	 */
	private String color = "amarelo";
	/**
	 * True only when a "post_id" extra was received; getMenuResId uses it to decide whether delete
	 * is offered.
	 */
	private boolean isEditing;
	private String postId = null;
    private PostDao postRepository;
    private CanvasText tipsHelper;
    /**
     * The stored post in edit mode; it stays null for a new post, for which createAndSavePost
     * builds a fresh item instead.
     */
    private PostItem post;

    @Override
    protected int getLayoutId() {
        return R.layout.novopost;
    }

    @Override
    protected void onDeleteClicked() {
        confirmDelete(postId);
    }

    @Override
    protected void onSaveClicked() {
        savePost(post);
    }

    @Override
    protected int getMenuResId() {
        return isEditing ? R.menu.save_delete : R.menu.salvar;
    }

    @Override
    protected void createAndSavePost() {
        // Only here is the creation time set, so editing an existing post keeps its stored value
        // while savePost refreshes the update time.
        PostItem post = new PostItem();
        post.setCreatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        savePost(post);
    }

	public void confirmDelete(final String post_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.alert_delete_post);
        builder.setPositiveButton(R.string.yes,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The row is deactivated rather than removed, the opposite of the active flag
                    // that savePost sets to 1.
                    postRepository.deactivateById(post_id);
                    Toast.makeText(FormPostActivity.this, R.string.post_excluded, Toast.LENGTH_LONG).show();
                    finish();
                    // The list screen finishes itself when it opens an existing post, so a fresh
                    // one is started here; it reads the model under "modelo", not the "modelo_id"
                    // key this form receives.
                    Intent intent = new Intent(FormPostActivity.this, ListaPostsActivity.class);
                    intent.putExtra("tipo", postType);
                    intent.putExtra("modelo", modelId);
                    startActivity(intent);
                }
            }
        );

        builder.setNegativeButton(R.string.no,
            new DialogInterface.OnClickListener() {
                // Cancelling only closes the dialog and leaves the post untouched.
                public void onClick(DialogInterface dialog, int which) {

                }
            }
        );

        builder.show();
    }
	
	/**
	 * Each button sets both the visible background and the color key, keeping the two in step;
	 * applyPostColor holds the same pairing for a loaded post.
	 */
	public void setupColorButtons() {

        ((Button) findViewById(R.id.amarelo)).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                postText.setBackgroundResource(R.drawable.fundo_post);
				color = "amarelo";

             }
        });
		
		((Button) findViewById(R.id.azul)).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                postText.setBackgroundResource(R.drawable.fundo_post_azul);
				color = "azul";

			}
        });
		
		((Button) findViewById(R.id.vermelho)).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                postText.setBackgroundResource(R.drawable.fundo_post_vermelho);
				color = "vermelho";

            }
        });
		
        
		((Button) findViewById(R.id.verde)).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                postText.setBackgroundResource(R.drawable.fundo_post_verde);
				color = "verde";

            }
        });
		
	}

	public void applyPostColor(String color)
	{
	  // An unrecognised key matches no branch and leaves the background as it was.
	  if (color.equals("amarelo")) {
		 postText.setBackgroundResource(R.drawable.fundo_post);

	  } else if (color.equals("verde")) {
		 postText.setBackgroundResource(R.drawable.fundo_post_verde);

	  } else if (color.equals("vermelho")) {
		 postText.setBackgroundResource(R.drawable.fundo_post_vermelho);

	  } else if (color.equals("azul")) {
		 postText.setBackgroundResource(R.drawable.fundo_post_azul);

	  }
	}
	
	public void savePost(PostItem post) {
		// Text, colour, type and model are read from the form state at save time, so a colour
		// tapped after loading replaces the stored one.
		post.setPost(postText.getText().toString());
		post.setCor(color);
		post.setTipo(postType);
		post.setModelo(modelId);
		post.setUpdatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// Every save marks the post active and resets synced to 0, so an edited post counts as not
		// yet synced again.
		post.setActive(1);
		post.setSynced(0);
		// The repository is opened and closed around this single write, which runs on the main
		// thread before the screen finishes.
		postRepository.open();
		postRepository.save(post);
		postRepository.close();
		finish();
	}

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavIcon(2131165405);
        tipsHelper = new CanvasText(this);
        postText = findViewById(R.id.post);
        Bundle params = getIntent().getExtras();
		// Without extras the type stays 0 and both ids stay null, which leads to new-post mode.
		if (params != null) {
	      postType = params.getInt("tipo");
		  postId = params.getString("post_id");
		  modelId = params.getString("modelo_id");
		}
        this.postRepository = new PostDao(this);
        if(postId != null) {
			isEditing = true;
            post = this.postRepository.findById(postId);
            postText.setText(post.getTitle(this));
			// The colour field is taken from the post before the buttons are wired, so saving
			// without tapping a button keeps the stored colour.
			color = post.getCor();
			applyPostColor(post.getCor());
            getSupportActionBar().setTitle(getString(R.string.titulo_editar_post));
        } else {
            getSupportActionBar().setTitle(getString(R.string.titulo_novo_post));
        }
		setupColorButtons();
        TextView dicas = this.findViewById(R.id.dicas);
		// Both the hint text and its heading depend on the post type from the extras.
		dicas.setText( tipsHelper.getHintText(postType));
		TextView dicaTitulo = this.findViewById(R.id.dicaTitulo);
		dicaTitulo.setText( tipsHelper.getBlockTitle(postType));

    }

    @Override
    protected void onDestroy() {
        // Only defers to the superclass; the repository is closed inside savePost, not here.
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
