package com.sap.xscript.xml;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.IntFunction;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.NullableString;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.core.StringOperator;
import com.sap.xscript.core.UndefinedException;
import com.sap.xscript.data.CharStream;
import com.sap.xscript.data.StringMap;
import com.sap.xscript.data.StringMap_Entry;
import com.sap.xscript.data.StringMap_EntryList;

/**
 * XScript element type for system type XmlElement.
 */
public class XmlElement extends XmlNode {

  // -----------------------------------------------------------------------
  // Constructors
  // -----------------------------------------------------------------------

  private static XmlElement create(String name, String prefix, String localName) {
    // Private factory behind withName and withQName. The namespace URI stays null until
    // resolveNamespaces runs.
    XmlElement result = new XmlElement();
    result.setName(name);
    result.setPrefix(prefix);
    result.setLocalName(localName);
    return result;
  }

  // -----------------------------------------------------------------------
  // fields: System type XmlElement
  // -----------------------------------------------------------------------

  protected boolean hasElements_;
  protected boolean isEmpty_;
  protected String localName_;
  protected String name_;
  protected String namespaceURI_;
  protected String prefix_;
  /**
   * Both lists stay null until getAttributes, getChildNodes or a setter provides one, and every
   * reader treats null as empty. appendTo writes "<name/>" only when the child list is null; an
   * empty child list gives "<name></name>".
   */
  private XmlAttributeList my_attributes;
  private XmlNodeList my_childNodes;

  // -----------------------------------------------------------------------
  // methods: System type XmlElement
  // -----------------------------------------------------------------------

  @Override
  public int getType() {
    // appendTo and the child lookups test for 2 to recognise an element before casting to
    // XmlElement.
    return 2;
  }

  private XmlAttributeList getMy_attributes() {
    return my_attributes;
  }

  private XmlNodeList getMy_childNodes() {
    return my_childNodes;
  }

  /**
   * Whitespace is ignored here; parseMixed lets the caller keep it.
   */
  public static XmlElement parse(String xml) {
    return XmlParser.parseElement(CharStream.fromString(xml), true);
  }

  public static XmlElement parseMixed(String xml, boolean ignoreWhiteSpaces) {
    return XmlParser.parseElement(CharStream.fromString(xml), ignoreWhiteSpaces);
  }

