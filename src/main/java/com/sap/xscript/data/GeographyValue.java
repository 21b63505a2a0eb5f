/*
 * Serves as the base for geography values. It holds a spatial reference code, which starts at
 * DEFAULT_SRID, and an optional reference name that starts as null. It converts to and from
 * GeoJSON through GeoJson. The subclass parse methods call parseAny and cast what it returns, and
 * toString formats the value back to GeoJSON text.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.json.GeoJson;

public abstract class GeographyValue extends DataValue
{
    public static final int DEFAULT_SRID = 4326;

    protected int srsCode_ = DEFAULT_SRID;
    protected String srsName_ = null;

    public static GeographyValue parseAny(String text, DataType expectedType)
    {
        // Any expected type that is not a geography type is rejected before parsing, and the
        // exception message names the type that was passed.
        if (!expectedType.isGeography())
        {
            throw DataTypeException.withMessage(CharBuffer.append2("expected Geography type, found ", expectedType.getName()));
        }
        
        // The parse result is unwrapped with NullableObject.getValue. If it is not a
        // GeographyValue, this cast fails.
        return (GeographyValue) NullableObject.getValue(GeoJson.parse(text, expectedType));
    }

    public int getSrsCode()
    {
        return srsCode_;
    }

    public String getSrsName()
    {
        return srsName_;
    }

    public void setSrsCode(int srsCode)
    {
        srsCode_ = srsCode;
    }

    public void setSrsName(String srsName)
    {
        srsName_ = srsName;
    }

    @Override
    public String toString()
    {
        return GeoJson.format(this);
    }
}
