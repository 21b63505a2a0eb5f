/*
 * Converts OData data values to and from Atom XML element trees, in a version 3 or version 4 form
 * chosen by the context's version code (400 or above selects the version 4 constants, and a null
 * context counts as 400). Writing starts at formatDocument, formatCall or formatLink and descends
 * through fromEntity, fromComplex and fromValue, which dispatch on the value's type code and
 * recurse into lists, complex values and inline entries. Reading mirrors this: getValue dispatches
 * on the expected DataType into getEntity, getEntityList, getComplex and the primitive parsers.
 * While reading, the DataContext is shared state, because its top entity set is the set new
 * entities join and getEntity pushes and pops target sets around nested links.
 */
package com.sap.xscript.atom;

import com.sap.xscript.core.Assert;
import com.sap.xscript.core.Base64Binary;
import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.Ignore;
import com.sap.xscript.core.IntFunction;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.NullableString;
import com.sap.xscript.core.ObjectFunction;
import com.sap.xscript.core.SchemaFormat;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.core.StringOperator;
import com.sap.xscript.core.UndefinedException;
import com.sap.xscript.data.BinaryValue;
import com.sap.xscript.data.BooleanValue;
import com.sap.xscript.data.ByteValue;
import com.sap.xscript.data.ChangedLink;
import com.sap.xscript.data.ChangedLinkList;
import com.sap.xscript.data.CharValue;
import com.sap.xscript.data.ComplexType;
import com.sap.xscript.data.ComplexValue;
import com.sap.xscript.data.ComplexValueList;
import com.sap.xscript.data.CustomPath;
import com.sap.xscript.data.CustomPathList;
import com.sap.xscript.data.DataContext;
import com.sap.xscript.data.DataEquality;
import com.sap.xscript.data.DataMethodCall;
import com.sap.xscript.data.DataType;
import com.sap.xscript.data.DataValue;
import com.sap.xscript.data.DataValueList;
import com.sap.xscript.data.DataValueMap;
import com.sap.xscript.data.DataValueMap_Entry;
import com.sap.xscript.data.DataValueMap_EntryList;
import com.sap.xscript.data.DayTimeDuration;
import com.sap.xscript.data.DecimalValue;
import com.sap.xscript.data.DoubleValue;
import com.sap.xscript.data.EntitySet;
import com.sap.xscript.data.EntityType;
import com.sap.xscript.data.EntityValue;
import com.sap.xscript.data.EntityValueList;
import com.sap.xscript.data.EntityValueList_IteratorWithoutNulls;
import com.sap.xscript.data.EnumType;
import com.sap.xscript.data.ErrorResponse;
import com.sap.xscript.data.ErrorResponseList;
import com.sap.xscript.data.FloatValue;
import com.sap.xscript.data.GlobalDateTime;
import com.sap.xscript.data.GuidValue;
import com.sap.xscript.data.IntValue;
import com.sap.xscript.data.IntegerValue;
import com.sap.xscript.data.LocalDate;
import com.sap.xscript.data.LocalDateTime;
import com.sap.xscript.data.LocalTime;
import com.sap.xscript.data.LongValue;
import com.sap.xscript.data.ObjectMap;
import com.sap.xscript.data.Parameter;
import com.sap.xscript.data.ParameterList;
import com.sap.xscript.data.PropertyInfo;
import com.sap.xscript.data.PropertyInfoList;
import com.sap.xscript.data.ShortValue;
import com.sap.xscript.data.StreamLink;
import com.sap.xscript.data.StringValue;
import com.sap.xscript.data.UnsignedByte;
import com.sap.xscript.data.UnsignedShort;
import com.sap.xscript.data.UrlConventions;
import com.sap.xscript.data.YearMonthDuration;
import com.sap.xscript.xml.XmlAttributeList;
import com.sap.xscript.xml.XmlDocument;
import com.sap.xscript.xml.XmlElement;
import com.sap.xscript.xml.XmlElementList;
import com.sap.xscript.xml.XmlNode;
import com.sap.xscript.xml.XmlNodeList;

/**
 * Every member is static and the class keeps no state; callers use the public static methods,
 * while the package-private constants and helpers can also be used by other classes of this
 * package.
 */
public abstract class AtomValue
{
    /**
     * The element and attribute names below are written and compared as given; names with an "m:"
     * prefix depend on the "m" namespace that rootElement and formatCall declare on the root.
     */
    static final String FEED = "feed";

    static final String ENTRY = "entry";

    static final String CONTENT = "content";

    static final String PROPERTIES = "properties";

    static final String SUMMARY = "summary";

    static final String AUTHOR = "author";

    static final String UPDATED = "updated";

    static final String LINK = "link";

    static final String ID = "id";

    static final String HREF = "href";

    static final String TYPE = "type";

    static final String NAME = "name";

    static final String TITLE = "title";

    static final String SCHEME = "scheme";

    static final String DELETED_LINK = "deleted-link";

    static final String DELETED_ENTRY = "deleted-entry";

    static final String REF = "ref";

    static final String REL = "rel";

    static final String COUNT = "count";

    static final String DELTA = "delta";

    static final String NEXT = "next";

    static final String SELF = "self";

    static final String EDIT = "edit";

    static final String SRC = "src";

    static final String SOURCE = "source";

    static final String TARGET = "target";

    static final String RELATIONSHIP = "relationship";

    static final String REASON = "reason";

    static final String TERM = "term";

    /**
     * Type attribute written on values; fromComplex and fromComplexList put "#" in front of its
     * value for version 4, while the primitive names from odataName never carry a "#".
     */
    static final String M_TYPE = "m:type";

    /**
     * Marks a null value; setNull writes it, and isNull recognises a null through an attribute
     * named "null" whose value is "true".
     */
    static final String M_NULL = "m:null";

    static final String M_INLINE = "m:inline";

    static final String M_ELEMENT = "m:element";

    static final String M_CONTEXT = "m:context";

    static final String CONTEXT = "context";

    static final String NS_DELTA = "http://docs.oasis-open.org/odata/ns/delta";

    /**
     * Category scheme for version 3 entries; fromEntity writes it with the bare qualified type
     * name as term, and getEntity only accepts a category element whose scheme equals the one for
     * the context's version.
     */
    static final String V3_SCHEME = "http://schemas.microsoft.com/ado/2007/08/dataservices/scheme";

    /**
     * Prefix of a navigation link's rel attribute; the navigation property name follows it
     * directly, both when deepInsert writes a link and when getEntity strips the prefix to find
     * the property.
     */
    static final String V3_RELATED = "http://schemas.microsoft.com/ado/2007/08/dataservices/related/";

    /**
     * Prefix of an edit-media link's rel attribute; getEntity takes the rest of the rel value as
     * the name of a stream property.
     */
    static final String V3_EDIT_MEDIA = "http://schemas.microsoft.com/ado/2007/08/dataservices/edit-media/";

    static final String V4_SCHEME = "http://docs.oasis-open.org/odata/ns/scheme";

    static final String V4_RELATED = "http://docs.oasis-open.org/odata/ns/related/";

    static final String V4_EDIT_MEDIA = "http://docs.oasis-open.org/odata/ns/edit-media/";

    /**
     * Type attribute of the single inline link that deepInsert writes for a collection; links to
     * one entity use ATOM_ENTRY instead.
     */
    static final String ATOM_FEED = "application/atom+xml;type=feed";

    static final String ATOM_ENTRY = "application/atom+xml;type=entry";

    /**
     * Wraps an element as the root of a new document; each public format method returns its result
     * through this helper.
     */
    private static XmlDocument documentOf(XmlElement rootElement)
    {
        XmlDocument result = new XmlDocument();
        result.setRootElement(rootElement);
        return result;
    }

    /**
     * Builds a stream link holding only the entity tag of an edit-media link; the tag is null when
     * the link has no etag attribute.
     */
    private static StreamLink streamLinkOf(String etag)
    {
        StreamLink result = new StreamLink();
        result.setEntityTag(etag);
        return result;
    }

    /**
     * Picks the concrete complex type named by the element's "type" attribute after any "#".
     * Without a context the name goes to DataContext.findActualComplex together with the declared
     * type, and the declared type is kept when that finds nothing; with a context the context's
     * lookup result is returned as it is. With no type attribute the declared type is returned
     * unchanged.
     */
    private static ComplexType actualComplexType(XmlElement element, ComplexType type, DataContext context)
    {
        final String name = actualTypeName(element, TYPE);
        if ((context == null && name != null))
        {
            final ComplexType actualType = DataContext.findActualComplex(type, name);
            return (actualType != null ? ((ComplexType)NullableObject.getValue(actualType)) : type);
        }
        else if ((name != null && context != null))
        {
            return context.getComplexType(name);
        }
        else
        {
            return type;
        }
    }

