/*
 * Builds a CsdlDocument from EDMX text in ordered passes over per-parse state, held in fields that
 * each parse call replaces. readEdmx walks the main document and, depth first through
 * readReference and the fetcher, every referenced one. It declares each schema's types, terms and
 * associations as empty named objects and records each schema element with its DataSchema in two
 * parallel lists. Later passes over those lists fill in enum types and type definitions, then
 * complex and entity types and terms, then functions and actions, then entity containers, so a
 * name resolves wherever it is declared. Annotations are read as each element is completed, and
 * their terms are completed on demand.
 */
package com.sap.xscript.csdl;

import com.sap.xscript.atom.AtomValue;
import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.NullableString;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.core.StringOperator;
import com.sap.xscript.data.Annotation;
import com.sap.xscript.data.AnnotationList;
import com.sap.xscript.data.AnnotationMap;
import com.sap.xscript.data.AnnotationTerm;
import com.sap.xscript.data.ComplexType;
import com.sap.xscript.data.ComplexTypeList;
import com.sap.xscript.data.CustomPath;
import com.sap.xscript.data.CustomPathList;
import com.sap.xscript.data.DataMethod;
import com.sap.xscript.data.DataSchema;
import com.sap.xscript.data.DataType;
import com.sap.xscript.data.DataValue;
import com.sap.xscript.data.EntityContainer;
import com.sap.xscript.data.EntitySet;
import com.sap.xscript.data.EntityType;
import com.sap.xscript.data.EntityTypeList;
import com.sap.xscript.data.EnumType;
import com.sap.xscript.data.EnumValue;
import com.sap.xscript.data.EnumValueList;
import com.sap.xscript.data.EnumValueMap;
import com.sap.xscript.data.Parameter;
import com.sap.xscript.data.ParameterList;
import com.sap.xscript.data.PropertyInfo;
import com.sap.xscript.data.PropertyInfoList;
import com.sap.xscript.data.PropertyInfoMap;
import com.sap.xscript.data.SimpleType;
import com.sap.xscript.data.StringList;
import com.sap.xscript.data.StringMap;
import com.sap.xscript.data.StringValue;
import com.sap.xscript.data.TypeFacets;
import com.sap.xscript.xml.XmlAttribute;
import com.sap.xscript.xml.XmlAttributeList;
import com.sap.xscript.xml.XmlDocument;
import com.sap.xscript.xml.XmlElement;
import com.sap.xscript.xml.XmlElementList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads an OData $metadata (EDMX) document into a CsdlDocument: schemas, entity, complex, enum
 * and simple types, associations and navigation properties, entity containers with entity sets,
 * navigation bindings and function imports, and annotations. Handles the OData 2.0 and 3.0 form
 * (Association / AssociationSet, m: attributes) and the 4.0 form (NavigationProperty types,
 * NavigationPropertyBinding, Function / Action imports, edmx:Reference resolved through the
 * CsdlFetcher). Every failure, malformed XML included, surfaces as CsdlException.
 */
public class CsdlParser {

    /**
     * Option bit: a referenced document that the fetcher cannot supply (it returns null or there
     * is no fetcher) is skipped instead of failing the parse.
     */
    public static final int SKIP_MISSING_REFERENCES = 1;

    /**
     * Option bit: an Annotation element whose term is declared in no parsed schema is dropped
     * instead of failing the parse.
     */
    public static final int IGNORE_UNDEFINED_TERMS = 8;

    /**
     * Attributes whose prefix maps to this namespace URI carry service metadata, so
     * readAnnotationAttributes skips them instead of turning them into annotation terms.
     */
    private static final String METADATA_NS = "http://schemas.microsoft.com/ado/2007/08/dataservices/metadata";

    /**
     * Decides which referenced schemas are wanted and supplies their text. While it is null, every
     * Include counts as wanted, and each reference then fails, or is skipped under
     * SKIP_MISSING_REFERENCES.
     */
    private CsdlFetcher csdlFetcher_;

    /**
     * A bit set of the option constants; 0, the default, means a reference that cannot be fetched
     * or an undefined term ends the parse with CsdlException.
     */
    private int csdlOptions_;

    public CsdlParser() {
    }

    public void setCsdlFetcher(CsdlFetcher value) {
        csdlFetcher_ = value;
    }

    /**
     * Bits combine with |: SKIP_MISSING_REFERENCES | IGNORE_UNDEFINED_TERMS gives 9, and each
     * check masks only its own bit.
     */
    public void setCsdlOptions(int value) {
        csdlOptions_ = value;
    }

    // State of one parse call.

    private CsdlDocument document;
    /**
     * Maps alias to namespace, filled from Schema Alias and edmx:Include Alias across all
     * documents; qualify reads it during the later passes, so an alias declared in one document
     * works in the others.
     */
    private Map<String, String> aliases;
    /**
     * Resolved URLs already fetched. A URL is added before its document is read, so a document
     * referenced twice, or a chain of references that loops back, is read only once.
     */
    private Set<String> fetchedUrls;
    /**
     * Schema elements in declaration order, with a referenced document's schemas ahead of the
     * referencing document's. Index i pairs with index i of schemaList, and every later pass walks
     * both lists together.
     */
    private List<XmlElement> schemaElements;
    private List<DataSchema> schemaList;
    /**
     * Maps each declared type or term to the element it came from; the completion passes read the
     * body from here, since declaration records only names.
     */
    private Map<Object, XmlElement> typeElements;
    /**
     * Types and terms whose body has been read. It stops a base type from being completed twice
     * and lets completeTerm wait for an enum or type definition that isn't done yet.
     */
    private Set<Object> completed;
    /**
     * The 2.0/3.0 associations by qualified name, filled during declaration, so navigation
     * properties in any schema find their association when entity types are completed.
     */
    private CsdlAssociationMap associations;

    /**
     * Parses metadata text. The url is the document's own address, against which relative
     * reference URIs are resolved; it may be empty.
     */
    public CsdlDocument parse(String xml, String url) {
        // Every per-parse field is replaced here, so one parser can run several parses one after
        // another without one call seeing the previous call's types or aliases.
        document = new CsdlDocument();
        aliases = new HashMap<String, String>();
        fetchedUrls = new HashSet<String>();
        schemaElements = new ArrayList<XmlElement>();
        schemaList = new ArrayList<DataSchema>();
        typeElements = new HashMap<Object, XmlElement>();
        completed = new HashSet<Object>();
        associations = new CsdlAssociationMap();
        try {
            // The Edm types go in first; resolveType checks them before any schema type, so a
            // schema type never hides them.
            addBuiltinTypes();
            // Declares all schemas of the main document and, recursively, of every wanted
            // reference. Nothing is resolved yet, so declaration order between documents does not
            // matter.
            readEdmx(xml, url, true);
            // Types are declared for every schema first, so references between them resolve in
            // any order.
            for (int i = 0; i < schemaElements.size(); i++) {
                // Enum members and type definitions are finished before any property or term
                // default is parsed, because literal needs the finished enum or underlying type.
                completeSimpleTypes(schemaElements.get(i), schemaList.get(i));
            }
            for (int i = 0; i < schemaElements.size(); i++) {
                // Complex and entity types complete their base types on demand, across schemas; in
                // each schema, terms follow the types.
                completeStructuredTypes(schemaElements.get(i), schemaList.get(i));
            }
            for (int i = 0; i < schemaElements.size(); i++) {
                // Methods come after types because their parameter and return types are resolved
                // here.
                readMethods(schemaElements.get(i), schemaList.get(i));
            }
            for (int i = 0; i < schemaElements.size(); i++) {
                // Containers come last: imports look up methods, and association sets and bindings
                // need completed entity types with their navigation properties.
                readContainers(schemaElements.get(i), schemaList.get(i));
            }
            return document;
        } catch (CsdlException e) {
            // A CsdlException passes unchanged. Any other runtime error, such as a
            // NumberFormatException from an enum Value or a facet, becomes a CsdlException that
            // keeps it as cause and prefixes its message with "Invalid metadata: ".
            throw e;
        } catch (RuntimeException e) {
            throw CsdlException.withCauseAndMessage(e, CharBuffer.append2("Invalid metadata: ", e.getMessage()));
        }
    }

