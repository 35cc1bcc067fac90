/*
 * Binds editNserie to its EditText and sends clicks on boton_nserie, with the clicked view, to
 * creaConfig through a DebouncingOnClickListener that ignores a click following right after
 * another. The button view is held only so that unbind can remove its listener. unbind sets
 * editNserie to null, clears that listener, and throws IllegalStateException if called a second
 * time.
 */
package com.midavex.asignaciones;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FirstTime_ViewBinding implements Unbinder {
  private FirstTime target;

  private View botonNserieView;

  @UiThread
  public FirstTime_ViewBinding(FirstTime target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstTime_ViewBinding(final FirstTime target, View source) {
    this.target = target;

    View view;
    target.editNserie = Utils.findRequiredViewAsType(source, R.id.editNserie, "field 'editNserie'", EditText.class);
    // No field is bound to this button, so the description names only the method for the error
    // message if the view is missing.
    view = Utils.findRequiredView(source, R.id.boton_nserie, "method 'creaConfig'");
    botonNserieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.creaConfig(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FirstTime target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editNserie = null;

    botonNserieView.setOnClickListener(null);
    botonNserieView = null;
  }
}
