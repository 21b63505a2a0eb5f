/*
 * Represents an XML comment node as an XmlNode whose only state is its text, set through withText
 * or setText; getType always returns 1.
 */
package com.sap.xscript.xml;

public class XmlComment extends XmlNode
{
    private static XmlComment _new1(String value)
    {
        XmlComment me = new XmlComment();
        me.setText(value);
        return me;
    }

    public static XmlComment withText(String value)
    {
        return XmlComment._new1(value);
    }

    public String getText() { return this.text_; }
    public int getType() { return 1; }
    public void setText(String value) { this.text_ = value; }

    protected String text_;
}
