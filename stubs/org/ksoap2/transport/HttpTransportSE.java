// Stand-in for ksoap2's HttpTransportSE (see README): POSTs a SOAP 1.1 envelope with HttpURLConnection.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
    private static final int TIMEOUT_MS = 20000;
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Sends envelope.bodyOut and leaves the response in envelope.bodyIn. Throws SoapFault for a
     * SOAP Fault, IOException for a failed connection, an HTTP error without a Fault, or a reply
     * that is not a SOAP envelope.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        // The stub casts to SoapSerializationEnvelope, so any other SoapEnvelope fails with a
        // ClassCastException, whereas ksoap2's HttpTransportSE accepts a plain SoapEnvelope.
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        byte[] request = env.toXml().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int status;
        byte[] reply;
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // The stub always wraps the action in double quotes, so a null action is sent as an
            // empty quoted string; ksoap2 sends a non-null action exactly as given and substitutes
            // the empty quoted string only for null.
            connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            reply = readAll(in);
        } finally {
            connection.disconnect();
        }
        boolean httpError = status >= 400;
        env.bodyIn = null;
        boolean isSoap = false;
        if (reply.length > 0) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                try {
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (Exception ignored) {
                    // not every parser knows this feature
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                builder.setErrorHandler(new DefaultHandler()); // throws on fatal errors, prints nothing
                Document doc = builder.parse(new ByteArrayInputStream(reply));
                isSoap = env.readResponse(doc.getDocumentElement());
            } catch (Exception e) {
                if (!httpError) throw new IOException("unreadable SOAP response: " + e.getMessage(), e);
            }
        }
        if (env.bodyIn instanceof SoapFault) throw (SoapFault) env.bodyIn;
        if (httpError) {
            env.bodyIn = null;
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        if (!isSoap) throw new IOException("response is not a SOAP envelope");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) return new byte[0];
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
