/*
 * Describes the type of a data value as an integer code plus a display name, with an optional item
 * type for list types and an optional base type. Codes are grouped in ranges, and the is...
 * predicates classify a type by testing its code against those ranges, so any new code must be
 * checked against every range it falls into. Basic types come from the BasicTypes singleton by
 * code or by name. List types for basic items are built on demand by forCode, and lists of any
 * type by listOf; either way the list is named after its item type with a trailing asterisk.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.IntFunction;
import com.sap.xscript.core.NullableObject;

public class DataType
{
    /**
     * The predicates below test these code ranges: 1 to 48 basic, 5 to 16 numbers (13 to 16
     * unsigned), 22 to 27 calendar, 31 to 38 geography, 41 to 48 geometry, 60 to 76 lists and 80
     * to 83 paths.
     */
    public static final int ANNOTATION_PATH = 82;
    public static final int BINARY = 2;
    public static final int BINARY_LIST = 62;
    public static final int BOOLEAN = 3;
    public static final int BOOLEAN_LIST = 63;
    public static final int BYTE = 5;
    public static final int BYTE_LIST = 65;
    public static final int BYTE_STREAM = 19;
    public static final int CHAR = 4;
    public static final int CHAR_LIST = 64;
    public static final int CHAR_STREAM = 20;
    public static final int COMPLEX_VALUE = 51;
    public static final int COMPLEX_VALUE_LIST = 74;
    public static final int DATA_VALUE_LIST = 76;
    public static final int DAY_TIME_DURATION = 26;
    public static final int DECIMAL = 10;
    public static final int DECIMAL_LIST = 70;
    public static final int DOUBLE = 12;
    public static final int DOUBLE_LIST = 72;
    public static final int DYNAMIC_PATH = 85;
    public static final int EDM_PRIMITIVE = 49;
    public static final int ENTITY_VALUE = 52;
    public static final int ENTITY_VALUE_LIST = 75;
    public static final int ENUM_VALUE = 17;
    public static final int FLOAT = 11;
    public static final int FLOAT_LIST = 71;
    public static final int GEOGRAPHY_COLLECTION = 38;
    public static final int GEOGRAPHY_LINE_STRING = 34;
    public static final int GEOGRAPHY_MULTI_LINE_STRING = 35;
    public static final int GEOGRAPHY_MULTI_POINT = 33;
    public static final int GEOGRAPHY_MULTI_POLYGON = 37;
    public static final int GEOGRAPHY_POINT = 32;
    public static final int GEOGRAPHY_POLYGON = 36;
    public static final int GEOGRAPHY_VALUE = 31;
    public static final int GEOMETRY_COLLECTION = 48;
    public static final int GEOMETRY_LINE_STRING = 44;
    public static final int GEOMETRY_MULTI_LINE_STRING = 45;
    public static final int GEOMETRY_MULTI_POINT = 43;
    public static final int GEOMETRY_MULTI_POLYGON = 47;
    public static final int GEOMETRY_POINT = 42;
    public static final int GEOMETRY_POLYGON = 46;
    public static final int GEOMETRY_VALUE = 41;
    public static final int GLOBAL_DATE_TIME = 25;
    public static final int GUID_VALUE = 18;
    public static final int INT = 7;
    public static final int INTEGER = 9;
    public static final int INTEGER_LIST = 69;
    public static final int INT_LIST = 67;
    public static final int LIST = 60;
    public static final int LOCAL_DATE = 22;
    public static final int LOCAL_DATE_TIME = 24;
    public static final int LOCAL_TIME = 23;
    public static final int LONG = 8;
    public static final int LONG_LIST = 68;
    public static final int NAVIGATION_PATH = 84;
    public static final int OBJECT = 50;
    public static final int OBJECT_LIST = 73;
    public static final int PATH = 80;
    public static final int PATH_EXPRESSION = 81;
    public static final int QUERY_EXPAND_ITEM = 95;
    public static final int QUERY_FILTER = 91;
    public static final int QUERY_FUNCTION_CALL = 92;
    public static final int QUERY_OPERATOR_CALL = 93;
    public static final int QUERY_SELECT_ITEM = 94;
    public static final int QUERY_SORT_ITEM = 96;
    public static final int SHORT = 6;
    public static final int SHORT_LIST = 66;
    public static final int STREAM_LINK = 21;
    public static final int STRING = 1;
    public static final int STRING_LIST = 61;
    public static final int STRUCTURAL_PATH = 83;
    public static final int UNKNOWN = 0;
    public static final int UNSIGNED_BYTE = 13;
    public static final int UNSIGNED_INT = 15;
    public static final int UNSIGNED_LONG = 16;
    public static final int UNSIGNED_SHORT = 14;
    public static final int YEAR_MONTH_DURATION = 27;
    /**
     * Code 0 (UNKNOWN) is built here directly rather than looked up in BasicTypes, and every
     * getUndefined call returns this same object.
     */
    private static DataType undefined_ = DataType._new1(0, "undefined");
    /**
     * Set only through setMy_base; isDerived tests it for null and getBaseType returns it.
     */
    protected DataType my_base_;
    protected int my_code_;
    /**
     * Item type of a list type; _new2 sets it, and it stays null for types made by _new1.
     */
    protected DataType my_item_;
    protected String my_name_;

    protected DataType()
    {
    }

    private static DataType _new1(int code_, String name_)
    {
        DataType result = new DataType();
        result.setMy_code(code_);
        result.setMy_name(name_);
        return result;
    }

    private static DataType _new2(DataType it, int code_, String name_)
    {
        DataType result = new DataType();
        result.setMy_item(it);
        result.setMy_code(code_);
        result.setMy_name(name_);
        return result;
    }

    public static DataType forCode(int code)
    {
        DataType result = null;
        // The lookup runs first, so an unknown code throws DataTypeException, and the list codes
        // handled below must also be registered in BasicTypes.
        DataType basic = BasicTypes.getSingleton().byCode(code);
        if (basic == null)
            throw DataTypeException.withMessage(CharBuffer.append2("DataType not found for code: ", IntFunction.toString(code)));

        // Each of the thirteen basic list codes gets a new list type on every call, built from its
        // item's own forCode result. For example, 67 (INT_LIST) resolves INT (7) and returns code
        // 67 named with INT's name plus "*". Every other code returns the BasicTypes entry itself.
        switch (code)
        {
            case STRING_LIST:
                result = DataType.getList(STRING_LIST, DataType.forCode(STRING));
                break;
            case BINARY_LIST:
                result = DataType.getList(BINARY_LIST, DataType.forCode(BINARY));
                break;
            case BOOLEAN_LIST:
                result = DataType.getList(BOOLEAN_LIST, DataType.forCode(BOOLEAN));
                break;
            case CHAR_LIST:
                result = DataType.getList(CHAR_LIST, DataType.forCode(CHAR));
                break;
            case BYTE_LIST:
                result = DataType.getList(BYTE_LIST, DataType.forCode(BYTE));
                break;
            case SHORT_LIST:
                result = DataType.getList(SHORT_LIST, DataType.forCode(SHORT));
                break;
            case INT_LIST:
                result = DataType.getList(INT_LIST, DataType.forCode(INT));
                break;
            case LONG_LIST:
                result = DataType.getList(LONG_LIST, DataType.forCode(LONG));
                break;
            case INTEGER_LIST:
                result = DataType.getList(INTEGER_LIST, DataType.forCode(INTEGER));
                break;
            case DECIMAL_LIST:
                result = DataType.getList(DECIMAL_LIST, DataType.forCode(DECIMAL));
                break;
            case FLOAT_LIST:
                result = DataType.getList(FLOAT_LIST, DataType.forCode(FLOAT));
                break;
            case DOUBLE_LIST:
                result = DataType.getList(DOUBLE_LIST, DataType.forCode(DOUBLE));
                break;
            case OBJECT_LIST:
                result = DataType.getList(OBJECT_LIST, DataType.forCode(OBJECT));
                break;
            default:
                result = (DataType) NullableObject.getValue(basic);
                break;
        }

        return result;
    }

    public static DataType forName(String name)
    {
        // Unlike forCode, this returns the BasicTypes entry as is, so a list name resolves only if
        // BasicTypes holds that name; an unknown name throws DataTypeException quoting it.
        DataType result = BasicTypes.getSingleton().byName(name);
        if (result == null)
            throw DataTypeException.withMessage(CharBuffer.append2("DataType not found for name: ", name));

        return (DataType) NullableObject.getValue(result);
    }

    static DataType getBasic(int code, String name)
    {
        return DataType._new1(code, name);
    }

    /**
     * Builds a new list type with the given code and item, named after the item with "*" appended,
     * so an item named x gives x*.
     */
    static DataType getList(int code, DataType it)
    {
        return DataType._new2(it, code, CharBuffer.append2(it.getName(), "*"));
    }

    public static DataType getUndefined()
    {
        return undefined_;
    }

    /**
     * Unlike forCode, this picks the list code from the item's kind alone: COMPLEX_VALUE gives 74,
     * ENTITY_VALUE gives 75 and anything else gives DATA_VALUE_LIST (76). So listOf the INT type
     * yields code 76, not INT_LIST (67). A null t throws, since getCode is called on it.
     */
    public static DataType listOf(DataType t)
    {
        DataType result = null;

        switch (t.getCode())
        {
            case COMPLEX_VALUE:
                result = DataType.getList(COMPLEX_VALUE_LIST, t);
                break;
            case ENTITY_VALUE:
                result = DataType.getList(ENTITY_VALUE_LIST, t);
                break;
            default:
                result = DataType.getList(DATA_VALUE_LIST, t);
                break;
        }

        return result;
    }

    public DataType getBaseType()
    {
        return (DataType) NullableObject.getValue(this.getMy_base());
    }

    public int getCode()
    {
        return this.getMy_code();
    }

    public DataType getItemType()
    {
        return (DataType) NullableObject.getValue(this.getMy_item());
    }

    protected DataType getMy_base()
    {
        return this.my_base_;
    }

    protected int getMy_code()
    {
        return this.my_code_;
    }

    protected DataType getMy_item()
    {
        return this.my_item_;
    }

    protected String getMy_name()
    {
        return this.my_name_;
    }

    public String getName()
    {
        return this.getMy_name();
    }

    /**
     * True for codes 1 to 48: scalars, streams, calendar, geography and geometry. Excluded are
     * UNKNOWN, EDM_PRIMITIVE, OBJECT, COMPLEX_VALUE, ENTITY_VALUE, lists and paths.
     */
    public boolean isBasic()
    {
        int code = this.getCode();
        return (code >= STRING) && (code <= GEOMETRY_COLLECTION);
    }

    /**
     * Reads the item directly, so this and the other list checks need a list that has an item
     * type; types from getList and listOf always have one.
     */
    public boolean isBasicList()
    {
        return (this.isList() && this.getMy_item().isBasic());
    }

    /**
     * Codes 22 to 27: local date, time and date-time, global date-time and both duration kinds.
     */
    public boolean isCalendar()
    {
        int code = this.getCode();
        return (code >= LOCAL_DATE) && (code <= YEAR_MONTH_DURATION);
    }

    public boolean isComplex()
    {
        return (this.getCode() == COMPLEX_VALUE);
    }

    public boolean isComplexList()
    {
        return (this.isList() && this.getMy_item().isComplex());
    }

    /**
     * A type counts as derived exactly when a base type has been set.
     */
    public boolean isDerived()
    {
        return (this.getMy_base() != null);
    }

    public boolean isEntity()
    {
        return (this.getCode() == ENTITY_VALUE);
    }

    public boolean isEntityList()
    {
        return (this.isList() && this.getMy_item().isEntity());
    }

    public boolean isEnum()
    {
        return (this.getCode() == ENUM_VALUE);
    }

    /**
     * Codes 31 to 38, with GEOGRAPHY_VALUE itself included; isGeometry does the same for 41 to 48.
     */
    public boolean isGeography()
    {
        int code = this.getCode();
        return (code >= GEOGRAPHY_VALUE) && (code <= GEOGRAPHY_COLLECTION);
    }

    public boolean isGeometry()
    {
        int code = this.getCode();
        return (code >= GEOMETRY_VALUE) && (code <= GEOMETRY_COLLECTION);
    }

    public boolean isGuid()
    {
        return (this.getCode() == GUID_VALUE);
    }

    /**
     * Codes 60 to 76, covering the generic LIST code and every list code defined here, including
     * the three that listOf produces.
     */
    public boolean isList()
    {
        int code = this.getCode();
        return (code >= LIST) && (code <= DATA_VALUE_LIST);
    }

    /**
     * Codes 5 to 16, from BYTE through the unsigned kinds; CHAR (4) does not count as a number.
     */
    public boolean isNumber()
    {
        int code = this.getCode();
        return (code >= BYTE) && (code <= UNSIGNED_LONG);
    }

    /**
     * Codes 80 to 83: PATH, PATH_EXPRESSION, ANNOTATION_PATH and STRUCTURAL_PATH.
     */
    public boolean isPath()
    {
        int code = this.getCode();
        return (code >= PATH) && (code <= STRUCTURAL_PATH);
    }

    public boolean isStream()
    {
        int code = this.getCode();
        return (code == BYTE_STREAM) || (code == CHAR_STREAM);
    }

    /**
     * Codes 13 to 16, a subrange of isNumber.
     */
    public boolean isUnsigned()
    {
        int code = this.getCode();
        return (code >= UNSIGNED_BYTE) && (code <= UNSIGNED_LONG);
    }

    protected void setMy_base(DataType value_)
    {
        this.my_base_ = value_;
    }

    protected void setMy_code(int value_)
    {
        this.my_code_ = value_;
    }

    protected void setMy_item(DataType value_)
    {
        this.my_item_ = value_;
    }

    protected void setMy_name(String value_)
    {
        this.my_name_ = value_;
    }

    /**
     * Returns only the name, so a list type prints as its item name followed by "*".
     */
    @Override
    public String toString()
    {
        return this.getMy_name();
    }
}
