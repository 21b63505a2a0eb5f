package com.sap.xscript.xml;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.NullableString;
import com.sap.xscript.core.StringFunction;

/**
 * XScript element type for system type XmlName.
 */
public class XmlName {

  // -----------------------------------------------------------------------
  // Constructors
  // -----------------------------------------------------------------------

  private static XmlName create(String prefix, String fullName, String localName) {
    // Used by parse. The full name is stored as given, not built from the prefix and local name.
    XmlName result = new XmlName();
    result.setPrefix(prefix);
    result.setFullName(fullName);
    result.setLocalName(localName);

    return result;
  }

  // -----------------------------------------------------------------------
  // fields: System type XmlName
  // -----------------------------------------------------------------------

  protected String localName_;
  protected String prefix_;
  private String full;

  // -----------------------------------------------------------------------
  // methods: System type XmlName
  // -----------------------------------------------------------------------

  private String getFull() {
    return full;
  }

  /**
   * Splits at the first colon, so "a:b:c" gives prefix "a" and local name "b:c". Without a colon,
   * the prefix is null and both the full and local name are the whole input.
   */
  public static XmlName parse(String name) {
    XmlName result = null;
    int index = StringFunction.indexOf(name, ":");

    if (index == -1) {
      result = XmlName.create(null, name, name);
    } else {
      String prefix = StringFunction.substring(name, 0, index);
      index = index + 1;
      result = XmlName.create(prefix, name, StringFunction.substring(name, index));
    }

    return result;
  }

  private void setFull(String value_) {
    full = value_;
  }

  /**
   * Returns the full qualified name, i.e., the prefix and the local name (if any) concatenated via ":".
   * @return the full qualified name
   */
  public String getFullName() {
    // The full name is built once and cached, and later setPrefix or setLocalName calls do not
    // change it. Prefix "p" with local name "x" gives "p:x"; with a null prefix it is just the
    // local name.
    String fullName = this.getFull();

    if (fullName == null) {
      fullName = this.getPrefix();

      if (fullName == null) fullName = this.getLocalName();
      else {
        fullName = CharBuffer.append3(fullName, ":", this.getLocalName());
      }
      this.setFull(fullName);
    }

    return NullableString.getValue(fullName);
  }

  /**
   * Returns the local name of an XML name
   * @return The local name
   */
  public String getLocalName() {
    return this.localName_;
  }

  /**
   * Returns the prefix of an XML name
   * @return The prefix
   */
  public String getPrefix() {
    return this.prefix_;
  }

  /**
   * Sets the full qualified name
   * @param fullName the full qualified name
   */
  public void setFullName(String fullName) {
    // Replaces only the cached full name; the prefix and local name are left unchanged.
    this.setFull(fullName);
  }

  /**
   * Sets the local name
   * @param localName the local name
   */
  public void setLocalName(String localName) {
    this.localName_ = localName;
  }

  /**
   * Sets the prefix
   * @param prefix the prefix
   */
  public void setPrefix(String prefix) {
    this.prefix_ = prefix;
  }

  @Override
  public String toString() {
    return this.getFullName();
  }
}
