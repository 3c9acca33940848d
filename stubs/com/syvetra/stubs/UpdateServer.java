// Stand-in for the definition update server that UpdaterImpl.BASE_URL names (avdl.updates.example, /android/def5-an/).
package com.syvetra.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves definition updates from a folder of versions, reached as http://avdl.updates.example:80
 * through stubs/hosts (run the JVM with -Djdk.net.hosts.file=stubs/hosts). Each sub-folder of the
 * folder is one version: antivir-an.def and aivsecon-an.def in the stand-in engine's format
 * ("id=&lt;id&gt;", then "&lt;name&gt;;&lt;type&gt;;&lt;hex signature&gt;" lines); a version is known by the
 * id of its antivir-an.def, and the highest id is the current one. Everything is read from the
 * folder at each request (engine.md 4.2):
 * <ul>
 * <li>GET /android/def5-an/antivir-an-hit.ini: "defId=&lt;current id&gt;".</li>
 * <li>GET /android/def5-an/antivir-an-z-&lt;current id&gt;.ini: the full zip's name
 * (def.Current.name) and the chain of increments between the versions held, in id order
 * (def.&lt;id&gt;.name, def.&lt;id&gt;.nextId, "Current" for the last step).</li>
 * <li>GET /android/def5-an/antivir-an-full-&lt;id&gt;.zip: both files of that version.</li>
 * <li>GET /android/def5-an/antivir-an-inc-&lt;from&gt;-&lt;to&gt;.zip: both files with the id of
 * &lt;to&gt; and the detection lines of &lt;to&gt; that &lt;from&gt; does not have.</li>
 * </ul>
 * Repeated slashes in a path count as one. It asks for no licence key.
 */
public class UpdateServer {
    public static final String HOST = "avdl.updates.example";
    public static final int PORT = 80;
    public static final String PATH = "/android/def5-an/";

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String[] FILES = { "antivir-an.def", "aivsecon-an.def" };
    private static final String HIT = "antivir-an-hit.ini";
    private static final String INI_PREFIX = "antivir-an-z-";
    private static final String FULL_PREFIX = "antivir-an-full-";
    private static final String INC_PREFIX = "antivir-an-inc-";

    private static HttpServer server;
    private static volatile File versions;

    /** Starts serving the versions in the folder; if it already runs, it serves this folder from now on. */
    public static synchronized void start(File folder) throws IOException {
        versions = folder;
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 0);
        server.createContext("/", new Handler());
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Arguments: the versions folder (default stubs/updates). */
    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/updates");
        start(folder);
        System.out.println("Update server stand-in: http://" + HOST + ":" + PORT + PATH + " serving "
                + folder.getAbsolutePath());
    }

    /** One version: the lines of its two files. */
    private static final class Version {
        final String id;
        final List<List<String>> files = new ArrayList<List<String>>();

        Version(String id) {
            this.id = id;
        }
    }

    private static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
                String name = path.startsWith(PATH) ? path.substring(PATH.length()) : null;
                List<Version> held = readVersions(versions);
                Version current = held.isEmpty() ? null : held.get(held.size() - 1);
                byte[] body = null;
                if (name == null || current == null || !exchange.getRequestMethod().equals("GET")) {
                    // nothing to serve
                } else if (name.equals(HIT)) {
                    body = ("defId=" + current.id + "\n").getBytes(UTF_8);
                } else if (name.equals(INI_PREFIX + current.id + ".ini")) {
                    body = chain(held).getBytes(UTF_8);
                } else if (name.startsWith(FULL_PREFIX) && name.endsWith(".zip")) {
                    Version v = find(held, name.substring(FULL_PREFIX.length(), name.length() - 4));
                    body = v == null ? null : zip(v, null);
                } else if (name.startsWith(INC_PREFIX) && name.endsWith(".zip")) {
                    String[] ids = name.substring(INC_PREFIX.length(), name.length() - 4).split("-");
                    Version from = ids.length == 2 ? find(held, ids[0]) : null;
                    Version to = ids.length == 2 ? find(held, ids[1]) : null;
                    body = from == null || to == null ? null : zip(to, from);
                }
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
            } finally {
                exchange.close();
            }
        }
    }

    /** The ini: the current full zip, then one increment from each version to the next. */
    private static String chain(List<Version> held) {
        Version current = held.get(held.size() - 1);
        StringBuilder ini = new StringBuilder();
        ini.append("def.Current.name=").append(FULL_PREFIX).append(current.id).append(".zip\n");
        for (int i = 0; i + 1 < held.size(); i++) {
            String from = held.get(i).id;
            String to = held.get(i + 1).id;
            ini.append("def.").append(from).append(".name=").append(INC_PREFIX).append(from).append('-')
                    .append(to).append(".zip\n");
            ini.append("def.").append(from).append(".nextId=").append(i + 2 == held.size() ? "Current" : to)
                    .append('\n');
        }
        return ini.toString();
    }

    /** A zip of both files of the version; with a base, only the detection lines the base lacks. */
    private static byte[] zip(Version version, Version base) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (int f = 0; f < FILES.length; f++) {
            List<String> lines = version.files.get(f);
            StringBuilder def = new StringBuilder();
            for (String line : lines) {
                if (line.startsWith("id=") || base == null || !base.files.get(f).contains(line)) {
                    def.append(line).append('\n');
                }
            }
            zip.putNextEntry(new ZipEntry(FILES[f]));
            zip.write(def.toString().getBytes(UTF_8));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    private static Version find(List<Version> held, String id) {
        for (Version v : held) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    /** The versions in the folder, in id order; sub-folders without both files are left out. */
    private static List<Version> readVersions(File folder) throws IOException {
        List<Version> held = new ArrayList<Version>();
        File[] dirs = folder == null ? null : folder.listFiles();
        if (dirs == null) {
            return held;
        }
        for (File dir : dirs) {
            if (!new File(dir, FILES[0]).isFile() || !new File(dir, FILES[1]).isFile()) {
                continue;
            }
            Version v = null;
            for (String file : FILES) {
                List<String> lines = readLines(new File(dir, file));
                if (v == null) {
                    for (String line : lines) {
                        if (line.startsWith("id=")) {
                            v = new Version(line.substring(3).trim());
                        }
                    }
                    if (v == null) {
                        break;
                    }
                }
                v.files.add(lines);
            }
            if (v != null) {
                held.add(v);
            }
        }
        Collections.sort(held, new Comparator<Version>() {
            @Override
            public int compare(Version a, Version b) {
                try {
                    return Long.compare(Long.parseLong(a.id), Long.parseLong(b.id));
                } catch (NumberFormatException e) {
                    return a.id.compareTo(b.id);
                }
            }
        });
        return held;
    }

    /** The file's id and detection lines, trimmed, without blanks and comments. */
    private static List<String> readLines(File file) throws IOException {
        Set<String> lines = new LinkedHashSet<String>();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF_8));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
        } finally {
            in.close();
        }
        return new ArrayList<String>(lines);
    }
}
