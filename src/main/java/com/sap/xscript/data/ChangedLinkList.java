/*
 * Typed list of ChangedLink on top of the UntypedList that ListBase holds; each method forwards to
 * that list and casts results back through NullableObject.getValue. add, addAll, reverse and sort
 * change this list and return it for chaining, while slice and copy build new lists. for-each
 * iteration goes through a GenericList view made by toGeneric.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class ChangedLinkList extends ListBase implements Iterable<ChangedLink>
{ 
	public ChangedLinkList()
	{
		this(4);
	}
	
	public ChangedLinkList(int capacity)
	{
		super(capacity);
	}

	////////////////////////////////////////////////////////////////////////////
	// methods
	////////////////////////////////////////////////////////////////////////////
	public static ChangedLinkList from(ListBase list)
	{
		// Only items that are ChangedLink instances are copied, and others are skipped silently; a
		// null list yields a new empty list.
		ChangedLinkList this_ = new ChangedLinkList();
		if (list != null)
		{
			UntypedList untypedList = list.getUntypedList();
			int length  = untypedList.length();
			for (int i = 0; i < length; ++i)
			{
				Object item = untypedList.get(i);
				if (item instanceof ChangedLink)
				{
					this_.add((ChangedLink)item);
				}
			}
		}
		return this_;
	}
	
	public static ChangedLinkList getEmpty()
	{
		// Every call returns the same shared instance, so adding to it changes what all later
		// callers get.
		return empty_;
	}
	
	
	public ChangedLinkList add(ChangedLink item)
	{
		this.getUntypedList().add(item);
		return this;
	}
	
	public ChangedLinkList addAll(ChangedLinkList list)
	{
		this.getUntypedList().addAll(list.getUntypedList());
		return this;
	}
	
	public ChangedLinkList copy()
	{// same as 'slice(0)'
		// The new list holds the same ChangedLink objects; only the list itself is new.
		return this.slice(0);
	}
	
	public ChangedLink first()
	{
		return (ChangedLink)NullableObject.<ChangedLink>getValue(this.getUntypedList().first());
	}
	
	public ChangedLink get(int index)
	{
		return (ChangedLink)NullableObject.<ChangedLink>getValue(this.getUntypedList().get(index));
	}
	
	public boolean includes(ChangedLink item)
	{
		// includes is true whenever indexOf finds a position, -1 meaning not found.
		return (this.indexOf(item) != -1);
	}
	
	public int indexOf(ChangedLink item)
	{// same as 'indexOf(item, 0)'
		return this.indexOf(item, 0);
	}
	
	public int indexOf(ChangedLink item, int beginAt)
	{
		return this.getUntypedList().indexOf(item,beginAt);
	}
	
	public void insert(int index, ChangedLink item)
	{
		this.getUntypedList().insert(index,item);
	}
	
	public void insertAll(int index, ChangedLinkList list)
	{
		this.getUntypedList().insertAll(index,list.getUntypedList());
	}

    @Override
    public Iterator<ChangedLink> iterator()
    {
        return this.toGeneric().iterator();
    }

	public ChangedLink last()
	{
		return (ChangedLink)NullableObject.<ChangedLink>getValue(this.getUntypedList().last());
	}
	
	public int lastIndexOf(ChangedLink item)
	{// same as 'lastIndexOf(item, Integer.MAX_VALUE)'
		return this.lastIndexOf(item, Integer.MAX_VALUE);
	}

	public int lastIndexOf(ChangedLink item, int beginAt)
	{
		return this.getUntypedList().lastIndexOf(item,beginAt);
	}

	public ChangedLink pop()
	{
		return (ChangedLink)NullableObject.<ChangedLink>getValue(this.getUntypedList().pop());
	}
	
	public int push(ChangedLink item)
	{
		return this.getUntypedList().push(item);
	}
	
	public ChangedLinkList reverse()
	{
		this.getUntypedList().reverse();
		return this;
	}
	
	public void set(int index, ChangedLink item)
	{
		this.getUntypedList().set(index,item);
	}
	
	public ChangedLink shift()
	{
		return (ChangedLink)NullableObject.<ChangedLink>getValue(this.getUntypedList().shift());
	}
	
	public ChangedLinkList slice(int beginAt)
	{// same as 'slice(beginAt, Integer.MAX_VALUE)'
		return this.slice(beginAt, Integer.MAX_VALUE);
	}
	
	public ChangedLinkList slice(int beginAt, int endAt)
	{
		// The capacity is endAt - beginAt as passed; for slice(2) that is Integer.MAX_VALUE - 2,
		// not the element count, while addRange decides which elements are copied from the source
		// range.
		ChangedLinkList result = new ChangedLinkList(endAt - beginAt);
		result.getUntypedList().addRange(this.getUntypedList(),beginAt,endAt);
		return result;
	}
	
	public ChangedLinkList sort()
	{
		this.getUntypedList().sort();
		return this;
	}
	
	public List<ChangedLink> toGeneric()
	{// for-each support
		// The view wraps this list, so iterating it walks this list's current contents.
		return new GenericList<ChangedLink>(this);
	}
	
	public int unshift(ChangedLink item)
	{
		return this.getUntypedList().unshift(item);
	}
	
	/**
	 * Built with capacity Integer.MIN_VALUE, and shared by every getEmpty caller.
	 */
	private static ChangedLinkList empty_ = new ChangedLinkList(Integer.MIN_VALUE);
}
