/*
 * Stand-in for the SAP Gateway OData 2.0 service that the SAP Mobile Platform server proxies at
 * /{appId}/ (and for its registration service's payloads): $metadata, entity-set, keyed and
 * navigation reads, creates, updates and deletes, change sets and $batch, all in Atom XML and
 * computed from the rows in DataStore.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

final class ODataService {

    static final String ATOM_NS = "http://www.w3.org/2005/Atom";
    static final String D_NS = "http://schemas.microsoft.com/ado/2007/08/dataservices";
    static final String M_NS = D_NS + "/metadata";
    static final String ATOM = "application/atom+xml;charset=utf-8";
    static final String XML = "application/xml;charset=utf-8";

    /** One HTTP answer: a top-level response or one part of a $batch response. */
    static final class Reply {
        int status;
        String contentType;
        String body = "";
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body == null ? "" : body;
        }
    }

    /** An addressed resource: set, optional key values, optional navigation or $count. */
    private static final class Target {
        DataStore.Type type;
        Map<String, String> key;
        DataStore.Nav nav;
        boolean count;
        String path;
        Map<String, String> query = new LinkedHashMap<>();
    }

    /** One operation of a change set. */
    private static final class Op {
        String method;
        Target target;
        LinkedHashMap<String, String> row;
        String contentId;
        Reply reply;
    }

    private final DataStore store;

    ODataService(DataStore store) {
        this.store = store;
    }

    // ------------------------------------------------------------------ entry point

    /**
     * Answers one request. resource is the path below the service root with its query, as sent;
     * base is the service root URL ending in "/".
     */
    synchronized Reply handle(String method, String resource, Map<String, String> headers, String body,
                              String base, DataStore.User user) {
        try {
            String override = headers.get("x-http-method");
            if ("POST".equals(method) && override != null) {
                method = override.toUpperCase(Locale.ROOT);
            }
            String pathOnly = resource.contains("?") ? resource.substring(0, resource.indexOf('?')) : resource;
            if (pathOnly.equals("$metadata")) {
                return "GET".equals(method) ? new Reply(200, XML, metadata(store.namespace, store.container, store.types.values()))
                        : error(405, "MethodNotAllowed", "$metadata is read only");
            }
            if (pathOnly.equals("$batch")) {
                return "POST".equals(method) ? batch(headers.get("content-type"), body, base, user)
                        : error(405, "MethodNotAllowed", "$batch takes POST");
            }
            Target target = parse(resource);
            switch (method) {
                case "GET":
                    return read(target, base, user);
                case "POST":
                case "PUT":
                case "MERGE":
                case "PATCH":
                case "DELETE":
                    Op op = op(method, target, headers.get("content-type"), body);
                    List<Op> ops = new ArrayList<>();
                    ops.add(op);
                    Reply failed = changeSet(ops, base, user);
                    return failed != null ? failed : op.reply;
                default:
                    return error(405, "MethodNotAllowed", "method " + method + " is not supported");
            }
        } catch (NotFound e) {
            return error(404, "ResourceNotFound", e.getMessage());
        } catch (IllegalArgumentException e) {
            return error(400, "BadRequest", e.getMessage());
        }
    }

    static final class NotFound extends RuntimeException {
        NotFound(String message) {
            super(message);
        }
    }

    static Reply error(int status, String code, String message) {
        return new Reply(status, XML, "<?xml version=\"1.0\" encoding=\"utf-8\"?><error xmlns=\"" + M_NS + "\"><code>"
                + esc(code) + "</code><message xml:lang=\"en\">" + esc(message) + "</message></error>");
    }

    // ------------------------------------------------------------------ addressing

    private Target parse(String resource) {
        Target t = new Target();
        String path = resource;
        if (resource.contains("?")) {
            path = resource.substring(0, resource.indexOf('?'));
            for (String pair : resource.substring(resource.indexOf('?') + 1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                t.query.put(queryDecode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : queryDecode(pair.substring(eq + 1)));
            }
        }
        path = pathDecode(path);
        t.path = path;
        List<String> segments = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        StringBuilder seg = new StringBuilder();
        for (char c : path.toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            }
            if (c == '/' && depth == 0 && !quoted) {
                segments.add(seg.toString());
                seg.setLength(0);
            } else {
                seg.append(c);
            }
        }
        segments.add(seg.toString());
        if (segments.size() > 2) {
            throw new IllegalArgumentException("unsupported resource path " + path);
        }
        String first = segments.get(0);
        int paren = first.indexOf('(');
        String setName = paren < 0 ? first : first.substring(0, paren);
        t.type = store.typesBySet.get(setName);
        if (t.type == null) {
            throw new NotFound("Resource not found for the segment '" + setName + "'");
        }
        if (paren >= 0) {
            if (!first.endsWith(")")) {
                throw new IllegalArgumentException("bad key predicate in " + first);
            }
            t.key = keys(t.type, first.substring(paren + 1, first.length() - 1));
        }
        if (segments.size() == 2) {
            String second = segments.get(1);
            if (second.equals("$count")) {
                t.count = true;
            } else {
                t.nav = t.type.nav.get(second);
                if (t.nav == null || t.key == null) {
                    throw new NotFound("Resource not found for the segment '" + second + "'");
                }
            }
        }
        return t;
    }

    /** "'v'" for a one-part key, or "A='1',B='2'" with names matched ignoring case. */
    private static Map<String, String> keys(DataStore.Type type, String predicate) {
        List<String> parts = new ArrayList<>();
        boolean quoted = false;
        StringBuilder b = new StringBuilder();
        for (char c : predicate.toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
            }
            if (c == ',' && !quoted) {
                parts.add(b.toString());
                b.setLength(0);
            } else {
                b.append(c);
            }
        }
        parts.add(b.toString());
        Map<String, String> names = DataStore.caseInsensitiveKeys(type);
        Map<String, String> key = new LinkedHashMap<>();
        for (String part : parts) {
            int eq = part.indexOf('=');
            String name;
            String literal;
            if (eq < 0 || part.startsWith("'")) {
                if (parts.size() != 1 || type.key.size() != 1) {
                    throw new IllegalArgumentException("key predicate (" + predicate + ") needs the key names of " + type.name);
                }
                name = type.key.get(0);
                literal = part;
            } else {
                name = names.get(part.substring(0, eq).trim().toUpperCase(Locale.ROOT));
                literal = part.substring(eq + 1).trim();
                if (name == null) {
                    throw new IllegalArgumentException(part.substring(0, eq) + " is not a key of " + type.name);
                }
            }
            key.put(name, unquote(literal));
        }
        if (key.size() != type.key.size()) {
            throw new IllegalArgumentException("key predicate (" + predicate + ") does not name every key of " + type.name);
        }
        return key;
    }

    private static String unquote(String literal) {
        String l = literal.startsWith("datetime'") ? literal.substring(8) : literal;
        if (l.length() >= 2 && l.startsWith("'") && l.endsWith("'")) {
            return l.substring(1, l.length() - 1).replace("''", "'");
        }
        return l;
    }

    static String pathDecode(String s) {
        if (!s.contains("%")) {
            return s;
        }
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String queryDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s.replace('+', ' ');
        }
    }

    static String keyPath(DataStore.Type type, Map<String, String> row) {
        StringBuilder b = new StringBuilder(type.set).append('(');
        for (int i = 0; i < type.key.size(); i++) {
            String k = type.key.get(i);
            if (i > 0) {
                b.append(',');
            }
            if (type.key.size() > 1) {
                b.append(k).append('=');
            }
            String v = DataStore.value(row, k, type.props.get(k));
            b.append('\'').append(v == null ? "" : v.replace("'", "''")).append('\'');
        }
        return b.append(')').toString();
    }

    // ------------------------------------------------------------------ reads

    private boolean visible(DataStore.Type type, Map<String, String> row, DataStore.User user) {
        return type.owner == null || user == null || user.pernr == null
                || DataStore.same(DataStore.value(row, type.owner, type.props.get(type.owner)), user.pernr);
    }

    private Map<String, String> find(DataStore.Type type, Map<String, String> key, DataStore.User user) {
        for (Map<String, String> row : store.rowsOf(type)) {
            boolean match = true;
            for (Map.Entry<String, String> k : key.entrySet()) {
                match &= DataStore.same(DataStore.value(row, k.getKey(), type.props.get(k.getKey())), k.getValue());
            }
            if (match && visible(type, row, user)) {
                return row;
            }
        }
        throw new NotFound("No " + type.name + " with key " + key);
    }

    private Reply read(Target t, String base, DataStore.User user) {
        if (t.key != null && t.nav == null) {
            if (t.count) {
                throw new IllegalArgumentException("$count needs a collection");
            }
            Map<String, String> row = find(t.type, t.key, user);
            StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            entry(b, t.type, row, base, true);
            return new Reply(200, ATOM, b.toString());
        }
        DataStore.Type type = t.type;
        List<Map<String, String>> rows = new ArrayList<>();
        if (t.nav != null) {
            Map<String, String> source = find(t.type, t.key, user);
            type = store.types.get(t.nav.to);
            for (Map<String, String> row : store.rowsOf(type)) {
                boolean match = true;
                for (Map.Entry<String, String> on : t.nav.on.entrySet()) {
                    match &= DataStore.same(DataStore.value(row, on.getKey(), type.props.get(on.getKey())),
                            DataStore.value(source, on.getValue(), t.type.props.get(on.getValue())));
                }
                if (match) {
                    rows.add(row);
                }
            }
        } else {
            for (Map<String, String> row : store.rowsOf(type)) {
                if (visible(type, row, user)) {
                    rows.add(row);
                }
            }
        }
        // Of the query options, this stub reads only $filter, $orderby, $skip, $skiptoken, $top
        // and $inlinecount. An OData 2.0 service would answer $format=json with JSON and would
        // honour $select and $expand. Here every feed is Atom XML with all properties and no
        // inline entries, whatever those options ask for.
        String filter = t.query.get("$filter");
        if (filter != null && !filter.trim().isEmpty()) {
            DataStore.Filter f = DataStore.parseFilter(filter, type);
            List<Map<String, String>> kept = new ArrayList<>();
            for (Map<String, String> row : rows) {
                if (f.test(row)) {
                    kept.add(row);
                }
            }
            rows = kept;
        }
        if (t.count) {
            return new Reply(200, "text/plain;charset=utf-8", Integer.toString(rows.size()));
        }
        String orderby = t.query.get("$orderby");
        if (orderby != null && !orderby.trim().isEmpty()) {
            rows.sort(order(type, orderby));
        }
        int total = rows.size();
        int start = number(t.query.get("$skip")) + number(t.query.get("$skiptoken"));
        String top = t.query.get("$top");
        int end = top != null ? Math.min(total, start + number(top)) : Math.min(total, start + store.pageSize);
        List<Map<String, String>> page = start >= total ? new ArrayList<>() : rows.subList(start, end);

        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><feed xmlns=\"").append(ATOM_NS)
                .append("\" xmlns:m=\"").append(M_NS).append("\" xmlns:d=\"").append(D_NS).append("\" xml:base=\"")
                .append(esc(base)).append("\"><id>").append(esc(base + t.path)).append("</id><title type=\"text\">")
                .append(esc(type.set)).append("</title><updated>").append(now()).append("</updated><author><name/></author><link href=\"")
                .append(esc(t.path)).append("\" rel=\"self\" title=\"").append(esc(type.set)).append("\"/>");
        if ("allpages".equals(t.query.get("$inlinecount"))) {
            b.append("<m:count>").append(total).append("</m:count>");
        }
        for (Map<String, String> row : page) {
            entry(b, type, row, base, false);
        }
        if (top == null && end < total) {
            StringBuilder next = new StringBuilder(t.path).append('?');
            for (Map.Entry<String, String> q : t.query.entrySet()) {
                if (!q.getKey().equals("$skiptoken") && !q.getKey().equals("$skip")) {
                    next.append(enc(q.getKey())).append('=').append(enc(q.getValue())).append('&');
                }
            }
            next.append("$skiptoken=").append(end);
            b.append("<link rel=\"next\" href=\"").append(esc(next.toString())).append("\"/>");
        }
        b.append("</feed>");
        return new Reply(200, ATOM, b.toString());
    }

    private static int number(String s) {
        if (s == null || s.isEmpty()) {
            return 0;
        }
        try {
            int n = Integer.parseInt(s.trim());
            if (n < 0) {
                throw new NumberFormatException();
            }
            return n;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a count: " + s);
        }
    }

    private static Comparator<Map<String, String>> order(DataStore.Type type, String orderby) {
        Comparator<Map<String, String>> c = null;
        for (String item : orderby.split(",")) {
            String[] words = item.trim().split("\\s+");
            String prop = words[0];
            String edm = type.props.get(prop);
            if (edm == null) {
                throw new IllegalArgumentException("no property " + prop + " in " + type.name);
            }
            Comparator<Map<String, String>> one = (a, b) -> DataStore.compare(edm, DataStore.value(a, prop, edm), DataStore.value(b, prop, edm));
            if (words.length > 1 && words[1].equalsIgnoreCase("desc")) {
                one = one.reversed();
            }
            c = c == null ? one : c.thenComparing(one);
        }
        return c;
    }

    // ------------------------------------------------------------------ writes

    private Op op(String method, Target target, String contentType, String body) {
        Op op = new Op();
        op.method = method;
        op.target = target;
        if (target.nav != null || target.count || target.type.viewOf != null) {
            throw new IllegalArgumentException("cannot write to " + target.path);
        }
        if (method.equals("POST") && target.key != null) {
            throw new IllegalArgumentException("POST goes to the collection, not to " + target.path);
        }
        if (!method.equals("POST") && target.key == null) {
            throw new IllegalArgumentException(method + " needs a key: " + target.path);
        }
        op.row = method.equals("DELETE") ? new LinkedHashMap<>() : parseEntity(target.type, body);
        return op;
    }

    /** The properties of an Atom entry or a JSON object ({"d":{...}} or bare) that the type declares. */
    static LinkedHashMap<String, String> parseEntity(DataStore.Type type, String body) {
        LinkedHashMap<String, String> row = new LinkedHashMap<>();
        String text = body == null ? "" : body.trim();
        if (text.isEmpty()) {
            return row;
        }
        try {
            if (text.startsWith("{")) {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                if (o.has("d") && o.get("d").isJsonObject()) {
                    o = o.getAsJsonObject("d");
                }
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    String edm = type.props.get(e.getKey());
                    if (edm != null) {
                        row.put(e.getKey(), DataStore.normalize(edm, e.getValue().isJsonNull() ? null : e.getValue().getAsString()));
                    }
                }
                return row;
            }
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setExpandEntityReferences(false);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            NodeList found = root.getElementsByTagNameNS(M_NS, "properties");
            if (!"entry".equals(root.getLocalName()) || found.getLength() == 0) {
                throw new IllegalArgumentException("the body is not an Atom entry with m:properties");
            }
            NodeList children = found.item(0).getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node n = children.item(i);
                if (n instanceof Element) {
                    Element e = (Element) n;
                    String edm = type.props.get(e.getLocalName());
                    if (edm != null) {
                        boolean isNull = "true".equals(e.getAttributeNS(M_NS, "null"));
                        row.put(e.getLocalName(), DataStore.normalize(edm, isNull ? null : e.getTextContent()));
                    }
                }
            }
            return row;
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("unreadable entity body: " + e.getMessage());
        }
    }

    /**
     * Runs the operations as one unit: creates first get their blank fields (owner, numbers, the
     * fields they share with the header created in the same change set, and with the next item
     * they belong to), then each operation runs in order. Returns null when all succeeded (each
     * op then holds its reply), else the error reply, with nothing changed.
     */
    private Reply changeSet(List<Op> ops, String base, DataStore.User user) {
        LinkedHashMap<String, List<Map<String, String>>> before = store.snapshot();
        try {
            List<Op> creates = new ArrayList<>();
            for (Op op : ops) {
                if (op.method.equals("POST")) {
                    creates.add(op);
                    if (op.target.type.links.isEmpty()) {
                        own(op, user);
                    }
                }
            }
            for (Op op : creates) {
                for (Map.Entry<String, DataStore.NumberRule> n : op.target.type.numbers.entrySet()) {
                    if (n.getValue().scope.isEmpty() && blank(op.row.get(n.getKey()))) {
                        op.row.put(n.getKey(), nextNumber(op.target.type, n.getKey(), n.getValue(), op.row, creates));
                    }
                }
            }
            for (Op op : creates) {
                for (DataStore.Link link : op.target.type.links) {
                    if (!link.next) {
                        fill(op, link, first(creates, link.to, 0, op));
                    }
                }
            }
            for (Op op : creates) {
                own(op, user);
            }
            for (Op op : creates) {
                for (Map.Entry<String, DataStore.NumberRule> n : op.target.type.numbers.entrySet()) {
                    if (!n.getValue().scope.isEmpty() && blank(op.row.get(n.getKey()))) {
                        op.row.put(n.getKey(), nextNumber(op.target.type, n.getKey(), n.getValue(), op.row, creates));
                    }
                }
            }
            for (int i = creates.size() - 1; i >= 0; i--) {
                Op op = creates.get(i);
                for (DataStore.Link link : op.target.type.links) {
                    if (link.next) {
                        fill(op, link, first(creates, link.to, i + 1, op));
                    }
                }
            }
            for (Op op : ops) {
                op.reply = run(op, base, user);
            }
            return null;
        } catch (RuntimeException e) {
            store.restore(before);
            if (e instanceof Conflict) {
                return error(409, "Conflict", e.getMessage());
            }
            if (e instanceof NotFound) {
                return error(404, "ResourceNotFound", e.getMessage());
            }
            if (e instanceof IllegalArgumentException) {
                return error(400, "BadRequest", e.getMessage());
            }
            throw e;
        }
    }

    static final class Conflict extends RuntimeException {
        Conflict(String message) {
            super(message);
        }
    }

    /** A create that leaves its owner field blank belongs to the caller. */
    private static void own(Op op, DataStore.User user) {
        DataStore.Type t = op.target.type;
        if (t.owner != null && user != null && user.pernr != null && blank(op.row.get(t.owner))) {
            op.row.put(t.owner, user.pernr);
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Op first(List<Op> creates, String typeName, int from, Op self) {
        for (int i = from; i < creates.size(); i++) {
            if (creates.get(i) != self && creates.get(i).target.type.name.equals(typeName)) {
                return creates.get(i);
            }
        }
        return null;
    }

    private static void fill(Op op, DataStore.Link link, Op parent) {
        if (parent == null) {
            return;
        }
        for (Map.Entry<String, String> m : link.map.entrySet()) {
            if (blank(op.row.get(m.getKey())) && !blank(parent.row.get(m.getValue()))) {
                op.row.put(m.getKey(), parent.row.get(m.getValue()));
            }
        }
    }

    /** One more than the highest number in use (stored or given to another create of this unit). */
    private String nextNumber(DataStore.Type type, String field, DataStore.NumberRule rule, Map<String, String> row, List<Op> creates) {
        long max = 0;
        List<Map<String, String>> all = new ArrayList<>(store.rows.get(type.set));
        for (Op other : creates) {
            if (other.target.type == type && other.row != row) {
                all.add(other.row);
            }
        }
        for (Map<String, String> r : all) {
            boolean inScope = true;
            for (String s : rule.scope) {
                inScope &= DataStore.same(DataStore.value(r, s, type.props.get(s)), DataStore.value(row, s, type.props.get(s)));
            }
            String v = r.get(field);
            if (inScope && v != null && v.matches("\\d{1,18}")) {
                max = Math.max(max, Long.parseLong(v));
            }
        }
        String n = Long.toString(max + 1);
        while (n.length() < rule.width) {
            n = "0" + n;
        }
        return n;
    }

    private Reply run(Op op, String base, DataStore.User user) {
        DataStore.Type type = op.target.type;
        List<Map<String, String>> rows = store.rows.get(type.set);
        if (op.method.equals("POST")) {
            LinkedHashMap<String, String> row = new LinkedHashMap<>();
            for (Map.Entry<String, String> p : type.props.entrySet()) {
                row.put(p.getKey(), op.row.containsKey(p.getKey()) ? op.row.get(p.getKey()) : DataStore.initial(p.getValue()));
            }
            for (Map<String, String> existing : rows) {
                boolean same = true;
                for (String k : type.key) {
                    same &= DataStore.same(DataStore.value(existing, k, type.props.get(k)), DataStore.value(row, k, type.props.get(k)));
                }
                if (same) {
                    throw new Conflict(type.name + " " + keyPath(type, row) + " already exists");
                }
            }
            rows.add(row);
            Map<String, String> shown = new LinkedHashMap<>(row);
            for (Map.Entry<String, String> r : type.createResult.entrySet()) {
                shown.put(r.getKey(), row.get(r.getValue()));
            }
            StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            entry(b, type, shown, base, true);
            Reply reply = new Reply(201, ATOM, b.toString());
            reply.headers.put("Location", base + keyPath(type, row));
            return reply;
        }
        Map<String, String> row = find(type, op.target.key, user);
        if (op.method.equals("DELETE")) {
            rows.remove(row);
            for (DataStore.Nav nav : type.nav.values()) {
                DataStore.Type child = store.types.get(nav.to);
                store.rows.get(child.set).removeIf(c -> {
                    for (Map.Entry<String, String> on : nav.on.entrySet()) {
                        if (!DataStore.same(DataStore.value(c, on.getKey(), child.props.get(on.getKey())),
                                DataStore.value(row, on.getValue(), type.props.get(on.getValue())))) {
                            return false;
                        }
                    }
                    return true;
                });
            }
            return new Reply(204, null, "");
        }
        // PUT, MERGE and PATCH all take this path, and each changes only the properties that the
        // body names. In OData 2.0 a PUT replaces the whole entity and resets the properties it
        // leaves out to their defaults; this stub does not do that for PUT.
        for (Map.Entry<String, String> p : op.row.entrySet()) {
            if (!type.key.contains(p.getKey())) {
                row.put(p.getKey(), p.getValue());
            }
        }
        return new Reply(204, null, "");
    }

    // ------------------------------------------------------------------ $batch

    private Reply batch(String contentType, String body, String base, DataStore.User user) {
        String boundary = boundary(contentType);
        if (boundary == null) {
            return error(400, "BadRequest", "$batch needs a multipart/mixed Content-Type with a boundary");
        }
        List<List<String>> parts;
        try {
            parts = split(lines(body), boundary);
        } catch (IllegalArgumentException e) {
            return error(400, "BadRequest", e.getMessage());
        }
        String outer = "batch_" + UUID.randomUUID();
        StringBuilder out = new StringBuilder();
        try {
            List<Object> items = new ArrayList<>();
            for (List<String> part : parts) {
                items.add(part(part));
            }
            for (Object item : items) {
                out.append("--").append(outer).append("\r\n");
                if (item instanceof Request) {
                    Request r = (Request) item;
                    if (!r.method.equals("GET")) {
                        throw new IllegalArgumentException("a " + r.method + " outside a change set");
                    }
                    Reply reply = handle("GET", r.resource, r.headers, "", base, user);
                    writePart(out, reply, null);
                } else {
                    @SuppressWarnings("unchecked")
                    List<Request> requests = (List<Request>) item;
                    List<Op> ops = new ArrayList<>();
                    Reply failed = null;
                    Map<String, String> contentIds = new LinkedHashMap<>();
                    try {
                        for (Request r : requests) {
                            String resource = r.resource;
                            if (resource.startsWith("$")) {
                                int slash = resource.indexOf('/');
                                String id = resource.substring(1, slash < 0 ? resource.length() : slash);
                                if (!contentIds.containsKey(id)) {
                                    throw new IllegalArgumentException("unknown Content-ID $" + id);
                                }
                                // A $n reference becomes the entity set of the request that
                                // carried Content-ID n, not the entity that request created.
                                // "$1/Nav" therefore turns into an unkeyed navigation, which fails
                                // as not found, and a PUT or DELETE on "$1" fails for lack of a
                                // key. In OData 2.0, $n stands for the URI of the new entity.
                                resource = contentIds.get(id) + (slash < 0 ? "" : resource.substring(slash));
                            }
                            String method = r.method;
                            if ("POST".equals(method) && r.headers.containsKey("x-http-method")) {
                                method = r.headers.get("x-http-method").toUpperCase(Locale.ROOT);
                            }
                            if (method.equals("GET")) {
                                throw new IllegalArgumentException("a GET inside a change set");
                            }
                            Op op = op(method, parse(resource), r.headers.get("content-type"), r.body);
                            op.contentId = r.headers.get("content-id");
                            ops.add(op);
                            if (op.contentId != null) {
                                contentIds.put(op.contentId, op.target.type.set);
                            }
                        }
                        failed = changeSet(ops, base, user);
                    } catch (NotFound e) {
                        failed = error(404, "ResourceNotFound", e.getMessage());
                    } catch (IllegalArgumentException e) {
                        failed = error(400, "BadRequest", e.getMessage());
                    }
                    if (failed != null) {
                        writePart(out, failed, null);
                        continue;
                    }
                    String inner = "changeset_" + UUID.randomUUID();
                    out.append("Content-Type: multipart/mixed; boundary=").append(inner).append("\r\n\r\n");
                    for (Op op : ops) {
                        out.append("--").append(inner).append("\r\n");
                        writePart(out, op.reply, op.contentId);
                    }
                    out.append("--").append(inner).append("--\r\n\r\n");
                }
            }
        } catch (IllegalArgumentException e) {
            return error(400, "BadRequest", e.getMessage());
        }
        out.append("--").append(outer).append("--\r\n");
        return new Reply(202, "multipart/mixed; boundary=" + outer, out.toString());
    }

    private static final class Request {
        String method;
        String resource;
        Map<String, String> headers = new LinkedHashMap<>();
        String body;
    }

    private static void writePart(StringBuilder out, Reply reply, String contentId) {
        out.append("Content-Type: application/http\r\nContent-Transfer-Encoding: binary\r\n\r\n");
        out.append("HTTP/1.1 ").append(reply.status).append(' ').append(reason(reply.status)).append("\r\n");
        if (reply.contentType != null) {
            out.append("Content-Type: ").append(reply.contentType).append("\r\n");
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            out.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        if (contentId != null) {
            out.append("Content-ID: ").append(contentId).append("\r\n");
        }
        out.append("Content-Length: ").append(reply.body.getBytes(StandardCharsets.UTF_8).length).append("\r\n\r\n");
        out.append(reply.body).append("\r\n");
    }

    static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 201: return "Created";
            case 202: return "Accepted";
            case 204: return "No Content";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 409: return "Conflict";
            default: return "Error";
        }
    }

    /** The boundary parameter of a multipart Content-Type, quotes removed; null if none. */
    static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/mixed")) {
            return null;
        }
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring(9).trim();
                if (b.length() > 1 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b.isEmpty() ? null : b;
            }
        }
        return null;
    }

    private static List<String> lines(String body) {
        List<String> lines = new ArrayList<>();
        for (String l : (body == null ? "" : body).split("\r\n|\n", -1)) {
            lines.add(l);
        }
        return lines;
    }

    /** The parts between "--boundary" lines, up to "--boundary--". */
    private static List<List<String>> split(List<String> lines, String boundary) {
        String delimiter = "--" + boundary;
        List<List<String>> parts = new ArrayList<>();
        List<String> current = null;
        for (String line : lines) {
            String l = line.replaceAll("[ \t]+$", "");
            if (l.equals(delimiter + "--")) {
                if (current != null) {
                    parts.add(current);
                }
                return parts;
            }
            if (l.equals(delimiter)) {
                if (current != null) {
                    parts.add(current);
                }
                current = new ArrayList<>();
            } else if (current != null) {
                current.add(line);
            }
        }
        throw new IllegalArgumentException("the multipart body has no closing delimiter --" + boundary + "--");
    }

    /** A Request for an application/http part, a List of Requests for a change set. */
    private Object part(List<String> lines) {
        Map<String, String> headers = new LinkedHashMap<>();
        int i = headers(lines, 0, headers);
        String type = headers.get("content-type");
        if (type == null) {
            throw new IllegalArgumentException("a $batch part without Content-Type");
        }
        String inner = boundary(type);
        if (inner != null) {
            List<Request> requests = new ArrayList<>();
            for (List<String> p : split(lines.subList(i, lines.size()), inner)) {
                Object r = part(p);
                if (!(r instanceof Request)) {
                    throw new IllegalArgumentException("a change set inside a change set");
                }
                requests.add((Request) r);
            }
            return requests;
        }
        if (!type.toLowerCase(Locale.ROOT).startsWith("application/http")) {
            throw new IllegalArgumentException("a $batch part of type " + type);
        }
        while (i < lines.size() && lines.get(i).trim().isEmpty()) {
            i++;
        }
        if (i >= lines.size()) {
            throw new IllegalArgumentException("a $batch part without a request line");
        }
        String requestLine = lines.get(i).trim();
        int first = requestLine.indexOf(' ');
        int last = requestLine.lastIndexOf(' ');
        if (first < 0 || last <= first || !requestLine.substring(last + 1).startsWith("HTTP/")) {
            throw new IllegalArgumentException("bad request line in $batch: " + requestLine);
        }
        Request r = new Request();
        r.method = requestLine.substring(0, first).toUpperCase(Locale.ROOT);
        r.resource = relative(requestLine.substring(first + 1, last).trim());
        i = headers(lines, i + 1, r.headers);
        StringBuilder body = new StringBuilder();
        for (int j = i; j < lines.size(); j++) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(lines.get(j));
        }
        r.body = body.toString().trim();
        return r;
    }

    /** Reads "Name: value" lines (names in lower case) up to a blank line; returns the index after it. */
    private static int headers(List<String> lines, int from, Map<String, String> into) {
        int i = from;
        while (i < lines.size() && !lines.get(i).trim().isEmpty()) {
            String l = lines.get(i);
            int colon = l.indexOf(':');
            if (colon > 0) {
                into.put(l.substring(0, colon).trim().toLowerCase(Locale.ROOT), l.substring(colon + 1).trim());
            }
            i++;
        }
        return Math.min(i + 1, lines.size());
    }

    /** Drops a scheme, authority and service root from a part's target, leaving the resource path. */
    private String relative(String target) {
        String t = target;
        int scheme = t.indexOf("://");
        if (scheme >= 0) {
            int slash = t.indexOf('/', scheme + 3);
            t = slash < 0 ? "" : t.substring(slash);
        }
        t = t.replaceAll("^/+", "");
        for (String appId : store.apps.keySet()) {
            if (t.startsWith(appId + "/")) {
                return t.substring(appId.length() + 1);
            }
        }
        return t;
    }

    // ------------------------------------------------------------------ Atom and CSDL

    private void entry(StringBuilder b, DataStore.Type type, Map<String, String> row, String base, boolean top) {
        entry(b, store.namespace, type, row, base, top);
    }

    static void entry(StringBuilder b, String namespace, DataStore.Type type, Map<String, String> row, String base, boolean top) {
        String path = keyPath(type, row);
        b.append("<entry");
        if (top) {
            b.append(" xmlns=\"").append(ATOM_NS).append("\" xmlns:m=\"").append(M_NS).append("\" xmlns:d=\"").append(D_NS)
                    .append("\" xml:base=\"").append(esc(base)).append('"');
        }
        b.append("><id>").append(esc(base + path)).append("</id><title type=\"text\">").append(esc(path))
                .append("</title><updated>").append(now()).append("</updated><author><name/></author><category term=\"")
                .append(esc(namespace + "." + type.name)).append("\" scheme=\"").append(D_NS).append("/scheme\"/>")
                .append("<link href=\"").append(esc(path)).append("\" rel=\"edit\" title=\"").append(esc(type.name)).append("\"/>")
                .append("<link href=\"").append(esc(path)).append("\" rel=\"self\" title=\"").append(esc(type.name)).append("\"/>")
                .append("<content type=\"application/xml\"><m:properties>");
        properties(b, type, row);
        b.append("</m:properties></content></entry>");
    }

    static void properties(StringBuilder b, DataStore.Type type, Map<String, String> row) {
        for (Map.Entry<String, String> p : type.props.entrySet()) {
            String name = p.getKey();
            String source = type.mirror.getOrDefault(name, name);
            String v = DataStore.value(row, source, p.getValue());
            b.append("<d:").append(name);
            if (!p.getValue().equals("Edm.String")) {
                b.append(" m:type=\"").append(p.getValue()).append('"');
            }
            if (v == null) {
                b.append(" m:null=\"true\"/>");
            } else {
                b.append('>').append(esc(v)).append("</d:").append(name).append('>');
            }
        }
    }

    static String metadata(String namespace, String container, Iterable<DataStore.Type> types) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><edmx:Edmx Version=\"1.0\""
                + " xmlns:edmx=\"http://schemas.microsoft.com/ado/2007/06/edmx\" xmlns:m=\"" + M_NS + "\">"
                + "<edmx:DataServices m:DataServiceVersion=\"2.0\"><Schema Namespace=\"" + esc(namespace)
                + "\" xml:lang=\"en\" xmlns=\"http://schemas.microsoft.com/ado/2008/09/edm\">");
        StringBuilder associations = new StringBuilder();
        StringBuilder sets = new StringBuilder();
        StringBuilder associationSets = new StringBuilder();
        Map<String, DataStore.Type> byName = new LinkedHashMap<>();
        for (DataStore.Type t : types) {
            byName.put(t.name, t);
        }
        for (DataStore.Type t : types) {
            b.append("<EntityType Name=\"").append(esc(t.name)).append("\"><Key>");
            for (String k : t.key) {
                b.append("<PropertyRef Name=\"").append(esc(k)).append("\"/>");
            }
            b.append("</Key>");
            for (Map.Entry<String, String> p : t.props.entrySet()) {
                b.append("<Property Name=\"").append(esc(p.getKey())).append("\" Type=\"").append(p.getValue())
                        .append("\" Nullable=\"").append(!t.key.contains(p.getKey())).append('"');
                if (p.getValue().equals("Edm.Decimal")) {
                    b.append(" Precision=\"16\" Scale=\"3\"");
                }
                b.append("/>");
            }
            for (DataStore.Nav n : t.nav.values()) {
                String assoc = t.name + "_" + n.name;
                DataStore.Type to = byName.get(n.to);
                b.append("<NavigationProperty Name=\"").append(esc(n.name)).append("\" Relationship=\"").append(esc(namespace + "." + assoc))
                        .append("\" FromRole=\"FromRole_").append(esc(assoc)).append("\" ToRole=\"ToRole_").append(esc(assoc)).append("\"/>");
                associations.append("<Association Name=\"").append(esc(assoc)).append("\"><End Type=\"").append(esc(namespace + "." + t.name))
                        .append("\" Multiplicity=\"1\" Role=\"FromRole_").append(esc(assoc)).append("\"/><End Type=\"")
                        .append(esc(namespace + "." + to.name)).append("\" Multiplicity=\"*\" Role=\"ToRole_").append(esc(assoc))
                        .append("\"/><ReferentialConstraint><Principal Role=\"FromRole_").append(esc(assoc)).append("\">");
                for (String source : n.on.values()) {
                    associations.append("<PropertyRef Name=\"").append(esc(source)).append("\"/>");
                }
                associations.append("</Principal><Dependent Role=\"ToRole_").append(esc(assoc)).append("\">");
                for (String target : n.on.keySet()) {
                    associations.append("<PropertyRef Name=\"").append(esc(target)).append("\"/>");
                }
                associations.append("</Dependent></ReferentialConstraint></Association>");
                associationSets.append("<AssociationSet Name=\"").append(esc(assoc)).append("Set\" Association=\"")
                        .append(esc(namespace + "." + assoc)).append("\"><End EntitySet=\"").append(esc(t.set)).append("\" Role=\"FromRole_")
                        .append(esc(assoc)).append("\"/><End EntitySet=\"").append(esc(to.set)).append("\" Role=\"ToRole_")
                        .append(esc(assoc)).append("\"/></AssociationSet>");
            }
            b.append("</EntityType>");
            sets.append("<EntitySet Name=\"").append(esc(t.set)).append("\" EntityType=\"").append(esc(namespace + "." + t.name)).append("\"/>");
        }
        b.append(associations).append("<EntityContainer Name=\"").append(esc(container)).append("\" m:IsDefaultEntityContainer=\"true\">")
                .append(sets).append(associationSets).append("</EntityContainer></Schema></edmx:DataServices></edmx:Edmx>");
        return b.toString();
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    static String esc(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\r': b.append("&#13;"); break;
                case '\n': b.append("&#10;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
