package com.sap.maf.tools.logon.core.reg;

import java.io.Serializable;

/**
 * The AppSettingsMetaProperty represents properties
 * within the AppSettings data.
 */
public class AppSettingsMetaProperty implements Serializable {
	/**
	 * Keep this fixed so instances serialized earlier still deserialize.
	 */
	private static final long serialVersionUID = -2166794445053357946L;

	public static enum CollectionKind {
		None, Collection
	}

	/**
	 * An enum type which specifies the various data types
	 * which are available.
	 * 
	 */
	public static enum PropertyType {
		Binary, String,
		Boolean, Byte,
		Int8, Int16,
		Int32, Int64,
		Complex,
	}

	private CollectionKind collectionKind;

	private String name;

	private boolean nullable;

	private boolean readOnly;

	private String typeName;

	/**
	 * Return the collection kind.
	 * 
	 * @return the collection kind
	 */
	public CollectionKind getCollectionKind() {
		return collectionKind;
	}

	/**
	 * Return the property name.
	 * 
	 * @return The property name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the data type represented by this instance.
	 * 
	 * @return The data type
	 */
	public PropertyType getType() {
		// Type names are matched case-insensitively. Only String, Boolean, Int8, Int16, Int32, Int64,
		// Byte and Binary get their own constant. Any other name yields Complex. A null type name
		// throws NullPointerException.
		if (typeName.equalsIgnoreCase("Edm.String")) {
			return PropertyType.String;
		} else if (typeName.equalsIgnoreCase("Edm.Boolean")) {
			return PropertyType.Boolean;
		} else if (typeName.equalsIgnoreCase("Edm.Int8")) {
			return PropertyType.Int8;
		} else if (typeName.equalsIgnoreCase("Edm.Int16")) {
			return PropertyType.Int16;
		} else if (typeName.equalsIgnoreCase("Edm.Int32")) {
			return PropertyType.Int32;
		} else if (typeName.equalsIgnoreCase("Edm.Int64")) {
			return PropertyType.Int64;
		} else if (typeName.equalsIgnoreCase("Edm.Byte")) {
			return PropertyType.Byte;
		} else if (typeName.equalsIgnoreCase("Edm.Binary")) {
			return PropertyType.Binary;
		}
		return PropertyType.Complex;
	}

	/**
	 * Return the type name.
	 * 
	 * @return The type name
	 */
	public String getTypeName() {

		return typeName;
	}

	/**
	 * Is it a nullable property?
	 * 
	 * @return true to indicate Nullable property
	 */
	public boolean isNullable() {
		return nullable;
	}

	/**
	 * Is the property read-only?
	 * 
	 * @return true if the property is read-only
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Sets the CollectionKind.
	 * 
	 * @param collectionKind
	 *            The CollectionKind to be set.
	 */
	void setCollectionKind(CollectionKind collectionKind) {
		// These setters are package-private, so only code in this package fills in the metadata.
		this.collectionKind = collectionKind;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name
	 *            The name to be set.
	 */
	void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the Nullable attribute.
	 * 
	 * @param nullable
	 *            The Nullable to be set.
	 */
	void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	/**
	 * Sets the ReadOnly attribute.
	 * 
	 * @param readOnly
	 *            The ReadOnly to be set.
	 */
	void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * Sets the TypeName.
	 * 
	 * @param typeName
	 *            The TypeName to be set.
	 */
	void setTypeName(String typeName) {
		this.typeName = typeName;
	}



	/**
	 * Validates that the given value is assignable to this property. This
	 * method does not protect property input, simply because at the moment no
	 * restrictions are defined on input data.
	 * <p>
	 * Always returns true due to no restrictions defined.
	 * 
	 * @param value
	 *            The value to be validated against this property
	 * @return True the input data is valid
	 */
	public boolean validate(Object value) {
		// Accepts any value, including null or a value of another type, whatever the nullable and
		// read-only flags say.
		return true;
	}
}
