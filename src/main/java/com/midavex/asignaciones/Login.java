package com.midavex.asignaciones;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.midavex.auxlib.LogUtils;
import com.midavex.auxlib.Sesion;
import com.midavex.auxlib.VigilantUtils;
import com.midavex.clases.tareas.TareaLogin;

/**
 * Login screen. It can remember the last user name, checks that both fields are filled and runs
 * TareaLogin. Tapping the serial number lets the user change it.
 */
public class Login extends AppCompatActivity {

    private static final String TAG = "Login";

    private Sesion sesion;

    EditText    campoUsuario;
    EditText    campoPassword;
    TextView    numeroSerieTV;
    CheckBox    recordarCB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView( R.layout.activity_login);
        sesion =  Sesion.GetInstance( this);

        // Must follow setContentView, since the binding looks up the views in the inflated layout.
        // init() then uses those fields.
        ButterKnife.bind( this);

        init();
    }

    @Override public void onResume() {
        super.onResume();

        //Si hay algún nombre almacenado y se debe recordar, lo cargamos en el campo de usuario
        boolean recordar = sesion.getRecordarNombre();
        String nombre = sesion.getUser(); // Último nombre introducido

        // Same check as in init(), repeated because onResume also runs when the user comes back to
        // this screen. When the name is not remembered, both fields are cleared on every return.
        if (!nombre.isEmpty() && recordar) {
            campoUsuario.setText( nombre);
            campoPassword.requestFocus();
        } else {
            // Limpiamos los campos de usuario y contraseña
            campoUsuario.setText( "");
            campoPassword.setText( "");
        }
    }

    void init() {
        boolean recordar = sesion.getRecordarNombre();

        //El campo de recordar refleja la preferencia almacenada
        recordarCB.setChecked( recordar);
        numeroSerieTV.setText( sesion.getNserie());

        String nombre = sesion.getUser(); // Último nombre introducido

        if (!nombre.isEmpty() && recordar) {
            campoUsuario.setText( nombre);
            campoPassword.requestFocus();
        }
    }


    /**
     * Realiza el proceso de login cuando se pulsa el botón de LOGIN
     */
    void login () {

        boolean recordar = recordarCB.isChecked();
        // Stored before the fields are checked, so the checkbox choice is kept even when a field
        // is empty and no login is attempted.
        sesion.setRecordarNombre( recordar);

        if (comprobarCampos ()) {

            String usuario = campoUsuario.getText().toString();
            String password = campoPassword.getText().toString();

            TareaLogin ejecutaLogin = new TareaLogin( this);
            try {
                // Saved before the task runs, so the name is kept whatever the result of the
                // login.
                sesion.setUser( usuario);       // Almacenamos el nombre
                ejecutaLogin.execute ( usuario, password);
            } catch (Exception err) {
                LogUtils.e( TAG, "Error " + err.getMessage());
            }
        }
    }


    /**
     * Comprueba que los campos no están vacíos
     * @return true || false según se cumplan o no
     */
    private boolean comprobarCampos () {
        // True only when both fields have text; it is the value returned.
        boolean camposLlenos = false;

        boolean vacioUsuario =  TextUtils.isEmpty( campoUsuario.getText());
        boolean vacioPwd =      TextUtils.isEmpty( campoPassword.getText());

        // Only the first empty field gets an error mark. The password is checked only when the
        // user field is filled.
        if (vacioUsuario) {
            campoUsuario.setError( getString( R.string.campo_vacio));
            camposLlenos = false;
        } else {
            if (vacioPwd) {
                campoPassword.setError( getString( R.string.campo_vacio));
                camposLlenos = false;

            } else {
                camposLlenos = true;
            }
        }

        return camposLlenos;
    }

    /**
     * Cambia el Nº de serie del nodo
     */
    void cambiarNumeroSerie () {

        // Pedimos al usuario el Nº de serie a usar
        new MaterialDialog.Builder( this)
                .title( R.string.cambiar_nserie)
                .positiveText( R.string.guardar)
                .inputType( InputType.TYPE_CLASS_TEXT)
                .inputRange( 4, 4)                  // Igual de 4 dígitos
                .input("", sesion.getNserie(), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // The dialog accepts only non-empty input within inputRange(4, 4), so the
                        // value stored and shown here has exactly 4 characters.
                        String nserie = input.toString();

                        sesion.setNserie( nserie);      // Almacenamos el nuevo NºSerie
                        numeroSerieTV.setText( nserie);

                    }
                }).show();
    }

// ** MENU DE OPCIONES   ********************************************************************

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.menu_login, menu);
        // Returning true makes the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_acercade:
                VigilantUtils.aboutDialog( this);
                return true;

            default:
                return super.onOptionsItemSelected( item);
        }
    }


}//Login
