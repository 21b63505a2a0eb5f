/*
 * Forward-only cursor over an EntityValueList that yields only the non-null items, within a length
 * captured at construction. hasNext moves the stored index onto the next non-null item without
 * consuming it; next returns that item and sets the index just past it.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UndefinedException;

public class EntityValueList_IteratorWithoutNulls
{
	// constructors

	protected EntityValueList_IteratorWithoutNulls()
	{
	}

	/**
	 * With the protected constructor the list stays unset and count stays 0, so hasNext is false
	 * and next throws at once.
	 */
	public EntityValueList_IteratorWithoutNulls(EntityValueList list)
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
		boolean result;
		int count = this.getCount();
		// skip null items, remembering the position of the next non-null one
		for (int index = this.getIndex(); index < count; index++)
		{
			if (this.getList().get(index) != null)
			{
				setIndex(index);
				result = true;
				return result;
			}
		}

		// The index is left where it was, so a later hasNext scans the same trailing nulls again.
		result = false;
		return result;
	}

	public EntityValue next()
	{
		EntityValue result;
		int count = this.getCount();
		// Example: over [null, a, null, b], next returns a and sets index 2, then b and sets index
		// 4; a third call finds nothing and throws UndefinedException.
		for (int index = this.getIndex(); index < count; index++)
		{
			result = this.getList().get(index);
			if (result != null)
			{
				index++;
				setIndex(index);
				return result;
			}
		}

		throw new UndefinedException();
	}

}
