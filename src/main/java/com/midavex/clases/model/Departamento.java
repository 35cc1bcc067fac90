/*
 * Holds a department's id and name and converts it between three forms: a SoapObject from the web
 * service, a database Cursor row, and ContentValues for writing. The two static factories read the
 * ID and NOMBRE keys from their source and build an instance. getValues goes the other way and
 * writes only the fields that are set.
 */
package com.midavex.clases.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.midavex.auxlib.CAD;

import org.ksoap2.serialization.SoapObject;

public class Departamento {
    public static final String TABLE_NAME="Departamentos";
    public static final String ID= "id";
    public static final String NOMBRE="nombre";

    private int id;
    private String nombre;


    public Departamento(int id, String nombre) {
        this.id=id;
        this.nombre = nombre;
    }

    /**
     * Null paraSQL throws on unboxing. True adds a marker entry whose key is not a column.
     */
    public ContentValues getValues(Boolean paraSQL) {
        ContentValues valores = new ContentValues();
        if (paraSQL) {
            valores.put(CAD.SQL_INSERT_OR_REPLACE, true);
        }
        // An id of 0 or below is left out, so new Departamento(0, "X").getValues(false) holds only
        // the nombre entry.
        if (id>0) {
            valores.put(ID, id);
        }
        if (nombre != null){
            valores.put(NOMBRE,nombre);
        }
        return valores;
    }

    public static Departamento newDepartamentoFromCursor(Cursor cursor){
        // The cursor's query must select both the id and nombre columns, because each value is
        // read through getColumnIndex by name.
        int id= cursor.getInt(cursor.getColumnIndex(Departamento.ID));
        String nombre= cursor.getString(cursor.getColumnIndex(Departamento.NOMBRE));
        return new Departamento(id, nombre);
    }

    public static Departamento newDepartamentoFromSoapObject(SoapObject objeto){
        // parseInt throws NumberFormatException when the id property is not a whole number.
        int id=Integer.parseInt(objeto.getProperty(Departamento.ID).toString());
        String nombre=objeto.getProperty(Departamento.NOMBRE).toString();
        return  new Departamento(id, nombre);
    }

    public String getNombre() {
        return nombre;
    }

    public int getId() {
        return id;
    }
}
