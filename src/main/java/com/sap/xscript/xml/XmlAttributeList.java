/*
 * Offers a typed list of XmlAttribute objects over the untyped storage that ListBase exposes
 * through getUntypedList. Each method forwards to that untyped list and casts reads back to
 * XmlAttribute after NullableObject.getValue. The mutators that return the list allow chained
 * calls. The static from builds a new list by filtering another ListBase, and getEmpty hands out
 * one shared instance.
 */
package com.sap.xscript.xml;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;
import com.sap.xscript.data.GenericList;
import com.sap.xscript.data.ListBase;

import java.util.Iterator;
import java.util.List;

public class XmlAttributeList extends ListBase implements Iterable<XmlAttribute>
{
    public XmlAttributeList()
    {
        this(4);
    }

    public XmlAttributeList(int capacity)
    {
        super(capacity);
    }

    public static XmlAttributeList from(ListBase list)
    {
        XmlAttributeList result = new XmlAttributeList();
        // A null source yields an empty new list rather than an exception. Elements that are not
        // XmlAttribute, null entries included, are skipped, so a source holding two attributes and
        // one string gives a result of two.
        if (list != null) {
            UntypedList l = list.getUntypedList();
            for (int i = 0, ii = l.length(); i < ii; ++i) {
                Object el = l.get(i);
                if (el instanceof XmlAttribute) {
                    result.add((XmlAttribute)el);
                }
            }
        }
        return result;
    }

    public XmlAttributeList add(XmlAttribute item)
    {
        this.getUntypedList().add(item);
        return this;
    }

    public XmlAttributeList addAll(XmlAttributeList list)
    {
        this.getUntypedList().addAll(list.getUntypedList());
        return this;
    }

    public XmlAttributeList copy()
    {
        // Goes through slice(0, Integer.MAX_VALUE), so the result is a new list object rather than
        // this one.
        return this.slice(0);
    }

    public XmlAttribute first()
    {
        return (XmlAttribute)NullableObject.getValue(this.getUntypedList().first());
    }

    public XmlAttribute get(int index)
    {
        return (XmlAttribute)NullableObject.getValue(this.getUntypedList().get(index));
    }

    public boolean includes(XmlAttribute item)
    {
        // indexOf returns -1 when the item is absent, so any other result means it was found.
        return this.indexOf(item) != -1;
    }

    public int indexOf(XmlAttribute item)
    {
        return indexOf(item, 0);
    }

    public int indexOf(XmlAttribute item, int pos)
    {
        return this.getUntypedList().indexOf(item, pos);
    }

    public void insert(int index, XmlAttribute item)
    {
        this.getUntypedList().insert(index, item);
    }

    public void insertAll(int index, XmlAttributeList items)
    {
        this.getUntypedList().insertAll(index, items.getUntypedList());
    }

    public Iterator<XmlAttribute> iterator()
    {
        // Each call wraps this list in a new GenericList and iterates that, which is what lets the
        // list be used in a for-each loop.
        return this.toGeneric().iterator();
    }
    public XmlAttribute last()
    {
        return (XmlAttribute)NullableObject.getValue(this.getUntypedList().last());
    }

    public int lastIndexOf(XmlAttribute item)
    {
        // Passes Integer.MAX_VALUE, the largest int, as the position, so no position bound narrows
        // where the backward search may start.
        return lastIndexOf(item, Integer.MAX_VALUE);
    }

    public int lastIndexOf(XmlAttribute item, int pos)
    {
        return this.getUntypedList().lastIndexOf(item, pos);
    }

    public XmlAttribute pop()
    {
        return (XmlAttribute)NullableObject.getValue(this.getUntypedList().pop());
    }

    public int push(XmlAttribute item)
    {
        return this.getUntypedList().push(item);
    }

    public XmlAttributeList reverse()
    {
        this.getUntypedList().reverse();
        return this;
    }

    public void set(int index, XmlAttribute value)
    {
        this.getUntypedList().set(index, value);
    }

    public XmlAttribute shift()
    {
        return (XmlAttribute)NullableObject.getValue(this.getUntypedList().shift());
    }

    public XmlAttributeList slice(int begin)
    {
        return this.slice(begin, Integer.MAX_VALUE);
    }

    public XmlAttributeList slice(int begin, int end)
    {
        // The new list's capacity is the span end - begin, so slice(1, 3) requests 2; addRange
        // then copies that range from this list into it.
        XmlAttributeList result = new XmlAttributeList(end - begin);
        result.getUntypedList().addRange(this.getUntypedList(), begin, end);
        return result;
    }

    public XmlAttributeList sort()
    {
        this.getUntypedList().sort();
        return this;
    }

    public List<XmlAttribute> toGeneric()
    {
        return new GenericList<XmlAttribute>(this);
    }

    public int unshift(XmlAttribute item)
    {
        return this.getUntypedList().unshift(item);
    }


    /**
     * Created once when the class loads; getEmpty returns this same instance on every call, so it
     * is shared by all callers.
     */
    private static XmlAttributeList empty_ = new XmlAttributeList(Integer.MIN_VALUE);

    public static XmlAttributeList getEmpty()
    {
        return empty_;
    }
}
