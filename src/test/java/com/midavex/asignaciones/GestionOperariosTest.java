/*
 * Checks the operator list. Typing in the name field filters the list, and tapping a row opens a
 * dialog whose options each start another screen with that operator's data. opcion taps the first
 * row, presses one option in the latest dialog and returns the intent that was started, so each
 * call opens the dialog again.
 */
package com.midavex.asignaciones;

import static com.midavex.asignaciones.Soporte.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.midavex.clases.model.Operario;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GestionOperariosTest {

    @Test
    public void filtraPorNombreYUnToqueAbreLasOpcionesDelOperario() {
        Soporte.conCatalogos();
        GestionOperarios pantalla = Robolectric.setupActivity(GestionOperarios.class);
        ListView lista = pantalla.findViewById(R.id.listaOperarios);
        // The catalogues give at least three operators. Other tests add operators to the server,
        // so the count is not exact.
        assertTrue(lista.getAdapter().getCount() >= 3);

        // Case-insensitive, any part of the name.
        ((EditText) pantalla.findViewById(R.id.nombreop_et)).setText("RUI");
        // The filter takes effect after the text changes, so the test waits for the count to reach
        // one.
        esperar(() -> lista.getAdapter().getCount() == 1);
        assertEquals("Mariano Ruiz", ((Operario) lista.getAdapter().getItem(0)).getNombre());

        int[] opciones = {R.id.altaHuella1, R.id.altaHuella2, R.id.borrarHuellas};
        // The loop index is also the expected accion extra: altaHuella1 is 0, altaHuella2 is 1 and
        // borrarHuellas is 2.
        for (int accion = 0; accion < opciones.length; accion++) {
            Intent intent = opcion(pantalla, lista, opciones[accion]);
            assertEquals(ElegirLector.class.getName(), intent.getComponent().getClassName());
            // 103 is Mariano Ruiz's id in the catalogues.
            assertEquals(103, intent.getIntExtra("opID", 0));
            assertEquals("Mariano Ruiz", intent.getStringExtra("opNom"));
            assertEquals(accion, intent.getIntExtra("accion", -1));
        }
        Intent tarjeta = opcion(pantalla, lista, R.id.altaTarjeta);
        assertEquals(NuevaEtiqueta.class.getName(), tarjeta.getComponent().getClassName());
        assertEquals(103, tarjeta.getIntExtra("opID", 0));
    }

    private static Intent opcion(GestionOperarios pantalla, ListView lista, int opcion) {
        shadowOf(lista).performItemClick(0);
        View fila = ShadowDialog.getLatestDialog().findViewById(opcion);
        // Checking visibility first makes an option the dialog hides fail the test instead of
        // being clicked anyway.
        assertEquals(View.VISIBLE, fila.getVisibility());
        fila.performClick();
        return shadowOf(pantalla).getNextStartedActivity();
    }
}
