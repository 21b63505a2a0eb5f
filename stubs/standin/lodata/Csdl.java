/*
 * Stand-in for the metadata reader of the offline store engine in libodataofflinejni (which
 * can't be had): builds the entity data model that the lodata Edm classes expose from an OData
 * 2.0 $metadata document (entity and complex types, associations and their referential
 * constraints, entity containers).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.EdmType;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the entity data model from a $metadata XML string in three passes over the Schema
 * elements, which are taken from the children of the root's children. The first pass registers
 * entity and complex types under "namespace.name", so later passes can resolve types across
 * schemas. The second pass builds associations from their two ends and any referential constraint.
 * The third pass adds properties, complex properties, navigations, entity sets and association
 * sets to each schema. Types, associations and navigations draw their ids from one counter, in
 * that pass order. Properties of unresolved types and navigations to unknown associations are
 * silently skipped. Unknown "Edm." type names map to STRING in code(). The first container becomes
 * the default unless one marked IsDefaultEntityContainer replaces it. Metadata without a container
 * fails with DOWNLOAD_FAILED.
 */
final class Csdl {

    private Csdl() {
    }

    static Model.Edm parse(String xml) throws Engine.Failed {
        Element root = Engine.Atom.parse(xml);
        Model.Edm edm = new Model.Edm();
        List<Element> schemas = new ArrayList<Element>();
        for (Element ds : Engine.Atom.children(root)) {
            for (Element s : Engine.Atom.children(ds)) {
                if ("Schema".equals(s.getLocalName())) {
                    schemas.add(s);
                }
            }
        }
        Map<String, Model.Type> types = new HashMap<String, Model.Type>();
        Map<String, Model.Association> associations = new HashMap<String, Model.Association>();
        int ids = 1;
        // Types first, so properties, ends and sets can name types of any schema.
        for (Element s : schemas) {
            Model.Namespace ns = new Model.Namespace();
            ns.name = s.getAttribute("Namespace");
            edm.namespaces.add(ns);
            for (Element t : Engine.Atom.children(s)) {
                boolean entity = "EntityType".equals(t.getLocalName());
                if (entity || "ComplexType".equals(t.getLocalName())) {
                    Model.Type type = new Model.Type();
                    type.id = ids++;
                    type.name = t.getAttribute("Name");
                    type.namespace = ns;
                    type.media = "true".equals(t.getAttributeNS(Engine.M_NS, "HasStream"));
                    (entity ? ns.entityTypes : ns.complexTypes).add(type);
                    types.put(ns.name + "." + type.name, type);
                }
            }
        }
        for (Element s : schemas) {
            String ns = s.getAttribute("Namespace");
            for (Element a : Engine.Atom.children(s)) {
                if ("Association".equals(a.getLocalName())) {
                    Model.Association assoc = new Model.Association();
                    assoc.id = ids++;
                    assoc.name = a.getAttribute("Name");
                    assoc.namespace = edm.namespaces.get(schemas.indexOf(s));
                    int end = 0;
                    for (Element e : Engine.Atom.children(a)) {
                        if ("End".equals(e.getLocalName())) {
                            end++;
                            Model.Type type = types.get(e.getAttribute("Type"));
                            int multiplicity = "*".equals(e.getAttribute("Multiplicity")) ? 2 : "1".equals(e.getAttribute("Multiplicity")) ? 1 : 0;
                            if (end == 1) {
                                assoc.role1 = e.getAttribute("Role");
                                assoc.type1 = type;
                                assoc.multiplicity1 = multiplicity;
                            } else {
                                assoc.role2 = e.getAttribute("Role");
                                assoc.type2 = type;
                                assoc.multiplicity2 = multiplicity;
                            }
                        } else if ("ReferentialConstraint".equals(e.getLocalName())) {
                            for (Element side : Engine.Atom.children(e)) {
                                for (Element ref : Engine.Atom.children(side)) {
                                    (side.getAttribute("Role").equals(assoc.role1) ? assoc.constraint1 : assoc.constraint2).add(ref.getAttribute("Name"));
                                }
                            }
                        }
                    }
                    associations.put(ns + "." + assoc.name, assoc);
                }
            }
        }
        for (Element s : schemas) {
            String ns = s.getAttribute("Namespace");
            for (Element t : Engine.Atom.children(s)) {
                Model.Type type = types.get(ns + "." + t.getAttribute("Name"));
                if (type == null || !("EntityType".equals(t.getLocalName()) || "ComplexType".equals(t.getLocalName()))) {
                    continue;
                }
                List<String> keys = new ArrayList<String>();
                for (Element c : Engine.Atom.children(t)) {
                    if ("Key".equals(c.getLocalName())) {
                        for (Element ref : Engine.Atom.children(c)) {
                            keys.add(ref.getAttribute("Name"));
                        }
                    }
                }
                for (Element c : Engine.Atom.children(t)) {
                    if ("Property".equals(c.getLocalName())) {
                        String edmType = c.getAttribute("Type");
                        boolean nullable = !"false".equals(c.getAttribute("Nullable"));
                        if (edmType.startsWith("Edm.")) {
                            Model.Prop p = new Model.Prop();
                            p.name = c.getAttribute("Name");
                            p.edmType = code(edmType);
                            p.key = keys.contains(p.name);
                            p.nullable = nullable;
                            type.props.add(p);
                        } else if (types.containsKey(edmType)) {
                            Model.ComplexProp p = new Model.ComplexProp();
                            p.name = c.getAttribute("Name");
                            p.type = types.get(edmType);
                            p.nullable = nullable;
                            type.complexProps.add(p);
                        }
                    } else if ("NavigationProperty".equals(c.getLocalName())) {
                        Model.Association assoc = associations.get(c.getAttribute("Relationship"));
                        if (assoc != null) {
                            Model.Nav n = new Model.Nav();
                            n.id = ids++;
                            n.name = c.getAttribute("Name");
                            n.relationship = assoc;
                            n.fromRole = c.getAttribute("FromRole").equals(assoc.role1) ? 1 : 2;
                            type.navs.add(n);
                        }
                    }
                }
            }
            for (Element c : Engine.Atom.children(s)) {
                if ("EntityContainer".equals(c.getLocalName())) {
                    Model.Container container = new Model.Container();
                    container.name = c.getAttribute("Name");
                    edm.containers.add(container);
                    if (edm.defaultContainer == null || "true".equals(c.getAttributeNS(Engine.M_NS, "IsDefaultEntityContainer"))) {
                        edm.defaultContainer = container;
                    }
                    for (Element set : Engine.Atom.children(c)) {
                        if ("EntitySet".equals(set.getLocalName()) && types.containsKey(set.getAttribute("EntityType"))) {
                            Model.EntitySet es = new Model.EntitySet();
                            es.name = set.getAttribute("Name");
                            es.type = types.get(set.getAttribute("EntityType"));
                            container.sets.add(es);
                        }
                    }
                    for (Element set : Engine.Atom.children(c)) {
                        Model.Association assoc = associations.get(set.getAttribute("Association"));
                        if ("AssociationSet".equals(set.getLocalName()) && assoc != null) {
                            Model.AssociationSet as = new Model.AssociationSet();
                            as.association = assoc;
                            for (Element end : Engine.Atom.children(set)) {
                                Model.EntitySet es = null;
                                for (Model.EntitySet candidate : container.sets) {
                                    if (candidate.name.equals(end.getAttribute("EntitySet"))) {
                                        es = candidate;
                                    }
                                }
                                if (end.getAttribute("Role").equals(assoc.role1)) {
                                    as.end1 = es;
                                } else {
                                    as.end2 = es;
                                }
                            }
                            container.associationSets.add(as);
                        }
                    }
                }
            }
        }
        if (edm.defaultContainer == null) {
            throw new Engine.Failed(Engine.DOWNLOAD_FAILED, "the metadata has no entity container");
        }
        return edm;
    }

    /** The EdmType code of an "Edm.X" type name. */
    static int code(String edmType) {
        String t = edmType.substring(4);
        EdmType e;
        if (t.equals("DateTimeOffset")) {
            e = EdmType.DATETIME_OFFSET;
        } else if (t.equals("DateTime")) {
            e = EdmType.DATETIME;
        } else {
            try {
                e = EdmType.valueOf(t.toUpperCase(java.util.Locale.ROOT));
            } catch (IllegalArgumentException ex) {
                e = EdmType.STRING;
            }
        }
        return e.getValue();
    }
}
