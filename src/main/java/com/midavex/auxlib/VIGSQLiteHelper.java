package com.midavex.auxlib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// extendiendo el helper obtendremos acceso a los métodos para la manipulación de la base de datos
class VIGSQLiteHelper extends SQLiteOpenHelper
{
	// instanciamos el nombre de la base de datos
	private static final String DATABASE_NAME = "DBNFC";
	
	// utilizando un array evitamos tener que repetir lineas para las update
	private String[] sqlTables = {
			"CREATE TABLE Operarios(id INTEGER PRIMARY KEY, nombre TEXT NOT NULL,dni TEXT, departamento INTEGER, puesto INTEGER, agrup TEXT, agrup2 TEXT, fechaInc TEXT,fechaNac TEXT)",
			"CREATE TABLE Clientes(id INTEGER PRIMARY KEY, nombre TEXT NOT NULL)",
			"CREATE TABLE Departamentos(id INTEGER PRIMARY KEY, nombre TEXT NOT NULL)",
			"CREATE TABLE Puestos(id INTEGER PRIMARY KEY, departamento INTEGER, nombre TEXT NOT NULL)",
			"CREATE TABLE Lectores(id INTEGER PRIMARY KEY, nombre TEXT NOT NULL,cliente TEXT)",
			"CREATE TABLE Servidores(ip TEXT PRIMARY KEY, dominio TEXT NOT NULL)",
	};
	
	// debe ser según la versión de nuestro proyecto y siempre mayor que 0
	public VIGSQLiteHelper(Context context)
	{
		// CAD.VERSION is the schema version. Raising it runs onUpgrade, which discards all cached
		// rows. Lowering it is not handled here, and SQLiteOpenHelper's default onDowngrade throws.
		super(context, DATABASE_NAME, null, CAD.VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Tables are created in array order. A new table needs its CREATE here and a matching DROP
		// in onUpgrade.
		for (String sql : sqlTables)
		{
			LogUtils.d("ContentValues", sql);
			db.execSQL(sql);
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Any version change drops every table and its data, then recreates empty ones. Nothing is
		// migrated.
		db.execSQL("DROP TABLE IF EXISTS Operarios");
		db.execSQL("DROP TABLE IF EXISTS Lectores");
		db.execSQL("DROP TABLE IF EXISTS Clientes");
		db.execSQL("DROP TABLE IF EXISTS Departamentos");
		db.execSQL("DROP TABLE IF EXISTS Puestos");
		db.execSQL("DROP TABLE IF EXISTS Servidores");
		onCreate(db);
	}
	
}
