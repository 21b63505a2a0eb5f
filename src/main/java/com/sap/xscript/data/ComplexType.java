/*
 * Describes a structured data type: its names, its property lists split by kind, a name-keyed
 * property map, its annotations, its supertype and subtypes, and a factory for creating values.
 * Two shared instances, an undefined placeholder and an abstract base, are built once at class
 * load by private factory methods that call the setters. Lookups go through the maps only:
 * getProperty reads propertyMap_, and getAnnotation reads annotationMap_. The supertype is kept in
 * DataType's base slot, and getName returns the qualified name, which is what
 * ComplexTypeList_SortByName compares.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.ObjectFactory;

public class ComplexType extends DataType {
	
	/**
	 * Returns the same shared instance on every call; it has no properties of any kind, is neither
	 * abstract nor open, and has null subtypes and a null object factory.
	 */
	public static ComplexType getUndefined() {
		return ComplexType.undefined_;
	}
	
	public ComplexType() {
	}
	
	/**
	 * Sets every field the undefined instance needs; fields it does not set keep their Java
	 * defaults, so isAbstract_ stays false.
	 */
	private static ComplexType createWithNames(
		final PropertyInfoList passed_complexProperties,
		final String passed_qualifiedName,
		final PropertyInfoList passed_structuralProperties,
		final String passed_localName,
		final PropertyInfoList passed_navigationProperties,
		final PropertyInfoList passed_streamProperties,
		final PropertyInfoMap passed_propertyMap,
		final PropertyInfoList passed_propertyList) {
		ComplexType retval = new ComplexType();
		retval.setComplexProperties(passed_complexProperties);
		retval.setQualifiedName(passed_qualifiedName);
		retval.setStructuralProperties(passed_structuralProperties);
		retval.setLocalName(passed_localName);
		retval.setNavigationProperties(passed_navigationProperties);
		retval.setStreamProperties(passed_streamProperties);
		retval.setPropertyMap(passed_propertyMap);
		retval.setPropertyList(passed_propertyList);
		return retval;
	}
	/**
	 * Uses "undefined" as both the qualified and the local name, so getName and toString report
	 * "undefined".
	 */
	private static ComplexType undefined_ = ComplexType.createWithNames(
		PropertyInfoList.getEmpty(),
		"undefined",
		PropertyInfoList.getEmpty(),
		"undefined",
		PropertyInfoList.getEmpty(),
		PropertyInfoList.getEmpty(),
		PropertyInfoMap.getEmpty(),
		PropertyInfoList.getEmpty()
	);
	
	public static ComplexType ABSTRACT_BASE() {
		return ComplexType.ABSTRACT_BASE_;
	}
	
	/**
	 * Like createWithNames, but also sets the abstract flag; the parameters come in a different
	 * order, so arguments must be matched by position with care.
	 */
	private static ComplexType createAbstractBase(
		final PropertyInfoList passed_complexProperties,
		final String passed_qualifiedName,
		final PropertyInfoList passed_structuralProperties,
		final boolean passed_isAbstract,
		final PropertyInfoList passed_navigationProperties,
		final PropertyInfoList passed_streamProperties,
		final PropertyInfoList passed_propertyList,
		final String passed_localName,
		final PropertyInfoMap passed_propertyMap) {
		ComplexType retval = new ComplexType();
		retval.setComplexProperties(passed_complexProperties);
		retval.setQualifiedName(passed_qualifiedName);
		retval.setStructuralProperties(passed_structuralProperties);
		retval.setAbstract(passed_isAbstract);
		retval.setNavigationProperties(passed_navigationProperties);
		retval.setStreamProperties(passed_streamProperties);
		retval.setPropertyList(passed_propertyList);
		retval.setLocalName(passed_localName);
		retval.setPropertyMap(passed_propertyMap);
		return retval;
	}
	/**
	 * Qualified name "Edm.ComplexType" with local name "ComplexType", marked abstract and holding
	 * no properties.
	 */
	private static ComplexType ABSTRACT_BASE_ = ComplexType.createAbstractBase(
		PropertyInfoList.getEmpty(),
		"Edm.ComplexType",
		PropertyInfoList.getEmpty(),
		true,
		PropertyInfoList.getEmpty(),
		PropertyInfoList.getEmpty(),
		PropertyInfoList.getEmpty(),
		"ComplexType",
		PropertyInfoMap.getEmpty()
	);
	
	/**
	 * getProperty searches propertyMap_; the property lists here are only stored and returned.
	 */
	protected PropertyInfoList complexProperties_;
	public PropertyInfoList getComplexProperties() { return this.complexProperties_; }
	public void setComplexProperties(PropertyInfoList value) { this.complexProperties_ = value; }
	
	protected String qualifiedName_;
	public String getQualifiedName() { return this.qualifiedName_; }
	public void setQualifiedName(String value) { this.qualifiedName_ = value; }
	
	protected PropertyInfoList structuralProperties_;
	public PropertyInfoList getStructuralProperties() { return this.structuralProperties_; }
	public void setStructuralProperties(PropertyInfoList value) { this.structuralProperties_ = value; }
	
	protected String localName_;
	public String getLocalName() { return this.localName_; }
	public void setLocalName(String value) { this.localName_ = value; }
	
	protected PropertyInfoList navigationProperties_;
	public PropertyInfoList getNavigationProperties() { return this.navigationProperties_; }
	public void setNavigationProperties(PropertyInfoList value) { this.navigationProperties_ = value; }
	
	protected PropertyInfoList streamProperties_;
	public PropertyInfoList getStreamProperties() { return this.streamProperties_; }
	public void setStreamProperties(PropertyInfoList value) { this.streamProperties_ = value; }
	
	protected PropertyInfoMap propertyMap_;
	public PropertyInfoMap getPropertyMap() { return this.propertyMap_; }
	public void setPropertyMap(PropertyInfoMap value) { this.propertyMap_ = value; }
	
	protected PropertyInfoList propertyList_;
	public PropertyInfoList getPropertyList() { return this.propertyList_; }
	public void setPropertyList(PropertyInfoList value) { this.propertyList_ = value; }
	
	protected boolean isAbstract_;
	public boolean isAbstract() { return this.isAbstract_; }
	public void setAbstract(boolean value) { this.isAbstract_ = value; }
	
	protected boolean isOpenType_;
	public boolean isOpenType() { return this.isOpenType_; }
	public void setOpenType(boolean value) { this.isOpenType_ = value; }
	
	/**
	 * Null until set; hasSubtypes treats null and an empty list alike.
	 */
	protected ComplexTypeList subtypes_;
	public ComplexTypeList getSubtypes() { return this.subtypes_; }
	public void setSubtypes(ComplexTypeList value) { this.subtypes_ = value; }
	
	/**
	 * Null until set directly or through setObjectFactoryWithClass.
	 */
	protected ObjectFactory objectFactory_;
	public ObjectFactory getObjectFactory() { return this.objectFactory_; }
	public void setObjectFactory(ObjectFactory value) { this.objectFactory_ = value; }
	
	/**
	 * Created per instance with no setters, so callers fill them through the getters;
	 * getAnnotation consults only the map.
	 */
	protected AnnotationList annotationList_ = new AnnotationList();
	public AnnotationList getAnnotationList() { return this.annotationList_; }
	protected AnnotationMap annotationMap_ = new AnnotationMap();
	public AnnotationMap getAnnotationMap() { return this.annotationMap_; }
	
	/**
	 * Reads the base kept by DataType; no base gives null, and a base that is not a ComplexType
	 * fails the cast with a ClassCastException.
	 */
	public ComplexType getSupertype() {
		DataType my_base = this.getMy_base();
		return ((my_base) == null) ? ((ComplexType)(null)) :
(ComplexType)NullableObject.getValue(my_base);
	}
	
	/**
	 * Stores the value in DataType's base slot, which getSupertype and hasSupertype read back.
	 */
	public void setSupertype(ComplexType value) {
		this.setMy_base(value);
	}
	
	public boolean hasSupertype() {
		return this.getMy_base() != null;
	}
	
	@Override
	public String getName() {
		return this.getQualifiedName();
	}
	
	public Annotation getAnnotation(final String passed_qualifiedName) {
		return this.getAnnotationMap().get(passed_qualifiedName);
	}
	
	@Override
	public int getCode() {
		return DataType.COMPLEX_VALUE;
	}
	
	/**
	 * Looks the name up in propertyMap_ only; for type "Ns.Address" and a missing "zip" it throws
	 * a DataException saying Property 'zip' not found in complex type 'Ns.Address'.
	 */
	public PropertyInfo getProperty(final String passed_name) {
		PropertyInfo retval = this.getPropertyMap().get(passed_name);
		if (retval == null) {
			throw DataException.withMessage(CharBuffer.append5("Property '", passed_name,
				"' not found in complex type '", this.getQualifiedName(), "'."));
		}
		return (PropertyInfo)NullableObject.getValue(retval);
	}
	
	public boolean hasSubtypes() {
		return this.getSubtypes() != null && this.getSubtypes().length() != 0;
	}
	
	@Override
	public String toString() {
		AnyMap annotation = new AnyMap();
		annotation.set("@type", StringValue.of("ComplexType"));
		annotation.set("name", StringValue.of(this.getQualifiedName()));
		return annotation.toString();
	}
	

		
		/**
		 * Wraps the class in an ObjectFactory that calls Class.newInstance on each request, so the
		 * class needs an accessible no-argument constructor; any failure, including an exception
		 * from the constructor, is rethrown as a DataException.
		 */
		public void setObjectFactoryWithClass(final Class<? extends ComplexValue> type) {
		ObjectFactory factory = new ObjectFactory() {
			@Override
			public Object newInstance() {
				try {
					return type.newInstance();
				} catch (Exception e) {
					throw DataException.withCause(new RuntimeException(e));
				}
			}
		};
		this.setObjectFactory(factory);
	}

}