    // -----------------------------------------------------------------------
    // Documents and references
    // -----------------------------------------------------------------------

    private void readEdmx(String xml, String url, boolean main) {
        // Only the local name is checked, so the root passes with any prefix or none.
        XmlElement root = XmlDocument.parse(xml).getRootElement();
        if (!StringOperator.equal(root.getLocalName(), "Edmx")) {
            throw CsdlException.withMessage(CharBuffer.append2("expected edmx:Edmx root element, found ", root.getName()));
        }
        // Namespace prefixes go into the document map first, because readAnnotationAttributes
        // resolves attribute prefixes through it.
        readNamespaces(root);
        // Only the main document sets the version; referenced documents leave it unchanged.
        if (main) {
            readVersion(root);
        }
        // References are followed before this document's own schemas are declared, so referenced
        // schemas come earlier in schemaElements.
        XmlElementList references = root.elementsNamed("Reference");
        for (int i = 0; i < references.length(); i++) {
            readReference(references.get(i), url);
        }
        XmlElementList services = root.elementsNamed("DataServices");
        for (int i = 0; i < services.length(); i++) {
            XmlElement dataServices = services.get(i);
            readNamespaces(dataServices);
            XmlElementList schemas = dataServices.elementsNamed("Schema");
            for (int j = 0; j < schemas.length(); j++) {
                declareSchema(schemas.get(j));
            }
        }
    }

    /**
     * Version 4 documents say so on edmx:Edmx; earlier ones carry m:DataServiceVersion on
     * DataServices ("2.0" gives 200). Without either the version is 1.0.
     */
    private void readVersion(XmlElement root) {
        // A Version starting with "4" is used as it stands. Otherwise, for example with
        // Version="1.0" on edmx:Edmx and DataServiceVersion="2.0" on DataServices, the text
        // becomes "2.0".
        String text = root.getAttribute("Version");
        if (text == null || !StringFunction.startsWith(text, "4")) {
            XmlElement dataServices = root.getElement("DataServices");
            text = (dataServices == null) ? null : dataServices.getAttribute("DataServiceVersion");
            if (text == null) {
                text = "1.0";
            }
        }
        document.setVersionText(text);
        try {
            // The text is multiplied by 100 and rounded, so "2.0" gives 200 and "4.0" gives 400;
            // rounding covers decimal text whose product in double arithmetic need not be exactly
            // whole.
            document.setVersionCode((int) Math.round(Double.parseDouble(text) * 100));
        } catch (NumberFormatException e) {
            // Version text that is not a number ends the parse here.
            throw CsdlException.withMessage(CharBuffer.append2("invalid version: ", text));
        }
    }

    /**
     * Each edmx:Include names a schema of the referenced document. The document is fetched once,
     * and only when the fetcher accepts at least one of its schemas.
     */
    private void readReference(XmlElement reference, String baseUrl) {
        String uri = reference.getRequiredAttribute("Uri");
        // The Uri is made absolute against the referencing document's address, so nested
        // references resolve relative to the document that names them.
        String url = resolveUrl(baseUrl, uri);
        XmlElementList includes = reference.elementsNamed("Include");
        boolean wanted = false;
        String schema = null;
        for (int i = 0; i < includes.length(); i++) {
            XmlElement include = includes.get(i);
            String namespace = include.getRequiredAttribute("Namespace");
            String alias = include.getAttribute("Alias");
            // An Include alias is recorded even when the document is never fetched, so names using
            // the alias still qualify to the namespace.
            if (alias != null) {
                aliases.put(alias, namespace);
            }
            // The first namespace the fetcher accepts is the one passed to fetch; with no fetcher,
            // every namespace is accepted.
            if (csdlFetcher_ == null || csdlFetcher_.accept(url, namespace)) {
                wanted = true;
                if (schema == null) {
                    schema = namespace;
                }
            }
        }
        // When nothing is wanted or the URL was already fetched, the reference contributes only
        // its aliases.
        if (!wanted || fetchedUrls.contains(url)) {
            return;
        }
        // The URL is marked before fetching, so a document that references back to it returns here
        // instead of recursing again.
        fetchedUrls.add(url);
        String text = null;
        if (csdlFetcher_ != null) {
            text = csdlFetcher_.fetch(url, schema);
        }
        if (text == null) {
            // A null text, from the fetcher or from having no fetcher, is skipped only under
            // SKIP_MISSING_REFERENCES; otherwise cannotFetch ends the parse.
            if ((csdlOptions_ & SKIP_MISSING_REFERENCES) != 0) {
                return;
            }
            throw CsdlException.cannotFetch(url);
        }
        // The fetched document's own URL becomes the base for its references; main is false, so
        // its version is ignored.
        readEdmx(text, url, false);
    }

    private static String resolveUrl(String baseUrl, String uri) {
        // A URI containing "://" is taken as absolute, and so is any URI when there is no base.
        if (StringFunction.indexOf(uri, "://") != -1 || baseUrl == null || baseUrl.length() == 0) {
            return uri;
        }
        try {
            return new java.net.URI(baseUrl).resolve(uri).toString();
        } catch (java.net.URISyntaxException e) {
            // A base that is not a valid URI leaves the reference as written.
            return uri;
        }
    }

    private void readNamespaces(XmlElement element) {
        XmlAttributeList attributes = element.getAttributes();
        for (int i = 0; i < attributes.length(); i++) {
            XmlAttribute attribute = attributes.get(i);
            String name = attribute.getName();
            // Only prefixed declarations count: "xmlns:sap" is stored under "sap", cutting the six
            // characters of "xmlns:"; a default xmlns has no prefix to record.
            if (StringFunction.startsWith(name, "xmlns:")) {
                document.getXmlNamespaces().set(StringFunction.substring(name, 6), attribute.getValue());
            }
        }
    }

    private void addBuiltinTypes() {
        String[] names = {"Binary", "Boolean", "Byte", "SByte", "Int16", "Int32", "Int64", "Decimal",
            "Single", "Double", "Guid", "String", "DateTime", "DateTimeOffset", "Time", "Date",
            "TimeOfDay", "Duration", "Stream", "Geography", "GeographyPoint", "GeographyLineString",
            "GeographyPolygon", "GeographyMultiPoint", "GeographyMultiLineString",
            "GeographyMultiPolygon", "GeographyCollection", "Geometry", "GeometryPoint",
            "GeometryLineString", "GeometryPolygon", "GeometryMultiPoint", "GeometryMultiLineString",
            "GeometryMultiPolygon", "GeometryCollection", "PrimitiveType"};
        // names and codes are parallel arrays and must keep the same length and order; "Byte" maps
        // to UNSIGNED_BYTE, "SByte" to BYTE, and both "Time" and "Duration" to DAY_TIME_DURATION.
        int[] codes = {DataType.BINARY, DataType.BOOLEAN, DataType.UNSIGNED_BYTE, DataType.BYTE,
            DataType.SHORT, DataType.INT, DataType.LONG, DataType.DECIMAL, DataType.FLOAT,
            DataType.DOUBLE, DataType.GUID_VALUE, DataType.STRING, DataType.LOCAL_DATE_TIME,
            DataType.GLOBAL_DATE_TIME, DataType.DAY_TIME_DURATION, DataType.LOCAL_DATE,
            DataType.LOCAL_TIME, DataType.DAY_TIME_DURATION, DataType.BYTE_STREAM,
            DataType.GEOGRAPHY_VALUE, DataType.GEOGRAPHY_POINT, DataType.GEOGRAPHY_LINE_STRING,
            DataType.GEOGRAPHY_POLYGON, DataType.GEOGRAPHY_MULTI_POINT,
            DataType.GEOGRAPHY_MULTI_LINE_STRING, DataType.GEOGRAPHY_MULTI_POLYGON,
            DataType.GEOGRAPHY_COLLECTION, DataType.GEOMETRY_VALUE, DataType.GEOMETRY_POINT,
            DataType.GEOMETRY_LINE_STRING, DataType.GEOMETRY_POLYGON, DataType.GEOMETRY_MULTI_POINT,
            DataType.GEOMETRY_MULTI_LINE_STRING, DataType.GEOMETRY_MULTI_POLYGON,
            DataType.GEOMETRY_COLLECTION, DataType.EDM_PRIMITIVE};
        for (int i = 0; i < names.length; i++) {
            // Each entry is keyed by its full name, for example "Edm.Int32", the form resolveType
            // looks up after qualify.
            document.getBuiltinTypes().set(CharBuffer.append2("Edm.", names[i]), DataType.forCode(codes[i]));
        }
    }

