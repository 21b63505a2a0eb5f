/*
 * Describes one entity type of a data model: its qualified and local names, property lists, a
 * name-to-property map, custom paths, annotations, flags, subtypes, supertype and an object
 * factory for its values. Instances are filled through setters, either one by one or by the two
 * private factories that build the shared undefined_ and ABSTRACT_BASE_ instances. Property
 * lookups by name go through the property map, so setPropertyMap must have run before getProperty
 * or getKeyProperty is called. The supertype is kept in the base-type slot inherited from
 * DataType, which getSupertype, setSupertype and hasSupertype all use.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.ObjectFactory;

public class EntityType extends DataType
{
	// constructors

	public EntityType()
	{
	}

	// static factory methods

	private static EntityType newEntityType(PropertyInfoList complexProperties, String qualifiedName, PropertyInfoList structuralProperties, PropertyInfoList navigationProperties, PropertyInfoList streamProperties, PropertyInfoList propertyList, PropertyInfoList keyProperties, String localName, CustomPathList customPaths, PropertyInfoMap propertyMap)
	{
		// Sets every field it takes but leaves the abstract flag at its default false; subtypes,
		// the object factory and the supertype stay unset.
		EntityType result = new EntityType();
		result.setComplexProperties(complexProperties);
		result.setQualifiedName(qualifiedName);
		result.setStructuralProperties(structuralProperties);
		result.setNavigationProperties(navigationProperties);
		result.setStreamProperties(streamProperties);
		result.setPropertyList(propertyList);
		result.setKeyProperties(keyProperties);
		result.setLocalName(localName);
		result.setCustomPaths(customPaths);
		result.setPropertyMap(propertyMap);
		return result;
	}

	/**
	 * Same as newEntityType but also sets the abstract flag; within this class it is used only to
	 * build ABSTRACT_BASE_.
	 */
	private static EntityType newAbstractEntityType(PropertyInfoList complexProperties, String qualifiedName, PropertyInfoList structuralProperties, boolean isAbstract, PropertyInfoList navigationProperties, PropertyInfoList streamProperties, PropertyInfoList propertyList, PropertyInfoList keyProperties, String localName, CustomPathList customPaths, PropertyInfoMap propertyMap)
	{
		EntityType result = new EntityType();
		result.setComplexProperties(complexProperties);
		result.setQualifiedName(qualifiedName);
		result.setStructuralProperties(structuralProperties);
		result.setAbstract(isAbstract);
		result.setNavigationProperties(navigationProperties);
		result.setStreamProperties(streamProperties);
		result.setPropertyList(propertyList);
		result.setKeyProperties(keyProperties);
		result.setLocalName(localName);
		result.setCustomPaths(customPaths);
		result.setPropertyMap(propertyMap);
		return result;
	}

	// static accessors

	private static EntityType undefined_ = EntityType.newEntityType(PropertyInfoList.getEmpty(), "undefined", PropertyInfoList.getEmpty(), PropertyInfoList.getEmpty(), PropertyInfoList.getEmpty(), PropertyInfoList.getEmpty(), PropertyInfoList.getEmpty(), "undefined", CustomPathList.getEmpty(), PropertyInfoMap.getEmpty());

	/**
	 * Every call returns the same instance, named "undefined" in both qualified and local form, so
	 * a setter called on it changes it for all callers.
	 */
	public static EntityType getUndefined()
	{
		return undefined_;
	}

	/**
	 * Shared abstract root type with qualified name "Edm.EntityType" and local name "EntityType";
	 * like undefined_, its lists and map come from the getEmpty methods.
	 */
	private static EntityType ABSTRACT_BASE_ = EntityType.newAbstractEntityType(PropertyInfoList.getEmpty(), "Edm.EntityType", PropertyInfoList.getEmpty(), true, PropertyInfoList.getEmpty(), PropertyInfoList.getEmpty(), PropertyInfoList.getEmpty(), PropertyInfoList.getEmpty(), "EntityType", CustomPathList.getEmpty(), PropertyInfoMap.getEmpty());

	public static EntityType ABSTRACT_BASE()
	{
		return ABSTRACT_BASE_;
	}

	// instance variables

	protected AnnotationList annotationList_;

	/**
	 * The annotation list and map have no setters; they are created per instance by the
	 * initializer below, so any change goes through the returned objects.
	 */
	public AnnotationList getAnnotationList()
	{
		return annotationList_;
	}

	protected AnnotationMap annotationMap_;

	public AnnotationMap getAnnotationMap()
	{
		return annotationMap_;
	}

	/**
	 * Consults only the annotation map, not the annotation list.
	 */
	public Annotation getAnnotation(String name)
	{
		return getAnnotationMap().get(name);
	}

	protected PropertyInfoList complexProperties_;

	public PropertyInfoList getComplexProperties()
	{
		return complexProperties_;
	}

	public void setComplexProperties(PropertyInfoList complexProperties)
	{
		complexProperties_ = complexProperties;
	}

	protected CustomPathList customPaths_;

	public CustomPathList getCustomPaths()
	{
		return customPaths_;
	}

	public void setCustomPaths(CustomPathList customPaths)
	{
		customPaths_ = customPaths;
	}

	protected PropertyInfoList keyProperties_;

	public PropertyInfoList getKeyProperties()
	{
		return keyProperties_;
	}

	public void setKeyProperties(PropertyInfoList keyProperties)
	{
		keyProperties_ = keyProperties;
	}

	protected String localName_;

	public String getLocalName()
	{
		return localName_;
	}

	public void setLocalName(String localName)
	{
		localName_ = localName;
	}

	protected PropertyInfoList navigationProperties_;

	public PropertyInfoList getNavigationProperties()
	{
		return navigationProperties_;
	}

	public void setNavigationProperties(PropertyInfoList navigationProperties)
	{
		navigationProperties_ = navigationProperties;
	}

	protected ObjectFactory objectFactory_;

	public ObjectFactory getObjectFactory()
	{
		return objectFactory_;
	}

	public void setObjectFactory(ObjectFactory objectFactory)
	{
		objectFactory_ = objectFactory;
	}

	/**
	 * Each newInstance call on the built factory creates a fresh cls object through
	 * Class.newInstance, which needs an accessible no-argument constructor; any exception from it
	 * is wrapped in a RuntimeException and thrown as a DataException.
	 */
	public void setObjectFactoryWithClass(final Class<? extends EntityValue> cls)
	{
		setObjectFactory(new ObjectFactory()
		{
			public Object newInstance()
			{
				try 
				{
					return cls.newInstance();
				}
				catch (Exception e) 
				{
					throw DataException.withCause(new RuntimeException(e));
				}
			}
		});
	}

	protected PropertyInfoList propertyList_;

	public PropertyInfoList getPropertyList()
	{
		return propertyList_;
	}

	public void setPropertyList(PropertyInfoList propertyList)
	{
		propertyList_ = propertyList;
	}

	protected PropertyInfoMap propertyMap_;

	public PropertyInfoMap getPropertyMap()
	{
		return propertyMap_;
	}

	public void setPropertyMap(PropertyInfoMap propertyMap)
	{
		propertyMap_ = propertyMap;
	}

	protected String qualifiedName_;

	public String getQualifiedName()
	{
		return qualifiedName_;
	}

	public void setQualifiedName(String qualifiedName)
	{
		qualifiedName_ = qualifiedName;
	}

	protected PropertyInfoList streamProperties_;

	public PropertyInfoList getStreamProperties()
	{
		return streamProperties_;
	}

	public void setStreamProperties(PropertyInfoList streamProperties)
	{
		streamProperties_ = streamProperties;
	}

	protected PropertyInfoList structuralProperties_;

	public PropertyInfoList getStructuralProperties()
	{
		return structuralProperties_;
	}

	public void setStructuralProperties(PropertyInfoList structuralProperties)
	{
		structuralProperties_ = structuralProperties;
	}

	protected EntityTypeList subtypes_;

	public EntityTypeList getSubtypes()
	{
		return subtypes_;
	}

	public void setSubtypes(EntityTypeList subtypes)
	{
		subtypes_ = subtypes;
	}

	/**
	 * A null base gives null; otherwise the base is unwrapped and cast, so a base that is not an
	 * EntityType throws ClassCastException.
	 */
	public EntityType getSupertype()
	{
		DataType base = getMy_base();
		return base == null ? null : (EntityType)NullableObject.getValue(base);
	}

	/**
	 * Writes the same inherited base slot that getSupertype and hasSupertype read.
	 */
	public void setSupertype(EntityType entityType)
	{
		setMy_base(entityType);
	}

	protected boolean isAbstract_;

	public boolean isAbstract()
	{
		return isAbstract_;
	}

	public void setAbstract(boolean isAbstract)
	{
		isAbstract_ = isAbstract;
	}

	protected boolean isMedia_;

	public boolean isMedia()
	{
		return isMedia_;
	}

	public void setMedia(boolean isMedia)
	{
		isMedia_ = isMedia;
	}

	protected boolean isOpenType_;

	public boolean isOpenType()
	{
		return isOpenType_;
	}

	public void setOpenType(boolean isOpenType)
	{
		isOpenType_ = isOpenType;
	}

	// initialization

	{
		// Runs for every instance before the constructor body, including the two static ones, so
		// the annotation getters never return null.
		annotationList_ = new AnnotationList();
		annotationMap_ = new AnnotationMap();
	}

	// methods

	@Override
	public int getCode()
	{
		// Returns the entity-value type code for every entity type, whatever its names or flags.
		return DataType.ENTITY_VALUE;
	}

	public PropertyInfo getKeyProperty(String name)
	{
		// Example: if the map holds "ID" but its isKey is false, getKeyProperty("ID") throws the
		// same "Key property 'ID' not found" DataException as an absent name would.
		PropertyInfo result = getPropertyMap().get(name);
		if (result == null || !result.isKey())
		{
			throw DataException.withMessage(CharBuffer.append5("Key property '", name, "' not found in entity type '", getQualifiedName(), "'."));
		}

		return (PropertyInfo)NullableObject.getValue(result);
	}

	public PropertyInfo getProperty(String name)
	{
		// Unlike getKeyProperty, any property in the map is returned, key or not; a missing name
		// throws a DataException naming the property and the qualified name.
		PropertyInfo result = getPropertyMap().get(name);
		if (result == null)
		{
			throw DataException.withMessage(CharBuffer.append5("Property '", name, "' not found in entity type '", getQualifiedName(), "'."));
		}

		return (PropertyInfo)NullableObject.getValue(result);
	}

	public boolean hasSubtypes()
	{
		// False both when subtypes were never set and when the list is empty.
		return getSubtypes() != null && getSubtypes().length() != 0;
	}

	public boolean hasSupertype()
	{
		return getMy_base() != null;
	}

	// DataType implementation

	@Override
	public String getName()
	{
		// The qualified name, not the local name, serves as the DataType name, so the name
		// comparer of EntityTypeList orders by it.
		return getQualifiedName();
	}

	@Override
	public String toString()
	{
		// The text is AnyMap.toString of a two-entry map, "@type" fixed to "EntityType" and "name"
		// set to the qualified name; all other fields are left out.
		AnyMap map = new AnyMap();
		map.set("@type", StringValue.of("EntityType"));
		map.set("name", StringValue.of(getQualifiedName()));
		return map.toString();
	}
}
