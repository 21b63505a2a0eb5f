/*
 * Adapts a ListBase to java.util.List by sending every element access to that ListBase's untyped
 * list. Elements are converted with wrap on the way in and with unwrap on the way out. The base
 * class passes elements through unchanged. Each nested subclass overrides both conversions and
 * maps a nullable Java type to its value class through that class's ofNullable and toNullable.
 * AbstractList builds iteration, contains, indexOf and append on top of get, set, add, remove and
 * size, so those five methods settle how the whole view behaves, and the view never keeps its own
 * copy of the data.
 */
package com.sap.xscript.data;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.AbstractList;

/*
 * Implementation of a List interface that provides a generic access to another List-like structure.
 */
public class GenericList<T> extends AbstractList<T>
{
    /**
     * The wrapped list. Every operation goes straight to its untyped list, so a change made
     * through either the view or the list shows up in the other.
     */
    private ListBase myList;

    public GenericList(ListBase list)
    {
        myList = list;
    }

    @Override
    public void add(int index, T element)
    {
        // AbstractList.add(element) calls this method with index size(), so appending also goes
        // through insert.
        myList.getUntypedList().insert(index, wrap(element));
    }

    @Override
    public T get(int index)
    {
        return unwrap(myList.getUntypedList().get(index));
    }

    @Override
    public T remove(int index)
    {
        // The old element is read first because it has to be returned after removeAt has discarded
        // it.
        T oldItem = get(index);
        myList.getUntypedList().removeAt(index);
        return oldItem;
    }

    @Override
    public T set(int index, T element)
    {
        // The previous element is read in its converted form before being overwritten, so the
        // caller gets the value back unwrapped.
        T oldItem = get(index);
        myList.getUntypedList().set(index, wrap(element));
        return oldItem;
    }

    @Override
    public int size()
    {
        return myList.getUntypedList().length();
    }

    @SuppressWarnings("unchecked")
    protected T unwrap(Object value)
    {
        // In the base class this is an identity conversion. The cast is unchecked, so an element
        // of the wrong type fails only where the caller uses the result.
        return (T) value;
    }

    protected Object wrap(T value)
    {
        return value;
    }

    /*
     * Concrete GenericList implementations for each of the supported types.
     */

    public static class OfBinary extends GenericList<byte[]>
    {
        public OfBinary(ListBase list)
        {
            super(list);
        }

        @Override
        public byte[] unwrap(Object value)
        {
            // Converts each stored item with BinaryValue.toNullable; the subclasses below follow
            // the same pattern, each using its own value class.
            return BinaryValue.toNullable(value);
        }

        @Override
        public Object wrap(byte[] value)
        {
            return BinaryValue.ofNullable(value);
        }
    }

    public static class OfBoolean extends GenericList<Boolean>
    {
        public OfBoolean(ListBase list)
        {
            super(list);
        }

        @Override
        public Boolean unwrap(Object value)
        {
            return BooleanValue.toNullable(value);
        }

        @Override
        public Object wrap(Boolean value)
        {
            return BooleanValue.ofNullable(value);
        }
    }

    public static class OfByte extends GenericList<Byte> 
    {
        public OfByte(ListBase list)
        {
            super(list);
        }

        @Override
        public Byte unwrap(Object value)
        {
            return ByteValue.toNullable(value);
        }

        @Override
        public Object wrap(Byte value)
        {
            return ByteValue.ofNullable(value);
        }
    }

    public static class OfChar extends GenericList<Character>
    {
        public OfChar(ListBase list)
        {
            super(list);
        }

        @Override
        public Character unwrap(Object value)
        {
            return CharValue.toNullable(value);
        }

        @Override
        public Object wrap(Character value)
        {
            return CharValue.ofNullable(value);
        }
    }

    public static class OfDecimal extends GenericList<BigDecimal>
    {
        public OfDecimal(ListBase list)
        {
            super(list);
        }

        @Override
        public BigDecimal unwrap(Object value)
        {
            return DecimalValue.toNullable(value);
        }

        @Override
        public Object wrap(BigDecimal value)
        {
            return DecimalValue.ofNullable(value);
        }
    }

    public static class OfDouble extends GenericList<Double>
    {
        public OfDouble(ListBase list)
        {
            super(list);
        }

        @Override
        public Double unwrap(Object value)
        {
            return DoubleValue.toNullable(value);
        }

        @Override
        public Object wrap(Double value)
        {
            return DoubleValue.ofNullable(value);
        }
    }

    public static class OfFloat extends GenericList<Float>
    {
        public OfFloat(ListBase list)
        {
            super(list);
        }

        @Override
        public Float unwrap(Object value)
        {
            // FloatValue.toNullable turns a null item into null; any other item is unboxed through
            // getFloat, which checks its type.
            return FloatValue.toNullable(value);
        }

        @Override
        public Object wrap(Float value)
        {
            // A null Float is stored as a null item instead of as a FloatValue.
            return FloatValue.ofNullable(value);
        }
    }

    public static class OfInt extends GenericList<Integer>
    {
        public OfInt(ListBase list)
        {
            super(list);
        }

        @Override
        public Integer unwrap(Object value)
        {
            return IntValue.toNullable(value);
        }

        @Override
        public Object wrap(Integer value)
        {
            return IntValue.ofNullable(value);
        }
    }

    public static class OfInteger extends GenericList<BigInteger>
    {
        public OfInteger(ListBase list)
        {
            super(list);
        }

        @Override
        public BigInteger unwrap(Object value)
        {
            return IntegerValue.toNullable(value);
        }

        @Override
        public Object wrap(BigInteger value)
        {
            return IntegerValue.ofNullable(value);
        }
    }

    public static class OfLong extends GenericList<Long>
    {
        public OfLong(ListBase list)
        {
            super(list);
        }

        @Override
        public Long unwrap(Object value)
        {
            return LongValue.toNullable(value);
        }

        @Override
        public Object wrap(Long value)
        {
            return LongValue.ofNullable(value);
        }
    }

    public static class OfShort extends GenericList<Short>
    {
        public OfShort(ListBase list)
        {
            super(list);
        }

        @Override
        public Short unwrap(Object value)
        {
            return ShortValue.toNullable(value);
        }

        @Override
        public Object wrap(Short value)
        {
            return ShortValue.ofNullable(value);
        }
    }

    public static class OfString extends GenericList<String>
    {
        public OfString(ListBase list)
        {
            super(list);
        }

        @Override
        public String unwrap(Object value)
        {
            return StringValue.toNullable(value);
        }

        @Override
        public Object wrap(String value)
        {
            return StringValue.ofNullable(value);
        }
    }
}
