/*
 * Binds ComprobarTarjeta's tvTag field to the TextView with id textViewTag, found in the given
 * view or in the activity's decor view. unbind clears the field. unbind works once; a second call
 * finds target null and throws IllegalStateException.
 */
package com.midavex.asignaciones;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ComprobarTarjeta_ViewBinding implements Unbinder {
  private ComprobarTarjeta target;

  @UiThread
  public ComprobarTarjeta_ViewBinding(ComprobarTarjeta target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComprobarTarjeta_ViewBinding(ComprobarTarjeta target, View source) {
    this.target = target;

    target.tvTag = Utils.findRequiredViewAsType(source, R.id.textViewTag, "field 'tvTag'", TextView.class);
  }

  @Override
  public void unbind() {
    ComprobarTarjeta target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTag = null;
  }
}