    /**
     * Same choice for entity types, with the name taken from the "term" attribute of a category
     * element, so a term of "#NS.Order" (version 4) and one of "NS.Order" (version 3) both look up
     * "NS.Order".
     */
    private static EntityType actualEntityType(XmlElement element, EntityType type, DataContext context)
    {
        final String name = actualTypeName(element, TERM);
        if ((context == null && name != null))
        {
            final EntityType actualType = DataContext.findActualEntity(type, name);
            return (actualType != null ? ((EntityType)NullableObject.getValue(actualType)) : type);
        }
        else if ((name != null && context != null))
        {
            return context.getEntityType(name);
        }
        else
        {
            return type;
        }
    }

    /**
     * Returns the attribute with everything up to and including the first "#" removed, e.g.
     * "#NS.T" gives "NS.T" and "NS.T" stays as it is; the result is null when the attribute is
     * absent.
     */
    private static String actualTypeName(XmlElement element, String attribute)
    {
        String name = element.getAttribute(attribute);
        if (name != null)
        {
            final int fidx = StringFunction.indexOf(NullableString.getValue(name), "#");
            if (fidx != -1)
            {
                name = StringFunction.substring(NullableString.getValue(name), fidx + 1);
            }
        }
        return name;
    }

    /**
     * Writes one navigation property of a new or created entity as Atom link elements. For a
     * collection, entries that are new, or both pending and created, go inline together in one
     * link that holds m:inline and a feed; every other entry gets its own link whose href is its
     * entity id or canonical URL. For a single entity the link holds the target inline only when
     * the target is new, and otherwise refers to it by href.
     */
    private static void deepInsert(XmlElement element, PropertyInfo prop, DataValue value, DataContext context, EntityValue theEntity)
    {
        Ignore.valueOf_object(theEntity);
        final int version = getVersionCode(context);
        final DataType type = prop.getType();
        if (type.isList())
        {
            final EntityValueList list = ((EntityValueList)value);
            // A first pass decides whether any entry must be inlined, so the inline link is only
            // added when its feed will hold at least one entry.
            boolean hasInlineEntries = false;
            for (EntityValueList_IteratorWithoutNulls it = list.defaultIterator();it.hasNext();)
            {
                final EntityValue entry = it.next();
                // Because && binds tighter than ||, this test reads as new, or both pending and
                // created; the negated form of the same test below selects the entries that are
                // bound by reference instead.
                if (entry.isNew() || entry.isPending() && entry.isCreated())
                {
                    hasInlineEntries = true;
                    break;
                }
            }
            if (hasInlineEntries)
            {
                // The rel value is the version's related prefix followed by the property name,
                // e.g. a property "Items" gives the related prefix plus "Items"; the title is the
                // name of the list's item type.
                final XmlElement link = XmlElement.withName(LINK).addAttribute(REL, CharBuffer.append2((version >= 400 ? V4_RELATED : V3_RELATED), prop.getName())).addAttribute(TYPE, ATOM_FEED).addAttribute(TITLE, type.getItemType().getName());
                XmlElement feed = null;
                {
                    final XmlElement inline = XmlElement.withName(M_INLINE);
                    feed = XmlElement.withName(FEED);
                    for (EntityValueList_IteratorWithoutNulls it = list.defaultIterator();it.hasNext();)
                    {
                        final EntityValue entry = it.next();
                        if (entry.isNew() || entry.isPending() && entry.isCreated())
                        {
                            final XmlElement entryElement = XmlElement.withName(ENTRY);
                            // Inline entries are written by fromEntity, so their own navigation
                            // values are written in turn through deepInsert.
                            fromEntity(entryElement, entry, context);
                            feed.addElement(entryElement);
                        }
                    }
                    inline.addElement(feed);
                    link.addElement(inline);
                }
                element.addElement(link);
            }
            // Entries that already exist are bound by reference
            for (EntityValueList_IteratorWithoutNulls it = list.defaultIterator();it.hasNext();)
            {
                final EntityValue entry = it.next();
                if (!entry.isNew() && !(entry.isPending() && entry.isCreated()))
                {
                    final XmlElement link = XmlElement.withName(LINK).addAttribute(REL, CharBuffer.append2((version >= 400 ? V4_RELATED : V3_RELATED), prop.getName())).addAttribute(HREF, (entry.getEntityId() != null ? NullableString.getValue(entry.getEntityId()) : UrlConventions.formatCanonical(entry, context))).addAttribute(TYPE, ATOM_ENTRY).addAttribute(TITLE, type.getItemType().getName());
                    element.addElement(link);
                }
            }
        }
        else
        {
            final EntityValue entry = ((EntityValue)value);
            final XmlElement link = XmlElement.withName(LINK).addAttribute(REL, CharBuffer.append2((version >= 400 ? V4_RELATED : V3_RELATED), prop.getName()));
            // For a single target only isNew decides between a reference and an inline entry; the
            // pending-and-created test used for collections is not applied here.
            if (!entry.isNew())
            {
                link.addAttribute(HREF, (entry.getEntityId() != null ? NullableString.getValue(entry.getEntityId()) : UrlConventions.formatCanonical(entry, context)));
            }
            else
            {
                {
                    final XmlElement inline = XmlElement.withName(M_INLINE);
                    final XmlElement entryElement = XmlElement.withName(ENTRY);
                    fromEntity(entryElement, entry, context);
                    inline.addElement(entryElement);
                    link.addElement(inline);
                }
            }
            link.addAttribute(TYPE, ATOM_ENTRY);
            link.addAttribute(TITLE, type.getName());
            element.addElement(link);
        }
    }

    /**
     * Builds a complete entry document: rootElement declares the namespaces for the version, then
     * fromEntity fills that same root element in place.
     */
    public static XmlDocument entryDocument(EntityValue entity, DataContext context)
    {
        final XmlDocument document = documentOf(rootElement(ENTRY, context));
        fromEntity(document.getRootElement(), entity, context);
        return document;
    }

    /**
     * Reads an OData error element into an ErrorResponse. A missing code or message becomes an
     * empty string, while a missing target and a missing "lang" attribute on the message stay
     * null. Each "detail" child of "details" is read by this same method, so details get the same
     * defaults, and an "innererror" element is kept only as its string form.
     */
    public static ErrorResponse errorResponse(XmlElement element, DataContext context)
    {
        final ErrorResponse response = new ErrorResponse();
        final XmlElement codeElement = element.getElement("code");
        final XmlElement messageElement = element.getElement("message");
        final XmlElement targetElement = element.getElement("target");
        final XmlElement detailsElement = element.getElement("details");
        response.setCode((codeElement == null ? "" : codeElement.getText()));
        response.setMessage((messageElement == null ? "" : messageElement.getText()));
        response.setLanguage((messageElement == null ? null : messageElement.getAttribute("lang")));
        response.setTarget((targetElement != null ? targetElement.getText() : null));
        if (detailsElement != null)
        {
            response.setDetails(new ErrorResponseList());
            final XmlElementList list = detailsElement.elementsNamed("detail");
            for (int i = 0, len = list.length();i < len;i++)
            {
                final XmlElement item = list.get(i);
                response.getDetails().add(errorResponse(item, context));
            }
        }
        final XmlElement innerErrorElement = element.getElement("innererror");
        if (innerErrorElement != null)
        {
            response.setInnerError(ObjectFunction.toString(innerErrorElement));
        }
        return response;
    }

    /**
     * Builds a feed document; rootElement writes the feed id, title, updated and author from the
     * context's top entity set, so the context must hold one, and fromEntityList then appends one
     * entry per entity.
     */
    public static XmlDocument feedDocument(EntityValueList list, DataContext context)
    {
        final XmlDocument document = documentOf(rootElement(FEED, context));
        fromEntityList(document.getRootElement(), list, context);
        return document;
    }

    /**
     * Serialises the parameters of a method call as a "parameters" element holding one child per
     * parameter, named after the parameter, with content and m:type produced by fromValue. The
     * namespace declarations written here are the version 4 ones for every context version.
     */
    public static XmlDocument formatCall(DataMethodCall call, DataContext context)
    {
        final XmlElement parameters = XmlElement.withName("parameters").addAttribute("xmlns:d", "http://docs.oasis-open.org/odata/ns/data").addAttribute("xmlns:m", "http://docs.oasis-open.org/odata/ns/metadata");
        final ParameterList list = call.getParameters();
        for (int i = 0, len = list.length();i < len;i++)
        {
            final Parameter p = list.get(i);
            final XmlElement element = XmlElement.withName(p.getName());
            fromValue(element, p.getValue(), context);
            parameters.addElement(element);
        }
        return documentOf(parameters);
    }

