/*
 * Exercises Login against the server the session points at. entrar fills the user and password
 * fields and presses the button, and each test then checks where control went. On success that is
 * Principal, with session fields and local catalogues filled. Otherwise it is an error on an empty
 * field, or an error dialog whose text depends on the failure. The last test covers changing the
 * serial from this screen.
 */
package com.midavex.asignaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.midavex.auxlib.CAD;
import com.midavex.auxlib.Sesion;
import com.midavex.clases.model.Cliente;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Fills both fields and presses login, leaving the caller to read the outcome.
     */
    private static Login entrar(String usuario, String clave) {
        Login login = Robolectric.setupActivity(Login.class);
        ((EditText) login.findViewById(R.id.campo_login_usuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.campo_login_pwd)).setText(clave);
        login.findViewById(R.id.boton_login).performClick();
        return login;
    }

    @Test
    public void elLoginGuardaLosCatalogosYAbrePrincipal() {
        Sesion sesion = Soporte.sesion();
        // An empty stored user makes the field start blank, so the name checked at the end can
        // only come from this remembered login.
        sesion.setUser("");
        Login login = Robolectric.setupActivity(Login.class);
        ((CheckBox) login.findViewById(R.id.recordarCB)).setChecked(true);
        ((EditText) login.findViewById(R.id.campo_login_usuario)).setText("admin");
        ((EditText) login.findViewById(R.id.campo_login_pwd)).setText("clave");
        login.findViewById(R.id.boton_login).performClick();

        assertEquals(Principal.class.getName(), Soporte.siguiente(login).getComponent().getClassName());
        // These values come from the server's reply for admin: delegation 1, agrup2 1 and readings
        // enabled.
        assertEquals(1, sesion.getDelegacion());
        assertEquals("Ana Administradora", sesion.getNombreOperario());
        assertEquals(1, sesion.getAgrup2());
        assertEquals(1, sesion.getLecturasApp());

        CAD cad = new CAD(login);
        // At least three operators are expected. NuevoOperarioTest adds operators to the same
        // server, so the count is not exact.
        assertTrue(cad.getOperarios().size() >= 3);
        assertEquals(3, cad.getLectores().size());
        assertEquals(2, cad.getDepartamentos().size());
        assertEquals(3, cad.getPuestos().size());
        assertEquals(1, cad.getServidores().size());
        // The reader with client 0 brings the placeholder client 0 beside the two real ones.
        ArrayList<Cliente> clientes = cad.getClientes();
        // Three clients: the placeholder 0 first, then the two real ones.
        assertEquals(3, clientes.size());
        assertEquals(0, clientes.get(0).getId());
        assertEquals(" - MASTER - ", clientes.get(0).getNombre());

        // The remembered name is there when the screen opens again.
        Login otra = Robolectric.setupActivity(Login.class);
        // recordarCB was checked, so a fresh Login shows admin.
        assertEquals("admin", ((EditText) otra.findViewById(R.id.campo_login_usuario)).getText().toString());
    }

    @Test
    public void soloSeMarcaElPrimerCampoVacio() {
        Soporte.sesion();
        // With both fields empty, only the user field gets the error and the password's error
        // stays null.
        Login login = entrar("", "");
        assertEquals(login.getString(R.string.campo_vacio), ((EditText) login.findViewById(R.id.campo_login_usuario)).getError());
        assertNull(((EditText) login.findViewById(R.id.campo_login_pwd)).getError());

        login = entrar("admin", "");
        assertNull(((EditText) login.findViewById(R.id.campo_login_usuario)).getError());
        assertEquals(login.getString(R.string.campo_vacio), ((EditText) login.findViewById(R.id.campo_login_pwd)).getError());
        // A field error stops the attempt before any dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cadaCodigoDeErrorTieneSuMensaje() {
        Sesion sesion = Soporte.sesion();
        // Each rejected login has its own message: wrong password, inactive user and missing
        // permissions.
        comprobarError("admin", "mala", R.string.error_usuario);
        comprobarError("inactivo", "clave", R.string.error_usuario_inactivo);
        comprobarError("sinpermiso", "clave", R.string.error_permisos);
        // A host under the reserved .example domain does not resolve and gives server_notfound.
        // The test server on port 1 gives error_conexion instead.
        sesion.setServer("nohay.servidores.example");
        comprobarError("admin", "clave", R.string.server_notfound);
        sesion.setServer(Soporte.SERVIDOR + ":1");
        comprobarError("admin", "clave", R.string.error_conexion);
    }

    private static void comprobarError(String usuario, String clave, int mensaje) {
        Login login = entrar(usuario, clave);
        MaterialDialog dialogo = Soporte.dialogo(R.string.error);
        assertEquals(login.getString(mensaje), dialogo.getContentView().getText().toString());
        dialogo.getActionButton(DialogAction.POSITIVE).performClick();
        // OK dismisses the dialog and leaves the screen open for another attempt.
        assertFalse(dialogo.isShowing());
    }

    @Test
    public void tocarLaSerieLaCambiaPorOtraDeCuatroCaracteres() {
        Sesion sesion = Soporte.sesion();
        Login login = Robolectric.setupActivity(Login.class);
        TextView serie = login.findViewById(R.id.nserie_tv);
        // "ab12" is the serial that the session from Soporte.sesion holds.
        assertEquals("ab12", serie.getText().toString());
        serie.performClick();

        MaterialDialog dialogo = Soporte.dialogo(R.string.cambiar_nserie);
        dialogo.getInputEditText().setText("cd3");
        // Three characters keep OK disabled and four enable it. Accepting updates both the session
        // and the label.
        assertFalse(dialogo.getActionButton(DialogAction.POSITIVE).isEnabled());
        dialogo.getInputEditText().setText("cd34");
        dialogo.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("cd34", sesion.getNserie());
        assertEquals("cd34", serie.getText().toString());
    }
}
