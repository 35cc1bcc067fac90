/*
 * Stand-in for the app's SOAP web service (servicio.php), which cannot be had here. It answers
 * every method that the app's SoapUtils names, from datos.txt and from what the app sends, over
 * https on 127.0.0.1:443. At start it writes the hosts file that points servidores.example, each
 * serial's <serial>.servidores.example and each server's dominio at this machine. Run with the
 * JDK alone: java ServidorSoap.java datos.txt generado (stubs/servidor/arrancar does it).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Every read or change of tablas goes through responder, which atender calls under a lock on
 * tablas. Rows added by crearOperario and asignarTarjeta are therefore seen by later requests.
 * Nothing is written back to datos.txt, so those rows last only while the process runs.
 */
public class ServidorSoap {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    /**
     * The same password opens the PKCS12 file and its key, so servidor.p12 must use it for both.
     */
    static final char[] CLAVE = "cambiala".toCharArray();

    /** Tables of datos.txt: rows as column name to value, in file order. */
    static final Map<String, List<Map<String, String>>> tablas = new HashMap<>();

    /**
     * args[0] is the data file; args[1] is a folder that must already hold servidor.p12 and that
     * receives the hosts file.
     */
    public static void main(String[] args) throws Exception {
        // This must come before escribirHosts, which reads the usuarios and servidores tables. If
        // either table is missing, tablas.get gives null and start-up fails.
        leerDatos(Path.of(args[0]));
        Path generado = Path.of(args[1]);
        escribirHosts(generado.resolve("hosts"));

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(generado.resolve("servidor.p12").toFile())) {
            ks.load(in, CLAVE);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, CLAVE);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only the key managers are given; the null trust managers and random source leave the JDK
        // defaults.
        ssl.init(kmf.getKeyManagers(), null, null);

