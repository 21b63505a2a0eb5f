/*
 * Converts between the data layer's values (primitives, complex values, entities and their lists)
 * and an in-memory JSON tree of JsonObject, JsonArray and scalar nodes, in both the v3 and the v4
 * JSON shapes. Writing starts at fromValue, or at formatDocument, formatCall and formatLink.
 * fromValue switches on the data type code and recurses through fromComplex, fromEntity and the
 * list writers. Reading starts at getValue, parseDocument, parseLink or parseLinks, and getValue
 * recurses the same way through getComplex, getEntity and the list readers. The DataContext
 * supplies the version code, the bind options, type lookup, next pages and a stack of entity sets.
 * getEntity pushes a set on that stack before reading a nested navigation value and pops it
 * afterwards. Version codes below 400 select the v3 shape: a "d" wrapper, "__metadata", "results"
 * arrays and "Date(...)" timestamps.
 */
package com.sap.xscript.json;

import com.sap.xscript.core.Base64Binary;
import com.sap.xscript.core.ByteFunction;
import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.CharFunction;
import com.sap.xscript.core.DecimalFunction;
import com.sap.xscript.core.DoubleFunction;
import com.sap.xscript.core.DoubleMath;
import com.sap.xscript.core.FloatFunction;
import com.sap.xscript.core.GUID;
import com.sap.xscript.core.IntFunction;
import com.sap.xscript.core.IntegerFunction;
import com.sap.xscript.core.LongFunction;
import com.sap.xscript.core.NullableBoolean;
import com.sap.xscript.core.NullableByte;
import com.sap.xscript.core.NullableChar;
import com.sap.xscript.core.NullableDecimal;
import com.sap.xscript.core.NullableDouble;
import com.sap.xscript.core.NullableFloat;
import com.sap.xscript.core.NullableInt;
import com.sap.xscript.core.NullableInteger;
import com.sap.xscript.core.NullableLong;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.NullableShort;
import com.sap.xscript.core.NullableString;
import com.sap.xscript.core.ObjectFunction;
import com.sap.xscript.core.SchemaFormat;
import com.sap.xscript.core.ShortFunction;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.data.BinaryValue;
import com.sap.xscript.data.BooleanValue;
import com.sap.xscript.data.ByteValue;
import com.sap.xscript.data.ChangedLink;
import com.sap.xscript.data.ChangedLinkList;
import com.sap.xscript.data.CharValue;
import com.sap.xscript.data.ComplexType;
import com.sap.xscript.data.ComplexValue;
import com.sap.xscript.data.ComplexValueList;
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
import com.sap.xscript.data.EnumValue;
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

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * All members are static. The package-private constants and the helpers getVersionCode,
 * getBindOptions and getValueField are visible to other classes in this package.
 */
public abstract class JsonValue
{
    static final String AT_ODATA_BIND = "@odata.bind";
    static final String AT_ODATA_CONTEXT = "@odata.context";
    static final String AT_ODATA_COUNT = "@odata.count";
    static final String AT_ODATA_DELTA_LINK = "@odata.deltaLink";
    static final String AT_ODATA_EDIT_LINK = "@odata.editLink";
    static final String AT_ODATA_ETAG = "@odata.etag";
    static final String AT_ODATA_ID = "@odata.id";
    static final String AT_ODATA_MEDIA_ETAG = "@odata.mediaETag";
    static final String AT_ODATA_MEDIA_TYPE = "@odata.mediaContentType";
    static final String AT_ODATA_NAVIGATION_LINK = "@odata.navigationLink";
    static final String AT_ODATA_NEXT_LINK = "@odata.nextLink";
    static final String AT_ODATA_READ_LINK = "@odata.readLink";
    static final String AT_ODATA_TYPE = "@odata.type";
    /**
     * Reserved member names of the v3 shape, used whenever getVersionCode gives less than 400.
     * V3_METADATA holds type, id, uri, etag and content_type, and V3_DEFERRED holds the uri of a
     * navigation that was not expanded.
     */
    static final String V3_COUNT = "__count";
    static final String V3_DEFERRED = "__deferred";
    static final String V3_DELTA = "__delta";
    static final String V3_METADATA = "__metadata";
    static final String V3_NEXT = "__next";
    static final String V3_READ = "__read";
    
    /**
     * Shared epoch constants, parsed once at class load. v3 "Date(...)" values are written as
     * milliseconds relative to these and read back by adding nanoseconds to them, so writer and
     * reader use the same base.
     */
    private static LocalDateTime localDateTime1970 = LocalDateTime.parse("1970-01-01T00:00:00");
    private static GlobalDateTime globalDateTime1970 = GlobalDateTime.parse("1970-01-01T00:00:00Z");
    
    private static GlobalDateTime getGlobalDateTime1970()
    {
        return globalDateTime1970;
    }
    
    private static LocalDateTime getLocalDateTime1970()
    {
        return localDateTime1970;
    }
    
    /**
     * Builds the value set on each stream property while reading. Both arguments are null when the
     * matching annotations are absent, which gives a link with neither a media type nor a tag.
     */
    private static StreamLink newStreamLink(String mediaType_, String entityTag_)
    {
        StreamLink value = new StreamLink();
        value.setMediaType(mediaType_);
        value.setEntityTag(entityTag_);
        return value;
    }
    
    private static ComplexType actualComplexType(JsonObject json, ComplexType statType, DataContext cxt)
    {
        ComplexType actType;
        String typeName = actualTypeName(json, cxt);
        // Typeless deserialization.
        if(cxt == null && typeName != null)
        {
            ComplexType complexType = DataContext.findActualComplex(statType, typeName);
            actType = (complexType != null) ? (ComplexType) NullableObject.getValue(complexType) : (statType);
        }
        else
        // Morph to actual type if specified.
        if(typeName != null && cxt != null)
        {
            actType = cxt.getComplexType(typeName);
        }
        else
        {
            actType = statType;
        }
        return actType;
    }
    
    /**
     * Makes the same three-way choice as actualComplexType, for entity types, using
     * findActualEntity and getEntityType.
     */
    private static EntityType actualEntityType(JsonObject json, EntityType statType, DataContext cxt)
    {
        EntityType actType;
        String typeName = actualTypeName(json, cxt);
        // Typeless deserialization.
        if(cxt == null && typeName != null)
        {
            EntityType entityType = DataContext.findActualEntity(statType, typeName);
            actType = (entityType != null) ? (EntityType) NullableObject.getValue(entityType) : (statType);
        }
        else
        // Morph to actual type if specified.
        if(typeName != null && cxt != null)
        {
            actType = cxt.getEntityType(typeName);
        }
        else
        {
            actType = statType;
        }
        return actType;
    }
    
    private static String actualTypeName(JsonObject json, DataContext cxt)
    {
        int version = JsonValue.getVersionCode(cxt);
        String actName;
        if (version < 400)
        {
            JsonObject meta = json.getNullableObject(V3_METADATA);
            if (meta != null)
            {
                actName = meta.getNullableString("type");
            }
            else
            {
                actName = null;
            }
        }
        else
        {
            String odataType = json.getNullableString(AT_ODATA_TYPE);
            if (odataType != null)
            {
                int index = StringFunction.indexOf(odataType, "#");
                if (index != -1)
                {
                    actName = StringFunction.substring(odataType, index + 1);
                }
                else
                {
                    actName = null;
                }
            }
            else
            {
                actName = null;
            }
        }
        return actName;
    }
    
