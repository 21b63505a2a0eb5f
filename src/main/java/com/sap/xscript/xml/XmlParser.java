package com.sap.xscript.xml;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.CharFunction;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.core.StringOperator;
import com.sap.xscript.data.CharStream;

public class XmlParser {
  private static final String EXPECTED_ROOT_ = "expected root element";
  protected String declaration_;
  private boolean elementOnly_;
  protected XmlElement rootElement_;
  private CharStream stream_;
  private CharBuffer buffer_ = new CharBuffer();
  private boolean mixed_ = true;

  private XmlParser() {
  }

  /**
   * The stream is shared with the new parser, which reads from it and pushes characters back into
   * it. The xml declaration and root element start out null.
   */
  private static XmlParser createParser(CharStream stream,
      boolean mixed) {
    XmlParser instance = new XmlParser();
    instance.setStream(stream);
    instance.setMixed(mixed);
    return instance;
  }

  private static XmlDocument createDocument(XmlElement rootElement,
      String declaration) {
    XmlDocument instance = new XmlDocument();
    instance.setRootElement(rootElement);
    instance.setDeclaration(declaration);
    return instance;
  }

  private static XmlParser createElementParser(CharStream stream,
      boolean mixed, boolean elementOnly) {
    XmlParser instance = new XmlParser();
    instance.setStream(stream);
    instance.setMixed(mixed);
    instance.setElementOnly(elementOnly);
    return instance;
  }

  private static XmlName createName(String name) {
    XmlName instance = new XmlName();
    instance.setLocalName(name);
    return instance;
  }

  private static XmlName createQualifiedName(String prefix,
      String fullName, String localName) {
    XmlName instance = new XmlName();
    instance.setPrefix(prefix);
    instance.setFullName(fullName);
    instance.setLocalName(localName);
    return instance;
  }

  /**
   * Appended to every error message; an empty result leaves the message text unchanged.
   */
  private String atLocation() {
    // Location information is not tracked.
    return "";
  }

  /**
   * Throws if the next character (optionally after whitespace) is not the one expected.
   *
   * @param c the expected character
   */
  private void expectNext(char c, boolean skipWhitespace) {
    // With skipWhitespace, every character up to ' ' is consumed. A mismatched character is pushed
    // back before the throw.
    char next;
    while ((next = read()) <= ' ' && skipWhitespace) {}
    if (next != c) {
      unread(next);
      throw XmlException.withMessage(CharBuffer.append6("found '", CharFunction.toString(next), "' while expecting '", CharFunction.toString(c), "'", atLocation()));
    }
  }

  private CharBuffer getBuffer() {
    return buffer_;
  }

  private boolean getElementOnly() {
    return elementOnly_;
  }

  private boolean getMixed() {
    return mixed_;
  }

  private CharStream getStream() {
    return stream_;
  }

  /**
   * Parses the complete xml text in src into an XML tree.
   *
   * @param src the source character stream
   *
   * @param mixed whether or not the body of the xml document is non blanks only or mixed with
   *  non-whitespace characters
   *
   * @return an XML DOM tree
   */
  public static XmlDocument parseDocument(CharStream src,
      boolean mixed) {
    // The fresh element acts as a parent for the prolog. nextChildElement skips comments and
    // collects the declaration until the root start tag is read.
    XmlParser parser = XmlParser.createParser(src, mixed);
    XmlElement rootElement = parser.nextChildElement(new XmlElement(),
        false);
    if (rootElement == null) {
      throw XmlException.withMessage(CharBuffer.append2(EXPECTED_ROOT_, parser.atLocation()));
    }
    parser.setRootElement(rootElement);
    // Anything after the root end tag is left unread in src.
    parser.readChildren(rootElement);
    return XmlParser.createDocument(rootElement, parser.getDeclaration());
  }

  /**
   * Parses the xml element in src into an XML tree.
   *
   * @param src the source character stream
   *
   * @param mixed whether or not the text of the xml element is non blanks only or
   *  mixed with non-whitespace characters
   *
   * @return an XML DOM tree
   */
  public static XmlElement parseElement(CharStream src,
      boolean mixed) {
    // Element-only mode makes an xml declaration in the input an error.
    XmlParser parser = XmlParser.createElementParser(src, mixed, true);
    XmlElement rootElement = parser.nextChildElement(new XmlElement(),
        false);
    if (rootElement == null) {
      throw XmlException.withMessage(CharBuffer.append2(EXPECTED_ROOT_, parser.atLocation()));
    }
    parser.setRootElement(rootElement);
    parser.readChildren(rootElement);
    return rootElement;
  }

