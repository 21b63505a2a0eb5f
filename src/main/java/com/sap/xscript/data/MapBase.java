/*
 * Base for string-keyed and object-keyed maps: it owns one UntypedMap and forwards clear, size and
 * toString to it, while subclasses add typed access through getUntypedMap.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.EmptyMap;
import com.sap.xscript.core.UntypedMap;

public abstract class MapBase
{
    private UntypedMap my_map;

    protected MapBase()
    {
    }

    public MapBase(int hint)
    {
        // Integer.MIN_VALUE selects an EmptyMap, the form used for shared empty instances; any
        // other hint sizes a new UntypedMap.
        setMy_map(hint == Integer.MIN_VALUE ? new EmptyMap() : new UntypedMap(hint));
    }

    private UntypedMap getMy_map()
    {
        return my_map;
    }

    private void setMy_map(UntypedMap value)
    {
        my_map = value;
    }

    public void clear()
    {
        getMy_map().clear();
    }

    public UntypedMap getUntypedMap()
    {
        return getMy_map();
    }

    public int size()
    {
        return getMy_map().size();
    }

    public String toString()
    {
        return getMy_map().toString();
    }
}
