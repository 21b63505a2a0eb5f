/*
 * Streams the items of a JSON delta response one at a time for DeltaStream, turning each into an
 * entity value or a ChangedLink. fromStream reads the response up to the opening '[' of the item
 * array; next reads one item per call and hands it to parseItem. close reads the fields after the
 * array to pick up the delta, next and read links, then closes the character stream. The
 * JsonContentStream keeps its open-container stack across these calls, so they must run in that
 * order on one instance. fromStream uses the "d"/"results" layout for version codes up to 300 and
 * the "value" layout otherwise, while close switches its link field names at 400.
 */
package com.sap.xscript.json;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.NullableString;
import com.sap.xscript.core.ObjectFunction;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.core.StringOperator;
import com.sap.xscript.data.ChangedLink;
import com.sap.xscript.data.CharStream;
import com.sap.xscript.data.DataContext;
import com.sap.xscript.data.DeltaStream;
import com.sap.xscript.data.EntitySet;
import com.sap.xscript.data.EntityType;
import com.sap.xscript.data.EntityValue;
import com.sap.xscript.data.PropertyInfo;
import com.sap.xscript.data.UrlConventions;

public class JsonDeltaStream extends DeltaStream
{
    private CharStream charStream;
    private DataContext dataContext;
    /**
     * True until the first item is read, because next requires a comma before every item except
     * the first.
     */
    private boolean firstItem;
    private JsonContentStream jsonStream;
    private JsonDeltaStream()
    {
    }
    private static JsonDeltaStream create(CharStream charStream, JsonContentStream jsonStream, boolean firstItem, DataContext dataContext)
    {
        JsonDeltaStream deltaStream = new JsonDeltaStream();
        deltaStream.setCharStream(charStream);
        deltaStream.setJsonStream(jsonStream);
        deltaStream.setFirstItem(firstItem);
        deltaStream.setDataContext(dataContext);
        return deltaStream;
    }
    public static JsonDeltaStream fromStream(CharStream charStream, DataContext dataContext)
    {
        int version = dataContext.getVersionCode();
        JsonContentStream jsonStream = JsonContentStream.fromStream(charStream);
        jsonStream.beginObject();
        if (version <= 300)
        {
            if (StringOperator.notEqual(jsonStream.expectString().getValue(), "d"))
            {
                throw JsonException.withMessage("expected \"d\" field");
            }
            jsonStream.expectColon();
            jsonStream.beginObject();
            for (;;)
            {
                JsonStringValue string = jsonStream.expectString();
                if (StringOperator.equal(string.getValue(), "results"))
                {
                    jsonStream.expectColon();
                    break;
                }
                else if (StringFunction.startsWith(string.getValue(), "__"))
                {
                    jsonStream.expectColon();
                    jsonStream.readValue();
                    // The comma after a skipped field is required because the array key must still
                    // follow.
                    jsonStream.expectComma();
                }
                else
                {
                    throw JsonException.withMessage(CharBuffer.append2("expected \"results\" field, found: ", ObjectFunction.toString(string)));
                }
            }
        }
        else
        {
            for (;;)
            {
                JsonStringValue string = jsonStream.expectString();
                if (StringOperator.equal(string.getValue(), "value"))
                {
                    jsonStream.expectColon();
                    break;
                }
                else if (StringFunction.startsWith(string.getValue(), "@odata."))
                {
                    jsonStream.expectColon();
                    jsonStream.readValue();
                    jsonStream.expectComma();
                }
                else
                {
                    throw JsonException.withMessage(CharBuffer.append2("expected \"value\" field, found: ", ObjectFunction.toString(string)));
                }
            }
        }
        jsonStream.beginArray();
        return create(charStream, jsonStream, true, dataContext);
    }
    private CharStream getCharStream()
    {
        return charStream;
    }
    private DataContext getDataContext()
    {
        return dataContext;
    }
    private boolean getFirstItem()
    {
        return firstItem;
    }
    private JsonContentStream getJsonStream()
    {
        return jsonStream;
    }
    static Object parseItem(JsonObject item, DataContext context)
    {
        EntityType entityType = context.topEntity().getEntityType();
        String context2 = item.getNullableString("@odata.context");
        EntitySet entitySet = null;
        boolean isDeleted = false;
        if (context2 != null)
        {
            if (StringFunction.endsWith(context2, "/$deletedEntity"))
            {
                isDeleted = true;
            }
            else if (StringFunction.endsWith(context2, "/$entity"))
            {
                // Drops the 8-character "/$entity" suffix and, below, everything up to '#', so
                // 'a#People/$entity' becomes 'a#People' and then 'People'.
                String url = StringFunction.substring(context2, 0, context2.length() - 8);
                int fragmentIndex = StringFunction.indexOf(url, "#");
                if (fragmentIndex != -1)
                {
                    url = StringFunction.substring(url, fragmentIndex + 1);
                }
                entitySet = context.getEntitySet(url);
            }
            else
            {
                ChangedLink link = null;
                String url = "";
                if (StringFunction.endsWith(context2, "/$deletedLink"))
                {
                    link = new ChangedLink();
                    link.setDeleted(true);
                    // 13 and 6 are the lengths of "/$deletedLink" and "/$link", so url is the part
                    // of the context that comes before the suffix.
                    url = StringFunction.substring(context2, 0, context2.length() - 13);
                }
                else if (StringFunction.endsWith(context2, "/$link"))
                {
                    link = new ChangedLink();
                    url = StringFunction.substring(context2, 0, context2.length() - 6);
                }
                if (link != null)
                {
                    int fragmentIndex = StringFunction.indexOf(url, "#");
                    if (fragmentIndex != -1)
                    {
                        url = StringFunction.substring(url, fragmentIndex + 1);
                    }
                    EntitySet sourceSet = context.getEntitySet(url);
                    EntityType sourceType = sourceSet.getEntityType();
                    String sourceId = item.getString("source");
                    String relationshipName = item.getString("relationship");
                    String targetId = item.getString("target");
                    // The source id is parsed with the source set pushed as the current entity, so
                    // the canonical URL resolves against that set; the pop right after restores
                    // the caller's context. When the id cannot be parsed, an empty entity of the
                    // source type in that set is used instead.
                    context.pushEntity(sourceSet);
                    EntityValue source = UrlConventions.parseCanonical(sourceId, context);
                    context.popEntity();
                    if (source == null)
                    {
                        source = EntityValue.ofType(sourceType).inSet(sourceSet);
                    }
                    source.setNew(false);
                    PropertyInfo sourceProperty = sourceType.getProperty(relationshipName);
                    // A link that is not deleted counts as created when its property is
                    // collection-valued, and as updated when the property is single-valued.
                    if (link.isDeleted() == false)
                    {
                        if (sourceProperty.getType().isEntityList())
                        {
                            link.setCreated(true);
                        }
                        else
                        {
                            link.setUpdated(true);
                        }
                    }
                    // The target set comes from the source set's path binding for the relationship
                    // name; without one, the target cannot be resolved and parsing fails.
                    EntitySet targetSet = sourceSet.getPathBindings().get(relationshipName);
                    if (targetSet == null)
                    {
                        throw JsonException.withMessage(CharBuffer.append4("Cannot determine target entity set for relationship '", relationshipName, "' with Context URL: ", context2));
                    }
                    EntityType targetType = targetSet.getEntityType();
                    context.pushEntity(targetSet);
                    EntityValue target = UrlConventions.parseCanonical(targetId, context);
                    context.popEntity();
                    if (target == null)
                    {
                        target = EntityValue.ofType(targetType).inSet(targetSet);
                    }
                    target.setNew(false);
                    // Both ends carry only the ids given in the item, which is why they are marked
                    // partial and not new.
                    source.setEntityId(sourceId);
                    target.setEntityId(targetId);
                    source.setPartial(true);
                    target.setPartial(true);
                    link.setSource(source);
                    link.setSourceProperty(sourceProperty);
                    link.setTarget(target);
                }
                // Context URLs that denote neither an entity nor a link yield no item
                return link;
            }
        }
        EntityValue parsedEntity;
        // For '/$entity' items the named set is pushed while parsing so the item resolves against
        // it; otherwise the top entity type of the context is used.
        if (entitySet != null)
        {
            context.pushEntity(entitySet);
            parsedEntity = JsonValue.getEntity(item, entitySet.getEntityType(), context);
            context.popEntity();
        }
        else
        {
            parsedEntity = JsonValue.getEntity(item, entityType, context);
        }
        EntityValue entity = (EntityValue)NullableObject.getValue(parsedEntity);
        Object deltaItem = entity;
        // A deleted entity takes its id from the item's "id", made relative to the context, and a
        // "changed" reason also marks it as updated.
        if (isDeleted)
        {
            entity.setDeleted(true);
            entity.setEntityId(context.makeRelative(item.getString("id")));
            String reason = item.getNullableString("reason");
            if (NullableString.hasValue(reason, "changed"))
            {
                entity.setUpdated(true);
            }
        }
        // When the parsed entity has no key, the key is recovered by parsing its entity id as a
        // canonical URL within its own set, if that parse succeeds.
        if (entity.hasKey() == false)
        {
            String entityId = entity.getEntityId();
            if (entityId != null)
            {
                context.pushEntity(entity.getEntitySet());
                EntityValue parsed = UrlConventions.parseCanonical(entityId, context);
                context.popEntity();
                if (parsed != null)
                {
                    entity.copyKey(parsed);
                }
            }
        }
        return deltaItem;
    }
    private void setCharStream(CharStream charStream)
    {
        this.charStream = charStream;
    }
    private void setDataContext(DataContext dataContext)
    {
        this.dataContext = dataContext;
    }
    private void setFirstItem(boolean firstItem)
    {
        this.firstItem = firstItem;
    }
    private void setJsonStream(JsonContentStream jsonStream)
    {
        this.jsonStream = jsonStream;
    }
    /**
     * Closes the character stream without reading the rest of the JSON, so no delta, next or read
     * link is picked up.
     */
    public void abort()
    {
        if (getClosed() == false)
        {
            getCharStream().close();
            setMyDeltaItem(null);
            setClosed(true);
        }
    }
    /**
     * Expects the item array to be fully read, because it starts with endArray, which fails unless
     * ']' comes next. endArray already consumed any comma after ']', so the first trailing field
     * needs none and each later field needs one. The three link fields are stored relative to the
     * data context, and any other value is read and dropped.
     */
    public void close()
    {
        if (getClosed() == false)
        {
            boolean first = true;
            JsonContentStream jsonStream = getJsonStream();
            DataContext dataContext = getDataContext();
            int version = dataContext.getVersionCode();
            jsonStream.endArray();
            while (jsonStream.isEndObject() == false)
            {
                if (first)
                {
                    first = false;
                }
                else
                {
                    jsonStream.expectComma();
                }
                String field = jsonStream.readString();
                jsonStream.expectColon();
                if (StringOperator.equal(field, version >= 400 ? "@odata.deltaLink" : "__delta"))
                {
                    setMyDeltaLink(dataContext.makeRelative(jsonStream.readString()));
                }
                else if (StringOperator.equal(field, version >= 400 ? "@odata.nextLink" : "__next"))
                {
                    setMyNextLink(dataContext.makeRelative(jsonStream.readString()));
                }
                else if (version >= 400 && StringOperator.equal(field, "@odata.readLink"))
                {
                    setMyReadLink(dataContext.makeRelative(jsonStream.readString()));
                }
                else
                {
                    jsonStream.readValue();
                }
            }
            // For version codes up to 300, the "d" wrapper object is closed before the outer one.
            if (version <= 300)
            {
                jsonStream.endObject();
            }
            jsonStream.endObject();
            getCharStream().close();
            setMyDeltaItem(null);
            setClosed(true);
        }
    }
    /**
     * At ']' it returns false and clears the current item but leaves the stream open, so close
     * must still read the trailing fields. Otherwise it reads one object, parses it and stores it
     * as the current item.
     */
    public boolean next()
    {
        boolean result = false;
        if (getClosed() == false)
        {
            JsonContentStream jsonStream = getJsonStream();
            if (jsonStream.isEndArray())
            {
                setMyDeltaItem(null);
            }
            else
            {
                if (getFirstItem())
                {
                    setFirstItem(false);
                }
                else
                {
                    jsonStream.expectComma();
                }
                JsonObject item = jsonStream.readObject();
                Object deltaItem = parseItem(item, getDataContext());
                setMyDeltaItem(deltaItem);
                result = true;
            }
        }
        return result;
    }
}
