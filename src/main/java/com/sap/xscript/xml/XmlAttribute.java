/*
 * Holds one XML attribute as plain mutable fields: qualified name, prefix, local name, namespace
 * URI and value. The static factories fill the three name fields from an XmlName, which withName
 * first parses from a string. andValue sets the value and returns the same object, so a call chain
 * can build an attribute in one expression. None of the factories set the namespace URI; only
 * setNamespaceURI assigns it.
 */
package com.sap.xscript.xml;

public class XmlAttribute
{
    private static XmlAttribute _new1(String name, String prefix, String localName)
    {
        XmlAttribute me = new XmlAttribute();
        me.setName(name);
        me.setPrefix(prefix);
        me.setLocalName(localName);
        return me;
    }

    public static XmlAttribute withName(String name)
    {
        return XmlAttribute.withQName(XmlName.parse(name));
    }

    public static XmlAttribute withQName(XmlName name)
    {
        return XmlAttribute._new1(name.getFullName(), name.getPrefix(), name.getLocalName());
    }

    public XmlAttribute andValue(String value)
    {
        this.setValue(value);
        return this;
    }

    public String getLocalName() { return this.localName_; }
    public String getName() { return this.name_; }
    public String getNamespaceURI() { return this.namespaceURI_; }
    public String getPrefix() { return this.prefix_; }
    public String getValue() { return this.value_; }

    /**
     * An empty-string prefix still counts as present; only a null prefix makes this false.
     */
    public boolean hasPrefix() { return this.getPrefix() != null; }

    public void setLocalName(String value) { this.localName_ = value; }
    public void setName(String value) { this.name_ = value; }
    public void setNamespaceURI(String value) { this.namespaceURI_ = value; }
    public void setPrefix(String value) { this.prefix_ = value; }
    public void setValue(String value) { this.value_ = value; }

    protected String localName_;

    protected String name_;

    protected String namespaceURI_;

    protected String prefix_;

    protected String value_;
}
