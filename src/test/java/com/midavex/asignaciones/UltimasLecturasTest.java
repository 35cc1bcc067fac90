package com.midavex.asignaciones;

import static com.midavex.asignaciones.Soporte.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.midavex.clases.adapters.AdapterLecturas;
import com.midavex.clases.model.Lectura;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UltimasLecturasTest {

    /**
     * Builds a fresh view for position 0 only, so every assertion here is about the first row the
     * adapter holds.
     */
    private static String fila(ListView lista, int id) {
        View fila = lista.getAdapter().getView(0, null, lista);
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    @Test
    public void listaLasLecturasDeTodosYDelLectorElegido() {
        Soporte.conCatalogos();
        UltimasLecturas pantalla = Robolectric.setupActivity(UltimasLecturas.class);
        ListView lista = pantalla.findViewById(R.id.listaOperarios);
        // The download runs off the main thread, so this waits on the looper until the expected
        // three rows arrive.
        esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 3);
        // Newest first, with its hour and date apart.
        assertEquals("María López", fila(lista, R.id.tv_nombreop));
        assertEquals("Hospital Central", fila(lista, R.id.tv_cliente));
        assertEquals("Puerta de urgencias", fila(lista, R.id.tv_fichador));
        assertEquals("14:30", fila(lista, R.id.tv_hora));
        assertEquals("16/12/2026", fila(lista, R.id.tv_fecha));

        Spinner lectores = pantalla.findViewById(R.id.spinner_fichador);
        // Position 0 is the "all" entry; the loop then selects the reader by its shown name.
        assertEquals(pantalla.getString(R.string.todos), lectores.getItemAtPosition(0));
        for (int i = 0; i < lectores.getCount(); i++) {
            if ("Entrada principal".equals(lectores.getItemAtPosition(i))) lectores.setSelection(i);
        }
        esperar(() -> lista.getAdapter().getCount() == 1);
        assertEquals("Juan Pérez", fila(lista, R.id.tv_nombreop));

        // Swiping down downloads again for the reader chosen.
        ((AdapterLecturas) lista.getAdapter()).clear();
        pantalla.onRefresh();
        esperar(() -> lista.getAdapter().getCount() == 1);
        assertEquals("Juan Pérez", fila(lista, R.id.tv_nombreop));
    }

    @Test
    public void unaFechaIlegibleDejaLaLecturaSinHora() {
        // The fecha carries only a date, with no hour part, and the test expects a null hour from
        // it rather than an exception.
        SoapObject so = new SoapObject("", "item").addProperty("id", "7").addProperty("lector", "L")
                .addProperty("cliente", "C").addProperty("operario", "O").addProperty("fecha", "16/12/2026");
        assertNull(Lectura.newLecturaFromSoapObject(so).getHora());
    }
}
