/*
 * ParameterList is a typed view over ListBase's untyped list: each method casts values from
 * getUntypedList() or forwards calls to it, so storage, order and bounds handling come from
 * UntypedList. Mutators such as add, reverse and sort change this list in place and return it for
 * chaining, while slice and copy build new lists. The parameter method builds a Parameter from a
 * name and a value and appends it.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class ParameterList extends ListBase implements Iterable<Parameter> {

  /**
   * A single shared instance, built once in the static initializer and returned by getEmpty, so
   * every caller gets the same object.
   */
  private static ParameterList empty_;

  public ParameterList() {
    this(4);
  }

  public ParameterList(int capacity) {
    super(capacity);
  }

  static {
    empty_ = new ParameterList(Integer.MIN_VALUE);
  }

  private static Parameter _new1(DataValue value, String name) {
    Parameter item = new Parameter();
    item.setValue(value);
    item.setName(name);
    return item;
  }

  /**
   * Walks the source by index and keeps only the elements that are Parameter instances, dropping
   * the rest; a null source yields a new empty list rather than null.
   */
  public static ParameterList from(ListBase list) {
    ParameterList result = new ParameterList();
    if (list != null) {
      UntypedList untypedList = list.getUntypedList();
      for (int i = 0, limit = untypedList.length(); i < limit; ++i) {
        Object item = untypedList.get(i);
        if (item instanceof Parameter) {
          result.add((Parameter) item);
        }
      }
    }
    return result;
  }

  public static ParameterList getEmpty() {
    return empty_;
  }

  public ParameterList add(Parameter element) {
    getUntypedList().add(element);
    return this;
  }

  public ParameterList addAll(ParameterList c) {
    getUntypedList().addAll(c.getUntypedList());
    return this;
  }

  public ParameterList copy() {
    return slice(0);
  }

  public Parameter first() {
    return (Parameter) NullableObject.getValue(getUntypedList().first());
  }

  public Parameter get(int i) {
    return (Parameter) NullableObject.getValue(getUntypedList().get(i));
  }

  /**
   * True when indexOf finds the element, since indexOf reports an absent element as -1.
   */
  public boolean includes(Parameter element) {
    return indexOf(element) != -1;
  }

  public int indexOf(Parameter element) {
    return indexOf(element, 0);
  }

  public int indexOf(Parameter element, int startIdx) {
    return getUntypedList().indexOf(element, startIdx);
  }

  public void insert(int i, Parameter element) {
    getUntypedList().insert(i, element);
  }

  public void insertAll(int i, ParameterList c) {
    getUntypedList().insertAll(i, c.getUntypedList());
  }

  /**
   * Iterates a new GenericList wrapper that toGeneric creates on each call.
   */
  public Iterator<Parameter> iterator() {
    return toGeneric().iterator();
  }

  public Parameter last() {
    return (Parameter) NullableObject.getValue(getUntypedList().last());
  }

  /**
   * Passes Integer.MAX_VALUE, the highest int, as the start index and leaves UntypedList to search
   * back from there.
   */
  public int lastIndexOf(Parameter element) {
    return lastIndexOf(element, Integer.MAX_VALUE);
  }

  public int lastIndexOf(Parameter element, int startIdx) {
    return getUntypedList().lastIndexOf(element, startIdx);
  }

  /**
   * Appends a Parameter with only its name and value set; its type, facets and mode stay unset, so
   * its getMode() gives 0.
   */
  public ParameterList parameter(String name, DataValue parameterValue) {
    add(_new1(parameterValue, name));
    return this;
  }

  public Parameter pop() {
    return (Parameter) NullableObject.getValue(getUntypedList().pop());
  }

  public int push(Parameter element) {
    return getUntypedList().push(element);
  }

  public ParameterList reverse() {
    getUntypedList().reverse();
    return this;
  }

  public void set(int i, Parameter item) {
    getUntypedList().set(i, item);
  }

  public Parameter shift() {
    return (Parameter) NullableObject.getValue(getUntypedList().shift());
  }

  public ParameterList slice(int start) {
    return slice(start, Integer.MAX_VALUE);
  }

  public ParameterList slice(int start, int end) {
    ParameterList result = new ParameterList(end - start);
    result.getUntypedList().addRange(getUntypedList(), start, end);
    return result;
  }

  public ParameterList sort() {
    getUntypedList().sort();
    return this;
  }

  public List<Parameter> toGeneric() {
    return new GenericList<Parameter>(this);
  }

  public int unshift(Parameter element) {
    return getUntypedList().unshift(element);
  }
}
