/*
 * Serves as the base for geometry values. It holds a spatial reference code, which starts at
 * DEFAULT_SRID (0 here, unlike the geography base), and an optional reference name that starts as
 * null. It converts to and from GeoJSON through GeoJson. The subclass parse methods call parseAny
 * and cast what it returns, and toString formats the value back to GeoJSON text.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.json.GeoJson;

public abstract class GeometryValue extends DataValue
{
    public static final int DEFAULT_SRID = 0;

    protected int srsCode_ = DEFAULT_SRID;
    protected String srsName_ = null;

    public static GeometryValue parseAny(String text, DataType expectedType)
    {
        // Any expected type that is not a geometry type is rejected before parsing, and the
        // exception message names the type that was passed.
        if (!expectedType.isGeometry())
        {
            throw DataTypeException.withMessage(CharBuffer.append2("expected Geometry type, found ", expectedType.getName()));
        }

        // The parse result is unwrapped with NullableObject.getValue. If it is not a
        // GeometryValue, this cast fails.
        return (GeometryValue) NullableObject.getValue(GeoJson.parse(text, expectedType));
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
