package com.midavex.auxlib;

import com.midavex.clases.model.Operario;

import java.util.ArrayList;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Builds the ksoap2 objects for each web service call. Every method returns a new object, so
 * requests never share state.
 */
final class SoapUtils
{
	
	private static class WebServiceMethods
	{
		/** Servicio web para iniciar sesión. */
		static final String LOGIN = "loginAppV2";
		/** Servicio web para obtener una lista de servidores. */
		static final String GET_SERVIDORES = "getServidoresApp";
		/** Servicio web para obtener a los operarios desde el servidor. */
		static final String GET_OPERARIOS = "getOperariosAppV2";
		/** Servicio web para obtener los clientes desde el servidor. */
		static final String GET_CLIENTES = "getClientesApp";
		/** Servicio web para obtener los lectores desde el servidor. */
		static final String GET_LECTORES = "getLectoresApp";
		/** Servicio web para obtener los departamentos desde el servidor. */
		static final String GET_DEPARTAMENTOS = "getDepartamentosApp";
		/** Servicio web para obtener los puestos desde el servidor. */
		static final String GET_PUESTOS = "getPuestosApp";
		/** Servicio web para crear un operario. */
		static final String CREAR_OPERARIO = "crearOperarioAppV2";
		/** Asignar tarjeta a un operario. */
		static final String ASIGNAR_TARJETA = "asignarTarjetaApp";
		/** Comprobar tarjeta. */
		static final String COMPROBAR_TARJETA = "comprobarTarjetaApp";
		/** Gestionar (asignar o borrar) las huellas de un operario en un lector. */
		static final String GESTIONAR_HUELLAS = "gestionarHuellasAppV2";
		/** Servicio web para obtener las lecturas. */
		static final String GET_LECTURAS = "getLecturasAppV2";
	}
	
	/** El namespace del servicio web de Vigilant. */
	static final String SOAP_ACTION = "urn:vigilantasignaciones";
	/**
	 * This has the same value as SOAP_ACTION. Every request element is created in this namespace.
	 */
	private static final String SOAP_NAMESPACE = "urn:vigilantasignaciones";
	
	/** Devuelve la URL del servicio web para el dominio del servidor dado. */
	static String SERVER_URL(String dominioServidor)
	{
		// The argument must be a bare host name, because the scheme and path are added here.
		return "https://" + dominioServidor + "/vignfc-service/vigilant-biometrico/v1/servicio.php";
	}
	
	/** Devuelve una copia de SoapSerializationEnvelope con los parámetros necesarios para realizar una petición. */
	static SoapSerializationEnvelope newSoapSerializationEnvelope(SoapObject request)
	{
		// VER11 makes the envelope use SOAP 1.1.
		SoapSerializationEnvelope envelope =
				new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		return envelope;
	}
	
	/**
	 * Devuelve una copia de un HttpTransportSE con los parámetros necesarios para realizar una petición.
	 */
	static HttpTransportSE newHttpTransport(String server)
	{
		HttpTransportSE httpTransport =
				new HttpTransportSE(SERVER_URL(server), 1000 * 10);
		httpTransport.debug = true;
		return httpTransport;
	}
	
	/**
	 * Devuelve una copia de un ArrayList con headerProperty.
	 */
	@SuppressWarnings("unchecked")
	static ArrayList<HeaderProperty> newHeaderPropertyArrayList()
	{
		// The list is built as a raw type, which is why the unchecked warning is suppressed.
		ArrayList headerPropertyArrayList
				= new ArrayList();
		// "Connection: close" asks the server to drop the HTTP connection after each response, so
		// no connection is reused between calls.
		headerPropertyArrayList.add(new HeaderProperty("Connection", "close"));
		return headerPropertyArrayList;
	}
	
	static class Requests
	{
		
		static SoapObject Login(String nombreLogin, String pass, String bd)
		{
			SoapObject request = new SoapObject(SOAP_NAMESPACE, WebServiceMethods.LOGIN);
			// ksoap2 serializes properties in the order they are added, so reordering these lines
			// changes the message sent.
			request.addProperty("user", nombreLogin);     // primero se pone usuario
			request.addProperty("password", pass);
			request.addProperty("bd", bd);
			// Any change to VigilantUtils.VERSION changes what the server receives here.
			request.addProperty("version", VigilantUtils.VERSION);
			return request;
		}
		
		public static SoapObject GetServidores()
		{
			// This call takes no properties.
			return new SoapObject(SOAP_NAMESPACE, WebServiceMethods.GET_SERVIDORES);
		}
		
		static SoapObject GetOperarios(String nserie, int delegacion, String usuario)
		{
			SoapObject request = new SoapObject(SOAP_NAMESPACE, WebServiceMethods.GET_OPERARIOS);
			// The wire name differs from the parameter name: nserie is sent as "bd".
			request.addProperty("bd", nserie);
			request.addProperty("delegacion", delegacion);
			request.addProperty("user", usuario);
			return request;
		}
		
