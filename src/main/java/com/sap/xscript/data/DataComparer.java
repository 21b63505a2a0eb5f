/*
 * Orders two data values for sorting: nulls get a fixed place in the order, and non-null values
 * are ordered by their own type. One shared instance is reached through getSingleton, and the
 * private constructor stops any other instance from being made. compare checks that both values
 * report the same DataType object. It then hands them to the static compare method of the matching
 * value class, so the ordering rules live in those classes. Mismatched types, and any type without
 * a case here, raise a DataException instead of a result.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.Comparer;

public class DataComparer extends Comparer {
    /**
     * Built once when the class loads and holds no state, so every caller can share it.
     */
    private static Comparer singleton_ = new DataComparer();

    public static Comparer getSingleton() {
        return singleton_;
    }

    /**
     * Returns a negative, zero or positive int in the usual comparator sense. A non-null argument
     * must be a DataValue, or the cast throws ClassCastException.
     */
    @Override
    public int compare(Object lhsIn, Object rhsIn) {
        int result;
        if ((lhsIn != null) && (rhsIn != null)) {
            DataValue lhs = (DataValue) (lhsIn);
            DataValue rhs = (DataValue) (rhsIn);

            DataType lhsType = lhs.getDataType();
            DataType rhsType = rhs.getDataType();
            // Compares DataType references, not codes or names, so only values reporting the very
            // same type object pass. An IntValue against a LongValue throws rather than widening.
            if (lhsType != rhsType) {
                throw DataException.withMessage(CharBuffer.append4("DataComparer: cannot apply to types ", lhsType.getName(), " and ", rhsType.getName()));
            }

            // Keyed by the type code; the check above guarantees both sides fit the one concrete
            // class each branch casts to.
            switch (lhsType.getCode()) {
                case DataType.STRING:
                    result = StringValue.compare((StringValue) (lhs), (StringValue) (rhs));
                    break;
                case DataType.BINARY:
                    result = BinaryValue.compare((BinaryValue) (lhs), (BinaryValue) (rhs));
                    break;
                case DataType.BOOLEAN:
                    result = BooleanValue.compare((BooleanValue) (lhs), (BooleanValue) (rhs));
                    break;
                case DataType.CHAR:
                    result = CharValue.compare((CharValue) (lhs), (CharValue) (rhs));
                    break;
                case DataType.BYTE:
                    result = ByteValue.compare((ByteValue) (lhs), (ByteValue) (rhs));
                    break;
                case DataType.SHORT:
                    result = ShortValue.compare((ShortValue) (lhs), (ShortValue) (rhs));
                    break;
                case DataType.INT:
                    result = IntValue.compare((IntValue) (lhs), (IntValue) (rhs));
                    break;
                case DataType.LONG:
                    result = LongValue.compare((LongValue) (lhs), (LongValue) (rhs));
                    break;
                case DataType.INTEGER:
                    result = IntegerValue.compare((IntegerValue) (lhs), (IntegerValue) (rhs));
                    break;
                case DataType.DECIMAL:
                    result = DecimalValue.compare((DecimalValue) (lhs), (DecimalValue) (rhs));
                    break;
                case DataType.FLOAT:
                    result = FloatValue.compare((FloatValue) (lhs), (FloatValue) (rhs));
                    break;
                case DataType.DOUBLE:
                    result = DoubleValue.compare((DoubleValue) (lhs), (DoubleValue) (rhs));
                    break;
                case DataType.UNSIGNED_BYTE:
                    result = UnsignedByte.compare((UnsignedByte) (lhs), (UnsignedByte) (rhs));
                    break;
                case DataType.UNSIGNED_SHORT:
                    result = UnsignedShort.compare((UnsignedShort) (lhs), (UnsignedShort) (rhs));
                    break;
                case DataType.ENUM_VALUE:
                    result = EnumValue.compare((EnumValue) (lhs), (EnumValue) (rhs));
                    break;
                case DataType.GUID_VALUE:
                    result = GuidValue.compare((GuidValue) (lhs), (GuidValue) (rhs));
                    break;
                case DataType.LOCAL_DATE:
                    result = LocalDate.compare((LocalDate) (lhs), (LocalDate) (rhs));
                    break;
                case DataType.LOCAL_TIME:
                    result = LocalTime.compare((LocalTime) (lhs), (LocalTime) (rhs));
                    break;
                case DataType.LOCAL_DATE_TIME:
                    result = LocalDateTime.compare((LocalDateTime) (lhs), (LocalDateTime) (rhs));
                    break;
                case DataType.GLOBAL_DATE_TIME:
                    result = GlobalDateTime.compare((GlobalDateTime) (lhs), (GlobalDateTime) (rhs));
                    break;
                case DataType.DAY_TIME_DURATION:
                    result = DayTimeDuration.compare((DayTimeDuration) (lhs), (DayTimeDuration) (rhs));
                    break;
                case DataType.YEAR_MONTH_DURATION:
                    result = YearMonthDuration.compare((YearMonthDuration) (lhs), (YearMonthDuration) (rhs));
                    break;
                // Types with no case above cannot be ordered and fail here. These include stream
                // links, complex values, lists, and geography or geometry values.
                default:
                    throw DataException.withMessage(CharBuffer.append2("DataComparer: cannot apply to values of type ", lhsType.getName()));
            }
        } else {
            // These hold 1 for a non-null argument and 0 for null, so nulls sort first. Null
            // versus a value gives 0 - 1 = -1, a value versus null gives 1, and two nulls give 0.
            int lhsIsNull = (lhsIn == null) ? 0 : 1;
            int rhsIsNull = (rhsIn == null) ? 0 : 1;
            result = lhsIsNull - rhsIsNull;
        }
        return result;
    }

    private DataComparer() {
    }
}