    // -----------------------------------------------------------------------
    // Declarations
    // -----------------------------------------------------------------------

    private void declareSchema(XmlElement element) {
        // The schema's own xmlns declarations must be known before its annotation attributes are
        // read below.
        readNamespaces(element);
        String namespace = element.getRequiredAttribute("Namespace");
        // Two Schema elements with one namespace, for example in two documents, share one
        // DataSchema, while each element is still listed and processed on its own.
        DataSchema schema = document.getDataSchemas().get(namespace);
        if (schema == null) {
            schema = new DataSchema();
            schema.setName(namespace);
            document.getDataSchemas().set(namespace, schema);
        }
        String alias = element.getAttribute("Alias");
        if (alias != null) {
            schema.setAlias(alias);
            aliases.put(alias, namespace);
        }
        // Attribute annotations make their own terms, so they can be read while the schema is
        // still being declared.
        readAnnotationAttributes(element, schema.getAnnotationList(), schema.getAnnotationMap());
        // Both lists are added to in step, so index i in each names the same schema.
        schemaElements.add(element);
        schemaList.add(schema);
        XmlElementList children = element.getElements();
        for (int i = 0; i < children.length(); i++) {
            XmlElement child = children.get(i);
            String kind = child.getLocalName();
            String localName = child.getAttribute("Name");
            // Every child gets a name of the form namespace.Name, for example "NS.Order"; kinds
            // not matched below are left to the later passes.
            String qualifiedName = CharBuffer.append3(namespace, ".", localName);
            if (StringOperator.equal(kind, "EntityType")) {
                EntityType type = new EntityType();
                type.setLocalName(localName);
                type.setQualifiedName(qualifiedName);
                document.getEntityTypes().set(qualifiedName, type);
                schema.getEntityTypes().set(qualifiedName, type);
                // The element is kept so that the completion pass can read properties and keys
                // once all types exist.
                typeElements.put(type, child);
            } else if (StringOperator.equal(kind, "ComplexType")) {
                ComplexType type = new ComplexType();
                type.setLocalName(localName);
                type.setQualifiedName(qualifiedName);
                document.getComplexTypes().set(qualifiedName, type);
                schema.getComplexTypes().set(qualifiedName, type);
                typeElements.put(type, child);
            } else if (StringOperator.equal(kind, "EnumType") || StringOperator.equal(kind, "TypeDefinition")) {
                // Enum types are SimpleType objects as well, so both kinds share the simple type
                // maps, and completeSimpleTypes casts by element kind.
                SimpleType type = StringOperator.equal(kind, "EnumType") ? new EnumType() : new SimpleType();
                type.setLocalName(localName);
                type.setQualifiedName(qualifiedName);
                document.getSimpleTypes().set(qualifiedName, type);
                schema.getSimpleTypes().set(qualifiedName, type);
                typeElements.put(type, child);
            } else if (StringOperator.equal(kind, "Term")) {
                AnnotationTerm term = new AnnotationTerm();
                term.setLocalName(localName);
                term.setQualifiedName(qualifiedName);
                document.getAnnotationTerms().set(qualifiedName, term);
                schema.getAnnotationTerms().set(qualifiedName, term);
                typeElements.put(term, child);
            } else if (StringOperator.equal(kind, "Association")) {
                // An association holds only type names and roles, so it is read in full here;
                // readNavigation resolves the end types later.
                associations.set(qualifiedName, readAssociation(child, localName, qualifiedName));
            }
        }
    }

    /**
     * Reads the two ends and the referential constraint. The constraint map (dependent property
     * to principal property) is kept on the dependent end, the one navigated from.
     */
    private CsdlAssociation readAssociation(XmlElement element, String localName, String qualifiedName) {
        CsdlAssociation association = new CsdlAssociation();
        association.setLocalName(localName);
        association.setQualifiedName(qualifiedName);
        XmlElementList ends = element.elementsNamed("End");
        // Exactly two End elements are required; the first fills the fields ending in 1 and the
        // second those ending in 2, an order readNavigation relies on.
        if (ends.length() != 2) {
            throw CsdlException.withMessage(CharBuffer.append2("association must have two ends: ", qualifiedName));
        }
        for (int i = 0; i < 2; i++) {
            XmlElement end = ends.get(i);
            String role = end.getRequiredAttribute("Role");
            String type = end.getRequiredAttribute("Type");
            // Only "*" counts as many; "1" and "0..1" give a single-valued end.
            boolean many = StringOperator.equal(end.getRequiredAttribute("Multiplicity"), "*");
            int onDelete = readOnDelete(end);
            if (i == 0) {
                association.setEndRole1(role);
                association.setEndType1(type);
                association.setEndMany1(many);
                association.setOnDelete1(onDelete);
            } else {
                association.setEndRole2(role);
                association.setEndType2(type);
                association.setEndMany2(many);
                association.setOnDelete2(onDelete);
            }
        }
        XmlElement constraint = element.getElement("ReferentialConstraint");
        if (constraint != null) {
            XmlElement principal = constraint.getRequiredElement("Principal");
            XmlElement dependent = constraint.getRequiredElement("Dependent");
            XmlElementList principalRefs = principal.elementsNamed("PropertyRef");
            XmlElementList dependentRefs = dependent.elementsNamed("PropertyRef");
            StringMap map = new StringMap();
            // PropertyRefs pair by position, and any surplus on either side is dropped: dependent
            // OrderID with principal ID gives OrderID to ID.
            for (int i = 0; i < dependentRefs.length() && i < principalRefs.length(); i++) {
                map.set(dependentRefs.get(i).getRequiredAttribute("Name"), principalRefs.get(i).getRequiredAttribute("Name"));
            }
            String dependentRole = dependent.getRequiredAttribute("Role");
            // A dependent role that matches neither end role still lands on end 2.
            if (StringOperator.equal(dependentRole, association.getEndRole1())) {
                association.setRefConst1(map);
            } else {
                association.setRefConst2(map);
            }
        }
        return association;
    }

    private static int readOnDelete(XmlElement element) {
        XmlElement onDelete = element.getElement("OnDelete");
        // Returns 0 when there is no OnDelete element; an OnDelete whose Action is absent or not
        // one of the three names gives ON_DELETE_NONE.
        if (onDelete == null) {
            return 0;
        }
        String action = onDelete.getAttribute("Action");
        if (NullableString.hasValue(action, "Cascade")) {
            return PropertyInfo.ON_DELETE_CASCADE;
        } else if (NullableString.hasValue(action, "SetNull")) {
            return PropertyInfo.ON_DELETE_SET_NULL;
        } else if (NullableString.hasValue(action, "SetDefault")) {
            return PropertyInfo.ON_DELETE_SET_DEFAULT;
        }
        return PropertyInfo.ON_DELETE_NONE;
    }

