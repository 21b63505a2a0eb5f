/*
 * Growable list of JSON values built on `ListBase`. Each operation delegates to the untyped list
 * returned by `getUntypedList`. Mutators such as `add`, `addAll`, `reverse` and `sort` return
 * `this` so calls can be chained. Iteration goes through a `GenericList` view, and `toString`
 * serializes through `JsonOutputStream`.
 */
package com.sap.xscript.json;

public class JsonArray extends com.sap.xscript.data.ListBase
                    implements java.lang.Iterable<Object>
{

  public JsonArray () {
    // The no-argument constructor starts with capacity 4.
    this(4);
  }

  public JsonArray (int capacity) {
    super(capacity);
  }

  /**
   * A null source gives a new empty array. Otherwise items are appended in source order through
   * `add`.
   */
  public static JsonArray from (com.sap.xscript.data.ListBase source) {
    JsonArray array = new JsonArray();
    if (source != null) {
      com.sap.xscript.core.UntypedList sourceUntypedList = source.getUntypedList();
      for (int i = 0, len = sourceUntypedList.length(); i < len; ++i) {
        array.add(sourceUntypedList.get(i));
      }
    }
    return array;
  }

  /**
   * `getEmpty` returns this same instance on every call, so all callers share one array.
   */
  private static JsonArray empty_ = new JsonArray(java.lang.Integer.MIN_VALUE);
  public static JsonArray getEmpty () {
    return empty_;
  }

  public JsonArray add (Object item) {
    getUntypedList().add(item);
    return this;
  }

  public JsonArray addAll (JsonArray other) {
    getUntypedList().addAll(other.getUntypedList());
    return this;
  }

  /**
   * `copy` returns a new array holding every element, through `slice(0)` with the open end of
   * `Integer.MAX_VALUE`.
   */
  public JsonArray copy () {
    return slice(0);
  }

  public Object first () {
    return getUntypedList().first();
  }

  public Object get (int i) {
    return getUntypedList().get(i);
  }

  /**
   * `-1` is the not-found result of `indexOf`, so `includes` is true for any index of 0 or more.
   */
  public boolean includes (Object item) {
    return indexOf(item) != -1;
  }

  public int indexOf (Object item) {
    return indexOf(item, 0);
  }

  public int indexOf (Object item, int fromIndex) {
    return getUntypedList().indexOf(item, fromIndex);
  }

  public void insert (int beforeIndex, Object item) {
    getUntypedList().insert(beforeIndex, item);
  }

  public void insertAll (int beforeIndex, JsonArray other) {
    getUntypedList().insertAll(beforeIndex, other.getUntypedList());
  }

  @Override
  public java.util.Iterator<Object> iterator () {
    return toGeneric().iterator();
  }

  public Object last () {
    return getUntypedList().last();
  }

  public int lastIndexOf (Object item) {
    return lastIndexOf(item, java.lang.Integer.MAX_VALUE);
  }

  public int lastIndexOf (Object item, int fromIndex) {
    return getUntypedList().lastIndexOf(item, fromIndex);
  }

  public Object pop () {
    return getUntypedList().pop();
  }

  public int push (Object item) {
    return getUntypedList().push(item);
  }

  public JsonArray reverse () {
    getUntypedList().reverse();
    return this;
  }

  public void set (int i, Object value) {
    getUntypedList().set(i, value);
  }

  public Object shift () {
    return getUntypedList().shift();
  }

  public JsonArray slice (int begin) {
    return slice(begin, java.lang.Integer.MAX_VALUE);
  }

  /**
   * Builds a new array and copies the range with `addRange`, leaving this array unchanged. The new
   * array is presized to `end - begin`.
   */
  public JsonArray slice (int begin, int end) {
    JsonArray res = new JsonArray(end - begin);
    res.getUntypedList().addRange(getUntypedList(), begin, end);
    return res;
  }

  public JsonArray sort () {
    getUntypedList().sort();
    return this;
  }

  /**
   * `toGeneric` wraps `this` in a `GenericList`, which is also where `iterator` gets its iterator.
   */
  public java.util.List<Object> toGeneric () {
    return new com.sap.xscript.data.GenericList<Object>(this);
  }

  @Override
  public String toString () {
    // Uses a buffer-backed stream, so the serialized text comes from the stream's `toString`.
    JsonOutputStream stream = JsonOutputStream.withBuffer();
    stream.writeValue(this);
    return stream.toString();
  }

  public int unshift (Object item) {
    return getUntypedList().unshift(item);
  }

}
