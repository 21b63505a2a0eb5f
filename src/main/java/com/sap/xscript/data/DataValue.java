/*
 * Base of every data value: it holds the value's DataType and makes toString its JSON text, which
 * toJSON, hashCode and cloneMutable all build on. checkType guards typed access by rejecting null,
 * non-DataValue objects and values whose type code differs.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.Ignore;
import com.sap.xscript.core.NullValueException;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.ObjectFunction;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.json.JsonReader;
import com.sap.xscript.json.JsonValue;

public abstract class DataValue
{
    protected DataType dataType_;

    /**
     * Checks in order: null gives NullValueException, a non-DataValue gives ClassCastException,
     * and a code mismatch gives DataTypeException naming both types. Building that message calls
     * forCode, which itself throws for a code that BasicTypes lacks.
     */
    static void checkType(Object value, int type)
    {
        if (value == null)
            throw new NullValueException();
        if (!(value instanceof DataValue))
            throw new com.sap.xscript.core.ClassCastException();

        DataValue data = (DataValue)NullableObject.getValue(value);
        if (data.getDataType().getCode() != type)
            throw DataTypeException.withMessage(CharBuffer.append5("Cannot get value of type '", ObjectFunction.toString(data.getDataType()), "' as value of type '", ObjectFunction.toString(DataType.forCode(type)), "'."));
    }

    public static DataValue cloneMutable(DataValue value)
    {
        DataValue result = null;
        if (value == null)
        {
            result = null;
        }
        else
        {
            DataType t = value.getDataType();
            // Basic non-spatial values come back as the same instance, while geography, geometry
            // and all non-basic values are rebuilt from their JSON text with their own type.
            if (t.isBasic() && !t.isGeography() && !t.isGeometry())
            {
                result = value;
            }
            else
            {
                // Clone by round-tripping through the JSON form.
                String json = value.toString();
                Ignore.valueOf_string(json);
                result = JsonValue.getValue(JsonReader.read(json), t, null);
            }
        }

        return result;
    }

    @Override
    public boolean equals(Object value)
    {
        // Equality is identity, and hashCode hashes the JSON text, so equal objects always hash
        // alike.
        return (this == value);
    }

    public DataType getDataType()
    {
        return dataType_;
    }

    @Override
    public int hashCode()
    {
        return PearsonHashing.hashString(this.toString());
    }

    public String toJSON()
    {
        return this.toString();
    }

    public abstract String toString();
}