  /**
   * Walks this element and its descendants with one shared prefix map. Prefixes declared here are
   * bound before the attributes, this element and its children are resolved. They are unbound
   * again afterwards, so siblings and ancestors never see them. The default namespace is passed by
   * value and needs no restoring.
   */
  private void resolve(StringMap namespaces, String defaultNamespace) {
    StringMap saved = null;

    // resolve and save attribute declarations
    String newDefaultNamespace = defaultNamespace;
    XmlAttributeList atts = getMy_attributes();

    if (atts != null) {
      int count = atts.length();

      for (int i = 0; i < count; ++i) {
        XmlAttribute attr = atts.get(i);
        String name = attr.getName();

        // "xmlns" alone declares the default namespace, and "xmlns:p" with a non-empty p declares
        // a prefix. Names such as "xmlns:" or "xmlnsx" declare nothing and are treated as ordinary
        // attributes in the second pass.
        if (StringFunction.startsWith(name, "xmlns")) {
          String value = attr.getValue();
          int length = name.length();

          if (length == 5) {
            newDefaultNamespace = value;
          } else if (length > 6 && name.charAt(5) == ':') {
            // prefix declaration: remember the previous binding ("" if unbound), then bind the prefix
            String declaredPrefix = StringFunction.substring(name, 6);

            // The map of replaced bindings is created only when this element declares a prefix, so
            // elements without declarations have nothing to restore.
            if (saved == null) saved = new StringMap();
            StringMap savedMap = (StringMap) NullableObject.getValue(saved);
            String previous = namespaces.get(declaredPrefix);

            // An empty string marks a prefix that had no binding before; the restore step turns it
            // back into a delete.
            savedMap.set(declaredPrefix, previous == null ? "" : NullableString.getValue(previous));
            namespaces.set(declaredPrefix, value);
          }
        }
      }
      // This second pass runs after all declarations are bound, so an attribute may use a prefix
      // declared later in the same start tag.
      count = atts.length();

      for (int i1 = 0; i1 < count; ++i1) {
        XmlAttribute attr1 = atts.get(i1);
        String name1 = attr1.getName();

        if (StringFunction.startsWith(name1, "xmlns")) {
          int length1 = name1.length();

          // Namespace declarations themselves carry no namespace URI.
          if (length1 == 5 || (length1 > 6 && name1.charAt(5) == ':')) {
            attr1.setNamespaceURI(null);

            continue;
          }
        }
        // An unprefixed attribute gets no namespace URI, not the default namespace.
        String prefix = attr1.getPrefix();

        if (prefix != null) {
          String ns = namespaces.get(prefix);

          if (ns == null)
            throw XmlException.withMessage(CharBuffer.append5("qualified attribute '",
                                                           attr1.getName(),
                                                           "' is invalid because the namespace prefix '",
                                                           prefix,
                                                           "' is not bound"));
          attr1.setNamespaceURI(ns);
        } else attr1.setNamespaceURI(null);
      }
    }

    // resolve namespace prefix of this element
    String prefix = getPrefix();

    // The element's prefix is looked up after its own declarations, so <p:a xmlns:p="...">
    // resolves. Without a prefix the element takes the default namespace in effect, including one
    // declared on itself.
    if (prefix != null) {
      String namespace = namespaces.get(prefix);

      if (namespace == null)
        throw XmlException.withMessage(CharBuffer.append5("qualified element '",
                                                       getName(),
                                                       "' is invalid because the namespace prefix '",
                                                       prefix,
                                                       "' is not bound"));
      setNamespaceURI(namespace);
    } else setNamespaceURI(newDefaultNamespace);
    XmlNodeList childNodes = getMy_childNodes();

    if (childNodes != null) {
      int count2 = childNodes.length();

      for (int i2 = 0; i2 < count2; ++i2) {
        XmlNode child = childNodes.get(i2);

        // Children see the bindings and default namespace in effect after this element's
        // declarations.
        if (child instanceof XmlElement) ((XmlElement) child).resolve(namespaces, newDefaultNamespace);
      }
    }

    // restore saved overwritten prefix bindings
    if (saved != null) {
      StringMap_EntryList entries = saved.entries();
      int count3 = entries.length();

      for (int i3 = 0; i3 < count3; ++i3) {
        StringMap_Entry entry = entries.get(i3);
        String p = entry.getKey();
        String ns1 = entry.getValue();

        // A prefix saved as "" had no binding before this element and is removed; any other prefix
        // gets its outer URI back.
        if (ns1.length() == 0) namespaces.delete(p);
        else namespaces.set(p, ns1);
      }
    }
  }

  private void setMy_attributes(XmlAttributeList value) {
    my_attributes = value;
  }

  private void setMy_childNodes(XmlNodeList value) {
    my_childNodes = value;
  }

  public static XmlElement withName(String name) {
    return XmlElement.withQName(XmlName.parse(name));
  }

  public static XmlElement withQName(XmlName name) {
    return XmlElement.create(name.getFullName(), name.getPrefix(), name.getLocalName());
  }

  private void writeText(CharBuffer target, String text) {
    int length = text.length();

    for (int i = 0; i < length; i++) {
      char c = text.charAt(i);

      switch (c) {
        case '<':
          target.append("&lt;");
          continue;
        case '>':
          target.append("&gt;");
          continue;
        case '&':
          target.append("&amp;");
          continue;
        case '"':
          target.append("&quot;");
          continue;
        default:
          // The i + 1 < length check stops a trailing high surrogate from reading past the end;
          // such a surrogate is written unchanged.
          if ((c >= 0xD800) && (c <= 0xDBFF) && (i + 1 < length)) {
            i = i + 1;

            int code = ((c - 0xD800) * 0x400) + (text.charAt(i) - 0xDC00) + 0x10000;
            target.append("&#");
            target.append(IntFunction.toString(code));
            target.add(';');
          }  else {
            target.add(c);
          }
      }
    }
  }

  /**
   * Shortcut for adding an attribute to the end of the attribute list without a qualified name.
   * @return The element with added attribute
   */
  public XmlElement addAttribute(String name, String value) {
    // getAttributes creates the list on first use, so this also works on an element without
    // attributes.
    this.getAttributes().add(XmlAttribute.withName(name).andValue(value));

    return this;
  }

