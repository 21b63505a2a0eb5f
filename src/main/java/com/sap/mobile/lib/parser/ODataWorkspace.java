package com.sap.mobile.lib.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * Workspace class for OData Atom Client.<br>
 * Workspace element is a child of service element.<br>
 * Workspace contains collections (link element) and has a title.<br>
 * Additionally Workspace might have a semantics attribute.
 */
@Deprecated
public class ODataWorkspace
extends ParserDocument
implements IODataWorkspace
{
    /**
     * Inherited constructor.
     */
    protected ODataWorkspace(int piEntries[], String psLabels[])
    {
        super(piEntries, psLabels);
    }

    /**
     * Inherited constructor.
     */
    public ODataWorkspace(ParserDocument _oDocument)
    {
        super(_oDocument);
    }

    /**
     * Constructor.
     */
    public ODataWorkspace()
    {
        // The element name is built from the prefix currently registered for the Atom Publishing
        // Protocol namespace. For example, it is "app:workspace" when that URI maps to "app".
        super(prefixMapping.get("http://www.w3.org/2007/app") + ":workspace");
    }
    
    /**
     * Base URL of the related service.
     */
    protected String baseUrl;

    /**
     * Getter for links to collections (link).
     */
	public List<IODataCollection> getCollections() {
		// Get collection nodes.
		List<IParserDocument> _oNodes = getDocuments(prefixMapping.get("http://www.w3.org/2007/app") + ":collection");
		// Wrap nodes in a collection document.
		List<IODataCollection> _oResult = new ArrayList<IODataCollection>();
        for ( IParserDocument _oNode: _oNodes )
        {
            // Each node is cast to ParserDocument, so getDocuments must return ParserDocument
            // instances here.
            ODataCollection _oCollection = new ODataCollection((ParserDocument)_oNode);
            // Each collection receives the workspace base URL, which is null if setBaseUrl was
            // never called.
            _oCollection.setBaseUrl(baseUrl);
            _oResult.add(_oCollection);
        }
        // A new list is built on every call, and it is empty when the workspace has no collection
        // children.
        return _oResult;
	}

    /**
     * Optional attribute - semantics.
     */
	public String getSemantics() {
		// The semantics attribute is looked up under the prefix registered for the SAP data
		// namespace.
		return getAttribute(prefixMapping.get("http://www.sap.com/Protocols/SAPData") + ":semantics");
	}
    
    /**
     * Title.
     */
	public String getTitle() {
		return getValue(prefixMapping.get("http://www.w3.org/2005/Atom") + ":title");
	}

    /**
     * Protected base URL setter.
     */
	protected void setBaseUrl(String _sBaseUrl) {
	    // Only collections returned by later getCollections calls see the new value. Collections
	    // returned earlier keep the URL they were given.
	    baseUrl = _sBaseUrl;
	}
}
