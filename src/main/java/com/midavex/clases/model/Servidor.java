/*
 * Models a server entry described by ip and dominio strings with no numeric id, and converts it
 * between a Cursor row, a SOAP object and a ContentValues map for writing.
 */
package com.midavex.clases.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.midavex.auxlib.CAD;

import org.ksoap2.serialization.SoapObject;

public class Servidor {

    public static final String TABLE_NAME = "Servidores";
    public static final String IP = "ip";
    public static final String DOMINIO = "dominio";

    private String ip;
    private String dominio;

    public Servidor(String ip, String dominio) {
        this.ip = ip;
        this.dominio = dominio;
    }

    /**
     * Unlike the other models, both fields are put without any null or empty check, so a null ip
     * or dominio is stored as a null value rather than left out. new Servidor(null, "d") still
     * yields an ip key holding null.
     */
    public ContentValues getValues(Boolean paraSQL) {
        ContentValues valores = new ContentValues();
        if (paraSQL) {
            valores.put(CAD.SQL_INSERT_OR_REPLACE, true);
        }
        valores.put(Servidor.IP, ip);
        valores.put(Servidor.DOMINIO, dominio);
        return valores;
    }

    public static Servidor newServidorFromCursor(Cursor cursor) {
        String ip = cursor.getString(cursor.getColumnIndex(Servidor.IP));
        String dominio = cursor.getString(cursor.getColumnIndex(Servidor.DOMINIO));
        return new Servidor(ip, dominio);
    }

    public static Servidor newServidorFromSoapObject(SoapObject objeto) {
        String ip = objeto.getProperty(Servidor.IP).toString();
        String dominio = objeto.getProperty(Servidor.DOMINIO).toString();
        return new Servidor(ip, dominio);
    }

    public String getDominio() {
        return dominio;
    }

    public String getIp() {
        return ip;
    }
}
