/*
 * Sets a bean property from a string by reflection. The property name is turned into a setter
 * name, the first public one-argument method with that name is looked up, and the string is
 * converted to the setter's parameter type. Only primitives and String are supported. Runtime
 * exceptions propagate unchanged, and checked reflection exceptions are wrapped in
 * RuntimeException.
 */
package com.sap.xscript.core;

import java.lang.reflect.Method;

/**
 * A utility class for implementing Java Beans. In its simplest form, a bean is
 * a Java class with a no-arg constructor and public field read/write methods,
 * i.e. getXxx/setXxx or isXxx/setXxx methods.
 */
public abstract class JavaBean
{
    // --------------------------------------------------------------------------
    // Static Methods
    // --------------------------------------------------------------------------

    /**
     * Sets the <i>value</i> of the property denoted by <i>name</i> of the 
     * <i>instance</i>.
     * 
     * @param instance A Java Bean object
     * @param name The name of the property, for example, FieldName
     * @param value The new value, for example, "1234"
     */
    public static void setProperty(Object instance, String name, String value)
    {
        // A null instance throws NullPointerException here, before the try block.
        Class<?> type = instance.getClass();
        try
        {
            // Only the first letter is raised, e.g. "fieldName" becomes "setFieldName".
            String methodName = "set" + StringFunction.upperFirst(name);

            // The setter takes one parameter of the property's type.
            Method writeMethod = null;
            // getMethods covers public methods, inherited ones included. If several one-argument
            // overloads share the name, whichever comes first in the returned array is used, and
            // that order is not specified.
            for (Method method : type.getMethods())
            {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == 1)
                {
                    writeMethod = method;
                    break;
                }
            }
            if (writeMethod == null)
            {
                // Thrown as a checked exception and therefore rethrown wrapped in RuntimeException
                // by the last catch.
                throw new NoSuchMethodException(methodName);
            }
                
            Class<?>[] parameterTypes = writeMethod.getParameterTypes();
            Class<?> propertyType = parameterTypes[0];
                
            if (propertyType.isPrimitive())
            {
                if (value == null)
                {
                    // A primitive cannot take null, so null fails early with the property name as
                    // the message; a String setter does accept null.
                    throw new NullPointerException(name);
                }
                    
                if (propertyType == boolean.class)
                {
                    // Only the exact text "true" gives true; "TRUE", "1" or "yes" all give false.
                    writeMethod.invoke(instance, value.equals("true"));
                }
                else if (propertyType == char.class)
                {
                    // Only the first character is used, e.g. "xyz" sets 'x'; an empty string sets
                    // '\0'.
                    char chValue = value.length() == 0 ? '\0' : value.charAt(0);
                        
                    writeMethod.invoke(instance, chValue);
                }
                else if (propertyType == byte.class)
                {
                    // Malformed or out-of-range text, such as "300" for a byte, throws
                    // NumberFormatException, which is a RuntimeException and so propagates
                    // unchanged.
                    byte byteValue = Byte.parseByte(value);
                        
                    writeMethod.invoke(instance, byteValue);
                }
                else if (propertyType == short.class)
                {
                    short shortValue = Short.parseShort(value);
                        
                    writeMethod.invoke(instance, shortValue);
                }
                else if (propertyType == int.class)
                {
                    int intValue = Integer.parseInt(value);
                        
                    writeMethod.invoke(instance, intValue);
                }
                else if (propertyType == long.class)
                {
                    long longValue = Long.parseLong(value);
                        
                    writeMethod.invoke(instance, longValue);
                }
                else if (propertyType == float.class)
                {
                    float floatValue = Float.parseFloat(value);
                        
                    writeMethod.invoke(instance, floatValue);
                }
                else if (propertyType == double.class)
                {
                    double doubleValue = Double.parseDouble(value);
                        
                    writeMethod.invoke(instance, doubleValue);
                }
                else
                {
                    throw new IllegalStateException();
                }
            }
            else if (propertyType == String.class)
            {
                writeMethod.invoke(instance, value);
            }
            else
            {
                // Any parameter type other than a primitive or String is rejected.
                throw new IllegalArgumentException("type = " + type);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            // Exceptions thrown inside the setter arrive wrapped in InvocationTargetException, so
            // the caller sees them wrapped twice.
            throw new RuntimeException(e);
        }
    }
}
