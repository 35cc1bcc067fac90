/*
 * Connects Principal's layout to its field and click methods for ButterKnife: the constructor
 * looks up four required views, stores the card-check button in the activity and gives each view a
 * debouncing click listener that calls the matching open method. The views are kept in fields so
 * unbind can detach every listener and drop the references.
 */
package com.midavex.asignaciones;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Principal_ViewBinding implements Unbinder {
  private Principal target;

  private View viewGestionHuellas;

  private View viewUltimasLecturas;

  private View viewNuevoOperario;

  private View viewComprobarTarjeta;

  @UiThread
  public Principal_ViewBinding(Principal target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Principal_ViewBinding(final Principal target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent, so each of these
    // four ids must exist in the layout.
    view = Utils.findRequiredView(source, R.id.comprobartarjeta_bt, "field 'btComprobarTarjeta' and method 'abrirComprobarTarjeta'");
    target.btComprobarTarjeta = Utils.castView(view, R.id.comprobartarjeta_bt, "field 'btComprobarTarjeta'", Button.class);
    viewComprobarTarjeta = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.abrirComprobarTarjeta();
      }
    });
    view = Utils.findRequiredView(source, R.id.gestionhuellas_bt, "method 'abrirGestionOperarios'");
    viewGestionHuellas = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.abrirGestionOperarios();
      }
    });
    view = Utils.findRequiredView(source, R.id.nuevooperario_bt, "method 'abrirNuevoOperario'");
    viewNuevoOperario = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.abrirNuevoOperario();
      }
    });
    view = Utils.findRequiredView(source, R.id.ultimaslecturas_bt, "method 'abrirUltimasLecturas'");
    viewUltimasLecturas = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.abrirUltimasLecturas();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Principal target = this.target;
    // A second unbind fails here, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's button field too, so the activity must not use it after unbinding.
    target.btComprobarTarjeta = null;

    viewComprobarTarjeta.setOnClickListener(null);
    viewComprobarTarjeta = null;
    viewGestionHuellas.setOnClickListener(null);
    viewGestionHuellas = null;
    viewNuevoOperario.setOnClickListener(null);
    viewNuevoOperario = null;
    viewUltimasLecturas.setOnClickListener(null);
    viewUltimasLecturas = null;
  }
}
