/*
 * Calls a SOAP web service for login, reference-data downloads, reading queries and card and
 * fingerprint operations, using envelopes and transports built by SoapUtils. The constructor
 * copies delegation, server, series number and user from the Sesion singleton, and most requests
 * are built from these cached values. A successful doLogin stores the fields the server returns in
 * the session, then downloads operators, clients, readers, departments, positions and servers in
 * turn, handing each list to CAD to save. Most calls catch every exception and only log it or
 * return a sentinel value (-1, "-1", "-404" or false), so callers must check results instead of
 * expecting exceptions.
 */
package com.midavex.auxlib;

import android.content.Context;

import com.midavex.asignaciones.UltimasLecturas;
import com.midavex.auxlib.SoapUtils.Requests;
import com.midavex.clases.model.Cliente;
import com.midavex.clases.model.Departamento;
import com.midavex.clases.model.Lector;
import com.midavex.clases.model.Lectura;
import com.midavex.clases.model.Operario;
import com.midavex.clases.model.Puesto;
import com.midavex.clases.model.Servidor;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Vector;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import static com.midavex.auxlib.SoapUtils.SERVER_URL;
import static com.midavex.auxlib.SoapUtils.SOAP_ACTION;
import static com.midavex.auxlib.SoapUtils.newHeaderPropertyArrayList;
import static com.midavex.auxlib.SoapUtils.newHttpTransport;
import static com.midavex.auxlib.SoapUtils.newSoapSerializationEnvelope;

/**
 * Clase de utilidades para la llamada a los servicios web
 */
public class WebService {
    /**
     * LOG TAG
     */
    private static final String TAG = "WebService";

    /**
     * Context used to build CAD and to receive downloaded readings when it is an UltimasLecturas
     * screen.
     */
    private final Context CTX;
    /**
     * Series number from the session, sent as the database name in every request except
     * GetServidores, plus the user sent in several of them; both are fixed at construction.
     */
    private final String DB_NAME, user;
    /**
     * Starts as the session value and is overwritten by doLogin, so requests made afterwards on
     * this instance use the delegation the server returned.
     */
    private int delegacion;
    /**
     * Host read once at construction; later changes in the session are not seen by this instance.
     */
    private String server;
    private Sesion mSesion;
    /**
     * Local store that receives each downloaded list through its guardar methods.
     */
    private CAD cad;

    public WebService(Context CTX) {
        this.CTX = CTX;
        mSesion = Sesion.GetInstance(this.CTX);
        delegacion = mSesion.getDelegacion();
        server = mSesion.getServer();
        DB_NAME = mSesion.getNserie();
        user = mSesion.getUser();
        cad = new CAD(CTX);
    }

