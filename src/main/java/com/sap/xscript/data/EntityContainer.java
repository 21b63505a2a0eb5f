/*
 * A mutable record for one entity container: its local and qualified names, default flag, parent
 * schema, optional base container, entity-set and data-method maps, and annotations. The four
 * collections are created with each instance and have no setters, so callers fill them in place.
 * The scalar fields stay null or false until their setters are called.
 */
package com.sap.xscript.data;

/// <summary>
/// A container of entity sets and data methods within a data schema
/// </summary>
public class EntityContainer {
    public AnnotationList getAnnotationList() {
        return annotationList_;
    }

    public AnnotationMap getAnnotationMap() {
        return annotationMap_;
    }

    /**
     * Null until setBaseContainer is called.
     */
    public EntityContainer getBaseContainer() {
        return baseContainer_;
    }

    public DataMethodMap getDataMethods() {
        return dataMethods_;
    }

    public EntitySetMap getEntitySets() {
        return entitySets_;
    }

    public String getLocalName() {
        return localName_;
    }

    /**
     * Returns the local name, not the qualified name.
     */
    public String getName() {
        return getLocalName();
    }

    public DataSchema getParentSchema() {
        return parentSchema_;
    }

    public String getQualifiedName() {
        return qualifiedName_;
    }

    public boolean isDefault() {
        return isDefault_;
    }

    public void setBaseContainer(EntityContainer value) {
        this.baseContainer_ = value;
    }

    public void setDefault(boolean value) {
        this.isDefault_ = value;
    }

    public void setLocalName(String value) {
        this.localName_ = value;
    }

    public void setParentSchema(DataSchema value) {
        this.parentSchema_ = value;
    }

    public void setQualifiedName(String value) {
        this.qualifiedName_ = value;
    }

    /**
     * Starts empty for every instance; callers add entries through the returned map.
     */
    protected DataMethodMap dataMethods_ = new DataMethodMap();
    protected EntitySetMap entitySets_ = new EntitySetMap();

    protected AnnotationList annotationList_ = new AnnotationList();
    protected AnnotationMap annotationMap_ = new AnnotationMap();

    protected boolean isDefault_;

    protected String localName_;

    protected String qualifiedName_;

    protected EntityContainer baseContainer_;

    protected DataSchema parentSchema_;
}
