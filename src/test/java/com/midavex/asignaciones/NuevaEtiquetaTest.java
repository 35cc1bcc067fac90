/*
 * Tests assigning a scanned tag to an operator. leer opens the screen for an operator, delivers a
 * tag through newIntent, and waits until the text is neither the scan prompt nor the wait message.
 * A free tag can be created, a tag already held by this operator cannot, and one held by another
 * operator needs confirmation.
 */
package com.midavex.asignaciones;

import static com.midavex.asignaciones.Soporte.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NuevaEtiquetaTest {

    /** The screen for that operator after the tag was scanned and checked with the server. */
    private static NuevaEtiqueta leer(int operario, String tag) {
        Intent intent = new Intent(Soporte.app(), NuevaEtiqueta.class).putExtra("opID", operario).putExtra("opNom", "María López");
        ActivityController<NuevaEtiqueta> controlador = Robolectric.buildActivity(NuevaEtiqueta.class, intent).setup();
        NuevaEtiqueta pantalla = controlador.get();
        TextView texto = pantalla.findViewById(R.id.textViewTag);
        controlador.newIntent(Soporte.tarjeta(tag));
        // Both the prompt and espere are shown before the answer arrives. Waiting only for the
        // prompt to change could return while espere is still showing.
        esperar(() -> !texto.getText().toString().equals(pantalla.getString(R.string.escanea_tarjeta))
                && !texto.getText().toString().equals(pantalla.getString(R.string.espere)));
        return pantalla;
    }

    private static String texto(NuevaEtiqueta pantalla) {
        return ((TextView) pantalla.findViewById(R.id.textViewTag)).getText().toString();
    }

    @Test
    public void unaTarjetaLibreSeAsignaAlOperario() {
        Soporte.conCatalogos();
        // The tag comes from Soporte.tarjetaNueva, which no one holds yet, so the first read finds
        // it free.
        String tag = Soporte.tarjetaNueva();
        NuevaEtiqueta pantalla = leer(102, tag);
        assertEquals(pantalla.getString(R.string.tarjeta_disponible), texto(pantalla));
        View crear = pantalla.findViewById(R.id.btCrear);
        assertTrue(crear.isEnabled());
        crear.performClick();
        View creada = pantalla.findViewById(R.id.layoutCreada);
        // Creation completes later, and the created layout becoming visible is the sign it
        // finished.
        esperar(() -> creada.getVisibility() == View.VISIBLE);
        pantalla.findViewById(R.id.btSalir).performClick();
        assertTrue(pantalla.isFinishing());

        // The server now holds it as this operator's: nothing left to assign.
        NuevaEtiqueta otra = leer(102, tag);
        // The same operator reading the same tag gets a disabled btCrear, and Back closes the
        // screen.
        assertEquals(otra.getString(R.string.tarjeta_ya_asignada), texto(otra));
        assertFalse(otra.findViewById(R.id.btCrear).isEnabled());
        otra.findViewById(R.id.btAtras).performClick();
        assertTrue(otra.isFinishing());
    }

    @Test
    public void laTarjetaDeOtroOperarioPideConfirmacion() {
        Soporte.conCatalogos();
        // 04A1B2C3 is held by Juan Pérez, so operator 102 sees his name and the button offers to
        // reassign.
        NuevaEtiqueta pantalla = leer(102, "04A1B2C3");
        assertTrue(texto(pantalla).contains("Juan Pérez"));
        TextView crear = pantalla.findViewById(R.id.btCrear);
        assertEquals(pantalla.getString(R.string.tarjeta_reasignar), crear.getText().toString());
        assertTrue(crear.isEnabled());
        crear.performClick();
        // Cancelling the confirmation keeps the created layout hidden.
        Soporte.dialogo(R.string.atencion).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(View.GONE, pantalla.findViewById(R.id.layoutCreada).getVisibility());
    }
}
