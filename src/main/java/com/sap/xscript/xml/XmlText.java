/*
 * Wraps one string as an XML text node, built through withText, which creates the instance and
 * then stores the text through setText.
 */
package com.sap.xscript.xml;

/**
 * An XML text node.
 */
public class XmlText extends XmlNode {
  /**
   * Stays null until setText assigns it.
   */
  protected String text_;

  private static XmlText createText(String text) {
    XmlText instance = new XmlText();
    instance.setText(text);
    return instance;
  }

  public static XmlText withText(String text) {
    return XmlText.createText(text);
  }

  public String getText() {
    return text_;
  }

  @Override
  public int getType() {
    return 3;
  }

  public void setText(String text) {
    text_ = text;
  }
}