    // -----------------------------------------------------------------------
    // Types
    // -----------------------------------------------------------------------

    private void completeSimpleTypes(XmlElement schemaElement, DataSchema schema) {
        XmlElementList children = schemaElement.getElements();
        for (int i = 0; i < children.length(); i++) {
            XmlElement child = children.get(i);
            String kind = child.getLocalName();
            if (StringOperator.equal(kind, "EnumType")) {
                // declareSchema stored this object under schema name plus Name as an EnumType, so
                // the cast matches what was stored.
                EnumType type = (EnumType) schema.getSimpleTypes().get(CharBuffer.append3(schema.getName(), ".", child.getAttribute("Name")));
                String underlying = child.getAttribute("UnderlyingType");
                // Without UnderlyingType, the members are Edm.Int32.
                type.setDerivedFrom(resolveType(underlying == null ? "Edm.Int32" : underlying));
                type.setFlags(NullableString.hasValue(child.getAttribute("IsFlags"), "true"));
                EnumValueList members = new EnumValueList();
                EnumValueMap memberMap = new EnumValueMap();
                XmlElementList memberElements = child.elementsNamed("Member");
                long next = 0;
                for (int j = 0; j < memberElements.length(); j++) {
                    XmlElement memberElement = memberElements.get(j);
                    String name = memberElement.getRequiredAttribute("Name");
                    String value = memberElement.getAttribute("Value");
                    // A member without Value counts on from the previous one: A, B Value="5", C
                    // give 0, 5, 6. A non-numeric Value throws NumberFormatException, which parse
                    // wraps.
                    long number = (value == null) ? next : Long.parseLong(value);
                    next = number + 1;
                    EnumValue member = new EnumValue(number, name, type);
                    members.add(member);
                    memberMap.set(name, member);
                }
                type.setMemberList(members);
                type.setMemberMap(memberMap);
                // The enum is marked complete before its annotations are read, so a term typed by
                // this enum can complete while they are read.
                completed.add(type);
                readAnnotations(child, type.getAnnotationList(), type.getAnnotationMap());
            } else if (StringOperator.equal(kind, "TypeDefinition")) {
                SimpleType type = schema.getSimpleTypes().get(CharBuffer.append3(schema.getName(), ".", child.getAttribute("Name")));
                type.setDerivedFrom(resolveType(child.getRequiredAttribute("UnderlyingType")));
                // Facets, a default included, are parsed against the underlying type resolved just
                // above.
                type.setTypeFacets(readFacets(child, type.getDerivedFrom()));
                completed.add(type);
                readAnnotations(child, type.getAnnotationList(), type.getAnnotationMap());
            }
        }
    }

    private void completeStructuredTypes(XmlElement schemaElement, DataSchema schema) {
        // In each schema, complex types come before entity types; a base type in another schema,
        // or later in the map, is completed first through recursion.
        for (int i = 0; i < schema.getComplexTypes().values().length(); i++) {
            completeComplexType(schema.getComplexTypes().values().get(i));
        }
        for (int i = 0; i < schema.getEntityTypes().values().length(); i++) {
            completeEntityType(schema.getEntityTypes().values().get(i));
        }
        XmlElementList terms = schemaElement.elementsNamed("Term");
        for (int i = 0; i < terms.length(); i++) {
            XmlElement element = terms.get(i);
            AnnotationTerm term = schema.getAnnotationTerms().get(CharBuffer.append3(schema.getName(), ".", element.getAttribute("Name")));
            completeTerm(term);
            String appliesTo = element.getAttribute("AppliesTo");
            if (appliesTo != null) {
                // AppliesTo is trimmed and split on single spaces, so "EntityType Property" gives
                // two entries.
                term.setAppliesTo(StringList.split(StringFunction.trim(appliesTo), " "));
            }
            String baseTerm = element.getAttribute("BaseTerm");
            if (baseTerm != null) {
                // The base term is looked up by qualified name among the terms of all parsed
                // schemas.
                term.setBaseTerm(document.getAnnotationTerms().get(qualify(baseTerm)));
            }
            readAnnotations(element, term.getAnnotationList(), term.getAnnotationMap());
        }
    }

    /**
     * Sets a declared term's type and default, on its first use if that comes first: annotations
     * without a value take the default, and types, enums and other terms read theirs earlier. A
     * term of an enum or type definition not read yet waits, as its default can't be parsed.
     */
    private void completeTerm(AnnotationTerm term) {
        XmlElement element = typeElements.get(term);
        // Terms made from attribute annotations have no element and are complete as made; a term
        // already done is left alone.
        if (element == null || completed.contains(term)) {
            return;
        }
        DataType type = resolveType(element.getRequiredAttribute("Type"));
        // An enum or type definition that is not complete yet makes the term wait without being
        // marked, so the next call tries again.
        if (type instanceof SimpleType && !completed.contains(type)) {
            return;
        }
        completed.add(term);
        term.setType(type);
        term.setFacets(readFacets(element, term.getType()));
        // The term's default is its DefaultValue facet as parsed by readFacets, which parses none
        // for list types.
        term.setDefaultValue(term.getFacets().getDefaultValue());
    }

    /**
     * Collects the members of an entity or complex type: the supertype's properties come first
     * and keep their ids, so an id is the index in the full property list.
     */
    private static class Members {
        /**
         * all holds every property in id order; the other lists split it by kind, and keys is
         * filled only for entity types.
         */
        PropertyInfoList all = new PropertyInfoList();
        PropertyInfoList structural = new PropertyInfoList();
        PropertyInfoList complex = new PropertyInfoList();
        PropertyInfoList navigation = new PropertyInfoList();
        PropertyInfoList stream = new PropertyInfoList();
        PropertyInfoList keys = new PropertyInfoList();
        PropertyInfoMap map = new PropertyInfoMap();
        CustomPathList customPaths = new CustomPathList();

        void add(PropertyInfo property) {
            // The id is the position in all: with a base of two properties, the first own property
            // gets 2. Inherited properties are the base's objects re-added in the same order, so
            // their ids stay the same.
            property.setId(all.length());
            all.add(property);
            map.set(property.getName(), property);
            // Each property goes into exactly one of navigation, stream or structural; a
            // structural one also goes into complex when its type is complex or a list of complex,
            // and it adds its custom path if it has one.
            if (property.isNavigation()) {
                navigation.add(property);
            } else if (property.isStream()) {
                stream.add(property);
            } else {
                structural.add(property);
                if (property.getType().isComplex() || property.getType().isComplexList()) {
                    complex.add(property);
                }
                if (property.getCustomPath() != null) {
                    customPaths.add(property.getCustomPath());
                }
            }
        }

        void inherit(PropertyInfoList properties) {
            for (int i = 0; i < properties.length(); i++) {
                add(properties.get(i));
            }
        }
    }

