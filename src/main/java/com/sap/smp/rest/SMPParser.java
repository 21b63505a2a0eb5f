/*
 * Turns the settings XML of an application connection into name/value pairs, using a SAX handler
 * that tracks the text of each open element and whether that element has a child element.
 */
package com.sap.smp.rest;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.ParseException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the settings document of an application connection: every element without child
 * elements is put into the map under its name as written (for example
 * "d:PasswordPolicyMinLength"), with its text as the value.
 */
@Deprecated
public class SMPParser {

	public void parseXmlFile(String xml, final Map<String, String> settings) throws IOException {
		DefaultHandler handler = new DefaultHandler() {
			// The two stacks move together, one entry per open element: its text so far and
			// whether a child element was seen.
			private final Deque<StringBuilder> texts = new ArrayDeque<StringBuilder>();
			private final Deque<Boolean> hasChildren = new ArrayDeque<Boolean>();

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				// A new element marks its parent as having children, so the parent's text is never
				// stored.
				if (!hasChildren.isEmpty()) {
					hasChildren.pop();
					hasChildren.push(Boolean.TRUE);
				}
				texts.push(new StringBuilder());
				hasChildren.push(Boolean.FALSE);
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				if (!texts.isEmpty()) {
					texts.peek().append(ch, start, length);
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				String text = texts.pop().toString();
				// Only leaf elements are stored; a later leaf with the same name replaces the
				// earlier value.
				if (!hasChildren.pop()) {
					settings.put(qName, text);
				}
			}
		};
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Without namespace awareness, qName keeps the prefix as written.
			factory.setNamespaceAware(false);
			factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		} catch (SAXException e) {
			// A parse error leaves as the unchecked ParseException, not as IOException.
			throw new ParseException("Invalid settings document: " + e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new ParseException("No XML parser: " + e.getMessage());
		}
	}
}
