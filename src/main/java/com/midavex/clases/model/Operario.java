/*
 * Models a record with a name, a dni string, departamento and puesto ids, two grouping strings and
 * two date strings, and converts it between a Cursor row, a SOAP object and a ContentValues map
 * for writing. The short constructor leaves the four optional text fields null, while the full
 * one, used by both factories, fills every field. The id and the optional text fields stay mutable
 * through setters, so a record can be given its id or grouping after creation and then turned into
 * values again.
 */
package com.midavex.clases.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.midavex.auxlib.CAD;

import org.ksoap2.serialization.SoapObject;

public class Operario {
    public static final String TABLE_NAME = "Operarios";
    public static final String ID = "id";
    public static final String NOMBRE = "nombre";
    public static final String DNI = "dni";
    public static final String DEPARTAMENTO = "departamento";
    public static final String PUESTO = "puesto";
    public static final String AGRUP = "agrup";
    public static final String AGRUP2 = "agrup2";
    public static final String F_INC = "fechaInc";
    public static final String F_NAC = "fechaNac";

    private int id;
    private String nombre;
    private String dni;
    private int departamento;
    private String agrup;
    private String agrup2;
    /**
     * Both dates are kept as the raw strings received, never parsed.
     */
    private String fechaInc;
    private String fechaNac;
    private int puesto;

    public Operario(int id, String nombre, String dni, int departamento, int puesto) {
        this.id = id;
        this.nombre = nombre;
        this.dni = dni;
        this.departamento = departamento;
        this.puesto = puesto;
    }

    public Operario(int id, String nombre, String dni, int departamento, int puesto, String agrup, String agrup2, String fechaInc, String fechaNac) {
        this.id = id;
        this.nombre = nombre;
        this.dni = dni;
        this.departamento = departamento;
        this.puesto = puesto;
        this.agrup = agrup;
        this.agrup2 = agrup2;
        this.fechaInc = fechaInc;
        this.fechaNac = fechaNac;
    }

    /**
     * Numeric fields are written only when positive, so an id, departamento or puesto of 0 is left
     * out; Puesto, by contrast, writes its departamento at 0. nombre and dni are written whenever
     * they are non-null, even if empty, while agrup, agrup2 and both dates are also skipped when
     * empty. Example: new Operario(0, "A", "", 0, 4) gives nombre, an empty dni and puesto=4, plus
     * the marker when paraSQL is true.
     */
    public ContentValues getValues(Boolean paraSQL) {
        ContentValues valores = new ContentValues();
        if (paraSQL) {
            valores.put(CAD.SQL_INSERT_OR_REPLACE, true);
        }
        if (id > 0) {
            valores.put(Operario.ID, id);
        }
        if (nombre != null) {
            valores.put(Operario.NOMBRE, nombre);
        }
        if (dni != null) {
            valores.put(Operario.DNI, dni);
        }
        if (departamento > 0) {
            valores.put(Operario.DEPARTAMENTO, departamento);
        }
        if (puesto > 0) {
            valores.put(Operario.PUESTO, puesto);
        }
        if (agrup != null && !agrup.equals("")) {
            valores.put(Operario.AGRUP, agrup);
        }
        if (agrup2 != null && !agrup2.equals("")) {
            valores.put(Operario.AGRUP2, agrup2);
        }
        if (fechaInc != null && !fechaInc.equals("")) {
            valores.put(Operario.F_INC, fechaInc);
        }
        if (fechaNac != null && !fechaNac.equals("")) {
            valores.put(Operario.F_NAC, fechaNac);
        }
        return valores;
    }

    /**
     * The cursor must be on a row and contain all nine columns, because getColumnIndex returns -1
     * for a missing one and the read then fails. A NULL text column comes back as null, which
     * getValues also omits.
     */
    public static Operario newOperarioFromCursor(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex(Operario.ID));
        String nombre = cursor.getString(cursor.getColumnIndex(Operario.NOMBRE));
        String dni = cursor.getString(cursor.getColumnIndex(Operario.DNI));
        int departamento = cursor.getInt(cursor.getColumnIndex(Operario.DEPARTAMENTO));
        int puesto = cursor.getInt(cursor.getColumnIndex(Operario.PUESTO));
        String agrup = cursor.getString(cursor.getColumnIndex(Operario.AGRUP));
        String agrup2 = cursor.getString(cursor.getColumnIndex(Operario.AGRUP2));
        String fechaInc = cursor.getString(cursor.getColumnIndex(Operario.F_INC));
        String fechaNac = cursor.getString(cursor.getColumnIndex(Operario.F_NAC));
        return new Operario(id, nombre, dni, departamento, puesto, agrup, agrup2, fechaInc, fechaNac);
    }

    /**
     * Every property is converted with toString, and optional text properties that arrive as empty
     * strings are later dropped by getValues. The three numeric properties throw
     * NumberFormatException if they are not integers.
     */
    public static Operario newOperarioFromSoapObject(SoapObject objeto) {
        int id = Integer.parseInt(objeto.getProperty(Operario.ID).toString());
        String nombre = objeto.getProperty(Operario.NOMBRE).toString();
        String dni = objeto.getProperty(Operario.DNI).toString();
        int departamento = Integer.parseInt(objeto.getProperty(Operario.DEPARTAMENTO).toString());
        int puesto = Integer.parseInt(objeto.getProperty(Operario.PUESTO).toString());
        String agrup = objeto.getProperty(Operario.AGRUP).toString();
        String agrup2 = objeto.getProperty(Operario.AGRUP2).toString();
        String fechaInc = objeto.getProperty(Operario.F_INC).toString();
        String fechaNac = objeto.getProperty(Operario.F_NAC).toString();
        return new Operario(id, nombre, dni, departamento, puesto, agrup, agrup2, fechaInc, fechaNac);
    }

    /**
     * Lets an id be assigned after creation; getValues writes it only once it is above zero.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDni() {
        return dni;
    }

    public int getDepartamento() {
        return departamento;
    }

    @Override
    public String toString() {
        return nombre;
    }

    public int getPuesto() {
        return puesto;
    }

    public int getId() {
        return id;
    }

    public String getAgrup() {
        return agrup;
    }

    public void setAgrup(String agrup) {
        this.agrup = agrup;
    }

    public String getAgrup2() {
        return agrup2;
    }

    public void setAgrup2(String agrup2) {
        this.agrup2 = agrup2;
    }

    public String getFechaInc() {
        return fechaInc;
    }

    public void setFechaInc(String fechaInc) {
        this.fechaInc = fechaInc;
    }

    public String getFechaNac() {
        return fechaNac;
    }

    public void setFechaNac(String fechaNac) {
        this.fechaNac = fechaNac;
    }
}