    private void completeComplexType(ComplexType type) {
        // completed.add gives false when the type is already done or under way, which ends
        // recursion through base types.
        if (!completed.add(type)) {
            return;
        }
        XmlElement element = typeElements.get(type);
        Members members = new Members();
        String baseName = element.getAttribute("BaseType");
        if (baseName != null) {
            // The base name may use an alias and must name a complex type declared in any parsed
            // schema.
            ComplexType base = document.getComplexTypes().get(qualify(baseName));
            if (base == null) {
                throw CsdlException.withMessage(CharBuffer.append2("unknown complex type: ", baseName));
            }
            // The base is completed first so that its property list exists to inherit.
            completeComplexType(base);
            type.setSupertype(base);
            if (base.getSubtypes() == null) {
                base.setSubtypes(new ComplexTypeList());
            }
            base.getSubtypes().add(type);
            // Inherited properties come first and keep their ids; own properties follow from
            // readProperties.
            members.inherit(base.getPropertyList());
        }
        readProperties(element, members);
        type.setAbstract(NullableString.hasValue(element.getAttribute("Abstract"), "true"));
        type.setOpenType(NullableString.hasValue(element.getAttribute("OpenType"), "true"));
        type.setPropertyList(members.all);
        type.setStructuralProperties(members.structural);
        type.setComplexProperties(members.complex);
        type.setNavigationProperties(members.navigation);
        type.setStreamProperties(members.stream);
        type.setPropertyMap(members.map);
        readAnnotations(element, type.getAnnotationList(), type.getAnnotationMap());
    }

    private void completeEntityType(EntityType type) {
        if (!completed.add(type)) {
            return;
        }
        XmlElement element = typeElements.get(type);
        Members members = new Members();
        String baseName = element.getAttribute("BaseType");
        EntityType base = null;
        if (baseName != null) {
            // As for complex types, the base must be an entity type of any parsed schema,
            // completed first so its properties and keys exist.
            base = document.getEntityTypes().get(qualify(baseName));
            if (base == null) {
                throw CsdlException.withMessage(CharBuffer.append2("unknown entity type: ", baseName));
            }
            completeEntityType(base);
            type.setSupertype(base);
            if (base.getSubtypes() == null) {
                base.setSubtypes(new EntityTypeList());
            }
            base.getSubtypes().add(type);
            members.inherit(base.getPropertyList());
        }
        readProperties(element, members);
        // A Key on this type lists its key properties, own or inherited, in PropertyRef order;
        // without a Key the base's key list is used, and a type with neither keeps an empty list.
        XmlElement key = element.getElement("Key");
        if (key != null) {
            XmlElementList refs = key.elementsNamed("PropertyRef");
            for (int i = 0; i < refs.length(); i++) {
                String name = refs.get(i).getRequiredAttribute("Name");
                PropertyInfo property = members.map.get(name);
                if (property == null) {
                    throw CsdlException.withMessage(CharBuffer.append4("key property '", name, "' not found in entity type ", type.getQualifiedName()));
                }
                // The key flag is set on the property object itself, which is the base's object
                // when the property is inherited.
                property.setKey(true);
                members.keys.add(property);
            }
        } else if (base != null) {
            members.keys = base.getKeyProperties();
        }
        type.setAbstract(NullableString.hasValue(element.getAttribute("Abstract"), "true"));
        type.setOpenType(NullableString.hasValue(element.getAttribute("OpenType"), "true"));
        // A type is media when it says HasStream="true" or when its base is media.
        type.setMedia(NullableString.hasValue(element.getAttribute("HasStream"), "true") || (base != null && base.isMedia()));
        type.setPropertyList(members.all);
        type.setStructuralProperties(members.structural);
        type.setComplexProperties(members.complex);
        type.setNavigationProperties(members.navigation);
        type.setStreamProperties(members.stream);
        type.setKeyProperties(members.keys);
        type.setPropertyMap(members.map);
        // customPaths is null rather than empty when no property has an FC_TargetPath.
        type.setCustomPaths(members.customPaths.length() == 0 ? null : members.customPaths);
        readAnnotations(element, type.getAnnotationList(), type.getAnnotationMap());
    }

    private void readProperties(XmlElement element, Members members) {
        XmlElementList children = element.getElements();
        for (int i = 0; i < children.length(); i++) {
            XmlElement child = children.get(i);
            // Only Property and NavigationProperty children count, in document order, and that
            // order sets their ids.
            if (StringOperator.equal(child.getLocalName(), "Property")) {
                members.add(readProperty(child));
            } else if (StringOperator.equal(child.getLocalName(), "NavigationProperty")) {
                members.add(readNavigation(child));
            }
        }
    }

    private PropertyInfo readProperty(XmlElement element) {
        PropertyInfo property = new PropertyInfo();
        property.setName(element.getRequiredAttribute("Name"));
        property.setType(resolveType(element.getRequiredAttribute("Type")));
        // Facets are read after the type is known, because a DefaultValue is parsed as that type.
        property.setTypeFacets(readFacets(element, property.getType()));
        // Feed customization (2.0): the value is also, or only, written at an Atom element.
        String target = element.getAttribute("FC_TargetPath");
        CustomPath path = (target == null) ? null : CustomPath.fromTarget(target);
        // A target that CustomPath.fromTarget does not map gives no custom path.
        if (path != null) {
            // The value stays in the content as well unless FC_KeepInContent is "false".
            path.setKeepInContent(!NullableString.hasValue(element.getAttribute("FC_KeepInContent"), "false"));
            path.setMyProperty(property);
            property.setCustomPath(path);
        }
        readAnnotations(element, property.getAnnotationList(), property.getAnnotationMap());
        return property;
    }

    /**
     * A 2.0/3.0 navigation property takes its target type and cardinality from the association
     * end named by ToRole; a 4.0 one names its type directly, "Collection(...)" for to-many.
     */
    private PropertyInfo readNavigation(XmlElement element) {
        CsdlNavigation navigation = new CsdlNavigation();
        navigation.setName(element.getRequiredAttribute("Name"));
        String relationship = element.getAttribute("Relationship");
        if (relationship != null) {
            // The Relationship may use an alias; the association must have been declared in some
            // parsed schema.
            navigation.setRelName(qualify(relationship));
            navigation.setFromRole(element.getRequiredAttribute("FromRole"));
            navigation.setToRole(element.getRequiredAttribute("ToRole"));
            CsdlAssociation association = associations.get(navigation.getRelName());
            if (association == null) {
                throw CsdlException.withMessage(CharBuffer.append2("unknown association: ", relationship));
            }
            // ToRole picks the target end: for ends Order (1) and Item (*), a property whose
            // ToRole names the Item end gets Collection(Item).
            boolean toEnd1 = StringOperator.equal(navigation.getToRole(), association.getEndRole1());
            if (!toEnd1 && !StringOperator.equal(navigation.getToRole(), association.getEndRole2())) {
                throw CsdlException.withMessage(CharBuffer.append4("unknown role '", navigation.getToRole(), "' in association ", relationship));
            }
            DataType target = resolveType(toEnd1 ? association.getEndType1() : association.getEndType2());
            navigation.setType((toEnd1 ? association.getEndMany1() : association.getEndMany2()) ? DataType.listOf(target) : target);
            // The on-delete action and constraints come from the other end, the one this property
            // starts from, where readAssociation put the dependent side's map.
            navigation.setOnDeleteAction(toEnd1 ? association.getOnDelete2() : association.getOnDelete1());
            navigation.setReferentialConstraints(toEnd1 ? association.getRefConst2() : association.getRefConst1());
        } else {
            // In the 4.0 form the type is named directly, "Collection(...)" for to-many.
            navigation.setType(resolveType(element.getRequiredAttribute("Type")));
            navigation.setPartnerPath(element.getAttribute("Partner"));
            navigation.setContainsTarget(NullableString.hasValue(element.getAttribute("ContainsTarget"), "true"));
            navigation.setOnDeleteAction(readOnDelete(element));
            XmlElementList constraints = element.elementsNamed("ReferentialConstraint");
            if (constraints.length() != 0) {
                StringMap map = new StringMap();
                // Each ReferentialConstraint maps Property to ReferencedProperty; with none, no
                // constraint map is set.
                for (int i = 0; i < constraints.length(); i++) {
                    map.set(constraints.get(i).getRequiredAttribute("Property"), constraints.get(i).getRequiredAttribute("ReferencedProperty"));
                }
                navigation.setReferentialConstraints(map);
            }
        }
        // Both forms must lead to an entity type or a collection of one; a complex target fails
        // here.
        if (!navigation.getType().isEntity() && !navigation.getType().isEntityList()) {
            throw CsdlException.withMessage(CharBuffer.append2("navigation property does not lead to an entity type: ", navigation.getName()));
        }
        readAnnotations(element, navigation.getAnnotationList(), navigation.getAnnotationMap());
        return navigation;
    }

