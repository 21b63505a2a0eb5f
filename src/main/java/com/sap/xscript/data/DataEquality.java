/*
 * Decides whether two data values are equal. Null equals only null. Two non-null values must
 * report the same DataType object, and then the static equal method of the matching value class
 * decides. One shared instance is reached through getSingleton. It covers more types than
 * DataComparer: stream links, complex values, complex and data value lists, and every geography
 * and geometry kind, compared by their string forms. Mismatched or unlisted types raise a
 * DataException.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.Equality;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.ObjectFunction;
import com.sap.xscript.core.StringOperator;

public class DataEquality extends Equality {
    /**
     * Stateless, so this single instance created when the class loads serves all callers.
     */
    private static Equality singleton_ = new DataEquality();

    public static Equality getSingleton() {
        return singleton_;
    }

    /**
     * Returns true only when both arguments are null or the type-specific check says the values
     * match. Differing types never give false; they throw.
     */
    @Override
    public boolean equal(Object lhsIn, Object rhsIn) {
        boolean result;
        if ((lhsIn != null) && (rhsIn != null)) {
            DataValue lhs = (DataValue) (lhsIn);
            // The right operand goes through NullableObject.getValue before the cast, while the
            // left is cast directly; the left must already be a DataValue.
            DataValue rhs = (DataValue) (NullableObject.getValue(rhsIn));

            DataType lhsType = lhs.getDataType();
            DataType rhsType = rhs.getDataType();
            // Compares DataType references, so an IntValue and a LongValue holding the same number
            // throw rather than comparing unequal.
            if (lhsType != rhsType) {
                throw DataException.withMessage(CharBuffer.append4("DataEquality: cannot apply to types ", lhsType.getName(), " and ", rhsType.getName()));
            }

            // Keyed by the type code; each branch casts both sides to one concrete class, which
            // the type check above makes consistent.
            switch (lhsType.getCode()) {
                case DataType.STRING:
                    result = StringValue.equal((StringValue) (lhs), (StringValue) (rhs));
                    break;
                case DataType.BINARY:
                    result = BinaryValue.equal((BinaryValue) (lhs), (BinaryValue) (rhs));
                    break;
                case DataType.BOOLEAN:
                    result = BooleanValue.equal((BooleanValue) (lhs), (BooleanValue) (rhs));
                    break;
                case DataType.CHAR:
                    result = CharValue.equal((CharValue) (lhs), (CharValue) (rhs));
                    break;
                case DataType.BYTE:
                    result = ByteValue.equal((ByteValue) (lhs), (ByteValue) (rhs));
                    break;
                case DataType.SHORT:
                    result = ShortValue.equal((ShortValue) (lhs), (ShortValue) (rhs));
                    break;
                case DataType.INT:
                    result = IntValue.equal((IntValue) (lhs), (IntValue) (rhs));
                    break;
                case DataType.LONG:
                    result = LongValue.equal((LongValue) (lhs), (LongValue) (rhs));
                    break;
                case DataType.INTEGER:
                    result = IntegerValue.equal((IntegerValue) (lhs), (IntegerValue) (rhs));
                    break;
                case DataType.DECIMAL:
                    result = DecimalValue.equal((DecimalValue) (lhs), (DecimalValue) (rhs));
                    break;
                case DataType.FLOAT:
                    result = FloatValue.equal((FloatValue) (lhs), (FloatValue) (rhs));
                    break;
                case DataType.DOUBLE:
                    result = DoubleValue.equal((DoubleValue) (lhs), (DoubleValue) (rhs));
                    break;
                case DataType.UNSIGNED_BYTE:
                    result = UnsignedByte.equal((UnsignedByte) (lhs), (UnsignedByte) (rhs));
                    break;
                case DataType.UNSIGNED_SHORT:
                    result = UnsignedShort.equal((UnsignedShort) (lhs), (UnsignedShort) (rhs));
                    break;
                case DataType.ENUM_VALUE:
                    result = EnumValue.equal((EnumValue) (lhs), (EnumValue) (rhs));
                    break;
                case DataType.GUID_VALUE:
                    result = GuidValue.equal((GuidValue) (lhs), (GuidValue) (rhs));
                    break;
                case DataType.STREAM_LINK:
                    result = StreamLink.equal((StreamLink) (lhs), (StreamLink) (rhs));
                    break;
                case DataType.LOCAL_DATE:
                    result = LocalDate.equal((LocalDate) (lhs), (LocalDate) (rhs));
                    break;
                case DataType.LOCAL_TIME:
                    result = LocalTime.equal((LocalTime) (lhs), (LocalTime) (rhs));
                    break;
                case DataType.LOCAL_DATE_TIME:
                    result = LocalDateTime.equal((LocalDateTime) (lhs), (LocalDateTime) (rhs));
                    break;
                case DataType.GLOBAL_DATE_TIME:
                    result = GlobalDateTime.equal((GlobalDateTime) (lhs), (GlobalDateTime) (rhs));
                    break;
                case DataType.DAY_TIME_DURATION:
                    result = DayTimeDuration.equal((DayTimeDuration) (lhs), (DayTimeDuration) (rhs));
                    break;
                case DataType.YEAR_MONTH_DURATION:
                    result = YearMonthDuration.equal((YearMonthDuration) (lhs), (YearMonthDuration) (rhs));
                    break;
                case DataType.COMPLEX_VALUE:
                    result = ComplexValue.equal((ComplexValue) (lhs), (ComplexValue) (rhs));
                    break;
                // All sixteen geography and geometry kinds share one rule: two values are equal
                // when ObjectFunction.toString gives equal strings. Two shapes therefore match
                // only if their textual forms are identical.
                case DataType.GEOGRAPHY_VALUE:
                case DataType.GEOGRAPHY_POINT:
                case DataType.GEOGRAPHY_MULTI_POINT:
                case DataType.GEOGRAPHY_LINE_STRING:
                case DataType.GEOGRAPHY_MULTI_LINE_STRING:
                case DataType.GEOGRAPHY_POLYGON:
                case DataType.GEOGRAPHY_MULTI_POLYGON:
                case DataType.GEOGRAPHY_COLLECTION:
                case DataType.GEOMETRY_VALUE:
                case DataType.GEOMETRY_POINT:
                case DataType.GEOMETRY_MULTI_POINT:
                case DataType.GEOMETRY_LINE_STRING:
                case DataType.GEOMETRY_MULTI_LINE_STRING:
                case DataType.GEOMETRY_POLYGON:
                case DataType.GEOMETRY_MULTI_POLYGON:
                case DataType.GEOMETRY_COLLECTION:
                    result = StringOperator.equal(ObjectFunction.toString(lhs), ObjectFunction.toString(rhs));
                    break;
                // List values delegate to the list classes' own equal methods, which decide how
                // elements are compared.
                case DataType.COMPLEX_VALUE_LIST:
                    result = ComplexValueList.equal((ComplexValueList) (lhs), (ComplexValueList) (rhs));
                    break;
                case DataType.DATA_VALUE_LIST:
                    result = DataValueList.equal((DataValueList) (lhs), (DataValueList) (rhs));
                    break;
                // Any other type code fails here instead of being compared, for example a code
                // with no case above.
                default:
                    throw DataException.withMessage(CharBuffer.append2("DataEquality: cannot apply to values of type ", lhsType.getName()));
            }
        } else {
            // At least one side is null here, so two nulls give true and exactly one null gives
            // false.
            boolean lhsIsNull = (lhsIn == null);
            boolean rhsIsNull = (rhsIn == null);
            result = (lhsIsNull == rhsIsNull);
        }
        return result;
    }

    private DataEquality() {
    }
}
