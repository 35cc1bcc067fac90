/*
 * Looks up the four option rows of a DialogOpcionesOperario by id, assigns them to its fields, and
 * nulls them again on unbind.
 */
package com.midavex.clases.dialogs;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midavex.asignaciones.R;

public class DialogOpcionesOperario_ViewBinding implements Unbinder {
  private DialogOpcionesOperario target;

  public DialogOpcionesOperario_ViewBinding(DialogOpcionesOperario target) {
    // The one-argument form searches the dialog window's decor view, so the dialog's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DialogOpcionesOperario_ViewBinding(DialogOpcionesOperario target, View source) {
    this.target = target;

    // Each row must exist under its id and be a RelativeLayout; the quoted field name identifies
    // the field when the lookup fails.
    target.altaHuella1 = Utils.findRequiredViewAsType(source, R.id.altaHuella1, "field 'altaHuella1'", RelativeLayout.class);
    target.altaHuella2 = Utils.findRequiredViewAsType(source, R.id.altaHuella2, "field 'altaHuella2'", RelativeLayout.class);
    target.altaTarjeta = Utils.findRequiredViewAsType(source, R.id.altaTarjeta, "field 'altaTarjeta'", RelativeLayout.class);
    target.borrarHuellas = Utils.findRequiredViewAsType(source, R.id.borrarHuellas, "field 'borrarHuellas'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DialogOpcionesOperario target = this.target;
    // Unbinding twice throws, because the target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.altaHuella1 = null;
    target.altaHuella2 = null;
    target.altaTarjeta = null;
    target.borrarHuellas = null;
  }
}
