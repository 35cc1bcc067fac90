/*
 * Tests the new-operator form from input to server. Fields are set through helpers, dates through
 * the date picker, the department and post spinners are linked, and groupings are picked from a
 * list or typed. Saving writes the operator locally and to the server, and the first test reloads
 * operators from the server to compare ids and fields. Validation marks one field at a time in a
 * fixed order, and a server refusal removes the local row.
 */
package com.midavex.asignaciones;

import static com.midavex.asignaciones.Soporte.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.midavex.auxlib.CAD;
import com.midavex.auxlib.WebService;
import com.midavex.clases.model.Operario;
import com.midavex.clases.model.Puesto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NuevoOperarioTest {

    private static EditText campo(NuevoOperario pantalla, int id) {
        return pantalla.findViewById(id);
    }

    /**
     * Focusing a date field opens a DatePickerDialog, and the month is zero-based, so (2024, 0,
     * 15) shows as 15/01/2024. Idling the main looper lets the picker's callback write the field
     * before the caller reads it.
     */
    private static void fecha(NuevoOperario pantalla, int id, int anyo, int mes, int dia) {
        campo(pantalla, id).requestFocus();
        DatePickerDialog selector = (DatePickerDialog) ShadowDialog.getLatestDialog();
        selector.updateDate(anyo, mes, dia);
        selector.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Operario buscar(Iterable<Operario> operarios, String dni) {
        for (Operario o : operarios) if (dni.equals(o.getDni())) return o;
        return null;
    }

    /**
     * Keeps the last eight digits of the current time in milliseconds after a P, so repeated runs
     * use different DNIs. For example, 1700000012345 gives P12345, since the modulo drops the
     * leading digits and adds no zero padding.
     */
    private static String dniNuevo() {
        return "P" + System.currentTimeMillis() % 100000000;
    }

    @Test
    public void elOperarioSeGuardaAquiYEnElServidorConSuId() {
        Soporte.conCatalogos();
        NuevoOperario pantalla = Robolectric.setupActivity(NuevoOperario.class);
        String dni = dniNuevo();
        campo(pantalla, R.id.campo_nombre).setText("Prueba Nueva");
        campo(pantalla, R.id.campo_dni).setText(dni);
        fecha(pantalla, R.id.fecha_inco, 2024, 0, 15);
        fecha(pantalla, R.id.fecha_nac, 1990, 6, 3);
        assertEquals("15/01/2024", campo(pantalla, R.id.fecha_inco).getText().toString());
        assertEquals("03/07/1990", campo(pantalla, R.id.fecha_nac).getText().toString());

        // Posts follow the department: Mantenimiento has only Electricista.
        Spinner departamentos = pantalla.findViewById(R.id.spinner_departamentos);
        // Position 0 is the unassigned entry, so index 2 selects Mantenimiento, whose id 2 is
        // checked at the end.
        assertEquals(pantalla.getString(R.string.sinasignar), departamentos.getItemAtPosition(0));
        departamentos.setSelection(2);
        Spinner puestos = pantalla.findViewById(R.id.spinner_puestos);
        // The post list refills after the department changes, so the test waits for its single
        // entry.
        esperar(() -> puestos.getCount() == 1);
        assertEquals("Electricista", puestos.getSelectedItem());

        // A grouping picked from those stored, the second typed (it shows since agrup2 is 1).
        pantalla.findViewById(R.id.edit_agrups).performClick();
        ListView agrups = ShadowDialog.getLatestDialog().findViewById(R.id.listAgrups);
        // Clicks the row whose text is Turno B, wherever that row sits in the list.
        for (int i = 0; i < agrups.getCount(); i++) {
            if ("Turno B".equals(agrups.getItemAtPosition(i))) shadowOf(agrups).performItemClick(i);
        }
        assertEquals("Turno B", campo(pantalla, R.id.edit_agrups).getText().toString());
        assertEquals(View.VISIBLE, pantalla.findViewById(R.id.linearLayoutAgrup2).getVisibility());
        pantalla.findViewById(R.id.edit_agrups2).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editAgrup)).setText("Sur");
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        assertEquals("Sur", campo(pantalla, R.id.edit_agrups2).getText().toString());

        pantalla.findViewById(R.id.new_guardarBT).performClick();
        MaterialDialog creado = Soporte.dialogo(R.string.operario_creado);
        creado.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(pantalla.isFinishing());

        // The local copy is read before the refresh. WebService.getOperarios reloads the local
        // operators from the server, so the second lookup sees the server's version.
        Operario local = buscar(new CAD(pantalla).getOperarios(), dni);
        new WebService(pantalla).getOperarios();
        Operario servidor = buscar(new CAD(pantalla).getOperarios(), dni);
        assertNotNull(local);
        // The local row must carry the id the server gave it.
        assertEquals(servidor.getId(), local.getId());
        assertEquals(2, servidor.getDepartamento());
        // 21 is Electricista's post id.
        assertEquals(21, servidor.getPuesto());
        assertEquals("Turno B", servidor.getAgrup());
        assertEquals("Sur", servidor.getAgrup2());
        assertEquals("15/01/2024", servidor.getFechaInc());
        assertEquals("03/07/1990", servidor.getFechaNac());
    }

    @Test
    public void unPuestoAunSinIdGuardaSuDepartamento() {
        // A post with id 0 still yields DEPARTAMENTO 2 among its values when the SQL marker is on.
        assertEquals(Integer.valueOf(2), new Puesto(0, 2, "Ayudante").getValues(true).getAsInteger(Puesto.DEPARTAMENTO));
    }

    @Test
    public void seMarcaUnCampoCadaVezEnSuOrden() {
        Soporte.conCatalogos();
        NuevoOperario pantalla = Robolectric.setupActivity(NuevoOperario.class);
        // Each call to marca clears all four errors, presses save and expects only the given field
        // to be marked. Filling fields one at a time walks the order: name, DNI, start date, birth
        // date.
        marca(pantalla, R.id.campo_nombre, R.string.campo_vacio);
        campo(pantalla, R.id.campo_nombre).setText("Prueba Validación");
        marca(pantalla, R.id.campo_dni, R.string.campo_vacio);
        // 11111111a already belongs to an operator, so the DNI gets dni_existe instead of the
        // empty-field error.
        campo(pantalla, R.id.campo_dni).setText("11111111a");
        marca(pantalla, R.id.campo_dni, R.string.dni_existe);
        campo(pantalla, R.id.campo_dni).setText(dniNuevo());
        marca(pantalla, R.id.fecha_inco, R.string.campo_vacio);
        campo(pantalla, R.id.fecha_inco).setText("01/01/2024");
        marca(pantalla, R.id.fecha_nac, R.string.campo_vacio);
        // None of the rejected saves stored an operator with this name locally.
        assertTrue(new CAD(pantalla).getOperarios().toString().indexOf("Prueba Validación") < 0);
    }

    private static void marca(NuevoOperario pantalla, int id, int error) {
        for (int otro : new int[]{R.id.campo_nombre, R.id.campo_dni, R.id.fecha_inco, R.id.fecha_nac}) {
            campo(pantalla, otro).setError(null);
        }
        pantalla.findViewById(R.id.new_guardarBT).performClick();
        // String.valueOf turns a null error into "null", so an unmarked field fails this
        // comparison with a readable message.
        assertEquals(pantalla.getString(error), String.valueOf(campo(pantalla, id).getError()));
        for (int otro : new int[]{R.id.campo_nombre, R.id.campo_dni, R.id.fecha_inco, R.id.fecha_nac}) {
            if (otro != id) assertNull(campo(pantalla, otro).getError());
        }
    }

    @Test
    public void siElServidorLoRechazaSeBorraLaFilaLocal() {
        // conCatalogos returns the session, and its user is changed to one the server refuses, so
        // saving the new operator fails.
        Soporte.conCatalogos().setUser("nadie");
        NuevoOperario pantalla = Robolectric.setupActivity(NuevoOperario.class);
        String dni = dniNuevo();
        campo(pantalla, R.id.campo_nombre).setText("Prueba Rechazada");
        campo(pantalla, R.id.campo_dni).setText(dni);
        campo(pantalla, R.id.fecha_inco).setText("01/01/2024");
        campo(pantalla, R.id.fecha_nac).setText("01/01/1990");
        pantalla.findViewById(R.id.new_guardarBT).performClick();

        MaterialDialog error = Soporte.dialogo(R.string.error);
        assertEquals(pantalla.getString(R.string.error_servidor_operario), error.getContentView().getText().toString());
        // After the server refuses, the local insert is gone.
        assertNull(buscar(new CAD(pantalla).getOperarios(), dni));
        error.getActionButton(DialogAction.POSITIVE).performClick();
        // The form stays open after OK, so the user can correct it and try again.
        assertFalse(pantalla.isFinishing());
    }
}