  /**
   * End of input always throws here, so every reading loop in this class ends either on its
   * terminator or with an exception.
   */
  private char read() {
    int x = getStream().readChar();
    if (x == -1) {
      throw XmlException.withMessage(CharBuffer.append2("unexpected end of xml", atLocation()));
    }
    return (char)(x);
  }

  /**
   * Reads a a CDATA section (expecting the rest ]]>)
   */
  private void readCData() {
    // The buffer is not cleared here: CDATA content is appended to the text that nextChild is
    // collecting, so it merges with the text around it.
    CharBuffer buf = getBuffer();
    do {
      char next = read();
      if (next == ']') {
        if (readMatch(']', false)) {
          if (readMatch('>', false)) {
            break;
          }
          // "]]" not followed by '>' keeps the first ']' and pushes the second back, so "]]]>"
          // still ends the section. Two characters may be pushed back in a row here.
          unread(']');
        }
      }
      buf.add(next);
    } while (true);
  }

  /**
   * Reads a comment (expecting the rest --> on success)
   *
   * @return the comment text
   */
  private String readComment() {
    CharBuffer buf = getBuffer();
    buf.clear();
    do {
      char next = read();
      if (next == '-') {
        if (readMatch('-', false)) {
          if (readMatch('>', false)) {
            break;
          }
          // A "--" not followed by '>' stays part of the comment text.
          unread('-');
        }
      }
      buf.add(next);
    } while (true);
    return buf.toString();
  }

  /**
   * Read next character if it matches c.
   *
   * @param c character to match
   *
   * @return if the character is c
   */
  private boolean readMatch(char c, boolean skipWhitespace) {
    char x;
    // Whitespace skipped before a mismatch stays consumed; only the last character read is pushed
    // back.
    while ((x = read()) <= ' ' && skipWhitespace) {}
    if (x == c) {
      return true;
    }
    unread(x);
    return false;
  }

  /**
   * Reads a possibly prefixed name, ending at whitespace, '=', '/' or '>'.
   * Returns null if the name is empty and no name is expected.
   *
   * @param thing either the string "element" or the string "attribute"
   *
   * @param nameExpected whether an empty name is an error
   *
   * @param skipLeadingSpace whether whitespace before the name is skipped
   */
  private XmlName readQName(String thing, boolean nameExpected,
      boolean skipLeadingSpace) {
    CharBuffer buf = getBuffer();
    buf.clear();
    int i = 0;
    int prevColon = -1;
    do {
      char x = read();
      // Every character above 'A' is accepted as part of a name. Below that, the name ends at
      // whitespace, '=', '/' or '>', and the terminator is pushed back for the caller.
      if (x <= 'A') {
        if (x >= '0' && x <= '9') {
          buf.add(x);
          ++i;
          continue;
        }
        // Leading whitespace is skipped only while nothing has been collected, so "a b" yields the
        // name "a".
        if (x <= ' ' && skipLeadingSpace && buf.length() == 0) {
          continue;
        }
        if (x > ' ' && x != '=') {
          if (x == '/') {
          } else if (x != '>') {
            if (x == ':') {
              // Only the last colon counts: "x:y:z" gives prefix "x:y" and local name "z".
              prevColon = buf.length();
            }
            buf.add(x);
            ++i;
            continue;
          }
        }
        unread(x);
      } else {
        buf.add(x);
        ++i;
        continue;
      }
      break;
    } while (true);
    if (buf.length() == 0) {
      if (nameExpected) {
        throw XmlException.withMessage(CharBuffer.append4("expected ", thing, " name", atLocation()));
      }
      return null;
    }
    if (prevColon == -1) {
      return XmlParser.createName(buf.toString());
    }
    String prefix = buf.getRange(0, prevColon);
    String fullName = buf.toString();
    return XmlParser.createQualifiedName(prefix, fullName, buf.getRange(prevColon + 1, buf.length()));
  }