    private static void deepInsert(JsonObject json, PropertyInfo property, DataValue value, DataContext cxt)
    {
        int version = JsonValue.getVersionCode(cxt);
        // Collection-valued navigation property.
        if (property.getType().isList())
        {
            EntityValueList value2 = (EntityValueList) value;
            if (version >= 400)
            {
                // For v4 deep inserts also include bindings. Do it in two passes.
                for (int pass = 1; pass <= 2; pass++)
                {
                    JsonArray entityArray = new JsonArray();
                    for (EntityValueList_IteratorWithoutNulls iter = value2.defaultIterator(); iter.hasNext();)
                    {
                        EntityValue nested = iter.next();
                        if (nested.isNew() || (nested.isPending() && nested.isCreated()))
                        {
                            if (pass == 1)
                            {
                                Object jsonNested = JsonValue.fromEntity(nested, cxt);
                                entityArray.add(jsonNested);
                            }
                        }
                        else if (pass == 2)
                        {
                            JsonStringValue navValue;
                            // The entity id wins when present. formatCanonical is called only when
                            // getEntityId returns null.
                            if (nested.getEntityId() != null)
                            {
                                navValue = JsonStringValue.of(NullableString.getValue(nested.getEntityId()));
                            }
                            else
                            {
                                navValue = JsonStringValue.of(UrlConventions.formatCanonical(nested, cxt));
                            }
                            entityArray.add(navValue);
                        }
                    }
                    // An empty pass writes no key. A list holding only existing entities therefore
                    // produces just the bind key, and a list the iterator yields nothing from
                    // produces neither key.
                    if (entityArray.length() != 0)
                    {
                        if (pass == 1)
                        {
                            JsonObject result = new JsonObject();
                            result.setArray("value", entityArray);
                            json.set(property.getName(), result);
                        }
                        else
                        {
                            json.set(CharBuffer.append2(property.getName(), AT_ODATA_BIND), entityArray);
                        }
                    }
                }
            }
            else
            {
                // v3 entity list.
                JsonArray entityArray = new JsonArray();
                // In v3, full entities and references share one array in list order. The array is
                // placed under "results" in an object stored at the property name, and the
                // property is left out when the array ends up empty.
                for (EntityValueList_IteratorWithoutNulls iter = value2.defaultIterator(); iter.hasNext();)
                {
                    EntityValue nested = iter.next();
                    /*
                     * New related entities are inserted deep. For existing ones only the entity id or the
                     * canonical URI is added as binding for the link.
                     */
                    if (nested.isNew() || (nested.isPending() && nested.isCreated()))
                    {
                        Object jsonNested = JsonValue.fromEntity(nested, cxt);
                        entityArray.add(jsonNested);
                    }
                    else
                    {
                        String bind;
                        if (nested.getEntityId() != null)
                        {
                            bind = NullableString.getValue(nested.getEntityId());
                        }
                        else
                        {
                            bind = UrlConventions.formatCanonical(nested, cxt);
                        }
                        JsonObject result = new JsonObject();
                        JsonObject meta = new JsonObject();
                        meta.set("uri", JsonStringValue.of(bind));
                        result.set(V3_METADATA, meta);
                        entityArray.add(result);
                    }
                }
                if (entityArray.length() != 0)
                {
                    JsonObject array = new JsonObject();
                    array.setArray("results", entityArray);
                    json.set(property.getName(), array);
                }
            }
        }
        // Single-valued navigation property.
        else
        {
            // A single-valued navigation holds one EntityValue, so the property gets either one
            // full object or one reference, never an array.
            EntityValue entityValue = (EntityValue) value;
            if (version >= 400)
            {
                if (entityValue.isNew() || (entityValue.isPending() && entityValue.isCreated()))
                {
                    Object jsonValue = JsonValue.fromEntity(entityValue, cxt);
                    json.set(property.getName(), jsonValue);
                }
                else
                {
                    String bind;
                    if (entityValue.getEntityId() != null)
                    {
                        bind = NullableString.getValue(entityValue.getEntityId());
                    }
                    else
                    {
                        bind = UrlConventions.formatCanonical(entityValue, cxt);
                    }
                    json.set(CharBuffer.append2(property.getName(), AT_ODATA_BIND), JsonStringValue.of(bind));
                }
            }
            else
            {
                // v3 association.
                /*
                 * A new related entity is inserted deep. For an existing one only the entity id or the
                 * canonical URI is added as binding for the link.
                 */
                if (entityValue.isNew() || (entityValue.isPending() && entityValue.isCreated()))
                {
                    Object jsonValue = JsonValue.fromEntity(entityValue, cxt);
                    json.set(property.getName(), jsonValue);
                }
                else
                {
                    // In v3 the reference object {"__metadata":{"uri":...}} is stored under the
                    // property name itself, where a full entity would otherwise go.
                    String bind;
                    if (entityValue.getEntityId() != null)
                    {
                        bind = NullableString.getValue(entityValue.getEntityId());
                    }
                    else
                    {
                        bind = UrlConventions.formatCanonical(entityValue, cxt);
                    }
                    JsonObject result = new JsonObject();
                    JsonObject meta = new JsonObject();
                    meta.set("uri", JsonStringValue.of(bind));
                    result.set(V3_METADATA, meta);
                    json.set(property.getName(), result);
                }
            }
        }
    }
    
    /**
     * Reads an {"error": {...}} body. "message" may be a plain string or an object with "value"
     * and an optional "lang". Each entry in "details" is parsed by this same method, wrapped in an
     * "error" object when not already; null entries are skipped. "innererror" is kept only
     * in its text form.
     */
    public static ErrorResponse errorResponse(Object value, DataContext cxt)
    {
        // The body must be a JSON object, or getObject throws JsonException. Everything else is
        // read from its "error" member.
        JsonObject errorObject = getObject(value).getObject("error");
        ErrorResponse errorResponse = new ErrorResponse();
        String code = errorObject.getString("code");
        Object errorMessage = errorObject.get("message");
        String targetString = errorObject.getNullableString("target");
        JsonArray details = errorObject.getNullableArray("details");
        errorResponse.setCode(code);
        // Message given as object with value and language.
        if (errorMessage instanceof JsonObject)
        {
            // A message object must carry "value". "lang" may be missing, in which case the
            // language is set to null.
            JsonObject msgObject = getObject(errorMessage);
            errorResponse.setMessage(msgObject.getString("value"));
            errorResponse.setLanguage(msgObject.getNullableString("lang"));
        }
        // Message given as plain text.
        else
        {
            // Any message that is not an object goes through getString, which throws JsonException
            // unless the node is a JSON string.
            errorResponse.setMessage(getString(errorMessage));
        }
        errorResponse.setTarget(targetString);
        if (details != null)
        {
            errorResponse.setDetails(new ErrorResponseList());
            int count = details.length();
            for (int i = 0; i < count; i++)
            {
                Object detailObject = details.get(i);
                if (detailObject != null)
                {
                    JsonObject detail = getObject(detailObject);
                    // Example: the detail {"code":"X","message":"m"} has no "error" member, so it
                    // becomes {"error": {"code":"X","message":"m"}} before the recursive call
                    // reads code X. A detail already shaped like a full body is passed on as it
                    // is. A detail that is not an object makes getObject throw.
                    if (detail.get("error") == null)
                    {
                        detail = new JsonObject();
                        detail.set("error", detailObject);
                    }
                    errorResponse.getDetails().add(errorResponse(detail, cxt));
                }
            }
        }
        Object inner = errorObject.get("innererror");
        if (inner != null)
        {
            // The inner error is kept as ObjectFunction.toString of its JSON node and is not
            // broken into fields.
            errorResponse.setInnerError(ObjectFunction.toString(inner));
        }
        return errorResponse;
    }
    
    /**
     * Builds the JSON body of a method call with one member per parameter, in parameter order.
     * Each value is written through fromValue, so a null parameter value is handed to set as null.
     */
    public static JsonObject formatCall(DataMethodCall value, DataContext cxt)
    {
        JsonObject result = new JsonObject();
        ParameterList list = value.getParameters();
        int len = list.length();
        for (int index = 0; index < len; index++)
        {
            Parameter param = list.get(index);
            Object jsonValue = JsonValue.fromValue(param.getValue(), cxt);
            result.set(param.getName(), jsonValue);
        }
        return result;
    }
    
    /**
     * Writes the value through fromValue. For versions below 400 the result is then wrapped as
     * {"d": ...}; for v4 it is returned bare.
     */
    public static Object formatDocument(DataValue value, DataContext cxt)
    {
        Object json = JsonValue.fromValue(value, cxt);
        json = JsonValue.wrapDocument(NullableObject.getValue(json), cxt);
        return json;
    }
    
    public static JsonObject formatLink(EntityValue value, DataContext cxt)
    {
        String entityId = value.getEntityId();
        String idStr = NullableString.getValue((entityId == null) ? UrlConventions.formatCanonical(value, cxt) : (entityId));
        JsonObject result = new JsonObject();
        int version = cxt.getVersionCode();
        if (version >= 400)
        {
            result.setString(JsonValue.AT_ODATA_CONTEXT, "http://host/service/$metadata#$ref");
            result.setString(JsonValue.AT_ODATA_ID, idStr);
        }
        else
        {
            result.setString("uri", idStr);
        }
        return result;
    }
    
    /**
     * Returns the node unchanged, so a ready JSON array goes through the same from* naming as
     * other values; fromObject does the same for objects.
     */
    public static Object fromArray(JsonArray value)
    {
        return value;
    }
    
    /**
     * Binary data is written as a Base64 JSON string. getBinary reads it back and removes CR and
     * LF first.
     */
    public static Object fromBinary(byte[] value)
    {
        String text = Base64Binary.formatPadSafe(value, false, true);
        return JsonStringValue.of(text);
    }
    
    public static Object fromBoolean(boolean value)
    {
        return JsonBooleanValue.of(value);
    }
    
    /**
     * Numeric nodes are built from the decimal text of the value, so a JsonNumberValue carries
     * text. The get* readers parse that text again with SchemaFormat, which keeps BigDecimal and
     * BigInteger digits intact in both directions.
     */
    public static Object fromByte(byte value)
    {
        return JsonNumberValue.of(ByteFunction.toString(value));
    }
    
    /**
     * A char becomes a one-character JSON string. getChar turns it back with
     * StringFunction.toChar.
     */
    public static Object fromChar(char value)
    {
        return JsonStringValue.of(CharFunction.toString(value));
    }
    
