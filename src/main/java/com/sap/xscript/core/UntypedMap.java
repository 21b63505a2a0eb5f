package com.sap.xscript.core;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Wraps a HashMap, so keys match through their equals and hashCode, and a null key is allowed.
 * keys, values, entries and toString follow HashMap iteration order, not insertion order.
 */
public class UntypedMap {

    private HashMap<Object, Object> my_map;

    /**
     * Leaves the backing map null, and every other method needs it.
     */
    protected UntypedMap ()
    {
       
    }
    
    public UntypedMap (int expected)
    {
       // Negative sizes are clamped because the HashMap constructor throws
       // IllegalArgumentException on them.
       expected = IntMath.max (0, expected);
       my_map = new HashMap<Object, Object>(expected);
    }
    
    /**
     * Removes all name-value pairs from this map.
     */
    public void clear ()
    {
       my_map.clear();
    }
    
    /**
     * Adds the keys from this map to the given list.
     * 
     * @param keyList
     */
    public void copyKeysTo (UntypedList keyList)
    {
       keyList.addAll(this.keys());
    }
    
    /**
     * Adds the values from this map to the end of the given list.
     * 
     * @param valueList
     */
    public void copyValuesTo (UntypedList valueList)
    {
       valueList.addAll(this.values ());
    }
    
    /**
     * Removes the given key from this map and returns true if it was present.
     * 
     * @param key
     * @return true if the given key was present
     */
    public boolean delete (Object key)
    {
       // Presence is checked first because remove returns the old value, which is null both for a
       // missing key and for a key mapped to null.
       boolean present = this.has(key);
       my_map.remove(key);
       return present;
    }
    
    /**
     * Returns a list of key-value pairs from this map.
     * 
     * @return list of key-value pairs
     */
    public UntypedList entries ()
    {
       // The result is flat: key, value, key, value, and so on, with length twice the size.
       UntypedList entries = new UntypedList(this.size ());
       UntypedList keyList = this.keys();
       int keyCount = keyList.length();
       for (int i = 0; i < keyCount; i++)
       {
          Object key = keyList.get(i);
          Object value = this.get(key);
          entries.add(key);
          entries.add(value);
       }
       return entries;
    }

    /**
     * Returns the value associated with the key if it exists in this map,
     * otherwise null.
     * 
     * @param key
     * @return associated value or null
     */
    public Object get (Object key)
    {
       // Returns null both for a missing key and for a key mapped to null; has tells them apart.
       return my_map.get(key);
    }
    
    /**
     * Returns true if the given key is present in this map, otherwise false.
     * 
     * @param key
     * @return true if the given key is present
     */
    public boolean has (Object key)
    {
       return my_map.containsKey(key);
    }
    
    /**
     * Returns a list of keys from this map.
     * 
     * @return list of keys
     */
    public UntypedList keys ()
    {
       UntypedList keys = new UntypedList(this.size ());
       for (Iterator<Object> i = my_map.keySet ().iterator (); i.hasNext ();) {
          Object key = i.next();
          keys.add(key);
       }
       return keys;
    }

    /**
     * Associates the given value with the given key in this map.
     * 
     * @param key
     * @param value
     */
    public void set (Object key, Object value)
    {
       // An existing key keeps its place, and its value is replaced.
       my_map.put(key, value);
    }
    
    /**
     * Returns the number of name-value pairs of this map.
     * 
     * @return number of name-value pairs
     */
    public int size ()
    {
       return my_map.size();
    }

    public String toString()
    {
        CharBuffer s = new CharBuffer();
        s.add('{');
        UntypedList keys = this.keys ();
        int len = keys.length ();
        boolean first = true;
        for (int i = 0; i < len; ++i) {            
            Object key = keys.get(i);
            if (!first) {
                s.add(',');
            } else {
                first = false;
            }
            Object value = this.get(key);
            s.append (NullableObject.toJSON(key));
            s.add(':');
            s.append (NullableObject.toJSON(value));
        }
        s.add('}');
        return s.toString ();
    }
    
    /**
     * Returns a list of values from this map.
     * 
     * @return list of values
     */
    public UntypedList values ()
    {
       UntypedList values = new UntypedList(this.size ());
       for (Iterator<Object> i = my_map.values ().iterator (); i.hasNext ();) {
          Object object = i.next();
          values.add(object);
       }
       return values;
    }
}
