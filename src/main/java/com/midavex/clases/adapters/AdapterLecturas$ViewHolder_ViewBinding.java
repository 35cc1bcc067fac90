/*
 * Binds the five TextViews of an AdapterLecturas row holder to the row's views by id, and clears
 * those fields again on unbind.
 */
package com.midavex.clases.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midavex.asignaciones.R;

public class AdapterLecturas$ViewHolder_ViewBinding implements Unbinder {
  private AdapterLecturas.ViewHolder target;

  public AdapterLecturas$ViewHolder_ViewBinding(AdapterLecturas.ViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in the row and the view to be a TextView; the quoted
    // field name identifies the field when the lookup fails.
    target.nombre = Utils.findRequiredViewAsType(source, R.id.tv_nombreop, "field 'nombre'", TextView.class);
    target.hora = Utils.findRequiredViewAsType(source, R.id.tv_hora, "field 'hora'", TextView.class);
    target.fecha = Utils.findRequiredViewAsType(source, R.id.tv_fecha, "field 'fecha'", TextView.class);
    target.cliente = Utils.findRequiredViewAsType(source, R.id.tv_cliente, "field 'cliente'", TextView.class);
    target.fichador = Utils.findRequiredViewAsType(source, R.id.tv_fichador, "field 'fichador'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterLecturas.ViewHolder target = this.target;
    // A second unbind throws, because the first call drops the target reference before it nulls
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nombre = null;
    target.hora = null;
    target.fecha = null;
    target.cliente = null;
    target.fichador = null;
  }
}