    /**
     * Writes each structural property of the value's runtime complex type, including properties
     * whose value is null. A type annotation follows when the type is in a hierarchy, and the
     * dynamic properties follow for an open type. Non-structural properties are not written. A
     * null value gives null.
     */
    public static Object fromComplex(ComplexValue value, DataContext cxt)
    {
        if (value != null)
        {
            int version = JsonValue.getVersionCode(cxt);
            JsonObject result = new JsonObject();
            ComplexType type = value.getComplexType();
            PropertyInfoList list = type.getPropertyList();
            int len = list.length();
            for (int index = 0; index < len; index++)
            {
                PropertyInfo property = list.get(index);
                if (property.isStructural())
                {
                    DataValue dataValue = value.getValue(property);
                    Object jsonValue = JsonValue.fromValue(dataValue, cxt);
                    result.set(property.getName(), jsonValue);
                }
            }
            // The type is named only for a type with a supertype or subtypes. The reading side
            // (actualComplexType) can then instantiate the exact subtype. v4 writes "#" plus the
            // qualified name in @odata.type; v3 writes the bare name in __metadata.type.
            if (type.hasSupertype() || type.hasSubtypes())
            {
                if (version >= 400)
                {
                    result.setString(JsonValue.AT_ODATA_TYPE, CharBuffer.append2("#", type.getQualifiedName()));
                }
                else
                {
                    JsonObject meta = new JsonObject();
                    meta.setString("type", type.getQualifiedName());
                    result.setObject(JsonValue.V3_METADATA, meta);
                }
            }
            // Dynamic properties are written after the declared ones, under their own names, each
            // through fromValue. The map is unwrapped with NullableObject.getValue, so an
            // open-type value is expected to carry one.
            if (type.isOpenType())
            {
                DataValueMap dynamic = (DataValueMap) NullableObject.getValue(value.getDynamicProperties());
                DataValueMap_EntryList entryList = dynamic.entries();
                int entryCount = entryList.length();
                for (int entryIndex = 0; entryIndex < entryCount; entryIndex++)
                {
                    DataValueMap_Entry entry = entryList.get(entryIndex);
                    String propertyName = entry.getKey();
                    DataValue propertyValue = entry.getValue();
                    Object propertyJson = JsonValue.fromValue(propertyValue, cxt);
                    result.set(propertyName, propertyJson);
                }
            }
            return result;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Returns a bare JSON array of the same length. Each item goes through fromValue, which
     * dispatches back to fromComplex, and a null item becomes a null element.
     */
    public static Object fromComplexList(ComplexValueList value, DataContext cxt)
    {
        if (value != null)
        {
            int count = value.length();
            JsonArray result = new JsonArray(count);
            for (int index = 0; index < count; index++)
            {
                ComplexValue itemValue = value.get(index);
                Object itemJson = JsonValue.fromValue(itemValue, cxt);
                result.add(itemJson);
            }
            return result;
        }
        else
        {
            return null;
        }
    }
    
    public static Object fromDecimal(BigDecimal value)
    {
        return JsonNumberValue.of(DecimalFunction.toString(value));
    }
    
    public static Object fromDouble(double value)
    {
        return JsonNumberValue.of(DoubleFunction.toString(value));
    }
    
    /**
     * Writes an entity, choosing its properties by the entity's state and the context's bind
     * options. For a new or created entity, unset values are skipped and navigation values are
     * deep-inserted through deepInsert. Structural properties are then filtered by the bind
     * options. A navigation property of any other entity is written only if isStructural also
     * holds for it. The type annotation and dynamic properties follow, as in fromComplex.
     */
    public static Object fromEntity(EntityValue value, DataContext cxt)
    {
        if (value != null)
        {
            EntityType type = value.getEntityType();
            int version = JsonValue.getVersionCode(cxt);
            int bindOptions = JsonValue.getBindOptions(cxt);
            JsonObject result = new JsonObject();
            // Old values are used only by the KEY_AND_CHANGES option below. They may be null, for
            // example for an entity never read through getEntity, which records them with
            // rememberOld.
            EntityValue old = value.getOldValues();
            PropertyInfoList list = type.getPropertyList();
            int len = list.length();
            for (int index = 0; index < len; index++)
            {
                PropertyInfo property = list.get(index);
                DataValue dataValue = value.getValue(property);
                // New or created entities embed their navigation values as deep inserts.
                if (value.isNew() || value.isCreated())
                {
                    // Skip properties without a value.
                    if (dataValue == null)
                    {
                        // The skip also covers key properties, so a new entity whose key value is
                        // null gets no key member in the output.
                        continue;
                    }
                    if (property.isNavigation())
                    {
                        deepInsert(result, property, dataValue, cxt);
                        continue;
                    }
                }
                if (property.isStructural())
                {
                    boolean selected;
                    // Bind option KEY.
                    if ((bindOptions & 1) != 0)
                    {
                        selected = property.isKey();
                    }
                    else
                    // Bind option KEY_AND_CHANGES; KEY takes precedence.
                    if ((bindOptions & 2) != 0)
                    {
                        // Bit 2 writes the keys plus each property whose current value differs
                        // from the old value according to DataEquality. Example: old Name "a", new
                        // Name "b" and an unchanged Price give the key and Name only. Without old
                        // values the option cannot compare, so it throws JsonException.
                        if (old == null)
                        {
                            throw JsonException.withMessage("Option KEY_AND_CHANGES requires entity with old values.");
                        }
                        selected = property.isKey();
                        if (!selected)
                        {
                            DataValue current = old.getValue(property);
                            DataValue next = value.getValue(property);
                            if (!DataEquality.getSingleton().equal(current, next))
                            {
                                selected = true;
                            }
                        }
                    }
                    else
                    // Use the value if either it is part of the key or a value is set on the entity value
                    // which may then be NULL.
                    {
                        // hasValue is true for a property set explicitly to null, so such a
                        // property is written as JSON null. A non-key property never set is left
                        // out.
                        selected = property.isKey() || value.hasValue(property);
                    }
                    if (selected)
                    {
                        Object jsonValue = JsonValue.fromValue(dataValue, cxt);
                        result.set(property.getName(), jsonValue);
                    }
                }
            }
            // The annotation rule is the same as in fromComplex, so the reader can pick the
            // subtype through actualEntityType.
            if (type.hasSupertype() || type.hasSubtypes())
            {
                if (version >= 400)
                {
                    result.setString(JsonValue.AT_ODATA_TYPE, CharBuffer.append2("#", type.getQualifiedName()));
                }
                else
                {
                    JsonObject meta = new JsonObject();
                    meta.setString("type", type.getQualifiedName());
                    result.setObject(JsonValue.V3_METADATA, meta);
                }
            }
            if (type.isOpenType())
            {
                DataValueMap dynamic = (DataValueMap) NullableObject.getValue(value.getDynamicProperties());
                DataValueMap_EntryList entryList = dynamic.entries();
                int entryCount = entryList.length();
                for (int entryIndex = 0; entryIndex < entryCount; entryIndex++)
                {
                    DataValueMap_Entry entry = entryList.get(entryIndex);
                    String propertyName = entry.getKey();
                    DataValue propertyValue = entry.getValue();
                    Object propertyJson = JsonValue.fromValue(propertyValue, cxt);
                    result.set(propertyName, propertyJson);
                }
            }
            return result;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Unlike fromComplexList, wraps the array in an object under "results" (below 400) or "value",
     * the key getEntityList reads. No count or paging links are written. A null element comes back
     * from fromEntity as null and is kept in place.
     */
    public static Object fromEntityList(EntityValueList value, DataContext cxt)
    {
        if (value != null)
        {
            int version = JsonValue.getVersionCode(cxt);
            int count = value.length();
            JsonArray result = new JsonArray(count);
            for (int index = 0; index < count; index++)
            {
                EntityValue itemValue = value.get(index);
                Object itemJson = JsonValue.fromEntity(itemValue, cxt);
                result.add(itemJson);
            }
            JsonObject json = new JsonObject();
            json.set(JsonValue.getValueField(version), result);
            return json;
        }
        else
        {
            return null;
        }
    }
    
    public static Object fromFloat(float value)
    {
        return JsonNumberValue.of(FloatFunction.toString(value));
    }
    
    public static Object fromInt(int value)
    {
        return JsonNumberValue.of(IntFunction.toString(value));
    }
    
    public static Object fromInteger(BigInteger value)
    {
        return JsonNumberValue.of(IntegerFunction.toString(value));
    }
    
    public static Object fromLong(long value)
    {
        return JsonNumberValue.of(LongFunction.toString(value));
    }
    
    /**
     * Each nullable writer returns null for null input and otherwise the same node as its
     * non-nullable counterpart. The null then reaches the caller's set or add unchanged.
     */
    public static Object fromNullableBinary(byte[] value)
    {
        if (value != null)
        {
            String text = Base64Binary.formatPadSafe(value, false, true);
            return JsonStringValue.of(text);
        }
        else
        {
            return null;
        }
    }
    
    public static Object fromNullableBoolean(Boolean value)
    {
        if (value != null)
        {
            boolean value2 = NullableBoolean.getValue(value);
            return JsonBooleanValue.of(value2);
        }
        else
        {
            return null;
        }
    }
    
    public static Object fromNullableByte(Byte value)
    {
        if (value != null)
        {
            byte value2 = NullableByte.getValue(value);
            return JsonNumberValue.of(ByteFunction.toString(value2));
        }
        else
        {
            return null;
        }
    }
    
    public static Object fromNullableChar(Character value)
    {
        if (value != null)
        {
            char value2 = NullableChar.getValue(value);
            return JsonStringValue.of(CharFunction.toString(value2));
        }
        else
        {
            return null;
        }
    }
    
    public static Object fromNullableDecimal(BigDecimal value)
    {
        if (value != null)
        {
            BigDecimal value2 = value;
            return JsonNumberValue.of(DecimalFunction.toString(value2));
        }
        else
        {
            return null;
        }
    }
    
    public static Object fromNullableDouble(Double value)
    {
        if (value != null)
        {
            double value2 = NullableDouble.getValue(value);
            return JsonNumberValue.of(DoubleFunction.toString(value2));
        }
        else
        {
            return null;
        }
    }
    
    public static Object fromNullableFloat(Float value)
    {
        if (value != null)
        {
            float value2 = NullableFloat.getValue(value);
            return JsonNumberValue.of(FloatFunction.toString(value2));
        }
        else
        {
            return null;
        }
    }
    
    public static Object fromNullableInt(Integer value)
    {
        if (value != null)
        {
            int value2 = NullableInt.getValue(value);
            return JsonNumberValue.of(IntFunction.toString(value2));
        }
        else
        {
            return null;
        }
    }
    
    public static Object fromNullableInteger(BigInteger value)
    {
        if (value != null)
        {
            BigInteger value2 = value;
            return JsonNumberValue.of(IntegerFunction.toString(value2));
        }
        else
        {
            return null;
        }
    }
    
    public static Object fromNullableLong(Long value)
    {
        if (value != null)
        {
            long value2 = NullableLong.getValue(value);
            return JsonNumberValue.of(LongFunction.toString(value2));
        }
        else
        {
            return null;
        }
    }
    
    public static Object fromNullableShort(Short value)
    {
        if (value != null)
        {
            short value2 = NullableShort.getValue(value);
            return JsonNumberValue.of(ShortFunction.toString(value2));
        }
        else
        {
            return null;
        }
    }
    
    public static Object fromNullableString(String value)
    {
        if (value != null)
        {
            String value2 = value;
            return JsonStringValue.of(value2);
        }
        else
        {
            return null;
        }
    }
    
    public static Object fromObject(JsonObject value)
    {
        return value;
    }
    
    public static Object fromShort(short value)
    {
        return JsonNumberValue.of(ShortFunction.toString(value));
    }
    
    public static Object fromString(String value)
    {
        return JsonStringValue.of(value);
    }
    
    /**
     * Central writer. It picks the JSON form from value.getDataType().getCode() and recurses for
     * nested structures through fromComplex, fromEntity and the list writers. A null value gives
     * null, and a code without a case throws JsonException naming the numeric code.
     */
    public static Object fromValue(DataValue value, DataContext cxt)
    {
        if (value != null)
        {
            Object result;
            switch (value.getDataType().getCode())
            {
                case DataType.STRING:
                {
                    result = JsonValue.fromString(StringValue.getString(value));
                    break;
                }
                case DataType.BINARY:
                {
                    result = JsonValue.fromBinary(BinaryValue.getBinary(value));
                    break;
                }
                case DataType.BOOLEAN:
                {
                    result = JsonValue.fromBoolean(BooleanValue.getBoolean(value));
                    break;
                }
                case DataType.CHAR:
                {
                    result = JsonValue.fromChar(CharValue.getChar(value));
                    break;
                }
                case DataType.BYTE:
                {
                    result = JsonValue.fromByte(ByteValue.getByte(value));
                    break;
                }
                case DataType.SHORT:
                {
                    result = JsonValue.fromShort(ShortValue.getShort(value));
                    break;
                }
                case DataType.INT:
                {
                    result = JsonValue.fromInt(IntValue.getInt(value));
                    break;
                }
                case DataType.LONG:
                {
                    // Numeric in v4, string in v3.
                    int version = JsonValue.getVersionCode(cxt);
                    // Any version code above 300 writes a JSON number here, a wider test than the
                    // ">= 400" that selects the v3 shape elsewhere. At 300 and below, the value's
                    // toString text is written as a JSON string, which getValue reads back through
                    // getNumberText. The INTEGER and DECIMAL cases below follow the same rule.
                    if (version > 300)
                    {
                        result = JsonValue.fromLong(LongValue.getLong(value));
                    }
                    else
                    {
                        result = JsonValue.fromString(value.toString());
                    }
                    break;
                }
                case DataType.INTEGER:
                {
                    // Numeric in v4, string in v3.
                    int version = JsonValue.getVersionCode(cxt);
                    if (version > 300)
                    {
                        result = JsonValue.fromInteger(IntegerValue.getInteger(value));
                    }
                    else
                    {
                        result = JsonValue.fromString(value.toString());
                    }
                    break;
                }
                case DataType.DECIMAL:
                {
                    // Numeric in v4, string in v3.
                    int version = JsonValue.getVersionCode(cxt);
                    if (version > 300)
                    {
                        result = JsonValue.fromDecimal(DecimalValue.getDecimal(value));
                    }
                    else
                    {
                        result = JsonValue.fromString(value.toString());
                    }
                    break;
                }
                case DataType.FLOAT:
                {
                    result = JsonValue.fromFloat(FloatValue.getFloat(value));
                    break;
                }
                case DataType.DOUBLE:
                {
                    result = JsonValue.fromDouble(DoubleValue.getDouble(value));
                    break;
                }
                case DataType.UNSIGNED_BYTE:
                {
                    // Unsigned values are widened to int and written as plain numbers. getValue
                    // reads them back with parseUnsignedByte and parseUnsignedShort.
                    result = JsonValue.fromInt(UnsignedByte.getInt(value));
                    break;
                }
                case DataType.UNSIGNED_SHORT:
                {
                    result = JsonValue.fromInt(UnsignedShort.getInt(value));
                    break;
                }
                case DataType.GUID_VALUE:
                {
                    // GUIDs, dates, times and durations are written as their toString text.
                    // getValue parses the same type codes with GUID.fromString or the matching
                    // parse method.
                    result = JsonValue.fromString(((GuidValue) value).toString());
                    break;
                }
                case DataType.LOCAL_DATE:
                {
                    result = JsonValue.fromString(((LocalDate) value).toString());
                    break;
                }
                case DataType.LOCAL_TIME:
                {
                    result = JsonValue.fromString(((LocalTime) value).toString());
                    break;
                }
                case DataType.GLOBAL_DATE_TIME:
                {
                    // Always ISO in v4.
                    if (JsonValue.getVersionCode(cxt) > 300)
                    {
                        result = JsonValue.fromString(value.toString());
                    }
                    else
                    {
                        // Milliseconds since 1970 in the v3 "Date(...)" form.
                        long millis = (long) DoubleMath.round(((GlobalDateTime) value).minus(getGlobalDateTime1970())
                                * 8.64E07);
                        result = JsonTickValue.of(CharBuffer.append3("Date(", LongFunction.toString(millis), ")"));
                    }
                    break;
                }
                case DataType.LOCAL_DATE_TIME:
                {
                    // Always ISO in v4.
                    if (JsonValue.getVersionCode(cxt) > 300)
                    {
                        result = JsonValue.fromString(value.toString());
                    }
                    else
                    {
                        // Milliseconds since 1970 in the v3 "Date(...)" form.
                        long millis = (long) DoubleMath.round(((LocalDateTime) value).minus(getLocalDateTime1970())
                                * 8.64E07);
                        result = JsonTickValue.of(CharBuffer.append3("Date(", LongFunction.toString(millis), ")"));
                    }
                    break;
                }
                case DataType.DAY_TIME_DURATION:
                case DataType.YEAR_MONTH_DURATION:
                {
                    result = JsonValue.fromString(value.toString());
                    break;
                }
                // Geography and geometry types.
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
                    // Geography and geometry values are delegated to GeoJson.formatObject, and the
                    // JSON it returns is used as the result.
                    result = GeoJson.formatObject(value);
                    break;
                }
                case DataType.COMPLEX_VALUE:
                {
                    result = JsonValue.fromComplex((ComplexValue) value, cxt);
                    break;
                }
                case DataType.COMPLEX_VALUE_LIST:
                {
                    result = JsonValue.fromComplexList((ComplexValueList) value, cxt);
                    break;
                }
                case DataType.ENTITY_VALUE:
                {
                    result = JsonValue.fromEntity((EntityValue) value, cxt);
                    break;
                }
                case DataType.ENTITY_VALUE_LIST:
                {
                    result = JsonValue.fromEntityList((EntityValueList) value, cxt);
                    break;
                }
                case DataType.DATA_VALUE_LIST:
                {
                    result = JsonValue.fromValueList((DataValueList) value, cxt);
                    break;
                }
                // Other types formatted as text.
                case DataType.PATH:
                case DataType.PATH_EXPRESSION:
                case DataType.ANNOTATION_PATH:
                case DataType.STRUCTURAL_PATH:
                case DataType.NAVIGATION_PATH:
                case DataType.DYNAMIC_PATH:
                {
                    // The path kinds have no JSON structure of their own here and are written as
                    // their text.
                    result = JsonValue.fromString(value.toString());
                    break;
                }
                case DataType.ENUM_VALUE:
                {
                    // An enum value is written as its toString text. getValue looks the member up
                    // again from a string with EnumType.getMember.
                    result = JsonValue.fromString(((EnumValue) value).toString());
                    break;
                }
                default:
                {
                    throw JsonException.withMessage(CharBuffer.append2("unexpected type code: ",
                            IntFunction.toString(value.getDataType().getCode())));
                }
            }
            return result;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Returns a bare array in list order. Each element goes through fromValue with its own runtime
     * type, and null elements stay null.
     */
    public static Object fromValueList(DataValueList value, DataContext cxt)
    {
        if (value != null)
        {
            int count = value.length();
            JsonArray result = new JsonArray(count);
            for (int index = 0; index < count; index++)
            {
                DataValue itemValue = value.get(index);
                Object itemJson = JsonValue.fromValue(itemValue, cxt);
                result.add(itemJson);
            }
            return result;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * The strict readers here and below throw JsonException naming the node found when it is of
     * another kind. instanceof is false for null, so getArray(null) throws as well.
     */
    public static JsonArray getArray(Object json)
    {
        if (json instanceof JsonArray)
        {
            return (JsonArray) json;
        }
        else
        {
            throw JsonException.withMessage(CharBuffer.append2("expected array, found ", StringValue.getString(json)));
        }
    }
    
    /**
     * Removes CR and LF before decoding, so Base64 text broken over several lines parses. Other
     * whitespace is passed on to Base64Binary.parse unchanged.
     */
    public static byte[] getBinary(Object json)
    {
        String formatted = getJsonString(json).getValue();
        // Remove EOL on encoded binaries.
        formatted = StringFunction.replace(formatted, "\r", "");
        formatted = StringFunction.replace(formatted, "\n", "");
        return Base64Binary.parse(formatted);
    }
    
    static int getBindOptions(DataContext cxt)
    {
        // Bit 1 selects KEY and bit 2 selects KEY_AND_CHANGES in fromEntity. A null context yields
        // 0, which gives the default selection of keys plus properties that have a value.
        return (cxt != null) ? (cxt.getBindOptions()) : (0);
    }
    
    public static boolean getBoolean(Object json)
    {
        return getJsonBoolean(json).getValue();
    }
    
    public static byte getByte(Object json)
    {
        // Accepts only a JSON number; getValue's BYTE case also accepts a string. The same holds
        // for getShort, getInt, getLong, getInteger, getDecimal, getFloat and getDouble.
        return SchemaFormat.parseByte(getJsonNumber(json).getValue());
    }
    
    public static char getChar(Object json)
    {
        return StringFunction.toChar(getJsonString(json).getValue());
    }
    
    /**
     * Reads a complex value of the declared type, or of the subtype the payload names. Each
     * structural property of the chosen type is set, stream properties are built from their
     * annotations, and for an open type leftover members become dynamic properties. Null json
     * gives null, and a node that is not an object makes getObject throw.
     */
    public static ComplexValue getComplex(Object json, ComplexType type, DataContext cxt)
    {
        if (json != null)
        {
            JsonObject ownObject = getObject(json);
            // Morph to actual type if specified.
            type = actualComplexType(ownObject, type, cxt);
            // The type is replaced before ComplexValue.ofType, so the property list walked below
            // is that of the actual subtype and subtype-only properties are read too.
            ComplexValue result = ComplexValue.ofType(type);
            PropertyInfoList list = type.getPropertyList();
            int len = list.length();
            for (int index = 0; index < len; index++)
            {
                PropertyInfo property = list.get(index);
                if (property.isStructural())
                {
                    // A missing member and an explicit JSON null are treated alike here and both
                    // end up as a null value; getEntity tells them apart with has.
                    Object propertyObject = ownObject.get(property.getName());
                    DataType propertyType = property.getType();
                    DataValue propertyValue = getValue(propertyObject, propertyType, cxt);
                    result.setValue(property, propertyValue);
                }
            }
            list = type.getStreamProperties();
            len = list.length();
            for (int index = 0; index < len; index++)
            {
                PropertyInfo prop = list.get(index);
                // The variable named editLink holds the "@odata.mediaETag" value and becomes the
                // stream's entity tag. The media type comes from "@odata.mediaContentType". These
                // v4 keys are read whatever the version.
                String editLink = ownObject.getNullableString(CharBuffer.append2(prop.getName(), AT_ODATA_MEDIA_ETAG));
                DataValue stream = JsonValue.newStreamLink(ownObject
                        .getNullableString(CharBuffer.append2(prop.getName(), AT_ODATA_MEDIA_TYPE)), editLink);
                result.setValue(prop, stream);
            }
            // Unknown properties of open types are stored in the dynamic properties map.
            if (type.isOpenType())
            {
                DataValueMap dynamic = result.getDynamicProperties();
                JsonObject_EntryList entryList = ownObject.entries();
                int len2 = entryList.length();
                for (int index2 = 0; index2 < len2; index2++)
                {
                    JsonObject_Entry entry = entryList.get(index2);
                    String propertyName = entry.getKey();
                    Object propertyValue = entry.getValue();
                    if (StringFunction.indexOf(propertyName, "@") == -1)
                    {
                        if (type.getPropertyMap().get(propertyName) == null)
                        {
                            String typeAnnotation = ownObject.getNullableString(CharBuffer.append2(propertyName,
                                    AT_ODATA_TYPE));
                            DataType openType = JsonValue.resolveOpenType(typeAnnotation, cxt);
                            DataValue dynamicValue = getValue(propertyValue, openType, cxt);
                            dynamic.set(propertyName, dynamicValue);
                        }
                    }
                }
            }
            return result;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * The declared type is checked before json, so a non-list type throws even for null input.
     * Items are read as the list's item type, and a null item becomes a null element through
     * getComplex.
     */
    public static ComplexValueList getComplexList(Object json, DataType type, DataContext cxt)
    {
        if (type.isComplexList())
        {
            if (json != null)
            {
                JsonArray ownArray = getArray(json);
                int len = ownArray.length();
                ComplexValueList result = new ComplexValueList(len);
                result = result.withType(type);
                // By definition the item type is a ComplexType.
                ComplexType itemType = (ComplexType) type.getItemType();
                for (int index = 0; index < len; index++)
                {
                    Object itemJson = ownArray.get(index);
                    ComplexValue item = getComplex(itemJson, itemType, cxt);
                    result.add(item);
                }
                return result;
            }
            else
            {
                return null;
            }
        }
        else
        {
            throw JsonException.withMessage(CharBuffer.append2("expected complex list type (parameter), found ",
                    ObjectFunction.toString(type)));
        }
    }
    
    public static BigDecimal getDecimal(Object json)
    {
        return SchemaFormat.parseDecimal(getJsonNumber(json).getValue());
    }
    
    public static double getDouble(Object json)
    {
        return SchemaFormat.parseDouble(getJsonNumber(json).getValue());
    }
    
    /**
     * Reads an entity of the declared type or the subtype the payload names, and places it in the
     * entity set on top of the context's stack. Administrative data, properties, stream links and
     * dynamic properties are read in that order, and rememberOld finally records the values as the
     * baseline for KEY_AND_CHANGES. topEntity, makeRelative and pushEntity are called on cxt
     * directly, so a context is required. Null json gives null.
     */
    public static EntityValue getEntity(Object json, EntityType type, DataContext cxt)
    {
        if (json != null)
        {
            int version = JsonValue.getVersionCode(cxt);
            JsonObject ownObject = getObject(json);
            EntitySet currentSet = cxt.topEntity();
            // Morph to actual type if specified.
            type = actualEntityType(ownObject, type, cxt);
            EntityValue result = EntityValue.ofType(type).inOptionalSet(currentSet);
            // Reset system flags.
            result.setSystemFlags(0);
            // Add administrative data.
            if (version >= 400)
            {
                // The id and the read and edit links are passed through cxt.makeRelative; the ETag
                // is kept as given. The media type is read only for media entity types.
                result.setEntityId(cxt.makeRelative(ownObject.getNullableString(JsonValue.AT_ODATA_ID)));
                result.setReadLink(cxt.makeRelative(ownObject.getNullableString(JsonValue.AT_ODATA_READ_LINK)));
                result.setEditLink(cxt.makeRelative(ownObject.getNullableString(JsonValue.AT_ODATA_EDIT_LINK)));
                result.setEntityTag(ownObject.getNullableString(JsonValue.AT_ODATA_ETAG));
                if (type.isMedia())
                {
                    String mediaType = ownObject.getNullableString(JsonValue.AT_ODATA_MEDIA_TYPE);
                    result.setMediaType(mediaType);
                }
            }
            else
            {
                JsonObject meta = ownObject.getNullableObject(JsonValue.V3_METADATA);
                if (meta != null)
                {
                    String metaId = cxt.makeRelative(meta.getNullableString("id"));
                    String metaUri = cxt.makeRelative(meta.getNullableString("uri"));
                    // Up to v2 the URI serves as entity id.
                    if (metaId == null)
                    {
                        if (version <= 200)
                        {
                            metaId = metaUri;
                        }
                        else
                        {
                            metaId = null;
                        }
                    }
                    result.setEntityId(metaId);
                    result.setReadLink(metaUri);
                    result.setEditLink(metaUri);
                    result.setEntityTag(meta.getNullableString("etag"));
                    if (type.isMedia())
                    {
                        String mediaType = meta.getNullableString("content_type");
                        result.setMediaType(mediaType);
                    }
                }
            }
            // Process all properties.
            PropertyInfoList list = type.getPropertyList();
            int len = list.length();
            for (int index = 0; index < len; index++)
            {
                PropertyInfo property = list.get(index);
                DataType propertyType = property.getType();
                int typeCode = propertyType.getCode();
                DataValue propertyValue = null;
                Object propertyObject = ownObject.get(property.getName());
                // In v4 a navigation property that is not expanded is sent only as its navigation link.
                String navLink = version >= 400 && !ownObject.has(property.getName()) ? ownObject
                        .getNullableString(CharBuffer.append2(property.getName(), AT_ODATA_NAVIGATION_LINK)) : null;
                if (propertyObject != null || navLink != null)
                {
                    switch (typeCode)
                    {
                        case DataType.ENTITY_VALUE:
                        {
                            EntityType entityType = (EntityType) propertyType;
                            EntitySet propertySet;
                            if (currentSet == null)
                            {
                                propertySet = null;
                            }
                            else
                            {
                                // The target set comes from the current set's path bindings, keyed
                                // by property name. Without a current set or a binding, the nested
                                // JSON is not read at all.
                                propertySet = currentSet.getPathBindings().get(property.getName());
                            }
                            if (propertySet != null)
                            {
                                EntityValue entityValue;
                                if (version >= 400)
                                {
                                    // A navigation link makes a deferred entity.
                                    if (navLink != null)
                                    {
                                        // The deferred entity gets the property's entity type and
                                        // stores the link text as given as its read link. The
                                        // nested JSON is not parsed.
                                        entityValue = EntityValue.ofType(property.getEntityType());
                                        entityValue.setDeferred(true);
                                        entityValue.setReadLink(navLink);
                                        propertyValue = (entityValue);
                                        break;
                                    }
                                }
                                else
                                if (propertyObject instanceof JsonObject)
                                {
                                    JsonObject deferred = ((JsonObject) propertyObject)
                                            .getNullableObject(JsonValue.V3_DEFERRED);
                                    if (deferred != null)
                                    {
                                        // A __deferred object must carry "uri", which is read with
                                        // getString.
                                        String deferredUri = deferred.getString("uri");
                                        entityValue = EntityValue.ofType(property.getEntityType());
                                        entityValue.setDeferred(true);
                                        entityValue.setReadLink(deferredUri);
                                        propertyValue = (entityValue);
                                        break;
                                    }
                                }
                                // The push comes before the recursive call and the pop after it.
                                // The nested getEntity then sees propertySet as topEntity and
                                // places the nested entity in it. currentSet was captured before
                                // the loop, so the later properties of this entity are unaffected.
                                cxt.pushEntity(propertySet);
                                entityValue = getEntity(propertyObject, entityType, cxt);
                                cxt.popEntity();
                                propertyValue = (entityValue);
                            }
                            break;
                        }
                        case DataType.ENTITY_VALUE_LIST:
                        {
                            EntitySet propertySet;
                            if (currentSet == null)
                            {
                                propertySet = null;
                            }
                            else
                            {
                                propertySet = currentSet.getPathBindings().get(property.getName());
                            }
                            if (propertySet != null)
                            {
                                EntityValueList entityList;
                                if (version >= 400)
                                {
                                    // A navigation link makes a deferred entity list.
                                    if (navLink != null)
                                    {
                                        entityList = new EntityValueList().withType(property.getType());
                                        entityList.setDeferred(true);
                                        entityList.setReadLink(navLink);
                                        propertyValue = (entityList);
                                        break;
                                    }
                                }
                                else
                                if (propertyObject instanceof JsonObject)
                                {
                                    JsonObject deferred = ((JsonObject) propertyObject)
                                            .getNullableObject(JsonValue.V3_DEFERRED);
                                    if (deferred != null)
                                    {
                                        String deferredUri = deferred.getString("uri");
                                        entityList = new EntityValueList().withType(property.getType());
                                        entityList.setDeferred(true);
                                        entityList.setReadLink(deferredUri);
                                        propertyValue = (entityList);
                                        break;
                                    }
                                }
                                // The same push and pop as in the single case, so each item that
                                // getEntityList reads sees propertySet on top of the stack.
                                cxt.pushEntity(propertySet);
                                entityList = getEntityList(propertyObject, propertyType, cxt);
                                cxt.popEntity();
                                propertyValue = (entityList);
                            }
                            break;
                        }
                        default:
                        {
                            propertyValue = getValue(propertyObject, propertyType, cxt);
                            break;
                        }
                    }
                    // Every property present in the JSON, or sent as its navigation link alone, is
                    // set, even when the switch left the value null.
                    result.setValue(property, propertyValue);
                }
                else
                {
                    // A member present with a JSON null is set to null explicitly, so the property
                    // counts as set. A member missing from the JSON leaves the property untouched.
                    if (ownObject.has(property.getName()))
                    {
                        result.setValue(property, null);
                    }
                }
            }
            // Stream properties are read from the same annotation keys as in getComplex.
            list = type.getStreamProperties();
            len = list.length();
            for (int index = 0; index < len; index++)
            {
                PropertyInfo prop = list.get(index);
                String editLink = ownObject.getNullableString(CharBuffer.append2(prop.getName(), AT_ODATA_MEDIA_ETAG));
                DataValue stream = JsonValue.newStreamLink(ownObject
                        .getNullableString(CharBuffer.append2(prop.getName(), AT_ODATA_MEDIA_TYPE)), editLink);
                result.setValue(prop, stream);
            }
            // Note: Unknown properties are stored in a dynamic properties map.
            if (type.isOpenType())
            {
                // Leftover members are collected and typed exactly as in getComplex.
                DataValueMap dynamic = (DataValueMap) NullableObject.getValue(result.getDynamicProperties());
                JsonObject_EntryList entryList = ownObject.entries();
                int len2 = entryList.length();
                for (int index2 = 0; index2 < len2; index2++)
                {
                    JsonObject_Entry entry = entryList.get(index2);
                    String propertyName = entry.getKey();
                    Object propertyValue = entry.getValue();
                    if (StringFunction.indexOf(propertyName, "@") == -1)
                    {
                        if (type.getPropertyMap().get(propertyName) == null)
                        {
                            String typeAnnotation = ownObject.getNullableString(CharBuffer.append2(propertyName,
                                    AT_ODATA_TYPE));
                            DataType openType = JsonValue.resolveOpenType(typeAnnotation, cxt);
                            DataValue dynamicValue = getValue(propertyValue, openType, cxt);
                            dynamic.set(propertyName, dynamicValue);
                        }
                    }
                }
            }
            // Remember the parsed values as old values.
            result.rememberOld();
            return result;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Reads a possibly paged entity collection. json may be an object holding the value array
     * together with count and links, or a bare array without them. The declared type must be an
     * entity list, or JsonException is thrown even for null json.
     */
    public static EntityValueList getEntityList(Object json, DataType type, DataContext cxt)
    {
        if (type.isEntityList())
        {
            if (json != null)
            {
                int version = JsonValue.getVersionCode(cxt);
                // Starts from the shared empty list, which is replaced by a typed list sized to
                // the page once a page has been read. The identity check after the loop compares
                // against this shared instance.
                EntityValueList collection = EntityValueList.getEmpty();
                Integer totalCount_ = null;
                Object current = json;
                String readLink_ = null;
                String deltaLink_ = null;
                // Follow __next/@nextLink while the context provides the next page.
                for (;;)
                {
                    JsonArray ownArray;
                    String nextLink_;
                    if (current instanceof JsonObject)
                    {
                        JsonObject container = ((JsonObject) current);
                        // The value array is required and read with getArray. The count goes
                        // through getNullableInt, which accepts only a JSON number.
                        ownArray = container.getArray(JsonValue.getValueField(version));
                        totalCount_ = JsonValue.getNullableInt(container.get(version >= 400 ? JsonValue.AT_ODATA_COUNT
                                : JsonValue.V3_COUNT));
                        nextLink_ = container.getNullableString(version >= 400 ? JsonValue.AT_ODATA_NEXT_LINK
                                : JsonValue.V3_NEXT);
                        readLink_ = container.getNullableString(version >= 400 ? JsonValue.AT_ODATA_READ_LINK
                                : JsonValue.V3_READ);
                        deltaLink_ = container.getNullableString(version >= 400 ? JsonValue.AT_ODATA_DELTA_LINK
                                : JsonValue.V3_DELTA);
                    }
                    else
                    {
                        ownArray = getArray(current);
                        nextLink_ = null;
                    }
                    int len = ownArray.length();
                    // Nothing collected yet?
                    if (collection.isEmpty())
                    {
                        collection = new EntityValueList(len).withType(type);
                    }
                    // Links and the count are applied page by page, so those of the last page
                    // carrying them remain. Links are made relative; the count is stored as read.
                    if (readLink_ != null)
                    {
                        collection.setReadLink(cxt.makeRelative(readLink_));
                    }
                    if (deltaLink_ != null)
                    {
                        collection.setDeltaLink(cxt.makeRelative(deltaLink_));
                    }
                    if (totalCount_ != null)
                    {
                        collection.setTotalCount(NullableInt.getValue(totalCount_));
                    }
                    for (int index = 0; index < len; index++)
                    {
                        Object item = ownArray.get(index);
                        // Each item must be an object, or getObject throws.
                        // JsonDeltaStream.parseItem turns it into a ChangedLink, kept in a list
                        // created on first use, or an entity appended in order.
                        Object deltaItem = JsonDeltaStream.parseItem(getObject(item), cxt);
                        if (deltaItem instanceof ChangedLink)
                        {
                            ChangedLink changedLink = ((ChangedLink) deltaItem);
                            if (collection.getChangedLinks() == null)
                            {
                                collection.setChangedLinks(new ChangedLinkList());
                            }
                            collection.getChangedLinks().add(changedLink);
                        }
                        else
                        {
                            EntityValue value = ((EntityValue) NullableObject.getValue(deltaItem));
                            collection.add(value);
                        }
                    }
                    // Example: page one has two items and a next link, and cxt.getDocument returns
                    // page two with one item and no link, giving three items and no next link. If
                    // getDocument returns null instead, paging stops with two items and the
                    // relative link stored by setNextLink.
                    if (nextLink_ != null)
                    {
                        String value1 = cxt.makeRelative(nextLink_);
                        Object page = cxt.getDocument(type, NullableString.getValue(value1));
                        if (page != null)
                        {
                            current = page;
                        }
                        else
                        {
                            collection.setNextLink(value1);
                            break;
                        }
                    }
                    else
                    {
                        break;
                    }
                }
                // Make arrays from empty lists have defined item types.
                if (collection == EntityValueList.getEmpty())
                {
                    // Only the shared placeholder is replaced by a new typed list of length 0.
                    collection = new EntityValueList(0).withType(type);
                }
                return collection;
            }
            else
            {
                // A NULL array is allowed too.
                return null;
            }
        }
        else
        {
            throw JsonException.withMessage(CharBuffer.append2("expected entity list type (parameter), found ",
                    ObjectFunction.toString(type)));
        }
    }
    
    public static float getFloat(Object json)
    {
        return SchemaFormat.parseFloat(getJsonNumber(json).getValue());
    }
    
    public static int getInt(Object json)
    {
        return SchemaFormat.parseInt(getJsonNumber(json).getValue());
    }
    
    public static BigInteger getInteger(Object json)
    {
        return SchemaFormat.parseInteger(getJsonNumber(json).getValue());
    }
    
    private static JsonBooleanValue getJsonBoolean(Object json)
    {
        // The private strict casts here and below are shared by the public get* readers.
        if (json instanceof JsonBooleanValue)
        {
            return (JsonBooleanValue) json;
        }
        else
        {
            throw JsonException.withMessage(CharBuffer.append2("expected boolean, found ", StringValue.getString(json)));
        }
    }
    
    private static JsonNumberValue getJsonNumber(Object json)
    {
        if (json instanceof JsonNumberValue)
        {
            return (JsonNumberValue) json;
        }
        else
        {
            throw JsonException.withMessage(CharBuffer.append2("expected number, found ", StringValue.getString(json)));
        }
    }
    
    private static JsonStringValue getJsonString(Object json)
    {
        if (json instanceof JsonStringValue)
        {
            return (JsonStringValue) json;
        }
        else
        {
            throw JsonException.withMessage(CharBuffer.append2("expected string, found ", StringValue.getString(json)));
        }
    }
    
    public static long getLong(Object json)
    {
        return SchemaFormat.parseLong(getJsonNumber(json).getValue());
    }
    
    public static JsonArray getNullableArray(Object json)
    {
        // Null passes through as null. A non-null node of any other kind throws JsonException.
        if (json != null)
        {
            if (json instanceof JsonArray)
            {
                return (JsonArray) json;
            }
            else
            {
                throw JsonException.withMessage(CharBuffer.append2("expected array, found ", StringValue.getString(json)));
            }
        }
        else
        {
            return null;
        }
    }
    
    public static byte[] getNullableBinary(Object json)
    {
        // The nullable readers return null for a null node and otherwise apply the strict reader,
        // so a node of the wrong kind still throws.
        if (json != null)
        {
            return getBinary(json);
        }
        else
        {
            return null;
        }
    }
    
    public static Boolean getNullableBoolean(Object json)
    {
        if (json != null)
        {
            return NullableBoolean.withValue(getBoolean(json));
        }
        else
        {
            return null;
        }
    }
    
    public static Byte getNullableByte(Object json)
    {
        if (json != null)
        {
            return NullableByte.withValue(getByte(json));
        }
        else
        {
            return null;
        }
    }
    
    public static Character getNullableChar(Object json)
    {
        if (json != null)
        {
            return NullableChar.withValue(getChar(json));
        }
        else
        {
            return null;
        }
    }
    
    public static BigDecimal getNullableDecimal(Object json)
    {
        if (json != null)
        {
            return NullableDecimal.withValue(getDecimal(json));
        }
        else
        {
            return null;
        }
    }
    
    public static Double getNullableDouble(Object json)
    {
        if (json != null)
        {
            return NullableDouble.withValue(getDouble(json));
        }
        else
        {
            return null;
        }
    }
    
    public static Float getNullableFloat(Object json)
    {
        if (json != null)
        {
            return NullableFloat.withValue(getFloat(json));
        }
        else
        {
            return null;
        }
    }
    
    public static Integer getNullableInt(Object json)
    {
        if (json != null)
        {
            return NullableInt.withValue(getInt(json));
        }
        else
        {
            return null;
        }
    }
    
    public static BigInteger getNullableInteger(Object json)
    {
        if (json != null)
        {
            return NullableInteger.withValue(getInteger(json));
        }
        else
        {
            return null;
        }
    }
    
    public static Long getNullableLong(Object json)
    {
        if (json != null)
        {
            return NullableLong.withValue(getLong(json));
        }
        else
        {
            return null;
        }
    }
    
    public static JsonObject getNullableObject(Object json)
    {
        if (json != null)
        {
            if (json instanceof JsonObject)
            {
                return (JsonObject) json;
            }
            else
            {
                throw JsonException.withMessage(CharBuffer.append2("expected object, found ", StringValue.getString(json)));
            }
        }
        else
        {
            return null;
        }
    }
    
    public static Short getNullableShort(Object json)
    {
        if (json != null)
        {
            return NullableShort.withValue(getShort(json));
        }
        else
        {
            return null;
        }
    }
    
    public static String getNullableString(Object json)
    {
        if (json != null)
        {
            return getString(json);
        }
        else
        {
            return null;
        }
    }
    
    private static String getNumberText(Object json)
    {
        // Example: 12 and "12" both yield the text "12", while true or an object throws "expected
        // number". This lets getValue read the string numbers that fromValue writes at version 300
        // and below.
        if (json instanceof JsonNumberValue)
        {
            return ((JsonNumberValue) json).getValue();
        }
        else
        if (json instanceof JsonStringValue)
        {
            return ((JsonStringValue) json).getValue();
        }
        else
        {
            throw JsonException.withMessage(CharBuffer.append2("expected number, found ", StringValue.getString(json)));
        }
    }
    
    public static JsonObject getObject(Object json)
    {
        if (json instanceof JsonObject)
        {
            return (JsonObject) json;
        }
        else
        {
            throw JsonException.withMessage(CharBuffer.append2("expected object, found ", StringValue.getString(json)));
        }
    }
    
    public static short getShort(Object json)
    {
        return SchemaFormat.parseShort(getJsonNumber(json).getValue());
    }
    
    public static String getString(Object json)
    {
        return getJsonString(json).getValue();
    }
    
    /**
     * Central reader. It dispatches on the declared type code and recurses for structured types
     * with the same context. Null json returns null before any type is looked at, so
     * getComplexList's and getEntityList's type checks are not reached for null input from here.
     * The version matters only in the two date-time cases.
     */
    public static DataValue getValue(Object json, DataType type, DataContext cxt)
    {
        if (json != null)
        {
            DataValue result;
            int version = JsonValue.getVersionCode(cxt);
            switch (type.getCode())
            {
                case DataType.STRING:
                {
                    result = StringValue.of(getString(json));
                    break;
                }
                case DataType.BINARY:
                {
                    result = BinaryValue.of(getBinary(json));
                    break;
                }
                case DataType.BOOLEAN:
                {
                    result = BooleanValue.of(getBoolean(json));
                    break;
                }
                case DataType.CHAR:
                {
                    result = CharValue.of(getChar(json));
                    break;
                }
                case DataType.BYTE:
                {
                    // Number and String are valid for v3.
                    String text = getNumberText(json);
                    byte value = SchemaFormat.parseByte(text);
                    result = ByteValue.of(value);
                    break;
                }
                case DataType.SHORT:
                {
                    // Number and String are valid for v3.
                    String text = getNumberText(json);
                    short value = SchemaFormat.parseShort(text);
                    result = ShortValue.of(value);
                    break;
                }
                case DataType.INT:
                {
                    // Number and String are valid for v3.
                    String text = getNumberText(json);
                    int value = SchemaFormat.parseInt(text);
                    result = IntValue.of(value);
                    break;
                }
                case DataType.LONG:
                {
                    // Number and String are valid for v3.
                    String text = getNumberText(json);
                    long value = SchemaFormat.parseLong(text);
                    result = LongValue.of(value);
                    break;
                }
                case DataType.INTEGER:
                {
                    // Number and String are valid for v3.
                    String text = getNumberText(json);
                    BigInteger integer = SchemaFormat.parseInteger(text);
                    result = IntegerValue.of(integer);
                    break;
                }
                case DataType.DECIMAL:
                {
                    // Number and String are valid for v3.
                    String text = getNumberText(json);
                    BigDecimal decimal = SchemaFormat.parseDecimal(text);
                    result = DecimalValue.of(decimal);
                    break;
                }
                case DataType.FLOAT:
                {
                    // Number and String are valid for v3.
                    String text = getNumberText(json);
                    float value = SchemaFormat.parseFloat(text);
                    result = FloatValue.of(value);
                    break;
                }
                case DataType.DOUBLE:
                {
                    // Number and String are valid for v3.
                    String text = getNumberText(json);
                    double value = SchemaFormat.parseDouble(text);
                    result = DoubleValue.of(value);
                    break;
                }
                case DataType.UNSIGNED_BYTE:
                {
                    // Number and String are valid for v3.
                    String text = getNumberText(json);
                    int intValue = SchemaFormat.parseUnsignedByte(text);
                    result = UnsignedByte.of(intValue);
                    break;
                }
                case DataType.UNSIGNED_SHORT:
                {
                    // Number and String are valid for v3.
                    String text = getNumberText(json);
                    int intValue = SchemaFormat.parseUnsignedShort(text);
                    result = UnsignedShort.of(intValue);
                    break;
                }
                case DataType.ENUM_VALUE:
                {
                    // The member is found by name through EnumType.getMember; what happens for an
                    // unknown name is decided there.
                    result = ((EnumType) type).getMember(getString(json));
                    break;
                }
                case DataType.GUID_VALUE:
                {
                    result = GuidValue.of(GUID.fromString(getString(json)));
                    break;
                }
                case DataType.LOCAL_DATE:
                {
                    result = LocalDate.parse(getString(json));
                    break;
                }
                case DataType.LOCAL_TIME:
                {
                    result = LocalTime.parse(getString(json));
                    break;
                }
                case DataType.GLOBAL_DATE_TIME:
                {
                    if (version >= 400)
                    {
                        // Always ISO in v4.
                        result = GlobalDateTime.parse(getString(json));
                    }
                    else
                    {
                        // v3 date-time text goes through parseTicksGDT, which handles the
                        // "/Date(...)/" form and falls back to ISO parsing.
                        result = JsonValue.parseTicksGDT(getString(json));
                    }
                    break;
                }
                case DataType.LOCAL_DATE_TIME:
                {
                    if (version >= 400)
                    {
                        // Always ISO in v4.
                        result = LocalDateTime.parse(getString(json));
                    }
                    else
                    {
                        result = JsonValue.parseTicksLDT(getString(json));
                    }
                    break;
                }
                case DataType.DAY_TIME_DURATION:
                {
                    result = DayTimeDuration.parse(getString(json));
                    break;
                }
                case DataType.YEAR_MONTH_DURATION:
                {
                    result = YearMonthDuration.parse(getString(json));
                    break;
                }
                // Geography and geometry types.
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
                    // Geography and geometry values must be JSON objects and are handed to
                    // GeoJson.parseObject with the declared type.
                    JsonObject internal = getObject(json);
                    result = GeoJson.parseObject(internal, type);
                    break;
                }
                case DataType.COMPLEX_VALUE:
                {
                    result = getComplex(json, (ComplexType) type, cxt);
                    break;
                }
                case DataType.COMPLEX_VALUE_LIST:
                {
                    result = getComplexList(json, type, cxt);
                    break;
                }
                case DataType.ENTITY_VALUE:
                {
                    result = getEntity(json, (EntityType) type, cxt);
                    break;
                }
                case DataType.ENTITY_VALUE_LIST:
                {
                    result = getEntityList(json, type, cxt);
                    break;
                }
                case DataType.DATA_VALUE_LIST:
                {
                    result = getValueList(json, type, cxt);
                    break;
                }
                default:
                {
                    throw JsonException.withMessage(CharBuffer.append4("unexpected type: code = ",
                            IntFunction.toString(type.getCode()), ", name = ", type.getName()));
                }
            }
            return result;
        }
        else
        {
            return null;
        }
    }
    
    // Name of the array field in a collection: "results" before v4, "value" from v4.
    static String getValueField(int version)
    {
        // fromEntityList, getEntityList and parseLinks all take the key from here, so written and
        // read collections use the same key for a given version.
        return (version < 400) ? ("results") : ("value");
    }
    
    public static DataValueList getValueList(Object json, DataType type, DataContext cxt)
    {
        if (json != null)
        {
            // Items are read with the declared item type from type.getItemType(), and null
            // elements become null items through getValue.
            JsonArray ownArray = getArray(json);
            int len = ownArray.length();
            DataValueList result = new DataValueList(len);
            result = result.withType(type);
            DataType itemType = type.getItemType();
            for (int index = 0; index < len; index++)
            {
                Object itemJson = ownArray.get(index);
                DataValue item = getValue(itemJson, itemType, cxt);
                result.add(item);
            }
            return result;
        }
        else
        {
            return null;
        }
    }
    
    static int getVersionCode(DataContext cxt)
    {
        // Version codes are compared against 200, 300 and 400 in this class. A null context counts
        // as 400, so typeless use follows the v4 shape.
        return (cxt != null) ? (cxt.getVersionCode()) : (400);
    }
    
    public static DataValue parseDocument(Object json, DataType type, DataContext cxt)
    {
        // Removes the v3 "d" wrapper, if any, and then reads the value with the declared type
        // through getValue.
        json = unwrapDocument(json, cxt);
        DataValue json2 = getValue(json, type, cxt);
        return (DataValue) NullableObject.getValue(json2);
    }
    
    public static EntityValue parseLink(Object json, EntityType type, DataContext cxt)
    {
        // Builds a deferred entity from a reference body: "uri" below 400, "@odata.id" from 400.
        // Example: {"@odata.id": "Orders(1)"} gives a deferred entity whose read link is
        // "Orders(1)". The entity is placed in cxt.topEntity(), so a context is required.
        int version = JsonValue.getVersionCode(cxt);
        // For a single link in v3 this strips "d". For items coming from parseLinks there is no
        // "d" member, and unwrapDocument hands back the item itself.
        json = unwrapDocument(json, cxt);
        JsonObject source = getObject(json);
        EntitySet currentSet = cxt.topEntity();
        String readLink_ = source.getString((version < 400) ? ("uri") : (JsonValue.AT_ODATA_ID));
        EntityValue result = EntityValue.ofType(type).inOptionalSet(currentSet);
        result.setDeferred(true);
        result.setReadLink(readLink_);
        return result;
    }
    
    public static EntityValueList parseLinks(Object json, EntityType type, DataContext cxt)
    {
        // Accepts either an object holding the array under "results" or "value", or a bare array.
        // Null items are skipped, and each remaining item is read as one link through parseLink.
        String field = JsonValue.getValueField(JsonValue.getVersionCode(cxt));
        json = unwrapDocument(json, cxt);
        JsonArray items;
        if (json instanceof JsonObject)
        {
            items = getArray(getObject(json).getArray(field));
        }
        else
        {
            items = getArray(json);
        }
        EntityValueList result = new EntityValueList().withItemType(type);
        int count = items.length();
        for (int index = 0; index < count; index++)
        {
            Object jsonItem = items.get(index);
            if (jsonItem != null)
            {
                EntityValue item = JsonValue.parseLink(jsonItem, type, cxt);
                result.add(item);
            }
        }
        return result;
    }
    
    private static LocalDateTime parseLocalDT(String text)
    {
        // The offset search starts at index 10, past the "YYYY-MM-DD" part whose hyphens sit at
        // indexes 4 and 7. Text ending in "Z" or with "+" or "-" from there on is read as a global
        // date-time, normalized and turned local. Text without such an offset is parsed as local
        // directly.
        if (StringFunction.endsWith(text, "Z") || StringFunction.indexOf(text, "+", 10) != -1
                || StringFunction.indexOf(text, "-", 10) != -1)
        {
            // Text with a time zone is converted to local time.
            return GlobalDateTime.parse(text).normalize().toLocal();
        }
        else
        {
            return LocalDateTime.parse(text);
        }
    }
    
    private static GlobalDateTime parseTicksGDT(String text)
    {
        GlobalDateTime result;
        // Handles "/Date(ms)/" with an optional offset in minutes. Example: "/Date(1234)/" gives
        // 1234 ms, which becomes 1234000000 ns added to the epoch constant. Text in any other form
        // is parsed as ISO.
        if (StringFunction.startsWith(text, "/Date(") && StringFunction.endsWith(text, ")/"))
        {
            // The prefix is 7 for a negative count, so the count's own minus is not taken as an
            // offset sign. The number is still cut from index 6 and keeps its minus: "/Date(-5)/"
            // gives -5.
            int prefixLen = StringFunction.startsWith(text, "/Date(-") ? (7) : (6);
            int plus_index = StringFunction.indexOf(text, "+", prefixLen);
            int minus_index = (plus_index == -1) ? (StringFunction.indexOf(text, "-", prefixLen)) : (-1);
            long ticks;
            if (plus_index != -1)
            {
                // Offset minutes times 60000 are subtracted for "+" and added for "-".
                // "/Date(600000+10)/" gives 600000 - 600000 = 0, and "/Date(0-10)/" gives 600000.
                ticks = SchemaFormat.parseLong(StringFunction.substring(text, 6, plus_index))
                        - SchemaFormat.parseInt(StringFunction.substring(text, plus_index + 1, text.length() - 2)) * 60000;
            }
            else
            if (minus_index != -1)
            {
                ticks = SchemaFormat.parseLong(StringFunction.substring(text, 6, minus_index))
                        + SchemaFormat.parseInt(StringFunction.substring(text, minus_index + 1, text.length() - 2)) * 60000;
            }
            else
            {
                ticks = SchemaFormat.parseLong(StringFunction.substring(text, 6, text.length() - 2));
            }
            // Milliseconds are turned into nanoseconds by multiplying by 1000000, since the epoch
            // constant is advanced with plusNanos.
            long nanos = ticks * 1000000;
            result = getGlobalDateTime1970().plusNanos(nanos);
        }
        else
        {
            result = GlobalDateTime.parse(text);
        }
        return result;
    }
    
    private static LocalDateTime parseTicksLDT(String text)
    {
        LocalDateTime result;
        // The same arithmetic as parseTicksGDT, based on the local epoch. The fallback is
        // parseLocalDT, so ISO text carrying an offset is converted to local time.
        if (StringFunction.startsWith(text, "/Date(") && StringFunction.endsWith(text, ")/"))
        {
            int prefix_len = StringFunction.startsWith(text, "/Date(-") ? (7) : (6);
            int plus_index = StringFunction.indexOf(text, "+", prefix_len);
            int minus_index = (plus_index == -1) ? (StringFunction.indexOf(text, "-", prefix_len)) : (-1);
            long ticks;
            if (plus_index != -1)
            {
                ticks = SchemaFormat.parseLong(StringFunction.substring(text, 6, plus_index))
                        - SchemaFormat.parseInt(StringFunction.substring(text, plus_index + 1, text.length() - 2)) * 60000;
            }
            else
            if (minus_index != -1)
            {
                ticks = SchemaFormat.parseLong(StringFunction.substring(text, 6, minus_index))
                        + SchemaFormat.parseInt(StringFunction.substring(text, minus_index + 1, text.length() - 2)) * 60000;
            }
            else
            {
                ticks = SchemaFormat.parseLong(StringFunction.substring(text, 6, text.length() - 2));
            }
            long nanos = ticks * 1000000;
            result = getLocalDateTime1970().plusNanos(nanos);
        }
        else
        {
            result = parseLocalDT(text);
        }
        return result;
    }
    
    private static DataType resolveOpenType(String typeName, DataContext cxt)
    {
        DataType result;
        if (typeName != null)
        {
            DataType type;
            if (StringFunction.startsWith(typeName, "#"))
            {
                type = cxt.resolveAnyType(StringFunction.substring(typeName, 1));
            }
            else
            if (StringFunction.startsWith(typeName, "Edm."))
            {
                type = cxt.resolveAnyType(typeName);
            }
            else
            {
                type = cxt.resolveAnyType(CharBuffer.append2("Edm.", typeName));
            }
            if (type != null)
            {
                DataType value = type;
                result = value;
            }
            else
            {
                throw JsonException.withMessage(CharBuffer.append2("Unknown data type: ", typeName));
            }
        }
        else
        {
            // Without annotation the value is a string.
            DataType value = DataType.forCode(DataType.STRING);
            result = value;
        }
        return result;
    }
    
    private static Object unwrapDocument(Object json, DataContext cxt)
    {
        int version = JsonValue.getVersionCode(cxt);
        boolean v3 = (version < 400);
        // The document must be a JSON object, or getObject throws, so a top-level array cannot be
        // unwrapped. Example in v3: {"d": X} gives X, and an object without "d" is returned
        // itself. In v4 the object is returned unchanged.
        JsonObject jsonObject = getObject(json);
        // v3 documents are wrapped in a 'd' field.
        if (v3)
        {
            json = jsonObject.get("d");
        }
        else
        {
            json = jsonObject;
        }
        return NullableObject.getValue((v3 && json == null) ? (jsonObject) : (json));
    }
    
    private static Object wrapDocument(Object json, DataContext cxt)
    {
        // The counterpart of unwrapDocument: below 400 the node goes into a new object under "d";
        // from 400 it is returned as it is.
        if ((JsonValue.getVersionCode(cxt) < 400))
        {
            JsonObject result = new JsonObject();
            result.set("d", json);
            json = result;
        }
        return json;
    }
}
