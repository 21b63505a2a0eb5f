package com.sap.xscript.xml;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;
import com.sap.xscript.data.GenericList;
import com.sap.xscript.data.ListBase;

import java.util.Iterator;
import java.util.List;

/**
 * XScript element type for system type XmlNodeList. This type inherits the methods of ListBase.
 */
public class XmlNodeList extends ListBase implements Iterable<XmlNode> {

  // -----------------------------------------------------------------------
  // Constructors
  // -----------------------------------------------------------------------

  /** Creates a new empty list of xml nodes. */
  public XmlNodeList() {
    super(4);
  }

  public XmlNodeList(int maxCount) {
    super(maxCount);
  }

  // -----------------------------------------------------------------------
  // methods: System type XmlNodeList
  // -----------------------------------------------------------------------

  public static XmlNodeList from(ListBase list) {
    // Copies only items that are XmlNode instances and skips everything else. A null list gives an
    // empty result.
    XmlNodeList result = new XmlNodeList();

    if (list != null) {
      UntypedList untyped = list.getUntypedList();
      int i = 0;
      int cnt = untyped.length();

      while (i < cnt) {
        Object item = untyped.get(i);

        if (item instanceof XmlNode) result.add((XmlNode) item);

        i++;
      }
    }

    return result;
  }

  /** Returns the shared empty list. */
  public static XmlNodeList getEmpty() {
    // Every call returns the same instance held in empty_.
    return XmlNodeList.empty_;
  }

  /**
   * Appends an XmlNode object to the end of this XmlNodeList.
   * @return This list
   */
  public XmlNodeList add(XmlNode node) {
    this.getUntypedList().add(node);

    return this;
  }

  /**
   * Appends all nodes of the specified XmlNodeList to the end of this XmlNodeList.
   * @return This list
   */
  public XmlNodeList addAll(XmlNodeList list) {
    // list must not be null; its untyped list is dereferenced directly.
    this.getUntypedList().addAll(list.getUntypedList());

    return this;
  }

  /** Returns an exact copy of this list (same as slice(0)) */
  public XmlNodeList copy() {
    return this.slice(0);
  }

  /** Returns the first node of this XmlNodeList */
  public XmlNode first() {
    return (XmlNode) NullableObject.getValue(this.getUntypedList().first());
  }

  /**
   * Returns the XmlNode at a specified position
   * @return The XmlNode at position i of this list
   */
  public XmlNode get(int i) {
    return (XmlNode) NullableObject.getValue(this.getUntypedList().get(i));
  }

  /** Returns true if this XmlNodeList contains a given node */
  public boolean includes(XmlNode node) {
    return this.indexOf(node) != -1;
  }

  /** Returns the first position of a given node or -1, if not contained in this XmlNodeList. */
  public int indexOf(XmlNode node) {
    return this.indexOf(node, 0);
  }

  /**
   * Returns the first position, starting at a given position, of a given node or -1, if not contained in this XmlNodeList.
   */
  public int indexOf(XmlNode node, int startIndex) {
    return this.getUntypedList().indexOf(node, startIndex);
  }

  /** Adds a given node into this list before a given position */
  public void insert(int i, XmlNode node) {
    this.getUntypedList().insert(i, node);
  }

  /** Adds all nodes of a given XmlNodeList into this list before a given position */
  public void insertAll(int i, XmlNodeList list) {
    this.getUntypedList().insertAll(i, list.getUntypedList());
  }

  /**
   * Returns an <b>Iterator</b> object for this list.
   */
  @Override
  public Iterator<XmlNode> iterator() {
    // Each call wraps this list in a new GenericList and iterates over that wrapper.
    return this.toGeneric().iterator();
  }

  /** Returns the last node of this XmlNodeList */
  public XmlNode last() {
    return (XmlNode) NullableObject.getValue(this.getUntypedList().last());
  }

  /** Returns the last position of a given node or -1, if not contained in this XmlNodeList. */
  public int lastIndexOf(XmlNode object) {
    // Integer.MAX_VALUE as the start index leaves no position out of the backward search.
    return this.lastIndexOf(object, Integer.MAX_VALUE);
  }

  /**
   * Returns the last position, starting at a given position, of a given node or -1, if not contained in this XmlNodeList.
   */
  public int lastIndexOf(XmlNode object, int startIndex) {
    return this.getUntypedList().lastIndexOf(object, startIndex);
  }

  /** Removes the last item and returns it. */
  public XmlNode pop() {
    return (XmlNode) NullableObject.getValue(this.getUntypedList().pop());
  }

  /**
   * Adds a given node to the end of this list
   * @return The new total number of elements in this list
   */
  public int push(XmlNode node) {
    return this.getUntypedList().push(node);
  }

  /** Reverses the order of the elements of this XmlNodeList */
  public XmlNodeList reverse() {
    this.getUntypedList().reverse();

    return this;
  }

  /** Assigns a new XmlNode value to a position of this list and overwrites the existing element */
  public void set(int i, XmlNode node) {
    this.getUntypedList().set(i, node);
  }

  /** Removes the first item and returns it. */
  public XmlNode shift() {
    return (XmlNode) NullableObject.getValue(this.getUntypedList().shift());
  }

  /**
   * Returns a new XmlNodeList that contains all nodes starting at a given startIndex up to the end of this XmlNodeList.
   * @return New XmlNodeList
   */
  public XmlNodeList slice(int startIndex) {
    // Integer.MAX_VALUE as the end index takes everything from startIndex to the end.
    return this.slice(startIndex, Integer.MAX_VALUE);
  }

  /**
   * Returns a new XmlNodeList that contains all nodes starting at a given startIndex and ending before a given endIndex of this XmlNodeList.
   * @return New XmlNodeList
   */
  public XmlNodeList slice(int startIndex, int endIndex) {
    // The count passed to the constructor is endIndex - startIndex; slice(2, 5) passes 3.
    XmlNodeList result = new XmlNodeList((endIndex - startIndex));

    result.getUntypedList().addRange(this.getUntypedList(), startIndex, endIndex);

    return result;
  }

  /** Sorts the elements of this XmlNodeList. */
  public XmlNodeList sort() {
    this.getUntypedList().sort();

    return this;
  }

  /**
   * Returns an object of type <b>List&lt;XmlNode&gt;</b> with all elements of the <b>XmlNodeList</b>.
   */
  public List<XmlNode> toGeneric() {
    return new GenericList<XmlNode>(this);
  }

  /** Adds a given node into this list before the first item of this list, and returns the new total number of elements */
  public int unshift(XmlNode node) {
    return this.getUntypedList().unshift(node);
  }

  /**
   * This single instance, created with Integer.MIN_VALUE as its count, is returned to every caller
   * of getEmpty.
   */
  private static XmlNodeList empty_ = new XmlNodeList(Integer.MIN_VALUE);
}
