/*
 * Forward iterator over a DataValueList that returns every slot, nulls included. It uses a count
 * taken when it is built, and hasNext and next compare the running index against that count.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UndefinedException;

public class DataValueList_IteratorWithNulls
{
    private int count;
    private int index;
    private DataValueList list;

    protected DataValueList_IteratorWithNulls()
    {
    }

    public DataValueList_IteratorWithNulls(DataValueList list_)
    {
        this.setList(list_);
        // The count is fixed here, so items added to the list later are not visited.
        this.setCount(list_.length());
    }

    private int getCount()
    {
        return this.count;
    }

    private int getIndex()
    {
        return this.index;
    }

    private DataValueList getList()
    {
        return this.list;
    }

    private void setCount(int value_)
    {
        this.count = value_;
    }

    private void setIndex(int value_)
    {
        this.index = value_;
    }

    private void setList(DataValueList value_)
    {
        this.list = value_;
    }

    public boolean hasNext()
    {
        int length = this.getCount();
        return this.getIndex() < length;
    }

    public DataValue next()
    {
        int length = this.getCount();
        int index = this.getIndex();

        // Past the end, next throws UndefinedException instead of returning null, since null can
        // itself be an item.
        if (index >= length)
            throw new UndefinedException();

        DataValue result = this.getList().get(index);
        this.setIndex(index + 1);
        return result;
    }

}
