/*
 * Builds the SQL strings that CAD runs, by plain concatenation. Table names, column names and int
 * arguments go in as they are. String values go through escape and are wrapped in single quotes.
 */
package com.midavex.auxlib;

final class SQLQuery {
    // Duplica las comillas simples para usar el valor dentro de un literal SQL
    static String escape(String valor) {
        // Doubling quotes keeps the value inside its literal, so O'Neil becomes O''Neil. A null
        // input returns null, which concatenation then turns into the text null inside the quotes.
        return valor == null ? null : valor.replace("'", "''");
    }

    public static String SELECT_ALL_FROM(String tabla) {
        return "SELECT * FROM " + tabla;
    }

    public static String DELETE_FROM(String tabla) {
        return "DELETE FROM " + tabla;
    }

    public static String SELECT_ALL_FROM_ORDER_BY(String tabla, String columna) {
        // COLLATE NOCASE makes the ascending sort ignore ASCII case, so "ana" and "Ana" sort
        // together.
        return "SELECT * FROM " + tabla + " ORDER BY " + columna + " COLLATE NOCASE ASC";
    }

    public static String SELECT_OPERARIO_DNI(String dni) {
        return "SELECT * FROM Operarios WHERE dni LIKE '" + escape(dni) + "'";
    }

    public static String SELECT_LECTORES_CLIENTE(int cliente) {
        return "SELECT * FROM Lectores WHERE cliente = " + cliente;
    }

    public static String UPDATE_ID_OPERARIO(int actual, int nueva) {
        return "UPDATE Operarios SET id = " + nueva + " WHERE id = " + actual;
    }

    public static String DELETE_FROM_WHERE_ID(String tabla, int id) {
        return "DELETE FROM " + tabla + " WHERE id  = " + id;
    }

    public static String SELECT_PUESTOS_DEPARTAMENTO(int dep) {
        return "SELECT * FROM Puestos WHERE departamento = " + dep;
    }

    public static String DELETE_OPERARIO_DNI(String dni) {
        return "DELETE FROM Operarios WHERE dni LIKE '" + escape(dni) + "'";
    }
}
