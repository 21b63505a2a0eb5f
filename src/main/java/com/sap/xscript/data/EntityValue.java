package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.IntMath;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.ObjectFactory;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.json.JsonValue;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Entity instance whose property values sit in a list indexed by PropertyInfo.getId(), next to a
 * parallel list of presence flags. It also holds link and tag strings, a cached system key, a
 * snapshot of earlier values and a word of status bits. Both lists are sized from the entity
 * type's property list, so every property id of that type must lie within 0 to length-1.
 */
public class EntityValue extends DataValue {
	/**
	 * Shared default returned by getDecimal for an unset property. BigDecimal is immutable, so one
	 * instance can be given to every caller.
	 */
	private static final BigDecimal DECIMAL_ZERO = new BigDecimal("0");
	private static final BigInteger INTEGER_ZERO = new BigInteger("0");
	
	
	protected EntityType my_type_;
	protected DataValueList my_data_;
	
	protected String my_id_;
	protected String my_path_;
	protected String my_edit_;
	protected String my_etag_;

	protected String my_read_;
	protected String my_media_type_;
	protected String my_media_read_;
	protected String my_media_edit_;
	protected String my_media_etag_;

	/**
	 * Zero means no system key yet. getSystemKey derives and stores one on its first call.
	 */
	protected long my_key_;
	protected DataValueMap my_open_;
	/**
	 * This map is non-null from construction only for open types. For other types setDynamic
	 * creates it on demand.
	 */
	protected DataValueMap dynamicProperties_;
	/**
	 * Presence flags per property id. A flag is true once setValue has stored something for that
	 * id, even null, so hasValue can tell "set to null" apart from "never set".
	 */
	protected BooleanList my_has_;

	protected EntitySet my_set_;
	/**
	 * Snapshot made by rememberOld. While it is non-null, further writes leave it untouched.
	 */
	protected EntityValue my_old_;
	
	// starts out with the "new" flag (0x1) set
	protected int systemFlags_ = 1;
	
	/**
	 * Type, values, presence flags and dynamic map stay null here. Property getters and setters
	 * cannot be used until a subclass or caller fills them.
	 */
	protected EntityValue() {
		this(null);
	}
			
	/**
	 * Value slots and presence flags are sized to the type's property list. The dynamic-property
	 * map is created only for open types.
	 */
	protected EntityValue(final EntityType type) {
		if (type != null) {
			setMy_type(type);
			setMy_data(dataFor(type));
			setMy_has(hasInit(type));
			setDynamicProperties(type.isOpenType() ? new DataValueMap() : null);
		}
	}
	
	
	private static StreamLink newStreamLink(final String path) {
		final StreamLink lnk = new StreamLink();
		lnk.setValuePath(path);
		return lnk;
	}
	
	/**
	 * Throws DataTypeException naming both types when the stored value does not fit the property.
	 * A null value always passes.
	 */
	private void checkPropertyGet(final PropertyInfo prop, final DataValue val) {
		if(!checkPropertyType(prop, val)) {
			throw DataTypeException.withMessage(CharBuffer.append7("Cannot get property '", prop.getName(), "' of type '", prop.getType().getName(), "' as value of type '", val.getDataType().getName(), "'."));
		}
	}

	/**
	 * Same rule as for reads. setValue calls this after copyOnWrite, so a rejected value still
	 * leaves a snapshot.
	 */
	private void checkPropertySet(final PropertyInfo prop, final DataValue val) {
		if(!checkPropertyType(prop, val)) {
			throw DataTypeException.withMessage(CharBuffer.append7("Cannot set property '", prop.getName(), "' of type '", prop.getType().getName(), "' to value of type '", val.getDataType().getName(), "'."));
		}
	}
	
	/**
	 * A value fits a property when it is null, when its type object is the property's own, when it
	 * is a path, when both are lists with the same item type object, or when the property is a
	 * stream and the value is a stream link. Types are compared by identity, so distinct DataType
	 * instances never match each other.
	 */
	private boolean checkPropertyType(final PropertyInfo prop, final DataValue val) {
		boolean allowed = false;
		
		if(val != null) {
			final DataType propType = prop.getType();
			final DataType valType = val.getDataType();
			if(propType == valType) {
				allowed = true;
			} else if(valType.isPath()) {
				// We can't distinguish dynamic paths
				allowed = true;
			} else if(propType.isList() && valType.isList() && propType.getItemType() == valType.getItemType()) {
				allowed = true;
			} else if(propType.isStream() && valType.getCode() == DataType.STREAM_LINK) {
				allowed = true;
			}
		} else {
			allowed = true;
		}
		
		return allowed;
	}
	

	/**
	 * Create a deep, mutable copy of an entity
     *
	 * @param ent the entity to copy
	 * @return a deep, mutable copy of the input entity
	 */
	public static EntityValue cloneEntity(final EntityValue ent) {

		EntityValue newbie;
		// A null entity gives a null copy.
		if (ent == null) {
			newbie = null;
		} else {
			final DataValue val = DataValue.cloneMutable(ent);
			newbie = (EntityValue) NullableObject.getValue(val);
			// Key and flags are set on the copy from the source. Reading the source key may derive
			// and cache a key in the source itself; see getSystemKey.
			newbie.setSystemKey(ent.getSystemKey());
			newbie.setSystemFlags(ent.getSystemFlags());
		}
		return newbie;
	}


	/**
	 * Builds the value slots for a fresh entity. All slots are null except stream properties,
	 * which start with an empty StreamLink so that getStreamLink(prop) finds a link before
	 * anything is set. Presence flags are not touched, so these links do not count as set.
	 */
	static DataValueList dataFor(final EntityType entType) {
		final int len = entType.getPropertyList().length();
		final DataValueList vals = new DataValueList(len);
		for (int ppos=len-1;ppos>=0; ppos--) {
			vals.set(ppos,null);
		}
		//
		// Streams are NULL value links
		//
		final int len2 = entType.getStreamProperties().length();
		for (int spos=0;spos<len2;spos++) {
			final PropertyInfo prop = entType.getStreamProperties().get(spos);
			vals.set(prop.getId(),new StreamLink());
		}
		return vals;
	}
	
	/**
	 * Compare two entities and determine equality.
     *
	 * @param left one entity
	 * @param right the other
	 * @return true if the entities contain the same values by property id
	 */
	public static boolean equal (final EntityValue left, final EntityValue right) {
		boolean rc = false;
		// Two nulls are equal; one null against a non-null is not.
		if (left == null || right == null) {
			rc = left == null && right == null;
		} else {
			final EntityType type1 = left.getEntityType();
			final EntityType type2 = right.getEntityType();
			// Types are compared by identity, so entities of different types are never equal.
			rc = (type1 == type2);
			if (rc) {
				// Only properties in the type's structural list are compared. Links, tags, system
				// key and flags play no part.
				final PropertyInfoList props = type1.getStructuralProperties();
				for (int pos = 0, props_len = props.length() ; pos < props_len ; pos++) {
					final PropertyInfo prop = props.get(pos);
					final DataValue v1 = left.getValue(prop);
					final DataValue v2 = right.getValue(prop);
					rc = DataEquality.getSingleton().equal(v1, v2);
					if (!rc) {
						break;
					}
				}
			}
		}
		
		return rc;
	}

	/**
	 * Check for key matching
     *
	 * @param left the first entity
	 * @param right the second entity
	 * @return true if the entities have the same key values.
	 */
	public static boolean equalKeys (final EntityValue left, final EntityValue right) {
		boolean rc = false;
		// Unlike equal, a null on either side, including both null, yields false.
		if (left == null || right == null) {
		} else {
			final EntityType type1 = left.getEntityType();
			final EntityType type2 = right.getEntityType();
			rc = type1 == type2;
			if (rc) {
				// A type with no key properties makes any two entities of that type key-equal.
				final PropertyInfoList props = type1.getKeyProperties();
				for (int pos = 0, props_len = props.length() ; pos < props_len ; ++pos) {
					final PropertyInfo prop = props.get(pos);
					final DataValue v1 = left.getValue(prop);
					final DataValue v2 = right.getValue(prop);
					rc = DataEquality.getSingleton().equal(v1, v2);
					if (!rc) {
						break;
					}
				}
			}
		}
		return rc;
	}