  /**
   * Shortcut for adding an attribute to the end of the attribute list with a qualified name.
   * @return The element with added attribute
   */
  public XmlElement addAttributeWithQName(XmlName qname, String value) {
    this.getAttributes().add(XmlAttribute.withQName(qname).andValue(value));

    return this;
  }

  /**
   * Shortcut for adding a child node to the end of the child node list.
   * @return The element with added child node
   */
  public XmlElement addChild(XmlNode node) {
    this.getChildNodes().add(node);

    return this;
  }

  /**
   * Shortcut for adding a comment element to the end of the child node list.
   * @return The element with added comment
   */
  public XmlElement addComment(String text) {
    //If the passed text does not allow line breaks, add some default spacing around txt
    if ((StringFunction.indexOf(text, "\n") == -1) &&
    //No line breaks
    (StringFunction.startsWith(text, " ") == false) && //Does not start with space
    (StringFunction.endsWith(text, " ") == false)) //Does not end with space
        text = CharBuffer.append3(" ", text, " ");

    return this.addChild(XmlComment.withText(text));
  }

  /**
   * Shortcut for adding a child node to the end of the child node list.
   * @return The element with added child node
   */
  public XmlElement addElement(XmlElement node) {
    return this.addChild(node);
  }

  /**
   * Shortcut for adding a text element to the end of the child node list.
   * @return The element with added text element
   */
  public XmlElement addText(String text) {
    // Empty text adds no node and does not create the child list, so the element can still
    // serialise as "<name/>".
    if (text.length() != 0) this.addChild(XmlText.withText(text));

    return this;
  }

  /**
   * An indent of -1 writes the element on one line with no newlines.
   */
  public void appendTo(CharBuffer target) {
    this.appendTo(target, -1);
  }

  /**
   * Appends a character representation of the element to a <b>charBuffer</b>. If <b>indent</b> is set to a value >= 0, the generated XML will
   * be formatted. In this case, <b>indent</b> specifies the current indentation
   */
  public void appendTo(CharBuffer target, int indent) {
    //Write indentation
    addIndent(target, indent);

    //Calculate indentation for children
    int childIndent = (indent < 0) ? -1 : indent + 2;

    //Write start of element
    target.add('<');
    target.append(this.getName());

    //Write attributes
    XmlAttributeList atts = getMy_attributes();

    // Attribute names are written as stored; only the values pass through writeText.
    if (atts != null) {
      int i = 0;
      int cnt = atts.length();

      while (i < cnt) {
        XmlAttribute att = atts.get(i);

        target.add(' ');
        target.append(att.getName());
        target.append("=\"");
        writeText(target, att.getValue());
        target.append("\"");
        i++;
      }
    }

    //Write children
    XmlNodeList children = getMy_childNodes();

    // A null list means no children and gives "<name/>". A list that exists but is empty still
    // gives separate start and end tags.
    if (children != null) { //Element has children
      target.add('>');

      if (indent >= 0) {
        //Check if any child is text; then children are not indented
        int i0 = 0;
        int cnt0 = children.length();

        // A single text child turns off indentation for all children, so no whitespace is added to
        // mixed content.
        while (i0 < cnt0) {
          if (children.get(i0).getType() == 3) { //Text found, ignore indentation for children
            childIndent = -1;

            break;
          }
          i0++;
        }
      }

      // A line break follows the start tag only when the children are indented.
      if (childIndent >= 0) target.add('\n');

      //Iterate over children
      int i1 = 0;
      int cnt1 = children.length();

      while (i1 < cnt1) {
        XmlNode child = children.get(i1);

        switch (child.getType()) {
          case 3: //Text node
          {
            XmlText xmltxt = (XmlText) child;

            writeText(target, xmltxt.getText());

            break;
          }
          case 2: //Element node
          {
            XmlElement xmlelm = (XmlElement) child;

            // A nested element writes its own indentation and, when its indent is >= 0, its own
            // trailing newline.
            xmlelm.appendTo(target, childIndent);

            break;
          }
          case 1: //Comment node
          {
            XmlComment xmlcmm = (XmlComment) child;

            // Comment text is written without escaping.
            addIndent(target, childIndent);
            target.append("<!--");
            target.append(xmlcmm.getText());
            target.append("-->");

            if (childIndent >= 0) target.add('\n');

            break;
          }
          default:
              // Any other node kind is rejected with UndefinedException.
              throw new UndefinedException();
        }
        i1++;
      }

      // The closing tag is indented only when the children were; inline children keep it on the
      // same line.
      if (childIndent >= 0) addIndent(target, indent);

      //Write closing tag
      target.append("</");
      target.append(this.getName());
      target.add('>');

      // A newline follows the closing tag whenever this element is formatted, even if its children
      // were written inline.
      if (indent >= 0) target.add('\n');
    } else { //Empty element
      target.append("/>");

      if (indent >= 0) target.add('\n');
    }
  }

