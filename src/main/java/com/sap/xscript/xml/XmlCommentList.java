/*
 * Wraps ListBase's untyped storage as a list of XmlComment nodes. Reads unwrap through
 * NullableObject.getValue and then cast to XmlComment, and writes pass items straight to the
 * untyped list. Methods that return the list itself let calls be chained. The static from filters
 * any ListBase into a fresh list, and getEmpty returns a single shared instance.
 */
package com.sap.xscript.xml;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;
import com.sap.xscript.data.GenericList;
import com.sap.xscript.data.ListBase;

import java.util.Iterator;
import java.util.List;

public class XmlCommentList extends ListBase implements Iterable<XmlComment>
{
    public XmlCommentList()
    {
        this(4);
    }

    public XmlCommentList(int capacity)
    {
        super(capacity);
    }

    public static XmlCommentList from(ListBase list)
    {
        XmlCommentList result = new XmlCommentList();
        // With a null source the result is simply a new empty list. Only XmlComment elements are
        // kept, and nulls and other types are dropped, so a source of four with two comments
        // yields two.
        if (list != null) {
            UntypedList l = list.getUntypedList();
            for (int i = 0, ii = l.length(); i < ii; ++i) {
                Object el = l.get(i);
                if (el instanceof XmlComment) {
                    result.add((XmlComment)el);
                }
            }
        }
        return result;
    }

    public XmlCommentList add(XmlComment item)
    {
        this.getUntypedList().add(item);
        return this;
    }

    public XmlCommentList addAll(XmlCommentList list)
    {
        this.getUntypedList().addAll(list.getUntypedList());
        return this;
    }

    public XmlCommentList copy()
    {
        // Delegates to slice(0, Integer.MAX_VALUE), giving a separate list object rather than
        // returning this.
        return this.slice(0);
    }

    public XmlComment first()
    {
        return (XmlComment)NullableObject.getValue(this.getUntypedList().first());
    }

    public XmlComment get(int index)
    {
        return (XmlComment)NullableObject.getValue(this.getUntypedList().get(index));
    }

    public boolean includes(XmlComment item)
    {
        // Relies on indexOf returning -1 for an absent item.
        return this.indexOf(item) != -1;
    }

    public int indexOf(XmlComment item)
    {
        return indexOf(item, 0);
    }

    public int indexOf(XmlComment item, int pos)
    {
        return this.getUntypedList().indexOf(item, pos);
    }

    public void insert(int index, XmlComment item)
    {
        this.getUntypedList().insert(index, item);
    }

    public void insertAll(int index, XmlCommentList items)
    {
        this.getUntypedList().insertAll(index, items.getUntypedList());
    }

    public Iterator<XmlComment> iterator()
    {
        // A fresh GenericList is built over this list on every call; it supplies the iterator that
        // Iterable needs.
        return this.toGeneric().iterator();
    }
    public XmlComment last()
    {
        return (XmlComment)NullableObject.getValue(this.getUntypedList().last());
    }

    public int lastIndexOf(XmlComment item)
    {
        // Integer.MAX_VALUE is the largest possible position, so this overload searches backward
        // without a position limit.
        return lastIndexOf(item, Integer.MAX_VALUE);
    }

    public int lastIndexOf(XmlComment item, int pos)
    {
        return this.getUntypedList().lastIndexOf(item, pos);
    }

    public XmlComment pop()
    {
        return (XmlComment)NullableObject.getValue(this.getUntypedList().pop());
    }

    public int push(XmlComment item)
    {
        return this.getUntypedList().push(item);
    }

    public XmlCommentList reverse()
    {
        this.getUntypedList().reverse();
        return this;
    }

    public void set(int index, XmlComment value)
    {
        this.getUntypedList().set(index, value);
    }

    public XmlComment shift()
    {
        return (XmlComment)NullableObject.getValue(this.getUntypedList().shift());
    }

    public XmlCommentList slice(int begin)
    {
        return this.slice(begin, Integer.MAX_VALUE);
    }

    public XmlCommentList slice(int begin, int end)
    {
        // Capacity is end - begin, so slice(2, 5) asks for 3; addRange then fills the new list
        // from this one.
        XmlCommentList result = new XmlCommentList(end - begin);
        result.getUntypedList().addRange(this.getUntypedList(), begin, end);
        return result;
    }

    public XmlCommentList sort()
    {
        this.getUntypedList().sort();
        return this;
    }

    public List<XmlComment> toGeneric()
    {
        return new GenericList<XmlComment>(this);
    }

    public int unshift(XmlComment item)
    {
        return this.getUntypedList().unshift(item);
    }


    /**
     * Built at class load; every getEmpty call returns this one object, shared across callers.
     */
    private static XmlCommentList empty_ = new XmlCommentList(Integer.MIN_VALUE);

    public static XmlCommentList getEmpty()
    {
        return empty_;
    }
}
