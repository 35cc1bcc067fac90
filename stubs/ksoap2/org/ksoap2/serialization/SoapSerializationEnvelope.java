/*
 * Stand-in for ksoap2, which no registry here serves: writes a SOAP 1.1 rpc/encoded request from
 * the output SoapObject and reads the answer that HttpTransportSE hands back.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope {
    public static final int VER11 = 110;
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private SoapObject request;
    private Element body;

    /** Only SOAP 1.1 (VER11) is written. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    /** The request as the bytes of a SOAP 1.1 envelope, each property typed with xsi:type. */
    public byte[] createRequestData() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:i=\"").append(XSI)
                .append("\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"").append(ENV).append("\">")
                .append("<v:Header /><v:Body><n0:").append(request.name)
                .append(" xmlns:n0=\"").append(escape(request.namespace)).append("\">");
        for (int i = 0; i < request.names.size(); i++) {
            String name = request.names.get(i);
            Object value = request.values.get(i);
            if (value == null) {
                sb.append('<').append(name).append(" i:nil=\"true\" />");
                continue;
            }
            String type = value instanceof Integer ? "int" : value instanceof Long ? "long"
                    : value instanceof Boolean ? "boolean" : "string";
            sb.append('<').append(name).append(" i:type=\"d:").append(type).append("\">")
                    .append(escape(value.toString())).append("</").append(name).append('>');
        }
        sb.append("</n0:").append(request.name).append("></v:Body></v:Envelope>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads a response envelope and keeps its Body for getResponse. */
    public void parseResponse(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(in);
            body = (Element) doc.getDocumentElement().getElementsByTagNameNS(ENV, "Body").item(0);
            if (body == null) throw new IOException("no SOAP Body in the response");
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("unreadable SOAP response: " + e.getMessage(), e);
        }
    }

    /**
     * The single value inside the response element: Integer, Boolean, text, a Vector for an array,
     * a SoapObject for a struct, or null when there is none. A Fault is thrown as SoapFault.
     */
    public Object getResponse() throws SoapFault {
        if (body == null) return null;
        List<Element> content = children(body);
        if (content.isEmpty()) return null;
        Element response = content.get(0);
        if ("Fault".equals(response.getLocalName())) {
            throw new SoapFault(text(response, "faultcode"), text(response, "faultstring"));
        }
        List<Element> values = children(response);
        // Only the first value of the response element is returned here; ksoap2 returns a Vector
        // of all of them when the response element holds more than one.
        return values.isEmpty() ? null : read(values.get(0));
    }

    private static Object read(Element e) {
        if ("true".equals(e.getAttributeNS(XSI, "nil"))) return null;
        String type = e.getAttributeNS(XSI, "type");
        type = type.substring(type.indexOf(':') + 1);
        List<Element> children = children(e);
        if (type.equals("Array") || e.hasAttributeNS("http://schemas.xmlsoap.org/soap/encoding/", "arrayType")) {
            Vector<Object> items = new Vector<>();
            for (Element item : children) items.add(read(item));
            return items;
        }
        if (!children.isEmpty()) {
            SoapObject struct = new SoapObject(e.getNamespaceURI(), e.getLocalName());
            for (Element field : children) struct.addProperty(field.getLocalName(), read(field));
            return struct;
        }
        String value = e.getTextContent();
        switch (type) {
            case "int": case "short": case "byte": return Integer.valueOf(value.trim());
            case "long": return Long.valueOf(value.trim());
            case "boolean": return Boolean.valueOf(value.trim().equals("1") || value.trim().equalsIgnoreCase("true"));
            default: return value;
        }
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) list.add((Element) n);
        }
        return list;
    }

    private static String text(Element e, String child) {
        for (Element c : children(e)) {
            if (child.equals(c.getLocalName())) return c.getTextContent();
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
