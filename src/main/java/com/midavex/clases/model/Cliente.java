/*
 * Models a client with a numeric id and a name, and converts it between three forms: a SQLite row
 * read through a Cursor, a SOAP response object, and a ContentValues map built for writing. The
 * column-name constants also serve as the SOAP property names, so both factories read the same
 * keys.
 */
package com.midavex.clases.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.midavex.auxlib.CAD;

import org.ksoap2.serialization.SoapObject;

public class Cliente {
    public static final String TABLE_NAME="Clientes";
    public static final String ID= "id";
    public static final String NOMBRE="nombre";

    private int id;
    private String nombre;


    public Cliente(int id, String nombre) {
        this.id=id;
        this.nombre = nombre;
    }

    /**
     * Only set fields are written: an id of zero or below and a null name are left out. For
     * example, new Cliente(0, "A") gives just nombre, plus the marker entry when paraSQL is true.
     * A null paraSQL throws on unboxing.
     */
    public ContentValues getValues(Boolean paraSQL) {
        ContentValues valores = new ContentValues();
        if (paraSQL) {
            valores.put(CAD.SQL_INSERT_OR_REPLACE, true);
        }
        if (id>0) {
            valores.put(ID, id);
        }
        if (nombre != null){
            valores.put(NOMBRE,nombre);
        }
        return valores;
    }

    public static Cliente newClienteFromCursor(Cursor cursor){
        int id= cursor.getInt(cursor.getColumnIndex(Cliente.ID));
        String nombre= cursor.getString(cursor.getColumnIndex(Cliente.NOMBRE));
        return new Cliente(id, nombre);
    }
    public static Cliente newClienteFromSoapObject(SoapObject objeto){
        int id=Integer.parseInt(objeto.getProperty(Cliente.ID).toString());
        String nombre=objeto.getProperty(Cliente.NOMBRE).toString();
        return  new Cliente(id, nombre);
    }
    public String getNombre() {
        return nombre;
    }

    @Override
    public String toString() {
        return nombre;
    }

    public int getId() {
        return id;
    }
}
