/*
 * Wraps an untyped list of StringValue elements so callers work with plain String. Each mutator
 * wraps its argument with StringValue.of before storing it, and each reader unwraps through
 * StringValue.getString. The static from and split build new lists, while join and concat presize
 * a CharBuffer by summing element lengths first. Mutators such as add, reverse and sort return
 * this for chaining, whereas slice and copy build a separate list.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class StringList extends ListBase implements Iterable<String> {
    /**
     * Shared instance returned by getEmpty, built once in the static initializer with
     * Integer.MIN_VALUE as its size argument.
     */
    private static StringList empty_;

    static {
        empty_ = new StringList(Integer.MIN_VALUE);
    }

    public StringList() {
        this(4);
    }

    public StringList(int size) {
        super(size);
    }

    /**
     * Copies only elements that are StringValue instances and skips any other kind without
     * failing; a null list yields an empty result.
     */
    public static StringList from(ListBase list) {
        final StringList out = new StringList();
        if (list != null) {
            final UntypedList base = list.getUntypedList();
            for (int i = 0, l = base.length(); i < l; ++i) {
                final Object el = base.get(i);
                if (el instanceof StringValue) {
                    out.add(StringValue.getString(el));
                }
            }
        }
        return out;
    }

    public static StringList getEmpty() {
        return empty_;
    }

    public static StringList split(String target, String separator) {
        return split(target, separator, Integer.MAX_VALUE);
    }

    /**
     * Splits at each separator occurrence, at most limit times, and the rest of the target after
     * the last split becomes the final element. Example: split("a,b,c", ",", 1) takes "a", stops
     * with count 1, then adds the remainder, giving ["a", "b,c"]. If the first search finds
     * nothing, the whole target is the one element, and an empty target gives an empty list
     * because 0 < 0 fails.
     */
    public static StringList split(String target, String separator, int limit) {
        final StringList list = new StringList();
        int startIndex = 0;
        int count = 0;
        while (count < limit) {
            final int endIndex = StringFunction.indexOf(target, separator, startIndex);
            if (endIndex == -1) {
                break;
            }
            final String value = StringFunction.substring(target, startIndex, endIndex);
            list.add(value);
            startIndex = endIndex + separator.length();
            ++count;
            // Handles a trailing separator. In split("a,b,", ","), after "b" startIndex equals the
            // length 4, so "" is appended, giving ["a", "b", ""]. Without this step the final
            // length check would add nothing and drop the empty last piece. The count < limit test
            // skips it once the limit is used up, so split("a,", ",", 1) gives ["a"].
            if (startIndex == target.length() && count < limit) {
                list.add("");
                return list;
            }
        }
        if (startIndex < target.length()) {
            list.add(StringFunction.substring(target, startIndex, target.length()));
        }
        return list;
    }

    public StringList add(String value) {
        getUntypedList().add(StringValue.of(value));
        return this;
    }

    public StringList addAll(StringList list) {
        getUntypedList().addAll(list.getUntypedList());
        return this;
    }

    /**
     * Sums the element lengths first so the CharBuffer starts with exactly the needed capacity,
     * then appends each element in order with no separator.
     */
    public String concat() {
        int length = 0;
        final int l = length();
        for (int i = 0; i < l; ++i) {
            length += get(i).length();
        }
        final CharBuffer s = new CharBuffer(length);
        for (int i = 0; i < l; ++i) {
            s.append(get(i));
        }
        return s.toString();
    }

    /**
     * slice(0) runs to Integer.MAX_VALUE as its end, so the copy takes every element into a new
     * list.
     */
    public StringList copy() {
        return slice(0);
    }

    public String first() {
        return StringValue.getString(getUntypedList().first());
    }

    public String get(int index) {
        return StringValue.getString(getUntypedList().get(index));
    }

    public boolean includes(String value) {
        return indexOf(value) != -1;
    }

    public int indexOf(String value) {
        return indexOf(value, 0);
    }

    /**
     * The search value is wrapped as a StringValue, so matching relies on StringValue.equals,
     * which compares string contents.
     */
    public int indexOf(String value, int start) {
        return getUntypedList().indexOf(StringValue.of(value), start);
    }

    public void insert(int index, String value) {
        getUntypedList().insert(index, StringValue.of(value));
    }

    public void insertAll(int index, StringList list) {
        getUntypedList().insertAll(index, list.getUntypedList());
    }

    @Override
    public Iterator<String> iterator() {
        return toGeneric().iterator();
    }

    /**
     * Capacity is the element lengths plus one separator per gap. For "a", "bb", "c" with ", "
     * that is 4 + 2 * 2 = 8, giving "a, bb, c". With zero or one element no separator length is
     * counted.
     */
    public String join(String separator) {
        final int l = length();
        int length = 0;
        for (int i = 0; i < l; ++i) {
            length += get(i).length();
        }
        if (l > 1) {
            length += (l - 1) * separator.length();
        }
        final CharBuffer s = new CharBuffer(length);
        for (int i = 0; i < l; ++i) {
            final String str = get(i);
            if (i > 0) {
                s.append(separator);
            }
            s.append(str);
        }
        return s.toString();
    }

    public String last() {
        return StringValue.getString(getUntypedList().last());
    }

    public int lastIndexOf(String value) {
        return lastIndexOf(value, Integer.MAX_VALUE);
    }

    public int lastIndexOf(String value, int end) {
        return getUntypedList().lastIndexOf(StringValue.of(value), end);
    }

    public String pop() {
        return StringValue.getString(getUntypedList().pop());
    }

    public int push(String value) {
        return getUntypedList().push(StringValue.of(value));
    }

    public StringList reverse() {
        getUntypedList().reverse();
        return this;
    }

    public void set(int index, String value) {
        getUntypedList().set(index, StringValue.of(value));
    }

    public String shift() {
        return StringValue.getString(getUntypedList().shift());
    }

    public StringList slice(int start) {
        return slice(start, Integer.MAX_VALUE);
    }

    public StringList slice(int start, int end) {
        // addRange copies the elements from start up to end into the freshly constructed list.
        final StringList list = new StringList(end - start);
        list.getUntypedList().addRange(getUntypedList(), start, end);
        return list;
    }

    /**
     * Sorts the backing list in place and returns this, unlike slice, which returns a new list.
     */
    public StringList sort() {
        getUntypedList().sort();
        return this;
    }

    /**
     * Wraps this list in GenericList.OfString, and iterator walks through that wrapper.
     */
    public List<String> toGeneric() {
        return new GenericList.OfString(this);
    }

    public int unshift(String value) {
        return getUntypedList().unshift(StringValue.of(value));
    }
}