    /**
     * Only entity lists and single entities can become documents; any other value, such as a
     * complex or primitive value, raises an AtomException that names its data type.
     */
    public static XmlDocument formatDocument(DataValue v, DataContext context)
    {
        if (v instanceof EntityValueList)
        {
            return (feedDocument(((EntityValueList)v), context));
        }
        else if (v instanceof EntityValue)
        {
            return (entryDocument(((EntityValue)v), context));
        }
        throw AtomException.withMessage(CharBuffer.append3("Not Implemented: cannot format value of type '", ObjectFunction.toString(v.getDataType()), "' as ATOM."));
    }

    /**
     * Writes a reference to an existing entity, using its entity id when set and its canonical URL
     * otherwise. Version 4 produces an m:ref element with an m:context attribute, lower versions a
     * d:uri element whose text is the reference. The version is read directly from the context, so
     * the context must not be null here.
     */
    public static XmlDocument formatLink(EntityValue entity, DataContext context)
    {
        final String canon = entity.getEntityId();
        final String value = NullableString.getValue((canon != null ? canon : UrlConventions.formatCanonical(entity, context)));
        final XmlDocument result;
        if (context.getVersionCode() >= 400)
        {
            result = documentOf(XmlElement.withName("m:ref").addAttribute("xmlns:m", "http://docs.oasis-open.org/odata/ns/metadata").addAttribute("m:context", "http://host/service/$metadata#$ref").addText(value));
        }
        else
        {
            result = documentOf(XmlElement.withName("d:uri").addAttribute("xmlns:d", "http://schemas.microsoft.com/ado/2007/08/dataservices").addText(value));
        }
        return result;
    }