	/**
	 * Presence flags start all false, one per property id.
	 */
	static BooleanList hasInit(final EntityType entType) {
		final int len = entType.getPropertyList().length();
		final BooleanList ret = new BooleanList(len); 
		for (int ppos=0;ppos<len; ppos++) {
			ret.set(ppos,false);
		}
		return ret;
	}

	/**
	 * Create an entity instance with the given entity type.
     *
	 * @param entType the EntityType to instantiate
	 * @return an EntityValue with the given EntityType
	 */
	public static EntityValue ofType(final EntityType entType) {
		EntityValue newbie = null;
		// A type with an ObjectFactory yields whatever that factory builds, and the cast fails
		// unless it is an EntityValue. Without a factory a plain EntityValue is built for the
		// type. A null type throws NullPointerException here.
		final ObjectFactory of = entType.getObjectFactory();
		if (of != null) {
			newbie = (EntityValue) of.newInstance();
		} else {
			newbie = new EntityValue(entType);
		}
		return newbie;
	}

	/**
	 * Copy the key values from one entity to another entity of
     * the same type.
     *
	 * @param that the other entity from which to copy key values.
	 */
	public void copyKey (final EntityValue that) {
		// Key values are read from that entity by this entity's key property ids, so it must share
		// this entity's property layout. The first setValue may take the snapshot, and each value
		// whose type does not fit is rejected.
		final BooleanList has = this.getMy_has();
		final EntityType entType = this.getEntityType();
		final PropertyInfoList props = entType.getKeyProperties();
		for (int pos = 0, len = props.length() ; pos < len ; ++pos) {
			final PropertyInfo prop = props.get(pos);
			final DataValue val = that.getValue(prop);
			setValue(prop, val);
			has.set(prop.getId(), true);
		}
	}

	/**
	 * Old values are snapshotted only before the first write. Once my_old_ is set, later writes
	 * keep that snapshot, so it reflects the state before the first change. Clearing it with
	 * setOldValues(null) lets the next write take a new one.
	 */
	void copyOnWrite() {
		if (this.getMy_old() == null) {
			this.rememberOld();
		}
	}