  /**
   * Reads a string in single quotes or double quotes. Unescape. Used to read
   * attribute values.
   */
  private String readValue() {
    char delimiter;
    do {
      delimiter = read();
      // Whitespace before the opening quote is skipped. The other kind of quote is then literal
      // inside the value.
      if (delimiter == '"' || delimiter == '\'') {
        break;
      }
      if (delimiter > ' ') {
        throw XmlException.withMessage(CharBuffer.append3("expected single quote or double quote to begin attribute value, found ", CharFunction.toString(delimiter), atLocation()));
      }
    } while (true);
    CharBuffer buf = getBuffer();
    buf.clear();
    do {
      char x = read();
      if (x == delimiter) {
        break;
      }
      if (x == '&') {
        // Pushed back so that readXChar sees the '&' and decodes the whole reference.
        unread(x);
        x = readXChar();
      }
      buf.add(x);
    } while (true);
    return buf.toString();
  }

  /**
   * Reads an xml character, possibly given as a character or entity reference.
   *
   * @return the character in decoded form
   */
  private char readXChar() {
    char x = read();
    if (x == '&') {
      x = read();
      // "&a" is followed by either "mp;" or "pos;", so the next character decides between the two.
      if (x == 'a') {
        if (readMatch('m', false)) {
          expectNext('p', false);
          expectNext(';', false);
          x = '&';
        } else {
          expectNext('p', false);
          expectNext('o', false);
          expectNext('s', false);
          expectNext(';', false);
          x = '\'';
        }
      } else if (x == 'l') {
        expectNext('t', false);
        expectNext(';', false);
        x = '<';
      } else if (x == 'g') {
        expectNext('t', false);
        expectNext(';', false);
        x = '>';
      } else if (x == 'q') {
        expectNext('u', false);
        expectNext('o', false);
        expectNext('t', false);
        expectNext(';', false);
        x = '"';
      } else if (x == '#') {
        x = readXHash();
      } else {
        throw XmlException.withMessage(CharBuffer.append2("invalid xml character escape", atLocation()));
      }
    }
    return x;
  }

  /**
   * Reads a numeric character reference after "&#". For supplementary characters the
   * high surrogate is added to the buffer and the low surrogate is returned.
   */
  private char readXHash() {
    int val = 0;
    boolean hex;
    int d, base;
    hex = readMatch('x', false);
    while (true) {
      d = read();
      if (d >= '0' && d <= '9') {
        d -= '0';
      } else if (d >= 'a' && d <= 'f' && hex) {
        // Subtracting ('a' - 10) maps 'a'..'f' to 10..15; for example 'c' becomes 12.
        d -= 'a' - 10;
      } else if (d >= 'A' && d <= 'F' && hex) {
        d -= 'A' - 10;
      } else if (d == ';') {
        break;
      } else {
        throw XmlException.withMessage(CharBuffer.append4("unexpected character '", CharFunction.toString((char)(d)), "' in xml character entity", atLocation()));
      }
      base = hex ? 16 : 10;
      val = val * base + d;
      // Checked after every digit, so val never exceeds 0x10FFFF and cannot overflow int, however
      // long the digit string is.
      if (val > (1 << 20) + 0xffff) {
        throw XmlException.withMessage(CharBuffer.append2("illegal value in xml character entity", atLocation()));
      }
    }
    char res = 0;
    // A value of 0x10000 or more becomes a surrogate pair. For 0x1F600: val = 0xF600, high =
    // 0xD800 + 0x3D = 0xD83D, low = 0xDC00 + 0x200 = 0xDE00. The high half goes straight into the
    // shared buffer, and the caller adds the returned low half right after it.
    if (val >= 0x10000) {
      val -= 0x10000;
      res = (char)(0xd800 + (val / 0x400));
      getBuffer().add(res);
      res = (char)((val % 0x400) + 0xdc00);
    } else {
      res = (char)(val);
    }
    return res;
  }

  /**
   * Reads a processing instruction (expecting the rest ?>).
   *
   * @return the instruction including enclosing in &lt;? ?&gt;
   */
  private String readXmlPI() {
    CharBuffer buf = getBuffer();
    buf.clear();
    buf.append("<?");
    do {
      char next = read();
      // A '?' not followed by '>' is kept, and the character read after it is pushed back.
      if (next == '?') {
        if (readMatch('>', false)) {
          break;
        }
      }
      buf.add(next);
    } while (true);
    buf.append("?>");
    return buf.toString();
  }

