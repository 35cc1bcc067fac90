/*
 * Drives the card-check screen through Robolectric. The screen starts on the scan prompt, and each
 * intent from Soporte.tarjeta hands one tag to the running activity through newIntent. A tag held
 * by an operator names the holder in red, and a tag from Soporte.tarjetaNueva shows the available
 * message in green.
 */
package com.midavex.asignaciones;

import static com.midavex.asignaciones.Soporte.esperar;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ComprobarTarjetaTest {

    @Test
    public void muestraSiLaTarjetaEstaLibreOQuienLaTiene() {
        Soporte.conCatalogos();
        ActivityController<ComprobarTarjeta> controlador = Robolectric.buildActivity(ComprobarTarjeta.class).setup();
        ComprobarTarjeta pantalla = controlador.get();
        TextView texto = pantalla.findViewById(R.id.textViewTag);
        assertEquals(pantalla.getString(R.string.escanea_tarjeta), texto.getText().toString());

        // newIntent reaches the activity that is already running, so the same TextView is read
        // after both tags. The text changes only later, so esperar waits for the expected text
        // before the colour is checked.
        controlador.newIntent(Soporte.tarjeta("04A1B2C3"));
        esperar(() -> texto.getText().toString().contains("Juan Pérez"));
        assertEquals(pantalla.getColor(R.color.color_red), texto.getCurrentTextColor());

        controlador.newIntent(Soporte.tarjeta(Soporte.tarjetaNueva()));
        esperar(() -> texto.getText().toString().equals(pantalla.getString(R.string.tarjeta_disponible)));
        assertEquals(pantalla.getColor(R.color.color_green), texto.getCurrentTextColor());
    }
}
