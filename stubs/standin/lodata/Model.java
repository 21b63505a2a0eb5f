/*
 * Stand-in for the native objects of the offline store engine (libodataofflinejni, which can't be
 * had): the entity data model read from $metadata, entity instances and values, requests and
 * responses, errors and store settings, as plain Java objects that the lodata handles name (see
 * Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.ResponseType;
import com.sap.smp.client.odata.offline.lodata.ValueType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Model {

    private Model() {
    }

    // ------------------------------------------------------------------ entity data model

    static final class Edm {
        final List<Namespace> namespaces = new ArrayList<Namespace>();
        final List<Container> containers = new ArrayList<Container>();
        Container defaultContainer;

        Type type(String name) {
            for (Namespace ns : namespaces) {
                for (Type t : ns.entityTypes) {
                    if (name.equals(t.name) || name.equals(ns.name + "." + t.name)) {
                        return t;
                    }
                }
            }
            return null;
        }

        EntitySet set(String name) {
            for (EntitySet s : defaultContainer.sets) {
                if (s.name.equals(name)) {
                    return s;
                }
            }
            return null;
        }
    }

    static final class Namespace {
        String name;
        final List<Type> entityTypes = new ArrayList<Type>();
        final List<Type> complexTypes = new ArrayList<Type>();
    }

    /** An entity type or a complex type. */
    static final class Type {
        int id;
        String name;
        Namespace namespace;
        boolean media;
        final List<Prop> props = new ArrayList<Prop>();
        final List<ComplexProp> complexProps = new ArrayList<ComplexProp>();
        final List<Nav> navs = new ArrayList<Nav>();

        Prop prop(String propName) {
            for (Prop p : props) {
                if (p.name.equals(propName)) {
                    return p;
                }
            }
            return null;
        }

        ComplexProp complexProp(String propName) {
            for (ComplexProp p : complexProps) {
                if (p.name.equals(propName)) {
                    return p;
                }
            }
            return null;
        }

        List<Prop> keys() {
            List<Prop> keys = new ArrayList<Prop>();
            for (Prop p : props) {
                if (p.key) {
                    keys.add(p);
                }
            }
            return keys;
        }
    }

    static final class Prop {
        String name;
        /** An EdmType code. */
        int edmType;
        boolean key;
        boolean nullable = true;
    }

    static final class ComplexProp {
        String name;
        Type type;
        boolean nullable = true;
    }

    static final class Nav {
        int id;
        String name;
        /** 1 when the navigation starts at end 1 of its association, else 2. */
        int fromRole;
        Association relationship;
    }

    static final class Association {
        int id;
        String name;
        Namespace namespace;
        String role1;
        String role2;
        Type type1;
        Type type2;
        /** Multiplicity codes. */
        int multiplicity1;
        int multiplicity2;
        /** The referential constraint's properties of end 1 and of end 2, paired in order (empty without one). */
        final List<String> constraint1 = new ArrayList<String>();
        final List<String> constraint2 = new ArrayList<String>();
    }

    static final class Container {
        String name;
        final List<EntitySet> sets = new ArrayList<EntitySet>();
        final List<AssociationSet> associationSets = new ArrayList<AssociationSet>();
    }

    static final class EntitySet {
        String name;
        Type type;
    }

    static final class AssociationSet {
        Association association;
        EntitySet end1;
        EntitySet end2;
    }

    // ------------------------------------------------------------------ data

    static final class Value {
        final ValueType type;
        /** String, Boolean, Short, Byte, Integer, Long, Float, Double, byte[], or Long millis for a datetime. */
        final Object value;

        Value(ValueType type, Object value) {
            this.type = type;
            this.value = value;
        }
    }

    /** An entity or complex instance: its values by property name. */
    static final class Instance {
        Type type;
        final Map<String, Value> values = new LinkedHashMap<String, Value>();
        final Map<String, Instance> complex = new LinkedHashMap<String, Instance>();
        boolean isNull;
        // entities only
        EntitySet set;
        String entityId;
        String editLink;
        String etag;
        boolean local;

        Instance(Type type) {
            this.type = type;
        }

        Instance copy() {
            Instance c = new Instance(type);
            c.values.putAll(values);
            for (Map.Entry<String, Instance> e : complex.entrySet()) {
                c.complex.put(e.getKey(), e.getValue().copy());
            }
            c.isNull = isNull;
            c.set = set;
            c.entityId = entityId;
            c.editLink = editLink;
            c.etag = etag;
            c.local = local;
            return c;
        }
    }

    // ------------------------------------------------------------------ requests and responses

    static final class Error {
        int code;
        String reason;

        void set(int code, String reason) {
            this.code = code;
            this.reason = reason;
        }
    }

    /** Memory of a request; its objects go when the request is finalized. */
    static final class Arena {
    }

    static final class Request {
        final Arena arena;
        /** A Method code. */
        int method;
        String path;
        Instance entity;
        String link;
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        String customTag;

        Request(Arena arena) {
            this.arena = arena;
        }

        Request copy() {
            Request c = new Request(arena);
            c.method = method;
            c.path = path;
            c.entity = entity == null ? null : entity.copy();
            c.link = link;
            c.headers.putAll(headers);
            c.customTag = customTag;
            return c;
        }
    }

    static final class ChangeSet {
        final List<Request> requests = new ArrayList<Request>();
    }

    static final class Batch {
        final Arena arena = new Arena();
        /** Request or ChangeSet items. */
        final List<Object> items = new ArrayList<Object>();
        final Map<String, String> headers = new LinkedHashMap<String, String>();
    }

    static final class Response {
        ResponseType type = ResponseType.NOT_SET;
        int status;
        Error error;
        String customTag;
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        Edm edm;
        EntitySet set;
        Type entityType;
        List<Instance> entities;
        Instance entity;
        int inlineCount;
        String nextLink;
        Prop prop;
        ComplexProp complexProp;
        Value value;
        int count;
        String document;
    }

    /** One item of a batch response: a single response or the responses of a change set. */
    static final class BatchItemResponse {
        Response single;
        List<Response> changeSet;
    }

    static final class BatchResponse {
        final List<BatchItemResponse> items = new ArrayList<BatchItemResponse>();
        int status;
    }

    /** A queued request the server rejected during a flush. */
    static final class Failure {
        /** A RequestType code. */
        int requestType;
        String url;
        String errorCode;
        String errorMessage;
        String customTag;
        int status;
    }

    // ------------------------------------------------------------------ settings

    static final class StoreInfo {
        String serviceRoot;
        String host;
        int port;
        String username;
        String password;
        String urlSuffix;
        String storeName;
        String storePath;
        String encryptionKey;
        boolean https;
        boolean repeatableRequests;
        String extraStreamParms;
        int pageSize;
        final Map<String, String> cookies = new LinkedHashMap<String, String>();
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        /** defining request name -> resource path */
        final Map<String, String> definingRequests = new LinkedHashMap<String, String>();
    }
}
