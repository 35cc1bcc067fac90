/*
 * Models a Puesto record tied to a departamento id, stored and received as id, departamento and
 * nombre, and converted between a Cursor row, a SOAP object and a ContentValues map for writing.
 * All fields are fixed once constructed.
 */
package com.midavex.clases.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.midavex.auxlib.CAD;

import org.ksoap2.serialization.SoapObject;

public class Puesto {

    public static final String TABLE_NAME = "Puestos";
    public static final String ID = "id";
    public static final String DEPARTAMENTO = "departamento";
    public static final String NOMBRE = "nombre";

    private int id;
    private int departamento;
    private String nombre;

    public Puesto(int id, int departamento, String nombre) {
        this.id = id;
        this.departamento = departamento;
        this.nombre = nombre;
    }

    public int getId() {
        return id;
    }

    public int getDepartamento() {
        return departamento;
    }

    public String getNombre() {
        return nombre;
    }

    /**
     * Shows the id before the name: id 3 and nombre "Caja" give "3 - Caja", and a null name prints
     * as "null".
     */
    @Override
    public String toString() {
        return id + " - " + nombre;
    }

    /**
     * departamento is written at zero or above, unlike in Operario, which needs it positive. So
     * new Puesto(0, 0, "X") yields departamento=0 and nombre but no id, plus the marker when
     * paraSQL is true.
     */
    public ContentValues getValues(Boolean paraSQL) {
        ContentValues valores = new ContentValues();
        if (paraSQL) {
            valores.put(CAD.SQL_INSERT_OR_REPLACE, true);
        }
        if (id > 0) {
            valores.put(Puesto.ID, id);
        }
        if (departamento >= 0) {
            valores.put(Puesto.DEPARTAMENTO, departamento);
        }
        if (nombre != null) {
            valores.put(Puesto.NOMBRE, nombre);
        }
        return valores;
    }

    /**
     * The cursor must be positioned on a row that includes all three columns.
     */
    public static Puesto newPuestoFromCursor(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex(Puesto.ID));
        int departamento = cursor.getInt(cursor.getColumnIndex(Puesto.DEPARTAMENTO));
        String nombre= cursor.getString(cursor.getColumnIndex(Puesto.NOMBRE));
        return new Puesto(id, departamento, nombre);
    }

    public static Puesto newPuestoFromSoapObject(SoapObject objeto) {
        int id = Integer.parseInt(objeto.getProperty(Puesto.ID).toString());
        int departamento = Integer.parseInt(objeto.getProperty(Puesto.DEPARTAMENTO).toString());
        String nombre =objeto.getProperty(Puesto.NOMBRE).toString();
        return new Puesto(id, departamento, nombre);
    }
}
