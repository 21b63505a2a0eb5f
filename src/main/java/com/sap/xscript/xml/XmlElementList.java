package com.sap.xscript.xml;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;
import com.sap.xscript.data.GenericList;
import com.sap.xscript.data.ListBase;

import java.util.Iterator;
import java.util.List;

/**
 * XScript element type for system type XmlElementList. This type inherits the methods of ListBase.
 */
public class XmlElementList extends ListBase implements Iterable<XmlElement> {

  // -----------------------------------------------------------------------
  // Constructors
  // -----------------------------------------------------------------------

  /** Creates a new empty list of xml elements. */
  public XmlElementList() {
    super(4);
  }

  public XmlElementList(int maxCount) {
    super(maxCount);
  }

  // -----------------------------------------------------------------------
  // methods: System type XmlElementList
  // -----------------------------------------------------------------------

  public static XmlElementList from(ListBase list) {
    // Copies only items that are XmlElement instances and skips everything else. A null list gives
    // an empty result.
    XmlElementList result = new XmlElementList();

    if (list != null) {
      UntypedList untyped = list.getUntypedList();
      int i = 0;
      int cnt = untyped.length();

      while (i < cnt) {
        Object item = untyped.get(i);

        if (item instanceof XmlElement) result.add((XmlElement) item);

        i++;
      }
    }

    return result;
  }

  /** Returns the shared empty list. */
  public static XmlElementList getEmpty() {
    // Every call returns the same instance held in empty_.
    return XmlElementList.empty_;
  }

  /**
   * Appends an XmlElement object to the end of this XmlElementList.
   * @return This list
   */
  public XmlElementList add(XmlElement element) {
    this.getUntypedList().add(element);

    return this;
  }

  /**
   * Appends all elements of the specified XmlElementList to the end of this XmlElementList.
   * @return This list
   */
  public XmlElementList addAll(XmlElementList list) {
    // list must not be null; its untyped list is dereferenced directly.
    this.getUntypedList().addAll(list.getUntypedList());

    return this;
  }

  /** Returns an exact copy of this list (same as slice(0)) */
  public XmlElementList copy() {
    return this.slice(0);
  }

  /** Returns the first element of this XmlElementList */
  public XmlElement first() {
    return (XmlElement) NullableObject.getValue(this.getUntypedList().first());
  }

  /**
   * Returns the XmlElement at a specified position
   * @return The XmlElement at position i of this list
   */
  public XmlElement get(int i) {
    return (XmlElement) NullableObject.getValue(this.getUntypedList().get(i));
  }

  /** Returns true if this XmlElementList contains a given element */
  public boolean includes(XmlElement element) {
    return this.indexOf(element) != -1;
  }

  /** Returns the first position of a given element or -1, if not contained in this XmlElementList. */
  public int indexOf(XmlElement element) {
    return this.indexOf(element, 0);
  }

  /**
   * Returns the first position, starting at a given position, of a given element or -1, if not contained in this XmlElementList.
   */
  public int indexOf(XmlElement element, int startIndex) {
    return this.getUntypedList().indexOf(element, startIndex);
  }

  /** Adds a given element into this list before a given position */
  public void insert(int i, XmlElement element) {
    this.getUntypedList().insert(i, element);
  }

  /** Adds all elements of a given XmlElementList into this list before a given position */
  public void insertAll(int i, XmlElementList list) {
    this.getUntypedList().insertAll(i, list.getUntypedList());
  }

  /**
   * Returns an <b>Iterator</b> object for this list.
   */
  @Override
  public Iterator<XmlElement> iterator() {
    // Each call wraps this list in a new GenericList and iterates over that wrapper.
    return this.toGeneric().iterator();
  }

  /** Returns the last element of this XmlElementList */
  public XmlElement last() {
    return (XmlElement) NullableObject.getValue(this.getUntypedList().last());
  }

  /**
   * Returns the last position of a given element or -1, if not contained in this XmlElementList.
   */
  public int lastIndexOf(XmlElement object) {
    // Integer.MAX_VALUE as the start index leaves no position out of the backward search.
    return this.lastIndexOf(object, Integer.MAX_VALUE);
  }

  /**
   * Returns the last position, starting at a given position, of a given element or -1, if not contained in this XmlElementList.
   */
  public int lastIndexOf(XmlElement object, int startIndex) {
    return this.getUntypedList().lastIndexOf(object, startIndex);
  }

  /** Removes the last item and returns it. */
  public XmlElement pop() {
    return (XmlElement) NullableObject.getValue(this.getUntypedList().pop());
  }

  /**
   * Adds a given element to the end of this list
   * @return The new total number of elements in this list
   */
  public int push(XmlElement element) {
    return this.getUntypedList().push(element);
  }

  /** Reverses the order of the elements of this XmlElementList */
  public XmlElementList reverse() {
    this.getUntypedList().reverse();

    return this;
  }

  /** Assigns a new XmlElement value to a position of this list and overwrites the existing element */
  public void set(int i, XmlElement element) {
    this.getUntypedList().set(i, element);
  }

  /** Removes the first item and returns it. */
  public XmlElement shift() {
    return (XmlElement) NullableObject.getValue(this.getUntypedList().shift());
  }

  /**
   * Returns a new XmlElementList that contains all elements starting at a given startIndex up to the end of this XmlElementList.
   * @return New XmlElementList
   */
  public XmlElementList slice(int startIndex) {
    // Integer.MAX_VALUE as the end index takes everything from startIndex to the end.
    return this.slice(startIndex, Integer.MAX_VALUE);
  }

  /**
   * Returns a new XmlElementList that contains all elements starting at a given startIndex and ending before a given endIndex of this XmlElementList.
   * @return New XmlElementList
   */
  public XmlElementList slice(int startIndex, int endIndex) {
    // The count passed to the constructor is endIndex - startIndex; slice(2, 5) passes 3.
    XmlElementList result = new XmlElementList((endIndex - startIndex));

    result.getUntypedList().addRange(this.getUntypedList(), startIndex, endIndex);

    return result;
  }

  /** Sorts the elements of this XmlElementList. */
  public XmlElementList sort() {
    this.getUntypedList().sort();

    return this;
  }

  /**
   * Returns an object of type <b>List&lt;XmlElement&gt;</b> with all elements of the <b>XmlElementList</b>.
   */
  public List<XmlElement> toGeneric() {
    return new GenericList<XmlElement>(this);
  }

  /** Adds a given element into this list before the first item of this list, and returns the new total number of elements */
  public int unshift(XmlElement element) {
    return this.getUntypedList().unshift(element);
  }

  /**
   * This single instance, created with Integer.MIN_VALUE as its count, is returned to every caller
   * of getEmpty.
   */
  private static XmlElementList empty_ = new XmlElementList(Integer.MIN_VALUE);
}
