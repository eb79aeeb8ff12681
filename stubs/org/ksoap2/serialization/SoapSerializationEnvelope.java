// Stand-in for ksoap2's SoapSerializationEnvelope (see README): writes the request XML and reads the response DOM.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** true: properties are written in the method's namespace (.NET style); false: unqualified. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The response element's first property (the "...Result" element), or null if it has none. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) throw (SoapFault) bodyIn;
        if (!(bodyIn instanceof SoapObject)) return null;
        SoapObject response = (SoapObject) bodyIn;
        return response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }

    /** The SOAP 1.1 request document for bodyOut, a SoapObject. Used by HttpTransportSE. */
    public String toXml() {
        SoapObject method = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI)
                .append("\" xmlns:xsd=\"").append(XSD).append("\"><soap:Body>");
        String ns = method.getNamespace() == null ? "" : escape(method.getNamespace());
        if (dotNet) {
            sb.append('<').append(method.getName()).append(" xmlns=\"").append(ns).append("\">");
            writeProperties(sb, method);
            sb.append("</").append(method.getName()).append('>');
        } else {
            sb.append("<n0:").append(method.getName()).append(" xmlns:n0=\"").append(ns).append("\">");
            writeProperties(sb, method);
            sb.append("</n0:").append(method.getName()).append('>');
        }
        return sb.append("</soap:Body></soap:Envelope>").toString();
    }

    private static void writeProperties(StringBuilder sb, SoapObject object) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.propertyNames.get(i);
            Object value = object.getProperty(i);
            if (value == null) {
                sb.append('<').append(name).append(" xsi:nil=\"true\"/>");
                continue;
            }
            sb.append('<').append(name).append('>');
            if (value instanceof SoapObject) writeProperties(sb, (SoapObject) value);
            else sb.append(escape(String.valueOf(value)));
            sb.append("</").append(name).append('>');
        }
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Reads a parsed response Envelope into bodyIn: a SoapFault if the Body holds a Fault, else the
     * Body's first element as a SoapObject. Returns false if there is no Body element. Used by HttpTransportSE.
     */
    public boolean readResponse(Element envelope) {
        Element body = firstChild(envelope, "Body");
        if (body == null) return false;
        Element first = firstChild(body, null);
        if (first == null) {
            bodyIn = null;
        } else if ("Fault".equals(localName(first)) && ENV.equals(first.getNamespaceURI())) {
            bodyIn = new SoapFault(text(firstChild(first, "faultcode")), text(firstChild(first, "faultstring")));
        } else {
            bodyIn = toSoapObject(first);
        }
        return true;
    }

    /** Element children become properties in order: those with element children nest, leaves are their text. */
    private static SoapObject toSoapObject(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), localName(element));
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) continue;
            Element child = (Element) n;
            object.addProperty(localName(child), firstChild(child, null) != null ? toSoapObject(child) : text(child));
        }
        return object;
    }

    /** First element child with this local name (any name if null). */
    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(localName((Element) n)))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String localName(Element e) {
        return e.getLocalName() != null ? e.getLocalName() : e.getTagName();
    }

    private static String text(Element e) {
        return e == null ? null : e.getTextContent();
    }
}
