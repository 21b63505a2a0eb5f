/*
 * Stand-in for the offline store engine inside libodataofflinejni (which can't be had): opening a
 * store downloads $metadata and the defining requests from the OData service over HTTP into an
 * in-memory store kept per store file; reads are answered from it; creates, updates and deletes
 * change it and are queued; a flush sends the queue to the service, a refresh downloads the
 * defining requests again. Everything it answers is computed from what it was given and what the
 * service sent.
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.EdmType;
import com.sap.smp.client.odata.offline.lodata.LODataRequestErrorListener;
import com.sap.smp.client.odata.offline.lodata.LODataStoreListener;
import com.sap.smp.client.odata.offline.lodata.ModifyRequestFailure;
import com.sap.smp.client.odata.offline.lodata.PayloadType;
import com.sap.smp.client.odata.offline.lodata.RequestType;
import com.sap.smp.client.odata.offline.lodata.ResponseType;
import com.sap.smp.client.odata.offline.lodata.StoreNotification;
import com.sap.smp.client.odata.offline.lodata.StoreState;
import com.sap.smp.client.odata.offline.lodata.ValueType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

final class Engine {

    // Error codes. The communication range -10200..-10100 is what the Java layer reads as a
    // network failure (and answers by fetching new authentication parameters once).
    static final int COMMUNICATION_FAILED = -10150;
    static final int AUTHENTICATION_FAILED = -10101;
    static final int DOWNLOAD_FAILED = -10301;
    static final int STORE_NOT_OPEN = -10302;
    static final int NOT_IN_MODEL = -10303;
    static final int NOT_SUPPORTED = -10304;
    static final int BAD_ARGUMENT = -10305;

    static final String ATOM_NS = "http://www.w3.org/2005/Atom";
    static final String D_NS = "http://schemas.microsoft.com/ado/2007/08/dataservices";
    static final String M_NS = D_NS + "/metadata";

    /** Method codes of lodata.Method. */
    static final int GET = 1;
    static final int POST = 2;
    static final int PUT = 3;
    static final int PATCH = 4;
    static final int DEL = 5;

    /** A failure that ends the operation with this code and reason in its error object. */
    static final class Failed extends Exception {
        final int code;

        Failed(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    /** What a store keeps in its file: the model, the rows and the request queue. */
    static final class Data {
        Model.Edm edm;
        String metadata;
        String serviceRoot;
        final Map<String, String> definingRequests = new LinkedHashMap<String, String>();
        /** entity id -> entity */
        final Map<String, Model.Instance> entities = new LinkedHashMap<String, Model.Instance>();
        final List<Model.Request> queue = new ArrayList<Model.Request>();
        int nextLocal = 1;
        long rowsDownloaded;
    }

    /** The native store object. */
    static final class Store {
        Model.StoreInfo info;
        Data data;
        LODataRequestErrorListener requestErrorListener;
        boolean open;
    }

    /** Store files' contents, by path. */
    private static final Map<String, Data> FILES = new HashMap<String, Data>();

    private Engine() {
    }

    static File file(Model.StoreInfo info) {
        return new File(info.storePath, info.storeName + ".udb");
    }

    // ------------------------------------------------------------------ open, close, drop

    static void open(Store store, Model.StoreInfo info, String connectToken, LODataRequestErrorListener requestErrorListener,
                     LODataStoreListener listener, Model.Error error) {
        synchronized (store) {
            listener.storeOpenStateChanged(StoreState.OPENING);
            try {
                if (info == null || info.storePath == null || info.storeName == null) {
                    throw new Failed(BAD_ARGUMENT, "the store needs a name and a path");
                }
                File file = file(info);
                Data data;
                synchronized (FILES) {
                    data = file.exists() ? FILES.get(file.getPath()) : null;
                }
                listener.storeOpenStateChanged(StoreState.INITIALIZING);
                if (data == null) {
                    data = new Data();
                    data.serviceRoot = serviceRoot(info);
                    data.definingRequests.putAll(info.definingRequests);
                    Http http = new Http(info, data.serviceRoot, connectToken);
                    listener.storeOpenStateChanged(StoreState.POPULATING);
                    Http.Reply metadata = http.send("GET", "$metadata", null);
                    if (metadata.status >= 300) {
                        throw new Failed(DOWNLOAD_FAILED, "GET $metadata: " + metadata.status + " " + errorMessage(metadata.body));
                    }
                    data.metadata = metadata.body;
                    data.edm = Csdl.parse(metadata.body);
                    listener.storeOpenStateChanged(StoreState.DOWNLOADING);
                    Map<String, Model.Instance> rows = new LinkedHashMap<String, Model.Instance>();
                    for (String path : data.definingRequests.values()) {
                        data.rowsDownloaded += download(http, data, path, rows);
                    }
                    data.entities.putAll(rows);
                    // Only the $metadata text goes to disk here. The downloaded rows and the
                    // request queue are not written, unlike the real offline store, which writes
                    // them to the file.
                    write(file, data.metadata);
                    synchronized (FILES) {
                        FILES.put(file.getPath(), data);
                    }
                } else if (!data.queue.isEmpty()) {
                    listener.storeNotification(StoreNotification.PENDING_FLUSH);
                }
                store.info = info;
                store.data = data;
                store.requestErrorListener = requestErrorListener;
                store.open = true;
                listener.storeOpenStateChanged(StoreState.OPEN);
            } catch (Failed f) {
                set(error, f);
                listener.storeOpenStateChanged(StoreState.ERR);
            }
        }
    }

    static void close(Store store) {
        synchronized (store) {
            store.open = false;
        }
    }

    static void drop(Model.StoreInfo info, Model.Error error) {
        if (info.storePath == null || info.storeName == null) {
            set(error, new Failed(BAD_ARGUMENT, "the store needs a name and a path"));
            return;
        }
        File file = file(info);
        synchronized (FILES) {
            FILES.remove(file.getPath());
        }
        if (file.exists() && !file.delete()) {
            set(error, new Failed(BAD_ARGUMENT, "cannot delete " + file));
        }
    }

    private static void write(File file, String content) throws Failed {
        try {
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new Failed(BAD_ARGUMENT, "cannot write " + file + ": " + e.getMessage());
        }
    }

    static String serviceRoot(Model.StoreInfo info) {
        String root = info.serviceRoot == null ? "" : info.serviceRoot;
        if (!root.startsWith("http://") && !root.startsWith("https://")) {
            String suffix = info.urlSuffix == null || "/".equals(info.urlSuffix) ? "" : info.urlSuffix;
            root = (info.https ? "https" : "http") + "://" + info.host + ":" + info.port + suffix
                    + (root.startsWith("/") ? "" : "/") + root;
        }
        return root.endsWith("/") ? root.substring(0, root.length() - 1) : root;
    }

    static void set(Model.Error error, Failed f) {
        if (error != null) {
            error.set(f.code, f.getMessage());
        }
    }

    private static Model.Edm edm(Store store) throws Failed {
        if (!store.open) {
            throw new Failed(STORE_NOT_OPEN, "the store is not open");
        }
        return store.data.edm;
    }

    // ------------------------------------------------------------------ download and refresh

    /** Reads a resource (following next links) into rows; returns how many rows came. */
    private static int download(Http http, Data data, String path, Map<String, Model.Instance> rows) throws Failed {
        int count = 0;
        String next = path.startsWith("/") ? path.substring(1) : path;
        while (next != null) {
            Http.Reply reply = http.send("GET", next, null);
            if (reply.status >= 300) {
                throw new Failed(DOWNLOAD_FAILED, "GET " + next + ": " + reply.status + " " + errorMessage(reply.body));
            }
            Element root = Atom.parse(reply.body);
            String base = root.getAttribute("xml:base");
            next = null;
            List<Element> entries = new ArrayList<Element>();
            if ("entry".equals(root.getLocalName())) {
                entries.add(root);
            } else {
                for (Element child : Atom.children(root)) {
                    if ("entry".equals(child.getLocalName())) {
                        entries.add(child);
                    } else if ("link".equals(child.getLocalName()) && "next".equals(child.getAttribute("rel"))) {
                        next = relative(child.getAttribute("href"), base, data.serviceRoot);
                    }
                }
            }
            for (Element entry : entries) {
                Model.Instance row = Atom.entity(data.edm, entry, base);
                if (row != null) {
                    rows.put(row.entityId, row);
                    count++;
                }
            }
        }
        return count;
    }

    static String relative(String href, String base, String serviceRoot) {
        String h = href;
        for (String root : new String[]{base, serviceRoot + "/"}) {
            if (root != null && !root.isEmpty() && h.startsWith(root)) {
                return h.substring(root.length());
            }
        }
        return h.startsWith("/") ? h.substring(1) : h;
    }

    static void refresh(Store store, String subset, String connectToken, Model.Error error) {
        synchronized (store) {
            try {
                edm(store);
                Data data = store.data;
                Http http = new Http(store.info, data.serviceRoot, connectToken);
                Map<String, Model.Instance> rows = new LinkedHashMap<String, Model.Instance>();
                List<String> sets = new ArrayList<String>();
                for (Map.Entry<String, String> d : data.definingRequests.entrySet()) {
                    String set = setName(d.getValue());
                    if (subset == null || subset.equals(d.getKey()) || subset.equals(set)) {
                        sets.add(set);
                        data.rowsDownloaded += download(http, data, d.getValue(), rows);
                    }
                }
                // Rows with changes still queued keep their local state.
                List<String> pending = new ArrayList<String>();
                for (Model.Request q : data.queue) {
                    pending.add(q.path);
                }
                for (Iterator<Model.Instance> it = data.entities.values().iterator(); it.hasNext(); ) {
                    Model.Instance e = it.next();
                    if (!e.local && sets.contains(e.set.name) && !pending.contains(e.editLink)) {
                        it.remove();
                    }
                }
                for (Model.Instance row : rows.values()) {
                    if (!pending.contains(row.editLink)) {
                        data.entities.put(row.entityId, row);
                    }
                }
            } catch (Failed f) {
                set(error, f);
            }
        }
    }

    // ------------------------------------------------------------------ flush

    static void flush(Store store, String connectToken, Model.Error error) {
        synchronized (store) {
            try {
                edm(store);
                Data data = store.data;
                Http http = new Http(store.info, data.serviceRoot, connectToken);
                while (!data.queue.isEmpty()) {
                    Model.Request q = data.queue.get(0);
                    String method = q.method == POST ? "POST" : q.method == PUT ? "PUT" : q.method == PATCH ? "PATCH" : "DELETE";
                    Map<String, String> headers = new LinkedHashMap<String, String>(q.headers);
                    String body = null;
                    if (q.entity != null) {
                        body = Atom.entry(q.entity);
                        headers.put("Content-Type", "application/atom+xml;charset=utf-8");
                    }
                    Http.Reply reply = http.send(method, q.path, body, headers);
                    data.queue.remove(0);
                    if (reply.status >= 300) {
                        Model.Failure failure = new Model.Failure();
                        failure.requestType = (q.method == POST ? RequestType.POST_ENTITY_TYPE : q.method == PUT ? RequestType.PUT_ENTITY_TYPE
                                : q.method == PATCH ? RequestType.PATCH_ENTITY_TYPE : RequestType.DELETE_ENTITY_TYPE).getValue();
                        failure.url = q.path;
                        failure.status = reply.status;
                        failure.errorCode = errorPart(reply.body, "code");
                        failure.errorMessage = errorPart(reply.body, "message");
                        failure.customTag = q.customTag;
                        if (store.requestErrorListener != null) {
                            store.requestErrorListener.requestFailed(Heap.wrap(ModifyRequestFailure.class, failure));
                        }
                    } else if (q.method == POST && reply.body.trim().length() > 0) {
                        // The server's entity replaces the local one.
                        Element root = Atom.parse(reply.body);
                        Model.Instance created = Atom.entity(data.edm, root, root.getAttribute("xml:base"));
                        Model.Instance local = null;
                        for (Iterator<Model.Instance> it = data.entities.values().iterator(); it.hasNext(); ) {
                            Model.Instance e = it.next();
                            if (e.entityId.equals(q.link)) {
                                local = e;
                                it.remove();
                            }
                        }
                        if (created != null && local != null) {
                            data.entities.put(created.entityId, created);
                        }
                    }
                }
            } catch (Failed f) {
                set(error, f);
            }
        }
    }

    static boolean queueIsEmpty(Store store, Model.Error error) {
        synchronized (store) {
            try {
                edm(store);
                return store.data.queue.isEmpty();
            } catch (Failed f) {
                set(error, f);
                return false;
            }
        }
    }

    // ------------------------------------------------------------------ requests

    static Model.Response execute(Store store, Model.Request request) {
        synchronized (store) {
            Model.Response r = new Model.Response();
            r.customTag = request.customTag;
            try {
                r.edm = edm(store);
                switch (request.method) {
                    case GET:
                        read(store.data, request, r);
                        break;
                    case POST:
                        create(store.data, request, r);
                        break;
                    case PUT:
                    case PATCH:
                        update(store.data, request, r);
                        break;
                    case DEL:
                        delete(store.data, request, r);
                        break;
                    default:
                        throw new Failed(400, "the request has no method");
                }
            } catch (Failed f) {
                r.type = ResponseType.ERR;
                r.status = f.code > 0 ? f.code : 400;
                r.error = new Model.Error();
                r.error.set(f.code, f.getMessage());
            }
            return r;
        }
    }

    static Model.BatchResponse executeBatch(Store store, Model.Batch batch) {
        synchronized (store) {
            Model.BatchResponse b = new Model.BatchResponse();
            b.status = 202;
            for (Object item : batch.items) {
                Model.BatchItemResponse ir = new Model.BatchItemResponse();
                if (item instanceof Model.Request) {
                    ir.single = execute(store, headers((Model.Request) item, batch));
                } else {
                    ir.changeSet = new ArrayList<Model.Response>();
                    for (Model.Request r : ((Model.ChangeSet) item).requests) {
                        ir.changeSet.add(execute(store, headers(r, batch)));
                    }
                }
                b.items.add(ir);
            }
            return b;
        }
    }

    private static Model.Request headers(Model.Request r, Model.Batch batch) {
        Model.Request c = r.copy();
        for (Map.Entry<String, String> h : batch.headers.entrySet()) {
            if (!c.headers.containsKey(h.getKey())) {
                c.headers.put(h.getKey(), h.getValue());
            }
        }
        return c;
    }

    /** A parsed resource path: set, key predicate, further segments, query. */
    static final class Target {
        Model.EntitySet set;
        String predicate;
        final List<String> segments = new ArrayList<String>();
        final Map<String, String> query = new LinkedHashMap<String, String>();
    }

    static String setName(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        int end = p.length();
        for (char c : new char[]{'(', '/', '?'}) {
            if (p.indexOf(c) >= 0) {
                end = Math.min(end, p.indexOf(c));
            }
        }
        return p.substring(0, end);
    }

    static Target target(Model.Edm edm, String path) throws Failed {
        Target t = new Target();
        String p = path == null ? "" : path.startsWith("/") ? path.substring(1) : path;
        if (p.contains("?")) {
            for (String pair : p.substring(p.indexOf('?') + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    t.query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            p = p.substring(0, p.indexOf('?'));
        }
        p = decode(p);
        String name = setName(p);
        t.set = edm.set(name);
        if (t.set == null) {
            throw new Failed(404, "Resource not found for the segment '" + name + "'");
        }
        String rest = p.substring(name.length());
        if (rest.startsWith("(")) {
            int close = rest.lastIndexOf(')');
            int slash = rest.indexOf(")/");
            close = slash >= 0 ? slash : close;
            t.predicate = rest.substring(1, close);
            rest = rest.substring(close + 1);
        }
        for (String s : rest.split("/")) {
            if (!s.isEmpty()) {
                t.segments.add(s);
            }
        }
        return t;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static Model.Instance find(Data data, Target t) throws Failed {
        for (Model.Instance e : data.entities.values()) {
            if (e.set == t.set && Keys.matches(e, t.predicate)) {
                return e;
            }
        }
        throw new Failed(404, "No " + t.set.type.name + " with key (" + t.predicate + ")");
    }

    /**
     * Query options other than $filter, $orderby, $skip, $top and $inlinecount (such as $expand
     * and $select) are silently ignored here, and every read returns whole entities without
     * related ones. The real offline store also answers $expand from its local data.
     */
    private static void read(Data data, Model.Request request, Model.Response r) throws Failed {
        String path = request.path == null ? "" : request.path.startsWith("/") ? request.path.substring(1) : request.path;
        r.status = 200;
        if (path.equals("$metadata")) {
            r.type = ResponseType.METADATA_DOCUMENT;
            r.document = data.metadata;
            return;
        }
        if (path.isEmpty()) {
            r.type = ResponseType.SERVICE_DOCUMENT;
            return;
        }
        Target t = target(data.edm, path);
        Model.Nav nav = t.predicate == null || t.segments.isEmpty() ? null : nav(t.set.type, t.segments.get(0));
        Model.Instance from = null;
        if (nav != null) {
            // Set(key)/NavProp: the rows of the related set that the association relates to the entity.
            from = find(data, t);
            t.set = relatedSet(data.edm, t.set, nav);
            t.predicate = null;
            t.segments.remove(0);
        }
        r.set = t.set;
        r.entityType = t.set.type;
        if (t.predicate == null) {
            List<Model.Instance> rows = new ArrayList<Model.Instance>();
            for (Model.Instance e : data.entities.values()) {
                if (e.set == t.set && (from == null || related(nav, from, e)) && Keys.filter(e, t.query.get("$filter"))) {
                    rows.add(e);
                }
            }
            if (t.segments.size() == 1 && t.segments.get(0).equals("$count")) {
                r.type = ResponseType.COUNT;
                r.count = rows.size();
                return;
            }
            if (!t.segments.isEmpty()) {
                throw new Failed(400, "unsupported resource path " + path);
            }
            String orderby = t.query.get("$orderby");
            if (orderby != null && !orderby.trim().isEmpty()) {
                Collections.sort(rows, Keys.order(orderby));
            }
            int total = rows.size();
            int skip = number(t.query.get("$skip"));
            int top = t.query.containsKey("$top") ? number(t.query.get("$top")) : total;
            rows = skip >= total ? new ArrayList<Model.Instance>() : rows.subList(skip, Math.min(total, skip + top));
            r.type = ResponseType.ENTITY_SET;
            r.entities = new ArrayList<Model.Instance>(rows);
            r.inlineCount = "allpages".equals(t.query.get("$inlinecount")) ? total : rows.size();
            return;
        }
        Model.Instance e = find(data, t);
        if (t.segments.isEmpty()) {
            r.type = ResponseType.ENTITY_TYPE;
            r.entity = e;
            if (e.etag != null) {
                r.headers.put("ETag", e.etag);
            }
            return;
        }
        String segment = t.segments.get(0);
        Model.Prop prop = e.type.prop(segment);
        if (prop != null && t.segments.size() == 1) {
            r.type = ResponseType.ENTITY_TYPE_PROPERTY;
            r.prop = prop;
            r.value = value(e, prop);
            return;
        }
        if (prop != null && t.segments.size() == 2 && t.segments.get(1).equals("$value")) {
            r.type = ResponseType.VALUE;
            r.value = value(e, prop);
            return;
        }
        Model.ComplexProp complexProp = e.type.complexProp(segment);
        if (complexProp != null && t.segments.size() == 1) {
            r.type = ResponseType.COMPLEX_TYPE;
            r.complexProp = complexProp;
            r.entity = e.complex.get(segment);
            return;
        }
        throw new Failed(404, "Resource not found for the segment '" + segment + "'");
    }

    private static Model.Nav nav(Model.Type type, String name) {
        for (Model.Nav n : type.navs) {
            if (n.name.equals(name)) {
                return n;
            }
        }
        return null;
    }

    /** The entity set at the other end of a navigation from a set, as the container's association sets pair them. */
    private static Model.EntitySet relatedSet(Model.Edm edm, Model.EntitySet set, Model.Nav nav) throws Failed {
        if (nav.relationship.constraint1.isEmpty()) {
            throw new Failed(NOT_SUPPORTED, "the association " + nav.relationship.name + " declares no referential constraint");
        }
        for (Model.AssociationSet as : edm.defaultContainer.associationSets) {
            if (as.association == nav.relationship && (nav.fromRole == 1 ? as.end1 : as.end2) == set) {
                return nav.fromRole == 1 ? as.end2 : as.end1;
            }
        }
        throw new Failed(404, "no association set relates " + set.name + " by " + nav.name);
    }

    /** Whether a row holds the values of the referential constraint's properties of the entity it is navigated from. */
    private static boolean related(Model.Nav nav, Model.Instance from, Model.Instance row) {
        List<String> own = nav.fromRole == 1 ? nav.relationship.constraint1 : nav.relationship.constraint2;
        List<String> other = nav.fromRole == 1 ? nav.relationship.constraint2 : nav.relationship.constraint1;
        for (int i = 0; i < own.size(); i++) {
            String v = toText(from.values.get(own.get(i)));
            if (v == null || !v.equals(toText(row.values.get(other.get(i))))) {
                return false;
            }
        }
        return true;
    }

    private static Model.Value value(Model.Instance e, Model.Prop prop) {
        Model.Value v = e.values.get(prop.name);
        return v != null ? v : new Model.Value(ValueType.NULL_TYPE, null);
    }

    private static int number(String s) throws Failed {
        if (s == null || s.isEmpty()) {
            return 0;
        }
        try {
            return Math.max(0, Integer.parseInt(s.trim()));
        } catch (NumberFormatException e) {
            throw new Failed(400, "not a count: " + s);
        }
    }

    private static void create(Data data, Model.Request request, Model.Response r) throws Failed {
        Target t = target(data.edm, request.path);
        if (t.predicate != null || !t.segments.isEmpty()) {
            throw new Failed(NOT_SUPPORTED, "this store creates entities in a collection only, not at " + request.path);
        }
        if (request.entity == null) {
            throw new Failed(400, "a create needs an entity");
        }
        Model.Instance e = request.entity.copy();
        e.set = t.set;
        e.type = t.set.type;
        e.local = true;
        e.etag = null;
        String id = Keys.path(e);
        if (id == null) {
            id = t.set.name + "(lodata_sys_eid=" + data.nextLocal++ + ")";
        } else if (data.entities.containsKey(id)) {
            throw new Failed(409, t.set.type.name + " " + id + " already exists");
        }
        e.entityId = id;
        e.editLink = id;
        data.entities.put(id, e);
        Model.Request queued = request.copy();
        queued.path = t.set.name;
        queued.entity = e.copy();
        queued.link = id;
        data.queue.add(queued);
        r.status = 201;
        r.type = ResponseType.ENTITY_TYPE;
        r.set = t.set;
        r.entityType = t.set.type;
        r.entity = e;
        r.headers.put("Location", data.serviceRoot + "/" + id);
    }

    /** The queued create of a local entity, or null. */
    private static Model.Request queuedCreate(Data data, Model.Instance e) {
        for (Model.Request q : data.queue) {
            if (q.method == POST && e.entityId.equals(q.link)) {
                return q;
            }
        }
        return null;
    }

    private static void update(Data data, Model.Request request, Model.Response r) throws Failed {
        Target t = target(data.edm, request.path);
        if (t.predicate == null || !t.segments.isEmpty() || request.entity == null) {
            throw new Failed(NOT_SUPPORTED, "this store updates whole entities only, not " + request.path);
        }
        Model.Instance e = find(data, t);
        // As the service applies an update: the values sent replace those held, the others stay.
        for (Map.Entry<String, Model.Value> v : request.entity.values.entrySet()) {
            Model.Prop p = e.type.prop(v.getKey());
            if (p != null && !p.key) {
                e.values.put(v.getKey(), v.getValue());
            }
        }
        e.complex.putAll(request.entity.complex);
        Model.Request create = queuedCreate(data, e);
        if (create != null) {
            // The server has not seen this entity yet: its create carries the change.
            create.entity = e.copy();
        } else {
            Model.Request queued = request.copy();
            queued.path = e.editLink;
            queued.link = e.entityId;
            data.queue.add(queued);
        }
        r.status = 204;
        r.type = ResponseType.NOT_SET;
    }

    private static void delete(Data data, Model.Request request, Model.Response r) throws Failed {
        Target t = target(data.edm, request.path);
        if (t.predicate == null || !t.segments.isEmpty()) {
            throw new Failed(NOT_SUPPORTED, "this store deletes entities only, not " + request.path);
        }
        Model.Instance e = find(data, t);
        data.entities.remove(e.entityId);
        if (e.local) {
            for (Iterator<Model.Request> it = data.queue.iterator(); it.hasNext(); ) {
                if (e.entityId.equals(it.next().link)) {
                    it.remove();
                }
            }
        } else {
            Model.Request queued = request.copy();
            queued.path = e.editLink;
            queued.link = e.entityId;
            queued.entity = null;
            data.queue.add(queued);
        }
        r.status = 204;
        r.type = ResponseType.NOT_SET;
    }

    // ------------------------------------------------------------------ model lookups

    static Model.Type entityType(Store store, String name, Model.Error error) {
        synchronized (store) {
            try {
                Model.Type t = edm(store).type(name == null ? "" : name);
                if (t == null) {
                    throw new Failed(NOT_IN_MODEL, "no entity type " + name);
                }
                return t;
            } catch (Failed f) {
                set(error, f);
                return null;
            }
        }
    }

    static Model.EntitySet entitySet(Store store, String url, Model.Error error) {
        synchronized (store) {
            try {
                return target(edm(store), relative(url, null, store.data.serviceRoot)).set;
            } catch (Failed f) {
                set(error, f);
                return null;
            }
        }
    }

    static PayloadType payloadType(Store store, String url, int method, Model.Error error) {
        synchronized (store) {
            try {
                Target t = target(edm(store), relative(url, null, store.data.serviceRoot));
                List<String> s = t.segments;
                if (t.predicate == null) {
                    return s.isEmpty() ? (method == POST ? PayloadType.ENTITY : PayloadType.ENTITY_SET) : PayloadType.VALUE;
                }
                if (s.isEmpty()) {
                    return PayloadType.ENTITY;
                }
                if (s.get(0).equals("$links")) {
                    return s.size() > 1 && many(t.set.type, s.get(1)) && method != PUT ? PayloadType.LINKS : PayloadType.LINK;
                }
                if (s.get(0).equals("$value")) {
                    return PayloadType.STREAM;
                }
                if (t.set.type.prop(s.get(0)) != null) {
                    return s.size() > 1 ? PayloadType.VALUE : PayloadType.ENTITY_TYPE_PROPERTY;
                }
                if (t.set.type.complexProp(s.get(0)) != null) {
                    return PayloadType.COMPLEX_TYPE_PROPERTY;
                }
                for (Model.Nav n : t.set.type.navs) {
                    if (n.name.equals(s.get(0))) {
                        return many(t.set.type, n.name) ? PayloadType.ENTITY_SET : PayloadType.ENTITY;
                    }
                }
                throw new Failed(404, "Resource not found for the segment '" + s.get(0) + "'");
            } catch (Failed f) {
                set(error, f);
                return null;
            }
        }
    }

    private static boolean many(Model.Type type, String navName) {
        for (Model.Nav n : type.navs) {
            if (n.name.equals(navName)) {
                return (n.fromRole == 1 ? n.relationship.multiplicity2 : n.relationship.multiplicity1) == 2;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ values as text

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** A value read from a payload, typed by its property. */
    static Model.Value fromText(int edmType, String text) throws Failed {
        if (text == null) {
            return new Model.Value(ValueType.NULL_TYPE, null);
        }
        String s = text.trim();
        try {
            switch (EdmType.fromID(edmType)) {
                case BOOLEAN:
                    return new Model.Value(ValueType.BOOLEAN_TYPE, Boolean.valueOf(s));
                case BYTE:
                    return new Model.Value(ValueType.BYTE_TYPE, Short.valueOf(s));
                case SBYTE:
                    return new Model.Value(ValueType.INT8_TYPE, Byte.valueOf(s));
                case INT16:
                    return new Model.Value(ValueType.INT16_TYPE, Short.valueOf(s));
                case INT32:
                    return new Model.Value(ValueType.INT32_TYPE, Integer.valueOf(s));
                case INT64:
                    return new Model.Value(ValueType.INT64_TYPE, Long.valueOf(s));
                case SINGLE:
                    return new Model.Value(ValueType.FLOAT_TYPE, Float.valueOf(s));
                case DOUBLE:
                    return new Model.Value(ValueType.DOUBLE_TYPE, Double.valueOf(s));
                case GUID:
                    return new Model.Value(ValueType.GUID_TYPE, s);
                case BINARY:
                    return new Model.Value(ValueType.BINARY_TYPE, Base64.getDecoder().decode(s));
                case DATETIME: {
                    if (s.isEmpty()) {
                        return new Model.Value(ValueType.NULL_TYPE, null);
                    }
                    String d = s.endsWith("Z") ? s.substring(0, s.length() - 1) : s;
                    d = d.length() == 10 ? d + "T00:00:00" : d.length() == 16 ? d + ":00" : d;
                    String pattern = d.length() > 19 ? "yyyy-MM-dd'T'HH:mm:ss.SSS" : "yyyy-MM-dd'T'HH:mm:ss";
                    return new Model.Value(ValueType.DATETIME_TYPE, utc(pattern).parse(d.length() > 23 ? d.substring(0, 23) : d).getTime());
                }
                case DATETIME_OFFSET: {
                    // Kept as the store's text form "yyyy-mm-dd hh:mm:ss.mmm +hh:mm".
                    String d = s.replace('T', ' ');
                    String zone = "+00:00";
                    if (d.endsWith("Z")) {
                        d = d.substring(0, d.length() - 1);
                    } else if (d.length() > 19 && (d.charAt(d.length() - 6) == '+' || d.charAt(d.length() - 6) == '-')) {
                        zone = d.substring(d.length() - 6);
                        d = d.substring(0, d.length() - 6);
                    }
                    if (d.length() == 19) {
                        d += ".000";
                    }
                    return new Model.Value(ValueType.STRING_TYPE, d + " " + zone);
                }
                default:
                    return new Model.Value(ValueType.STRING_TYPE, text);
            }
        } catch (ParseException e) {
            throw new Failed(DOWNLOAD_FAILED, "unreadable value " + text);
        } catch (IllegalArgumentException e) {
            throw new Failed(DOWNLOAD_FAILED, "unreadable value " + text);
        }
    }

    /** The payload text of a value (null for a null value). */
    static String toText(Model.Value v) {
        if (v == null || v.type == ValueType.NULL_TYPE) {
            return null;
        }
        switch (v.type) {
            case DATETIME_TYPE:
                return utc("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date((Long) v.value));
            case BINARY_TYPE:
                return Base64.getEncoder().encodeToString((byte[]) v.value);
            case STRING_TYPE: {
                String s = (String) v.value;
                // A datetime offset in the store's form goes out in the payload form.
                if (s.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3} [+-]\\d{2}:\\d{2}")) {
                    return s.substring(0, 10) + "T" + s.substring(11, 23) + s.substring(24);
                }
                return s;
            }
            default:
                return String.valueOf(v.value);
        }
    }

    // ------------------------------------------------------------------ errors in payloads

    static String errorMessage(String body) {
        String m = errorPart(body, "message");
        return m != null ? m : body;
    }

    static String errorPart(String body, String part) {
        try {
            NodeList l = Atom.parse(body).getElementsByTagNameNS(M_NS, part);
            return l.getLength() > 0 ? l.item(0).getTextContent() : null;
        } catch (Failed f) {
            return null;
        }
    }

    // ------------------------------------------------------------------ HTTP

    static final class Http {
        static final class Reply {
            int status;
            String body;
        }

        private final String root;
        private final Map<String, String> headers = new LinkedHashMap<String, String>();

        Http(Model.StoreInfo info, String root, String connectToken) {
            this.root = root;
            headers.putAll(info.headers);
            if (info.username != null && !info.username.isEmpty()) {
                headers.put("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                        (info.username + ":" + (info.password == null ? "" : info.password)).getBytes(StandardCharsets.UTF_8)));
            }
            // Stream parameters: "name=value;" pairs; custom_header values are "Header:value".
            for (String param : (connectToken == null ? "" : connectToken).split(";")) {
                if (param.startsWith("custom_header=") && param.indexOf(':') > 0) {
                    String h = param.substring("custom_header=".length());
                    headers.put(h.substring(0, h.indexOf(':')).trim(), h.substring(h.indexOf(':') + 1).trim());
                }
            }
            StringBuilder cookies = new StringBuilder();
            for (Map.Entry<String, String> c : info.cookies.entrySet()) {
                cookies.append(cookies.length() > 0 ? "; " : "").append(c.getKey()).append('=').append(c.getValue());
            }
            if (cookies.length() > 0) {
                headers.put("Cookie", cookies.toString());
            }
        }

        Reply send(String method, String path, String body) throws Failed {
            return send(method, path, body, Collections.<String, String>emptyMap());
        }

        Reply send(String method, String path, String body, Map<String, String> extra) throws Failed {
            String url = path.startsWith("http://") || path.startsWith("https://") ? path : root + "/" + path;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                boolean override = method.equals("PATCH") || method.equals("MERGE");
                c.setRequestMethod(override ? "POST" : method);
                if (override) {
                    c.setRequestProperty("X-HTTP-Method", method);
                }
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    c.setRequestProperty(h.getKey(), h.getValue());
                }
                for (Map.Entry<String, String> h : extra.entrySet()) {
                    c.setRequestProperty(h.getKey(), h.getValue());
                }
                if (body != null) {
                    c.setDoOutput(true);
                    OutputStream out = c.getOutputStream();
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                    out.close();
                }
                Reply r = new Reply();
                r.status = c.getResponseCode();
                InputStream in = r.status >= 400 ? c.getErrorStream() : c.getInputStream();
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        b.write(buf, 0, n);
                    }
                    in.close();
                }
                r.body = new String(b.toByteArray(), StandardCharsets.UTF_8);
                if (r.status == 401 || r.status == 403) {
                    throw new Failed(AUTHENTICATION_FAILED, method + " " + path + ": " + r.status + " " + errorMessage(r.body));
                }
                return r;
            } catch (IOException e) {
                throw new Failed(COMMUNICATION_FAILED, "cannot reach " + url + ": " + e);
            }
        }
    }

    // ------------------------------------------------------------------ Atom

    static final class Atom {
        private Atom() {
        }

        static Element parse(String xml) throws Failed {
            try {
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                f.setNamespaceAware(true);
                f.setExpandEntityReferences(false);
                Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
                return d.getDocumentElement();
            } catch (Exception e) {
                throw new Failed(DOWNLOAD_FAILED, "unreadable XML: " + e.getMessage());
            }
        }

        static List<Element> children(Element e) {
            List<Element> l = new ArrayList<Element>();
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    l.add((Element) n);
                }
            }
            return l;
        }

        /** The entity of an Atom entry, or null when its set is not in the model. */
        static Model.Instance entity(Model.Edm edm, Element entry, String base) throws Failed {
            String id = null;
            String edit = null;
            Element properties = null;
            for (Element c : children(entry)) {
                if ("id".equals(c.getLocalName())) {
                    id = c.getTextContent().trim();
                } else if ("link".equals(c.getLocalName()) && "edit".equals(c.getAttribute("rel"))) {
                    edit = c.getAttribute("href");
                } else if ("content".equals(c.getLocalName())) {
                    for (Element p : children(c)) {
                        if ("properties".equals(p.getLocalName())) {
                            properties = p;
                        }
                    }
                } else if ("properties".equals(c.getLocalName())) {
                    properties = c;
                }
            }
            if (id == null || properties == null) {
                throw new Failed(DOWNLOAD_FAILED, "an entry without id or properties");
            }
            String entityId = base != null && !base.isEmpty() && id.startsWith(base) ? id.substring(base.length())
                    : edit != null ? edit : id.substring(id.lastIndexOf('/') + 1);
            Model.EntitySet set = edm.set(setName(entityId));
            if (set == null) {
                return null;
            }
            Model.Instance e = new Model.Instance(set.type);
            e.set = set;
            e.entityId = entityId;
            e.editLink = edit != null ? relative(edit, base, "") : entityId;
            String etag = entry.getAttributeNS(M_NS, "etag");
            e.etag = etag.isEmpty() ? null : etag;
            for (Element p : children(properties)) {
                Model.Prop prop = set.type.prop(p.getLocalName());
                if (prop != null) {
                    boolean isNull = "true".equals(p.getAttributeNS(M_NS, "null"));
                    e.values.put(prop.name, fromText(prop.edmType, isNull ? null : p.getTextContent()));
                }
            }
            return e;
        }

        /** An Atom entry of the values an entity holds (those its request gave it). */
        static String entry(Model.Instance e) {
            StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><entry xmlns=\"").append(ATOM_NS)
                    .append("\" xmlns:m=\"").append(M_NS).append("\" xmlns:d=\"").append(D_NS).append("\"><category term=\"")
                    .append(esc(e.type.namespace.name + "." + e.type.name)).append("\" scheme=\"").append(D_NS)
                    .append("/scheme\"/><content type=\"application/xml\"><m:properties>");
            for (Model.Prop p : e.type.props) {
                if (!e.values.containsKey(p.name)) {
                    continue;
                }
                String text = toText(e.values.get(p.name));
                b.append("<d:").append(p.name);
                if (text == null) {
                    b.append(" m:null=\"true\"/>");
                } else {
                    b.append('>').append(esc(text)).append("</d:").append(p.name).append('>');
                }
            }
            return b.append("</m:properties></content></entry>").toString();
        }

        static String esc(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }

    // ------------------------------------------------------------------ keys, filters, order

    static final class Keys {
        private Keys() {
        }

        /** The key path "Set('v')" / "Set(A='1',B='2')" of an entity, or null when a key is blank. */
        static String path(Model.Instance e) {
            List<Model.Prop> keys = e.type.keys();
            StringBuilder b = new StringBuilder(e.set.name).append('(');
            for (int i = 0; i < keys.size(); i++) {
                String v = toText(e.values.get(keys.get(i).name));
                if (v == null || v.trim().isEmpty()) {
                    return null;
                }
                b.append(i > 0 ? "," : "").append(keys.size() > 1 ? keys.get(i).name + "=" : "");
                boolean quoted = keys.get(i).edmType == EdmType.STRING.getValue();
                b.append(quoted ? "'" + v.replace("'", "''") + "'" : v);
            }
            return b.append(')').toString();
        }

        static boolean matches(Model.Instance e, String predicate) {
            if (e.entityId.equals(e.set.name + "(" + predicate + ")")) {
                return true;
            }
            List<String> parts = split(predicate, ',');
            List<Model.Prop> keys = e.type.keys();
            if (parts.size() != keys.size()) {
                return false;
            }
            for (String part : parts) {
                int eq = part.indexOf('=');
                String name = eq < 0 || part.startsWith("'") ? keys.get(0).name : part.substring(0, eq).trim();
                String literal = eq < 0 || part.startsWith("'") ? part : part.substring(eq + 1);
                if (!equal(e, name, literal)) {
                    return false;
                }
            }
            return true;
        }

        private static boolean equal(Model.Instance e, String name, String literal) {
            String v = toText(e.values.get(name));
            String l = unquote(literal.trim());
            return v != null && (v.equals(l) || v.equalsIgnoreCase(l) && e.type.prop(name) != null
                    && e.type.prop(name).edmType == EdmType.GUID.getValue());
        }

        private static String unquote(String literal) {
            String l = literal;
            for (String prefix : new String[]{"datetime", "guid", "time", "datetimeoffset", "X", "binary"}) {
                if (l.startsWith(prefix + "'")) {
                    l = l.substring(prefix.length());
                }
            }
            if (l.length() >= 2 && l.startsWith("'") && l.endsWith("'")) {
                return l.substring(1, l.length() - 1).replace("''", "'");
            }
            return l.replaceAll("[mMlLdDfF]$", "");
        }

        static List<String> split(String s, char separator) {
            List<String> parts = new ArrayList<String>();
            boolean quoted = false;
            StringBuilder b = new StringBuilder();
            for (char c : s.toCharArray()) {
                if (c == '\'') {
                    quoted = !quoted;
                }
                if (c == separator && !quoted) {
                    parts.add(b.toString());
                    b.setLength(0);
                } else {
                    b.append(c);
                }
            }
            parts.add(b.toString());
            return parts;
        }

        /** $filter of "Prop eq|ne literal" terms joined by "and". */
        static boolean filter(Model.Instance e, String filter) throws Failed {
            if (filter == null || filter.trim().isEmpty()) {
                return true;
            }
            for (String term : filter.trim().split("\\s+and\\s+")) {
                String[] words = term.trim().replaceAll("^\\(|\\)$", "").split("\\s+", 3);
                if (words.length != 3 || !(words[1].equals("eq") || words[1].equals("ne")) || e.type.prop(words[0]) == null) {
                    throw new Failed(400, "this store filters by \"Property eq|ne value\" terms only, not: " + term);
                }
                if (equal(e, words[0], words[2]) != words[1].equals("eq")) {
                    return false;
                }
            }
            return true;
        }

        static Comparator<Model.Instance> order(String orderby) {
            Comparator<Model.Instance> c = null;
            for (String item : orderby.split(",")) {
                final String[] words = item.trim().split("\\s+");
                final boolean desc = words.length > 1 && words[1].equalsIgnoreCase("desc");
                Comparator<Model.Instance> one = new Comparator<Model.Instance>() {
                    @Override
                    public int compare(Model.Instance a, Model.Instance b) {
                        int r = compareValues(a.values.get(words[0]), b.values.get(words[0]));
                        return desc ? -r : r;
                    }
                };
                c = c == null ? one : c.thenComparing(one);
            }
            return c;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static int compareValues(Model.Value a, Model.Value b) {
            Object x = a == null ? null : a.value;
            Object y = b == null ? null : b.value;
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : -1) : 1;
            }
            if (x instanceof Comparable && x.getClass() == y.getClass()) {
                if (x instanceof String && ((String) x).matches("-?\\d+(\\.\\d+)?") && ((String) y).matches("-?\\d+(\\.\\d+)?")) {
                    return new java.math.BigDecimal((String) x).compareTo(new java.math.BigDecimal((String) y));
                }
                return ((Comparable) x).compareTo(y);
            }
            return String.valueOf(x).compareTo(String.valueOf(y));
        }
    }
}
