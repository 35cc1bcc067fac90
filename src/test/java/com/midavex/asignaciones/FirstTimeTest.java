/*
 * Tests the launcher screen, which turns a typed serial into a server before Login opens. The
 * @Before step stores the serial "none" and an empty server so each test starts without a serial,
 * unless the test stores one itself. Results are checked in the shared Sesion and in the local CAD
 * store.
 */
package com.midavex.asignaciones;

import static com.midavex.asignaciones.Soporte.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.midavex.auxlib.CAD;
import com.midavex.auxlib.Sesion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstTimeTest {
    private Sesion sesion;

    @Before
    public void sinSerie() {
        sesion = Soporte.sesion();
        // With "none" stored, the screen waits for a typed serial. unaSerieGuardadaEntraSola
        // overwrites it, and the screen then goes straight to Login.
        sesion.setNserie("none");
        sesion.setServer("");
    }

    @Test
    public void laSerieTecleadaSeResuelveYAbreLogin() {
        FirstTime actividad = Robolectric.setupActivity(FirstTime.class);
        ((EditText) actividad.findViewById(R.id.editNserie)).setText("AB12");
        actividad.findViewById(R.id.boton_nserie).performClick();

        Intent siguiente = Soporte.siguiente(actividad);
        assertEquals(Login.class.getName(), siguiente.getComponent().getClassName());
        assertEquals("ab12", sesion.getNserie());
        assertEquals(Soporte.SERVIDOR, sesion.getServer());
        // Resolving the serial also stores exactly one server row locally.
        assertEquals(1, new CAD(actividad).getServidores().size());
        assertTrue(actividad.isFinishing());
    }

    @Test
    public void unaSerieGuardadaEntraSola() {
        sesion.setNserie("ab12");
        FirstTime actividad = Robolectric.setupActivity(FirstTime.class);
        assertEquals(Login.class.getName(), Soporte.siguiente(actividad).getComponent().getClassName());
    }

    @Test
    public void unaSerieQueNoSeResuelveSinServidorGuardadoAvisa() {
        FirstTime actividad = Robolectric.setupActivity(FirstTime.class);
        ((EditText) actividad.findViewById(R.id.editNserie)).setText("zz99");
        actividad.findViewById(R.id.boton_nserie).performClick();

        // The toast appears after the lookup returns, so the test waits for any toast before
        // reading its text.
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No se ha podido verificar el numero de serie"));
        assertNull(shadowOf(actividad).getNextStartedActivity());
        // A failed lookup leaves the stored serial as it was.
        assertEquals("none", sesion.getNserie());
    }

    @Test
    public void elMenuSalirCierraLaApp() {
        FirstTime actividad = Robolectric.setupActivity(FirstTime.class);
        shadowOf(actividad).clickMenuItem(R.id.salir);
        assertTrue(actividad.isFinishing());
    }
}
