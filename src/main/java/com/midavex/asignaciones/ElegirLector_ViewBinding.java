/*
 * Assigns each of ElegirLector's six bound fields to its view by ID. Clicks on the
 * botonAsignaciones button go to confirmarGestion through a DebouncingOnClickListener, which drops
 * a click that arrives right after another. The button view is also kept in botonAsignarView so
 * that unbind can detach its listener after setting all six fields to null. The one-argument
 * constructor searches the activity's decor view, so setContentView must have run first. unbind
 * works once; a second call throws IllegalStateException.
 */
package com.midavex.asignaciones;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ElegirLector_ViewBinding implements Unbinder {
  private ElegirLector target;

  private View botonAsignarView;

  @UiThread
  public ElegirLector_ViewBinding(ElegirLector target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElegirLector_ViewBinding(final ElegirLector target, View source) {
    this.target = target;

    View view;
    target.infoHuellasTV = Utils.findRequiredViewAsType(source, R.id.infohuellas_tv, "field 'infoHuellasTV'", TextView.class);
    target.nombreOperarioTV = Utils.findRequiredViewAsType(source, R.id.nombreOperarioTV, "field 'nombreOperarioTV'", TextView.class);
    target.sinFichadoresTV = Utils.findRequiredViewAsType(source, R.id.sinfichadoresTV, "field 'sinFichadoresTV'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both for
    // the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.botonAsignaciones, "field 'botonAsignar' and method 'confirmarGestion'");
    // castView fails if the view found is not a Button.
    target.botonAsignar = Utils.castView(view, R.id.botonAsignaciones, "field 'botonAsignar'", Button.class);
    botonAsignarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmarGestion();
      }
    });
    target.spinner_clientes = Utils.findRequiredViewAsType(source, R.id.spinner_centrotrabajo, "field 'spinner_clientes'", Spinner.class);
    target.spinner_lectores = Utils.findRequiredViewAsType(source, R.id.spinner_fichador, "field 'spinner_lectores'", Spinner.class);
  }

  @Override
  public void unbind() {
    ElegirLector target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoHuellasTV = null;
    target.nombreOperarioTV = null;
    target.sinFichadoresTV = null;
    target.botonAsignar = null;
    target.spinner_clientes = null;
    target.spinner_lectores = null;

    botonAsignarView.setOnClickListener(null);
    botonAsignarView = null;
  }
}
