/*
 * Checks the main screen. Each button and each options-menu item starts its screen. With readings
 * off and no NFC hardware, both the readings and card-check entries hide. About shows the app name
 * and version. abre and abreDelMenu click an entry and check the intent it started, and menu fills
 * a RoboMenu through the activity's own onCreateOptionsMenu so item visibility can be read.
 */
package com.midavex.asignaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowNfcAdapter;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

    private static void abre(Principal principal, int boton, Class<?> pantalla) {
        principal.findViewById(boton).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the screen
        // just opened.
        assertEquals(pantalla.getName(), shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
        // Idling the main looper runs what the click queued before the next button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void abreDelMenu(Principal principal, int item, Class<?> pantalla) {
        shadowOf(principal).clickMenuItem(item);
        assertEquals(pantalla.getName(), shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
    }

    private static Menu menu(Principal principal) {
        // The menu is filled by the activity's own onCreateOptionsMenu, so item visibility follows
        // the current session.
        Menu menu = new RoboMenu(principal);
        principal.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void losBotonesYElMenuAbrenCadaPantalla() {
        // lecturasApp is set to 1 so the readings button and menu item are present.
        Soporte.sesion().setLecturasApp(1);
        Principal principal = Robolectric.setupActivity(Principal.class);
        abre(principal, R.id.gestionhuellas_bt, GestionOperarios.class);
        abre(principal, R.id.nuevooperario_bt, NuevoOperario.class);
        abre(principal, R.id.ultimaslecturas_bt, UltimasLecturas.class);
        abre(principal, R.id.comprobartarjeta_bt, ComprobarTarjeta.class);
        abreDelMenu(principal, R.id.gestionOperarios, GestionOperarios.class);
        abreDelMenu(principal, R.id.nuevoOperario, NuevoOperario.class);
        abreDelMenu(principal, R.id.ultimaslecturas, UltimasLecturas.class);
        abreDelMenu(principal, R.id.comprobarTarjeta, ComprobarTarjeta.class);
        assertEquals(View.VISIBLE, principal.findViewById(R.id.comprobartarjeta_bt).getVisibility());
        assertTrue(menu(principal).findItem(R.id.comprobarTarjeta).isVisible());
    }

    @Test
    public void sinLecturasNiNfcSeOcultanSusEntradas() {
        Soporte.sesion().setLecturasApp(0);
        // NFC hardware is removed before the activity is created, so the screen sees no NFC when
        // it builds its entries.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        Principal principal = Robolectric.setupActivity(Principal.class);
        Menu menu = menu(principal);
        assertEquals(View.GONE, principal.findViewById(R.id.ultimaslecturas_bt).getVisibility());
        assertEquals(View.GONE, principal.findViewById(R.id.comprobartarjeta_bt).getVisibility());
        assertFalse(menu.findItem(R.id.ultimaslecturas).isVisible());
        assertFalse(menu.findItem(R.id.comprobarTarjeta).isVisible());
    }

    @Test
    public void acercaDeMuestraLaVersion() {
        Soporte.sesion();
        Principal principal = Robolectric.setupActivity(Principal.class);
        shadowOf(principal).clickMenuItem(R.id.menu_acercade);
        MaterialDialog dialogo = Soporte.dialogo(R.string.acerca_de);
        // trim drops the whitespace around the dialog text; the name and version line itself must
        // match exactly.
        assertEquals("Asignaciones\nVersión: 2.6 (24)", dialogo.getContentView().getText().toString().trim());

        // Login offers the same About item.
        Login login = Robolectric.setupActivity(Login.class);
        shadowOf(login).clickMenuItem(R.id.menu_acercade);
        assertTrue(Soporte.dialogo(R.string.acerca_de).isShowing());
    }
}