  private void setBuffer(CharBuffer buffer) {
    buffer_ = buffer;
  }

  private void setElementOnly(boolean elementOnly) {
    elementOnly_ = elementOnly;
  }

  private void setMixed(boolean mixed) {
    mixed_ = mixed;
  }

  private void setStream(CharStream stream) {
    stream_ = stream;
  }

  /**
   * Parses the xml document contained in src up to the root element.
   *
   * @param src the source character stream
   *
   * @param mixed whether or not the text of the xml element is non blanks only or
   *  mixed with non-whitespace characters
   *
   * @return an XML parser object
   */
  public static XmlParser startDocument(CharStream src,
      boolean mixed) {
    // Stops after the root start tag; the caller reads the rest through
    // nextChild(getRootElement(), ...).
    XmlParser parser = XmlParser.createParser(src, mixed);
    XmlElement rootElement = parser.nextChildElement(new XmlElement(),
        false);
    if (rootElement == null) {
      throw XmlException.withMessage(CharBuffer.append2(EXPECTED_ROOT_, parser.atLocation()));
    }
    parser.setRootElement(rootElement);
    return parser;
  }

  /**
   * Parses the xml element in src up to the start tag of the root element.
   *
   * @param src the source character stream
   *
   * @param mixed whether or not the text of the xml element is non blanks only or
   *  mixed with non-whitespace characters
   *
   * @return an XML parser object
   */
  public static XmlParser startElement(CharStream src,
      boolean mixed) {
    XmlParser parser = XmlParser.createElementParser(src, mixed, true);
    XmlElement rootElement = parser.nextChildElement(new XmlElement(),
        false);
    if (rootElement == null) {
      throw XmlException.withMessage(CharBuffer.append2(EXPECTED_ROOT_, parser.atLocation()));
    }
    parser.setRootElement(rootElement);
    return parser;
  }

  private void unread(char c) {
    getStream().undoRead(c);
  }

  /**
   * Returns the xml declaration, if the document has one.
   * The declaration is returned including the &lt;? and ?&gt;.
   */
  public String getDeclaration() {
    return declaration_;
  }

  /**
   * Returns the root element, if the parser has seen it.
   */
  public XmlElement getRootElement() {
    return rootElement_;
  }

  /**
   * Returns the next comment or element child node of element. Text is added to element
   * directly.
   *
   * @param element a previously nextElement() created element, that the parser is
   *  currently reading from
   *
   * @param parseChildren whether this method recursively parses children of element that it
   *  encounters
   *
   * @return the child node or null at the end tag of element
   */
  public XmlNode nextChild(XmlElement element,
      boolean parseChildren) {
    // A self-closing element has no content, so no input is read for it.
    if (element.isEmpty()) {
      return null;
    }
    // One buffer is shared with every reader in this class. Any call that clears it would lose the
    // text collected so far, so that text is stored in element first.
    CharBuffer buf = getBuffer();
    do {
      char x = read();
      if (x == '<') {
        if (readMatch('?', false)) {
          String pending = buf.toString();
          String declaration = readXmlPI();
          // The buffer held the instruction text, so it is reset to the text collected before the
          // instruction before text collection resumes.
          buf.clear();
          buf.append(pending);
          // Only an instruction beginning with "<?xml " counts as the declaration. Other
          // instructions are skipped without producing a node.
          if (StringFunction.startsWith(declaration, "<?xml ")) {
            if (getElementOnly()) {
              throw XmlException.withMessage(CharBuffer.append2("unexpected xml declaration (parsing element only)", atLocation()));
            }
            if (getDeclaration() != null) {
              throw XmlException.withMessage(CharBuffer.append2("unexpected xml declaration (already seen one of these)", atLocation()));
            }
            if (getRootElement() != null) {
              throw XmlException.withMessage(CharBuffer.append2("unexpected xml declaration (already seen root element)", atLocation()));
            }
            setDeclaration(declaration);
          }
          continue;
        }
        // The "<!" handling expects "<!--" for a comment or "<![CDATA[" for a section; anything
        // else throws.
        if (readMatch('!', false)) {
          if (readMatch('-', false)) {
            expectNext('-', false);
            if (buf.length() != 0) {
              element.addText(buf.toString());
              buf.clear();
            }
            XmlComment comment = XmlComment.withText(readComment());
            buf.clear();
            return comment;
          }
          if (readMatch('[', false)) {
            expectNext('C', false);
            expectNext('D', false);
            expectNext('A', false);
            expectNext('T', false);
            expectNext('A', false);
            expectNext('[', false);
            readCData();
            continue;
          }
          throw XmlException.withMessage(CharBuffer.append2("expected CDATA section or XML comment", atLocation()));
        }
        if (readMatch('/', true)) {
          if (buf.length() != 0) {
            // Without mixed mode, text is kept only when element has no element children; for
            // example, "<a>hi</a>" keeps "hi".
            if (getMixed() || !element.hasElements()) {
              element.addText(buf.toString());
            }
          }
          XmlName endName = readQName("element", true, false);
          String fullName = endName.getFullName();
          expectNext('>', true);
          // The comparison uses the full prefixed name, so "<p:a>" must be closed by "</p:a>".
          if (StringOperator.notEqual(fullName, element.getName())) {
            throw XmlException.withMessage(CharBuffer.append6("start tag <", element.getName(), "> does not match end tag </", fullName, ">", atLocation()));
          }
          buf.clear();
          return null;
        }
        XmlNode child;
        if (buf.length() != 0) {
          // Text placed before a child element is dropped unless the parser is in mixed mode.
          if (getMixed()) {
            element.addText(buf.toString());
          }
          buf.clear();
        }
        // Pushed back so that nextElement finds the '<' it requires.
        unread('<');
        // Set before the child is read, so the end-tag check above sees that element has element
        // children.
        element.setElements(true);
        child = parseChildren ? parseElement() : nextElement();
        buf.clear();
        return child;
      }
      if (x == '&') {
        unread(x);
        x = readXChar();
      }
      buf.add(x);
    } while (true);
  }