	/**
	 * Get the binary value of the given property. Note that this property must be 
     * one of the primitive binary types.
     *
	 * @param prop the property to extract as a byte array
	 * @return the value of the property
	 */
	public byte[] getBinary (final PropertyInfo prop) {
		// An unset or null slot yields an empty array, not null; getNullableBinary tells the two
		// apart.
		byte[] v = new byte[0];
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			v = BinaryValue.getBinary(boxed);
		}
		return v;
	}

	/**
	 * Get the boolean value of the given property. Note that this property must be 
     * one of the primitive boolean types.
     *
	 * @param prop the property to extract as a primitive boolean
	 * @return the value of the property
	 */
	public boolean getBoolean (final PropertyInfo prop) {
		// An unset or null slot yields false.
		boolean v = false;
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			v = BooleanValue.getBoolean(boxed);
		}
		return v;
	}

	/**
	 * Extract the byte value of the given property. Note that this property must be 
     * one of the primitive byte types.
     *
	 * @param prop the property to get as a primitive byte
	 * @return the value of the given property
	 */
	public byte getByte (final PropertyInfo prop) {
		byte v = 0;
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			v = ByteValue.getByte(boxed);
		}
		return v;
	}

	/**
	 * Get the char value of the given property.
     * This property must be of type char.
     *
	 * @param prop the property to extract as a primitive char
	 * @return the char value of the given property
	 */
	public char getChar (final PropertyInfo prop) {
		char v = 0;
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			v = CharValue.getChar(boxed);
		}
		return v;
	}

	/**
	 * Get the ComplexValue in the given property.
     *
	 * @param prop The property to get as a ComplexValue
	 * @return the ComplexValue in the given property
	 */
	public ComplexValue getComplex (final PropertyInfo prop) {
		ComplexValue v = null;
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			// A value of another type stored through a path fails on the cast below with
			// ClassCastException.
			final DataValue val = (DataValue) NullableObject.getValue(boxed);
			v = (ComplexValue) val;
		}
		return v;
	}

	/**
	 * Get the ComplexValueList in the given property.
     *
	 * @param prop The property to get as a ComplexValueList
	 * @return the ComplexValueList in the given property
	 */
	public ComplexValueList getComplexList (final PropertyInfo prop) {
		ComplexValueList v = null;
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			final DataValue val = (DataValue) NullableObject.getValue(boxed);
			v = (ComplexValueList) val;
		}
		return v;
	}

	/* (non-Javadoc)
	 * @see com.sap.xscript.data.DataValue#getDataType()
	 */
	@Override
	public DataType getDataType() {
		return getMy_type();
	}

	/**
	 * Get the DayTimeDuration in the given property.
     *
	 * @param prop the property in the entity
	 * @return the DayTimeDuration in the given property
	 */
	public DayTimeDuration getDayTimeDuration (final PropertyInfo prop) {
		DayTimeDuration v = null;
		final DataValue boxed = this.getValue(prop);
		if (boxed != null) {
			final DataValue val = (DataValue) NullableObject.getValue(boxed);
			// In this getter the type check runs on the unwrapped value, and only when the slot is
			// non-null.
			checkPropertyGet(prop, val);
			v = (DayTimeDuration) val;
		}
		return v;
	}

	/**
	 * Extract the value of the given property as a BigDecimal. Note that this property must be
     * of decimal type.
     *
	 * @param prop the property to extract as a primitive BigDecimal
	 * @return the value of the property as a BigDecimal
	 */
	public BigDecimal getDecimal (final PropertyInfo prop) {
		// An unset or null slot yields the shared DECIMAL_ZERO.
		BigDecimal v = EntityValue.DECIMAL_ZERO;
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			v = DecimalValue.getDecimal(boxed);
		}
		return v;
	}

	/**
	 * Extract the value of the given property as a double value. Note that this property must be
     * a floating point numeric value.
     *
	 * @param prop an double valued property
	 * @return the value of the property as a primitive double
	 */
	public double getDouble (final PropertyInfo prop) {
		double v = 0;
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			v = DoubleValue.getDouble(boxed);
		}
		return v;
	}

	/**
	 * Get a dynamic property in this entity by name.
     *
	 * @param name the name of the property
	 * @return the dynamic property having the given name, or NULL if it is not found
	 */
	public DataValue getDynamic(final String name) {
		DataValue v = null;
		final DataValueMap dyn = this.getDynamicProperties();
		if (dyn != null) {
			v = dyn.get(name);
		}
		return v;
	}

	/**
	 * Get the dynamic properties in this EntityValue.
     *
	 * @return the dynamic properties for this EntityValue
	 */
	public DataValueMap getDynamicProperties() {
		return this.dynamicProperties_;
	}

	/**
	 * Get the edit link for this entity as a path.
     *
	 * @return the edit link for this entity
	 */
	public String getEditLink() {
		return this.getMy_edit();
	}

	/**
	 * Get a nested EntityValue in the given property. 
     *
	 * @param prop The property to extract
	 * @return A nested entity in the given property
	 */
	public EntityValue getEntity (final PropertyInfo prop) {
		EntityValue v = null;
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			final DataValue val = (DataValue) NullableObject.getValue(boxed);
			v = (EntityValue) val;
		}
		return v;
	}

	/**
	 * Get the id of this entity as a string.
     *
	 * @return the entity id as a string
	 */
	public String getEntityId() {
		return this.getMy_id();
	}

	/**
	 * Get a nested EntityValueList in the given property. 
     *
	 * @param prop The property to extract
	 * @return A nested EntityvalueList in the given property
	 */
	public EntityValueList getEntityList (final PropertyInfo prop) {
		EntityValueList v = null;
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			final DataValue val = (DataValue) NullableObject.getValue(boxed);
			v = (EntityValueList) val;
		}
		return v;
	}

	/**
	 * Get the EntitySet with which this EntityValue is associated.
	 * @return the EntitySet associated with this EntityValue
	 */
	public EntitySet getEntitySet() {
		return this.getMy_set();
	}
	
	/**
	 * Get the EntityTag value from this EntityValue.
	 * @return the EntityTag value from this EntityValue
	 */
	public String getEntityTag() {
		return this.getMy_etag();
	}

	/**
	 * Get the EntityType of thie EntityValue
     *
	 * @return the EntityType from this EntityValue
	 */
	public EntityType getEntityType() {
		return this.getMy_type();
	}

	/**
	 * Get an EnumValue from the given property.
     *
	 * @param prop the property
	 * @return the EnumValue in the property
	 */
	public EnumValue getEnum (final PropertyInfo prop) {
		EnumValue v = null;
		final DataValue boxed = this.getValue(prop);
		if (boxed != null) {
			final DataValue val = (DataValue) NullableObject.getValue(boxed);
			// As in getDayTimeDuration, the check runs on the unwrapped value and is skipped for a
			// null slot.
			checkPropertyGet(prop, val);
			v = (EnumValue) val;
		}
		return v;
	}

	/**
	 * Get a primitive floating point value from the given property.
	 * @param prop the property
	 * @return the floating point value at the given property
	 */
	public float getFloat (final PropertyInfo prop) {
		float v = 0;
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			v = FloatValue.getFloat(boxed);
		}
		return v;
	}

	/**
	 * Get an GlobalDateTime value from the given property.
	 * @param prop the property
	 * @return the GlobalDateTime value at the given property
	 */
	public GlobalDateTime getGlobalDateTime (final PropertyInfo prop) {
		GlobalDateTime v = null;
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			final DataValue val = (DataValue) NullableObject.getValue(boxed);
			checkPropertyGet(prop, val);
			v = (GlobalDateTime) val;
		}
		return v;
	}

	/**
	 * Get the value of the given GUID.
	 * @param prop the property
	 * @return the GuidValue in the property
	 */
	public GuidValue getGuid (final PropertyInfo prop) {
		GuidValue v = null;
		final DataValue boxed = this.getValue(prop);
		if (boxed != null) {
			final DataValue val = (DataValue) NullableObject.getValue(boxed);
			checkPropertyGet(prop, val);
			v = (GuidValue) val;
		}
		return v;
	}

	boolean getInDownload() {
		return ((this.getSystemFlags() & 0x80) != 0);
	}

	boolean getInSyncTran() {
		return ((this.getSystemFlags() & 0x100) != 0);
	}

	/**
	 * Get the primitive int value in the given property.
     *
	 * @param prop The property to get as a primitive int
	 * @return the int value of the given property
	 */
	public int getInt (final PropertyInfo prop) {
		int v = 0;
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			v = IntValue.getInt(boxed);
		}
		return v;
	}

	/**
	 * Get the integer value in the given property.
     *
	 * @param prop the property
	 * @return the value of the given property
	 */
	public BigInteger getInteger (final PropertyInfo prop) {
		// An unset or null slot yields the shared INTEGER_ZERO.
		BigInteger v = EntityValue.INTEGER_ZERO;
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			v = IntegerValue.getInteger(boxed);
		}
		return v;
	}

	/**
	 * Get the key value of this entity as individual scalar elements.
     *
	 * @return the key value as a list of scalars
	 */
	public DataValueList getKeyValues() {
		// Values follow the order of the key properties, with null for each unset key.
		final PropertyInfoList propList = this.getEntityType().getKeyProperties();
		final DataValueList values = new DataValueList(propList.length());
		for (int i = 0, length = propList.length() ; i < length ; ++i) {
			final DataValue value = this.getValue(propList.get(i));
			values.add(value);
		}
		return values;
	}

	/**
	 * Get a ListBase in the given property. (the list may or may not be typed).
     *
	 * @param prop the property in the entity
	 * @return the ListBase in the given property
	 */
	public ListBase getList (final PropertyInfo prop) {
		ListBase v = null;
		// No type check applies here. Any ListBase stored under the property is returned, and a
		// non-list value fails on the cast.
		final DataValue boxed = this.getValue(prop);
		if (boxed != null) {
			final DataValue val = (DataValue) NullableObject.getValue(boxed);
			v = (ListBase) val;
		}
		return v;
	}

	/**
	 * Get the LocalDate value at the given property.
     *
	 * @param prop the property
	 * @return the LocalDate at the given property
	 */
	public LocalDate getLocalDate (final PropertyInfo prop) {
		LocalDate v = null;
		final DataValue boxed = this.getValue(prop);
		if (boxed != null) {
			final DataValue val = (DataValue) NullableObject.getValue(boxed);
			checkPropertyGet(prop, val);
			v = (LocalDate) val;
		}
		return v;
	}

	/**
	 * Get the LocalDateTime value of the given property.
     *
	 * @param prop the property
	 * @return the LocalDateTime value in the given property
	 */
	public LocalDateTime getLocalDateTime (final PropertyInfo prop) {
		LocalDateTime v = null;
		final DataValue boxed = this.getValue(prop);
		if (boxed != null) {
			final DataValue val = (DataValue) NullableObject.getValue(boxed);
			checkPropertyGet(prop, val);
			v = (LocalDateTime) val;
		}
		return v;
	}

	/**
	 * Return the LocalTime value of the given property.
     *
	 * @param prop the property
	 * @return the LocalTIme value of the given property
	 */
	public LocalTime getLocalTime (final PropertyInfo prop) {
		LocalTime v = null;
		final DataValue boxed = this.getValue(prop);
		if (boxed != null) {
			final DataValue val = (DataValue) NullableObject.getValue(boxed);
			checkPropertyGet(prop, val);
			v = (LocalTime) val;
		}
		return v;
	}

	/**
	 * Return the primitive long value of the given property.
     *
	 * @param prop the property
	 * @return a primitive long value in the given property
	 */
	public long getLong (final PropertyInfo prop) {
		long v = 0;
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			v = LongValue.getLong(boxed);
		}
		return v;
	}

	
	/**
	 * Get media edit link.
	 * @return the media edit link for this entity
	 */
	public String getMediaEditLink() {
		return this.getMy_media_edit();
	}

	/**
	 * Get media etag.
	 * @return the media etag for this entity
	 */
	public String getMediaEntityTag() {
		return this.getMy_media_etag();
	}

	/**
	 * Get media read link.
	 * @return the media read link for this entity
	 */
	public String getMediaReadLink() {
		return this.getMy_media_read();
	}

	/**
	 * Get the media type of this entity.
     *
	 * @return the media type of this entity
	 */
	public String getMediaType() {
		return this.getMy_media_type();
	}
	
	/**
	 * Get the data for this EntityValue - for use by subclasses
     *
	 * @return the data for this EntityValue
	 */
	protected DataValueList getMy_data() {
		return this.my_data_;
	}

	/**
	 * Get the edit link for this entity - for use by subclasses
     *
	 * @return the edit link of this entity
	 */
	protected String getMy_edit() {
		return this.my_edit_;
	}

	/**
	 * Get the entity tag of thus entity - for use by subclasses.
     *
	 * @return the entity tag of this entity
	 */
	protected String getMy_etag() {
		return this.my_etag_;
	}

	/**
	 * Get the BooleanList with the presence bits for this EntityValue.
     * This method is for use by subclasses.
     *
	 * @return the BooleanList with the presence flags in this EntityValue
	 */
	protected BooleanList getMy_has() {
		return this.my_has_;
	}

	/**
	 * Get the id of this entity - for use by subclasses.
     *
	 * @return the id of this entity
	 */
	protected String getMy_id() {
		return this.my_id_;
	}

	/**
	 * Get the key for this entity - - for use by subclasses.
     *
	 * @return a long key for this entity
	 */
	protected long getMy_key() {
		return this.my_key_;
	}

	/**
	 * Get the media edit link for thus entity - for use by subclasses
     *
	 * @return the media edit link for this entity
	 */
	protected String getMy_media_edit() {
		return this.my_media_edit_;
	}

	/**
	 * Get the media etag for this entity - for use by subclasses
     *
	 * @return the media etag for this entity
	 */
	protected String getMy_media_etag() {
		return this.my_media_etag_;
	}

	/**
	 * Get the media read link for this entity - for use by subclasses.
     *
	 * @return the media read link for this entity
	 */
	protected String getMy_media_read() {
		return this.my_media_read_;
	}

	/**
	 * Get the media type for this entity - for use by subclasses.
     *
	 * @return the media type for this entity
	 */
	protected String getMy_media_type() {
		return this.my_media_type_;
	}

	/**
	 * Get the old values for this entity value
	 * @return the old values for this entity
	 */
	protected EntityValue getMy_old() {
		return this.my_old_;
	}

	/**
	 * Get the open property map - for internal use by subclasses
     *
	 * @return the open property map for this entity
	 */
	protected DataValueMap getMy_open() {
		return this.my_open_;
	}

	/**
	 * Get the path for thus entity - for internal use by subclasses
     *
	 * @return the path for this entity
	 */
	protected String getMy_path() {
		return this.my_path_;
	}

	/**
	 * Get the read link for this entity - for internal use by subclasses
     *
	 * @return the read link for this entity
	 */
	protected String getMy_read() {
		return this.my_read_;
	}

	/**
	 * Get the EntitySet for this entity - for internal use by subclasses
     *
	 * @return the EntitySet for this entity
	 */
	protected EntitySet getMy_set() {
		return this.my_set_;
	}

	/**
	 * Get the EntityType for this entity - for internal use by subclasses
     *
	 * @return the EntityType for this entity
	 */
	protected EntityType getMy_type() {
		return this.my_type_;
	}

	/**
	 * Get an optional byte array with the binary at the given property. Note that this property must be of primitive
     * type.
     * A Nullable Byte Array is useful when you need to distinguish between blank and NULL.
     *
	 * @param prop the property in the entity
	 * @return the optional byte array value of the given property
	 */
	public byte[] getNullableBinary(final PropertyInfo prop) {
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		return BinaryValue.toNullable(boxed);
	}

	/**
	 * Get an optional Boolean value of the given property. Note that this property must be of primitive
     * type.
     * A Nullable Boolean is useful when you need to distinguish between blank and NULL.
     *
	 * @param prop the property in the entity
	 * @return the optional Boolean value of the given property
	 */
	public Boolean getNullableBoolean(final PropertyInfo prop) {
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		return BooleanValue.toNullable(boxed);
	}

	/**
	 * Get an optional Byte value of the given property. Note that this property must be of primitive
     * type.
     * A Nullable Byte is useful when you need to distinguish between blank and NULL.
     *
	 * @param prop the property in the entity
	 * @return the optional Byte value of the given property
	 */
	public Byte getNullableByte(final PropertyInfo prop) {
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		return ByteValue.toNullable(boxed);
	}

	/**
	 * Get an optional Char value of the given property.
     *
	 * @param prop the property in the entity
	 * @return the optional Character value from the given property
	 */
	public Character getNullableChar(final PropertyInfo prop) {
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		return CharValue.toNullable(boxed);
	}

	/**
	 * Get an optional BigDecimal value of the given property.
     *
	 * @param prop the property
	 * @return the optional BigDecimal value of the given property
	 */
	public BigDecimal getNullableDecimal(final PropertyInfo prop) {
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		return DecimalValue.toNullable(boxed);
	}

	/**
	 * Get an optional Double value of the given property. Note that this property must be of primitive
     * type.
     * A Nullable Double is useful when you need to distinguish between zero and NULL.
     *
	 * @param prop the property in the entity
	 * @return the optional Double value of the given property
	 */
	public Double getNullableDouble(final PropertyInfo prop) {
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		return DoubleValue.toNullable(boxed);
	}

	/**
	 * Get an optional Float value of the given property. Note that this property must be of primitive
     * type.
     * A Nullable Float is useful when you need to distinguish between zero and NULL.
     *
	 * @param prop the property in the entity
	 * @return the optional Float value of the given property
	 */
	public Float getNullableFloat(final PropertyInfo prop) {
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		return FloatValue.toNullable(boxed);
	}

	/**
	 * Get an optional Integer value of the given property. Note that this property must be of primitive
     * type.
     * A Nullable Integer is useful when you need to distinguish between zero and NULL.
     *
	 * @param prop the property in the entity
	 * @return the optional Integer value of the given property
	 */
	public Integer getNullableInt(final PropertyInfo prop) {
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		return IntValue.toNullable(boxed);
	}

	/**
	 * Get an optional BigInteger value of the given property.
     *
	 * @param prop the property in the entity
	 * @return the optional BigInteger value of the given property
	 */
	public BigInteger getNullableInteger(final PropertyInfo prop) {
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		return IntegerValue.toNullable(boxed);
	}

	/**
	 * Get an optional Long value of the given property. Note that this property must be of primitive
     * type.
     * A Nullable Long is useful when you need to distinguish between zero and NULL.
     *
	 * @param prop the property in the entity
	 * @return the optional Long value of the given property
	 */
	public Long getNullableLong(final PropertyInfo prop) {
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		return LongValue.toNullable(boxed);
	}

	/**
	 * Get an optional Short value of the given property. Note that this property must be of primitive
     * type.
     * A Nullable Short is useful when you need to distinguish between zero and NULL.
     *
	 * @param prop the property in the entity
	 * @return the optional Short value of the given property
	 */
	public Short getNullableShort(final PropertyInfo prop) {
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		return ShortValue.toNullable(boxed);
	}

	/**
	 * Get an optional String value of the given property. 
     * A Nullable String is useful when you need to distinguish between blank and NULL.
     *
	 * @param prop the property in the entity
	 * @return the optional String value of the given property
	 */
	public String getNullableString(final PropertyInfo prop) {
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		return StringValue.toNullable(boxed);
	}

	/**
	 * Get an optional UnsignedByte value of the given property.
     *
	 * @param prop the property in the entity
	 * @return the optional UnsignedByte value of the given property
	 */
	public Integer getNullableUnsignedByte(final PropertyInfo prop) {
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		return UnsignedByte.toNullable(boxed);
	}

	/**
	 * Get an optional UnsignedShort value of the given property.
     *
	 * @param prop the property in the entity
	 * @return the optional UnsignedShort value of the given property
	 */
	public Integer getNullableUnsignedShort(final PropertyInfo prop) {
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		return UnsignedShort.toNullable(boxed);
	}

	/**
	 * Get the old values for this entity value
	 * @return the old values for this entity
	 */
	public EntityValue getOldValues() {
		// Null until the first write or an explicit rememberOld.
		return this.getMy_old();
	}

	/**
	 * Get the read link for this entity as a path.
	 * @return the read link for this entity as a path
	 */
	public String getReadLink() {
		return this.getMy_read();
	}

    /**
     * Get a primitive short value in the given property.
     *
     * @param prop the property
     * @return a primitive short value in the given property
     */
	public short getShort (final PropertyInfo prop) {
		short v = 0;
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			v = ShortValue.getShort(boxed);
		}
		return v;
	}

	/**
	 * Extracts a link to the media (or binary) stream associated with this Entity.
	 *
	 * @return a link to the media (or binary) stream associated with this Entity
	 */
	public StreamLink getStreamLink() {
		// Valid only for media entity types; for any other type this throws.
		return getStreamLink(null);
	}

	/**
	  * Extracts a link to the binary stream associated with this Entity.
     * If no property is given, then this Entity is assumed to be a media entity (i.e. have an <code>$value</code> Access URL).
	 *
	 * @param prop the binary property
	 * @return a link to the binary stream associated with this Entity
	 */
	public StreamLink getStreamLink (final PropertyInfo prop) {
		StreamLink rc = null;
		// With no property, the link is the entity's own media stream, and only media types have
		// one.
		if (prop == null) {
			final EntityType type = this.getEntityType();
			if (!type.isMedia()) {
				throw DataTypeException.withMessage("getStreamLink(null) can only be applied to a media entity type");
			}
			// A fresh link is built on each call from the entity path plus /$value. For example, a
			// path of Photos(1) gives Photos(1)/$value.
			final String valpath = CharBuffer.append2(this.getMy_path(), "/$value");
			rc = newStreamLink(valpath);
		} else {
			final PropertyInfo pi = (PropertyInfo) NullableObject.getValue(prop);
			if (!pi.getType().isStream()) {
				throw DataTypeException.withMessage("The getStreamLink function can only be applied to a stream-typed property.");
			}
			final DataValue dv = this.getValue(pi);
			// A stream slot holding null, for example one cleared through setValue, is an error
			// here rather than a null result.
			if (dv == null) {
				throw DataTypeException.withMessage(CharBuffer.append5("Stream link not found for property ", pi.getName(), " in complex type ", this.getEntityType().getName(), "."));
			}
			rc = (StreamLink) NullableObject.getValue(dv);
		}
		return rc;
	}

	/**
	 * Get a String from the given property.
	 * @param prop the property
	 * @return the String in the given property
	 */
	public String getString (final PropertyInfo prop) {
		// An unset or null slot yields an empty string, not null.
		String v = "";
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			v = StringValue.getString(boxed);
		}
		return v;
	}

	/**
	 * Get the system flags for this EntityValue.
	 * @return the system flags for this EntityValue
	 */
	public int getSystemFlags() {
		// Status bits are 0x1 new (set from construction), 0x2 created, 0x4 updated, 0x8 deleted,
		// 0x10 partial, 0x20 pending, 0x40 deferred, 0x80 in download and 0x100 in sync
		// transaction. Each flag setter ORs in or masks out its own bit and leaves the rest.
		return this.systemFlags_;
	}

	/**
	 * Get the system key for this EntityValue.
	 * @return the system key for this EntityValue
	 */
	public long getSystemKey() {
		// Zero stands for "not assigned". A key explicitly set to 0 is derived again on the next
		// call. A derived key is stored, so later changes to key properties do not alter it until
		// the key is reset to 0.
		long my_key = this.getMy_key();
		if (my_key == 0) {
			//
			// No key assigned yet: derive one from a hash of the key property values
			//
			final EntityType entType = this.getMy_type();
			final CharBuffer buf = new CharBuffer();
			final PropertyInfoList propList = entType.getKeyProperties();
			final int len = propList.length();
			for (int pos = 0 ; pos < len ; ++pos) {
				final DataValue value = this.getValue(propList.get(pos));
				// Null key values are skipped. The others are joined by their toString text with
				// no separator between them.
				if (value != null) {
					buf.append(value.toString());
				}
			}
			final String str = buf.toString();
			final int hc = StringFunction.hashCode(str);
			final int abhc = IntMath.abs(hc);
			// If abs returns a negative value, as two's-complement abs does for Integer.MIN_VALUE,
			// the hash part becomes 0. The part passed on is therefore never negative.
			final int keyval = (abhc >= 0) ? abhc : 0;
			my_key = SystemKey.build(keyval, (short) 1);
			this.setMy_key(my_key);
		}
		return my_key;
	}

	/**
	 * Get an unsigned byte from the given property.
	 * @param prop the property
	 * @return the unsigned byte in the given property
	 */
	public int getUnsignedByte (final PropertyInfo prop) {
		int v = 0;
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			v = UnsignedByte.getInt(boxed);
		}
		return v;
	}

	/**
	 * Get an unsigned short from the given property.
	 * @param prop the property
	 * @return the unsigned short in the given property
	 */
	public int getUnsignedShort (final PropertyInfo prop) {
		int v = 0;
		final DataValue boxed = this.getValue(prop);
		checkPropertyGet(prop, boxed);
		if (boxed != null) {
			v = UnsignedShort.getInt(boxed);
		}
		return v;
	}

	/**
	 * Get a DataValue from the given property.
	 *
	 * @param prop The property to extract
	 * @return the DataValue in the given property
	 */
	public DataValue getValue (final PropertyInfo prop) {
		// There is no type or presence check here: an unset property and one set to null both
		// yield null. When no type was given at construction, my_data_ stays null unless a
		// subclass sets it.
		final int id = prop.getId();
		return this.getMy_data().get(id);
	}

	/**
	 * Get the path for this EntityValue.
	 * @return the path for this EntityValue
	 */
	public String getValuePath() {
		return this.getMy_path();
	}

	/**
     * Get the value of a year-month duration property.
     *
     * @param prop the property
     * @return the value of a year-month duration property.
     */
	public YearMonthDuration getYearMonthDuration (final PropertyInfo prop) {
		YearMonthDuration v = null;
		final DataValue boxed = this.getValue(prop);
		if (boxed != null) {
			final DataValue val = (DataValue) NullableObject.getValue(boxed);
			checkPropertyGet(prop, val);
			v = (YearMonthDuration) val;
		}
		return v;
	}

	/**
	 * Tests to see iof the entity has a key.
     *
	 * @return true if the entity has a key, false otherwise
	 */
	public boolean hasKey() {
		// The key counts as present only when every key property holds a non-null value. A type
		// without key properties always has a key.
		boolean hasKey = true;
		final PropertyInfoList keys = this.getEntityType().getKeyProperties();
		for (int i = 0, keysLength = keys.length() ; i < keysLength ; ++i) {
			if (null == this.getValue(keys.get(i))) {
				hasKey = false;
				break;
			}
		}
		return hasKey;
	}

	/**
	 * Test to see if a property has a vaue
	 * @param prop the property to test
	 * @return true if the property has a value, false otherwise
	 */
	public boolean hasValue (final PropertyInfo prop) {
		// Reports whether a value was ever stored, not whether that value is non-null.
		return getMy_has().get(prop.getId());
	}

	/**
	 * Associate this entity with an optional EntitySet.
     *
	 * @param set the EntitySet to populate
     * @return this objects with the given set populated
	 */
	public EntityValue inOptionalSet (final EntitySet set) {
		// Same effect as inSet; a null set clears the association. Both return this for chaining.
		this.setMy_set(set);
		return this;
	}

	/**
	 * Associate this entity with an EntitySet.
     *
	 * @param set the EntitySet to populate
     * @return this objects with the given set populated
	 */
	public EntityValue inSet (final EntitySet set) {
		this.setMy_set(set);
		return this;
	}

	/**
	 * Tests if created flag is set for this EntityValue
	 * @return true if created flag is set for this EntityValue, fals otherwise
	 */
	public boolean isCreated() {
		return ((this.getSystemFlags() & 2) != 0);
	}

	/**
	 * Tests if deferred flag is set for this EntityValue
	 * @return true if deferred flag is set for this EntityValue, fals otherwise
	 */
	public boolean isDeferred() {
		return ((this.getSystemFlags() & 0x40) != 0);
	}

	/**
	 * Tests if deleted flag is set for this EntityValue
	 * @return true if deleted flag is set for this EntityValue, fals otherwise
	 */
	public boolean isDeleted() {
		return ((this.getSystemFlags() & 8) != 0);
	}

	/**
	 * Tests if new flag is set for this EntityValue
	 * @return true if new flag is set for this EntityValue, fals otherwise
	 */
	public boolean isNew() {
		return ((this.getSystemFlags() & 1) != 0);
	}

	/**
	 * Tests if partial flag is set for this EntityValue
	 * @return true if partial flag is set for this EntityValue, fals otherwise
	 */
	public boolean isPartial () {
		return ((this.getSystemFlags() & 0x10) != 0);
	}

	/**
	 * Tests if pending flag is set for this EntityValue
	 * @return true if pending flag is set for this EntityValue, fals otherwise
	 */
	public boolean isPending() {
		return ((this.getSystemFlags() & 0x20) != 0);
	}

	/**
	 * Tests if updated flag is set for this EntityValue
	 * @return true if updated flag is set for this EntityValue, fals otherwise
	 */
	public boolean isUpdated() {
		return ((this.getSystemFlags() & 4) != 0);
	}

	/**
	 * Save old values.
	 */
	public void rememberOld() {
		// The snapshot length comes from the value list and the property names from the type's
		// property list, so both must have the same length. Calling this directly replaces any
		// snapshot already held.
		final int length = this.getMy_data().length();
		final DataValueList vals = new DataValueList(length);
		final PropertyInfoList props = this.getMy_type().getPropertyList();

		// copy this entity's data, leaving navigation properties out
		for (int i = 0 ; i < length ; ++i) {
			// Navigation slots are left null in the snapshot. Every other value goes through
			// cloneMutable.
			vals.set(i, props.get(i).isNavigation() ? null : DataValue.cloneMutable(getMy_data().get(i)));
		}

		// create a new entity
		final EntityValue newbie = new EntityValue(getMy_type());
		newbie.setMy_key(getMy_key());
		newbie.setMy_data(vals);
		// The dynamic-property map is copied, so later setDynamic calls don't show in the snapshot.
		final DataValueMap dyn = this.getDynamicProperties();
		DataValueMap oldDyn = null;
		if (dyn != null) {
			oldDyn = new DataValueMap(dyn.size());
			final DataValueMap_EntryList entries = dyn.entries();
			for (int i = 0, len = entries.length() ; i < len ; ++i) {
				oldDyn.set(entries.get(i).getKey(), DataValue.cloneMutable(entries.get(i).getValue()));
			}
		}
		newbie.setDynamicProperties(oldDyn);
		newbie.setMy_set(getMy_set());
		// Only key, set and etag are carried over. Id, links, paths and media fields stay null in
		// the snapshot.
		newbie.setMy_etag(this.getMy_etag());

		// store new entity to old values
		this.setMy_old(newbie);
	}

	/**
	 * Set a primitive binary property.
	 *
	 * @param prop A property of primitive Binary type
	 * @param v A byte array
	 */
	public void setBinary (final PropertyInfo prop, final byte[] v) {
		final DataValue val = BinaryValue.of(v);
		this.setValue(prop, val);
	}

	/**
	 * Set a primitive boolean property.
	 *
	 * @param prop A property of primitive boolean type
	 * @param v A boolean
	 */
	public void setBoolean (final PropertyInfo prop, final boolean v) {
		final DataValue val = BooleanValue.of(v);
		this.setValue(prop, val);
	}

	/**
	 * Set a byte value.
	 *
	 * @param prop A property of primitive Byte type
	 * @param v A byte
	 */
	public void setByte (final PropertyInfo prop, final byte v) {
		final DataValue val = ByteValue.of(v);
		this.setValue(prop, val);
	}

	/**
	 * Set a char value.
	 *
	 * @param prop A property of primitive char type
	 * @param v A char
	 */
	public void setChar (final PropertyInfo prop, final char v) {
		final DataValue val = CharValue.of(v);
		this.setValue(prop, val);
	}

	/**
	 * Set a complex property value.
     *
	 * @param prop The property to set with new value
	 * @param v The new value
	 */
	public void setComplex (final PropertyInfo prop, final ComplexValue v) {
		this.setValue(prop, v);
	}

	/**
	 * Set a complex list value.
     *
	 * @param prop The property to set
	 * @param v The new value
	 */
	public void setComplexList (final PropertyInfo prop ,final ComplexValueList v) {
		// The list is retyped before setValue, so the list check compares against the property's
		// item type.
		if (v != null) {
		 final DataType dt = v.getDataType();
			// untyped list: give it the property's type
			if (dt.isList() && dt.getItemType().getCode() == DataType.OBJECT ) {
				// Retyping happens only when the property itself is a complex list. Otherwise the
				// untyped list reaches setValue unchanged.
				if (prop.getType().isComplexList()) {
					v.withType(prop.getType());
				}
			}
		}
		this.setValue(prop, v);
	}

	/**
	 * Set a flag to indicate that the EntityValue was created on the server.
	 * @param value - true if the entity was created on the sever,
     *                false otherwise
	 */
	public void setCreated (final boolean value) {
		if (value) {
			this.setSystemFlags(this.getSystemFlags() | 2);
		} else {
			this.setSystemFlags(this.getSystemFlags() & ~2);
		}
	}

	/**
	 * Set a DayTimeDuration property object.
     *
	 * @param prop The property to set
	 * @param v the new value
	 */
	public void setDayTimeDuration (final PropertyInfo prop, final DayTimeDuration v) {
		this.setValue(prop, v);
	}

	/**
	 * Set a primitive BigDecimal property.
	 *
	 * @param prop a primitive BigDecimal property
	 * @param v a BigDecimal
	 */
	public void setDecimal (final PropertyInfo prop, final BigDecimal v) {
		final DataValue val = DecimalValue.of(v);
		this.setValue(prop, val);
	}

	/**
	 * Set the deferred flag for this EntityValue.
	 * @param value - true to set the deferred flag,
     *                false to clear it
	 */
	public void setDeferred(final boolean value) {
		if (value) {
			this.setSystemFlags(this.getSystemFlags() | 0x40);
		} else {
			this.setSystemFlags(this.getSystemFlags() & ~0x40);
		}
	}

	/**
	 * Set the flag on this entity to indicate that it has been deleted
	 *
	 * @param deleted the flag for deletion
	 */
	public void setDeleted(final boolean deleted) {
		if (deleted) {
			this.setSystemFlags(this.getSystemFlags() | 8);
		} else {
			this.setSystemFlags(this.getSystemFlags() & ~8);
		}
	}

	/**
	 * Set a primitive Double property. Note that this property must be of floating point type.
	 * @param prop the property in this EntityValue
	 * @param v - the double value for this property
	 */
	public void setDouble (final PropertyInfo prop, final double v) {
		final DataValue val = DoubleValue.of(v);
		this.setValue(prop, val);
	}

	/**
	 * Set a dynamic property.
	 *
	 * @param name the name of th edynamic property to set
	 * @param val the new value
	 */
	public void setDynamic (final String name, final DataValue val) {
		// The snapshot is taken before the map is touched. The map is created on demand, so
		// non-open types also accept dynamic values. Dynamic values go through no type check.
		this.copyOnWrite();
		DataValueMap dyn = this.getDynamicProperties();
		if (dyn == null) {
			dyn = new DataValueMap();
			this.setDynamicProperties(dyn);
		}
		dyn.set(name,val);
	}

	/**
	 * Set the dynamic properties of this EntityValue.
	 * @param props The DynamicProperties to set
	 */
	public void setDynamicProperties(final DataValueMap props) {
		this.dynamicProperties_ = props;
	}

	/**
	 * Set the edit link of thie EntityValue.
	 * @param editLink the edit link for this EntityValue
	 */
	public void setEditLink (final String editLink) {
		this.setMy_edit(editLink);
	}

	/**
	 * Set an nested entity property.
	 *
	 * @param prop the property to set
	 * @param v the entity value
	 */
	public void setEntity (final PropertyInfo prop, final EntityValue v) {
		this.setValue(prop, v);
	}

	/**
	 * Set the id for this EntityValue.
	 * @param id the new id for this EntityValue
	 */
	public void setEntityId (final String id) {
		this.setMy_id(id);
	}

	/**
	 * Set an EntityValueList property.
	 *
	 * @param prop the property to set
	 * @param v the list value
	 */
	public void setEntityList (final PropertyInfo prop, final EntityValueList v) {
		if (v != null) {
		 final DataType dt = v.getDataType();
			// untyped list: give it the property's type
			if (dt.isList() && dt.getItemType().getCode() == DataType.OBJECT ) {
				if (prop.getType().isEntityList()) {
					v.withType(prop.getType());
				}
			}
		}
		this.setValue(prop, v);
	}

	/**
	 * Set the entity tag for this EntityValue.
	 * @param etag the entity tag for this EntityValue
	 */
	public void setEntityTag (final String etag) {
		this.setMy_etag(etag);
	}

	/**
	 * Set an Enum property.
	 *
	 * @param prop Property to set
	 * @param v the new value
	 */
	public void setEnum (final PropertyInfo prop, final EnumValue v) {
		this.setValue(prop, v);
	}

	/**
	 * Set a primitive float property.
	 *
	 * @param prop A property of primitive float type
	 * @param v A float
	 */
	public void setFloat (final PropertyInfo prop, final float v) {
		final DataValue val = FloatValue.of(v);
		this.setValue(prop, val);
	}

	/**
	 * Set a GlobalDateTime property.
	 *
	 * @param prop A property of GlobalDateTime type
	 * @param v A GlobalDateTime
	 */
	public void setGlobalDateTime (final PropertyInfo prop, final GlobalDateTime v) {
		this.setValue(prop, v);
	}

	/**
	 *  Set a GUID property.
	 *
	 * @param prop A property of GUID type
	 * @param v A GuidValue
	 */
	public void setGuid (final PropertyInfo prop, final GuidValue v) {
		this.setValue(prop, v);
	}

	void setInDownload (final boolean inDownload) {
		if (inDownload) {
			this.setSystemFlags(this.getSystemFlags() | 0x80);
		} else {
			this.setSystemFlags(this.getSystemFlags() & ~0x80);
		}
	}

	void setInSyncTran (final boolean inTxn) {
		if (inTxn) {
			this.setSystemFlags(this.getSystemFlags() | 0x100);
		} else {
			this.setSystemFlags(this.getSystemFlags() & ~0x100);
		}
	}

	/**
	 * Set a primitive integer property.
	 *
	 * @param prop A property of primitive integer type
	 * @param v An integer
	 */
	public void setInt (final PropertyInfo prop, final int v) {
		final DataValue val = IntValue.of(v);
		this.setValue(prop, val);
	}

	/**
	 * Set an integer property.
     *
	 * @param prop A property of integer type
	 * @param v A BigInteger
	 */
	public void setInteger (final PropertyInfo prop, final BigInteger v) {
		final DataValue val = IntegerValue.of(v);
		this.setValue(prop, val);
	}

	/**
	 * Set a ListBase property.
     *
	 * @param p A property of nullable collection type
	 * @param v A ListBase
	 */
	public void setList (final PropertyInfo p, final ListBase v) {
		this.setValue(p, v);
	}

	/**
	 * Set a LocalDate property.
     *
	 * @param prop A property of nullable local date type
	 * @param v A new LocalDate
	 */
	public void setLocalDate (final PropertyInfo prop, final LocalDate v) {
		this.setValue(prop, v);
	}

	/**
	 * Set a LocalDateTime property.
     *
	 * @param prop A property of nullable local datetime type
	 * @param v A new LocalDateTime
	 */
	public void setLocalDateTime (final PropertyInfo prop, final LocalDateTime v) {
		this.setValue(prop, v);
	}

	/**
	 * Set a LocalTime property.
     *
	 * @param prop A property of nullable time type
	 * @param v A LocalTime
	 */
	public void setLocalTime (final PropertyInfo prop, final LocalTime v) {
		this.setValue(prop, v);
	}

	/**
	 * Set a long property.
     *
	 * @param prop A property of nullable long type
	 * @param v A long
	 */
	public void setLong (final PropertyInfo prop, final long v) {
		final DataValue val = LongValue.of(v);
		this.setValue(prop, val);
	}

	/**
	 * Set the media edit link for this entity.
	 * 
     * @param mediaEditLink the media edit link
	 */
	public void setMediaEditLink (final String mediaEditLink) {
		this.setMy_media_edit(mediaEditLink);
	}

	/**
	 * Set the media etag for this entity.
	 * 
     * @param etag the media etag
	 */
	public void setMediaEntityTag (final String etag) {
		this.setMy_media_etag(etag);
	}

	/**
	 * Set the media read link for this entity.
	 * 
     * @param readLink the media read link
	 */
	public void setMediaReadLink(final String readLink) {
		this.setMy_media_read(readLink);
	}

	/**
	 * Set the media type for this entity.
	 * 
     * @param mediaType the media type
	 */
	public void setMediaType (final String mediaType) {
		this.setMy_media_type(mediaType);
	}

	/**
	 * Set the data for this EntityValue - for internal use by subclasses
     *
	 * @param data a list of DataValues representing the data
	 */
	protected void setMy_data (final DataValueList data) {
		this.my_data_ = data;
	}

	/**
	 * Set the edit link for this EntityValue - for internal use by subclasses
     *
	 * @param editLink the edit link for this EntityValue
	 */
	protected void setMy_edit (final String editLink) {
		this.my_edit_ = editLink;
	}

	/**
	 * Set the etag for this EntityValue - for internal use by subclasses
     *
	 * @param etag the etag for this EntityValue
	 */
	protected void setMy_etag(final String etag) {
		this.my_etag_ = etag;
	}

	/**
	 * Set the boolean presence flags for this EntityValue
     *
	 * @param has a BooleanList of presence flags for properties in this EntityValue
	 */
	protected void setMy_has(final BooleanList has) {
		this.my_has_ = has;
	}

	/**
	 * Set the entity id for this EntityValue
     *
	 * @param id the entity id for this EntityValue
	 */
	protected void setMy_id(final String id) {
		this.my_id_ = id;
	}

	/**
	 * Set the key for this EntityValue
     *
	 * @param key the key for this EntityValue
	 */
	protected void setMy_key(final long key) {
		this.my_key_ = key;
	}

	/**
	 * Set the media edit link for this EntityValue - for internal use by subclasses
     *
	 * @param editLink the media edit link for this EntityValue
	 */
	protected void setMy_media_edit(final String editLink) {
		this.my_media_edit_ = editLink;
	}

	/**
	 * Set the media etag for this EntityValue - for internal use by subclasses
     *
	 * @param etag the media etag for this EntityValue
	 */
	protected void setMy_media_etag(final String etag) {
		this.my_media_etag_ = etag;
	}

	/**
	 * Set the media read link for this EntityValue - for internal use by subclasses
     *
	 * @param mediaReadLink the media read link for this EntityValue
	 */
	protected void setMy_media_read(final String mediaReadLink) {
		this.my_media_read_ = mediaReadLink;
	}

	/**
	 * Set the media type for this EntityValue - for internal use by subclasses
     *
	 * @param mediaType the media type for ths EntityValue
	 */
	protected void setMy_media_type (final String mediaType) {
		this.my_media_type_ = mediaType;
	}

	/**
	 * Set old values for this EntityValue - for internal use byu subclasses
     *
	 * @param oldValues the old values for this EntityValue
	 */
	protected void setMy_old (final EntityValue oldValues) {
		this.my_old_ = oldValues;
	}

	/**
	 * Set the open property map for this EntityValue - for internal use by subclasses
	 * @param props open property map for this EntityValue
	 */
	protected void setMy_open(final DataValueMap props) {
		this.my_open_ = props;
	}

	/**
	 * Set the path for this EntityValue - for internal use by subclasses
	 * @param path the path for this EntityValue
	 */
	protected void setMy_path(final String path) {
		this.my_path_ = path;
	}

	/**
	 * Set the read link for this EntityValue - for internal use by subclasses
	 * @param readLink the read link for this EntityValue
	 */
	protected void setMy_read (final String readLink) {
		this.my_read_ = readLink;
	}

	/**
	 * Set the EntitySet for this EntityValue - for internal use by subclasses
	 * @param set the EntitySet for this EntityValue
	 */
	protected void setMy_set (final EntitySet set) {
		this.my_set_ = set;
	}

	/**
	 * Set the EntityType for this EntityValue - for internal use by subclasses
	 * @param type the EntityType for this EntityValue
	 */
	protected void setMy_type (final EntityType type) {
		this.my_type_ = type;
	}

	/**
	 * Set an optional Byte Array property.
     *
	 * @param prop A property of nullable Binary type
	 * @param v A byte array
	 */
	public void setNullableBinary (final PropertyInfo prop, final byte[] v) {
		final DataValue val = BinaryValue.ofNullable(v);
		this.setValue(prop, val);
	}

	/**
	 * Set an optional Boolean property.
     *
	 * @param prop A property of nullable boolean type
	 * @param v A Boolean
	 */
	public void setNullableBoolean (final PropertyInfo prop, final Boolean v) {
		final DataValue val = BooleanValue.ofNullable(v);
		this.setValue(prop, val);
	}

	/**
	 * Set an optional Byte property.
     *
	 * @param prop A property of nullable Byte type
	 * @param v A Byte
	 */
	public void setNullableByte (final PropertyInfo prop, final Byte v) {
		final DataValue val = ByteValue.ofNullable(v);
		this.setValue(prop, val);
	}

	/**
	 * Set an optional Character property.
     *
	 * @param prop A property of nullable character type
	 * @param v A Character
	 */
	public void setNullableChar (final PropertyInfo prop, final Character v) {
		final DataValue val = CharValue.ofNullable(v);
		this.setValue(prop, val);
	}

	/**
	 * Set an optional BigDecimal property.
     *
	 * @param prop the property of nullable decimal type
	 * @param v a new value
	 */
	public void setNullableDecimal (final PropertyInfo prop, final BigDecimal v) {
		final DataValue val = DecimalValue.ofNullable(v);
		this.setValue(prop, val);
	}

	/**
	 * Set an optional Double property.
     *
	 * @param prop A property of nullable double type
	 * @param v A Double
	 */
	public void setNullableDouble (final PropertyInfo prop, final Double v) {
		final DataValue val = DoubleValue.ofNullable(v);
		this.setValue(prop, val);
	}

	/**
	 * Set an optional Float property.
     *
	 * @param prop A property of nullable float type
	 * @param v A Float
	 */
	public void setNullableFloat (final PropertyInfo prop, final Float v) {
		final DataValue val = FloatValue.ofNullable(v);
		this.setValue(prop, val);
	}

	/**
	 * Set an optional Integer property.
     *
	 * @param prop A property of nullable integer type
	 * @param v A Integer
	 */
	public void setNullableInt (final PropertyInfo prop, final Integer v) {
		final DataValue val = IntValue.ofNullable(v);
		this.setValue(prop, val);
	}

	/**
	 * Set an optional BigInteger property.
     *
	 * @param prop the property of nullable integer type
	 * @param v a new value
	 */
	public void setNullableInteger (final PropertyInfo prop, final BigInteger v) {
		final DataValue val = IntegerValue.ofNullable(v);
		this.setValue(prop, val);
	}

	/**
	 * Set an optional Long property.
     *
	 * @param prop A property of nullable long type
	 * @param v A Long
	 */
	public void setNullableLong (final PropertyInfo prop, final Long v) {
		final DataValue val = LongValue.ofNullable(v);
		this.setValue(prop, val);
	}

	/**
	 * Set an optional Short property.
     *
	 * @param prop A property of nullable short type
	 * @param v A Short
	 */
	public void setNullableShort (final PropertyInfo prop, final Short v) {
		final DataValue val = ShortValue.ofNullable(v);
		this.setValue(prop, val);
	}

	/**
	 * Set an optional String property.
     *
	 * @param prop A property of nullable String type
	 * @param v a String
	 */
	public void setNullableString(final PropertyInfo prop, final String v) {
		final DataValue val = StringValue.ofNullable(v);
		this.setValue(prop, val);
	}

	/**
	 * Set an optional UnsignedByte property.
     *
	 * @param prop the property of nullable unsgned byte type
	 * @param v a new value
	 */
	public void setNullableUnsignedByte (final PropertyInfo prop, final Integer v) {
		final DataValue val = UnsignedByte.ofNullable(v);
		this.setValue(prop, val);
	}

	/**
	 * Set an optional UnsignedShort property.
     *
	 * @param prop the property of nullable unsigned short type
	 * @param v a new value
	 */
	public void setNullableUnsignedShort (final PropertyInfo prop, final Integer v) {
		final DataValue val = UnsignedShort.ofNullable(v);
		this.setValue(prop, val);
	}

	/**
	 * Set old values of this EntityValue
	 * @param entVal the old values to set
	 */
	public void setOldValues(final EntityValue entVal) {
		// Passing null lets the next write take a fresh snapshot.
		this.setMy_old(entVal);
	}

	/**
	 * Set a flag to indicate that the EntityValue is new, i.e. not yet created on the server.
	 * @param value - true if the entity is new,
     *                false otherwise
	 */
	public void setNew (final boolean value) {
		if (value) {
			this.setSystemFlags(this.getSystemFlags() | 1);
		} else {
			this.setSystemFlags(this.getSystemFlags() & ~1);
		}
	}

	/**
	 * Set a flag to indicate that the EntityValue is only partially populated.
	 * @param partial - true if the entity is partial,
     *                false otherwise
	 */
	public void setPartial (final boolean partial) {
		if (partial) {
			this.setSystemFlags(this.getSystemFlags() | 0x10);
		} else {
			this.setSystemFlags(this.getSystemFlags() & ~0x10);
		}
	}

	/**
	 * Set a flag to indicate that the entity has some pending
     * changes waiting to be synchronized.
	 * @param pending - true if the entity has pending changes, false otherwise
	 */
	public void setPending (final boolean pending) {
		if (pending) {
			this.setSystemFlags(this.getSystemFlags() | 0x20);
		} else {
			this.setSystemFlags(this.getSystemFlags() & ~0x20);
		}
	}
	
	/**
	 * Set the read link for this EntityValue
	 * @param readLink the read link to set
	 */
	public void setReadLink(final String readLink) {
		this.setMy_read(readLink);
	}

	/**
	 * Set a primitive short property.
     *
	 * @param prop A property of primitive short type
	 * @param v A short
	 */
	public void setShort (final PropertyInfo prop, final short v) {
		final DataValue val = ShortValue.of(v);
		this.setValue(prop, val);
	}

	/**
	 * Set a String property.
     *
	 * @param prop A property of primitive String type
	 * @param v A String
	 */
	public void setString (final PropertyInfo prop, final String v) {
		final DataValue val = StringValue.of(v);
		this.setValue(prop, val);
	}

	/**
	 * Set the flags for this EntityValue
	 * @param flags the system flags to set
	 */
	public void setSystemFlags(final int flags) {
		// Replaces the whole word. A caller changing one bit must read, mask and write back as the
		// flag setters do.
		this.systemFlags_ = flags;
	}

	/**
	 * Set the system key for this EntityValue
     *
	 * @param key the system key to set for this EntityValue
	 */
	public void setSystemKey (final long key) {
		// Setting 0 makes getSystemKey derive a key from the key properties again.
		this.setMy_key(key);
	}

	/**
	 * Set an unsigned byte property.
     *
	 * @param prop A property of primitive unsigned byte type
	 * @param v A unsigned byte
	 */
	public void setUnsignedByte (final PropertyInfo prop, final int v) {
		final DataValue val = UnsignedByte.of(v);
		this.setValue(prop, val);
	}

	/**
	 * Set an unsigned short property.
     *
	 * @param prop A property of primitive unsigned short type
	 * @param v A unsigned short
	 */
	public void setUnsignedShort (final PropertyInfo prop, final int v) {
		final DataValue val = UnsignedShort.of(v);
		this.setValue(prop, val);
	}

	/**
	 * Set a flag to indicate that the EntityValue was modified on the server.
	 * @param updated  - true if the entity was modified on the sever,
     *                false otherwise
	 */
	public void setUpdated (final boolean updated) {
		if (updated) {
			this.setSystemFlags(this.getSystemFlags() | 4);
		} else {
			this.setSystemFlags(this.getSystemFlags() & ~4);
		}
	}

	/**
	 * Set a property value with a DataValue.
     *
	 * @param prop the property to set
	 * @param v the new DataValue
	 */
	public void setValue (final PropertyInfo prop, final DataValue v) {
		// The snapshot is taken before anything changes, so the old values hold the state from
		// before this write. It also runs before the type check, so a rejected value still leaves
		// a snapshot behind.
		this.copyOnWrite();
		checkPropertySet(prop, v);
		final int id = prop.getId();
		this.getMy_data().set(id,v);
		// The property is marked present even when v is null.
		this.getMy_has().set(id,true);
	}

	/**
	 * Set the value path of this EntityValue
	 * @param valuePath The path to associate with thie EntityValue
	 */
	public void setValuePath (final String valuePath) {
		this.setMy_path(valuePath);
	}
	
	/**
     * Set the value of a year-month duration property.
     *
     * @param prop the property
     * @param v the new value
     */
	public void setYearMonthDuration (final PropertyInfo prop, final YearMonthDuration v) {
		this.setValue(prop, v);
	}

	@Override
	public String toString() {
		// The text form is the entity's JSON rendering.
		return JsonValue.fromEntity(this, null).toString();
	}
}
