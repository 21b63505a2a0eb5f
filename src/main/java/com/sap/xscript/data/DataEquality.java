package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.Equality;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.ObjectFunction;
import com.sap.xscript.core.StringOperator;

/**
 * The equality counterpart of DataComparer. It also covers stream links, complex values, lists and
 * the string-compared codes. Only one instance exists, reached through getSingleton.
 */
public class DataEquality extends Equality {
    private static Equality singleton_ = new DataEquality();

    public static Equality getSingleton() {
        return singleton_;
    }

    @Override
    public boolean equal(Object lhsIn, Object rhsIn) {
        boolean result;
        if ((lhsIn != null) && (rhsIn != null)) {
            DataValue lhs = (DataValue) (lhsIn);
            // Only the right operand is passed through NullableObject.getValue before the cast;
            // the left one is cast directly.
            DataValue rhs = (DataValue) (NullableObject.getValue(rhsIn));

            DataType lhsType = lhs.getDataType();
            DataType rhsType = rhs.getDataType();
            // A type mismatch throws instead of returning false, so callers must not use this to
            // test values of unknown type.
            if (lhsType != rhsType) {
                throw DataException.withMessage(CharBuffer.append4("DataEquality: cannot apply to types ", lhsType.getName(), " and ", rhsType.getName()));
            }

            switch (lhsType.getCode()) {
                case 1:
                    result = StringValue.equal((StringValue) (lhs), (StringValue) (rhs));
                    break;
                case 2:
                    result = BinaryValue.equal((BinaryValue) (lhs), (BinaryValue) (rhs));
                    break;
                case 3:
                    result = BooleanValue.equal((BooleanValue) (lhs), (BooleanValue) (rhs));
                    break;
                case 4:
                    result = CharValue.equal((CharValue) (lhs), (CharValue) (rhs));
                    break;
                case 5:
                    result = ByteValue.equal((ByteValue) (lhs), (ByteValue) (rhs));
                    break;
                case 6:
                    result = ShortValue.equal((ShortValue) (lhs), (ShortValue) (rhs));
                    break;
                case 7:
                    result = IntValue.equal((IntValue) (lhs), (IntValue) (rhs));
                    break;
                case 8:
                    result = LongValue.equal((LongValue) (lhs), (LongValue) (rhs));
                    break;
                case 9:
                    result = IntegerValue.equal((IntegerValue) (lhs), (IntegerValue) (rhs));
                    break;
                case 10:
                    result = DecimalValue.equal((DecimalValue) (lhs), (DecimalValue) (rhs));
                    break;
                case 11:
                    result = FloatValue.equal((FloatValue) (lhs), (FloatValue) (rhs));
                    break;
                case 12:
                    result = DoubleValue.equal((DoubleValue) (lhs), (DoubleValue) (rhs));
                    break;
                case 13:
                    result = UnsignedByte.equal((UnsignedByte) (lhs), (UnsignedByte) (rhs));
                    break;
                case 14:
                    result = UnsignedShort.equal((UnsignedShort) (lhs), (UnsignedShort) (rhs));
                    break;
                case 17:
                    result = EnumValue.equal((EnumValue) (lhs), (EnumValue) (rhs));
                    break;
                case 18:
                    result = GuidValue.equal((GuidValue) (lhs), (GuidValue) (rhs));
                    break;
                case 21:
                    result = StreamLink.equal((StreamLink) (lhs), (StreamLink) (rhs));
                    break;
                case 22:
                    result = LocalDate.equal((LocalDate) (lhs), (LocalDate) (rhs));
                    break;
                case 23:
                    result = LocalTime.equal((LocalTime) (lhs), (LocalTime) (rhs));
                    break;
                case 24:
                    result = LocalDateTime.equal((LocalDateTime) (lhs), (LocalDateTime) (rhs));
                    break;
                case 25:
                    result = GlobalDateTime.equal((GlobalDateTime) (lhs), (GlobalDateTime) (rhs));
                    break;
                case 26:
                    result = DayTimeDuration.equal((DayTimeDuration) (lhs), (DayTimeDuration) (rhs));
                    break;
                case 27:
                    result = YearMonthDuration.equal((YearMonthDuration) (lhs), (YearMonthDuration) (rhs));
                    break;
                case 51:
                    result = ComplexValue.equal((ComplexValue) (lhs), (ComplexValue) (rhs));
                    break;
                // These codes compare by their ObjectFunction.toString text, so two values are
                // equal exactly when they print the same.
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                    result = StringOperator.equal(ObjectFunction.toString(lhs), ObjectFunction.toString(rhs));
                    break;
                case 74:
                    result = ComplexValueList.equal((ComplexValueList) (lhs), (ComplexValueList) (rhs));
                    break;
                case 76:
                    result = DataValueList.equal((DataValueList) (lhs), (DataValueList) (rhs));
                    break;
                // Any code not listed throws, so equality is not defined for every DataValue.
                default:
                    throw DataException.withMessage(CharBuffer.append2("DataEquality: cannot apply to values of type ", lhsType.getName()));
            }
        } else {
            // Null equals only null. Null against a value is false and never throws.
            boolean lhsIsNull = (lhsIn == null);
            boolean rhsIsNull = (rhsIn == null);
            result = (lhsIsNull == rhsIsNull);
        }
        return result;
    }

    /**
     * Private, so every caller shares the instance from getSingleton.
     */
    private DataEquality() {
    }
}
