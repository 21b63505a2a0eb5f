/*
 * Holds one schema's definitions in name-keyed maps filled by callers through the map getters:
 * simple, complex and entity types, entity sets and containers, data methods, annotation terms and
 * schema-wide annotations. The named lookups wrap those maps and throw instead of returning null,
 * while name and alias are plain settable properties.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

public class DataSchema {
    protected String alias_;
    protected AnnotationList annotationList_;
    protected AnnotationMap annotationMap_;
    protected AnnotationTermMap annotationTerms_;
    protected ComplexTypeMap complexTypes_;
    protected DataMethodMap dataMethods_;
    protected EntityContainerMap entityContainers_;
    protected EntitySetMap entitySets_;
    protected EntityTypeMap entityTypes_;
    protected String name_;
    protected SimpleTypeMap simpleTypes_;

    /**
     * Every collection is created here, so the map and list getters never return null; name and
     * alias stay null until their setters run.
     */
    public DataSchema() {
    	
        dataMethods_ = new DataMethodMap();
        simpleTypes_ = new SimpleTypeMap();
        complexTypes_ = new ComplexTypeMap();
        entityTypes_ = new EntityTypeMap();
        entitySets_ = new EntitySetMap();
        entityContainers_ = new EntityContainerMap();
        annotationTerms_ = new AnnotationTermMap();
        annotationList_ = new AnnotationList();
        annotationMap_ = new AnnotationMap();
    }

    public String getAlias() {
        return alias_;
    }

    // Provides access to the schema-wide annotations as a list
    public AnnotationList getAnnotationList() {
        return annotationList_;
    }

    // Provides access to the schema-wide annotations as a map
    public AnnotationMap getAnnotationMap() {
        return annotationMap_;
    }

    public AnnotationTermMap getAnnotationTerms() {
        return annotationTerms_;
    }

    /**
     * Throws DataException naming the requested type when the map has no entry, so a successful
     * call never yields null. The data method, entity set, entity type and simple type lookups
     * follow the same rule.
     */
    public ComplexType getComplexType(String name) {
        ComplexType result = getComplexTypes().get(name);
        if (result == null) {
            throw DataException.withMessage("complex type not found: " + name);
        }
        return (ComplexType) NullableObject.getValue(result);
    }

    public ComplexTypeMap getComplexTypes() {
        return complexTypes_;
    }

    public DataMethod getDataMethod(String name) {
        DataMethod result = getDataMethods().get(name);
        if (result == null) {
            throw DataException.withMessage("data method not found: " + name);
        }
        return (DataMethod) NullableObject.getValue(result);
    }

    public DataMethodMap getDataMethods() {
        return dataMethods_;
    }

    public EntityContainerMap getEntityContainers() {
        return entityContainers_;
    }

    public EntitySet getEntitySet(String name) {
        EntitySet result = getEntitySets().get(name);
        if (result == null) {
            throw DataException.withMessage("entity set not found: " + name);
        }
        return (EntitySet) NullableObject.getValue(result);
    }

    public EntitySetMap getEntitySets() {
        return entitySets_;
    }

    public EntityType getEntityType(String name) {
        EntityType result = getEntityTypes().get(name);
        if (result == null) {
            throw DataException.withMessage("entity type not found: " + name);
        }
        return (EntityType) NullableObject.getValue(result);
    }

    public EntityTypeMap getEntityTypes() {
        return entityTypes_;
    }

    public String getName() {
        return name_;
    }

    /**
     * Declared as DataType although the stored value is a SimpleType, so callers needing
     * SimpleType members must cast or read getSimpleTypes directly.
     */
    public DataType getSimpleType(String name) {
        SimpleType result = getSimpleTypes().get(name);
        if (result == null) {
            throw DataException.withMessage("simple type not found: " + name);
        }
        return (SimpleType) NullableObject.getValue(result);
    }

    public SimpleTypeMap getSimpleTypes() {
        return simpleTypes_;
    }

    /**
     * Only stored and returned; no lookup in this class uses the alias or the name.
     */
    public void setAlias(String alias) {
        alias_ = alias;
    }

    public void setName(String name) {
        name_ = name;
    }
}