  /**
   * Returns the next child element of element, skipping other child nodes.
   *
   * @return the child element or null
   */
  public XmlElement nextChildElement(XmlElement element,
      boolean parseChildren) {
    do {
      XmlNode child = nextChild(element, parseChildren);
      if (child == null) {
        return null;
      }
      if (child instanceof XmlElement) {
        return (XmlElement)(child);
      }
    } while (true);
  }

  /**
   * Reads the start tag of the next element, including its attributes.
   * The children of the element are not read.
   */
  public XmlElement nextElement() {
    char x;
    do {
      x = read();
    } while (x <= ' ');
    if (x != '<') {
      throw XmlException.withMessage(CharBuffer.append2("expected xml element", atLocation()));
    }
    XmlName elemName = readQName("element", true, false);
    // elemName is never null here, because readQName throws when an expected name is empty.
    XmlElement child = XmlElement.withQName((XmlName) NullableObject.getValue(elemName));
    for (;;) {
      XmlName attrName = readQName("attribute", false, true);
      // A null name means the next character is '/' or '>', so there are no more attributes.
      if (attrName == null) {
        break;
      }
      XmlName name = (XmlName) NullableObject.getValue(attrName);
      expectNext('=', true);
      String value = readValue();
      child.addAttributeWithQName(name, value);
    }
    if (readMatch('/', true)) {
      // No whitespace is allowed between '/' and '>'.
      expectNext('>', false);
      child.setEmpty(true);
    } else {
      expectNext('>', true);
    }
    // readQName and readValue left name and value text in the shared buffer; clearing it lets text
    // collection for the children start empty.
    getBuffer().clear();
    return child;
  }

  /**
   * Parses the next xml element including its children.
   *
   * @return an XML DOM tree
   */
  public XmlElement parseElement() {
    XmlElement res = nextElement();
    readChildren(res);
    return res;
  }

  /**
   * Reads xml child nodes of element (children) into element.
   *
   * @param element the XML element node where children have not yet been added
   */
  public void readChildren(XmlElement element) {
    // A self-closing element gets no children, and no input is read for it.
    if (element.isEmpty()) {
      return;
    }
    XmlNode child;
    while ((child = nextChild(element, true)) != null) {
      element.addChild((XmlNode) NullableObject.getValue(child));
    }
  }

  public void setDeclaration(String declaration) {
    declaration_ = declaration;
  }

  public void setRootElement(XmlElement rootElement) {
    rootElement_ = rootElement;
  }
}
