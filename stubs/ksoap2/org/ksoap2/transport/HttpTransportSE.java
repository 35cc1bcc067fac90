/*
 * Stand-in for ksoap2, which no registry here serves: posts the envelope's request to the URL
 * over HttpURLConnection (so https works) and reads the answer back into the envelope.
 */
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class HttpTransportSE {
    private final String url;
    private final int timeout;
    public boolean debug;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Network errors, UnknownHostException among them, reach the caller as they are. */
    public void call(String soapAction, SoapSerializationEnvelope envelope, List<HeaderProperty> headers) throws IOException {
        byte[] request = envelope.createRequestData();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            if (headers != null) {
                for (HeaderProperty h : headers) connection.setRequestProperty(h.getKey(), h.getValue());
            }
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            // A SOAP Fault comes with status 500 and is read like any answer.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null || (status >= 400 && status != 500)) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            try (InputStream answer = in) {
                envelope.parseResponse(answer);
            }
        } finally {
            connection.disconnect();
        }
    }
}
