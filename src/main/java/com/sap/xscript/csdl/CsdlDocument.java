/*
 * Gathers a CSDL model into one mutable container of maps keyed by name, together with XML
 * namespaces and a version code and text. Every map is created with the document and has no
 * setter, so callers fill a map through the instance its getter returns. The get-by-name helpers
 * check the matching map and turn a null result into a CsdlException whose message ends with the
 * name. The map getters instead leave the handling of a missing name to the caller.
 */
package com.sap.xscript.csdl;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.data.AnnotationTermMap;
import com.sap.xscript.data.ComplexType;
import com.sap.xscript.data.ComplexTypeMap;
import com.sap.xscript.data.DataMethod;
import com.sap.xscript.data.DataMethodMap;
import com.sap.xscript.data.DataSchema;
import com.sap.xscript.data.DataSchemaMap;
import com.sap.xscript.data.DataType;
import com.sap.xscript.data.DataTypeMap;
import com.sap.xscript.data.EntityContainerMap;
import com.sap.xscript.data.EntitySet;
import com.sap.xscript.data.EntitySetMap;
import com.sap.xscript.data.EntityType;
import com.sap.xscript.data.EntityTypeMap;
import com.sap.xscript.data.EnumType;
import com.sap.xscript.data.SimpleType;
import com.sap.xscript.data.SimpleTypeMap;
import com.sap.xscript.data.StringMap;

public class CsdlDocument {

    public CsdlDocument() {
    }

    protected AnnotationTermMap annotationTerms_ = new AnnotationTermMap();

    public AnnotationTermMap getAnnotationTerms() {
        return annotationTerms_;
    }

    /**
     * Unlike the complex, entity, simple and data-method maps, this map and entityContainers_ have
     * no throwing get-by-name helper.
     */
    protected DataTypeMap builtinTypes_ = new DataTypeMap();

    public DataTypeMap getBuiltinTypes() {
        return builtinTypes_;
    }

    public ComplexType getComplexType(String name) {
        ComplexType result = getComplexTypes().get(name);
        if (result == null) {
            // Example: getComplexType("X") with no such key throws with the message "complex type
            // not found: X".
            throw CsdlException.withMessage(CharBuffer.append2("complex type not found: ", name));
        }
        return result;
    }

    protected ComplexTypeMap complexTypes_ = new ComplexTypeMap();

    public ComplexTypeMap getComplexTypes() {
        return complexTypes_;
    }

    public DataMethod getDataMethod(String name) {
        DataMethod result = getDataMethods().get(name);
        if (result == null) {
            throw CsdlException.withMessage(CharBuffer.append2("data method not found: ", name));
        }
        return result;
    }

    protected DataMethodMap dataMethods_ = new DataMethodMap();

    public DataMethodMap getDataMethods() {
        return dataMethods_;
    }

    public DataSchema getDataSchema(String name) {
        DataSchema result = getDataSchemas().get(name);
        if (result == null) {
            throw CsdlException.withMessage(CharBuffer.append2("data schema not found: ", name));
        }
        return result;
    }

    protected DataSchemaMap dataSchemas_ = new DataSchemaMap();

    public DataSchemaMap getDataSchemas() {
        return dataSchemas_;
    }

    protected EntityContainerMap entityContainers_ = new EntityContainerMap();

    public EntityContainerMap getEntityContainers() {
        return entityContainers_;
    }

    public EntitySet getEntitySet(String name) {
        EntitySet result = getEntitySets().get(name);
        if (result == null) {
            throw CsdlException.withMessage(CharBuffer.append2("entity set not found: ", name));
        }
        return result;
    }

    protected EntitySetMap entitySets_ = new EntitySetMap();

    public EntitySetMap getEntitySets() {
        return entitySets_;
    }

    public EntityType getEntityType(String name) {
        EntityType result = getEntityTypes().get(name);
        if (result == null) {
            throw CsdlException.withMessage(CharBuffer.append2("entity type not found: ", name));
        }
        return result;
    }

    protected EntityTypeMap entityTypes_ = new EntityTypeMap();

    public EntityTypeMap getEntityTypes() {
        return entityTypes_;
    }

    public EnumType getEnumType(String name) {
        SimpleType dtype = getSimpleTypes().get(name);
        EnumType etype;
        // Enum types live in the simple-type map, so a name bound to a non-enum SimpleType throws
        // the same "enum type not found" error as a missing name.
        if (dtype == null || !(dtype instanceof EnumType)) {
            throw CsdlException.withMessage(CharBuffer.append2("enum type not found: ", name));
        } else {
            etype = (EnumType)dtype;
        }
        return etype;
    }

    /**
     * A separate map from entitySets_; getEntitySet searches only entitySets_, never this one.
     */
    protected EntitySetMap lookupSets_ = new EntitySetMap();

    public EntitySetMap getLookupSets() {
        return lookupSets_;
    }

    /**
     * Declared to return DataType although the value comes from the SimpleType map, so callers see
     * only the DataType view.
     */
    public DataType getSimpleType(String name) {
        SimpleType result = getSimpleTypes().get(name);
        if (result == null) {
            throw CsdlException.withMessage(CharBuffer.append2("simple type not found: ", name));
        }
        return result;
    }

    protected SimpleTypeMap simpleTypes_ = new SimpleTypeMap();

    public SimpleTypeMap getSimpleTypes() {
        return simpleTypes_;
    }

    /**
     * Starts at 0 and is set apart from versionText_; nothing here keeps the two in step.
     */
    protected int versionCode_;

    public int getVersionCode() {
        return versionCode_;
    }

    protected String versionText_;

    public String getVersionText() {
        return versionText_;
    }

    /**
     * Created empty with the document, like the type maps, so it is never null unless a subclass
     * replaces the protected field.
     */
    protected StringMap xmlNamespaces_ = new StringMap();

    public StringMap getXmlNamespaces() {
        return xmlNamespaces_;
    }

    public void setVersionCode(int value) {
        versionCode_ = value;
    }

    public void setVersionText(String value) {
        versionText_ = value;
    }

}
