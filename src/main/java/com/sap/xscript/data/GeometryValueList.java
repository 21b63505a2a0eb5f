/*
 * Keeps GeometryValue elements in the untyped list that ListBase supplies and exposes them through
 * typed methods, each forwarding to getUntypedList() and casting results back through
 * NullableObject.getValue. Mutators such as add, addAll, reverse and sort change this list and
 * return it for chaining, while slice, copy and from build new lists. Iteration goes through
 * toGeneric, which wraps the list in a GenericList.
 */
package com.sap.xscript.data;

public class GeometryValueList
	extends com.sap.xscript.data.ListBase
	implements java.lang.Iterable<GeometryValue>
{
	/**
	 * One shared instance handed out by getEmpty, so every caller receives the same object; its
	 * capacity argument Integer.MIN_VALUE is passed straight to ListBase.
	 */
	private static com.sap.xscript.data.GeometryValueList empty_ = new com.sap.xscript.data.GeometryValueList(java.lang.Integer.MIN_VALUE);

	public GeometryValueList()
	{
		this(4);
	}

	public GeometryValueList(int capacity)
	{
		super(capacity);
	}

	/**
	 * Always returns a new list; a null argument yields an empty one, and elements that are not
	 * GeometryValue are skipped rather than rejected, so [g1, "x", g2] becomes [g1, g2].
	 */
	public static GeometryValueList from(com.sap.xscript.data.ListBase elements)
	{
		com.sap.xscript.data.GeometryValueList result = new com.sap.xscript.data.GeometryValueList();

		if (elements != null)
		{
			com.sap.xscript.core.UntypedList list = elements.getUntypedList();

			int count = list.length();
			for (int index = 0; index < count; ++index)
			{
				Object e_ = list.get(index);

				if (e_ instanceof GeometryValue)
					result.add(((GeometryValue) e_));
			}
		}

		return result;
	}

	public static GeometryValueList getEmpty()
	{
		return com.sap.xscript.data.GeometryValueList.empty_;
	}

	public com.sap.xscript.data.GeometryValueList add(GeometryValue element)
	{
		this.getUntypedList().add(element);
		return this;
	}

	public com.sap.xscript.data.GeometryValueList addAll(GeometryValueList elements)
	{
		this.getUntypedList().addAll(elements.getUntypedList());
		return this;
	}

	/**
	 * 2147483647 is Integer.MAX_VALUE, used as the upper bound of the slice that starts at index
	 * 0; the result is a new list.
	 */
	public com.sap.xscript.data.GeometryValueList copy()
	{
		return this.slice(0, 2147483647);
	}

	public GeometryValue first()
	{
		// Unwraps through NullableObject.getValue before the cast; get, last, pop and shift follow
		// the same pattern.
		return ((GeometryValue) com.sap.xscript.core.NullableObject.getValue(this.getUntypedList().first()));
	}

	public GeometryValue get(int index)
	{
		return ((GeometryValue) com.sap.xscript.core.NullableObject.getValue(this.getUntypedList().get(index)));
	}

	public boolean includes(GeometryValue element)
	{
		// Relies on indexOf returning -1 when the element is absent.
		return this.indexOf(element) != -1;
	}

	public int indexOf(GeometryValue element)
	{
		return this.indexOf(element, 0);
	}

	public int indexOf(GeometryValue element, int from)
	{
		return this.getUntypedList().indexOf(element, from);
	}

	public void insert(int index, GeometryValue element)
	{
		this.getUntypedList().insert(index, element);
	}

	public void insertAll(int index, GeometryValueList elements)
	{
		this.getUntypedList().insertAll(index, elements.getUntypedList());
	}

	public java.util.Iterator<GeometryValue> iterator()
	{
		// Each call builds a fresh GenericList view via toGeneric and iterates over that.
		java.util.List<GeometryValue> list = this.toGeneric();
		return list.iterator();
	}

	public GeometryValue last()
	{
		return ((GeometryValue) com.sap.xscript.core.NullableObject.getValue(this.getUntypedList().last()));
	}

	public int lastIndexOf(GeometryValue element)
	{
		return this.lastIndexOf(element, 2147483647);
	}

	public int lastIndexOf(GeometryValue element, int from)
	{
		return this.getUntypedList().lastIndexOf(element, from);
	}

	public GeometryValue pop()
	{
		return ((GeometryValue) com.sap.xscript.core.NullableObject.getValue(this.getUntypedList().pop()));
	}

	public int push(GeometryValue element)
	{
		return this.getUntypedList().push(element);
	}

	public GeometryValueList reverse()
	{
		this.getUntypedList().reverse();
		return this;
	}

	public void set(int index, GeometryValue element)
	{
		this.getUntypedList().set(index, element);
	}

	public GeometryValue shift()
	{
		return ((GeometryValue) com.sap.xscript.core.NullableObject.getValue(this.getUntypedList().shift()));
	}

	public com.sap.xscript.data.GeometryValueList slice(int from)
	{
		return this.slice(from, 2147483647);
	}

	public com.sap.xscript.data.GeometryValueList slice(int from, int to)
	{
		// The new list is sized to to - from up front, then addRange copies that range from this
		// list into it.
		com.sap.xscript.data.GeometryValueList result = new com.sap.xscript.data.GeometryValueList(to - from);
		result.getUntypedList().addRange(this.getUntypedList(), from, to);
		return result;
	}

	public com.sap.xscript.data.GeometryValueList sort()
	{
		this.getUntypedList().sort();
		return this;
	}

	public java.util.List<GeometryValue> toGeneric()
	{
		return new com.sap.xscript.data.GenericList<com.sap.xscript.data.GeometryValue>(this);
	}

	public int unshift(GeometryValue element)
	{
		return this.getUntypedList().unshift(element);
	}

}

// end of file
