/*
 * Keeps a local SQLite copy of servers, clients, operators, readers, departments and positions.
 * The guardar methods wipe a table and refill it from a list, and the getters turn rows back into
 * model objects through each model's newXFromCursor factory. Apart from insertOrReplace and
 * getDbhelper, each method takes a connection from dbhelper, stores it in the shared field db and
 * closes it at the end of the call. insertOrReplace reuses a connection it is given and only opens
 * and closes its own when given null. SQL text comes from SQLQuery or is built inline.
 */
package com.midavex.auxlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.midavex.clases.model.Cliente;
import com.midavex.clases.model.Departamento;
import com.midavex.clases.model.Lector;
import com.midavex.clases.model.Operario;
import com.midavex.clases.model.Puesto;
import com.midavex.clases.model.Servidor;

import java.util.ArrayList;

public class CAD {
    /**
     * Marker key a caller can put into the ContentValues given to insertOrReplace. Its Boolean
     * value picks replace (true) or insert (false), and the key is removed before the row is
     * written.
     */
    public static final String SQL_INSERT_OR_REPLACE = "__sql_insert_or_replace__";
    static final int VERSION = 14;

    private static String TAG = "CAD";

    /**
     * Holds the connection opened by the most recent call. Every method overwrites it and closes
     * it before finishing, so between calls it refers to a closed database and must not be reused.
     */
    private SQLiteDatabase db;
    /**
     * Created once in the constructor and used for every connection this class opens.
     */
    private final SQLiteOpenHelper dbhelper;

    public SQLiteOpenHelper getDbhelper() {
        return dbhelper;
    }

    public CAD(Context context) {
        dbhelper = new VIGSQLiteHelper(context);
    }

    /**
     * Inserta o reemplaza el registro values en la tabla table.
     * El par (__sql_insert_or_replace__, contentValues.getAsBoolean(__sql_insert_or_replace__)) define el método de inserción: insert o replace
     */
    public long insertOrReplace(ContentValues values, String table, SQLiteDatabase db) throws SQLException {
        // por defecto utiliza insertar, si se especifica el campo SQL_INSERT_OR_REPLACE en values, utiliza replace
        boolean replace = false;

        // si en este método creo la BDD y la cierro, la debo crear y cerrar en todas las llamadas (muchas)
        // sólo la crearé y cerraré si no se me pasa en el método
        // ya que, por ejemplo, si yo hago un guardar() que obtiene la BDD, llama a este método (que crea y cierra la BDD)
        // y al terminar quiero trabajar con el recurso cursor que depende de una BDD cerrada
        boolean needClose = false;
        // The parameter shadows the field, so the field db is never touched here. This method owns
        // the connection, and closes it, only when the caller passes null. A caller that passes
        // its own connection keeps it open, for example to keep using a cursor.
        if (db == null) {
            needClose = true;
            db = dbhelper.getWritableDatabase();
        }

        // Without the marker key, replace stays false and a plain insert is used.
        if (values.containsKey(SQL_INSERT_OR_REPLACE)) {
            replace = values.getAsBoolean(SQL_INSERT_OR_REPLACE);
            // Works on a copy so the caller's map keeps its marker. For example, {id=5, nombre=x,
            // marker=true} becomes {id=5, nombre=x} and goes to replace().
            values = new ContentValues(values);
            values.remove(SQL_INSERT_OR_REPLACE);
        }

        // SQLiteDatabase.insert and replace report a failed write by returning -1 instead of
        // throwing. Constraint conflicts on this line therefore reach the callers' SQLException
        // handlers only as a -1 result, which the guardar methods ignore.
        final long insertedId = replace ? db.replace(table, null, values) : db.insert(table, null, values);

        // Closes only a connection this method opened itself.
        if (needClose) db.close();

        return insertedId;
    }