    /**
     * A null complex value becomes m:null. Otherwise the element receives an m:type of the
     * qualified name ("#NS.Address" in version 4, "NS.Address" below it), then one "d:" child per
     * structural property in declared order, written even when its value is null so it appears
     * with m:null, and for open types one "d:" child per dynamic property.
     */
    public static void fromComplex(XmlElement element, ComplexValue complex, DataContext context)
    {
        if (complex == null)
        {
            setNull(element);
        }
        else
        {
            final ComplexType type = complex.getComplexType();
            {
                element.addAttribute(M_TYPE, CharBuffer.append2((getVersionCode(context) >= 400 ? "#" : ""), type.getQualifiedName()));
                final PropertyInfoList properties = type.getStructuralProperties();
                for (int i = 0, len = properties.length();i < len;i++)
                {
                    final PropertyInfo prop = properties.get(i);
                    final DataValue iter = complex.getValue(prop);
                    {
                        final XmlElement propertyElement = XmlElement.withName(CharBuffer.append2("d:", prop.getName()));
                        fromValue(propertyElement, iter, context);
                        element.addElement(propertyElement);
                    }
                }
                if (type.isOpenType())
                {
                    final DataValueMap dynamic = complex.getDynamicProperties();
                    if (dynamic != null)
                    {
                        final DataValueMap_EntryList entries = dynamic.entries();
                        {
                            for (int i = 0, len = entries.length();i < len;i++)
                            {
                                final DataValueMap_Entry e = entries.get(i);
                                final String key = e.getKey();
                                final DataValue value = e.getValue();
                                final XmlElement propertyElement = XmlElement.withName(CharBuffer.append2("d:", key));
                                fromValue(propertyElement, value, context);
                                element.addElement(propertyElement);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes m:type as a collection of the item type, e.g. "#Collection(NS.Address)" in version 4
     * or "Collection(NS.Address)" below it, then one m:element per item through fromComplex, so
     * null items appear as m:null elements. The list's item type must be a ComplexType for the
     * cast to succeed.
     */
    public static void fromComplexList(XmlElement element, ComplexValueList list, DataContext context)
    {
        if (list == null)
        {
            setNull(element);
        }
        else
        {
            final DataType itemType = list.getDataType().getItemType();
            final ComplexType complexType = ((ComplexType)itemType);
            element.addAttribute(M_TYPE, CharBuffer.append4((getVersionCode(context) >= 400 ? "#" : ""), "Collection(", complexType.getQualifiedName(), ")"));
            for (int i = 0, len = list.length();i < len;i++)
            {
                final ComplexValue complexValue = list.get(i);
                final XmlElement item = XmlElement.withName(M_ELEMENT);
                fromComplex(item, complexValue, context);
                element.addElement(item);
            }
        }
    }

    /**
     * Fills an entry element from an entity, in this order: context URL (version 4), id, the
     * structural properties that pass the bind options, custom-path values placed into Atom
     * elements, dynamic properties, default title, author and updated, navigation targets of new
     * entities, the category carrying the type, and finally the content element. For media types
     * the properties sit beside content and content points at the media stream; otherwise they sit
     * inside content. The entity must not be null.
     */
    public static void fromEntity(XmlElement entryNode, EntityValue entity, DataContext context)
    {
        Assert.isTrue(entity != null, "AtomValue.xs:245:9");
        final EntityValue theEntity = ((EntityValue)NullableObject.getValue(entity));
        final int version = getVersionCode(context);
        final int options = getBindOptions(context);
        final EntityType entityType = theEntity.getEntityType();
        final CustomPathList customPathList = entityType.getCustomPaths();
        if (version >= 400)
        {
            // Version 4 entries carry a context of the form "$metadata#" plus the entity set name
            // plus "/$entity", so the entity must belong to an entity set here.
            entryNode.addAttribute(M_CONTEXT, CharBuffer.append3("$metadata#", theEntity.getEntitySet().getName(), "/$entity"));
        }
        // An entity id containing "://" is written as it is, any other id is appended to the
        // service root, an entity without an id but with a key gets its absolute URL, and one with
        // neither gets "odata:new". A relative id therefore needs a non-null context.
        entryNode.addElement(XmlElement.withName(ID).addText((theEntity.getEntityId() != null ? (StringFunction.indexOf(NullableString.getValue(theEntity.getEntityId()), "://") != -1 ? NullableString.getValue(theEntity.getEntityId()) : CharBuffer.append2(context.getServiceRoot(), theEntity.getEntityId())) : (theEntity.hasKey() ? UrlConventions.formatAbsolute(theEntity, context) : "odata:new"))));
        // Media types with a known media type on the entity use it as the content type; everything
        // else is labelled "application/xml".
        final XmlElement content = XmlElement.withName(CONTENT).addAttribute(TYPE, (entityType.isMedia() && theEntity.getMediaType() != null ? NullableString.getValue(theEntity.getMediaType()) : "application/xml"));
        final XmlElement properties = XmlElement.withName("m:properties");
        final EntityValue oldValues = theEntity.getOldValues();
        final PropertyInfoList structuralProperties = entityType.getStructuralProperties();
        {
            for (int i = 0, len = structuralProperties.length();i < len;i++)
            {
                final PropertyInfo prop = structuralProperties.get(i);
                DataValue value = theEntity.getValue(prop);
                // Properties of a new or created entity are skipped while their value is null, so
                // a create sends only values that were set; for other entities every structural
                // property goes on to the option checks.
                if (!theEntity.isNew() && !theEntity.isCreated() || value != null)
                {
                    boolean test = true;
                    // Bind option bit 1 restricts the output to key properties.
                    if ((options & 1) != 0)
                    {
                        test = prop.isKey();
                    }
                    else if ((options & 2) != 0)
                    {
                        if (oldValues == null)
                        {
                            throw AtomException.withMessage("Option KEY_AND_CHANGES requires entity with old values.");
                        }
                        test = prop.isKey();
                        if (!test)
                        {
                            final DataValue oldValue = oldValues.getValue(prop);
                            final DataValue newValue = theEntity.getValue(prop);
                            test = !DataEquality.getSingleton().equal(oldValue, newValue);
                        }
                    }
                    else if (!prop.isKey() && !theEntity.hasValue(prop))
                    {
                        test = false;
                    }
                    if (test)
                    {
                        final CustomPath customPath = prop.getCustomPath();
                        // A custom path sends the property into an Atom element of the entry
                        // instead of, or as well as, the properties element.
                        if (customPath != null)
                        {
                            XmlElement element = null;
                            // Fix time representation
                            if (value != null && value.getDataType().getCode() == DataType.LOCAL_DATE_TIME)
                            {
                                value = ((LocalDateTime)value).toGlobal(0);
                            }
                            if (customPath.getAtomChild() != null)
                            {
                                // An Atom element added by an earlier custom path is reused, e.g.
                                // two paths into "author" with children "name" and "email" yield
                                // one author element holding both children.
                                XmlElement entryChild = entryNode.getElement(customPath.getAtomElement());
                                if (entryChild == null)
                                {
                                    entryChild = XmlElement.withName(customPath.getAtomElement());
                                    entryNode.addElement(entryChild);
                                }
                                final XmlElement child = XmlElement.withName(NullableString.getValue(customPath.getAtomChild()));
                                fromValue(child, value, context);
                                entryChild.addElement(child);
                                element = child;
                            }
                            else
                            {
                                final XmlElement propertyElement = XmlElement.withName(customPath.getAtomElement());
                                fromValue(propertyElement, value, context);
                                entryNode.addElement(propertyElement);
                                element = propertyElement;
                            }
                            final XmlElement actual = element;
                            // fromValue may have added m:type or m:null, which do not belong on
                            // Atom elements, so any attributes are removed from the written
                            // element.
                            if (actual.getAttributes().length() != 0)
                            {
                                actual.setAttributes(new XmlAttributeList());
                            }
                            // Unless the path keeps the value in content, the property is written
                            // only to the Atom element and the "d:" element below is skipped.
                            if (!customPath.getKeepInContent())
                            {
                                continue;
                            }
                        }
                        final XmlElement propertyElement = XmlElement.withName(CharBuffer.append2("d:", prop.getName()));
                        fromValue(propertyElement, value, context);
                        properties.addElement(propertyElement);
                    }
                }
            }
        }
        if (entityType.isOpenType())
        {
            // Each dynamic property of an open entity type becomes "d:" plus its key, written by
            // fromValue with whatever m:type its value type gives.
            final DataValueMap dynamic = theEntity.getDynamicProperties();
            if (dynamic != null)
            {
                final DataValueMap_EntryList list = dynamic.entries();
                {
                    for (int i = 0, len = list.length();i < len;i++)
                    {
                        final DataValueMap_Entry e = list.get(i);
                        final String key = e.getKey();
                        final DataValue value = e.getValue();
                        final XmlElement propertyElement = XmlElement.withName(CharBuffer.append2("d:", key));
                        fromValue(propertyElement, value, context);
                        properties.addElement(propertyElement);
                    }
                }
            }
        }
        // The default Atom elements are added whenever the type has no custom paths; with custom
        // paths they are added only if no path has already created them, which avoids a second
        // title, author or updated element.
        if (customPathList == null || entryNode.getElement(TITLE) == null)
        {
            entryNode.addElement(XmlElement.withName(TITLE));
        }
        if (customPathList == null || entryNode.getElement(AUTHOR) == null)
        {
            entryNode.addElement(XmlElement.withName(AUTHOR).addElement(XmlElement.withName(NAME)));
        }
        if (customPathList == null || entryNode.getElement(UPDATED) == null)
        {
            entryNode.addElement(XmlElement.withName(UPDATED).addText(GlobalDateTime.now().toString()));
        }
        final PropertyInfoList nprops = entityType.getNavigationProperties();
        for (int i = 0, len = nprops.length();i < len;i++)
        {
            final PropertyInfo nprop = nprops.get(i);
            // Navigation values are written only for new or created entities, through deepInsert;
            // existing entities send none, and null navigation values are skipped.
            if (theEntity.isNew() || theEntity.isCreated())
            {
                final DataValue nvalue = theEntity.getValue(nprop);
                if (nvalue != null)
                {
                    deepInsert(entryNode, nprop, nvalue, context, theEntity);
                }
            }
        }
        if (version >= 400)
        {
            // The term is "#" plus the qualified name in version 4 and the bare name below it;
            // getEntity reads it back through actualEntityType.
            entryNode.addElement(XmlElement.withName("category").addAttribute(SCHEME, V4_SCHEME).addAttribute(TERM, CharBuffer.append2("#", entityType.getQualifiedName())));
        }
        else
        {
            entryNode.addElement(XmlElement.withName("category").addAttribute(SCHEME, V3_SCHEME).addAttribute(TERM, entityType.getQualifiedName()));
        }
        // Content is appended after every other child so it is the last element before the media
        // properties.
        entryNode.addElement(content);
        // For media types, src is the read link, else the edit link, else the canonical URL,
        // followed by "/$value", e.g. a read link "Photos(1)" gives "Photos(1)/$value".
        if (entityType.isMedia())
        {
            String mediaRL = theEntity.getReadLink();
            if (mediaRL == null)
            {
                mediaRL = theEntity.getEditLink();
            }
            content.addAttribute(SRC, CharBuffer.append2((mediaRL == null ? UrlConventions.formatCanonical(theEntity, context) : mediaRL), "/$value"));
            entryNode.addElement(properties);
        }
        else
        {
            content.addElement(properties);
        }
    }

    /**
     * Appends one entry element per entity yielded by the list's default iterator, each filled by
     * fromEntity; the list itself must not be null.
     */
    public static void fromEntityList(XmlElement element, EntityValueList list, DataContext context)
    {
        Assert.isTrue(list != null, "AtomValue.xs:448:9");
        final EntityValueList elist = ((EntityValueList)NullableObject.getValue(list));
        for (EntityValueList_IteratorWithoutNulls it = elist.defaultIterator();it.hasNext();)
        {
            final EntityValue entity = it.next();
            final XmlElement entry = XmlElement.withName(ENTRY);
            fromEntity(entry, entity, context);
            element.addElement(entry);
        }
    }

    /**
     * Writes one value into an element. Null becomes m:null. Strings and the path types become
     * plain text, binary becomes base64 text with an m:type, and the other primitive types become
     * their string form plus an m:type from odataName. Geography and geometry values get an m:type
     * and a body from GeoAtom, entities, complex values and lists recurse, and any other type code
     * raises an AtomException naming the code.
     */
    public static void fromValue(XmlElement element, DataValue value, DataContext context)
    {
        if (value == null)
        {
            setNull(element);
        }
        else
        {
            final DataType dataType = value.getDataType();
            {
                final int typeCode = dataType.getCode();
                switch (typeCode)
                {
                    case DataType.STRING: 
                    {
                        // Strings carry no m:type; when reading an open property, a missing type
                        // attribute is resolved to String by resolveOpenType, so untyped text
                        // round-trips as a string.
                        element.addText(value.toString());
                        break;
                    }
                    case DataType.BINARY: 
                    {
                        element.addAttribute(M_TYPE, odataName(dataType, context));
                        // The base64 formatter receives a flag that is true for version 4; the
                        // version is read directly from the context here, so binary values need a
                        // non-null context.
                        element.addText(Base64Binary.formatPadSafe(BinaryValue.getBinary(value), false, context.getVersionCode() >= 400));
                        break;
                    }
                    case DataType.BOOLEAN: 
                    case DataType.CHAR: 
                    case DataType.BYTE: 
                    case DataType.SHORT: 
                    case DataType.INT: 
                    case DataType.LONG: 
                    case DataType.INTEGER: 
                    case DataType.DECIMAL: 
                    case DataType.FLOAT: 
                    case DataType.DOUBLE: 
                    case DataType.UNSIGNED_BYTE: 
                    case DataType.UNSIGNED_SHORT: 
                    case DataType.ENUM_VALUE: 
                    case DataType.GUID_VALUE: 
                    case DataType.LOCAL_DATE: 
                    case DataType.LOCAL_TIME: 
                    case DataType.LOCAL_DATE_TIME: 
                    case DataType.GLOBAL_DATE_TIME: 
                    case DataType.DAY_TIME_DURATION: 
                    case DataType.YEAR_MONTH_DURATION: 
                    {
                        element.addAttribute(M_TYPE, odataName(dataType, context));
                        element.addText(value.toString());
                        break;
                    }
                    // geography and geometry values
                    case DataType.GEOGRAPHY_POINT: 
                    case DataType.GEOGRAPHY_MULTI_POINT: 
                    case DataType.GEOGRAPHY_LINE_STRING: 
                    case DataType.GEOGRAPHY_MULTI_LINE_STRING: 
                    case DataType.GEOGRAPHY_POLYGON: 
                    case DataType.GEOGRAPHY_MULTI_POLYGON: 
                    case DataType.GEOGRAPHY_COLLECTION: 
                    case DataType.GEOMETRY_POINT: 
                    case DataType.GEOMETRY_MULTI_POINT: 
                    case DataType.GEOMETRY_LINE_STRING: 
                    case DataType.GEOMETRY_MULTI_LINE_STRING: 
                    case DataType.GEOMETRY_POLYGON: 
                    case DataType.GEOMETRY_MULTI_POLYGON: 
                    case DataType.GEOMETRY_COLLECTION: 
                    {
                        element.addAttribute(M_TYPE, odataName(dataType, context));
                        GeoAtom.format(element, value);
                        break;
                    }
                    case DataType.PATH: 
                    case DataType.PATH_EXPRESSION: 
                    case DataType.ANNOTATION_PATH: 
                    case DataType.STRUCTURAL_PATH: 
                    case DataType.NAVIGATION_PATH: 
                    case DataType.DYNAMIC_PATH: 
                    {
                        element.addText(value.toString());
                        break;
                    }
                    case DataType.ENTITY_VALUE_LIST: 
                    {
                        fromEntityList(element, ((EntityValueList)value), context);
                        break;
                    }
                    case DataType.ENTITY_VALUE: 
                    {
                        fromEntity(element, ((EntityValue)value), context);
                        break;
                    }
                    case DataType.COMPLEX_VALUE_LIST: 
                    {
                        fromComplexList(element, ((ComplexValueList)value), context);
                        break;
                    }
                    case DataType.COMPLEX_VALUE: 
                    {
                        fromComplex(element, ((ComplexValue)value), context);
                        break;
                    }
                    case DataType.DATA_VALUE_LIST: 
                    {
                        fromValueList(element, ((DataValueList)value), context);
                        break;
                    }
                    default: 
                    {
                        throw AtomException.withMessage(CharBuffer.append2("unexpected type code: ", IntFunction.toString(typeCode)));
                    }
                }
            }
        }
    }

    /**
     * Writes m:type as a collection of the item type's name from odataName, e.g. INT items give
     * "Collection(Edm.Int32)" below version 4 and "Collection(Int32)" at 400, then one m:element
     * per item through fromValue.
     */
    public static void fromValueList(XmlElement element, DataValueList list, DataContext context)
    {
        if (list == null)
        {
            setNull(element);
        }
        else
        {
            final DataType elementType = list.getDataType().getItemType();
            element.addAttribute(M_TYPE, CharBuffer.append3("Collection(", odataName(elementType, context), ")"));
            for (int i = 0, len = list.length();i < len;i++)
            {
                final DataValue theElement = list.get(i);
                final XmlElement item = XmlElement.withName(M_ELEMENT);
                fromValue(item, theElement, context);
                element.addElement(item);
            }
        }
    }

    /**
     * Returns the context's bind option bits, or 0 without a context, which makes fromEntity use
     * its default property selection.
     */
    static int getBindOptions(DataContext context)
    {
        return (context != null ? context.getBindOptions() : 0);
    }

    /**
     * Returns null for a missing or m:null element. Otherwise it creates a value of the type named
     * by the "type" attribute and reads each child element by local name: known properties use
     * their declared type, and unknown ones become dynamic properties only for open types, typed
     * from the child's own "type" attribute. Unknown children of closed types are ignored, and
     * properties with no child stay unset.
     */
    public static ComplexValue getComplex(XmlElement element, ComplexType type, DataContext context)
    {
        final ComplexValue result;
        if (element != null && !isNull(element))
        {
            final ComplexType actualType = actualComplexType(element, type, context);
            result = ComplexValue.ofType(actualType);
            final XmlElementList childNodes = element.getElements();
            final int childNodeLength = childNodes.length();
            for (int i = 0;i < childNodeLength;i++)
            {
                final XmlElement node = childNodes.get(i);
                final String nodeName = node.getLocalName();
                final PropertyInfo prop = actualType.getPropertyMap().get(nodeName);
                if (prop != null)
                {
                    result.setValue(prop, getValue(node, prop.getType(), context));
                }
                else if (actualType.isOpenType())
                {
                    final DataValue value = getValue(node, resolveOpenType(node.getAttribute(TYPE), context), context);
                    result.getDynamicProperties().set(nodeName, value);
                }
            }
        }
        else
        {
            result = null;
        }
        return result;
    }

    /**
     * Throws when the expected type is not a complex list and returns null for a missing or m:null
     * element. Otherwise every child named "element" is read as one complex item of the list's
     * item type; the count of all child nodes only sizes the new list.
     */
    public static ComplexValueList getComplexList(XmlElement element, DataType listType, DataContext context)
    {
        final ComplexValueList result;
        if (!listType.isComplexList())
        {
            throw AtomException.withMessage(CharBuffer.append2("expected complex list type (parameter), found ", ObjectFunction.toString(listType)));
        }
        else if (element == null || isNull(element))
        {
            result = null;
        }
        else
        {
            final XmlNodeList childNodes = element.getChildNodes();
            result = new ComplexValueList(((childNodes).length())).withType(listType);
            final ComplexType itemType = ((ComplexType)listType.getItemType());
            final XmlElementList children = element.elementsNamed("element");
            for (int i = 0, len = children.length();i < len;i++)
            {
                final XmlElement child = children.get(i);
                final ComplexValue complexValue = getComplex(child, itemType, context);
                result.add(complexValue);
            }
        }
        return result;
    }

    /**
     * Reads an Atom entry into a new entity. It finds the category and content elements, requires
     * id, content and properties, refines the type from the category, fills structural, dynamic
     * and custom-path properties, then reads edit, self, edit-media and navigation links, fills
     * stream properties and finally remembers the state as old values. The context must be
     * non-null because its top entity set and makeRelative are used.
     */
    public static EntityValue getEntity(XmlElement entryNode, EntityType type, DataContext context)
    {
        final EntityValue typedResult;
        if (entryNode == null)
        {
            typedResult = null;
        }
        else
        {
            final int versionCode = getVersionCode(context);
            final String related = (versionCode >= 400 ? V4_RELATED : V3_RELATED);
            final String scheme = (versionCode >= 400 ? V4_SCHEME : V3_SCHEME);
            final String editMedia = (versionCode >= 400 ? V4_EDIT_MEDIA : V3_EDIT_MEDIA);
            XmlElement categoryElement = null;
            XmlElement contentElement = null;
            final XmlNodeList childNodes = entryNode.getChildNodes();
            // Only direct child elements are scanned; if several categories with the matching
            // scheme or several content elements exist, the last of each is kept.
            for (int i = 0, len = childNodes.length();i < len;i++)
            {
                final XmlNode node = childNodes.get(i);
                if (node instanceof XmlElement)
                {
                    final XmlElement element = ((XmlElement)node);
                    if ((StringOperator.equal(element.getLocalName(), "category")) && NullableString.hasValue(element.getAttribute(SCHEME), scheme))
                    {
                        categoryElement = element;
                    }
                    else if (StringOperator.equal(element.getLocalName(), CONTENT))
                    {
                        contentElement = element;
                    }
                }
            }
            // A missing id or content element throws, while a missing category is accepted and
            // leaves the declared type in place.
            final XmlElement idElement = entryNode.getElement(ID);
            if (idElement == null)
            {
                throw AtomException.withMessage("atom entry missing id element");
            }
            EntityType actualType = type;
            if (categoryElement != null)
            {
                actualType = actualEntityType(((XmlElement)NullableObject.getValue(categoryElement)), type, context);
            }
            if (contentElement == null)
            {
                throw AtomException.withMessage("atom entry missing content element");
            }
            // Media entities carry their properties outside the content element
            final XmlElement propertiesElement = (actualType.isMedia() ? entryNode : contentElement).getElement(PROPERTIES);
            if (propertiesElement == null)
            {
                // The error message names the element that should have held the properties, the
                // entry for media types and content otherwise.
                throw AtomException.withMessage(CharBuffer.append2((actualType.isMedia() ? entryNode.getLocalName() : contentElement.getLocalName()), " element missing properties element"));
            }
            // The context's top entity set, when present, becomes the new entity's set; nested
            // reads see a different set because navigation handling below pushes the target set
            // first.
            final EntitySet parent = context.topEntity();
            final EntityValue entity = EntityValue.ofType(actualType).inOptionalSet(parent);
            // The id is stored relative to the service through the context, while the etag comes
            // from the entry's own "etag" attribute.
            entity.setEntityId(context.makeRelative(idElement.getText()));
            entity.setEntityTag(entryNode.getAttribute("etag"));
            if (actualType.isMedia())
            {
                entity.setMediaType(contentElement.getAttribute(TYPE));
            }
            // The system flags are reset to 0 so the entity read from the document starts from a
            // cleared flag state.
            entity.setSystemFlags(0);
            final XmlElementList children = propertiesElement.getElements();
            {
                final int childrenLen = children.length();
                // For open types an element with no matching declared property becomes a dynamic
                // property, typed by resolveOpenType from its "type" attribute and read as a
                // String when that attribute is absent; closed types ignore such elements.
                if (actualType.isOpenType())
                {
                    for (int i = 0;i < childrenLen;i++)
                    {
                        final XmlElement node = children.get(i);
                        final String name = node.getLocalName();
                        final PropertyInfo property = actualType.getPropertyMap().get(name);
                        if (property != null)
                        {
                            final DataValue value = getValue(node, property.getType(), context);
                            entity.setValue(property, value);
                        }
                        else
                        {
                            final DataValue value = getValue(node, resolveOpenType(node.getAttribute(TYPE), context), context);
                            entity.getDynamicProperties().set(name, value);
                        }
                    }
                }
                else
                {
                    for (int i = 0;i < childrenLen;i++)
                    {
                        final XmlElement node = children.get(i);
                        final String name = node.getLocalName();
                        final PropertyInfo property = actualType.getPropertyMap().get(name);
                        if (property != null)
                        {
                            final DataValue value = getValue(node, property.getType(), context);
                            entity.setValue(property, value);
                        }
                    }
                }
            }
            // Custom paths not kept in content are read back from their Atom element, or from the
            // named child of it, and overwrite any value found in the properties element; paths
            // kept in content were already read there.
            final CustomPathList customPathList = actualType.getCustomPaths();
            if (customPathList != null)
            {
                for (int i = 0, len = customPathList.length();i < len;i++)
                {
                    final CustomPath customPath = customPathList.get(i);
                    if (customPath.getKeepInContent())
                    {
                        continue;
                    }
                    XmlElement element = entryNode.getElement(customPath.getAtomElement());
                    if (element != null && customPath.getAtomChild() != null)
                    {
                        element = element.getElement(NullableString.getValue(customPath.getAtomChild()));
                    }
                    if (element != null)
                    {
                        final PropertyInfo property = customPath.getMyProperty();
                        final DataValue value = getValue(element, property.getType(), context);
                        entity.setValue(property, value);
                    }
                }
            }
            // Links are sorted by rel: "edit" and "self" give the edit and read links, made
            // relative, the edit-media prefix names a stream whose etag is collected into the map,
            // and the related prefix names a navigation property; links without rel or with other
            // values are ignored.
            final XmlElementList links = entryNode.elementsNamed(LINK);
            ObjectMap streams = null;
            for (int i = 0, len = links.length();i < len;i++)
            {
                final XmlElement link = links.get(i);
                final String rel = link.getAttribute(REL);
                if (rel != null)
                {
                    if (NullableString.hasValue(rel, EDIT))
                    {
                        entity.setEditLink(context.makeRelative(link.getAttribute(HREF)));
                    }
                    else if (NullableString.hasValue(rel, SELF))
                    {
                        entity.setReadLink(context.makeRelative(link.getAttribute(HREF)));
                    }
                    else if (StringFunction.startsWith(NullableString.getValue(rel), editMedia))
                    {
                        // The stream name is the rel text after the prefix, e.g. the edit-media
                        // prefix followed by "Photo" gives the stream name "Photo".
                        final String streamName = StringFunction.substring(NullableString.getValue(rel), editMedia.length());
                        final StreamLink stream = streamLinkOf(link.getAttribute("etag"));
                        if (streams == null)
                        {
                            streams = new ObjectMap();
                        }
                        streams.set(streamName, stream);
                    }
                    else if (StringFunction.startsWith(NullableString.getValue(rel), related))
                    {
                        final String linkName = StringFunction.substring(NullableString.getValue(rel), related.length());
                        final PropertyInfo property = actualType.getProperty(linkName);
                        // A navigation link is read only when the parent set has a path binding
                        // for the property; without a parent or a binding the link is skipped. The
                        // rel must name an existing property of the type.
                        final EntitySet targetSet = (parent == null ? null : parent.getPathBindings().get(property.getName()));
                        if (targetSet != null)
                        {
                            // Pushing the target set makes it the top entity set for nested
                            // getEntity calls, so inline entries join that set; popEntity restores
                            // the parent before the next link is handled.
                            context.pushEntity(targetSet);
                            final XmlElement inline = link.getElement("inline");
                            if (inline != null)
                            {
                                // An inline collection reads each entry of the inline feed with
                                // the list's item type, and a missing feed leaves an empty list;
                                // an inline single link with no entry sets the property to null.
                                if (property.getType().isList())
                                {
                                    final DataType itemType = property.getType().getItemType();
                                    final EntityValueList targetList = new EntityValueList().withType(property.getType());
                                    final XmlElement feed = inline.getElement(FEED);
                                    if (feed != null)
                                    {
                                        final XmlElementList entryNodes = feed.elementsNamed(ENTRY);
                                        final int entryNodesLen = entryNodes.length();
                                        for (int j = 0;j < entryNodesLen;j++)
                                        {
                                            final XmlElement itemNode = entryNodes.get(j);
                                            final EntityValue targetEntity = getEntity(itemNode, ((EntityType)itemType), context);
                                            targetList.add(targetEntity);
                                        }
                                    }
                                    entity.setEntityList(property, targetList);
                                }
                                else
                                {
                                    EntityValue targetEntity = null;
                                    final XmlElement entryElement = inline.getElement(ENTRY);
                                    if (entryElement != null)
                                    {
                                        targetEntity = getEntity(entryElement, property.getEntityType(), context);
                                    }
                                    entity.setEntity(property, targetEntity);
                                }
                            }
                            else
                            {
                                // Without inline content the link must carry an href, which
                                // becomes the read link of a deferred list or deferred entity in
                                // the target set, to be loaded later.
                                final String href = getRequiredAttribute(link, HREF);
                                if (property.getType().isList())
                                {
                                    final EntityValueList targetList = new EntityValueList().withType(property.getType());
                                    targetList.setDeferred(true);
                                    targetList.setReadLink(href);
                                    entity.setEntityList(property, targetList);
                                }
                                else
                                {
                                    final EntityValue targetEntity = EntityValue.ofType(property.getEntityType()).inSet(targetSet);
                                    targetEntity.setDeferred(true);
                                    targetEntity.setReadLink(href);
                                    entity.setEntity(property, targetEntity);
                                }
                            }
                            context.popEntity();
                        }
                    }
                }
            }
            // Each stream property receives a StreamLink: the one collected for its name from the
            // edit-media links, or a new empty one, so stream properties are not left null.
            final PropertyInfoList streamProperties = actualType.getStreamProperties();
            for (int i = 0, len = streamProperties.length();i < len;i++)
            {
                final PropertyInfo prop = streamProperties.get(i);
                StreamLink stream = (streams == null ? null : ((StreamLink)NullableObject.getValue(streams.get(prop.getName()))));
                if (stream == null)
                {
                    stream = new StreamLink();
                }
                entity.setValue(prop, stream);
            }
            // rememberOld runs after every value and link is set, so the remembered state matches
            // the entity exactly as read.
            entity.rememberOld();
            typedResult = entity;
        }
        return typedResult;
    }

    /**
     * Throws when the expected type is not an entity list and returns null for a null element.
     * Each child of the feed goes through AtomDeltaStream.parseItem, which yields a typed link, a
     * changed link, an entity or null, and the matching part of the result is filled.
     */
    public static EntityValueList getEntityList(XmlElement feedOrUrl, DataType listType, DataContext context)
    {
        final EntityValueList result;
        if (!listType.isEntityList())
        {
            throw AtomException.withMessage(CharBuffer.append2("expected entity list type (parameter), found ", ObjectFunction.toString(listType)));
        }
        else if (feedOrUrl == null)
        {
            result = null;
        }
        else
        {
            result = new EntityValueList().withType(listType);
            XmlElement feed = feedOrUrl;
            // Follow next links as long as the context can supply the next page
            while (feed != null)
            {
                // feedOrUrl is moved to the page being read so the count lookup after the inner
                // loop reads the current page.
                feedOrUrl = feed;
                final XmlElementList children = ((XmlElement)NullableObject.getValue(feedOrUrl)).getElements();
                final int childrenLen = children.length();
                feed = null;
                {
                    for (int i = 0;i < childrenLen;i++)
                    {
                        final XmlElement node = children.get(i);
                        final Object parsed = AtomDeltaStream.parseItem(node, context);
                        if (parsed instanceof AtomLink)
                        {
                            final AtomLink link = ((AtomLink)parsed);
                            // Link type 3 sets the read link, 2 the next link and 1 the delta
                            // link; any other type raises UndefinedException.
                            switch (link.getType())
                            {
                                case 3: 
                                {
                                    result.setReadLink(link.getUrl());
                                    break;
                                }
                                case 2: 
                                {
                                    result.setNextLink(link.getUrl());
                                    // When the context can supply the next page, reading continues
                                    // with it and the next link is cleared; when it returns null
                                    // the next link stays on the result. E.g. with two pages and a
                                    // context that returns the second, the list holds the entities
                                    // of both pages and nextLink is null unless the second page
                                    // has a next link that cannot be fetched.
                                    final Object nextDocument = context.getDocument(listType, NullableString.getValue(result.getNextLink()));
                                    if (nextDocument != null)
                                    {
                                        feed = ((XmlElement)nextDocument);
                                        result.setNextLink(null);
                                    }
                                    break;
                                }
                                case 1: 
                                {
                                    result.setDeltaLink(link.getUrl());
                                    break;
                                }
                                default: 
                                {
                                    throw new UndefinedException();
                                }
                            }
                        }
                        else if (parsed instanceof ChangedLink)
                        {
                            final ChangedLink changedLink = ((ChangedLink)parsed);
                            if (result.getChangedLinks() == null)
                            {
                                result.setChangedLinks(new ChangedLinkList());
                            }
                            result.getChangedLinks().add(changedLink);
                        }
                        else if (parsed != null)
                        {
                            final EntityValue entity = ((EntityValue)parsed);
                            result.add(entity);
                        }
                    }
                }
                // The count is read on every page, so a count on a later page overwrites one from
                // an earlier page, and pages without a count leave it unchanged.
                XmlElement countNode = feedOrUrl.getElement(COUNT);
                if (countNode != null)
                {
                    result.setTotalCount(SchemaFormat.parseInt(countNode.getText()));
                }
            }
        }
        return result;
    }

    /**
     * Returns the attribute's value or throws an AtomException naming both the attribute and the
     * element.
     */
    static String getRequiredAttribute(XmlElement element, String name)
    {
        final String value = element.getAttribute(name);
        if (value == null)
        {
            throw AtomException.withMessage(CharBuffer.append5("Missing required attribute '", name, "' in element '", element.getName(), "'"));
        }
        return value;
    }

    /**
     * Returns null for a missing or m:null element; otherwise the element's text is parsed
     * according to the expected type code, with structured types delegated to the matching reader.
     * The declared type, not any attribute on the element, decides the parser here. An unknown
     * code raises an AtomException giving both the code and the type name.
     */
    public static DataValue getValue(XmlElement element, DataType type, DataContext context)
    {
        final DataValue result;
        if (element != null && !isNull(element))
        {
            final int typeCode = type.getCode();
            switch (typeCode)
            {
                case DataType.STRING: 
                {
                    result = StringValue.of(element.getText());
                    break;
                }
                case DataType.BINARY: 
                {
                    // The text is trimmed first so whitespace and line breaks around the base64
                    // content are tolerated.
                    result = BinaryValue.of(Base64Binary.parse(StringFunction.trim(element.getText())));
                    break;
                }
                case DataType.BOOLEAN: 
                {
                    result = BooleanValue.of(SchemaFormat.parseBoolean(element.getText()));
                    break;
                }
                case DataType.CHAR: 
                {
                    result = CharValue.of(StringFunction.toChar(element.getText()));
                    break;
                }
                case DataType.BYTE: 
                {
                    result = ByteValue.of(SchemaFormat.parseByte(element.getText()));
                    break;
                }
                case DataType.SHORT: 
                {
                    result = ShortValue.of(SchemaFormat.parseShort(element.getText()));
                    break;
                }
                case DataType.INT: 
                {
                    result = IntValue.of(SchemaFormat.parseInt(element.getText()));
                    break;
                }
                case DataType.LONG: 
                {
                    result = LongValue.of(SchemaFormat.parseLong(element.getText()));
                    break;
                }
                case DataType.INTEGER: 
                {
                    result = IntegerValue.of(SchemaFormat.parseInteger(element.getText()));
                    break;
                }
                case DataType.DECIMAL: 
                {
                    result = DecimalValue.of(SchemaFormat.parseDecimal(element.getText()));
                    break;
                }
                case DataType.FLOAT: 
                {
                    result = FloatValue.of(SchemaFormat.parseFloat(element.getText()));
                    break;
                }
                case DataType.DOUBLE: 
                {
                    result = DoubleValue.of(SchemaFormat.parseDouble(element.getText()));
                    break;
                }
                case DataType.UNSIGNED_BYTE: 
                {
                    result = UnsignedByte.of(SchemaFormat.parseUnsignedByte(element.getText()));
                    break;
                }
                case DataType.UNSIGNED_SHORT: 
                {
                    result = UnsignedShort.of(SchemaFormat.parseUnsignedShort(element.getText()));
                    break;
                }
                case DataType.ENUM_VALUE: 
                {
                    // Enum values are looked up as members of the expected enum type by the
                    // element's text.
                    result = ((EnumType)type).getMember(element.getText());
                    break;
                }
                case DataType.GUID_VALUE: 
                {
                    result = GuidValue.parse(element.getText());
                    break;
                }
                case DataType.LOCAL_DATE: 
                {
                    result = LocalDate.parse(element.getText());
                    break;
                }
                case DataType.LOCAL_TIME: 
                {
                    result = LocalTime.parse(element.getText());
                    break;
                }
                case DataType.LOCAL_DATE_TIME: 
                {
                    // parseLocalDT also accepts text that carries a zone designator and turns it
                    // into a local date-time.
                    result = parseLocalDT(element.getText());
                    break;
                }
                case DataType.GLOBAL_DATE_TIME: 
                {
                    result = GlobalDateTime.parse(element.getText());
                    break;
                }
                case DataType.DAY_TIME_DURATION: 
                {
                    result = DayTimeDuration.parse(element.getText());
                    break;
                }
                case DataType.YEAR_MONTH_DURATION: 
                {
                    result = YearMonthDuration.parse(element.getText());
                    break;
                }
                // geography and geometry values
                case DataType.GEOGRAPHY_VALUE: 
                case DataType.GEOGRAPHY_POINT: 
                case DataType.GEOGRAPHY_MULTI_POINT: 
                case DataType.GEOGRAPHY_LINE_STRING: 
                case DataType.GEOGRAPHY_MULTI_LINE_STRING: 
                case DataType.GEOGRAPHY_POLYGON: 
                case DataType.GEOGRAPHY_MULTI_POLYGON: 
                case DataType.GEOGRAPHY_COLLECTION: 
                case DataType.GEOMETRY_VALUE: 
                case DataType.GEOMETRY_POINT: 
                case DataType.GEOMETRY_MULTI_POINT: 
                case DataType.GEOMETRY_LINE_STRING: 
                case DataType.GEOMETRY_MULTI_LINE_STRING: 
                case DataType.GEOMETRY_POLYGON: 
                case DataType.GEOMETRY_MULTI_POLYGON: 
                case DataType.GEOMETRY_COLLECTION: 
                {
                    // Unlike fromValue, reading also accepts the general geography and geometry
                    // value codes and passes the expected type to GeoAtom.
                    result = GeoAtom.parse(element, type);
                    break;
                }
                case DataType.ENTITY_VALUE_LIST: 
                {
                    result = getEntityList(element, type, context);
                    break;
                }
                case DataType.ENTITY_VALUE: 
                {
                    result = getEntity(element, ((EntityType)type), context);
                    break;
                }
                case DataType.COMPLEX_VALUE_LIST: 
                {
                    result = getComplexList(element, type, context);
                    break;
                }
                case DataType.COMPLEX_VALUE: 
                {
                    result = getComplex(element, ((ComplexType)type), context);
                    break;
                }
                case DataType.DATA_VALUE_LIST: 
                {
                    result = getValueList(element, type, context);
                    break;
                }
                default: 
                {
                    throw AtomException.withMessage(CharBuffer.append4("unexpected type: code = ", IntFunction.toString(type.getCode()), ", name = ", type.getName()));
                }
            }
        }
        else
        {
            result = null;
        }
        return result;
    }

    /**
     * Returns null for a missing or m:null element; otherwise every child named "element" is read
     * with the list's item type, and null items are kept as null entries, preserving positions.
     */
    public static DataValueList getValueList(XmlElement element, DataType listType, DataContext context)
    {
        final DataValueList result;
        if (element == null || isNull(element))
        {
            result = null;
        }
        else
        {
            result = new DataValueList(element.getChildNodes().length()).withType(listType);
            final DataType itemType = listType.getItemType();
            final XmlElementList children = element.elementsNamed("element");
            for (int i = 0, len = children.length();i < len;i++)
            {
                final XmlElement child = children.get(i);
                final DataValue value = getValue(child, itemType, context);
                result.add(value);
            }
        }
        return result;
    }

    /**
     * Returns 400 without a context, so the version 4 form is the default for null contexts.
     */
    static int getVersionCode(DataContext context)
    {
        return (context != null ? context.getVersionCode() : 400);
    }

    /**
     * True for a null element or when the "null" attribute equals "true"; any other value, such as
     * "false", counts as not null.
     */
    private static boolean isNull(XmlElement element)
    {
        return (element == null ? true : NullableString.hasValue(element.getAttribute("null"), "true"));
    }

    /**
     * Maps type codes to EDM primitive names and prefixes "Edm." below version 4, e.g. INT gives
     * "Edm.Int32" below 400 and "Int32" at 400 or above. Codes without a case keep the type's own
     * name.
     */
    private static String odataName(DataType dataType, DataContext context)
    {
        final int version = getVersionCode(context);
        String tmp = dataType.getName();
        switch (dataType.getCode())
        {
            case DataType.BINARY: 
            {
                tmp = "Binary";
                break;
            }
            case DataType.BOOLEAN: 
            {
                tmp = "Boolean";
                break;
            }
            case DataType.CHAR: 
            {
                // characters are sent as strings
                tmp = "String";
                break;
            }
            case DataType.BYTE: 
            {
                tmp = "SByte";
                break;
            }
            case DataType.SHORT: 
            {
                tmp = "Int16";
                break;
            }
            case DataType.INT: 
            {
                tmp = "Int32";
                break;
            }
            case DataType.LONG: 
            {
                tmp = "Int64";
                break;
            }
            case DataType.UNSIGNED_BYTE: 
            {
                tmp = "Byte";
                break;
            }
            case DataType.DOUBLE: 
            {
                tmp = "Double";
                break;
            }
            case DataType.FLOAT: 
            {
                tmp = "Single";
                break;
            }
            case DataType.LOCAL_DATE: 
            {
                tmp = "Date";
                break;
            }
            case DataType.LOCAL_TIME: 
            {
                tmp = "TimeOfDay";
                break;
            }
            case DataType.LOCAL_DATE_TIME: 
            {
                tmp = "DateTime";
                break;
            }
            case DataType.GLOBAL_DATE_TIME: 
            {
                tmp = "DateTimeOffset";
                break;
            }
            case DataType.DAY_TIME_DURATION: 
            {
                // Day-time durations are named "Duration" in version 4 and "Time" below it.
                tmp = (version >= 400 ? "Duration" : "Time");
                break;
            }
            case DataType.DECIMAL: 
            {
                tmp = "Decimal";
                break;
            }
            case DataType.INTEGER: 
            {
                // INTEGER values are labelled Decimal as well, so integers of any size share the
                // decimal type name.
                tmp = "Decimal";
                break;
            }
            case DataType.GUID_VALUE: 
            {
                tmp = "Guid";
                break;
            }
            default: 
            {
                break;
            }
        }
        return (version < 400 ? CharBuffer.append2("Edm.", tmp) : tmp);
    }

    /**
     * Same as getValue with the nullable result unwrapped; a missing or null element still yields
     * null.
     */
    public static DataValue parseDocument(XmlElement element, DataType type, DataContext context)
    {
        return ((DataValue)NullableObject.getValue(getValue(element, type, context)));
    }

    /**
     * Builds a deferred entity whose read link is the reference: version 3 takes the trimmed
     * element text, version 4 requires the "id" attribute. The entity joins the context's top
     * entity set when there is one, so the context must not be null.
     */
    public static EntityValue parseLink(XmlElement element, EntityType type, DataContext context)
    {
        final int versionCode = getVersionCode(context);
        final EntitySet parent = context.topEntity();
        final String href = (versionCode < 400 ? StringFunction.trim(element.getText()) : getRequiredAttribute(element, ID));
        final EntityValue entity = EntityValue.ofType(type).inOptionalSet(parent);
        entity.setDeferred(true);
        entity.setReadLink(href);
        return entity;
    }

    /**
     * Each child element becomes one deferred entity through parseLink, in document order.
     */
    public static EntityValueList parseLinks(XmlElement element, EntityType type, DataContext context)
    {
        final EntityValueList result = new EntityValueList().withItemType(type);
        final XmlElementList children = element.getElements();
        for (int i = 0, len = children.length();i < len;i++)
        {
            result.add(parseLink(children.get(i), type, context));
        }
        return result;
    }

    /**
     * The "+" and "-" searches start at index 10 so the dashes inside the date part of
     * "yyyy-mm-ddThh:mm:ss" are ignored; text such as "yyyy-mm-ddThh:mm:ss-hh:mm" has a "-" after
     * index 10 and is read as a global date-time, while text without a zone is parsed as local.
     */
    private static LocalDateTime parseLocalDT(String value)
    {
        // A zone designator after the date part means the text holds a global date-time
        if (StringFunction.endsWith(value, "Z") || StringFunction.indexOf(value, "+", 10) != -1 || StringFunction.indexOf(value, "-", 10) != -1)
        {
            // The global value is normalized before conversion, and the local result of that
            // normalized value is returned.
            final GlobalDateTime global = GlobalDateTime.parse(value);
            final GlobalDateTime normalized = global.normalize();
            return normalized.toLocal();
        }
        return LocalDateTime.parse(value);
    }

    /**
     * Resolves the "type" attribute of an open property. A null name or context gives String;
     * "#NS.T" is looked up as "NS.T", a name starting with "Edm." as it is, and any other name
     * with "Edm." added, e.g. "Int32" becomes "Edm.Int32". A name the context cannot resolve
     * throws.
     */
    private static DataType resolveOpenType(String typeName, DataContext context)
    {
        final DataType result;
        if (typeName == null || context == null)
        {
            result = DataType.forCode(DataType.STRING);
        }
        else
        {
            if (StringFunction.startsWith(typeName, "#"))
            {
                result = context.resolveAnyType(StringFunction.substring(typeName, 1));
            }
            else if (StringFunction.startsWith(typeName, "Edm."))
            {
                result = context.resolveAnyType(typeName);
            }
            else
            {
                result = context.resolveAnyType(CharBuffer.append2("Edm.", typeName));
            }
            if (result == null)
            {
                throw AtomException.withMessage(CharBuffer.append2("Unknown data type: ", typeName));
            }
        }
        return result;
    }

    /**
     * Creates the root element with the Atom default namespace, the "d" and "m" namespaces for the
     * version and the "g" namespace for geography markup. Feed roots also get id, title, updated
     * and author elements built from the context's top entity set.
     */
    private static XmlElement rootElement(String name, DataContext context)
    {
        final int version = getVersionCode(context);
        final XmlElement result = XmlElement.withName(name).addAttribute("xmlns", "http://www.w3.org/2005/Atom");
        if (version < 400)
        {
            result.addAttribute("xmlns:d", "http://schemas.microsoft.com/ado/2007/08/dataservices");
            result.addAttribute("xmlns:m", "http://schemas.microsoft.com/ado/2007/08/dataservices/metadata");
        }
        else
        {
            result.addAttribute("xmlns:d", "http://docs.oasis-open.org/odata/ns/data");
            result.addAttribute("xmlns:m", "http://docs.oasis-open.org/odata/ns/metadata");
        }
        result.addAttribute("xmlns:g", "http://www.opengis.net/gml");
        if (StringOperator.equal(name, FEED))
        {
            final EntitySet entitySet = context.topEntity();
            final EntityType entityType = entitySet.getEntityType();
            // The feed id is "odata:feed:" plus the namespace part of the type name plus "/" plus
            // the set name, e.g. type "NS.Customer" in set "Customers" gives
            // "odata:feed:NS/Customers" and the title "Customer Feed".
            final String feedId = CharBuffer.append4("odata:feed:", StringFunction.beforeLast(entityType.getQualifiedName(), "."), "/", entitySet.getName());
            result.addElement(XmlElement.withName(ID).addText(feedId));
            result.addElement(XmlElement.withName(TITLE).addAttribute(TYPE, "text").addText(CharBuffer.append2(entityType.getLocalName(), " Feed")));
            result.addElement(XmlElement.withName(UPDATED).addText(GlobalDateTime.now().toString()));
            result.addElement(XmlElement.withName(AUTHOR).addElement(XmlElement.withName(NAME)));
        }
        return result;
    }

    /**
     * Adds m:null only when no "null" attribute is present, so repeated calls leave a single
     * marker.
     */
    private static void setNull(XmlElement element)
    {
        if (element.getAttribute("null") == null)
        {
            element.addAttribute(M_NULL, "true");
        }
    }

}
