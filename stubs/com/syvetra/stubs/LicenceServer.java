// Stand-in for the licence servers that LicenseManager names (activation: rol.vendor.example, status: updates.vendor.example)
// and for the definition update server that UpdaterImpl.BASE_URL names (avdl.updates.example), which asks for the licence key; it always refuses.
package com.syvetra.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One small HTTP server on three addresses, found through the host names in stubs/hosts
 * (run the JVM with -Djdk.net.hosts.file=stubs/hosts):
 * <ul>
 * <li>rol.vendor.example:80, the two-step activation. Step 1,
 * POST /rol09/rol_act_begin_noen.aspx?ID=id with an ActivationSentData body, is read and accepted
 * (200); step 2, GET /rol09/rol_act_end_noen.aspx?ID=id, answers an indented ActivationReceivedData
 * whose InvalidActivationData/ErrorCode tells why the code sent in step 1 is refused. This stand-in
 * holds no licences, so every code is refused; it never sends an activation.</li>
 * <li>updates.vendor.example:80, the status check GET /upglite/check09/checkNE.phtml: always 401.</li>
 * <li>avdl.updates.example:80, the definition updates under /android/def5-an/: every request is
 * challenged (401) and the licence key sent in answer is refused; it serves no definitions.</li>
 * </ul>
 */
public class LicenceServer {
    public static final String ACTIVATION_HOST = "rol.vendor.example";
    public static final String STATUS_HOST = "updates.vendor.example";
    public static final String UPDATE_HOST = "avdl.updates.example";
    public static final int PORT = 80;

    /** Refusal codes sent in ErrorCode: the request held no activation code. */
    public static final int ERROR_NO_CODE = 1;
    /** Refusal codes sent in ErrorCode: the activation code is not a known licence. */
    public static final int ERROR_UNKNOWN_CODE = 2;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static HttpServer activationServer;
    private static HttpServer statusServer;
    private static HttpServer updateServer;

    /** Activation code read in step 1, by request ID, for step 2 to refuse. */
    private static final Map<String, String> pending = new ConcurrentHashMap<String, String>();
    /** Activation codes refused in step 2, in order. */
    private static final List<String> refused = new CopyOnWriteArrayList<String>();
    /** Licence keys refused on the status and update hosts, in order. */
    private static final List<String> refusedKeys = new CopyOnWriteArrayList<String>();

    public static synchronized void start() throws IOException {
        if (activationServer != null) {
            return;
        }
        activationServer = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName(ACTIVATION_HOST), PORT), 0);
        activationServer.createContext("/rol09/", new ActivationHandler());
        statusServer = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName(STATUS_HOST), PORT), 0);
        statusServer.createContext("/upglite/check09/checkNE.phtml", new ChallengeHandler());
        updateServer = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName(UPDATE_HOST), PORT), 0);
        updateServer.createContext("/android/def5-an/", new ChallengeHandler());
        activationServer.start();
        statusServer.start();
        updateServer.start();
    }

    public static synchronized void stop() {
        if (activationServer != null) {
            activationServer.stop(0);
            statusServer.stop(0);
            updateServer.stop(0);
            activationServer = null;
            statusServer = null;
            updateServer = null;
            pending.clear();
            refused.clear();
            refusedKeys.clear();
        }
    }

    /** The activation codes this server has refused since it started. */
    public static List<String> refusedCodes() {
        return new ArrayList<String>(refused);
    }

    /** The licence keys this server has refused since it started. */
    public static List<String> refusedKeys() {
        return new ArrayList<String>(refusedKeys);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Licence server stand-in (always refuses): http://" + ACTIVATION_HOST + ":" + PORT
                + "/rol09/, http://" + STATUS_HOST + ":" + PORT + "/upglite/check09/checkNE.phtml and http://"
                + UPDATE_HOST + ":" + PORT + "/android/def5-an/");
    }

    private static class ActivationHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                String id = queryParameter(exchange.getRequestURI().getRawQuery(), "ID");
                String method = exchange.getRequestMethod();
                if (path.equals("/rol09/rol_act_begin_noen.aspx") && method.equals("POST")) {
                    String code = readRequest(exchange);
                    if (id == null || code == null) {
                        send(exchange, 400, null);
                    } else {
                        pending.put(id, code);
                        send(exchange, 200, null);
                    }
                } else if (path.equals("/rol09/rol_act_end_noen.aspx") && method.equals("GET")) {
                    String code = (id == null) ? null : pending.remove(id);
                    if (code == null) {
                        send(exchange, 404, null);
                    } else {
                        int errorCode = code.length() == 0 ? ERROR_NO_CODE : ERROR_UNKNOWN_CODE;
                        refused.add(code);
                        send(exchange, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                                + "<ActivationReceivedData>\n"
                                + "  <InvalidActivationData>\n"
                                + "    <ErrorCode>" + errorCode + "</ErrorCode>\n"
                                + "  </InvalidActivationData>\n"
                                + "</ActivationReceivedData>\n");
                    }
                } else {
                    send(exchange, 404, null);
                }
            } finally {
                exchange.close();
            }
        }

        /**
         * Reads the ActivationSentData body and returns its activation code ("" if none), or null
         * if the body is not an activation request.
         */
        private String readRequest(HttpExchange exchange) {
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(exchange.getRequestBody());
                if (!doc.getDocumentElement().getTagName().equals("ActivationSentData")) {
                    return null;
                }
                NodeList codes = doc.getElementsByTagName("ActivationCode");
                return (codes.getLength() > 0) ? codes.item(0).getTextContent().trim() : "";
            } catch (Exception e) {
                return null;
            }
        }
    }

    private static class ChallengeHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                // The client sends its credentials (key as the user name) only after a Basic
                // challenge; they are refused too.
                String credentials = exchange.getRequestHeaders().getFirst("Authorization");
                if (credentials != null && credentials.startsWith("Basic ")) {
                    String pair = new String(Base64.getDecoder().decode(credentials.substring(6).trim()), UTF_8);
                    refusedKeys.add(pair.split(":", 2)[0]);
                }
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"upglite\"");
                send(exchange, 401, null);
            } finally {
                exchange.close();
            }
        }
    }

    private static String queryParameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String xml) throws IOException {
        exchange.getRequestBody().close();
        if (xml == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] body = xml.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
