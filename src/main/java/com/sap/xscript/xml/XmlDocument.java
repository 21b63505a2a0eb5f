/*
 * Holds an XML document as an optional declaration string plus a root XmlElement. Both parse
 * methods feed a CharStream of the source to XmlParser.parseDocument, and parse always turns mixed
 * mode on. appendTo serializes the declaration and then the root into a CharBuffer, which toString
 * uses.
 */
package com.sap.xscript.xml;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.data.CharStream;

public class XmlDocument
{
    public static XmlDocument parse(String source)
    {
        return XmlParser.parseDocument(CharStream.fromString(source), true);
    }

    public static XmlDocument parseMixed(String source, boolean mixedMode)
    {
        return XmlParser.parseDocument(CharStream.fromString(source), mixedMode);
    }

    public void appendTo(CharBuffer buf)
    {
        // Level -1 is handed on to XmlElement.addIndent and to the root element's appendTo.
        this.appendTo(buf, -1);
    }

    public void appendTo(CharBuffer buf, int level)
    {
        XmlElement.addIndent(buf, level);
        if (this.getDeclaration() != null) {
            buf.append(this.getDeclaration());
            buf.append("\n");
        } else {
            buf.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        }
        // A root element must be set; with none, this call throws NullPointerException.
        this.getRootElement().appendTo(buf, level);
    }

    public String getDeclaration() { return this.declaration_; }
    public XmlElement getRootElement() { return this.rootElement_; }

    public void resolveNamespaces()
    {
        // Requires a root element; with none set, this throws NullPointerException.
        this.getRootElement().resolveNamespaces();
    }

    public void setDeclaration(String value) { this.declaration_ = value; }
    public void setRootElement(XmlElement value) { this.rootElement_ = value; }

    public String toString()
    {
        CharBuffer buf = new CharBuffer();
        this.appendTo(buf);
        return buf.toString();
    }

    protected String declaration_;

    protected XmlElement rootElement_;
}
