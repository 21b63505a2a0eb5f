/*
 * Set of EntityValue objects layered over SetBase's untyped set, with a shared empty instance from
 * getEmpty.
 */
package com.sap.xscript.data;

public class EntityValueSet extends SetBase
{
    public EntityValueSet()
    {
        this(16);
    }

    public EntityValueSet(int capacity)
    {
        super(capacity);
    }

	public static EntityValueSet getEmpty()
	{
		return empty_;
	}

	public EntityValueSet add(EntityValue value)
	{
		getUntypedSet().add(value);
		return this;
	}

	public boolean delete(EntityValue value)
	{
		return getUntypedSet().delete(value);
	}

	public boolean has(EntityValue value)
	{
		return getUntypedSet().has(value);
	}

	public EntityValueList values()
	{
		// The result is a new list, presized to the set's current count, that copyValuesTo fills.
		EntityValueList result = new EntityValueList(size());
		getUntypedSet().copyValuesTo(result.getUntypedList());
		return result;
	}

	private static EntityValueSet empty_ = new EntityValueSet(Integer.MIN_VALUE);
}
