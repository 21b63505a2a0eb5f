package com.sap.smp.client.odata.online;

import com.sap.xscript.csdl.CsdlDocument;
import com.sap.xscript.data.ComplexType;
import com.sap.xscript.data.DataContext;
import com.sap.xscript.data.DataType;
import com.sap.xscript.data.EntitySet;
import com.sap.xscript.data.EntityType;

/**
 * <p>
 * Internal class to set information about context of data / document for which the data/document will be read
 * or written. <br>
 * <br>
 * <b>Hint:</b> This class is not thread safe and must not be used directly by any client.
 * </p>
 */
@SuppressWarnings("restriction")
class ODataContext extends DataContext {
    
    /**
     * ATOM format as data context.
     * 
     * @param csdl
     *            the target csdl to get data format of
     * @param entitySet
     *            the target entity set
     * @return the data context to store more information about the target
     */
    public static DataContext forATOM(final CsdlDocument csdl, final EntitySet entitySet) {
        // format 1: ATOM
        return ODataContext.getDataContext(csdl, 1, csdl.getVersionCode())
            .forEntity(entitySet);
    }
    
    /**
     * JSON format as data context.
     * 
     * @param csdl
     *            the target csdl to get data format of
     * @param entitySet
     *            the target entity set
     * @return the data context to store more information about the target
     */
    public static DataContext forJSON(final CsdlDocument csdl, final EntitySet entitySet) {
        // format 2: JSON
        return ODataContext.getDataContext(csdl, 2, csdl.getVersionCode()).forEntity(entitySet);
    }
    
    /**
     * A fresh context is made on every call, so forATOM and forJSON share no state. Format 1
     * stands for ATOM and 2 for JSON, as those callers pass. The version comes from csdl, which
     * must be non-null because it is used before this call.
     */
    private static ODataContext getDataContext(final CsdlDocument csdl, final int format, final int version) {
        final ODataContext request = new ODataContext();
        // The type and entity set lookups below call getCsdl() directly, so a csdl must be set
        // before anything is resolved. Otherwise they throw NullPointerException.
        request.setCsdl(csdl);
        request.setFormat(format);
        request.setVersionCode(version);
        return request;
    }
    
    private CsdlDocument csdl;
    /**
     * Stays 0 until setFormat is called. The factory methods set 1 or 2.
     */
    private int          format = 0;
    
    /**
     * Constructor.
     */
    public ODataContext() {
    }
    
    /*
     * (non-Javadoc)
     * @see com.sap.xscript.data.DataContext#getComplexType(java.lang.String)
     */
    @Override
    public ComplexType getComplexType(final String name) {
        // Lookups by name are delegated to the csdl, and its result is returned unchanged. The
        // entity set and entity type lookups below work the same way.
        return getCsdl().getComplexType(name);
    }
    
    /**
     * Returns the target csdl.
     * 
     * @return the target csdl
     */
    public CsdlDocument getCsdl() {
        return this.csdl;
    }
    
    /*
     * (non-Javadoc)
     * @see com.sap.xscript.data.DataContext#getDocument(com.sap.xscript.data.DataType, java.lang.String)
     */
    @Override
    public Object getDocument(final DataType dataType, final String name) {
        // This context never supplies a document by name and always returns null.
        return null;
    }
    
    /*
     * (non-Javadoc)
     * @see com.sap.xscript.data.DataContext#getEntitySet(java.lang.String)
     */
    @Override
    public EntitySet getEntitySet(final String name) {
        return getCsdl().getEntitySet(name);
    }
    
    /*
     * (non-Javadoc)
     * @see com.sap.xscript.data.DataContext#getEntityType(java.lang.String)
     */
    @Override
    public EntityType getEntityType(final String name) {
        return getCsdl().getEntityType(name);
    }
    
    /**
     * Returns the target format
     * 
     * @return the target format
     */
    public int getFormat() {
        return this.format;
    }
    
    /**
     * Sets the target csdl.
     * 
     * @param csdl
     *            the target csdl
     */
    public void setCsdl(final CsdlDocument csdl) {
        // Replacing the csdl changes later lookups but leaves format and version as they are.
        this.csdl = csdl;
    }
    
    /**
     * Sets the target format.
     * 
     * @param format
     *            the target format
     */
    public void setFormat(final int format) {
        this.format = format;
    }
}
