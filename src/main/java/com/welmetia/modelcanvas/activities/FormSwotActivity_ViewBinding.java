/*
 * Assigns each bound view of FormSwotActivity, looked up by id in the given root view, and clears
 * them all again on unbind. The target's fields are written directly, so they cannot be private.
 * The last six are logo views that FormSwotActivity itself does not declare, so they come from its
 * parent class.
 */
package com.welmetia.modelcanvas.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmetia.modelcanvas.R;

public class FormSwotActivity_ViewBinding implements Unbinder {
  private FormSwotActivity target;

  public FormSwotActivity_ViewBinding(FormSwotActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, naming the field from the quoted text.
    target.nome = Utils.findRequiredViewAsType(source, R.id.editTitulo, "field 'nome'", EditText.class);
    target.descricao = Utils.findRequiredViewAsType(source, R.id.editDescricao, "field 'descricao'", EditText.class);
    target.para = Utils.findRequiredViewAsType(source, R.id.editPara, "field 'para'", EditText.class);
    target.por = Utils.findRequiredViewAsType(source, R.id.editPor, "field 'por'", EditText.class);
    target.takePictureLayout = Utils.findRequiredViewAsType(source, R.id.takePictureLayout, "field 'takePictureLayout'", LinearLayout.class);
    target.previewImageLayout = Utils.findRequiredViewAsType(source, R.id.previewImageLayout, "field 'previewImageLayout'", RelativeLayout.class);
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.previewImage, "field 'previewImage'", ImageView.class);
    target.galeria = Utils.findRequiredViewAsType(source, R.id.galeria, "field 'galeria'", LinearLayout.class);
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", LinearLayout.class);
    target.removePreview = Utils.findRequiredViewAsType(source, R.id.removePreview, "field 'removePreview'", ImageView.class);
  }

  @Override
  public void unbind() {
    FormSwotActivity target = this.target;
    // Because target is cleared first, a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.nome = null;
    target.descricao = null;
    target.para = null;
    target.por = null;
    target.takePictureLayout = null;
    target.previewImageLayout = null;
    target.previewImage = null;
    target.galeria = null;
    target.camera = null;
    target.removePreview = null;
  }
}
