/*
 * Stand-in for the SAP Mobile Platform server that the apps talk to (their own server can't be
 * had here): application registration under /odata/applications/{v1|v2}/{appId}/ (Connections,
 * $metadata), the resource bundle at /bundles/{appId}, the OData service that the server proxies
 * at /{appId}/ (see ODataService), the gateway ping, and log, trace and usage uploads. A
 * registration under the identity provider's security configuration (X-SUP-SC) is signed in there
 * (see standin.idp.IdentityProvider), and that sign-in stands for the connection's later requests.
 * Started with a port: java standin.server.StandinServer <port>, or start(port)/stop() in-process.
 * It listens on 127.0.0.1 only; every answer is computed from the request and from the data
 * seeded from seed.json beside this class.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class StandinServer {

    static final String REGISTRATION_NAMESPACE = "applications";
    private static final Pattern REGISTRATION = Pattern.compile("^/odata/applications/(v1|v2)/([^/]+)(?:/(.*))?$");
    private static final Pattern CONNECTION = Pattern.compile("^Connections\\('([^']*)'\\)$");
    /** The images of the resource bundle, with the size each is drawn in. */
    private static final String[][] IMAGES = {
            {"App_Logo.png", "256", "256"}, {"App_BG_iPhone.png", "320", "568"},
            {"App_BG_iPad_Protrait.png", "768", "1024"}, {"App_BG_iPad_Landscape.png", "1024", "768"}};

    private final DataStore store;
    private final ODataService odata;
    private final DataStore.Type connectionType = connectionType();
    /** connection id -> properties; "_user" and "_app" hold who registered it where */
    private final Map<String, Map<String, String>> connections = new LinkedHashMap<>();
    /**
     * One token is made per server run and handed out whenever a request asks with X-CSRF-Token:
     * fetch. No later request is ever checked against it, whereas the real gateway refuses
     * modifying requests that lack a valid token.
     */
    private final String csrfToken = UUID.randomUUID().toString();
    private HttpServer server;
    private ExecutorService executor;

    public StandinServer() throws IOException {
        store = DataStore.loadSeed();
        odata = new ODataService(store);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: java standin.server.StandinServer <port>");
            System.exit(2);
        }
        StandinServer s = new StandinServer();
        s.start(Integer.parseInt(args[0]));
        System.out.println("stand-in server listening on http://127.0.0.1:" + s.port() + "/");
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port, see port()). */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // ------------------------------------------------------------------ routing

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            String query = ex.getRequestURI().getRawQuery();
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            byte[] body = readAll(ex.getRequestBody());
            if ("fetch".equalsIgnoreCase(ex.getRequestHeaders().getFirst("X-CSRF-Token"))) {
                ex.getResponseHeaders().set("X-CSRF-Token", csrfToken);
            }
            Matcher m = REGISTRATION.matcher(path);
            String[] segments = path.substring(1).split("/", 2);
            if (m.matches()) {
                registration(ex, method, m.group(2), m.group(3) == null ? "" : m.group(3), query, body);
            } else if (segments[0].equals("bundles") && segments.length == 2) {
                bundle(ex, segments[1]);
            } else if (path.equals("/sap/bc/ping")) {
                send(ex, 200, "text/plain;charset=utf-8", "Server reached.");
            } else if (segments[0].equals("clientlogs") || segments[0].equals("btx") || segments[0].equals("clientusage")) {
                upload(ex, method, body);
            } else if (store.apps.containsKey(ODataService.pathDecode(segments[0]))) {
                service(ex, method, ODataService.pathDecode(segments[0]), segments.length > 1 ? segments[1] : "", query, body);
            } else {
                send(ex, ODataService.error(404, "NotFound", "nothing is served at " + path));
            }
        } catch (RuntimeException e) {
            send(ex, ODataService.error(500, "InternalError", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, ODataService.Reply r) throws IOException {
        for (Map.Entry<String, String> h : r.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        send(ex, r.status, r.contentType, r.body);
    }

    private static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        send(ex, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        boolean empty = body.length == 0 || status == 204 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String base(HttpExchange ex, String appId) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        return "http://" + host + "/" + appId + "/";
    }

    private static Map<String, String> headers(HttpExchange ex) {
        Map<String, String> h = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            h.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
        }
        return h;
    }

    // ------------------------------------------------------------------ who is asking

    /** Basic credentials as {user, password}, or null when none are sent. */
    private static String[] basic(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return new String[]{"", ""};
        }
        int colon = decoded.indexOf(':');
        return colon < 0 ? new String[]{decoded, ""} : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    /** The connection id sent as X-SMP-APPCID / X-SUP-APPCID header or cookie, or null. */
    private static String connectionId(HttpExchange ex) {
        for (String name : new String[]{"X-SMP-APPCID", "X-SUP-APPCID"}) {
            String v = ex.getRequestHeaders().getFirst(name);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String line : cookies) {
                for (String c : line.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && (kv[0].equalsIgnoreCase("X-SMP-APPCID") || kv[0].equalsIgnoreCase("X-SUP-APPCID"))) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    /** Thrown with the reply to send when the caller is not let in. */
    private static final class Refused extends Exception {
        final ODataService.Reply reply;

        Refused(ODataService.Reply reply) {
            this.reply = reply;
        }
    }

    private static Refused unauthorized(String message) {
        ODataService.Reply r = ODataService.error(401, "Unauthorized", message);
        r.headers.put("WWW-Authenticate", "Basic realm=\"standin\"");
        return new Refused(r);
    }

    /**
     * The user of a request: a connection signed in at the identity provider names its user;
     * otherwise sent Basic credentials must match a user, and without them a registered connection
     * id names the user (null for an anonymous registration). anonymousOk lets a request without
     * either through (user null).
     */
    private synchronized DataStore.User caller(HttpExchange ex, boolean anonymousOk) throws Refused {
        Map<String, String> conn = connections.get(connectionId(ex));
        if (conn != null && conn.get("_signedIn") != null) {
            return store.user(conn.get("_user"));
        }
        String[] credentials = basic(ex);
        if (credentials != null && !credentials[0].isEmpty()) {
            DataStore.User u = store.user(credentials[0], credentials[1]);
            if (u == null) {
                throw unauthorized("wrong user name or password");
            }
            return u;
        }
        if (conn != null) {
            return store.user(conn.get("_user"));
        }
        if (anonymousOk) {
            return null;
        }
        throw unauthorized("authentication required");
    }

    /** The user that the identity provider asserts for the account named in the Basic credentials. */
    private DataStore.User signedIn(HttpExchange ex) throws Refused {
        String[] credentials = basic(ex);
        DataStore.User u = store.user(store.identityProvider.signIn(credentials == null ? null : credentials[0]));
        if (u == null) {
            throw unauthorized("not signed in at the identity provider");
        }
        return u;
    }

    // ------------------------------------------------------------------ registration

    private static DataStore.Type connectionType() {
        DataStore.Type t = new DataStore.Type();
        t.name = "Connection";
        t.set = "Connections";
        t.key.add("ApplicationConnectionId");
        String[][] props = {
                {"ApplicationConnectionId", "String"}, {"ETag", "String"}, {"ApplicationVersion", "String"},
                {"CustomizationBundleId", "String"}, {"ProxyApplicationEndpoint", "String"}, {"ProxyPushEndpoint", "String"},
                {"DeviceModel", "String"}, {"DeviceType", "String"}, {"DeviceSubType", "String"},
                {"DevicePhoneNumber", "String"}, {"DeviceIMSI", "String"},
                {"AndroidGcmPushEnabled", "Boolean"}, {"AndroidGcmRegistrationId", "String"}, {"AndroidGcmSenderId", "String"},
                {"CustomCustom1", "String"}, {"CustomCustom2", "String"}, {"CustomCustom3", "String"}, {"CustomCustom4", "String"},
                {"LogEntryExpiry", "Int32"}, {"E2ETraceLevel", "String"}, {"ConnectionLogLevel", "String"}, {"UploadLogs", "Boolean"},
                {"CollectClientUsageReports", "Boolean"}, {"EnableAppSpecificClientUsageKeys", "Boolean"},
                {"MaxConnectionWaitTimeForClientUsage", "Int32"},
                {"PasswordPolicyEnabled", "Boolean"}, {"PasswordPolicyDefaultPasswordAllowed", "Boolean"},
                {"PasswordPolicyExpiresInNDays", "Int32"}, {"PasswordPolicyLockTimeout", "Int32"},
                {"PasswordPolicyMinLength", "Int32"}, {"PasswordPolicyMinUniqueChars", "Int32"},
                {"PasswordPolicyDigitRequired", "Boolean"}, {"PasswordPolicySpecialRequired", "Boolean"},
                {"PasswordPolicyUpperRequired", "Boolean"}, {"PasswordPolicyLowerRequired", "Boolean"},
                {"PasswordPolicyRetryLimit", "Int32"}};
        for (String[] p : props) {
            t.props.put(p[0], "Edm." + p[1]);
        }
        return t;
    }

    /** Properties a client may not change. */
    private static boolean readOnly(String property) {
        return property.equals("ApplicationConnectionId") || property.equals("ProxyApplicationEndpoint")
                || property.startsWith("PasswordPolicy") || property.equals("ETag");
    }

    private void registration(HttpExchange ex, String method, String appId, String rest, String query, byte[] body)
            throws IOException {
        DataStore.App app = store.apps.get(ODataService.pathDecode(appId));
        if (app == null) {
            send(ex, ODataService.error(404, "NotFound", "no application " + appId));
            return;
        }
        String override = ex.getRequestHeaders().getFirst("X-HTTP-Method");
        if (method.equals("POST") && override != null) {
            method = override.toUpperCase(Locale.ROOT);
        }
        String resource = ODataService.pathDecode(rest).replaceAll("/+$", "");
        String appBase = "http://" + hostOf(ex) + "/odata/applications/v2/" + app.appId + "/";
        try {
            if (resource.equals("$metadata") && method.equals("GET")) {
                caller(ex, app.anonymous || connectionId(ex) != null && connections.containsKey(connectionId(ex)));
                send(ex, 200, ODataService.XML, ODataService.metadata(REGISTRATION_NAMESPACE, "ApplicationsEntities",
                        java.util.Collections.singletonList(connectionType)));
                return;
            }
            if (resource.equals("Connections") && method.equals("POST")) {
                boolean sso = store.identityProvider.serves(ex.getRequestHeaders().getFirst("X-SUP-SC"));
                DataStore.User user = sso ? signedIn(ex) : caller(ex, app.anonymous);
                LinkedHashMap<String, String> given = ODataService.parseEntity(connectionType, new String(body, StandardCharsets.UTF_8));
                Map<String, String> conn = new LinkedHashMap<>();
                String id = UUID.randomUUID().toString();
                for (Map.Entry<String, String> p : connectionType.props.entrySet()) {
                    conn.put(p.getKey(), DataStore.initial(p.getValue()));
                }
                for (Map.Entry<String, JsonElement> p : app.policy.entrySet()) {
                    conn.put(p.getKey(), p.getValue().isJsonNull() ? null : p.getValue().getAsString());
                }
                for (Map.Entry<String, String> p : given.entrySet()) {
                    if (!readOnly(p.getKey())) {
                        conn.put(p.getKey(), p.getValue());
                    }
                }
                conn.put("ApplicationConnectionId", id);
                conn.put("ProxyApplicationEndpoint", base(ex, app.appId).replaceAll("/$", ""));
                conn.put("_user", user == null ? null : user.name);
                conn.put("_app", app.appId);
                conn.put("_signedIn", sso ? "true" : null);
                synchronized (this) {
                    // Registrations live only in this in-memory map, so every connection is lost
                    // when the process stops. The real server keeps them.
                    connections.put(id, conn);
                }
                ex.getResponseHeaders().add("Set-Cookie", "X-SMP-APPCID=" + id + "; Path=/");
                ex.getResponseHeaders().set("X-SMP-APPCID", id);
                ex.getResponseHeaders().set("Location", appBase + "Connections('" + id + "')");
                send(ex, 201, ODataService.ATOM, connectionEntry(conn, appBase));
                return;
            }
            Matcher c = CONNECTION.matcher(resource);
            if (!c.matches()) {
                send(ex, ODataService.error(404, "NotFound", "nothing is served at " + resource));
                return;
            }
            String id = c.group(1);
            DataStore.User user = caller(ex, true);
            Map<String, String> conn;
            synchronized (this) {
                conn = connections.get(id);
            }
            if (conn == null || !app.appId.equals(conn.get("_app"))) {
                send(ex, ODataService.error(404, "NotFound", "no connection " + id));
                return;
            }
            boolean owner = id.equals(connectionId(ex)) || user != null && user.name.equals(conn.get("_user"));
            if (!owner) {
                throw unauthorized("connection " + id + " belongs to someone else");
            }
            switch (method) {
                case "GET":
                    send(ex, 200, ODataService.ATOM, connectionEntry(conn, appBase));
                    return;
                case "PUT":
                case "MERGE":
                case "PATCH":
                    for (Map.Entry<String, String> p : ODataService.parseEntity(connectionType,
                            new String(body, StandardCharsets.UTF_8)).entrySet()) {
                        if (!readOnly(p.getKey())) {
                            conn.put(p.getKey(), p.getValue());
                        }
                    }
                    send(ex, 200, ODataService.ATOM, connectionEntry(conn, appBase));
                    return;
                case "DELETE":
                    synchronized (this) {
                        connections.remove(id);
                    }
                    send(ex, 200, null, new byte[0]);
                    return;
                default:
                    send(ex, ODataService.error(405, "MethodNotAllowed", method + " on a connection"));
            }
        } catch (Refused r) {
            send(ex, r.reply);
        } catch (IllegalArgumentException e) {
            send(ex, ODataService.error(400, "BadRequest", e.getMessage()));
        }
    }

    private String connectionEntry(Map<String, String> conn, String appBase) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        ODataService.entry(b, REGISTRATION_NAMESPACE, connectionType, conn, appBase, true);
        return b.toString();
    }

    private static String hostOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort();
    }

    // ------------------------------------------------------------------ bundle, service, uploads

    private void bundle(HttpExchange ex, String rest) throws IOException {
        String[] parts = rest.split("/", 2);
        DataStore.App app = store.apps.get(ODataService.pathDecode(parts[0]));
        if (app == null || app.bundle == null) {
            send(ex, ODataService.error(404, "NotFound", "no resource bundle for " + parts[0]));
            return;
        }
        try {
            caller(ex, false);
        } catch (Refused r) {
            send(ex, r.reply);
            return;
        }
        Map<String, byte[]> files = bundleFiles(ex, app);
        if (parts.length == 2) {
            byte[] file = files.get(ODataService.pathDecode(parts[1]));
            if (file == null) {
                send(ex, ODataService.error(404, "NotFound", "no file " + parts[1] + " in the bundle"));
            } else {
                send(ex, 200, parts[1].endsWith(".json") ? "application/json;charset=utf-8" : "image/png", file);
            }
            return;
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                out.putNextEntry(new ZipEntry(f.getKey()));
                out.write(f.getValue());
                out.closeEntry();
            }
        }
        send(ex, 200, "application/zip", zip.toByteArray());
    }

    /** settings.json pointing at this server, and the images drawn in the bundle's colour. */
    private Map<String, byte[]> bundleFiles(HttpExchange ex, DataStore.App app) throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        JsonObject settings = app.bundle.deepCopy();
        String host = hostOf(ex);
        settings.addProperty("Server", host.contains(":") ? host.substring(0, host.lastIndexOf(':')) : host);
        settings.addProperty("Port", Integer.toString(ex.getLocalAddress().getPort()));
        settings.addProperty("https", "false");
        files.put("settings.json", settings.toString().getBytes(StandardCharsets.UTF_8));
        Color colour = settings.has("hcolor") ? Color.decode(settings.get("hcolor").getAsString()) : Color.GRAY;
        for (String[] image : IMAGES) {
            // Each bundle image is a solid fill of one colour at a fixed size. The real server
            // instead serves whatever image files were uploaded with the application's bundle.
            BufferedImage img = new BufferedImage(Integer.parseInt(image[1]), Integer.parseInt(image[2]), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(colour);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            files.put(image[0], png.toByteArray());
        }
        return files;
    }

    private void service(HttpExchange ex, String method, String appId, String resource, String query, byte[] body)
            throws IOException {
        DataStore.User user;
        try {
            user = caller(ex, false);
        } catch (Refused r) {
            send(ex, r.reply);
            return;
        }
        if (user == null) {
            send(ex, unauthorized("the connection has no user").reply);
            return;
        }
        String target = ODataService.pathDecode(resource).isEmpty() && query == null ? "" : resource + (query == null ? "" : "?" + query);
        if (target.isEmpty()) {
            StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><service xmlns=\"http://www.w3.org/2007/app\""
                    + " xmlns:atom=\"" + ODataService.ATOM_NS + "\" xml:base=\"" + ODataService.esc(base(ex, appId)) + "\"><workspace><atom:title>Data</atom:title>");
            for (DataStore.Type t : store.types.values()) {
                b.append("<collection href=\"").append(ODataService.esc(t.set)).append("\"><atom:title>")
                        .append(ODataService.esc(t.set)).append("</atom:title></collection>");
            }
            send(ex, 200, "application/atomsvc+xml;charset=utf-8", b.append("</workspace></service>").toString());
            return;
        }
        send(ex, odata.handle(method, target, headers(ex), new String(body, StandardCharsets.UTF_8), base(ex, appId), user));
    }

    private void upload(HttpExchange ex, String method, byte[] body) throws IOException {
        if (!method.equals("POST")) {
            send(ex, ODataService.error(405, "MethodNotAllowed", "uploads take POST"));
            return;
        }
        try {
            caller(ex, false);
        } catch (Refused r) {
            send(ex, r.reply);
            return;
        }
        if (body.length == 0) {
            send(ex, ODataService.error(400, "BadRequest", "empty upload"));
            return;
        }
        // The upload is only counted, then discarded, so nothing can be read back later. The real
        // server keeps uploaded logs, traces and usage reports.
        send(ex, 201, "text/plain;charset=utf-8", "received " + body.length + " bytes");
    }
}
