/*
 * Connects the NuevaEtiqueta activity to its layout. The constructor puts the created-layout
 * panel, the tag text, and the create and exit buttons into the activity's fields. It wires
 * debounced listeners so the create, exit and back views call crear, salir and atras. Each
 * clickable view is also held here so unbind can remove its listener. unbind then clears the four
 * activity fields and may run only once.
 */
package com.midavex.asignaciones;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NuevaEtiqueta_ViewBinding implements Unbinder {
  private NuevaEtiqueta target;

  private View viewCrear;

  private View viewSalir;

  private View viewAtras;

  @UiThread
  public NuevaEtiqueta_ViewBinding(NuevaEtiqueta target) {
    // Searches the activity window's decor view when no other source view is supplied.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NuevaEtiqueta_ViewBinding(final NuevaEtiqueta target, View source) {
    this.target = target;

    View view;
    target.rlCreada = Utils.findRequiredViewAsType(source, R.id.layoutCreada, "field 'rlCreada'", RelativeLayout.class);
    // Found as a plain View first because it serves both as the btCrear field and as the view
    // whose click runs crear.
    view = Utils.findRequiredView(source, R.id.btCrear, "field 'btCrear' and method 'crear'");
    target.btCrear = Utils.castView(view, R.id.btCrear, "field 'btCrear'", AppCompatButton.class);
    viewCrear = view;
    // Debouncing drops a click that comes right after another, so a quick double tap does not call
    // crear twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.crear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btSalir, "field 'btSalir' and method 'salir'");
    target.btSalir = Utils.castView(view, R.id.btSalir, "field 'btSalir'", AppCompatButton.class);
    viewSalir = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.salir();
      }
    });
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.textViewTag, "field 'tvTag'", TextView.class);
    // btAtras has no field. Only its listener's view is kept, in viewAtras.
    view = Utils.findRequiredView(source, R.id.btAtras, "method 'atras'");
    viewAtras = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.atras();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NuevaEtiqueta target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw rather than touch views that are already
    // cleared.
    this.target = null;

    target.rlCreada = null;
    target.btCrear = null;
    target.btSalir = null;
    target.tvTag = null;

    viewCrear.setOnClickListener(null);
    viewCrear = null;
    viewSalir.setOnClickListener(null);
    viewSalir = null;
    viewAtras.setOnClickListener(null);
    viewAtras = null;
  }
}