		static SoapObject GetClientes(String nserie, int delegacion, String usuario)
		{
			SoapObject request = new SoapObject(SOAP_NAMESPACE, WebServiceMethods.GET_CLIENTES);
			request.addProperty("bd", nserie);
			request.addProperty("delegacion", delegacion);
			request.addProperty("user", usuario);
			return request;
		}
		
		static SoapObject GetLectores(String nserie, int delegacion, String usuario)
		{
			SoapObject request = new SoapObject(SOAP_NAMESPACE, WebServiceMethods.GET_LECTORES);
			request.addProperty("bd", nserie);
			request.addProperty("delegacion", delegacion);
			request.addProperty("user", usuario);
			return request;
		}
		
		static SoapObject GetDepartamentos(String nserie, int delegacion)
		{
			SoapObject request = new SoapObject(SOAP_NAMESPACE, WebServiceMethods.GET_DEPARTAMENTOS);
			request.addProperty("bd", nserie);
			request.addProperty("delegacion", delegacion);
			return request;
		}
		
		static SoapObject GetPuestos(String nserie, int delegacion)
		{
			SoapObject request = new SoapObject(SOAP_NAMESPACE, WebServiceMethods.GET_PUESTOS);
			request.addProperty("bd", nserie);
			request.addProperty("delegacion", delegacion);
			return request;
		}
		
		static SoapObject CrearOperario(Operario operario, String usuario, String nserie, int delegacion)
		{
			SoapObject request = new SoapObject(SOAP_NAMESPACE, WebServiceMethods.CREAR_OPERARIO);
			request.addProperty("user", usuario);
			request.addProperty("bd", nserie);
			request.addProperty("nom", operario.getNombre());
			request.addProperty("dni", operario.getDni());
			request.addProperty("dep", operario.getDepartamento());
			request.addProperty("puest", operario.getPuesto());
			// Here the delegation goes out under the shorter name "del".
			request.addProperty("del", delegacion);
			request.addProperty("version", VigilantUtils.VERSION);
			request.addProperty("agrup", operario.getAgrup());
			request.addProperty("agrup2", operario.getAgrup2());
			request.addProperty("fh_inc", operario.getFechaInc());
			request.addProperty("fh_nac", operario.getFechaNac());
			return request;
		}
		
		/**
		 * codigo is the card's tag id, sent as "tagID".
		 */
		static SoapObject AsignaTarjeta(String codigo, int operario, String fecha, String usuario, String nserie, int delegacion)
		{
			SoapObject request = new SoapObject(SOAP_NAMESPACE, WebServiceMethods.ASIGNAR_TARJETA);
			request.addProperty("tagID", codigo);
			request.addProperty("operID", operario);
			request.addProperty("fecha", fecha);
			request.addProperty("user", usuario);
			request.addProperty("bd", nserie);
			request.addProperty("del", delegacion);
			return request;
		}
		
		static SoapObject ComprobarTarjeta(String codigo, String fecha, String nserie, int delegacion)
		{
			SoapObject request = new SoapObject(SOAP_NAMESPACE, WebServiceMethods.COMPROBAR_TARJETA);
			request.addProperty("tagID", codigo);
			request.addProperty("fecha", fecha);
			request.addProperty("bd", nserie);
			request.addProperty("del", delegacion);
			return request;
		}
		
		static SoapObject GestionarHuella(String usuario, String nserie, int delegacion, int lector, int operario, boolean borrar, String fecha)
		{
			SoapObject soapObject = new SoapObject(SOAP_NAMESPACE, WebServiceMethods.GESTIONAR_HUELLAS);
			soapObject.addProperty("user", usuario);
			soapObject.addProperty("bd", nserie);
			soapObject.addProperty("delegacion", delegacion);
			soapObject.addProperty("lector", lector);
			soapObject.addProperty("operario", operario);
			// true deletes the operario's fingerprints on the reader, and false assigns them.
			soapObject.addProperty("borrar", borrar);
			soapObject.addProperty("version", VigilantUtils.VERSION);
			soapObject.addProperty("fecha", fecha);
			return soapObject;
		}
		
		static SoapObject GetLecturas(String nserie, int delegacion, int lector, String usuario)
		{
			SoapObject soapObject = new SoapObject(SOAP_NAMESPACE, WebServiceMethods.GET_LECTURAS);
			soapObject.addProperty("bd", nserie);
			soapObject.addProperty("delegacion", delegacion);
			// The lector argument is sent under the name "fichador".
			soapObject.addProperty("fichador", lector);
			soapObject.addProperty("user", usuario);
			return soapObject;
		}
		
	}
}
