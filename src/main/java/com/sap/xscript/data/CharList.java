/*
 * List of char values that keeps each char boxed as a CharValue inside the UntypedList from
 * ListBase. Writes and searches wrap with CharValue.of, and reads unwrap with CharValue.getChar,
 * so callers deal only in primitive char. Searches pass a freshly made CharValue, so a match comes
 * from value equality, which CharValue.equals provides by comparing the chars.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class CharList extends ListBase implements Iterable<Character>
{ 
	public CharList()
	{
		this(4);
	}
	
	public CharList(int capacity)
	{
		super(capacity);
	}

	////////////////////////////////////////////////////////////////////////////
	// methods
	////////////////////////////////////////////////////////////////////////////
	public static CharList from(ListBase list)
	{
		// Only CharValue items are taken over, re-wrapped through add; items of any other type are
		// dropped.
		CharList this_ = new CharList();
		if (list != null)
		{
			UntypedList untypedList = list.getUntypedList();
			int length  = untypedList.length();
			for (int i = 0; i < length; ++i)
			{
				Object item = untypedList.get(i);
				if (item instanceof CharValue)
				{
					this_.add(CharValue.getChar(item));
				}
			}
		}
		return this_;
	}
	
	public static CharList getEmpty()
	{
		return empty_;
	}
	
	
	public CharList add(char item)
	{
		this.getUntypedList().add(CharValue.of(item));
		return this;
	}
	
	public CharList addAll(CharList list)
	{
		// The CharValue boxes are copied as they stand, without unwrapping and re-wrapping.
		this.getUntypedList().addAll(list.getUntypedList());
		return this;
	}
	
	public CharList copy()
	{// same as 'slice(0)'
		return this.slice(0);
	}
	
	public char first()
	{
		// A primitive char has no null to signal absence, so the outcome on an empty list depends
		// on what UntypedList.first returns and how getChar checks it.
		return CharValue.getChar(this.getUntypedList().first());
	}
	
	public char get(int index)
	{
		return CharValue.getChar(this.getUntypedList().get(index));
	}
	
	public boolean includes(char item)
	{
		return (this.indexOf(item) != -1);
	}
	
	public int indexOf(char item)
	{// same as 'indexOf(item, 0)'
		return this.indexOf(item, 0);
	}
	
	public int indexOf(char item, int beginAt)
	{
		return this.getUntypedList().indexOf(CharValue.of(item),beginAt);
	}
	
	public void insert(int index, char item)
	{
		this.getUntypedList().insert(index,CharValue.of(item));
	}
	
	public void insertAll(int index, CharList list)
	{
		this.getUntypedList().insertAll(index,list.getUntypedList());
	}

    @Override
    public Iterator<Character> iterator()
    {
        return this.toGeneric().iterator();
    }

	public char last()
	{
		return CharValue.getChar(this.getUntypedList().last());
	}
	
	public int lastIndexOf(char item)
	{// same as 'lastIndexOf(item, Integer.MAX_VALUE)'
		return this.lastIndexOf(item, Integer.MAX_VALUE);
	}

	public int lastIndexOf(char item, int beginAt)
	{
		return this.getUntypedList().lastIndexOf(CharValue.of(item),beginAt);
	}

	public char pop()
	{
		return CharValue.getChar(this.getUntypedList().pop());
	}
	
	public int push(char item)
	{
		return this.getUntypedList().push(CharValue.of(item));
	}
	
	public CharList reverse()
	{
		this.getUntypedList().reverse();
		return this;
	}
	
	public void set(int index, char item)
	{
		this.getUntypedList().set(index,CharValue.of(item));
	}
	
	public char shift()
	{
		return CharValue.getChar(this.getUntypedList().shift());
	}
	
	public CharList slice(int beginAt)
	{// same as 'slice(beginAt, Integer.MAX_VALUE)'
		return this.slice(beginAt, Integer.MAX_VALUE);
	}
	
	public CharList slice(int beginAt, int endAt)
	{
		// As in other slices, the capacity is endAt - beginAt as passed; for slice(0) that is
		// Integer.MAX_VALUE, and addRange picks the copied elements.
		CharList result = new CharList(endAt - beginAt);
		result.getUntypedList().addRange(this.getUntypedList(),beginAt,endAt);
		return result;
	}
	
	public CharList sort()
	{
		this.getUntypedList().sort();
		return this;
	}
	
	public List<Character> toGeneric()
	{// for-each support
		// OfChar presents the boxed CharValue items as Character objects for for-each loops.
		return new GenericList.OfChar(this);
	}
	
	public int unshift(char item)
	{
		return this.getUntypedList().unshift(CharValue.of(item));
	}
	
	private static CharList empty_ = new CharList(Integer.MIN_VALUE);
}
