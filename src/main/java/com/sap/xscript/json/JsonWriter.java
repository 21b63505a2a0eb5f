/*
 * Turns a value into JSON text: "null" for null, otherwise the string form that
 * ObjectFunction.toString gives.
 */
package com.sap.xscript.json;

import com.sap.xscript.core.ObjectFunction;

public abstract class JsonWriter
{
    public static String write(Object value)
    {
        if (value == null)
            return "null";
        else
            return ObjectFunction.toString(value);
    }
}