        // The server binds to loopback only, so it is reachable only from this machine. A backlog
        // of 0 lets the system pick its default.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // A single context at "/" receives every path. The SOAP method is read from the body,
        // never from the URL or the SOAPAction header.
        server.createContext("/", ServidorSoap::atender);
        server.start();
        System.out.println("Servidor SOAP de prueba en https://127.0.0.1:443");
    }

    /**
     * A line "[clientes]serie;del;id;nombre" starts a table, and "ab12;1;7;Uno" then becomes the
     * row {serie=ab12, del=1, id=7, nombre=Uno}. A row with fewer fields gets "" for the rest, and
     * extra fields are dropped. A data line before any header throws a NullPointerException. A
     * repeated header replaces the earlier table.
     */
    static void leerDatos(Path datos) throws Exception {
        List<Map<String, String>> filas = null;
        String[] columnas = null;
        for (String linea : Files.readAllLines(datos, StandardCharsets.UTF_8)) {
            if (linea.isBlank() || linea.startsWith("#")) continue;
            if (linea.startsWith("[")) {
                filas = new ArrayList<>();
                tablas.put(linea.substring(1, linea.indexOf(']')), filas);
                columnas = linea.substring(linea.indexOf(']') + 1).trim().split(";");
                continue;
            }
            // The limit -1 keeps trailing empty fields, so "a;;" gives three fields instead of
            // one.
            String[] campos = linea.split(";", -1);
            Map<String, String> fila = new LinkedHashMap<>();
            for (int i = 0; i < columnas.length; i++) fila.put(columnas[i], i < campos.length ? campos[i] : "");
            filas.add(fila);
        }
    }

    static void escribirHosts(Path hosts) throws Exception {
        Set<String> nombres = new LinkedHashSet<>();
        nombres.add("servidores.example");
        for (Map<String, String> u : tablas.get("usuarios")) nombres.add(u.get("serie") + ".servidores.example");
        for (Map<String, String> s : tablas.get("servidores")) nombres.add(s.get("dominio"));
        StringBuilder sb = new StringBuilder();
        for (String n : nombres) sb.append("127.0.0.1 ").append(n).append('\n');
        Files.writeString(hosts, sb.toString());
    }

    /**
     * The first element inside Body is the method. Its element children are the parameters, keyed
     * by local name; xsi:nil="true" maps to null, and anything else maps to its text. Any
     * exception becomes a SOAP Fault with status 500, which HttpTransportSE reads like an answer.
     * If parsing fails early, the log shows "?" as the method.
     */
    static void atender(HttpExchange ex) {
        String metodo = "?";
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element cuerpo = (Element) f.newDocumentBuilder().parse(ex.getRequestBody())
                    .getDocumentElement().getElementsByTagNameNS(ENV, "Body").item(0);
            // An empty Body, or a missing one (item(0) is null), throws here and is answered as a
            // Fault.
            Element peticion = hijos(cuerpo).get(0);
            metodo = peticion.getLocalName();
            Map<String, String> p = new HashMap<>();
            for (Element e : hijos(peticion)) {
                p.put(e.getLocalName(), "true".equals(e.getAttributeNS(XSI, "nil")) ? null : e.getTextContent());
            }
            Object respuesta;
            synchronized (tablas) {
                respuesta = responder(metodo, p);
            }
            System.out.println(metodo + " " + p + " -> " + (respuesta instanceof List ? ((List<?>) respuesta).size() + " filas" : respuesta));
            // The reply element is the method name plus "Response" in ns1, with a single "return"
            // child.
            enviar(ex, 200, "<ns1:" + metodo + "Response>" + valor("return", respuesta) + "</ns1:" + metodo + "Response>");
        } catch (Exception e) {
            System.out.println(metodo + " -> Fault " + e);
            enviar(ex, 500, "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>"
                    + escapar(String.valueOf(e.getMessage())) + "</faultstring></SOAP-ENV:Fault>");
        }
    }

    /**
     * loginAppV2 returns Strings: "-2" for an unknown user or wrong password, "-3" when the user
     * is not active, "-4" without permission. On success it returns
     * "del,nombre,agrup2,lecturasApp" joined by commas. Most other methods return Integers or row
     * lists, which valor types differently.
     */
    static Object responder(String metodo, Map<String, String> p) {
        switch (metodo) {
            case "getServidoresApp":
                return columnas(tablas.get("servidores"), "ip", "dominio");
            case "loginAppV2": {
                Map<String, String> u = usuario(p.get("user"), p.get("bd"));
                if (u == null || !u.get("password").equals(p.get("password"))) return "-2";
                if (!u.get("activo").equals("1")) return "-3";
                if (!u.get("permiso").equals("1")) return "-4";
                return u.get("del") + "," + u.get("nombre") + "," + u.get("agrup2") + "," + u.get("lecturasApp");
            }
            case "getOperariosAppV2":
                // List methods filter by the "delegacion" parameter. crearOperarioAppV2,
                // comprobarTarjetaApp and asignarTarjetaApp filter by "del" instead.
                return columnas(filas("operarios", p.get("bd"), p.get("delegacion")),
                        "id", "nombre", "dni", "departamento", "puesto", "agrup", "agrup2", "fechaInc", "fechaNac");
            case "getClientesApp":
                return columnas(filas("clientes", p.get("bd"), p.get("delegacion")), "id", "nombre");
            case "getLectoresApp":
                return columnas(filas("lectores", p.get("bd"), p.get("delegacion")), "id", "nombre", "cliente");
            case "getDepartamentosApp":
                return columnas(filas("departamentos", p.get("bd"), p.get("delegacion")), "id", "nombre");
            case "getPuestosApp":
                return columnas(filas("puestos", p.get("bd"), p.get("delegacion")), "id", "departamento", "nombre");
            case "crearOperarioAppV2":
                return crearOperario(p);
            case "comprobarTarjetaApp": {
                // This returns the id of the operator holding the tag, or 0. buscar matches
                // case-insensitively, so "0a1b" finds a stored "0A1B".
                Map<String, String> t = buscar(filas("tarjetas", p.get("bd"), p.get("del")), "tag", p.get("tagID"));
                return t == null ? 0 : Integer.parseInt(t.get("operario"));
            }
            case "asignarTarjetaApp":
                return asignarTarjeta(p);
            case "gestionarHuellasAppV2": {
                // The result is -2 for an unknown user, -3 when the reader or operator is not in
                // that serial and delegation, and 0 otherwise.
                if (usuario(p.get("user"), p.get("bd")) == null) return -2;
                if (buscar(filas("lectores", p.get("bd"), p.get("delegacion")), "id", p.get("lector")) == null
                        || buscar(filas("operarios", p.get("bd"), p.get("delegacion")), "id", p.get("operario")) == null) {
                    return -3;
                }
                // The readers are devices: the request is only recorded, in the log that atender writes.
                return 0;
            }
            case "getLecturasAppV2":
                return lecturas(p);
            default:
                throw new IllegalArgumentException("Método desconocido: " + metodo);
        }
    }

    /**
     * The duplicate-DNI check runs first and gives -2 even when the user or name is also invalid.
     * Those cases give -3. The new id is the largest id across every serial and delegation plus
     * one: ids 3 and 7 give 8, and an empty table gives 1. A non-numeric id throws and becomes a
     * Fault.
     */
    static Object crearOperario(Map<String, String> p) {
        List<Map<String, String>> operarios = filas("operarios", p.get("bd"), p.get("del"));
        if (buscar(operarios, "dni", p.get("dni")) != null) return -2;
        if (usuario(p.get("user"), p.get("bd")) == null || vacio(p.get("nom")) || vacio(p.get("dni"))) return -3;
        int id = 0;
        for (Map<String, String> o : tablas.get("operarios")) id = Math.max(id, Integer.parseInt(o.get("id")));
        id++;
        Map<String, String> o = new LinkedHashMap<>();
        o.put("serie", p.get("bd"));
        o.put("del", p.get("del"));
        o.put("id", String.valueOf(id));
        o.put("nombre", p.get("nom"));
        o.put("dni", p.get("dni"));
        o.put("departamento", p.get("dep"));
        o.put("puesto", p.get("puest"));
        // departamento and puesto may be stored as null. When the row is listed, valor sends each
        // null as "".
        o.put("agrup", texto(p.get("agrup")));
        o.put("agrup2", texto(p.get("agrup2")));
        o.put("fechaInc", texto(p.get("fh_inc")));
        o.put("fechaNac", texto(p.get("fh_nac")));
        tablas.get("operarios").add(o);
        return id;
    }

    /**
     * The checks run in order: unknown user gives -2, an operator not in that serial and
     * delegation gives -3, an empty tag gives -1. Otherwise an existing tag, matched
     * case-insensitively, is moved to the operator with its stored case kept. A new tag is stored
     * as sent. The result is 0.
     */
    static Object asignarTarjeta(Map<String, String> p) {
        if (usuario(p.get("user"), p.get("bd")) == null) return -2;
        if (buscar(filas("operarios", p.get("bd"), p.get("del")), "id", p.get("operID")) == null) return -3;
        if (vacio(p.get("tagID"))) return -1;
        Map<String, String> t = buscar(filas("tarjetas", p.get("bd"), p.get("del")), "tag", p.get("tagID"));
        if (t == null) {
            t = new LinkedHashMap<>();
            t.put("serie", p.get("bd"));
            t.put("del", p.get("del"));
            t.put("tag", p.get("tagID"));
            tablas.get("tarjetas").add(t);
        }
        t.put("operario", p.get("operID"));
        return 0;
    }

    static Object lecturas(Map<String, String> p) {
        String bd = p.get("bd"), del = p.get("delegacion"), fichador = p.get("fichador");
        List<Map<String, String>> lecturas = new ArrayList<>(filas("lecturas", bd, del));
        // Fechas are compared as text. That equals time order only for fixed-width dates such as
        // yyyy-MM-dd HH:mm:ss, which are newest first here.
        lecturas.sort(Comparator.comparing((Map<String, String> l) -> l.get("fecha")).reversed());
        List<Map<String, String>> lectores = filas("lectores", bd, del), clientes = filas("clientes", bd, del),
                operarios = filas("operarios", bd, del), resultado = new ArrayList<>();
        for (Map<String, String> l : lecturas) {
            // A fichador of "0" keeps every reader. Otherwise only exact, case-sensitive matches
            // of the reader id are kept, and a null fichador keeps none.
            if (!"0".equals(fichador) && !l.get("lector").equals(fichador)) continue;
            Map<String, String> lector = buscar(lectores, "id", l.get("lector"));
            // A reading whose reader is not in that serial and delegation leaves lector null, and
            // the request ends as a Fault.
            Map<String, String> cliente = buscar(clientes, "id", lector.get("cliente"));
            Map<String, String> operario = buscar(operarios, "id", l.get("operario"));
            Map<String, String> fila = new LinkedHashMap<>();
            // The id is the reading's 1-based position in the whole table in file order, not its
            // place in this sorted list.
            fila.put("id", String.valueOf(tablas.get("lecturas").indexOf(l) + 1));
            fila.put("lector", lector.get("nombre"));
            fila.put("cliente", cliente == null ? "" : cliente.get("nombre"));
            fila.put("operario", operario == null ? "" : operario.get("nombre"));
            fila.put("fecha", l.get("fecha"));
            resultado.add(fila);
        }
        return resultado;
    }

    /**
     * The match on user and serie is exact and case-sensitive. The "bd" parameter carries the
     * serial, and a null user matches nothing.
     */
    static Map<String, String> usuario(String user, String bd) {
        for (Map<String, String> u : tablas.get("usuarios")) {
            if (u.get("user").equals(user) && u.get("serie").equals(bd)) return u;
        }
        return null;
    }

    /** The rows of a table for that serial and delegation. */
    static List<Map<String, String>> filas(String tabla, String bd, String del) {
        // The list is new, but it holds the table's own row maps. A put on a returned row, as in
        // asignarTarjeta, changes tablas. An unknown table name throws.
        List<Map<String, String>> r = new ArrayList<>();
        for (Map<String, String> f : tablas.get(tabla)) {
            if (f.get("serie").equals(bd) && f.get("del").equals(del)) r.add(f);
        }
        return r;
    }

    /**
     * The first match wins. A null valor is compared as the text "null".
     */
    static Map<String, String> buscar(List<Map<String, String>> filas, String columna, String valor) {
        for (Map<String, String> f : filas) {
            if (f.get(columna).equalsIgnoreCase(String.valueOf(valor))) return f;
        }
        return null;
    }

    /**
     * The order of the names given becomes the order of child elements in each item. A column the
     * row lacks maps to null.
     */
    static List<Map<String, String>> columnas(List<Map<String, String>> filas, String... nombres) {
        List<Map<String, String>> r = new ArrayList<>();
        for (Map<String, String> f : filas) {
            Map<String, String> s = new LinkedHashMap<>();
            for (String n : nombres) s.put(n, f.get(n));
            r.add(s);
        }
        return r;
    }

    @SuppressWarnings("unchecked")
    static String valor(String nombre, Object v) {
        // A list of two rows becomes an array of type ns1:item[2]. Each row becomes an item with
        // one xsd:string child per column, so ids in lists travel as strings.
        if (v instanceof Integer) return "<" + nombre + " xsi:type=\"xsd:int\">" + v + "</" + nombre + ">";
        if (v instanceof List) {
            List<Map<String, String>> filas = (List<Map<String, String>>) v;
            StringBuilder sb = new StringBuilder("<" + nombre + " xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"ns1:item[" + filas.size() + "]\">");
            for (Map<String, String> f : filas) {
                sb.append("<item>");
                for (Map.Entry<String, String> e : f.entrySet()) sb.append(valor(e.getKey(), texto(e.getValue())));
                sb.append("</item>");
            }
            return sb.append("</").append(nombre).append('>').toString();
        }
        return "<" + nombre + " xsi:type=\"xsd:string\">" + escapar(v.toString()) + "</" + nombre + ">";
    }

    static void enviar(HttpExchange ex, int estado, String cuerpo) {
        // The envelope declares every prefix that the bodies from atender and valor use.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV
                + "\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
                + " xmlns:xsi=\"" + XSI + "\" xmlns:ns1=\"urn:vigilantasignaciones\"><SOAP-ENV:Body>" + cuerpo
                + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        try (OutputStream out = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // The length is that of the UTF-8 bytes, not of the string, so non-ASCII text still
            // gets an exact Content-Length. The headers are set just before this call, since they
            // cannot change after it. A failure to send is only logged.
            ex.sendResponseHeaders(estado, bytes.length);
            out.write(bytes);
        } catch (Exception e) {
            System.out.println("No se pudo responder: " + e);
        }
    }

    /**
     * Only element children are kept, so whitespace and comments between the request's elements
     * are skipped.
     */
    static List<Element> hijos(Element e) {
        List<Element> r = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) r.add((Element) n);
        }
        return r;
    }

    static boolean vacio(String s) {
        return s == null || s.isEmpty();
    }

    static String texto(String s) {
        return s == null ? "" : s;
    }

    static String escapar(String s) {
        // The ampersand is replaced first, so the entities produced by the later replacements are
        // not escaped twice.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
