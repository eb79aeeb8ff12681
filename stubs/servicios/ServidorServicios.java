// Stand-in for the public web services that the lookups call (see the class comment): answers from datos.json.
package servicios;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

import static java.nio.charset.StandardCharsets.*;

/**
 * HTTPS on 127.0.0.1:443, run from the project root. The app's JVM gets -Djdk.net.hosts.file=stubs/servicios/hosts
 * -Djavax.net.ssl.trustStore=target/servicios.p12 -Djavax.net.ssl.trustStorePassword=servicios; call iniciar()
 * before its first HTTPS request (it creates that file). Other paths: -Dservicios.datos/.hosts/.almacen.
 */
public class ServidorServicios {

    public static final String CLAVE = "servicios";
    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final Respuesta NO = new Respuesta(404, "text/plain", "No encontrado".getBytes(UTF_8));
    private static boolean iniciado;
    private static HttpsServer servidor;
    private static JsonObject datos;

    private record Respuesta(int codigo, String tipo, byte[] cuerpo) {}

    public static synchronized void iniciar() {
        if (iniciado) return;
        try {
            datos = JsonParser.parseString(Files.readString(Path.of(
                    System.getProperty("servicios.datos", "stubs/servicios/datos.json")))).getAsJsonObject();
            SSLContext ssl = contextoSsl();
            try {
                // The stub listens only on the loopback address on port 443. The public services
                // answer on their own remote hosts, so a client reaches the stub only when the
                // hosts file maps those service names to 127.0.0.1.
                servidor = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (BindException e) {
                iniciado = true; // another instance already answers on the port
                return;
            }
            servidor.setHttpsConfigurator(new HttpsConfigurator(ssl));
            servidor.setExecutor(Executors.newCachedThreadPool());
            servidor.createContext("/", ServidorServicios::atender);
            servidor.start();
            iniciado = true;
        } catch (Exception e) {
            throw new IllegalStateException("ServidorServicios no pudo iniciar", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        iniciar();
        System.out.println(servidor != null ? "Servicios en https://127.0.0.1:443" : "Puerto 443 ya en uso");
        if (servidor != null) Thread.currentThread().join();
    }

    /** One PKCS12 file is the server's key store and the clients' trust store; made with keytool if missing. */
    private static SSLContext contextoSsl() throws Exception {
        Path almacen = Path.of(System.getProperty("servicios.almacen", "target/servicios.p12"));
        if (!Files.exists(almacen)) {
            Files.createDirectories(almacen.toAbsolutePath().getParent());
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            for (String linea : Files.readAllLines(Path.of(System.getProperty("servicios.hosts",
                    System.getProperty("jdk.net.hosts.file", "stubs/servicios/hosts"))))) {
                String[] t = linea.replaceAll("#.*", "").trim().split("\\s+");
                for (int i = 1; i < t.length; i++) san.append(",dns:").append(t[i]);
            }
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-storetype", "PKCS12",
                    "-alias", "servicios", "-dname", "CN=servicios", "-ext", san.toString(),
                    "-keystore", almacen.toString(), "-storepass", CLAVE)
                    .redirectErrorStream(true).start();
            String salida = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() != 0) throw new IOException("keytool: " + salida);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(almacen)) {
            ks.load(in, CLAVE.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, CLAVE.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void atender(HttpExchange ex) throws IOException {
        Respuesta r;
        try (ex) {
            try {
                URI u = ex.getRequestURI();
                String host = Objects.toString(ex.getRequestHeaders().getFirst("Host"), "").replaceAll(":\\d+$", "");
                r = responder(ex.getRequestMethod() + " " + host.toLowerCase(Locale.ROOT) + u.getPath(),
                        parametros(u.getRawQuery()), ex.getRequestBody().readAllBytes());
            } catch (Exception e) {
                r = new Respuesta(500, "text/plain", String.valueOf(e).getBytes(UTF_8));
            }
            ex.getResponseHeaders().set("Content-Type", r.tipo());
            ex.sendResponseHeaders(r.codigo(), r.cuerpo().length);
            ex.getResponseBody().write(r.cuerpo());
        }
    }

    /** ruta is "METHOD host/path"; q holds the query parameters (names in lower case). */
    private static Respuesta responder(String ruta, Map<String, String> q, byte[] cuerpo) throws IOException {
        if (ruta.startsWith("GET reniec.example/fotos/") && ruta.endsWith(".jpg")) {
            JsonObject p = buscar("personas", ruta.substring(25, ruta.length() - 4));
            return p == null ? NO : imagen(texto(p, "colorFoto"), 120, 150, "jpeg");
        }
        String dni = clave(q.get("dni")), placa = clave(q.get("placa"));
        JsonObject persona = buscar("personas", dni), vehiculo = buscar("placas", placa), r = new JsonObject();
        switch (ruta) {
            case "GET aplicaciones007.jne.gob.pe/srop_publico/Consulta/Afiliado/GetNombresCiudadano":
                return persona == null ? NO : new Respuesta(200, "text/html; charset=utf-8", ("<html><body>"
                        + esc(texto(persona, "nombres") + " " + texto(persona, "paterno") + " "
                        + texto(persona, "materno")) + "</body></html>").getBytes(UTF_8));
            case "GET reniec.example/consulta.php":
                if (persona == null) r.addProperty("mensaje", "DNI no encontrado");
                else copiar(persona, r).addProperty("dni", dni);
                r.remove("colorFoto");
                return json(r);
            case "GET licencias.example/licencias.php":
                JsonObject licencia = buscar("licencias", dni);
                r.addProperty("sucess", licencia == null ? "ERROR" : "OK");
                return json(licencia == null ? r : copiar(licencia, r));
            case "GET buscados.example/index5.php":
                JsonArray lista = new JsonArray();
                for (JsonElement b : datos.getAsJsonArray("buscados"))
                    if (texto(b.getAsJsonObject(), "nombre").trim().equalsIgnoreCase(q.getOrDefault("nombre", "").trim()))
                        lista.add(b);
                r.add("delito", lista);
                return json(r);
            case "GET vehiculos.example/antecedentes.php":
                String antecedente = vehiculo == null ? "" : texto(vehiculo, "antecedente");
                r.addProperty("codRpta", antecedente.isEmpty() ? "0" : "1");
                r.addProperty("descripcion", antecedente);
                r.addProperty("placa", placa);
                return json(r);
            case "GET sunarp.example/imagen.php":
                String color = vehiculo == null ? "" : texto(vehiculo, "imagen");
                return color.isEmpty() ? NO : imagen(color, 200, 100, "png");
            case "POST cipmaspe.example/Servicio.asmx":
                return consultarCip(cuerpo);
            case "POST formelec.sunarp.gob.pe/SunarpRestWebservices/SnrpRest.svc/listSedesP":
            case "POST formelec.sunarp.gob.pe/SunarpRestWebservices/SnrpRest.svc/getVehiculoP":
                // JSON body, maybe sent as text/plain ISO-8859-1 (plates are ASCII either way); no auth demanded.
                boolean sedes = ruta.endsWith("listSedesP");
                vehiculo = buscar("placas", texto(JsonParser.parseString(new String(cuerpo, ISO_8859_1))
                        .getAsJsonObject(), "NuPlac"));
                JsonElement filas = vehiculo == null ? null : vehiculo.get(sedes ? "sedes" : "vehiculos");
                r.add(sedes ? "listSedesPResult" : "getVehiculoPResult", filas == null ? new JsonArray() : filas);
                return json(r);
            default:
                return NO;
        }
    }

    /** SOAP 1.1 ConsultarCip: one Fila per officer with the CIP in "cipag", or a soap:Client fault (HTTP 500). */
    private static Respuesta consultarCip(byte[] cuerpo) {
        String cip = null;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Node body = f.newDocumentBuilder().parse(new ByteArrayInputStream(cuerpo))
                    .getElementsByTagNameNS(SOAP, "Body").item(0);
            cip = hijo(hijo(body, null), "cipag").getTextContent().trim();
        } catch (Exception e) {
            // malformed request: cip stays null
        }
        JsonElement filas = cip == null ? null : datos.getAsJsonObject("policias").get(cip);
        if (filas == null) return sobre(500, "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                + (cip == null ? "Solicitud SOAP no valida" : "CIP no encontrado") + "</faultstring></soap:Fault>");
        StringBuilder sb = new StringBuilder("<ConsultarCipResponse xmlns=\"http://tempuri.org/\"><ConsultarCipResult>");
        for (JsonElement fila : filas.getAsJsonArray()) {
            sb.append("<Fila>");
            for (String c : new String[] {"cip", "dni", "nombres", "apellidos", "situacion", "grado", "unidad"})
                sb.append('<').append(c).append('>').append(esc(c.equals("cip") ? cip : texto(fila.getAsJsonObject(), c)))
                        .append("</").append(c).append('>');
            sb.append("</Fila>");
        }
        return sobre(200, sb + "</ConsultarCipResult></ConsultarCipResponse>");
    }

    private static Element hijo(Node padre, String nombre) {
        for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (nombre == null || nombre.equals(n.getLocalName()))) return (Element) n;
        throw new NoSuchElementException(nombre);
    }

    private static Respuesta sobre(int codigo, String cuerpo) {
        return new Respuesta(codigo, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body>" + cuerpo + "</soap:Body></soap:Envelope>")
                .getBytes(UTF_8));
    }

    /** A solid-colour image, colour given as RGB hex; formato is "jpeg" or "png". */
    private static Respuesta imagen(String hex, int ancho, int alto, String formato) throws IOException {
        BufferedImage img = new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_RGB);
        int[] pixeles = new int[ancho * alto];
        Arrays.fill(pixeles, Integer.parseInt("0" + hex, 16));
        img.setRGB(0, 0, ancho, alto, pixeles, 0, ancho);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, formato, out);
        return new Respuesta(200, "image/" + formato, out.toByteArray());
    }

    private static Map<String, String> parametros(String crudo) {
        Map<String, String> m = new HashMap<>();
        for (String par : crudo == null ? new String[0] : crudo.split("&")) {
            int i = par.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(par.substring(0, i), UTF_8).toLowerCase(Locale.ROOT),
                    URLDecoder.decode(par.substring(i + 1), UTF_8));
        }
        return m;
    }

    private static String clave(String s) {
        return s == null ? "" : s.trim().toUpperCase(Locale.ROOT);
    }

    private static JsonObject buscar(String mapa, String clave) {
        JsonElement e = datos.getAsJsonObject(mapa).get(clave(clave));
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String texto(JsonObject o, String campo) {
        JsonElement e = o.get(campo);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject copiar(JsonObject de, JsonObject a) {
        de.entrySet().forEach(e -> a.add(e.getKey(), e.getValue().deepCopy()));
        return a;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Respuesta json(JsonObject r) {
        return new Respuesta(200, "application/json; charset=utf-8", r.toString().getBytes(UTF_8));
    }
}
