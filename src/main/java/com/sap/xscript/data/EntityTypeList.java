/*
 * Typed list of EntityType items stored in the inherited untyped list; each method forwards to
 * that list and, where it returns an item, unwraps it with NullableObject.getValue before the
 * cast. Mutators such as add, reverse and sort change this list and return it for chaining, while
 * copy and slice build new lists. getComparer supplies a shared comparer that orders items by type
 * name.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.Comparer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class EntityTypeList extends ListBase implements Iterable<EntityType>
{
	// static factory methods

	public static EntityTypeList from(ListBase source)
	{
		// A null source yields an empty list; items that are not EntityType instances, nulls
		// included, are dropped, so the result can be shorter than the source.
		EntityTypeList result = new EntityTypeList();
		if (source != null)
		{
			UntypedList untypedList = source.getUntypedList();
			int count = untypedList.length();
			for (int i = 0; i < count; i++)
			{
				Object item = untypedList.get(i);
				if (item instanceof EntityType)
				{
					result.add((EntityType)item);
				}
			}
		}
		return result;
	}

	// static accessors

	private static EntityTypeList empty_ = new EntityTypeList(Integer.MIN_VALUE);

	/**
	 * Every call returns the same static instance, so items added to it are seen by every caller.
	 */
	public static EntityTypeList getEmpty()
	{
		return empty_;
	}

	// constructors

	public EntityTypeList()
	{
		// Default capacity of 4.
		this(4);
	}

	public EntityTypeList(int initialCapacity)
	{
		super(initialCapacity);
	}

	// methods

	public EntityTypeList add(EntityType value)
	{
		getUntypedList().add(value);
		return this;
	}

	public EntityTypeList addAll(EntityTypeList values)
	{
		getUntypedList().addAll(values.getUntypedList());
		return this;
	}

	public EntityTypeList copy()
	{
		return slice(0);
	}

	public EntityType first()
	{
		// Item getters here, and pop, shift and last, unwrap with NullableObject.getValue before
		// casting.
		return (EntityType)NullableObject.getValue(getUntypedList().first());
	}

	public EntityType get(int index)
	{
		return (EntityType)NullableObject.getValue(getUntypedList().get(index));
	}

	// ListBase implementation

	@Override
	public Comparer getComparer()
	{
		// Orders by getName, that is by qualified name, through one shared comparer instance.
		return EntityTypeList_SortByName.getSingleton();
	}

	// Iterable<EntityType> implementation

	@Override
	public Iterator<EntityType> iterator()
	{
		// Iterates through a new GenericList view built on each call.
		return this.toGeneric().iterator();
	}

	public boolean includes(EntityType value)
	{
		// Found whenever indexOf gives anything but -1.
		return indexOf(value) != -1;
	}

	public int indexOf(EntityType value)
	{
		return indexOf(value, 0);
	}

	public int indexOf(EntityType value, int fromIndex)
	{
		return getUntypedList().indexOf(value, fromIndex);
	}

	public void insert(int index, EntityType value)
	{
		getUntypedList().insert(index, value);
	}

	public void insertAll(int index, EntityTypeList values)
	{
		getUntypedList().insertAll(index, values.getUntypedList());
	}

	public EntityType last()
	{
		return (EntityType)NullableObject.getValue(getUntypedList().last());
	}

	public int lastIndexOf(EntityType value)
	{
		return lastIndexOf(value, Integer.MAX_VALUE);
	}

	public int lastIndexOf(EntityType value, int fromIndex)
	{
		return getUntypedList().lastIndexOf(value, fromIndex);
	}

	public EntityType pop()
	{
		return (EntityType)NullableObject.getValue(getUntypedList().pop());
	}

	public int push(EntityType value)
	{
		return getUntypedList().push(value);
	}

	public EntityTypeList reverse()
	{
		getUntypedList().reverse();
		return this;
	}

	public void set(int index, EntityType value)
	{
		getUntypedList().set(index, value);
	}

	public EntityType shift()
	{
		return (EntityType)NullableObject.getValue(getUntypedList().shift());
	}

	public EntityTypeList slice(int start)
	{
		return slice(start, Integer.MAX_VALUE);
	}

	public EntityTypeList slice(int start, int end)
	{
		EntityTypeList result = new EntityTypeList(end - start);
		result.getUntypedList().addRange(getUntypedList(), start, end);
		return result;
	}

	public EntityTypeList sort()
	{
		getUntypedList().sort();
		return this;
	}

	public List<EntityType> toGeneric()
	{
		return new GenericList<EntityType>(this);
	}

	public int unshift(EntityType value)
	{
		return getUntypedList().unshift(value);
	}

}
