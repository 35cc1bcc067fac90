/*
 * Holds one reading as already-resolved names for lector, cliente and operario, plus a timestamp,
 * and is built only from a SOAP object. Unlike the other model classes, it has no table constants,
 * no Cursor factory and no getValues, so it offers no way to write itself.
 */
package com.midavex.clases.model;

import com.midavex.auxlib.DateUtils;

import java.text.ParseException;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class Lectura {

    private long id;
    private String nombreLector;
    private String nombreCliente;
    private String nombreOperario;
    private Date hora;

    public Lectura(long id, String nombreLector, String nombreCliente, String nombreOperario, Date hora) {
        this.id = id;
        this.nombreLector = nombreLector;
        this.nombreCliente = nombreCliente;
        this.nombreOperario = nombreOperario;
        this.hora = hora;
    }

    public long getId() {
        return id;
    }

    public String getNombreLector() {
        return nombreLector;
    }

    public String getNombreCliente() {
        return nombreCliente;
    }

    public String getNombreOperario() {
        return nombreOperario;
    }

    public Date getHora() {
        return hora;
    }

    /**
     * The property names here are literals rather than constants. The id is parsed as an int and
     * widened to the long field, so a value beyond int range throws NumberFormatException even
     * though the field could hold it.
     */
    public static Lectura newLecturaFromSoapObject(SoapObject objeto) {
        int id = Integer.parseInt(objeto.getProperty("id").toString());
        String nLector = objeto.getProperty("lector").toString();
        String nCliente = objeto.getProperty("cliente").toString();
        String nOperario = objeto.getProperty("operario").toString();
        Date hora=null;
        try {
            hora = DateUtils.parse(objeto.getProperty("fecha").toString());
        } catch (ParseException e) {
            // an unparsable date leaves the hour as null
        }
        return new Lectura(id, nLector, nCliente, nOperario, hora);
    }
}