  /** Returns a list of all element children with a specified name. */
  public XmlElementList elementsNamed(String name) {
    // A name matches either the local name or the full name, so "a" finds both "a" and "x:a";
    // namespace URIs are not compared. Returns an empty list when nothing matches.
    XmlElementList result = new XmlElementList();
    XmlNodeList children = getMy_childNodes();

    if (children != null) {
      int i = 0;
      int cnt = children.length();

      while (i < cnt) {
        XmlNode child = children.get(i);

        if (child.getType() == 2) {
          XmlElement elm = (XmlElement) child;

          if (StringOperator.equal(elm.getLocalName(), name) || StringOperator.equal(elm.getName(), name)) result.add(elm);
        }
        i++;
      }
    }

    return result;
  }

  /**
   * Returns a list of all element children with a specified name (same as elementsNamed(name)).
   */
  public XmlElementList findElements(String name) {
    return elementsNamed(name);
  }

  /**
   * Returns the value of the first attribute whose local name or full name matches the specified name.
   */
  public String getAttribute(String name) {
    // Uses the same matching as elementsNamed and returns null when nothing matches. Unlike
    // getAttributes, it never creates the attribute list.
    XmlAttributeList list = getMy_attributes();

    if (list != null) {
      int i = 0;
      int cnt = list.length();

      while (i < cnt) {
        XmlAttribute att = list.get(i);

        if (StringOperator.equal(att.getLocalName(), name) || StringOperator.equal(att.getName(), name)) return att.getValue();
        i++;
      }
    }

    return null;
  }

  /** Returns the list of all attributes of the element. */
  public XmlAttributeList getAttributes() {
    // Creates and stores an empty list on the first call, so later calls return that same list.
    XmlAttributeList result = getMy_attributes();

    if (result == null) {
      result = new XmlAttributeList();
      setMy_attributes(result);
    }

    return result;
  }

  /**
   * Returns the list of the children of this element.
   */
  public XmlNodeList getChildNodes() {
    // Creating the list here changes how a childless element serialises, from "<name/>" to
    // "<name></name>".
    XmlNodeList result = getMy_childNodes();

    if (result == null) {
      result = new XmlNodeList();
      setMy_childNodes(result);
    }

    return result;
  }

  /**
   * Returns all comment child nodes.
   */
  public XmlCommentList getComments() {
    XmlCommentList result = new XmlCommentList();
    XmlNodeList children = getMy_childNodes();

    if (children != null) {
      int i = 0;
      int cnt = children.length();

      while (i < cnt) {
        XmlNode child = children.get(i);

        if (child.getType() == 1) result.add((XmlComment) child);
        i++;
      }
    }

    return result;
  }

  /**
   * Returns the first child element whose local name or full name matches the specified name.
   */
  public XmlElement getElement(String name) {
    XmlNodeList nodes = getMy_childNodes();

    if (nodes != null) {
      int i = 0;
      int cnt = nodes.length();

      while (i < cnt) {
        XmlNode node = nodes.get(i);

        if (node.getType() == 2) {
          XmlElement elm = (XmlElement) node;

          if (StringOperator.equal(elm.getLocalName(), name) || StringOperator.equal(elm.getName(), name)) return elm;
        }
        i++;
      }
    }

    return null;
  }

  /**
   * Returns all child elements.
   */
  public XmlElementList getElements() {
    XmlElementList result = new XmlElementList();
    XmlNodeList nodes = getMy_childNodes();

    if (nodes != null) {
      int i = 0;
      int cnt = nodes.length();

      while (i < cnt) {
        XmlNode node = nodes.get(i);

        if (node.getType() == 2) result.add((XmlElement) node);
        i++;
      }
    }

    return result;
  }

  public String getLocalName() {
    return this.localName_;
  }

  /**
   * Returns the fully qualified name of the element (i.e., including the prefix).
   */
  public String getName() {
    return this.name_;
  }

  public String getNamespaceURI() {
    return this.namespaceURI_;
  }

