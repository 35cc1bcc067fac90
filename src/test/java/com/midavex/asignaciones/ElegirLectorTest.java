/*
 * Checks the screen where a reader is picked for an operator's fingerprint action. abrir opens it
 * with the operator id, name and action code, which is 0 for the main print, 1 for the second and
 * 2 to delete, matching the options in GestionOperariosTest. elegirCliente picks a client in the
 * first spinner, which fills the reader spinner. enviar presses send and accepts the confirmation.
 * Tests first load data with Soporte.conCatalogos, or with Soporte.sesion alone when both lists
 * must be empty.
 */
package com.midavex.asignaciones;

import static com.midavex.asignaciones.Soporte.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.midavex.clases.model.Cliente;
import com.midavex.clases.model.Lector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElegirLectorTest {

    /**
     * opID, opNom and accion are the extra keys the screen reads. setup() runs the lifecycle
     * through resume, so the views exist when this returns.
     */
    private static ElegirLector abrir(int operario, int accion) {
        Intent intent = new Intent(Soporte.app(), ElegirLector.class)
                .putExtra("opID", operario).putExtra("opNom", "Juan Pérez").putExtra("accion", accion);
        return Robolectric.buildActivity(ElegirLector.class, intent).setup().get();
    }

    private static void elegirCliente(ElegirLector pantalla, String nombre) {
        Spinner clientes = pantalla.findViewById(R.id.spinner_centrotrabajo);
        // Scans every position and selects each match. The cast assumes every adapter item is a
        // Cliente, including the placeholder.
        for (int i = 0; i < clientes.getCount(); i++) {
            if (((Cliente) clientes.getItemAtPosition(i)).getNombre().equals(nombre)) clientes.setSelection(i);
        }
        // The reader spinner follows the selection only after it lands, so this waits until the
        // spinner reports the chosen client before callers read the readers.
        esperar(() -> ((Cliente) clientes.getSelectedItem()).getNombre().equals(nombre));
    }

    private static void enviar(ElegirLector pantalla) {
        pantalla.findViewById(R.id.botonAsignaciones).performClick();
        // Sending happens through a confirmation dialog titled atencion; only its positive button
        // sends.
        Soporte.dialogo(R.string.atencion).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void laHuellaPrincipalSePideAlLectorElegido() {
        Soporte.conCatalogos();
        ElegirLector pantalla = abrir(101, 0);
        assertEquals(pantalla.getString(R.string.principal_long), ((TextView) pantalla.findViewById(R.id.infohuellas_tv)).getText().toString());
        elegirCliente(pantalla, "Hospital Central");
        Spinner lectores = pantalla.findViewById(R.id.spinner_fichador);
        // Hospital Central has two readers in the catalogues, and the first of them, Entrada
        // principal, is preselected.
        assertEquals(2, lectores.getCount());
        assertEquals("Entrada principal", ((Lector) lectores.getSelectedItem()).getNombre());

        enviar(pantalla);
        // Main: the delete goes first, then the enrolment, whose confirmation closes the screen.
        MaterialDialog enviada = Soporte.dialogo(R.string.alta_de_huella);
        assertEquals(pantalla.getString(R.string.peticion_enviada), enviada.getContentView().getText().toString());
        enviada.getActionButton(DialogAction.POSITIVE).performClick();
        // Accepting the sent dialog finishes the screen, and isFinishing turns true as soon as
        // finish is called.
        assertTrue(pantalla.isFinishing());
    }

    @Test
    public void borrarHuellasConfirmaElBorrado() {
        Soporte.conCatalogos();
        ElegirLector pantalla = abrir(101, 2);
        // Action 2 relabels the send button with the delete text.
        assertEquals(pantalla.getString(R.string.borrar_huellas), ((TextView) pantalla.findViewById(R.id.botonAsignaciones)).getText().toString());
        elegirCliente(pantalla, "Hospital Central");
        enviar(pantalla);
        Soporte.dialogo(R.string.borrar_huellas).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(pantalla.isFinishing());
    }

    @Test
    public void unOperarioQueElServidorNoConoceDaErrorDeBaseDeDatos() {
        Soporte.conCatalogos();
        // Operator 999 is unknown to the server, so sending ends in the error dialog with error_bd
        // instead of the enrolment dialog.
        ElegirLector pantalla = abrir(999, 1);
        elegirCliente(pantalla, "Hospital Central");
        enviar(pantalla);
        MaterialDialog error = Soporte.dialogo(R.string.error);
        assertEquals(pantalla.getString(R.string.error_bd), error.getContentView().getText().toString());
    }

    @Test
    public void sinClientesNiLectoresNoSePuedeEnviar() {
        // A session without catalogues has no clients, so the client spinner is hidden and send
        // stays disabled.
        Soporte.sesion();
        ElegirLector vacia = abrir(101, 0);
        TextView aviso = vacia.findViewById(R.id.sinfichadoresTV);
        assertEquals(vacia.getString(R.string.sincentros), aviso.getText().toString());
        assertEquals(View.GONE, vacia.findViewById(R.id.spinner_centrotrabajo).getVisibility());
        assertFalse(vacia.findViewById(R.id.botonAsignaciones).isEnabled());

        Soporte.conCatalogos();
        ElegirLector pantalla = abrir(101, 0);
        // Almacén Sur is a client with no readers, so the reader row hides and send is disabled
        // again.
        elegirCliente(pantalla, "Almacén Sur");
        assertEquals(pantalla.getString(R.string.sinfichadores), ((TextView) pantalla.findViewById(R.id.sinfichadoresTV)).getText().toString());
        assertEquals(View.GONE, pantalla.findViewById(R.id.ll_fichador).getVisibility());
        assertFalse(pantalla.findViewById(R.id.botonAsignaciones).isEnabled());

        // The reader without a client hangs from the placeholder client 0, listed first.
        elegirCliente(pantalla, " - MASTER - ");
        assertEquals(View.VISIBLE, pantalla.findViewById(R.id.ll_fichador).getVisibility());
        assertTrue(pantalla.findViewById(R.id.botonAsignaciones).isEnabled());

        // Its own colour does not stay on its row when the row is recycled for another client.
        Spinner clientes = pantalla.findViewById(R.id.spinner_centrotrabajo);
        // Passing null builds a fresh row. Reusing the placeholder's row as convertView for
        // position 1 checks that its colour is reset to the normal one.
        View master = clientes.getAdapter().getView(0, null, clientes);
        int normal = ((TextView) clientes.getAdapter().getView(1, null, clientes)).getCurrentTextColor();
        assertEquals(normal, ((TextView) clientes.getAdapter().getView(1, master, clientes)).getCurrentTextColor());
    }
}
