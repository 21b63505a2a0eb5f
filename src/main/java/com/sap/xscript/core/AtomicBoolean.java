/*
 * A boolean flag whose every read and write is synchronized on the instance, so compareAndSet and
 * getAndSet each act as one step between threads. A new instance starts as false.
 */
package com.sap.xscript.core;

public class AtomicBoolean
{
	/**
	 * Stores the new value and returns true only if the current value equals _oldValue; otherwise
	 * it returns false and leaves the value unchanged.
	 */
	public boolean compareAndSet(boolean _oldValue, boolean _newValue)
	{
		synchronized(this)
		{
			boolean result;
			if (getMy_value() == _oldValue)
			{
				setMy_value(_newValue);
				result = true;
			}
			else
			{
				result = false;
			}
			return result;
		}
	}
	
	public boolean get()
	{
		synchronized(this)
		{
			return getMy_value();
		}
	}
	
	public boolean getAndSet(boolean _newValue)
	{
		synchronized(this)
		{
			boolean oldValue = getMy_value();
			setMy_value(_newValue);
			return oldValue;
		}
	}
	
	public void set(boolean _newValue)
	{
		synchronized(this)
		{
			setMy_value(_newValue);
		}
	}
	
	@Override
	public String toString()
	{
		synchronized(this)
		{
			return BooleanFunction.toString(getMy_value());
		}
	}
	
	private boolean getMy_value() { return my_value; }
	
	private void setMy_value(boolean _my_value) { my_value = _my_value; }

	private boolean my_value;
}
