/*
 * Binds UltimasLecturas' list and swipe-refresh views for ButterKnife, looking them up in the
 * decor view or a given root and failing if either id is missing; unbind clears both fields and
 * may run only once.
 */
package com.midavex.asignaciones;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UltimasLecturas_ViewBinding implements Unbinder {
  private UltimasLecturas target;

  @UiThread
  public UltimasLecturas_ViewBinding(UltimasLecturas target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UltimasLecturas_ViewBinding(UltimasLecturas target, View source) {
    this.target = target;

    // The list field is bound to the view with id listaOperarios.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listaOperarios, "field 'listView'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UltimasLecturas target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.swipeRefreshLayout = null;
  }
}
