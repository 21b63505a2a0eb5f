package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.ObjectFactory;
import com.sap.xscript.json.JsonValue;

import java.math.BigDecimal;
import java.math.BigInteger;

/** Instances of the data type Complex or a complex type. */
public class ComplexValue extends DataValue {

	/**
	 * Shared defaults handed out by getDecimal and getInteger for null values. Both are immutable,
	 * and BigDecimal("0") has scale 0.
	 */
	private static final BigDecimal DECIMAL_ZERO = new BigDecimal("0");
	private static final BigInteger INTEGER_ZERO = new BigInteger("0");

	/**
	 * Values of dynamic properties, keyed by name. This is non-null from construction for open
	 * types, and otherwise null until the first setDynamic.
	 */
	protected DataValueMap dynamicProperties_;

	/**
	 * Values indexed by PropertyInfo.getId(), one slot per entry of the type's property list.
	 */
	protected DataValueList my_data_;

	/**
	 * Parallel to my_data_: slot i is true once setValue has run for the property with id i.
	 */
	protected BooleanList my_has_;

	protected DataValueMap my_open_;

	protected String my_path_;

	/**
	 * The type is also returned as the data type. Type checks compare against its properties by
	 * reference.
	 */
	protected ComplexType my_type_;

	protected ComplexValue() {
		this(null);
	}

	protected ComplexValue(ComplexType my_type) {
		// With a null type, the type, data, flags and dynamic map stay null. Property access then
		// needs setMy_type, setMy_data and setMy_has to have been called first.
		if (my_type != null) {
			setMy_type(my_type);
			setMy_data(dataFor(my_type));
			setMy_has(hasInit(my_type));
			// Only open types get a dynamic property map up front. For other types the map stays
			// null until setDynamic creates one.
			setDynamicProperties(my_type.isOpenType() ? new DataValueMap() : null);
		}
	}

	private void checkPropertyGet(PropertyInfo property, DataValue value) {
		if (!checkPropertyType(property, value)) {
			throw DataTypeException.withMessage(CharBuffer.append7("Cannot get property '", property.getName(), "' of type '", property.getType().getName(), "' as value of type '", value.getDataType().getName(), "'."));
		}
	}

	private void checkPropertySet(PropertyInfo property, DataValue value) {
		if (!checkPropertyType(property, value)) {
			throw DataTypeException.withMessage(CharBuffer.append7("Cannot set property '", property.getName(), "' of type '", property.getType().getName(), "' to value of type '", value.getDataType().getName(), "'."));
		}
	}

	/**
	 * Shared by the get and set checks. Types are compared by reference, so two separately built
	 * but equal DataType objects do not match.
	 */
	private boolean checkPropertyType(PropertyInfo property, DataValue value) {
		boolean result = true;

		// A null value is accepted for every property, so any property can be set to or read as
		// null without a type error.
		if (value != null) {
			DataType propertyType = property.getType();
			DataType valueType = value.getDataType();
			// A value passes when its type is the very same DataType instance as the property's
			// type, or when it is a path value. Otherwise it passes only as a list whose item type
			// is the same instance as the property's item type, or as a stream value for a stream
			// property.
			if (propertyType == valueType || valueType.isPath()) {
				result = true;
			} else {
				boolean listCheck = propertyType.isList() && valueType.isList() && propertyType.getItemType() == valueType.getItemType();
				boolean mediaStreamCheck = propertyType.isStream() && valueType.getCode() == DataType.STREAM_LINK;
				result = listCheck || mediaStreamCheck;
			}
		}

		return result;
	}

	/**
	 * Constructs a new instance by cloning the passed value.
	 *
	 * @param value The value to clone, or {@code null}.
	 *
	 * @return A new instance with the same content, or {@code null}.
	 */
	public static ComplexValue cloneComplex(ComplexValue value) {
		// cloneMutable returns a DataValue that is unwrapped and then cast back. A null input
		// short-circuits to null without cloning.
		return value == null ? null : (ComplexValue) NullableObject.getValue(DataValue.cloneMutable(value));
	}

