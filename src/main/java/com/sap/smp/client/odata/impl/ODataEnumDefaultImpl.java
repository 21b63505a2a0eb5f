package com.sap.smp.client.odata.impl;

import java.io.Serializable;
import java.util.List;

/**
 * The value of an enum property: the chosen member, with the names of all members of its type.
 */
public class ODataEnumDefaultImpl implements Serializable {
	private static final long serialVersionUID = 2610431771826140725L;

	private final String typeName;
	private final String qualifiedTypeName;
	private final String value;
	private final List<String> memberNames;
	private final boolean flags;

	public ODataEnumDefaultImpl(String typeName, String qualifiedTypeName, String value, List<String> memberNames, boolean flags) {
		this.typeName = typeName;
		this.qualifiedTypeName = qualifiedTypeName;
		this.value = value;
		this.memberNames = memberNames;
		this.flags = flags;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getValue() {
		return value;
	}

	public boolean isFlags() {
		return flags;
	}

	@Override
	public String toString() {
		return value;
	}
}