    private TypeFacets readFacets(XmlElement element, DataType type) {
        TypeFacets facets = new TypeFacets();
        String value = element.getAttribute("Nullable");
        if (value != null) {
            // Boolean facets are true only for "true"; an absent attribute leaves the facet unset.
            facets.setNullable(Boolean.valueOf(StringOperator.equal(value, "true")));
        }
        value = element.getAttribute("MaxLength");
        if (value != null) {
            // MaxLength "max", in any case, gives MAXIMUM_LENGTH; any other text must parse as an
            // int, or the parse fails.
            facets.setMaxLength(Integer.valueOf(StringOperator.equal(StringFunction.toLowerCase(value), "max") ? TypeFacets.MAXIMUM_LENGTH : Integer.parseInt(value)));
        }
        value = element.getAttribute("Precision");
        if (value != null) {
            facets.setPrecision(Integer.valueOf(Integer.parseInt(value)));
        }
        value = element.getAttribute("Scale");
        if (value != null) {
            String lower = StringFunction.toLowerCase(value);
            // Scale accepts "variable" or "floating" in any case, or a number.
            facets.setScale(Integer.valueOf(StringOperator.equal(lower, "variable") ? TypeFacets.VARIABLE_SCALE
                : StringOperator.equal(lower, "floating") ? TypeFacets.FLOATING_SCALE : Integer.parseInt(value)));
        }
        value = element.getAttribute("SRID");
        if (value != null) {
            facets.setSrid(Integer.valueOf(StringOperator.equal(StringFunction.toLowerCase(value), "variable") ? TypeFacets.VARIABLE_SRID : Integer.parseInt(value)));
        }
        value = element.getAttribute("FixedLength");
        if (value != null) {
            facets.setFixedLength(Boolean.valueOf(StringOperator.equal(value, "true")));
        }
        value = element.getAttribute("Unicode");
        if (value != null) {
            facets.setUnicode(Boolean.valueOf(StringOperator.equal(value, "true")));
        }
        value = element.getAttribute("DefaultValue");
        // Defaults are parsed for non-list types only, as one literal: DefaultValue="5" on
        // Edm.Int32 gives the value 5 of that type.
        if (value != null && !type.isList()) {
            facets.setDefaultValue(literal(value, type));
        }
        return facets;
    }

    /**
     * Parses a literal in its XML form, the same form Atom payloads use.
     */
    private static DataValue literal(String text, DataType type) {
        // The text is put into a new element named value, which AtomValue.getValue reads as the
        // given type.
        return AtomValue.getValue(XmlElement.withName("value").addText(text), type, null);
    }