  public String getPrefix() {
    return this.prefix_;
  }

  /**
   * Returns the value of the first attribute whose local name or full name matches the specified name.
   * If the element has no attribute with the given name, an XmlException is thrown.
   */
  public String getRequiredAttribute(String name) {
    String result = this.getAttribute(name);

    if (result == null) throw XmlException.withMessage(CharBuffer.append5("Missing required attribute '",
                                                                     name,
                                                                     "' in element '",
                                                                     this.getName(),
                                                                     "'"));

    return result;
  }

  /**
   * Returns the first child element whose local name or full name matches the specified name.
   * If the element has no child element with the given name, an XmlException is thrown.
   */
  public XmlElement getRequiredElement(String name) {
    XmlElement result = this.getElement(name);

    if (result == null) throw XmlException.withMessage(CharBuffer.append5("Missing required element '",
                                                                     name,
                                                                     "' in element '",
                                                                     this.getName(),
                                                                     "'"));

    return result;
  }

  /**
   * Returns the concatenated text of the text children of this element.
   */
  public String getText() {
    // Only direct text children are joined; comments and nested elements are skipped. The result
    // is "" when there are no text children.
    CharBuffer buffer = new CharBuffer();
    XmlNodeList children = getMy_childNodes();

    if (children != null) {
      int i = 0;
      int cnt = children.length();

      while (i < cnt) {
        XmlNode child = children.get(i);

        if (child.getType() == 3) buffer.append(((XmlText) child).getText());
        i++;
      }
    }

    return buffer.toString();
  }

  /**
   * Returns the flag set through setElements; it is not derived from the child list.
   */
  boolean hasElements() {
    return this.hasElements_;
  }

  public boolean hasPrefix() {
    return this.getPrefix() != null;
  }

  /**
   * Returns the flag set through setEmpty; it is not derived from the child list.
   */
  boolean isEmpty() {
    return this.isEmpty_;
  }

  /**
   * Removes all attributes from the element whose local name or full name matches the specified <b>name</b>.
   */
  public void removeAttribute(String name) {
    XmlAttributeList atts = getMy_attributes();

    if (atts != null) {
      int i = 0;
      int cnt = atts.length();

      while (i < cnt) {
        XmlAttribute att = atts.get(i);

        // After removeAt, i is stepped back and the count reduced, so the attribute that moved
        // into slot i is tested too. Adjacent matches at 0 and 1 are both removed.
        if (StringOperator.equal(att.getLocalName(), name) || StringOperator.equal(att.getName(), name)) {
          atts.removeAt(i);
          cnt = cnt - 1;
          i = i - 1;
        }
        i++;
      }
    }
  }

  /** Resolves all namespace declarations and namespace references of this element (including those of child elements). */
  public void resolveNamespaces() {
    // Each call starts from a fresh map with only the "xml" prefix bound and no default namespace,
    // so repeated calls give the same result.
    StringMap namespaces = new StringMap();

    namespaces.set("xml", "http://www.w3.org/XML/1998/namespace");
    resolve(namespaces, null);
  }

  /** Sets the list of all attributes of the element. */
  public void setAttributes(XmlAttributeList newValue) {
    // A null list is accepted and treated as no attributes.
    setMy_attributes(newValue);
  }

  /**
   * Sets the list of the children of this element.
   */
  public void setChildNodes(XmlNodeList newValue) {
    // A null list is accepted; the element then serialises as "<name/>".
    this.setMy_childNodes(newValue);
  }

  void setElements(boolean newValue) {
    this.hasElements_ = newValue;
  }

  void setEmpty(boolean newValue) {
    this.isEmpty_ = newValue;
  }

  public void setLocalName(String newValue) {
    this.localName_ = newValue;
  }

  public void setName(String newValue) {
    this.name_ = newValue;
  }

  public void setNamespaceURI(String newValue) {
    this.namespaceURI_ = newValue;
  }

  public void setPrefix(String newValue) {
    this.prefix_ = newValue;
  }

  @Override
  public String toString() {
    // The output is unformatted and on a single line.
    CharBuffer target = new CharBuffer();

    this.appendTo(target);

    return target.toString();
  }

  /**
   * Writes nothing for an indent of zero or less.
   */
  static void addIndent(CharBuffer target, int indent) {
    int i = 0;

    while (i < indent) {
      target.add(' ');
      i++;
    }
  }
}
