/*
 * Forward-only cursor over an EntityValueList that returns every item in order, nulls included,
 * keeping its position in index. Items appended after construction are not visited because the
 * length is captured once; past the end next throws UndefinedException instead of returning null.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UndefinedException;

public class EntityValueList_IteratorWithNulls
{
	// constructors

	protected EntityValueList_IteratorWithNulls()
	{
	}

	/**
	 * The count is fixed here from list.length(), and index starts at its default 0.
	 */
	public EntityValueList_IteratorWithNulls(EntityValueList list)
	{
		setList(list);
		setCount(list.length());
	}

	// instance variables

	private int count;
	private int getCount()
	{
		return count;
	}

	private void setCount(int count)
	{
		this.count = count;
	}

	private int index;
	private int getIndex()
	{
		return index;
	}

	private void setIndex(int index)
	{
		this.index = index;
	}

	private EntityValueList list;
	private EntityValueList getList()
	{
		return list;
	}

	private void setList(EntityValueList list)
	{
		this.list = list;
	}

	// methods

	public boolean hasNext()
	{
		int count = getCount();
		int index = getIndex();

		return index < count;
	}

	public EntityValue next()
	{
		int count = getCount();
		int index = getIndex();

		// Thrown rather than returning null, since null is a valid item for this cursor.
		if (index >= count)
		{
			throw new UndefinedException();
		}

		EntityValue result = getList().get(index);

		index++;
		setIndex(index);
		return result;
	}

}