    /**
     * Replaces a leading alias by its namespace: with Alias="self", "self.Order" gives
     * "NS.Order".
     */
    private String qualify(String name) {
        // The last dot splits namespace and name, so "My.Ns.Order" gives "My.Ns" and "Order"; a
        // name with no dot, a leading dot, or a prefix that is no alias comes back unchanged.
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            String namespace = aliases.get(StringFunction.substring(name, 0, dot));
            if (namespace != null) {
                return CharBuffer.append3(namespace, ".", StringFunction.substring(name, dot + 1));
            }
        }
        return name;
    }

    /**
     * Resolves a type reference: "Edm." names, schema types by qualified or aliased name, and
     * "Collection(...)" of any of them.
     */
    private DataType resolveType(String name) {
        if (StringFunction.startsWith(name, "Collection(") && StringFunction.endsWith(name, ")")) {
            // 11 is the length of "Collection(": "Collection(Edm.String)" resolves "Edm.String"
            // and wraps it in a list, and nested collections recurse.
            return DataType.listOf(resolveType(StringFunction.substring(name, 11, name.length() - 1)));
        }
        String qualified = qualify(name);
        // Lookup order is built-in types, then complex, entity and simple types.
        DataType type = document.getBuiltinTypes().get(qualified);
        if (type == null) {
            type = document.getComplexTypes().get(qualified);
        }
        if (type == null) {
            type = document.getEntityTypes().get(qualified);
        }
        if (type == null) {
            type = document.getSimpleTypes().get(qualified);
        }
        if (type == null) {
            // The error tells a missing schema from a missing type: "Other.X" with no schema named
            // Other gives unknownSchema, and "NS.X" with NS declared gives "unknown type".
            int dot = qualified.lastIndexOf('.');
            if (dot <= 0 || !document.getDataSchemas().has(StringFunction.substring(qualified, 0, dot))) {
                throw CsdlException.unknownSchema(name);
            }
            throw CsdlException.withMessage(CharBuffer.append2("unknown type: ", name));
        }
        return type;
    }

    // -----------------------------------------------------------------------
    // Methods and containers
    // -----------------------------------------------------------------------

    /**
     * 4.0 Function and Action elements become schema methods keyed by qualified name; imports
     * refer to them.
     */
    private void readMethods(XmlElement schemaElement, DataSchema schema) {
        XmlElementList children = schemaElement.getElements();
        for (int i = 0; i < children.length(); i++) {
            XmlElement child = children.get(i);
            boolean isFunction = StringOperator.equal(child.getLocalName(), "Function");
            // Function sets GET and Action sets POST below; both kinds are stored by qualified
            // name in the schema's and the document's method maps.
            if (isFunction || StringOperator.equal(child.getLocalName(), "Action")) {
                DataMethod method = new DataMethod();
                String localName = child.getRequiredAttribute("Name");
                method.setLocalName(localName);
                method.setQualifiedName(CharBuffer.append3(schema.getName(), ".", localName));
                method.setFunction(isFunction);
                method.setAction(!isFunction);
                // IsBound and IsComposable count only as "true".
                method.setBound(NullableString.hasValue(child.getAttribute("IsBound"), "true"));
                method.setComposable(NullableString.hasValue(child.getAttribute("IsComposable"), "true"));
                method.setHttpMethod(isFunction ? "GET" : "POST");
                method.setParameters(readParameters(child));
                XmlElement returnType = child.getElement("ReturnType");
                if (returnType != null) {
                    // ReturnType is optional; without it the return type stays unset.
                    method.setReturnType(resolveType(returnType.getRequiredAttribute("Type")));
                }
                readAnnotations(child, method.getAnnotationList(), method.getAnnotationMap());
                schema.getDataMethods().set(method.getQualifiedName(), method);
                document.getDataMethods().set(method.getQualifiedName(), method);
            }
        }
    }

    private ParameterList readParameters(XmlElement element) {
        ParameterList parameters = new ParameterList();
        XmlElementList list = element.elementsNamed("Parameter");
        for (int i = 0; i < list.length(); i++) {
            XmlElement item = list.get(i);
            Parameter parameter = new Parameter();
            parameter.setName(item.getRequiredAttribute("Name"));
            parameter.setType(resolveType(item.getRequiredAttribute("Type")));
            parameter.setTypeFacets(readFacets(item, parameter.getType()));
            String mode = item.getAttribute("Mode");
            // Mode "Out" or "InOut" sets that mode; an absent Mode or any other text gives in.
            parameter.setMode(NullableString.hasValue(mode, "Out") ? Parameter.MODE_OUT
                : NullableString.hasValue(mode, "InOut") ? Parameter.MODE_IN_OUT : Parameter.MODE_IN);
            readAnnotations(item, parameter.getAnnotationList(), parameter.getAnnotationMap());
            parameters.add(parameter);
        }
        return parameters;
    }

    private void readContainers(XmlElement schemaElement, DataSchema schema) {
        XmlElementList containers = schemaElement.elementsNamed("EntityContainer");
        for (int c = 0; c < containers.length(); c++) {
            XmlElement element = containers.get(c);
            EntityContainer container = new EntityContainer();
            String localName = element.getRequiredAttribute("Name");
            container.setLocalName(localName);
            container.setQualifiedName(CharBuffer.append3(schema.getName(), ".", localName));
            container.setParentSchema(schema);
            // 4.0 has a single container per service, which is the default one.
            container.setDefault(document.getVersionCode() >= 400 || NullableString.hasValue(element.getAttribute("IsDefaultEntityContainer"), "true"));
            String extendsName = element.getAttribute("Extends");
            if (extendsName != null) {
                // The base container is looked up among containers already read in schema order,
                // so it resolves only when declared earlier.
                container.setBaseContainer(document.getEntityContainers().get(qualify(extendsName)));
            }
            readAnnotations(element, container.getAnnotationList(), container.getAnnotationMap());
            schema.getEntityContainers().set(container.getQualifiedName(), container);
            document.getEntityContainers().set(container.getQualifiedName(), container);
            XmlElementList children = element.getElements();
            for (int i = 0; i < children.length(); i++) {
                XmlElement child = children.get(i);
                // The first loop registers every EntitySet and Singleton, so bindings and
                // association sets in the second loop can name any set of the container, whatever
                // the order.
                boolean singleton = StringOperator.equal(child.getLocalName(), "Singleton");
                if (singleton || StringOperator.equal(child.getLocalName(), "EntitySet")) {
                    EntitySet set = new EntitySet();
                    String setName = child.getRequiredAttribute("Name");
                    set.setLocalName(setName);
                    set.setQualifiedName(CharBuffer.append3(container.getQualifiedName(), ".", setName));
                    set.setSingleton(singleton);
                    // A Singleton names its type in Type and an EntitySet in EntityType; either
                    // may use an alias.
                    String typeName = child.getAttribute(singleton ? "Type" : "EntityType");
                    EntityType type = (typeName == null) ? null : document.getEntityTypes().get(qualify(typeName));
                    if (type == null) {
                        throw CsdlException.withMessage(CharBuffer.append4("unknown entity type '", typeName, "' for entity set ", setName));
                    }
                    set.setEntityType(type);
                    readAnnotations(child, set.getAnnotationList(), set.getAnnotationMap());
                    container.getEntitySets().set(setName, set);
                    schema.getEntitySets().set(setName, set);
                    // Sets are keyed by local name in the container, schema and document maps;
                    // entitySetOf falls back to the document map.
                    document.getEntitySets().set(setName, set);
                }
            }
            // The second loop reads association sets, navigation bindings and imports, now that
            // all sets exist.
            for (int i = 0; i < children.length(); i++) {
                XmlElement child = children.get(i);
                String kind = child.getLocalName();
                if (StringOperator.equal(kind, "AssociationSet")) {
                    readAssociationSet(child, container);
                } else if (StringOperator.equal(kind, "EntitySet") || StringOperator.equal(kind, "Singleton")) {
                    readBindings(child, container);
                } else if (StringOperator.equal(kind, "FunctionImport") || StringOperator.equal(kind, "ActionImport")) {
                    readImport(child, container, schema);
                }
            }
        }
    }

    /**
     * Binds the navigation properties of both ends: a property of the entity set's type (or of a
     * subtype) that follows this association from the end's role leads to the other end's set.
     */
    private void readAssociationSet(XmlElement element, EntityContainer container) {
        String relName = qualify(element.getRequiredAttribute("Association"));
        XmlElementList ends = element.elementsNamed("End");
        if (ends.length() != 2) {
            throw CsdlException.withMessage(CharBuffer.append2("association set must have two ends: ", element.getAttribute("Name")));
        }
        // Each End names an entity set, and its Role says which association end that set plays.
        EntitySet set1 = entitySetOf(container, ends.get(0).getRequiredAttribute("EntitySet"));
        EntitySet set2 = entitySetOf(container, ends.get(1).getRequiredAttribute("EntitySet"));
        // Each side binds the navigation properties that start at its own role, so a property from
        // Orders to Items points at the Items set, and the reverse.
        bind(set1, set1.getEntityType(), relName, ends.get(0).getRequiredAttribute("Role"), set2);
        bind(set2, set2.getEntityType(), relName, ends.get(1).getRequiredAttribute("Role"), set1);
    }

    private static void bind(EntitySet source, EntityType type, String relName, String fromRole, EntitySet target) {
        PropertyInfoList navigation = type.getNavigationProperties();
        for (int i = 0; i < navigation.length(); i++) {
            PropertyInfo property = navigation.get(i);
            if (property instanceof CsdlNavigation) {
                CsdlNavigation csdlNavigation = (CsdlNavigation) property;
                // A property matches when both its relationship name and its from-role equal this
                // end's; the binding is kept under the property name.
                if (NullableString.hasValue(csdlNavigation.getRelName(), relName) && NullableString.hasValue(csdlNavigation.getFromRole(), fromRole)) {
                    source.getPathBindings().set(property.getName(), target);
                }
            }
        }
        // Subtypes are bound too, since they may add navigation properties over the association;
        // inherited ones are matched again under the same name.
        if (type.hasSubtypes()) {
            for (int i = 0; i < type.getSubtypes().length(); i++) {
                bind(source, type.getSubtypes().get(i), relName, fromRole, target);
            }
        }
    }

    /**
     * 4.0: Path may be qualified by a type cast ("NS.Sub/Orders"); the binding is kept under the
     * property name. Target names a set of this container, possibly as "Container/Set".
     */
    private void readBindings(XmlElement element, EntityContainer container) {
        // The first loop of readContainers registered this set under its Name.
        EntitySet set = container.getEntitySets().get(element.getAttribute("Name"));
        XmlElementList bindings = element.elementsNamed("NavigationPropertyBinding");
        for (int i = 0; i < bindings.length(); i++) {
            XmlElement binding = bindings.get(i);
            String path = binding.getRequiredAttribute("Path");
            // Only the text after the last '/' of Path is kept, so "NS.Sub/Orders" is stored under
            // "Orders" and "Orders" stays; the Target goes through entitySetOf.
            set.getPathBindings().set(StringFunction.substring(path, path.lastIndexOf('/') + 1), entitySetOf(container, binding.getRequiredAttribute("Target")));
        }
    }

    private EntitySet entitySetOf(EntityContainer container, String name) {
        // "Container/Set" and "Set" both give "Set"; this container is searched first, then every
        // set of the document.
        String setName = StringFunction.substring(name, name.lastIndexOf('/') + 1);
        EntitySet set = container.getEntitySets().get(setName);
        if (set == null) {
            set = document.getEntitySets().get(setName);
        }
        if (set == null) {
            throw CsdlException.withMessage(CharBuffer.append2("unknown entity set: ", name));
        }
        return set;
    }

    /**
     * A 2.0/3.0 FunctionImport declares its method in place, with m:HttpMethod (2.0) or
     * IsSideEffecting (3.0, default true: POST). A 4.0 import points at a schema method.
     */
    private void readImport(XmlElement element, EntityContainer container, DataSchema schema) {
        String name = element.getRequiredAttribute("Name");
        DataMethod method = new DataMethod();
        String target = element.getAttribute("Function");
        // A 4.0 FunctionImport names its function in Function and an ActionImport its action in
        // Action; neither means the 2.0/3.0 form.
        if (target == null) {
            target = element.getAttribute("Action");
        }
        if (target != null) {
            DataMethod declared = document.getDataMethods().get(qualify(target));
            if (declared == null) {
                throw CsdlException.withMessage(CharBuffer.append2("unknown function or action: ", target));
            }
            // The import gets its own DataMethod, copying the declared method's names, kind, HTTP
            // method, composability, parameters and return type; the bound flag and annotations
            // are not copied.
            method.setQualifiedName(declared.getQualifiedName());
            method.setLocalName(declared.getLocalName());
            method.setFunction(declared.isFunction());
            method.setAction(declared.isAction());
            method.setComposable(declared.isComposable());
            method.setHttpMethod(declared.getHttpMethod());
            method.setParameters(declared.getParameters());
            method.setReturnType(declared.getReturnType());
        } else {
            method.setQualifiedName(CharBuffer.append3(container.getQualifiedName(), ".", name));
            method.setLocalName(name);
            String httpMethod = element.getAttribute("HttpMethod");
            if (httpMethod == null) {
                // Without HttpMethod, IsSideEffecting="false" gives GET; otherwise, absent
                // attribute included, POST.
                httpMethod = NullableString.hasValue(element.getAttribute("IsSideEffecting"), "false") ? "GET" : "POST";
            }
            method.setHttpMethod(httpMethod);
            // GET makes a function; any other HTTP method makes an action.
            method.setFunction(StringOperator.equal(httpMethod, "GET"));
            method.setAction(!method.isFunction());
            method.setComposable(NullableString.hasValue(element.getAttribute("IsComposable"), "true"));
            method.setParameters(readParameters(element));
            String returnType = element.getAttribute("ReturnType");
            if (returnType != null) {
                method.setReturnType(resolveType(returnType));
            }
        }
        // The import name, not the qualified name, is the key in the container and document maps,
        // so the document map holds imports beside qualified schema methods.
        method.setImported(true);
        method.setImportedName(name);
        String entitySet = element.getAttribute("EntitySet");
        if (entitySet != null) {
            // An EntitySet attribute ties the result to a set, found the same way as association
            // set ends.
            method.setEntitySet(entitySetOf(container, entitySet));
        }
        readAnnotations(element, method.getAnnotationList(), method.getAnnotationMap());
        container.getDataMethods().set(name, method);
        document.getDataMethods().set(name, method);
    }

    // -----------------------------------------------------------------------
    // Annotations
    // -----------------------------------------------------------------------

    private void readAnnotations(XmlElement element, AnnotationList list, AnnotationMap map) {
        // Attribute annotations come first, then Annotation child elements, into the same list and
        // map.
        readAnnotationAttributes(element, list, map);
        XmlElementList annotations = element.elementsNamed("Annotation");
        for (int i = 0; i < annotations.length(); i++) {
            XmlElement item = annotations.get(i);
            String termName = qualify(item.getRequiredAttribute("Term"));
            AnnotationTerm term = document.getAnnotationTerms().get(termName);
            if (term == null) {
                // An undefined term is dropped only under IGNORE_UNDEFINED_TERMS.
                if ((csdlOptions_ & IGNORE_UNDEFINED_TERMS) != 0) {
                    continue;
                }
                throw CsdlException.withMessage(CharBuffer.append2("undefined annotation term: ", termName));
            }
            // The term is completed on first use so that its type and default are in place; it may
            // still be waiting on an enum or type definition.
            completeTerm(term);
            Annotation annotation = new Annotation();
            annotation.setTerm(term);
            annotation.setQualifier(item.getAttribute("Qualifier"));
            annotation.setValue(annotationValue(item, term));
            list.add(annotation);
            // The key is the term name, plus "#" and the qualifier when there is one, for example
            // "NS.Label#Short".
            map.set(annotationKey(annotation), annotation);
        }
    }

    /**
     * 2.0 annotations are attributes in a foreign namespace, such as sap:label="Name". Each gets
     * a string term named prefix.name ("sap.label"), made on first use; the document's XML
     * namespace map gives the prefix's URI.
     */
    private void readAnnotationAttributes(XmlElement element, AnnotationList list, AnnotationMap map) {
        XmlAttributeList attributes = element.getAttributes();
        for (int i = 0; i < attributes.length(); i++) {
            XmlAttribute attribute = attributes.get(i);
            String prefix = attribute.getPrefix();
            // Unprefixed attributes, namespace declarations and xml: attributes are never
            // annotations.
            if (prefix == null || StringOperator.equal(prefix, "xmlns") || StringOperator.equal(prefix, "xml")) {
                continue;
            }
            String uri = document.getXmlNamespaces().get(prefix);
            // Prefixes missing from the namespace map, the metadata namespace and any URI
            // containing "/edm" are skipped.
            if (uri == null || StringOperator.equal(uri, METADATA_NS) || StringFunction.indexOf(uri, "/edm") != -1) {
                continue;
            }
            // The term name uses the prefix, not the URI: sap:label gives "sap.label".
            String termName = CharBuffer.append3(prefix, ".", attribute.getLocalName());
            AnnotationTerm term = document.getAnnotationTerms().get(termName);
            if (term == null) {
                term = new AnnotationTerm();
                term.setQualifiedName(termName);
                term.setLocalName(attribute.getLocalName());
                // Attribute terms are strings and have no element, so completeTerm leaves them as
                // made.
                term.setType(DataType.forCode(DataType.STRING));
                document.getAnnotationTerms().set(termName, term);
            }
            Annotation annotation = new Annotation();
            annotation.setTerm(term);
            annotation.setValue(StringValue.of(attribute.getValue()));
            list.add(annotation);
            // In the map, attribute annotations are keyed by term name alone, with no qualifier.
            map.set(termName, annotation);
        }
    }

    private static String annotationKey(Annotation annotation) {
        String name = annotation.getTerm().getQualifiedName();
        return (annotation.getQualifier() == null) ? name : CharBuffer.append3(name, "#", annotation.getQualifier());
    }

    /**
     * Constant expressions (String, Bool, Int, ...) given as attribute or child element; any other
     * expression is kept as its text.
     */
    private static DataValue annotationValue(XmlElement item, AnnotationTerm term) {
        String[] kinds = {"String", "Bool", "Int", "Decimal", "Float", "Date", "DateTimeOffset", "TimeOfDay", "Duration", "Guid"};
        // kinds and codes are parallel arrays: Int is read as LONG, Float as DOUBLE and Date as
        // LOCAL_DATE.
        int[] codes = {DataType.STRING, DataType.BOOLEAN, DataType.LONG, DataType.DECIMAL, DataType.DOUBLE,
            DataType.LOCAL_DATE, DataType.GLOBAL_DATE_TIME, DataType.LOCAL_TIME, DataType.DAY_TIME_DURATION, DataType.GUID_VALUE};
        for (int k = 0; k < kinds.length; k++) {
            // The first kind present wins in array order, the attribute before the child element:
            // Bool="true" gives a boolean even if a String child follows.
            String text = item.getAttribute(kinds[k]);
            if (text == null) {
                XmlElement child = item.getElement(kinds[k]);
                text = (child == null) ? null : child.getText();
            }
            if (text != null) {
                return literal(text, DataType.forCode(codes[k]));
            }
        }
        // Any other expression attribute, such as Path="Name", is kept as the string "Name"; the
        // first attribute other than Term and Qualifier wins.
        XmlAttributeList attributes = item.getAttributes();
        for (int i = 0; i < attributes.length(); i++) {
            String name = attributes.get(i).getName();
            if (!StringOperator.equal(name, "Term") && !StringOperator.equal(name, "Qualifier")) {
                return StringValue.of(attributes.get(i).getValue());
            }
        }
        // With no value at all, the term's default is used, if completeTerm set one.
        return term.getDefaultValue();
    }
}
