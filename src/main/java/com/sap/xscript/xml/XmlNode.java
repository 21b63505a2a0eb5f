package com.sap.xscript.xml;

/**
 * Base of the XML tree nodes. getType tells them apart: 1 comment, 2 element, 3 text.
 */
public abstract class XmlNode {
  public abstract int getType();
}
