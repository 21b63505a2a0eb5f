/*
 * Typed list of EntityValue items backed by the inherited untyped list, carrying paging and change
 * metadata beside the items: changed links, delta, next and read links, a total count and a
 * deferred flag. Each list starts with a list-of-object data type, which withItemType or withType
 * replace and getDataType reports. Besides the Iterable iterator, two small cursors walk the
 * items, one returning nulls and one skipping them; defaultIterator and firstNonNull use the
 * skipping one.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.IntMath;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class EntityValueList extends ListBase implements Iterable<EntityValue>
{
	// static factory methods

	public static boolean equal(EntityValueList x, EntityValueList y)
	{
		// Two null lists are equal and a null list never equals a non-null one; otherwise lengths
		// must match and items are compared pairwise, where two nulls match, a null against a
		// non-null does not, and two non-nulls go to EntityValue.equal. Example: [a, null] equals
		// [a, null] but not [a, b]; the loop stops at the first mismatch.
		boolean result = false;
		if (x != null && y != null)
		{
			result = true;
			int n = x.length();
			if (n != y.length())
			{
				result = false;
			}

			for (int i = 0; result && i < n; i++)
			{
				EntityValue itemsX = x.get(i);
				EntityValue itemsY = y.get(i);
				if (itemsX != null && itemsY != null)
				{
					if (!EntityValue.equal(itemsX, itemsY))
					{
						result = false;
					}
				}
				else if ((itemsX == null) != (itemsY == null))
				{
					result = false;
				}
			}
		}
		else
		{
			result = (x == null) == (y == null);
		}

		return result;
	}

	public static EntityValueList from(ListBase source)
	{
		// A null source gives an empty list; nulls and items that are not EntityValue are skipped,
		// so later items move to lower positions.
		EntityValueList result = new EntityValueList();
		if (source != null)
		{
			UntypedList untypedList = source.getUntypedList();
			int count = untypedList.length();
			for (int i = 0; i < count; i++)
			{
				Object item = untypedList.get(i);
				if (item instanceof EntityValue)
				{
					result.add((EntityValue)item);
				}
			}
		}
		return result;
	}

	// static accessors

	private static DataType TYPE_ = DataType.listOf(DataType.forCode(DataType.OBJECT));

	/**
	 * Every getEmpty call returns this one instance, so items added to it are seen by all callers.
	 */
	private static EntityValueList empty_ = new EntityValueList(Integer.MIN_VALUE);

	public static EntityValueList getEmpty()
	{
		return empty_;
	}

	private static DataType TYPE()
	{
		return TYPE_;
	}

	/**
	 * Per-instance data type, set to the shared list-of-object type by the initializer and
	 * replaced by withItemType or withType.
	 */
	private DataType type;

	private DataType getType()
	{
		return type;
	}

	private void setType(DataType type)
	{
		this.type = type;
	}

	// constructors

	public EntityValueList()
	{
		this(4);
	}

	public EntityValueList(int initialCapacity)
	{
		super(initialCapacity);
	}

	// instance variables

	protected ChangedLinkList changedLinks_;

	/**
	 * The metadata fields from here down to totalCount_ are stored as given with no checks; until
	 * set, totalCount_ is 0, isDeferred_ is false and the references are null.
	 */
	public ChangedLinkList getChangedLinks()
	{
		return changedLinks_;
	}

	public void setChangedLinks(ChangedLinkList changedLinks)
	{
		changedLinks_ = changedLinks;
	}

	protected String deltaLink_;
	public String getDeltaLink()
	{
		return deltaLink_;
	}

	public void setDeltaLink(String deltaLink)
	{
		deltaLink_ = deltaLink;
	}

	protected boolean isDeferred_;
	public boolean isDeferred()
	{
		return isDeferred_;
	}

	public void setDeferred(boolean isDeferred)
	{
		isDeferred_ = isDeferred;
	}

	protected String nextLink_;
	public String getNextLink()
	{
		return nextLink_;
	}

	public void setNextLink(String nextLink)
	{
		nextLink_ = nextLink;
	}

	protected String readLink_;
	public String getReadLink()
	{
		return readLink_;
	}

	public void setReadLink(String readLink)
	{
		readLink_ = readLink;
	}

	protected int totalCount_;
	public int getTotalCount()
	{
		return totalCount_;
	}

	public void setTotalCount(int totalCount)
	{
		totalCount_ = totalCount;
	}

	// initialization

	{
		// Runs before either constructor body, so every list, the empty one included, reports
		// list-of-object until a with method changes it.
		type = EntityValueList.TYPE();
	}

	// methods

	public EntityValueList add(EntityValue value)
	{
		getUntypedList().add(value);
		return this;
	}

	public EntityValueList addAll(EntityValueList values)
	{
		getUntypedList().addAll(values.getUntypedList());
		return this;
	}

	public EntityValueList copy()
	{
		return slice(0);
	}

	public EntityValueList_IteratorWithoutNulls defaultIterator()
	{
		// Skips null items; each call makes a new cursor starting at index 0.
		return this.withoutNulls();
	}

	public EntityValue first()
	{
		// Unlike EntityTypeList, items are cast directly with no NullableObject unwrapping; get,
		// last, pop and shift do the same.
		return (EntityValue)getUntypedList().first();
	}

	EntityValue firstNonNull()
	{
		// Returns null both for an empty list and for one whose items are all null; example:
		// [null, b] gives b.
		EntityValueList_IteratorWithoutNulls it = this.defaultIterator();
		return it.hasNext() ? it.next() : null;
	}

	public EntityValue get(int index)
	{
		return (EntityValue)getUntypedList().get(index);
	}

	// ListBase implemenation

	@Override
	public DataType getDataType()
	{
		return getType();
	}

	// Iterable<EntityValue> implementation

	@Override
	public Iterator<EntityValue> iterator()
	{
		// Goes through a new GenericList view built on each call, separate from the two cursor
		// classes.
		return this.toGeneric().iterator();
	}

	public boolean includes(EntityValue value)
	{
		return indexOf(value) != -1;
	}

	public int indexOf(EntityValue value)
	{
		return indexOf(value, 0);
	}

	public int indexOf(EntityValue value, int fromIndex)
	{
		return getUntypedList().indexOf(value, fromIndex);
	}

	public void insert(int index, EntityValue value)
	{
		getUntypedList().insert(index, value);
	}

	public void insertAll(int index, EntityValueList values)
	{
		getUntypedList().insertAll(index, values.getUntypedList());
	}

	public EntityValue last()
	{
		return (EntityValue)getUntypedList().last();
	}

	public int lastIndexOf(EntityValue value)
	{
		return lastIndexOf(value, Integer.MAX_VALUE);
	}

	public int lastIndexOf(EntityValue value, int fromIndex)
	{
		return getUntypedList().lastIndexOf(value, fromIndex);
	}

	public EntityValue pop()
	{
		return (EntityValue)getUntypedList().pop();
	}

	public int push(EntityValue value)
	{
		return getUntypedList().push(value);
	}

	public EntityValueList reverse()
	{
		getUntypedList().reverse();
		return this;
	}

	public void set(int index, EntityValue value)
	{
		getUntypedList().set(index, value);
	}

	public EntityValue shift()
	{
		return (EntityValue)getUntypedList().shift();
	}

	public EntityValueList slice(int start)
	{
		return slice(start, Integer.MAX_VALUE);
	}

	public EntityValueList slice(int start, int end)
	{
		// Capacity is end - start, with end cut to this list's length, so slice(0), which passes
		// Integer.MAX_VALUE, reserves only what it copies.
		EntityValueList result = new EntityValueList(IntMath.min(end, length()) - start);
		result.getUntypedList().addRange(getUntypedList(), start, end);
		return result;
	}

	public EntityValueList sort()
	{
		getUntypedList().sort();
		return this;
	}

	public List<EntityValue> toGeneric()
	{
		return new GenericList<EntityValue>(this);
	}

	public int unshift(EntityValue value)
	{
		return getUntypedList().unshift(value);
	}

	public EntityValueList withItemType(DataType type_)
	{
		// Wraps the given item type in a list type, whereas withType below takes a full list type
		// as is; both return this for chaining.
		setType(DataType.listOf(type_));
		return this;
	}

	public EntityValueList_IteratorWithNulls withNulls()
	{
		// Each call makes a new cursor that captures the list length at that moment.
		return new EntityValueList_IteratorWithNulls(this);
	}

	public EntityValueList withType(DataType type_)
	{
		setType(type_);
		return this;
	}

	public EntityValueList_IteratorWithoutNulls withoutNulls()
	{
		return new EntityValueList_IteratorWithoutNulls(this);
	}

}