    /**
     * Consulta a la API para hacer login de usuario
     *
     * @param usuario     Nombre del usuario al que se quiere logear
     * @param password Clave sin encriptar del usuario que se quiere loguear
     * @return La respuesta del servidor
     */
    public String doLogin(String usuario, String password) {
        LogUtils.d(TAG, "Realizando login del usuario " + usuario + " en el servidor " + SERVER_URL(DB_NAME));
        // Se crea un envelope para albergar la petición
        SoapSerializationEnvelope envelope = newSoapSerializationEnvelope(Requests.Login(usuario, password, DB_NAME));
        // Se crea un http transport para mandar la petición
        HttpTransportSE httpTransport = newHttpTransport(server);

        String result;

        try {
            httpTransport.call(SOAP_ACTION, envelope, newHeaderPropertyArrayList());
            // Se obtiene el resultado del servidor
            result = envelope.getResponse().toString();

            LogUtils.d(TAG, "Login: " + result);

            // The reply is comma-separated: field 0 is the delegation, field 2 agrup2 and field 3
            // the readings flag, while field 1 is not read here. For example, "12,x,3,1" sets
            // delegation 12, agrup2 3 and lecturasApp 1, and "5,abc" sets delegation 5 with both
            // others at 0.
            String[] datos = result.split(",");

            // A reply without a comma, such as "0", skips the session update and the downloads and
            // is returned unchanged to the caller.
            if (datos.length > 1){
                // Must be set before the downloads below, because each of their requests is built
                // from this field. A non-numeric field throws and ends in the generic catch, which
                // returns "-1".
                delegacion = Integer.parseInt(datos[0]);
                mSesion.setDelegacion(delegacion);
                mSesion.setAgrup2(datos.length > 2 ? Integer.parseInt(datos[2]) : 0);
                mSesion.setLecturasApp(datos.length > 3 ? Integer.parseInt(datos[3]) : 0);

                // Each download catches its own exceptions, so a failure in one is only logged,
                // the next one still runs and the login result is unaffected.
                getOperarios();
                getClientes();
                getLectores();
                getDepartamentos();
                getPuestos();

                // Uses this object's CAD and a fixed host, not the session server.
                getServidores(cad);
            }

        } catch (UnknownHostException e) {
            // A distinct code lets callers tell a wrong host apart from other failures.
            result = "-404";
            LogUtils.e(TAG, "Login: Host incorrecto " + e.toString());
        } catch (Exception e) {
            // Also reached when parsing the reply fails, which replaces the reply already stored
            // in result.
            result = "-1";
            LogUtils.e(TAG, "Login: No hay conexión con el servidor" + e.toString());
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Downloads the operators for the current delegation and user and saves them in CAD. A null
     * response saves nothing, while an empty vector passes an empty list to CAD.
     */
    public void getOperarios() {
        SoapSerializationEnvelope envelope = newSoapSerializationEnvelope(Requests.GetOperarios(DB_NAME, delegacion, user));
        HttpTransportSE httpTransport = newHttpTransport(server);
        try {
            httpTransport.call(SOAP_ACTION, envelope, newHeaderPropertyArrayList());

            // Raw cast: a response that is not a vector throws here, and elements that are not
            // SoapObject throw in the loop; either case is only logged by the catch.
            Vector<SoapObject> resultadoVector = (Vector) envelope.getResponse();

            if (resultadoVector != null) {
                ArrayList<Operario> operarios = new ArrayList<>();

                for (SoapObject so : resultadoVector) {
                    Operario operario = Operario.newOperarioFromSoapObject(so);
                    operarios.add(operario);
                }
                cad.guardarOperarios(operarios);
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "GetOperarios: No hay conexión con el servidor");
            e.printStackTrace();
        }
    }

    /**
     * Same request, parse and save pattern as getOperarios, applied to clients; only called from
     * doLogin.
     */
    private void getClientes() {
        SoapSerializationEnvelope envelope = newSoapSerializationEnvelope(Requests.GetClientes(DB_NAME, delegacion, user));
        HttpTransportSE httpTransport = newHttpTransport(server);
        try {
            httpTransport.call(SOAP_ACTION, envelope, newHeaderPropertyArrayList());

            Vector<SoapObject> resultadoVector = (Vector) envelope.getResponse();

            if (resultadoVector != null) {
                ArrayList<Cliente> clientes = new ArrayList<>();

                for (SoapObject so : resultadoVector) {
                    Cliente cliente = Cliente.newClienteFromSoapObject(so);
                    clientes.add(cliente);
                }
                cad.guardarClientes(clientes);
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "GetClientes: No hay conexión con el servidor");
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for readers; only called from doLogin.
     */
    private void getLectores() {
        SoapSerializationEnvelope envelope = newSoapSerializationEnvelope(Requests.GetLectores(DB_NAME, delegacion, user));
        HttpTransportSE httpTransport = newHttpTransport(server);
        try {
            httpTransport.call(SOAP_ACTION, envelope, newHeaderPropertyArrayList());

            Vector<SoapObject> resultadoVector = (Vector) envelope.getResponse();

            if (resultadoVector != null) {
                ArrayList<Lector> lectores = new ArrayList<>();

                for (SoapObject so : resultadoVector) {
                    Lector lector = Lector.newLectorFromSoapObject(so);
                    lectores.add(lector);
                }
                cad.guardarLectores(lectores);
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "GetLectores: No hay conexión con el servidor");
            e.printStackTrace();
        }
    }

    /**
     * Fetches the readings of the given reader without storing them in CAD. Returns true whenever
     * the response is a non-null vector, even when it is empty or the context is another type.
     * Returns false on a null response or any error.
     */
    public boolean getLecturas(int lector) {
        SoapSerializationEnvelope envelope = newSoapSerializationEnvelope(Requests.GetLecturas(DB_NAME, delegacion, lector, user));
        HttpTransportSE httpTransport = newHttpTransport(server);
        boolean result = false;
        LogUtils.d(TAG, "Descargando lecturas");

        try {
            ArrayList<HeaderProperty> headerList = newHeaderPropertyArrayList();
            LogUtils.d(TAG, "Generando llamada lecturas");
            httpTransport.call(SOAP_ACTION, envelope, headerList);

            Vector<SoapObject> resultadoVector = (Vector) envelope.getResponse();

            if (resultadoVector != null) {
                LogUtils.d(TAG, "Respuesta no es null llamada lecturas");
                ArrayList<Lectura> lecturas = new ArrayList<>();

                for (SoapObject so : resultadoVector) {
                    Lectura lectura = Lectura.newLecturaFromSoapObject(so);
                    LogUtils.d(TAG, "Lectura: " + lectura);
                    lecturas.add(lectura);

                }
                // With any other context the parsed list is discarded.
                if (CTX instanceof UltimasLecturas) {
                    ((UltimasLecturas) CTX).inflarListView(lecturas);
                }
                result = true;
            } else
                LogUtils.d(TAG, "Respuesta es null llamada lecturas");

        } catch (Exception e) {
            LogUtils.e(TAG, "GetLecturas: No hay conexión con el servidor " + e.getMessage());
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Departments and positions are requested by database and delegation only, without the user.
     */
    private void getDepartamentos() {
        SoapSerializationEnvelope envelope = newSoapSerializationEnvelope(Requests.GetDepartamentos(DB_NAME, delegacion));
        HttpTransportSE httpTransport = newHttpTransport(server);
        try {
            httpTransport.call(SOAP_ACTION, envelope, newHeaderPropertyArrayList());

            Vector<SoapObject> resultadoVector = (Vector) envelope.getResponse();

            if (resultadoVector != null) {
                ArrayList<Departamento> departamentos = new ArrayList<>();

                for (SoapObject so : resultadoVector) {
                    Departamento departamento = Departamento.newDepartamentoFromSoapObject(so);
                    departamentos.add(departamento);
                }
                cad.guardarDepartamentos(departamentos);
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "GetDepartamentos: No hay conexión con el servidor");
            e.printStackTrace();
        }
    }

    private void getPuestos() {
        SoapSerializationEnvelope envelope = newSoapSerializationEnvelope(Requests.GetPuestos(DB_NAME, delegacion));
        HttpTransportSE httpTransport = newHttpTransport(server);
        try {
            httpTransport.call(SOAP_ACTION, envelope, newHeaderPropertyArrayList());

            Vector<SoapObject> resultadoVector = (Vector) envelope.getResponse();

            if (resultadoVector != null) {
                ArrayList<Puesto> puestos = new ArrayList<>();

                for (SoapObject so : resultadoVector) {
                    Puesto puesto = Puesto.newPuestoFromSoapObject(so);
                    puestos.add(puesto);
                }
                // Saved only when the response is non-null; any failure leaves the stored
                // positions untouched.
                cad.guardarPuestos(puestos);
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "GetClientes: No hay conexión con el servidor");
            e.printStackTrace();
        }
    }

    /**
     * Sends a new operator and returns the ID the server replies with, parsed as an integer.
     * Returns -1 when the call faults, the connection fails or the reply is not numeric.
     */
    public Integer crearOperario(Operario operario) {
        int result = -1;

        LogUtils.i(TAG, "Creando Operario...");
        SoapSerializationEnvelope envelope = newSoapSerializationEnvelope(Requests.CrearOperario(operario, user, DB_NAME, delegacion));
        HttpTransportSE httpTransport = newHttpTransport(server);
        try {
            httpTransport.call(SOAP_ACTION, envelope, newHeaderPropertyArrayList());
            result = Integer.parseInt(envelope.getResponse().toString());
            LogUtils.d(TAG, "ID asignada al operario: " + result);
        } catch (SoapFault e) {
            LogUtils.e(TAG, e.toString());
        } catch (Exception e) {
            LogUtils.e(TAG, "No hay conexión con el servidor \n\t" + e + "\n\t" + e.getMessage());
        }

        return result;
    }

    /**
     * Links a card code to an operator on the given date and returns the server's reply text, or
     * "-1" when the call fails.
     */
    public String asignaTarjeta(String codigo, int operario, String fecha) {
        String result = "-1";

        SoapSerializationEnvelope envelope = newSoapSerializationEnvelope(Requests.AsignaTarjeta(codigo, operario, fecha, user, DB_NAME, delegacion));
        HttpTransportSE httpTransport = newHttpTransport(server);
        try {
            httpTransport.call(SOAP_ACTION, envelope, newHeaderPropertyArrayList());
            result = envelope.getResponse().toString();

        } catch (Exception e) {
            LogUtils.e(TAG, "No hay conexión con el servidor \n\t" + e + "\n\t" + e.getMessage());
        }

        return result;
    }

    /**
     * Asks the server about a card code for a date, without sending the user, and returns its
     * reply text or "-1" on failure.
     */
    public String comprobarTarjeta(String codigo, String fecha) {
        String result = "-1";

        SoapSerializationEnvelope envelope = newSoapSerializationEnvelope(Requests.ComprobarTarjeta(codigo, fecha, DB_NAME, delegacion));
        HttpTransportSE httpTransport = newHttpTransport(server);
        try {
            httpTransport.call(SOAP_ACTION, envelope, newHeaderPropertyArrayList());

            result = envelope.getResponse().toString();

        } catch (Exception e) {
            LogUtils.e(TAG, "No hay conexión con el servidor \n\t" + e + "\n\t" + e.getMessage());
        }

        return result;
    }

    /**
     * The delegation parameter hides the field, so this request uses the caller's value and not
     * the one set at login. The borrar flag is passed through to the server in the request.
     */
    public int gestionarHuella(int delegacion, int lector, int operario, boolean borrar, String fecha) {
        LogUtils.d(TAG, "D:" + delegacion + ";L:" + lector + "O:" + operario + "B:" + borrar);
        int result;
        SoapSerializationEnvelope envelope = newSoapSerializationEnvelope(Requests.GestionarHuella(user, DB_NAME, delegacion, lector, operario, borrar, fecha));
        HttpTransportSE httpTransport = newHttpTransport(server);
        try {
            httpTransport.call(SOAP_ACTION, envelope, newHeaderPropertyArrayList());

            // Unboxing cast: a reply that is not an Integer throws, and the catch turns it into
            // -1.
            result = (int) envelope.getResponse();

        } catch (Exception e) {
            LogUtils.e(TAG, "Login: No hay conexión con el servidor" + e.toString());
            result = -1;
        }

        return result;
    }

    /**
     * Downloads the server list from a fixed host with a request that carries no session data, and
     * saves it into the given CAD rather than this object's field.
     */
    public void getServidores(CAD cad) {
        SoapSerializationEnvelope envelope = newSoapSerializationEnvelope(Requests.GetServidores());
        HttpTransportSE httpTransport = newHttpTransport("servidores.example");
        try {
            httpTransport.call(SOAP_ACTION, envelope, newHeaderPropertyArrayList());

            Vector<SoapObject> resultadoVector = (Vector<SoapObject>) envelope.getResponse();

            if (resultadoVector != null) {
                ArrayList<Servidor> servidores = new ArrayList<>();

                for (SoapObject so : resultadoVector) {
                    Servidor servidor = Servidor.newServidorFromSoapObject(so);
                    servidores.add(servidor);
                }
                cad.guardarServidores(servidores);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "GetClientes: No hay conexión con el servidor " + e.getMessage());
            e.printStackTrace();
        }
    }
}
