package com.midavex.auxlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

//TODO: preference manager no parece ser demasiado seguro... Comprobar que lo es o reemplazar almacenamiento.
public class Sesion
{
	// claves de las preferencias
	private static class ID
	{
		/**
		 * These strings are the stored keys. Renaming one leaves values saved under the old key
		 * unread, so its getter returns the default instead.
		 */
		static final String SERVER = "server";
		static final String NSERIE = "nserie";
		static final String MANTENER = "mantenernombre";
		static final String OPERARIO = "usuario";
		static final String UID = "uid";
		static final String CLIENTE = "cliente";
		static final String CREAR = "crear";
		static final String AGRUP2 = "agrup2";
		static final String LECTURAS_APP = "lecturasApp";
		static final String SUSTITUIR = "sustituir";
		static final String DELEGACION = "delegacion";
		static final String USER = "user";
	}
	// instancia única
	private static Sesion mSesion;
	// shareferences
	private final SharedPreferences sp;
	private SharedPreferences.Editor spEditor;
	
	private Sesion(Context context)
	{
		// This is the app-wide default preferences file, so these keys share one namespace with
		// any other code that uses that file.
		sp = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	// método para instanciar el shareferences de esta clase. De esta manera nos aseguramos de no instanciar todo el rato este objeto.
	public static Sesion GetInstance(Context context)
	{
		// Only the first call's context builds the instance. Later calls ignore their argument.
		if (mSesion == null)
		{
			mSesion = new Sesion(context);
		}
		return mSesion;
	}
	
	/** El número de serie del telefono que esté usando la aplicación. Necesario parra el servicio web. */
	public String getNserie()
	{
		// "none" is returned until a serial number has been stored.
		return sp.getString(ID.NSERIE, "none");
	}
	
	public void setNserie(String nSerie)
	{
		spEditor = sp.edit();
		spEditor.putString(ID.NSERIE, nSerie);
		// commit() writes synchronously and returns whether the write succeeded. Every setter here
		// ignores that result.
		spEditor.commit();
	}
	
	/** Servidor. Necesario para conectar con el servicio web correspondiente. */
	public String getServer()
	{
		return sp.getString(ID.SERVER, "");
	}
	
	public void setServer(String server)
	{
		spEditor = sp.edit();
		spEditor.putString(ID.SERVER, server);
		spEditor.commit();
	}
	
	/** Variable para el checkbox de mantener o no el nombre de usuario. */
	public boolean getRecordarNombre()
	{
		return sp.getBoolean(ID.MANTENER, false);
	}
	
	public void setRecordarNombre(boolean mantener)
	{
		spEditor = sp.edit();
		spEditor.putBoolean(ID.MANTENER, mantener);
		spEditor.commit();
	}
	
	/** Nombre "original" del usuario, como existe en la base de datos, no el que autoinforma el propio usuario. */
	public String getNombreOperario()
	{
		return sp.getString(ID.OPERARIO, "");
	}
	
	public void setNombreOperario(String nombre)
	{
		spEditor = sp.edit();
		spEditor.putString(ID.OPERARIO, nombre);
		spEditor.commit();
	}
	
	/** La id del usuario logueado, o -1 si no hay ninguna. */
	public int getUID()
	{
		// -1 marks "not set". Any stored value, including 0, is returned as is.
		return sp.getInt(ID.UID, -1);
	}
	
	public void setUID(int uid)
	{
		spEditor = sp.edit();
		spEditor.putInt(ID.UID, uid);
		spEditor.commit();
	}
	
	public int getCrear()
	{
		// Flags that were never stored read as 0.
		return sp.getInt(ID.CREAR, 0);
	}
	
	public void setCrear(int crearNuevos)
	{
		spEditor = sp.edit();
		spEditor.putInt(ID.CREAR, crearNuevos);
		spEditor.commit();
	}
	
	public int getAgrup2()
	{
		return sp.getInt(ID.AGRUP2, 0);
	}
	
	public void setAgrup2(int agrupar)
	{
		spEditor = sp.edit();
		spEditor.putInt(ID.AGRUP2, agrupar);
		spEditor.commit();
	}
	
	public int getLecturasApp()
	{
		return sp.getInt(ID.LECTURAS_APP, 0);
	}
	
	public void setLecturasApp(int lecturasApp)
	{
		spEditor = sp.edit();
		spEditor.putInt(ID.LECTURAS_APP, lecturasApp);
		spEditor.commit();
	}
	
	public int getSustituir()
	{
		return sp.getInt(ID.SUSTITUIR, 0);
	}
	
	public void setSustituir(int sustituir)
	{
		spEditor = sp.edit();
		spEditor.putInt(ID.SUSTITUIR, sustituir);
		spEditor.commit();
	}
	
	public int getDelegacion()
	{
		// As with the uid, -1 means no delegacion has been stored.
		return sp.getInt(ID.DELEGACION, -1);
	}
	
	public void setDelegacion(int delegacion)
	{
		spEditor = sp.edit();
		spEditor.putInt(ID.DELEGACION, delegacion);
		spEditor.commit();
	}
	
	public String getUser()
	{
		String user = sp.getString(ID.USER, "");
		// Every read writes the stored user to the debug log.
		LogUtils.d("Sesion", user);
		return user;
	}
	
	public void setUser(String user)
	{
		spEditor = sp.edit();
		spEditor.putString(ID.USER, user);
		spEditor.commit();
	}
}
