/*
 * Stand-in for the back end behind the SAP Mobile Platform server (SAP Gateway service
 * /INVMTE/MOBILE_TRAVEL_EXPENSE_SRV and the framework's configuration tables): the entity
 * types, the rows kept in memory (seeded from seed.json beside this class), the users and the
 * registered applications, and the $filter evaluation of the OData service.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.idp.IdentityProvider;

final class DataStore {

    static final class Type {
        String name;
        String set;
        List<String> key = new ArrayList<>();
        /** property name -> Edm type, in declaration order */
        LinkedHashMap<String, String> props = new LinkedHashMap<>();
        /** navigation property name (the target set's name) -> navigation */
        LinkedHashMap<String, Nav> nav = new LinkedHashMap<>();
        /** property -> property whose value it repeats */
        LinkedHashMap<String, String> mirror = new LinkedHashMap<>();
        /** key property -> number rule, applied to a create that leaves it blank */
        LinkedHashMap<String, NumberRule> numbers = new LinkedHashMap<>();
        /** property of the create response -> property whose value it carries */
        LinkedHashMap<String, String> createResult = new LinkedHashMap<>();
        List<Link> links = new ArrayList<>();
        String owner;
        String searchField;
        /** set whose rows this read-only set shows */
        String viewOf;
    }

    static final class Nav {
        String name;
        String to;
        /** target property -> source property */
        LinkedHashMap<String, String> on = new LinkedHashMap<>();
    }

    /** Where a create with blank fields takes them from, within its change set. */
    static final class Link {
        String to;
        boolean next;
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
    }

    static final class NumberRule {
        int width;
        List<String> scope = new ArrayList<>();
    }

    static final class User {
        String name;
        String password;
        String pernr;
    }

    static final class App {
        String appId;
        boolean anonymous;
        JsonObject bundle;
        JsonObject policy;
    }

    final String namespace;
    final String container;
    final int pageSize;
    final LinkedHashMap<String, Type> types = new LinkedHashMap<>();
    final LinkedHashMap<String, Type> typesBySet = new LinkedHashMap<>();
    final LinkedHashMap<String, List<Map<String, String>>> rows = new LinkedHashMap<>();
    final List<User> users = new ArrayList<>();
    final LinkedHashMap<String, App> apps = new LinkedHashMap<>();
    final IdentityProvider identityProvider;

    private DataStore(JsonObject seed) {
        namespace = seed.get("namespace").getAsString();
        container = seed.get("container").getAsString();
        pageSize = seed.get("pageSize").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.name = o.get("name").getAsString();
            u.password = o.get("password").getAsString();
            u.pernr = o.has("pernr") ? o.get("pernr").getAsString() : null;
            users.add(u);
        }
        identityProvider = new IdentityProvider(seed.getAsJsonObject("identityProvider"));
        for (JsonElement e : seed.getAsJsonArray("apps")) {
            JsonObject o = e.getAsJsonObject();
            App a = new App();
            a.appId = o.get("appId").getAsString();
            a.anonymous = o.has("anonymous") && o.get("anonymous").getAsBoolean();
            a.bundle = o.has("bundle") ? o.getAsJsonObject("bundle") : null;
            a.policy = o.getAsJsonObject("passwordPolicy");
            apps.put(a.appId, a);
        }
        for (Map.Entry<String, JsonElement> te : seed.getAsJsonObject("types").entrySet()) {
            JsonObject o = te.getValue().getAsJsonObject();
            Type t = new Type();
            t.name = te.getKey();
            t.set = o.get("set").getAsString();
            for (JsonElement k : o.getAsJsonArray("key")) {
                t.key.add(k.getAsString());
            }
            for (Map.Entry<String, JsonElement> p : o.getAsJsonObject("props").entrySet()) {
                t.props.put(p.getKey(), "Edm." + p.getValue().getAsString());
            }
            if (o.has("nav")) {
                for (Map.Entry<String, JsonElement> n : o.getAsJsonObject("nav").entrySet()) {
                    Nav nav = new Nav();
                    nav.name = n.getKey();
                    nav.to = n.getValue().getAsJsonObject().get("to").getAsString();
                    nav.on = strings(n.getValue().getAsJsonObject().getAsJsonObject("on"));
                    t.nav.put(nav.name, nav);
                }
            }
            if (o.has("mirror")) {
                t.mirror = strings(o.getAsJsonObject("mirror"));
            }
            if (o.has("createResult")) {
                t.createResult = strings(o.getAsJsonObject("createResult"));
            }
            if (o.has("numbers")) {
                for (Map.Entry<String, JsonElement> n : o.getAsJsonObject("numbers").entrySet()) {
                    JsonObject no = n.getValue().getAsJsonObject();
                    NumberRule r = new NumberRule();
                    r.width = no.get("width").getAsInt();
                    if (no.has("scope")) {
                        for (JsonElement s : no.getAsJsonArray("scope")) {
                            r.scope.add(s.getAsString());
                        }
                    }
                    t.numbers.put(n.getKey(), r);
                }
            }
            if (o.has("links")) {
                for (JsonElement l : o.getAsJsonArray("links")) {
                    JsonObject lo = l.getAsJsonObject();
                    Link link = new Link();
                    link.to = lo.get("to").getAsString();
                    link.next = "next".equals(lo.get("from").getAsString());
                    link.map = strings(lo.getAsJsonObject("map"));
                    t.links.add(link);
                }
            }
            t.owner = o.has("owner") ? o.get("owner").getAsString() : null;
            t.searchField = o.has("searchField") ? o.get("searchField").getAsString() : null;
            t.viewOf = o.has("viewOf") ? o.get("viewOf").getAsString() : null;
            types.put(t.name, t);
            typesBySet.put(t.set, t);
            rows.put(t.set, new ArrayList<>());
        }
        JsonObject data = seed.getAsJsonObject("data");
        for (Map.Entry<String, JsonElement> d : data.entrySet()) {
            Type t = typesBySet.get(d.getKey());
            if (t == null || t.viewOf != null) {
                throw new IllegalStateException("seed data for an undeclared entity set: " + d.getKey());
            }
            for (JsonElement r : d.getValue().getAsJsonArray()) {
                LinkedHashMap<String, String> row = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> v : r.getAsJsonObject().entrySet()) {
                    if (!t.props.containsKey(v.getKey())) {
                        throw new IllegalStateException(d.getKey() + " has no property " + v.getKey());
                    }
                    row.put(v.getKey(), v.getValue().isJsonNull() ? null
                            : v.getValue().isJsonPrimitive() ? v.getValue().getAsString() : v.getValue().toString());
                }
                rows.get(t.set).add(row);
            }
        }
    }

    private static LinkedHashMap<String, String> strings(JsonObject o) {
        LinkedHashMap<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            m.put(e.getKey(), e.getValue().getAsString());
        }
        return m;
    }

    static DataStore loadSeed() throws IOException {
        try (InputStream in = DataStore.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("seed.json not found beside " + DataStore.class.getName());
            }
            return new DataStore(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    /** The rows a set shows: its own, or those of the set it is a view of. */
    List<Map<String, String>> rowsOf(Type t) {
        return rows.get(t.viewOf != null ? t.viewOf : t.set);
    }

    User user(String name) {
        for (User u : users) {
            if (u.name.equals(name)) {
                return u;
            }
        }
        return null;
    }

    User user(String name, String password) {
        for (User u : users) {
            if (u.name.equals(name) && u.password.equals(password)) {
                return u;
            }
        }
        return null;
    }

    /** A deep copy of the rows, taken before a change set so that a failure can undo it. */
    LinkedHashMap<String, List<Map<String, String>>> snapshot() {
        LinkedHashMap<String, List<Map<String, String>>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<Map<String, String>>> e : rows.entrySet()) {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> r : e.getValue()) {
                list.add(new LinkedHashMap<>(r));
            }
            copy.put(e.getKey(), list);
        }
        return copy;
    }

    void restore(LinkedHashMap<String, List<Map<String, String>>> copy) {
        rows.clear();
        rows.putAll(copy);
    }

    // ------------------------------------------------------------------ values

    /** Checks and normalizes a value for its Edm type; throws IllegalArgumentException. */
    static String normalize(String edmType, String value) {
        if (value == null) {
            return null;
        }
        switch (edmType) {
            case "Edm.Decimal":
                return value.trim().isEmpty() ? "0" : new BigDecimal(value.trim()).toPlainString();
            case "Edm.Int32":
            case "Edm.Int16":
            case "Edm.Int64":
                // Edm.Int16, Edm.Int32 and Edm.Int64 values are all parsed as a long here. A value
                // outside the 16- or 32-bit range of Edm.Int16 or Edm.Int32 therefore passes this
                // stub, although those OData types cannot hold it.
                return value.trim().isEmpty() ? "0" : Long.toString(Long.parseLong(value.trim()));
            case "Edm.Boolean":
                if (!value.equals("true") && !value.equals("false")) {
                    throw new IllegalArgumentException("not a boolean: " + value);
                }
                return value;
            case "Edm.DateTime":
                return value.trim().isEmpty() ? null : dateTime(value.trim());
            default:
                return value;
        }
    }

    private static final java.time.format.DateTimeFormatter ISO =
            java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** "2017-03-01", "2017-03-01T10:00", "...:00.000Z", "...+01:00", "/Date(ms)/" -> "yyyy-MM-ddTHH:mm:ss". */
    static String dateTime(String v) {
        if (v.startsWith("/Date(")) {
            long ms = Long.parseLong(v.substring(6, v.indexOf(')')).replaceAll("[+-]\\d{4}$", ""));
            return java.time.LocalDateTime.ofEpochSecond(Math.floorDiv(ms, 1000), 0, java.time.ZoneOffset.UTC).format(ISO);
        }
        String d = v;
        if (d.endsWith("Z")) {
            d = d.substring(0, d.length() - 1);
        } else if (d.length() > 19 && (d.charAt(d.length() - 6) == '+' || d.charAt(d.length() - 6) == '-')) {
            d = d.substring(0, d.length() - 6);
        }
        if (d.length() == 10) {
            d += "T00:00:00";
        }
        return java.time.LocalDateTime.parse(d).format(ISO);
    }

    /** The value a property shows when a row holds none: the back end's initial value. */
    static String initial(String edmType) {
        switch (edmType) {
            case "Edm.Decimal":
            case "Edm.Int32":
            case "Edm.Int16":
            case "Edm.Int64":
                return "0";
            case "Edm.Boolean":
                return "false";
            case "Edm.DateTime":
                return null;
            default:
                return "";
        }
    }

    /** Key and filter equality: digit strings compare as numbers (leading zeros ignored). */
    static boolean same(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.matches("\\d+") && b.matches("\\d+")) {
            return new java.math.BigInteger(a).equals(new java.math.BigInteger(b));
        }
        return a.equals(b);
    }

    static int compare(String edmType, String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (edmType.equals("Edm.Decimal") || edmType.startsWith("Edm.Int")
                || (a.matches("\\d+") && b.matches("\\d+"))) {
            return new BigDecimal(a).compareTo(new BigDecimal(b));
        }
        return a.compareTo(b);
    }

    // ------------------------------------------------------------------ $filter

    interface Filter {
        boolean test(Map<String, String> row);
    }

    /**
     * Parses "A eq 'x' and (B ne 'y' or C gt 5)" against a type. Comparison operators eq, ne, gt,
     * ge, lt, le; literals 'text' (with '' for a quote), datetime'...', numbers (with an M, L, d
     * or f suffix), true, false, null. A search literal (a JSON array of {"Field","Value"}) on
     * the type's search field matches rows field by field. Throws IllegalArgumentException.
     */
    static Filter parseFilter(String text, Type type) {
        // OData 2.0 $filter also has functions such as substringof and startswith, arithmetic
        // operators such as add and mod, and literals such as guid'...'. This parser has none of
        // them. A function name is read as an unknown property, an arithmetic operator as an
        // unknown comparison, and guid as a number, so each such filter ends in a 400 reply.
        FilterParser p = new FilterParser(text, type);
        Filter f = p.or();
        if (p.pos < p.tokens.size()) {
            throw new IllegalArgumentException("unexpected '" + p.tokens.get(p.pos) + "' in $filter");
        }
        return f;
    }

    private static final class FilterParser {
        final List<String> tokens = new ArrayList<>();
        final Type type;
        int pos;

        FilterParser(String s, Type type) {
            this.type = type;
            int i = 0;
            while (i < s.length()) {
                char c = s.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '(' || c == ')') {
                    tokens.add(String.valueOf(c));
                    i++;
                } else if (c == '\'') {
                    i = quoted(s, i, "");
                } else {
                    int j = i;
                    while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && s.charAt(j) != '('
                            && s.charAt(j) != ')' && s.charAt(j) != '\'') {
                        j++;
                    }
                    String word = s.substring(i, j);
                    if (j < s.length() && s.charAt(j) == '\'' && (word.equals("datetime") || word.equals("datetimeoffset"))) {
                        i = quoted(s, j, "");
                    } else {
                        tokens.add(word);
                        i = j;
                    }
                }
            }
        }

        /** Adds a string token (marked by a leading quote) and returns the index after it. */
        private int quoted(String s, int start, String prefix) {
            StringBuilder b = new StringBuilder("'");
            int i = start + 1;
            while (true) {
                if (i >= s.length()) {
                    throw new IllegalArgumentException("unterminated string in $filter");
                }
                char c = s.charAt(i);
                if (c == '\'') {
                    if (i + 1 < s.length() && s.charAt(i + 1) == '\'') {
                        b.append('\'');
                        i += 2;
                        continue;
                    }
                    tokens.add(prefix + b);
                    return i + 1;
                }
                b.append(c);
                i++;
            }
        }

        private String peek() {
            return pos < tokens.size() ? tokens.get(pos) : null;
        }

        private String take() {
            if (pos >= tokens.size()) {
                throw new IllegalArgumentException("$filter ends too early");
            }
            return tokens.get(pos++);
        }

        Filter or() {
            Filter left = and();
            while ("or".equals(peek())) {
                pos++;
                final Filter l = left;
                final Filter r = and();
                left = row -> l.test(row) || r.test(row);
            }
            return left;
        }

        Filter and() {
            Filter left = primary();
            while ("and".equals(peek())) {
                pos++;
                final Filter l = left;
                final Filter r = primary();
                left = row -> l.test(row) && r.test(row);
            }
            return left;
        }

        Filter primary() {
            String t = take();
            if (t.equals("(")) {
                Filter f = or();
                if (!")".equals(take())) {
                    throw new IllegalArgumentException("missing ')' in $filter");
                }
                return f;
            }
            if (t.equals("not")) {
                Filter f = primary();
                return row -> !f.test(row);
            }
            final String property = t;
            final String edm = type.props.get(property);
            if (edm == null) {
                throw new IllegalArgumentException("no property " + property + " in " + type.name);
            }
            final String op = take();
            final String literal = literal(take(), edm);
            if (op.equals("eq") && literal != null && property.equals(type.searchField) && literal.startsWith("[")) {
                return search(literal);
            }
            switch (op) {
                case "eq":
                    return row -> same(value(row, property, edm), literal);
                case "ne":
                    return row -> !same(value(row, property, edm), literal);
                case "gt":
                    return row -> compare(edm, value(row, property, edm), literal) > 0;
                case "ge":
                    return row -> compare(edm, value(row, property, edm), literal) >= 0;
                case "lt":
                    return row -> compare(edm, value(row, property, edm), literal) < 0;
                case "le":
                    return row -> compare(edm, value(row, property, edm), literal) <= 0;
                default:
                    throw new IllegalArgumentException("unknown operator " + op + " in $filter");
            }
        }

        private String literal(String t, String edm) {
            if (t.equals("null")) {
                return null;
            }
            if (t.startsWith("'")) {
                String v = t.substring(1);
                return edm.equals("Edm.DateTime") ? dateTime(v) : v;
            }
            if (t.equals("true") || t.equals("false")) {
                return t;
            }
            String n = t.replaceAll("[MmLlDdFf]$", "");
            return new BigDecimal(n).toPlainString();
        }

        /** [{"Field":"DATV1","Value":"20170101,20171231"},{"Field":"ZORT1","Value":"Berlin"}] */
        private Filter search(String json) {
            JsonArray criteria;
            try {
                criteria = JsonParser.parseString(json).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("bad search literal in $filter");
            }
            List<Filter> parts = new ArrayList<>();
            for (JsonElement e : criteria) {
                final String field = e.getAsJsonObject().get("Field").getAsString();
                final String wanted = e.getAsJsonObject().get("Value").getAsString();
                final String edm = type.props.get(field);
                if (edm == null) {
                    throw new IllegalArgumentException("no property " + field + " in " + type.name);
                }
                if (wanted.contains(",")) {
                    final String[] range = wanted.split(",");
                    parts.add(row -> range.length > 1 && ymd(value(row, field, edm)) != null
                            && ymd(value(row, field, edm)).compareTo(range[0].trim()) >= 0
                            && ymd(value(row, field, edm)).compareTo(range[1].trim()) <= 0);
                } else if (edm.equals("Edm.DateTime")) {
                    parts.add(row -> wanted.equals(ymd(value(row, field, edm))));
                } else {
                    parts.add(row -> wanted.equalsIgnoreCase(String.valueOf(value(row, field, edm))));
                }
            }
            return row -> {
                for (Filter f : parts) {
                    if (!f.test(row)) {
                        return false;
                    }
                }
                return true;
            };
        }
    }

    private static String ymd(String dateTime) {
        return dateTime == null ? null : dateTime.substring(0, 10).replace("-", "");
    }

    static String value(Map<String, String> row, String property, String edm) {
        return row.containsKey(property) && row.get(property) != null ? row.get(property) : initial(edm);
    }

    static Map<String, String> caseInsensitiveKeys(Type t) {
        Map<String, String> m = new HashMap<>();
        for (String k : t.key) {
            m.put(k.toUpperCase(), k);
        }
        return m;
    }
}