	/**
	 * Builds the value slots for a type, one per entry of its property list. Slots are addressed
	 * by PropertyInfo.getId(), so every id used later must lie in [0, property count). For
	 * example, three properties give slots 0, 1 and 2.
	 */
	static DataValueList dataFor(ComplexType my_type) {
		int count = my_type.getPropertyList().length();
		DataValueList result = new DataValueList(count);
		// Every slot starts as null, so a property that was never assigned reads as null through
		// getValue. The loop direction does not matter.
		for (int i = count - 1; i >= 0; --i)
			result.set(i, null);
		count = my_type.getStreamProperties().length();
		// This runs after the null fill so that stream slots end up holding a link. The has flags
		// are not touched, so hasValue still reports false for these properties.
		for (int i = 0; i < count; ++i) {
			// Each stream property starts out with an empty stream link.
			result.set(my_type.getStreamProperties().get(i).getId(), new StreamLink());
		}
		return result;
	}

	/**
	 * Returns {@code true} if the two values are equal, else {@code false}. For that, the two values must be
	 * either both {@code null}, or of the same {@link ComplexType}, and contain structurally equal properties
	 * (that is, compare equal in terms of {@link DataEquality#equal}).
	 *
	 * @param first The first value.
	 * @param second The second value.
	 *
	 * @return {@code true} if the two values are equal, else {@code false}.
	 */
	public static boolean equal(ComplexValue first, ComplexValue second) {
		// When at least one side is null, the result is true only if both are null.
		if (first == null || second == null) {
			return (first == null) == (second == null);
		}

		ComplexType complexType = first.getComplexType();
		// The types are compared by reference, so two values of distinct but identically shaped
		// types are never equal.
		if (complexType != second.getComplexType()) {
			return false;
		}

		// Only structural properties are compared. Dynamic properties, the value path and the has
		// flags play no part. A property that was never set and one that was set to null both read
		// as null here and so compare equal.
		PropertyInfoList properties = complexType.getStructuralProperties();
		int count = properties.length();
		for (int i = 0; i < count; ++i) {
			PropertyInfo property = properties.get(i);
			DataValue value1 = first.getValue(property);
			DataValue value2 = second.getValue(property);
			if (!DataEquality.getSingleton().equal(value1, value2)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Builds one "has value" flag per property, all false. setValue turns a flag on, and nothing
	 * shown here turns it off again.
	 */
	static BooleanList hasInit(ComplexType my_type) {
		int count = my_type.getPropertyList().length();
		BooleanList result = new BooleanList(count);
		for (int i = 0; i < count; ++i) {
			result.set(i, false);
		}
		return result;
	}

	/**
	 * Create an new instance with the passed type.
	 *
	 * @param type The type to create an instance for.
	 *
	 * @return A new uninitialized instance of the passed type.
	 */
	public static ComplexValue ofType(ComplexType type) {
		// A type with an object factory yields that factory's instance. The factory must produce a
		// ComplexValue, or the cast throws ClassCastException. Without a factory, a plain
		// ComplexValue of the type is built.
		ObjectFactory instanceFactory = type.getObjectFactory();
		return instanceFactory != null ? (ComplexValue) instanceFactory.newInstance() : new ComplexValue(type);
	}

	/** Called before every modification of this instance; does nothing here. */
	void copyOnWrite() {
	}

	/**
	 * Returns the binary value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or a default value if the value is {@code null}.
	 */
	public byte[] getBinary(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		// The getter returns a fresh empty array for each null read, so callers may modify the
		// result without affecting later reads.
		return dataValue == null ? new byte[0] : BinaryValue.getBinary(dataValue);
	}

	/**
	 * Returns the boolean value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or a default value if the value is {@code null}.
	 */
	public boolean getBoolean(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		// A property that is null or never set reads as false, the same as one explicitly set to
		// false. Use getNullableBoolean to tell them apart.
		return dataValue == null ? false : BooleanValue.getBoolean(dataValue);
	}

	/**
	 * Returns the byte value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or a default value if the value is {@code null}.
	 */
	public byte getByte(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		// Null reads as 0, which cannot be told apart from a stored 0. The nullable variant keeps
		// the distinction.
		return dataValue == null ? 0 : ByteValue.getByte(dataValue);
	}

	/**
	 * Returns the UInt16 value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or a default value if the value is {@code null}.
	 */
	public char getChar(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		// Null reads as the character with code 0.
		return dataValue == null ? '\0' : CharValue.getChar(dataValue);
	}

	/**
	 * Returns the complex value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or {@code null}.
	 *
	 * @throws DataTypeException If the value is not instance of ComplexType.
	 */
	public ComplexValue getComplex(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		// The type check has already run on the raw value, so a mismatched type throws
		// DataTypeException before this cast is reached.
		return dataValue == null ? null : (ComplexValue) NullableObject.getValue(dataValue);
	}

	/**
	 * Returns the complex value list of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or {@code null}.
	 *
	 * @throws DataTypeException If the value is not instance of collection of complex values.
	 */
	public ComplexValueList getComplexList(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		return dataValue == null ? null : (ComplexValueList) NullableObject.getValue(dataValue);
	}

	/**
	 * Returns the complex type of this instance.
	 *
	 * @return The value.
	 */
	public ComplexType getComplexType() {

		return getMy_type();
	}

	/**
	 * Returns the data type of this instance, which is its complex type.
	 *
	 * @return The value.
	 */
	@Override
	public DataType getDataType() {

		return getMy_type();
	}

	/**
	 * Returns the Duration value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or {@code null}.
	 *
	 * @throws DataTypeException If the value is not instance of the required type.
	 */
	public DayTimeDuration getDayTimeDuration(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		// A null value returns before the type check runs. For non-null values, the check runs on
		// the unwrapped value rather than on the raw stored one.
		if (dataValue == null) {
			return null;
		}
		DataValue dayTimeDuration = (DataValue) NullableObject.getValue(dataValue);
		checkPropertyGet(property, dayTimeDuration);
		return (DayTimeDuration) dayTimeDuration;
	}

	/**
	 * Returns the dynamic property with the passed name.
	 *
	 * @param propertyName The property name.
	 *
	 * @return The value, or {@code null}.
	 */
	public DataValue getDynamic(String propertyName) {
		DataValueMap dynamicProperties = getDynamicProperties();
		return dynamicProperties != null ? dynamicProperties.get(propertyName) : null;
	}

	/**
	 * Returns the open properties of this instance.
	 *
	 * @return The properties.
	 */
	public DataValueMap getDynamicProperties() {

		return dynamicProperties_;
	}

	/**
	 * Returns the Decimal value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or a default value if the value is {@code null}.
	 */
	public BigDecimal getDecimal(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		// Null reads as the shared DECIMAL_ZERO instance. BigDecimal is immutable, so sharing it
		// across calls cannot leak changes.
		return dataValue == null ? DECIMAL_ZERO : DecimalValue.getDecimal(dataValue);
	}

	/**
	 * Returns the Double value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or a default value if the value is {@code null}.
	 */
	public double getDouble(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		// Null reads as 0.0, which cannot be told apart from a stored 0.0.
		return dataValue == null ? 0.0 : DoubleValue.getDouble(dataValue);
	}

	/**
	 * Returns the entity value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or {@code null}.
	 */
	public EntityValue getEntity(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		return dataValue == null ? null : (EntityValue) NullableObject.getValue(dataValue);
	}

	/**
	 * Returns the entity value list of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or {@code null}.
	 */
	public EntityValueList getEntityList(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		return dataValue == null ? null : (EntityValueList) NullableObject.getValue(dataValue);
	}

	/**
	 * Returns the enum value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or {@code null}.
	 *
	 * @throws DataTypeException If the value is not instance of the required type.
	 */
	public EnumValue getEnum(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		// As in getDayTimeDuration, the type check runs on the unwrapped value, and null
		// short-circuits first.
		if (dataValue == null) {
			return null;
		}
		DataValue enumValue = (DataValue) NullableObject.getValue(dataValue);
		checkPropertyGet(property, enumValue);
		return (EnumValue) enumValue;
	}

	/**
	 * Returns the Single value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or a default value if the value is {@code null}.
	 */
	public float getFloat(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		// Null reads as 0.0f, which cannot be told apart from a stored 0.0f.
		return dataValue == null ? (float) 0.0 : FloatValue.getFloat(dataValue);
	}

	/**
	 * Returns the DateTimeOffset value of the passed property; if the value is not instance of the type,
	 * then an exception is thrown.
	 *
	 * @param property The property.
	 *
	 * @return The value, or {@code null}.
	 *
	 * @throws DataTypeException If the value is not instance of DateTimeOffset.
	 */
	public GlobalDateTime getGlobalDateTime(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		// This getter checks both the raw stored value and the unwrapped value. Null passes the
		// first check and then returns here.
		if (dataValue == null) {
			return null;
		}
		DataValue globalDateTime = (DataValue) NullableObject.getValue(dataValue);
		checkPropertyGet(property, globalDateTime);
		return (GlobalDateTime) globalDateTime;
	}

	/**
	 * Returns the UUID value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or {@code null}.
	 *
	 * @throws DataTypeException If the value is not instance of GuidValue.
	 */
	public GuidValue getGuid(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		// Null returns before any type check. A non-null value is checked after unwrapping.
		if (dataValue == null) {
			return null;
		}
		DataValue guidValue = (DataValue) NullableObject.getValue(dataValue);
		checkPropertyGet(property, guidValue);
		return (GuidValue) guidValue;
	}

	/**
	 * Returns the Int32 value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or a default value if the value is {@code null}.
	 */
	public int getInt(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		// Null reads as 0, which cannot be told apart from a stored 0. Use getNullableInt to tell
		// them apart.
		return dataValue == null ? 0 : IntValue.getInt(dataValue);
	}

	/**
	 * Returns the Integer value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or a default value if the value is {@code null}.
	 */
	public BigInteger getInteger(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		// Null reads as the shared INTEGER_ZERO instance.
		return dataValue == null ? INTEGER_ZERO : IntegerValue.getInteger(dataValue);
	}

	/**
	 * Returns the list value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or {@code null}.
	 */
	public ListBase getList(PropertyInfo property) {

		// Unlike the other getters, this one does no type check. Any non-null value that is not a
		// ListBase fails the cast.
		DataValue dataValue = getValue(property);
		return dataValue == null ? null : (ListBase) NullableObject.getValue(dataValue);
	}

	/**
	 * Returns the Date value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or {@code null}.
	 *
	 * @throws DataTypeException If the value is not instance of LocalDate.
	 */
	public LocalDate getLocalDate(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		// Null returns before any type check. A non-null value is checked after unwrapping.
		if (dataValue == null) {
			return null;
		}
		DataValue localDate = (DataValue) NullableObject.getValue(dataValue);
		checkPropertyGet(property, localDate);
		return (LocalDate) localDate;
	}

	/**
	 * Returns the DateTime value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or {@code null}.
	 *
	 * @throws DataTypeException If the value is not instance of LocalDateTime.
	 */
	public LocalDateTime getLocalDateTime(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		// Null returns before any type check. A non-null value is checked after unwrapping.
		if (dataValue == null) {
			return null;
		}
		DataValue localDateTime = (DataValue) NullableObject.getValue(dataValue);
		checkPropertyGet(property, localDateTime);
		return (LocalDateTime) localDateTime;
	}

	/**
	 * Returns the Time value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or {@code null}.
	 *
	 * @throws DataTypeException If the value is not instance of LocalTime.
	 */
	public LocalTime getLocalTime(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		// Null returns before any type check. A non-null value is checked after unwrapping.
		if (dataValue == null) {
			return null;
		}
		DataValue localTime = (DataValue) NullableObject.getValue(dataValue);
		checkPropertyGet(property, localTime);
		return (LocalTime) localTime;
	}

	/**
	 * Returns the Int64 value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or a default value if the value is {@code null}.
	 */
	public long getLong(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		// Null reads as 0L, which cannot be told apart from a stored 0.
		return dataValue == null ? (long) 0 : LongValue.getLong(dataValue);
	}

	protected DataValueList getMy_data() {

		return my_data_;
	}

	protected BooleanList getMy_has() {

		return my_has_;
	}

	protected DataValueMap getMy_open() {

		return my_open_;
	}

	protected String getMy_path() {

		return my_path_;
	}

	protected ComplexType getMy_type() {

		return my_type_;
	}

	/**
	 * Returns the binary value of the passed property. If the value is {@code null}, then {@code null} is
	 * returned.
	 *
	 * @param property The property.
	 *
	 * @return The value.
	 *
	 * @throws DataTypeException If the value is not instance of Nullable(Binary).
	 */
	public byte[] getNullableBinary(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		// The check runs first, so a mismatched type throws before the conversion. Null passes the
		// check and is then converted by toNullable.
		return BinaryValue.toNullable(dataValue);
	}

	/**
	 * Returns the boolean value of the passed property. If the value is {@code null}, then {@code null} is
	 * returned.
	 *
	 * @param property The property.
	 *
	 * @return The value.
	 *
	 * @throws DataTypeException If the value is not instance of Nullable(Boolean).
	 */
	public Boolean getNullableBoolean(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		return BooleanValue.toNullable(dataValue);
	}

	/**
	 * Returns the byte value of the passed property. If the value is {@code null}, then {@code null} is returned.
	 *
	 * @param property The property.
	 *
	 * @return The value.
	 *
	 * @throws DataTypeException If the value is not instance of Nullable(Byte).
	 */
	public Byte getNullableByte(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		return ByteValue.toNullable(dataValue);
	}

	/**
	 * Returns the UInt16 value of the passed property. If the value is {@code null}, then {@code null} is returned.
	 *
	 * @param property The property.
	 *
	 * @return The value.
	 *
	 * @throws DataTypeException If the value is not instance of Nullable(Character).
	 */
	public Character getNullableChar(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		return CharValue.toNullable(dataValue);
	}

	/**
	 * Returns the Decimal value of the passed property. If the value is {@code null}, then {@code null} is
	 * returned.
	 *
	 * @param property The property.
	 *
	 * @return The value.
	 *
	 * @throws DataTypeException If the value is not instance of Nullable(BigDecimal).
	 */
	public BigDecimal getNullableDecimal(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		return DecimalValue.toNullable(dataValue);
	}

	/**
	 * Returns the Double value of the passed property. If the value is {@code null}, then {@code null} is
	 * returned.
	 *
	 * @param property The property.
	 *
	 * @return The value.
	 *
	 * @throws DataTypeException If the value is not instance of Nullable(Double).
	 */
	public Double getNullableDouble(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		return DoubleValue.toNullable(dataValue);
	}

	/**
	 * Returns the Single value of the passed property. If the value is {@code null}, then {@code null} is
	 * returned.
	 *
	 * @param property The property.
	 *
	 * @return The value.
	 *
	 * @throws DataTypeException If the value is not instance of Nullable(Float).
	 */
	public Float getNullableFloat(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		return FloatValue.toNullable(dataValue);
	}

	/**
	 * Returns the Int32 value of the passed property. If the value is {@code null}, then {@code null} is
	 * returned.
	 *
	 * @param property The property.
	 *
	 * @return The value.
	 *
	 * @throws DataTypeException If the value is not instance of Nullable(Integer).
	 */
	public Integer getNullableInt(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		return IntValue.toNullable(dataValue);
	}

	/**
	 * Returns the Integer value of the passed property. If the value is {@code null}, then {@code null} is
	 * returned.
	 *
	 * @param property The property.
	 *
	 * @return The value.
	 *
	 * @throws DataTypeException If the value is not instance of Nullable(BigInteger).
	 */
	public BigInteger getNullableInteger(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		return IntegerValue.toNullable(dataValue);
	}

	/**
	 * Returns the Int64 value of the passed property. If the value is {@code null}, then {@code null} is returned.
	 *
	 * @param property The property.
	 *
	 * @return The value.
	 *
	 * @throws DataTypeException If the value is not instance of Nullable(Long).
	 */
	public Long getNullableLong(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		return LongValue.toNullable(dataValue);
	}

	/**
	 * Returns the Int16 value of the passed property. If the value is {@code null}, then {@code null} is returned.
	 *
	 * @param property The property.
	 *
	 * @return The value.
	 *
	 * @throws DataTypeException If the value is not instance of Nullable(Short).
	 */
	public Short getNullableShort(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		return ShortValue.toNullable(dataValue);
	}

	/**
	 * Returns the String value of the passed property. If the value is {@code null}, then {@code null} is returned.
	 *
	 * @param property The property.
	 *
	 * @return The value.
	 *
	 * @throws DataTypeException If the value is not instance of Nullable(String).
	 */
	public String getNullableString(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		return StringValue.toNullable(dataValue);
	}

	/**
	 * Returns the UInt8 value of the passed property. If the value is {@code null}, then {@code null} is returned.
	 *
	 * @param property The property.
	 *
	 * @return The value.
	 *
	 * @throws DataTypeException If the value is not instance of Nullable(UnsignedByte).
	 */
	public Integer getNullableUnsignedByte(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		return UnsignedByte.toNullable(dataValue);
	}

	/**
	 * Returns the UInt16 value of the passed property. If the value is {@code null}, then {@code null} is returned.
	 *
	 * @param property The property.
	 *
	 * @return The value.
	 *
	 * @throws DataTypeException If the value is not instance of Nullable(UnsignedShort).
	 */
	public Integer getNullableUnsignedShort(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		return UnsignedShort.toNullable(dataValue);
	}

	/**
	 * Returns the Int16 value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or a default value if the value is {@code null}.
	 */
	public short getShort(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		// Null reads as 0, which cannot be told apart from a stored 0.
		return dataValue == null ? 0 : ShortValue.getShort(dataValue);
	}

	/**
	 * Returns the stream link of the current entity/media entity instance. The method is used to obtain
	 * streaming information for media entity types.
	 *
	 * @return The value.
	 *
	 * @throws DataTypeException If the instance is not on a media entity type.
	 */
	public StreamLink getStreamLink() {

		return getStreamLink(null);
	}

	/**
	 * Returns the stream link of the passed stream property.
	 *
	 * @param stream The stream.
	 *
	 * @return The value.
	 *
	 * @throws DataTypeException If the passed property is {@code null}, is not of the stream type, or has no
	 * stream link.
	 */
	public StreamLink getStreamLink(PropertyInfo stream) {

		// A null property is always rejected here, so the no-argument getStreamLink() always
		// throws in this class.
		if (stream == null) {
			throw DataTypeException.withMessage("getStreamLink(null) can only be applied to a media entity type");
		}

		PropertyInfo stream_ = (PropertyInfo) NullableObject.getValue(stream);
		// The property itself is checked, not the stored value. Any property whose type is not a
		// stream type is refused, whatever it holds.
		if (!stream_.getType().isStream()) {
			throw DataTypeException.withMessage("The getStreamLink function can only be applied to a stream-typed property.");
		}
		DataValue streamData = getValue(stream_);
		// Stream slots start with a link from dataFor. A null here therefore means the slot was
		// later set to null, or the property belongs to another type.
		if (streamData == null) {
			throw DataTypeException.withMessage(CharBuffer.append5("Stream link not found for property ", stream_.getName(), " in complex type ", getComplexType().getName(), "."));
		}
		// The stored value is assumed to be a StreamLink. Any other non-null value fails this cast
		// with ClassCastException.
		return (StreamLink) NullableObject.getValue(streamData);
	}

	/**
	 * Returns the String value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or a default value if the value is {@code null}.
	 */
	public String getString(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		// Null reads as the empty string, so a null property and an empty one look the same here.
		return dataValue == null ? "" : StringValue.getString(dataValue);
	}

	/**
	 * Returns the UInt8 value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or a default value if the value is {@code null}.
	 */
	public int getUnsignedByte(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		// Null reads as 0. Otherwise the unsigned byte is returned widened to an int.
		return dataValue == null ? 0 : UnsignedByte.getInt(dataValue);
	}

	/**
	 * Returns the UInt16 value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or a default value if the value is {@code null}.
	 */
	public int getUnsignedShort(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		checkPropertyGet(property, dataValue);
		// Null reads as 0. Otherwise the unsigned short is returned widened to an int.
		return dataValue == null ? 0 : UnsignedShort.getInt(dataValue);
	}

	/**
	 * Returns the value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or {@code null}.
	 */
	public DataValue getValue(PropertyInfo property) {

		// The property id is used directly as the slot index. A property from another type with an
		// out-of-range id fails inside DataValueList.
		int id = property.getId();
		return getMy_data().get(id);
	}

	/**
	 * Returns the value path of this instance.
	 *
	 * @return The path.
	 */
	public String getValuePath() {

		return getMy_path();
	}

	/**
	 * Returns the YearMonthDuration value of the passed property.
	 *
	 * @param property The property.
	 *
	 * @return The value, or {@code null}.
	 *
	 * @throws DataTypeException If the value is not instance of the required type.
	 */
	public YearMonthDuration getYearMonthDuration(PropertyInfo property) {

		DataValue dataValue = getValue(property);
		// Null returns before any type check. A non-null value is checked after unwrapping.
		if (dataValue == null) {
			return null;
		}
		DataValue yearMonthDuration = (DataValue) NullableObject.getValue(dataValue);
		checkPropertyGet(property, yearMonthDuration);
		return (YearMonthDuration) yearMonthDuration;
	}

	/**
	 * Queries if the passed property has a value.
	 * Properties which were assigned {@code null} are considered to have a value (this method returns true),
	 * whereas properties which were never assigned are considered to have no value (this method returns false).
	 *
	 * @param property The property.
	 *
	 * @return {@code true} if there is a value, else {@code false}.
	 */
	public boolean hasValue(PropertyInfo property) {

		// This reads the flag for the slot, not the value. An assigned null gives true, and a
		// stream slot that was never assigned gives false even though it holds a link.
		return getMy_has().get(property.getId());
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setBinary(PropertyInfo property, byte[] value) {

		setValue(property, BinaryValue.of(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setBoolean(PropertyInfo property, boolean value) {

		setValue(property, BooleanValue.of(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setByte(PropertyInfo property, byte value) {

		setValue(property, ByteValue.of(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setChar(PropertyInfo property, char value) {

		setValue(property, CharValue.of(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setComplex(PropertyInfo property, ComplexValue value) {

		// The value is stored as given, not copied. Later changes made through the caller's
		// reference show up in this instance.
		setValue(property, value);
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setComplexList(PropertyInfo property, ComplexValueList value) {

		if (value != null) {
			DataType dataType = value.getDataType();
			if (dataType.isList() && dataType.getItemType().getCode() == DataType.OBJECT && property.getType().isComplexList()) {
				/* The types are compatible, so let's adjust the list's type to
				the type of the property. */
				value.withType(property.getType());
			}
		}

		setValue(property, value);
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setDayTimeDuration(PropertyInfo property, DayTimeDuration value) {

		setValue(property, value);
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setDecimal(PropertyInfo property, BigDecimal value) {

		setValue(property, DecimalValue.of(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setDouble(PropertyInfo property, double value) {

		setValue(property, DoubleValue.of(value));
	}

	/**
	 * Assigns the value to the dynamic property with the passed name.
	 *
	 * @param propertyName The dynamic property name.
	 * @param value The value to assign.
	 */
	public void setDynamic(String propertyName, DataValue value) {

		// Dynamic values are stored under their name without any type check. Setting the same name
		// again replaces the earlier value.
		copyOnWrite();
		DataValueMap properties = getDynamicProperties();
		// Non-open instances get a map on their first dynamic write. After that, getDynamic finds
		// values here as well.
		if (properties == null) {
			properties = new DataValueMap();
			setDynamicProperties(properties);
		}
		properties.set(propertyName, value);
	}

	/**
	 * Sets the dynamic properties map.
	 *
	 * @param dynamicProperties The new value.
	 */
	public void setDynamicProperties(DataValueMap dynamicProperties) {

		// The map is replaced directly without copyOnWrite. Passing null on an open type makes
		// getDynamic return null until the next setDynamic.
		dynamicProperties_ = dynamicProperties;
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setEntity(PropertyInfo property, EntityValue value) {

		setValue(property, value);
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setEntityList(PropertyInfo property, EntityValueList value) {

		if (value != null) {
			DataType dataType = value.getDataType();
			if (dataType.isList() && dataType.getItemType().getCode() == DataType.OBJECT && property.getType().isEntityList()) {
				/* The types are compatible, so let's adjust the list's type to
				the type of the property. */
				value.withType(property.getType());
			}
		}

		setValue(property, value);
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setEnum(PropertyInfo property, EnumValue value) {

		setValue(property, value);
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setFloat(PropertyInfo property, float value) {

		setValue(property, FloatValue.of(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setGlobalDateTime(PropertyInfo property, GlobalDateTime value) {

		setValue(property, value);
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setGuid(PropertyInfo property, GuidValue value) {

		setValue(property, value);
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setInt(PropertyInfo property, int value) {

		setValue(property, IntValue.of(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setInteger(PropertyInfo property, BigInteger value) {

		setValue(property, IntegerValue.of(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setList(PropertyInfo property, ListBase value) {

		setValue(property, value);
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setLocalDate(PropertyInfo property, LocalDate value) {

		setValue(property, value);
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setLocalDateTime(PropertyInfo property, LocalDateTime value) {

		setValue(property, value);
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setLocalTime(PropertyInfo property, LocalTime value) {

		setValue(property, value);
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setLong(PropertyInfo property, long value) {

		setValue(property, LongValue.of(value));
	}

	protected void setMy_data(DataValueList my_data) {

		my_data_ = my_data;
	}

	protected void setMy_has(BooleanList my_has) {

		my_has_ = my_has;
	}

	protected void setMy_open(DataValueMap my_open) {

		my_open_ = my_open;
	}

	protected void setMy_path(String my_path) {

		my_path_ = my_path;
	}

	protected void setMy_type(ComplexType my_type) {

		my_type_ = my_type;
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setNullableBinary(PropertyInfo property, byte[] value) {

		setValue(property, BinaryValue.ofNullable(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setNullableBoolean(PropertyInfo property, Boolean value) {

		setValue(property, BooleanValue.ofNullable(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setNullableByte(PropertyInfo property, Byte value) {

		setValue(property, ByteValue.ofNullable(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setNullableChar(PropertyInfo property, Character value) {

		setValue(property, CharValue.ofNullable(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setNullableDecimal(PropertyInfo property, BigDecimal value) {

		setValue(property, DecimalValue.ofNullable(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setNullableDouble(PropertyInfo property, Double value) {

		setValue(property, DoubleValue.ofNullable(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setNullableFloat(PropertyInfo property, Float value) {

		setValue(property, FloatValue.ofNullable(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setNullableInt(PropertyInfo property, Integer value) {

		setValue(property, IntValue.ofNullable(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setNullableInteger(PropertyInfo property, BigInteger value) {

		setValue(property, IntegerValue.ofNullable(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setNullableLong(PropertyInfo property, Long value) {

		setValue(property, LongValue.ofNullable(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setNullableShort(PropertyInfo property, Short value) {

		setValue(property, ShortValue.ofNullable(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setNullableString(PropertyInfo property, String value) {

		setValue(property, StringValue.ofNullable(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setNullableUnsignedByte(PropertyInfo property, Integer value) {

		setValue(property, UnsignedByte.ofNullable(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setNullableUnsignedShort(PropertyInfo property, Integer value) {

		setValue(property, UnsignedShort.ofNullable(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setShort(PropertyInfo property, short value) {

		setValue(property, ShortValue.of(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setString(PropertyInfo property, String value) {

		setValue(property, StringValue.of(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setUnsignedByte(PropertyInfo property, int value) {

		setValue(property, UnsignedByte.of(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setUnsignedShort(PropertyInfo property, int value) {

		setValue(property, UnsignedShort.of(value));
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setValue(PropertyInfo property, DataValue value) {

		// copyOnWrite is called before the check and the write, so an override can detach shared
		// state before anything changes. The check comes before both writes, so a rejected value
		// leaves both the data and the has flag unchanged.
		copyOnWrite();
		checkPropertySet(property, value);
		int id = property.getId();
		getMy_data().set(id, value);
		// The flag is set even when value is null. This is how hasValue tells "assigned null"
		// apart from "never assigned".
		getMy_has().set(id, true);
	}

	/**
	 * Sets the value path of this instance.
	 *
	 * @param path The value to assign.
	 */
	public void setValuePath(String path) {

		setMy_path(path);
	}

	/**
	 * Assigns the value to the passed property.
	 *
	 * @param property The property.
	 * @param value The value to assign.
	 */
	public void setYearMonthDuration(PropertyInfo property, YearMonthDuration value) {

		setValue(property, value);
	}

	/**
	 * Returns a JSON string for debugging purposes.
	 *
	 * @return The JSON string.
	 */
	@Override
	public String toString() {

		// The JSON is built from this instance on every call, so the cost grows with the size of
		// the value.
		return JsonValue.fromComplex(this, null).toString();
	}
}
