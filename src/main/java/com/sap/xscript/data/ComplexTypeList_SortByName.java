/*
 * Orders complex types by getName, which for ComplexType is the qualified name; one shared
 * instance serves every ComplexTypeList.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.Comparer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.StringFunction;

class ComplexTypeList_SortByName extends Comparer {
	
	public static ComplexTypeList_SortByName getSingleton() {
		return ComplexTypeList_SortByName.singleton_;
	}
	
	private static ComplexTypeList_SortByName singleton_ = new ComplexTypeList_SortByName();
	
	public ComplexTypeList_SortByName() {
		super();
	}
	
	/**
	 * Both arguments are cast to ComplexType, so any other item fails with a ClassCastException.
	 */
	@Override
	public int compare(final Object left, final Object right) {
		ComplexType l = (ComplexType)NullableObject.getValue(left);
		ComplexType r = (ComplexType)NullableObject.getValue(right);
		return StringFunction.compareTo(l.getName(), r.getName());
	}

}
