/*
 * Holds int values in the untyped list from ListBase, boxing each one as an IntValue with
 * IntValue.of on the way in and unboxing with IntValue.getInt on the way out. Mutators return this
 * for chaining, slice, copy and from create new lists, and iteration runs over the Integer view
 * that toGeneric builds.
 */
package com.sap.xscript.data;

public class IntList
	extends com.sap.xscript.data.ListBase
	implements java.lang.Iterable<Integer>
{
	/**
	 * Shared instance returned by getEmpty, built with capacity Integer.MIN_VALUE.
	 */
	private static com.sap.xscript.data.IntList empty_ = new com.sap.xscript.data.IntList(java.lang.Integer.MIN_VALUE);

	public IntList()
	{
		this(4);
	}

	public IntList(int capacity)
	{
		super(capacity);
	}

	/**
	 * Copies only IntValue elements, unboxed through getInt and boxed again by add; other elements
	 * are dropped, and a null argument gives an empty list.
	 */
	public static IntList from(com.sap.xscript.data.ListBase elements)
	{
		com.sap.xscript.data.IntList result = new com.sap.xscript.data.IntList();

		if (elements != null)
		{
			com.sap.xscript.core.UntypedList list = elements.getUntypedList();

			int count = list.length();
			for (int index = 0; index < count; ++index)
			{
				Object e_ = list.get(index);

				if (e_ instanceof IntValue)
					result.add(IntValue.getInt(e_));
			}
		}

		return result;
	}

	public static IntList getEmpty()
	{
		return com.sap.xscript.data.IntList.empty_;
	}

	public com.sap.xscript.data.IntList add(int element)
	{
		this.getUntypedList().add(IntValue.of(element));
		return this;
	}

	public com.sap.xscript.data.IntList addAll(IntList elements)
	{
		this.getUntypedList().addAll(elements.getUntypedList());
		return this;
	}

	public com.sap.xscript.data.IntList copy()
	{
		return this.slice(0, 2147483647);
	}

	/**
	 * Unboxes the first untyped element via IntValue.getInt; last, pop and shift work the same
	 * way.
	 */
	public int first()
	{
		return IntValue.getInt(this.getUntypedList().first());
	}

	public int get(int index)
	{
		return IntValue.getInt(this.getUntypedList().get(index));
	}

	public boolean includes(int element)
	{
		return this.indexOf(element) != -1;
	}

	public int indexOf(int element)
	{
		return this.indexOf(element, 0);
	}

	public int indexOf(int element, int from)
	{
		// The search value is a fresh IntValue, so whether it matches a stored element depends on
		// how UntypedList compares elements.
		return this.getUntypedList().indexOf(IntValue.of(element), from);
	}

	public void insert(int index, int element)
	{
		this.getUntypedList().insert(index, IntValue.of(element));
	}

	public void insertAll(int index, IntList elements)
	{
		this.getUntypedList().insertAll(index, elements.getUntypedList());
	}

	public java.util.Iterator<Integer> iterator()
	{
		java.util.List<Integer> list = this.toGeneric();
		return list.iterator();
	}

	public int last()
	{
		return IntValue.getInt(this.getUntypedList().last());
	}

	public int lastIndexOf(int element)
	{
		// Integer.MAX_VALUE serves as the start position for the backward search.
		return this.lastIndexOf(element, 2147483647);
	}

	public int lastIndexOf(int element, int from)
	{
		return this.getUntypedList().lastIndexOf(IntValue.of(element), from);
	}

	public int pop()
	{
		return IntValue.getInt(this.getUntypedList().pop());
	}

	public int push(int element)
	{
		return this.getUntypedList().push(IntValue.of(element));
	}

	public IntList reverse()
	{
		this.getUntypedList().reverse();
		return this;
	}

	public void set(int index, int element)
	{
		this.getUntypedList().set(index, IntValue.of(element));
	}

	public int shift()
	{
		return IntValue.getInt(this.getUntypedList().shift());
	}

	public com.sap.xscript.data.IntList slice(int from)
	{
		return this.slice(from, 2147483647);
	}

	public com.sap.xscript.data.IntList slice(int from, int to)
	{
		// Capacity is set to to - from before addRange copies the elements of that range.
		com.sap.xscript.data.IntList result = new com.sap.xscript.data.IntList(to - from);
		result.getUntypedList().addRange(this.getUntypedList(), from, to);
		return result;
	}

	public com.sap.xscript.data.IntList sort()
	{
		this.getUntypedList().sort();
		return this;
	}

	public java.util.List<Integer> toGeneric()
	{
		// GenericList.OfInt presents this list as java.util.List<Integer>; iterator iterates over
		// it.
		return new com.sap.xscript.data.GenericList.OfInt(this);
	}

	public int unshift(int element)
	{
		return this.getUntypedList().unshift(IntValue.of(element));
	}

}

// end of file
