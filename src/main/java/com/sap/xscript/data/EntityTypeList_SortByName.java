/*
 * Stateless comparer, shared through a singleton, that orders EntityType items by getName, their
 * qualified name, using StringFunction.compareTo; both arguments are unwrapped and cast, so a
 * non-EntityType argument throws ClassCastException.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.Comparer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.StringFunction;

class EntityTypeList_SortByName extends Comparer
{
	// static accessors

	private static EntityTypeList_SortByName singleton_ = new EntityTypeList_SortByName();

	public static EntityTypeList_SortByName getSingleton()
	{
		return singleton_;
	}

	// constructors

	public EntityTypeList_SortByName()
	{
	}

	// Comparer implemenation

	@Override
	public int compare(Object x_, Object y_)
	{
		EntityType x = (EntityType)NullableObject.getValue(x_);
		EntityType y = (EntityType)NullableObject.getValue(y_);

		return StringFunction.compareTo(x.getName(), y.getName());
	}

}
