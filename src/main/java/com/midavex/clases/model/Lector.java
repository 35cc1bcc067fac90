/*
 * Models a lector tied to a client by the client's numeric id, with the same three conversions as
 * the other model classes: Cursor row, SOAP object, and ContentValues for writing. Only cliente
 * can be changed after construction, through setCliente.
 */
package com.midavex.clases.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.midavex.auxlib.CAD;

import org.ksoap2.serialization.SoapObject;

public class Lector {

    public static final String TABLE_NAME = "Lectores";
    public static final String ID = "id";
    public static final String NOMBRE = "nombre";
    public static final String CLIENTE = "cliente";

    private int id;
    private String nombre;
    private int cliente;

    public int getId() {
        return id;
    }

    public Lector(int id, String nombre, int cliente) {
        this.id = id;
        this.nombre = nombre;
        this.cliente=cliente;
    }

    /**
     * Unlike id, which must be above zero, cliente is written whenever it is zero or more. So new
     * Lector(0, null, 0) yields only cliente=0, plus the marker when paraSQL is true, while a
     * negative cliente is dropped.
     */
    public ContentValues getValues(Boolean paraSQL) {
        ContentValues valores = new ContentValues();
        if (paraSQL) {
            valores.put(CAD.SQL_INSERT_OR_REPLACE, true);
        }
        if (id > 0) {
            valores.put(Lector.ID, id);
        }
        if (nombre != null) {
            valores.put(Lector.NOMBRE, nombre);
        }
        if (cliente >=0) {
            valores.put(Lector.CLIENTE, cliente);
        }
        return valores;
    }

    public static Lector newLectorFromCursor(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex(Lector.ID));
        String nombre = cursor.getString(cursor.getColumnIndex(Lector.NOMBRE));
        int cliente=cursor.getInt(cursor.getColumnIndex(Lector.CLIENTE));
        return new Lector(id, nombre, cliente);
    }

    /**
     * Each property's string form is parsed, so a non-numeric id or cliente throws
     * NumberFormatException.
     */
    public static Lector newLectorFromSoapObject(SoapObject objeto) {
        int id = Integer.parseInt(objeto.getProperty(Lector.ID).toString());
        String nombre = objeto.getProperty(Lector.NOMBRE).toString();
        int cliente= Integer.parseInt(objeto.getProperty(Lector.CLIENTE).toString());
        return new Lector(id, nombre,cliente);
    }

    public String getNombre() {
        return nombre;
    }

    @Override
    public String toString() {
        return nombre;
    }

    public int getCliente() {
        return cliente;
    }

    public void setCliente(int cliente){
        this.cliente=cliente;
    }
}
