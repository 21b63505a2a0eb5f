package com.sap.mobile.lib.parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX Parser Handler for xml files using ODataDocument structure.
 */
@Deprecated
public class ParserHandler
extends DefaultHandler
{
    /**
     * Routes stored during parsing.
     * If value is lower than zero, this is the end of a name id.
     */
    protected List<Integer> routes;
    /**
     * Values stored during parsing.
     */
    protected List<String> values;

    /**
     * Buffer used to store string. If it is not null, the buffer will be flushed to values array.
     */
    protected StringBuffer buffer;

    /**
     * Helper method for storing a value from the buffer.
     */
    protected void addValue()
    {
        // Whitespace-only text is dropped without a marker or a value. The buffer is reset either
        // way.
        String _sValue = buffer.toString().trim();
        if ( _sValue.length() > 0 )
        {
            // marker for a text value
            routes.add(1);
            values.add(_sValue);
        }
        // A null buffer means no text is pending, and characters starts a fresh buffer.
        buffer = null;
    }

    /**
     * SAX standard method.
     */
	@Override
    public void characters(char[] caracteres, int inicio, int tamanho)
    {
        // SAX may split one text node across several characters calls. The chunks are joined here
        // until the next start or end element flushes them.
        if ( buffer == null )
        {
            buffer = new StringBuffer();
        }
        buffer.append(caracteres, inicio, tamanho);
    }
    
    /**
     * SAX standard method.
     */
	@Override
    public void endElement(String uri, String localName, String qName)
    {
	    // Pending text is flushed before the end marker, so it is recorded inside the element
	    // being closed.
	    if ( buffer != null )
	    {
	        addValue();
	    }
        //end element
	    routes.add(ParserDocument.getNameId(resolveName(uri, localName, qName), false, true) * -1);
    }
    
    /**
     * SAX standard method.
     */
	@Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes)
    {
	    // Text that comes before a child element is flushed first as a value of the parent. This
	    // keeps mixed content in document order.
	    if ( buffer != null )
	    {
	        addValue();
	    }
	    // store element
	    int _iCurrentNameId = ParserDocument.getNameId(resolveName(uri, localName, qName), false, true);
	    // routes and values stay aligned. Each marker 1 (text) or 2 (attribute value) in routes
	    // corresponds to the next entry in values.
	    routes.add(_iCurrentNameId);
	    // store attributes
	    int _iLength = attributes.getLength();
	    // Each attribute is stored as name id, marker 2 and negated name id, with its value
	    // appended to values. For example, an attribute with id 9 adds 9, 2, -9.
	    for ( int _iIndex = 0; _iIndex < _iLength; _iIndex++ )
	    {
	        // name
	        int _iNameId = ParserDocument.getNameId(resolveAttributeName(attributes, _iIndex), false, true);
	        routes.add(_iNameId);
	        // value
	        routes.add(2);
	        values.add(attributes.getValue(_iIndex));
	        routes.add(_iNameId * -1);
	    }
    }

    /**
     * Helper method for resolving the element name.
     */
    protected String resolveName(String psUri, String psLocalName, String psRawName)
    {
        // If the URI has a registered prefix, the name becomes "prefix:local". Documents that use
        // different prefixes for the same URI then produce the same name. Otherwise the raw qName
        // is used.
        String _sPrefix = ParserDocument.prefixMapping.get(psUri);
	    return _sPrefix != null ? new StringBuffer(_sPrefix).append(':').append(psLocalName).toString() : psRawName;
    }
    
    /**
     * Helper method for resolving the attribute name.
     */
    protected String resolveAttributeName(Attributes attributes, int index)
    {
	    String _sUri = ParserDocument.prefixMapping.get(attributes.getURI(index));
        return _sUri != null ? new StringBuffer(_sUri).append(':').append(attributes.getLocalName(index)).toString() : attributes.getQName(index);
    }

    /**
     * SAX standard method.
     */
	@Override
    public void startPrefixMapping(String _sPrefix, String _sUri )
    {
        // The first prefix seen for a URI wins and stays in the shared static map for later
        // documents. The default (empty) prefix is never registered.
        if ( ! ParserDocument.prefixMapping.containsKey(_sUri) && ! "".equals(_sPrefix) )
        {
            ParserDocument.prefixMapping.put(_sUri, _sPrefix);
        }
    }

    /**
     * SAX standard method.
     */
	@Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        // The lists are only created here, so the callbacks and getDocument depend on
        // startDocument having run first.
        routes = new ArrayList<Integer>();
        values = new ArrayList<String>();
    }

    /**
     * Getter.
     */
    public ParserDocument getDocument()
    {
        // routes
        int[] _oRoutes = new int[routes.size()];
        Iterator<Integer> _oIterator = routes.iterator();
        int _iIndex = 0;
        while ( _oIterator.hasNext() )
        {
            // Unboxes the routes into an int array in their original order.
            _oRoutes[_iIndex++] = _oIterator.next();
        }
        // values
        String _oValues[] = new String[0];
        // toArray with a zero-length array returns a new array of exactly values.size() elements.
        _oValues = values.toArray(_oValues);
        // construct
        return new ParserDocument(_oRoutes, _oValues);
    }
}
