package com.sap.xscript.csdl;

import com.sap.xscript.core.StringFunction;

/**
 * Base for loaders that return CSDL text for a URL. Subclasses override fetch; the two-argument
 * form forwards to the one-argument form, whose default throws a CsdlException.
 */
public abstract class CsdlFetcher {

    public boolean accept(String url, String schema) {
        // url is not consulted. Any schema starting with "Org.OData." gets false, for example
        // "Org.OData.Core.V1", and every other name gets true.
        return !StringFunction.startsWith(schema, "Org.OData.");
    }

    public String fetch(String url) {
        throw CsdlException.withMessage("CsdlFetcher.fetch(url) was not implemented.");
    }

    public String fetch(String url, String schema) {
        return fetch(url);
    }

}
