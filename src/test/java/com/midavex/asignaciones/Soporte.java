package com.midavex.asignaciones;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.midavex.auxlib.Sesion;
import com.midavex.auxlib.WebService;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.Callable;

/**
 * What the tests share. Each one starts with a new Sesion (the app keeps it in a static field,
 * which would otherwise hold the previous test's preferences) on a device with NFC on, pointed at
 * the stand-in server's device ab12, as FirstTime leaves it.
 */
final class Soporte {
    static final String SERVIDOR = "demo.servidores.example";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Sesion sesion() {
        ReflectionHelpers.setStaticField(Sesion.class, "mSesion", null);
        // Also static: a click left disabled by the previous test's looper, which was not run out.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app())).setEnabled(true);
        Sesion sesion = Sesion.GetInstance(app());
        sesion.setNserie("ab12");
        sesion.setServer(SERVIDOR);
        sesion.setUser("admin");
        return sesion;
    }

    /** The session after a login: the catalogues of the stand-in are in the local database. */
    static Sesion conCatalogos() {
        Sesion sesion = sesion();
        new WebService(app()).doLogin("admin", "clave");
        return sesion;
    }

    /** Runs the main looper until the condition holds, while the AsyncTasks work on their threads. */
    static void esperar(Callable<Boolean> condicion) {
        long fin = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < fin) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condicion.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("La condición no se cumplió a tiempo");
    }

    static Intent siguiente(Activity actividad) {
        esperar(() -> shadowOf(actividad).peekNextStartedActivity() != null);
        return shadowOf(actividad).getNextStartedActivity();
    }

    /** The last dialog shown with that title, once it shows. */
    static MaterialDialog dialogo(int titulo) {
        MaterialDialog[] hallado = new MaterialDialog[1];
        esperar(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof MaterialDialog && d.isShowing() && app().getString(titulo)
                        .contentEquals(((MaterialDialog) d).getTitleView().getText())) hallado[0] = (MaterialDialog) d;
            }
            return hallado[0] != null;
        });
        return hallado[0];
    }

    /** The intent with which Android hands a scanned NFC tag to the activity in front. */
    static Intent tarjeta(String hex) {
        byte[] id = new byte[hex.length() / 2];
        for (int i = 0; i < id.length; i++) id[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, id), ClassParameter.from(int[].class, new int[0]),
                ClassParameter.from(Bundle[].class, new Bundle[0]), ClassParameter.from(long.class, 0L));
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    static String tarjetaNueva() {
        return String.format("%08X", (int) (Math.random() * Integer.MAX_VALUE));
    }
}
