/*
 * Connects the Login activity to its layout. The constructor finds each required view by id,
 * assigns it to the activity's fields, and attaches debounced click listeners that call
 * cambiarNumeroSerie and login. Both clickable views are kept here so unbind can detach their
 * listeners and leave the activity's view fields null.
 */
package com.midavex.asignaciones;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Login_ViewBinding implements Unbinder {
  private Login target;

  private View viewNserie;

  private View viewLogin;

  @UiThread
  public Login_ViewBinding(Login target) {
    // With no source view given, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Login_ViewBinding(final Login target, View source) {
    this.target = target;

    View view;
    target.campoUsuario = Utils.findRequiredViewAsType(source, R.id.campo_login_usuario, "field 'campoUsuario'", EditText.class);
    target.campoPassword = Utils.findRequiredViewAsType(source, R.id.campo_login_pwd, "field 'campoPassword'", EditText.class);
    // The serial-number view is both a field and a click target, so it is found once as a plain
    // View, cast for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.nserie_tv, "field 'numeroSerieTV' and method 'cambiarNumeroSerie'");
    target.numeroSerieTV = Utils.castView(view, R.id.nserie_tv, "field 'numeroSerieTV'", TextView.class);
    viewNserie = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cambiarNumeroSerie();
      }
    });
    target.recordarCB = Utils.findRequiredViewAsType(source, R.id.recordarCB, "field 'recordarCB'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.boton_login, "method 'login'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Login target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call throw instead of clearing
    // twice.
    this.target = null;

    target.campoUsuario = null;
    target.campoPassword = null;
    target.numeroSerieTV = null;
    target.recordarCB = null;

    viewNserie.setOnClickListener(null);
    viewNserie = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