    /**
     * Replaces the whole Servidores table with the list: one DELETE, then one insert per item, all
     * on the same connection. No transaction wraps the steps, so on a SQLException the rows
     * already deleted or inserted stay that way and false is returned. An empty list leaves the
     * table empty.
     */
    boolean guardarServidores(ArrayList<Servidor> m) {
        LogUtils.i(TAG, "Guardando " + m.size() + " servidores en la bdd local");
        db = dbhelper.getWritableDatabase();
        try {
            // Borrar todo
            db.execSQL(SQLQuery.DELETE_FROM("Servidores"));

            // Agregar todo
            for (Servidor i : m) {
                insertOrReplace(i.getValues(true), "Servidores", db);
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "Error al guardar los servidores: " + e);
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * Same wipe-and-refill pattern for Clientes. It also deletes the id 0 row that guardarLectores
     * adds, so running it after guardarLectores removes that row.
     */
    boolean guardarClientes(ArrayList<Cliente> m) {
        LogUtils.i(TAG, "Guardando " + m.size() + " clientes en la bdd local");
        db = dbhelper.getWritableDatabase();
        try {
            // Borrar todo
            db.execSQL(SQLQuery.DELETE_FROM("Clientes"));

            // Agregar todo
            for (Cliente i : m) {
                insertOrReplace(i.getValues(true), "Clientes", db);
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "Error al guardar los lectores: " + e);
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * Same wipe-and-refill pattern as guardarServidores, applied to Operarios.
     */
    boolean guardarOperarios(ArrayList<Operario> m) {
        LogUtils.i(TAG, "Guardando " + m.size() + " operarios en la bdd local");
        db = dbhelper.getWritableDatabase();
        try {
            // Borrar todo
            db.execSQL(SQLQuery.DELETE_FROM("Operarios"));

            // Agregar todo
            for (Operario i : m) {
                insertOrReplace(i.getValues(true), "Operarios", db);
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "Error al guardar los lectores: " + e);
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * Wipes and refills Lectores. It only adds to Clientes, never clears it.
     */
    boolean guardarLectores(ArrayList<Lector> m) {
        LogUtils.i(TAG, "Guardando " + m.size() + " lectores en la bdd local");
        db = dbhelper.getWritableDatabase();
        try {
            // Borrar todo
            db.execSQL(SQLQuery.DELETE_FROM("Lectores"));


            // Agregar todo
            for (Lector i : m) {
                insertOrReplace(i.getValues(true), "Lectores", db);
                // For every reader whose cliente is 0, a Clientes row with id 0 is written as a
                // plain insert, because cv carries no marker. With two such readers the second
                // insert runs again. If it conflicts on a key, insert returns -1 rather than
                // throwing, so the loop carries on.
                if (i.getCliente() == 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("id", 0);
                    cv.put("nombre", " - MASTER - ");
                    insertOrReplace(cv, "Clientes", db);
                }
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "Error al guardar los lectores: " + e);
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * Same wipe-and-refill pattern, applied to Departamentos.
     */
    boolean guardarDepartamentos(ArrayList<Departamento> m) {
        LogUtils.i(TAG, "Guardando " + m.size() + " departamentos en la bdd local");
        db = dbhelper.getWritableDatabase();
        try {
            // Borrar todo
            db.execSQL(SQLQuery.DELETE_FROM("Departamentos"));

            // Agregar todo
            for (Departamento i : m) {
                insertOrReplace(i.getValues(true), "Departamentos", db);
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "Error al guardar los departamentos: " + e);
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * Same wipe-and-refill pattern, applied to Puestos.
     */
    boolean guardarPuestos(ArrayList<Puesto> m) {
        LogUtils.i(TAG, "Guardando " + m.size() + " puestos en la bdd local");
        db = dbhelper.getWritableDatabase();
        try {
            // Borrar todo
            db.execSQL(SQLQuery.DELETE_FROM("Puestos"));

            // Agregar todo
            for (Puesto i : m) {
                insertOrReplace(i.getValues(true), "Puestos", db);
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "Error al guardar los puestos: " + e);
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    // --------------
    // -- ACCEDER --
    // --------------

    public ArrayList<Operario> getOperarios() {
        // Reads every operator, sorted by nombre without regard to ASCII case. On any exception it
        // logs and returns the operators read so far, which may be none.
        LogUtils.i(TAG, "Obteniendo operarios de la bdd local");
        // Vaciar el ArrayList
        ArrayList<Operario> ops = new ArrayList<>();

        Cursor cursor;

        try {
            db = dbhelper.getReadableDatabase();

            cursor = db.rawQuery(SQLQuery.SELECT_ALL_FROM_ORDER_BY("Operarios", "nombre"), null);
            while (cursor.moveToNext()) {
                ops.add(Operario.newOperarioFromCursor(cursor));
            }

            cursor.close();
        } catch (SQLException e) {
            LogUtils.e(TAG, "ErrorSQL: \n" + e.getMessage());
        } catch (Exception e) {
            LogUtils.e(TAG, "Error: \n" + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }

        return ops;
    }

    /**
     * Reads every client sorted by nombre, including the id 0 row if guardarLectores wrote one. On
     * an exception it returns what was read so far.
     */
    public ArrayList<Cliente> getClientes() {
        LogUtils.i(TAG, "Obteniendo clientes de la bdd local");
        // Vaciar el ArrayList
        ArrayList<Cliente> m = new ArrayList<>();

        Cursor cursor;

        try {
            db = dbhelper.getReadableDatabase();

            cursor = db.rawQuery(SQLQuery.SELECT_ALL_FROM_ORDER_BY("Clientes", "nombre"), null);
            while (cursor.moveToNext()) {
                m.add(Cliente.newClienteFromCursor(cursor));
            }

            cursor.close();
        } catch (SQLException e) {
            LogUtils.e(TAG, "ErrorSQL: \n" + e.getMessage());
        } catch (Exception e) {
            LogUtils.e(TAG, "Error: \n" + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }

        return m;
    }

    /**
     * Returns only the readers whose cliente column equals the argument. There is no ORDER BY, so
     * the order is whatever SQLite yields.
     */
    public ArrayList<Lector> getLectoresCliente(int cliente) {
        LogUtils.i(TAG, "Obteniendo lectores de la bdd local");
        // Vaciar el ArrayList
        ArrayList<Lector> m = new ArrayList<>();

        Cursor cursor;

        try {
            db = dbhelper.getReadableDatabase();

            cursor = db.rawQuery(SQLQuery.SELECT_LECTORES_CLIENTE(cliente), null);
            while (cursor.moveToNext()) {
                m.add(Lector.newLectorFromCursor(cursor));
            }

            cursor.close();
        } catch (SQLException e) {
            LogUtils.e(TAG, "ErrorSQL: \n" + e.getMessage());
        } catch (Exception e) {
            LogUtils.e(TAG, "Error: \n" + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }

        return m;
    }

    /**
     * Reads every reader, unordered. The lowercase table name still matches Lectores because
     * SQLite compares table names without regard to case.
     */
    public ArrayList<Lector> getLectores() {
        LogUtils.i(TAG, "Obteniendo todos lectores de la bdd local");
        // Vaciar el ArrayList
        ArrayList<Lector> m = new ArrayList<>();

        Cursor cursor;

        try {
            db = dbhelper.getReadableDatabase();

            cursor = db.rawQuery(SQLQuery.SELECT_ALL_FROM("lectores"), null);
            while (cursor.moveToNext()) {
                m.add(Lector.newLectorFromCursor(cursor));
            }

            cursor.close();
        } catch (SQLException e) {
            LogUtils.e(TAG, "ErrorSQL: \n" + e.getMessage());
        } catch (Exception e) {
            LogUtils.e(TAG, "Error: \n" + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }

        return m;
    }

    /**
     * All departments sorted by nombre. The debug line reports how many were built before the
     * cursor is closed.
     */
    public ArrayList<Departamento> getDepartamentos() {
        LogUtils.i(TAG, "Obteniendo departamentos de la bdd local");
        // Vaciar el ArrayList
        ArrayList<Departamento> m = new ArrayList<>();

        Cursor cursor;

        try {
            db = dbhelper.getReadableDatabase();

            cursor = db.rawQuery(SQLQuery.SELECT_ALL_FROM_ORDER_BY("Departamentos", "nombre"), null);
            while (cursor.moveToNext()) {
                m.add(Departamento.newDepartamentoFromCursor(cursor));
            }
            LogUtils.d(TAG, "Departamentos obtenidos: " + m.size());
            cursor.close();
        } catch (SQLException e) {
            LogUtils.e(TAG, "ErrorSQL: \n" + e.getMessage());
        } catch (Exception e) {
            LogUtils.e(TAG, "Error: \n" + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }

        return m;
    }

    /**
     * All positions sorted by nombre, with no department filter.
     */
    public ArrayList<Puesto> getPuestos() {
        LogUtils.i(TAG, "Obteniendo puestos de la bdd local");
        // Vaciar el ArrayList
        ArrayList<Puesto> m = new ArrayList<>();

        Cursor cursor;

        try {
            db = dbhelper.getReadableDatabase();

            cursor = db.rawQuery(SQLQuery.SELECT_ALL_FROM_ORDER_BY("Puestos", "nombre"), null);
            while (cursor.moveToNext()) {
                m.add(Puesto.newPuestoFromCursor(cursor));
            }

            cursor.close();
        } catch (SQLException e) {
            LogUtils.e(TAG, "ErrorSQL: \n" + e.getMessage());
        } catch (Exception e) {
            LogUtils.e(TAG, "Error: \n" + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }

        return m;
    }

    /**
     * Positions whose departamento column equals the argument. There is no ORDER BY, unlike the
     * overload above.
     */
    public ArrayList<Puesto> getPuestos(int departamento) {
        LogUtils.i(TAG, "Obteniendo puestos de la bdd local");
        // Vaciar el ArrayList
        ArrayList<Puesto> m = new ArrayList<>();

        Cursor cursor;

        try {
            db = dbhelper.getReadableDatabase();

            cursor = db.rawQuery(SQLQuery.SELECT_PUESTOS_DEPARTAMENTO(departamento), null);
            while (cursor.moveToNext()) {
                m.add(Puesto.newPuestoFromCursor(cursor));
            }

            cursor.close();
        } catch (SQLException e) {
            LogUtils.e(TAG, "ErrorSQL: \n" + e.getMessage());
        } catch (Exception e) {
            LogUtils.e(TAG, "Error: \n" + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }

        return m;
    }

    /**
     * Collects the distinct agrup values of Operarios, dropping null and empty strings. For rows
     * with agrup null, "", "A", "A", "B" the result is [A, B], in SQLite's order.
     */
    public ArrayList<String> getAgrups() {
        LogUtils.i(TAG, "Obteniendo agrups de la bdd local");
        // Vaciar el ArrayList
        ArrayList<String> m = new ArrayList<>();

        Cursor cursor;

        try {
            db = dbhelper.getReadableDatabase();

            cursor = db.rawQuery("SELECT distinct agrup from operarios", null);
            while (cursor.moveToNext()) {
                String agrup = cursor.getString(0);
                if (agrup != null && !agrup.equals("")) {
                    m.add(agrup);
                }
            }

            cursor.close();
        } catch (SQLException e) {
            LogUtils.e(TAG, "ErrorSQL: \n" + e.getMessage());
        } catch (Exception e) {
            LogUtils.e(TAG, "Error: \n" + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }

        return m;
    }

    /**
     * Same as getAgrups, but reads the agrup2 column.
     */
    public ArrayList<String> getAgrups2() {
        LogUtils.i(TAG, "Obteniendo agrups2 de la bdd local");
        // Vaciar el ArrayList
        ArrayList<String> m = new ArrayList<>();

        Cursor cursor;

        try {
            db = dbhelper.getReadableDatabase();

            cursor = db.rawQuery("SELECT distinct agrup2 from operarios", null);
            while (cursor.moveToNext()) {
                String agrup = cursor.getString(0);
                if (agrup != null && !agrup.equals("")) {
                    m.add(agrup);
                }
            }

            cursor.close();
        } catch (SQLException e) {
            LogUtils.e(TAG, "ErrorSQL: \n" + e.getMessage());
        } catch (Exception e) {
            LogUtils.e(TAG, "Error: \n" + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }

        return m;
    }

    /**
     * Changes an operator's key in Operarios from operario.getId() to nuevaId; the Operario object
     * itself is not modified. A result of true means the UPDATE ran, even if no row had the old
     * id.
     */
    public boolean actualizarId(Operario operario, int nuevaId) {
        this.db = dbhelper.getWritableDatabase();
        boolean actualizado = false;
        if (db != null) {
            try {
                // Creamos el sql para hacer la actualización del usuario
                String UpdateSqlString = SQLQuery.UPDATE_ID_OPERARIO(operario.getId(), nuevaId);
                LogUtils.d(TAG, "Update operario " + UpdateSqlString);
                // Ejecutamos el sql
                db.execSQL(UpdateSqlString);
                actualizado = true;
            } catch (Exception e) {
                LogUtils.e(TAG, "Error al actualizar la id del operario: " + operario.getNombre() + " " + e.getMessage());
                actualizado = false;
            } finally {
                // Cerramos la base de datos
                this.db.close();
            }
        } else LogUtils.e(TAG, "La base de datos no existe.");
        // After a failed UPDATE the row under the old id is deleted through borrarFrom, which
        // opens a fresh connection because the first one is already closed. The result stays false
        // whether or not that delete succeeds.
        if (!actualizado) {
            // Si no se pudo actualizar, se borra el operario; el resultado sigue siendo false
            borrarFrom("Operarios", operario.getId());
        }
        return actualizado;
    }

    /**
     * Deletes rows of tabla matching id. It returns true when no SQLException is thrown, even if
     * nothing matched.
     */
    private boolean borrarFrom(String tabla, int id) {
        LogUtils.i(TAG, "Borrando de " + tabla + " la id " + id);
        db = dbhelper.getWritableDatabase();
        try {
            // Borrar registro
            db.execSQL(SQLQuery.DELETE_FROM_WHERE_ID(tabla, id));
        } catch (SQLException e) {
            LogUtils.e(TAG, "Error al borrar: " + e);
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * Reports whether any operator's dni matches through LIKE. In SQLite that ignores case for
     * ASCII letters, and a % or _ inside dni acts as a wildcard. It returns false on any
     * exception.
     */
    public boolean existeDni(String dni) {
        boolean existe = false;
        this.db = dbhelper.getReadableDatabase();
        if (this.db == null) return existe;

        String SqlString = SQLQuery.SELECT_OPERARIO_DNI(dni);
        Cursor cursor;
        try {
            cursor = this.db.rawQuery(SqlString, null);

            // Only the row count is checked; the row contents are never read.
            if (cursor.getCount() > 0) existe = true;
            cursor.close();
        } catch (Exception e) {
            LogUtils.e(TAG, "Existe Dni ERROR: " + e);
        } finally {
            this.db.close();
        }
        return existe;
    }

    /**
     * Deletes every operator whose dni matches by LIKE, so more than one row can go. It returns
     * true whenever no SQLException occurs, including when nothing matched.
     */
    public boolean borrarOperario(String dni) {
        LogUtils.i(TAG, "Borrando operario con DNI: " + dni);
        db = dbhelper.getWritableDatabase();
        try {
            // Borrar operario
            db.execSQL(SQLQuery.DELETE_OPERARIO_DNI(dni));
        } catch (SQLException e) {
            LogUtils.e(TAG, "Error al borrar: " + e);
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * Looks up a server by exact ip, with quotes in ip escaped. If several rows match, each one is
     * built in turn and the last one is returned. It returns null when none match or a
     * SQLException interrupts the loop.
     */
    public Servidor getServidorIp(String ip) {
        this.db = dbhelper.getWritableDatabase();

        String SqlString = "select * from servidores where ip = '" + SQLQuery.escape(ip) + "'";
        Cursor cursor = this.db.rawQuery(SqlString, null);

        Servidor servidor = null;

        try {
            if (cursor.moveToFirst()) {
                do {
                    servidor = Servidor.newServidorFromCursor(cursor);
                    LogUtils.d(TAG, "getServidor -> Servidor: " + servidor.getDominio());
                } while (cursor.moveToNext());
            } else {
                LogUtils.d(TAG, "getServidor -> La ip no existe");
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "getServidor -> " + e);
        } finally {
            cursor.close();
            this.db.close();
        }
        return servidor;
    }
    /**
     * Looks up an operator by id with the same last-row-wins loop. It returns null when the id is
     * absent.
     */
    public Operario getOperario(int id) {
        this.db = dbhelper.getWritableDatabase();

        String SqlString = "select * from operarios where id = " + id;
        Cursor cursor = this.db.rawQuery(SqlString, null);

        Operario operario = null;

        try {
            if (cursor.moveToFirst()) {
                do {
                    operario = Operario.newOperarioFromCursor(cursor);
                    LogUtils.d(TAG, "getOperario -> Operario: " + operario.getNombre());
                } while (cursor.moveToNext());
            } else {
                LogUtils.d(TAG, "getOperario -> El operario no existe");
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "getServidor -> " + e);
        } finally {
            cursor.close();
            this.db.close();
        }
        return operario;
    }

    /**
     * Returns every server in row order, as one object per row. An empty table gives an empty list
     * and only a debug log.
     */
    public ArrayList<Servidor> getServidores() {
        ArrayList<Servidor> servidores = new ArrayList<>();
        db = dbhelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from servidores", null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    final Servidor servidor = Servidor.newServidorFromCursor(cursor);
                    servidores.add(servidor);
                } while (cursor.moveToNext());
            } else {
                LogUtils.d(TAG, "getServidor -> La ip no existe");
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "getServidor" + e);
        } finally {
            cursor.close();
            db.close();
        }
        return servidores;
    }
}
