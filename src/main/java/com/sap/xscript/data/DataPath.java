/*
 * Represents a property path as a chain of nodes, each holding either a schema-defined property or
 * a dynamic name plus a link to its parent, or else a flat list of string segments with an
 * explicit path-type code. Paths start from of, ofDynamic or withSegments. They grow through get,
 * which validates the child against the parent's complex or entity type via check, and through
 * getDynamic, which tries that lookup first and falls back to an unchecked dynamic child. toString
 * walks the parent chain to build a slash-separated, percent-encoded string, and getPathType and
 * getDataType map the node to a path data type.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.NullableString;
import com.sap.xscript.core.StringFunction;

/**
 * A path to a defined or dynamic property, optionally relative to a parent path.
 */
public class DataPath extends DataValue {
    /**
     * Generic path type that getDataType returns when the derived path-type code is not one of the
     * specific path kinds.
     */
    private static DataType TYPE_ = DataType.forCode(DataType.PATH);

    private static DataType TYPE() {
        return TYPE_;
    }

    /**
     * Set by of and get; when present it wins over dynamicProperty_ in toString, getPathType and
     * check.
     */
    protected PropertyInfo definedProperty_;
    /**
     * Used only when no defined property is set; stored raw and percent-encoded only when toString
     * renders it.
     */
    protected String dynamicProperty_;
    /**
     * Null for root paths made by of, ofDynamic and withSegments.
     */
    protected DataPath parentPath_;
    /**
     * When non-null, toString uses it instead of the parent chain; set by withSegments, or lazily
     * by getPathSegments.
     */
    private StringList my_segments;

    /**
     * Explicit path-type code from withSegments; the default 0 makes getPathType derive the kind
     * from the defined property.
     */
    private int my_type;

    private DataPath() {
    }

        private static DataPath newChild(DataPath parentPath_, PropertyInfo definedProperty_) {
        DataPath result = new DataPath();
        result.parentPath_ = parentPath_;
        result.definedProperty_ = definedProperty_;
        return result;
    }
    private static DataPath newDynamicChild(DataPath parentPath_, String dynamicProperty_) {
        DataPath result = new DataPath();
        result.parentPath_ = parentPath_;
        result.dynamicProperty_ = dynamicProperty_;
        return result;
    }
    private static DataPath newDefined(PropertyInfo definedProperty_) {
        DataPath result = new DataPath();
        result.definedProperty_ = definedProperty_;
        return result;
    }
  
    private static DataPath newDynamic(String dynamicProperty_) {
        DataPath result = new DataPath();
        result.dynamicProperty_ = dynamicProperty_;
        return result;
    }
    
    private static DataPath newSegments(StringList segments, int type) {
    	DataPath result = new DataPath();
    	result.setMy_segments(segments);
    	result.setMy_type(type);
    	return result;
    }
    
    /**
     * Looks up the child's name in the nearest defined property's type: this node's own, or its
     * parent's when this node is dynamic. It throws DataQueryException unless that type is complex
     * or entity and the lookup passes NullableObject.hasValue against the given property. A
     * dynamic node whose parent is missing or itself dynamic always fails here. So does any path
     * from withSegments, since it has neither a defined property nor a parent.
     */
    private void check(PropertyInfo property) {
        if (getDefinedProperty() != null) {
            DataType dataType = getDefinedProperty().getType();
            PropertyInfo propertyInfo = null;
            if (dataType instanceof ComplexType) {
                ComplexType complexType = (ComplexType) dataType;
                propertyInfo = complexType.getProperty(property.getName());
            } else if (dataType instanceof EntityType) {
                EntityType entityType = (EntityType) dataType;
                propertyInfo = entityType.getProperty(property.getName());
            } else {
                throw DataQueryException.withMessage("Start property '" + getDefinedProperty().getName() + 
                		"' does not have a complex or entity type, so cannot be used as a parent of child property '" + 
                		property.getName() + ".");
            }
            if (!NullableObject.hasValue(propertyInfo, property)) {
            	throw DataQueryException.withMessage("Start property '" + getDefinedProperty().getName() + 
            			"' does not have a child property '" + property.getName() + ".");
            }
        } else {
            if (getParentPath() == null || getParentPath().getDefinedProperty() == null) {
                throw DataQueryException.withMessage("Path '" + toString()
                		+ "' has no defined property, so cannot be used as a parent of child property '"
                		+ property.getName() + ".");
            }
            DataType dataType = getParentPath().getDefinedProperty().getType();
            PropertyInfo propertyInfo = null;
            if (dataType instanceof ComplexType) {
                ComplexType complexType = (ComplexType) dataType;
                propertyInfo = complexType.getProperty(property.getName());
            } else if (dataType instanceof EntityType) {
                EntityType entityType = (EntityType) dataType;
                propertyInfo = entityType.getProperty(property.getName());
            } else {
                throw DataQueryException.withMessage("Parent property '" 
                		+ getParentPath().getDefinedProperty().getName() 
                		+ "' does not have a complex or entity type, so cannot be used as a parent of child property '" 
                		+ property.getName() + ".");
            }
            if (!NullableObject.hasValue(propertyInfo, property)) {
                throw DataQueryException.withMessage("Parent property '" + 
            			getParentPath().getDefinedProperty().getName() + "' does not have a child property '" + property.getName() + ".");
            }
        }        
    }

	private StringList getMy_segments() {
		return my_segments;
	}
	
	private int getMy_type() {
		return my_type;
	}
	/**
	 * Example: of(p) where p's type is an entity list yields NAVIGATION_PATH, a complex-typed p
	 * yields STRUCTURAL_PATH, and ofDynamic yields DYNAMIC_PATH. A non-zero code from withSegments
	 * is returned unchanged.
	 */
	private int getPathType() {
		int result = getMy_type();
		// 0 means no explicit type was given, so derive it from the property
		if (getMy_type() == 0) {
			if (getDefinedProperty() != null) {
				DataType type = getDefinedProperty().getType();
				if (type.isEntity() || type.isEntityList()) {
					result = DataType.NAVIGATION_PATH;
				} else {
					result = DataType.STRUCTURAL_PATH;
				}
			} else {
				result = DataType.DYNAMIC_PATH;
			}
		}
		return result;
	}

	
    public static DataPath of(PropertyInfo definedProperty) {
        return newDefined(definedProperty);
    }

    public static DataPath ofDynamic(String property) {
        return newDynamic(property);
    }
    
	private void setMy_segments(StringList my_segments) {
		this.my_segments = my_segments;
	}

	private void setMy_type(int my_type) {
		this.my_type = my_type;
	}

	/**
	 * The segments list is stored as given, and the path has no parent or property, so toString is
	 * just the segments joined with '/'. Passing 0 as type makes getPathType report DYNAMIC_PATH.
	 */
	public static DataPath withSegments(int type, StringList segments) {
        return newSegments(segments, type);
	}

    /**
     * check runs before the child exists, so an invalid child throws DataQueryException and
     * nothing is built. The new node keeps this node as its parent.
     */
    public DataPath get(PropertyInfo property) {
        check(property);
        return newChild(this, property);
    }

    /**
     * Only the five specific path codes map to their own DataType; any other code, such as an
     * unlisted one passed to withSegments, falls back to the generic path type.
     */
    public DataType getDataType() {
    	int pathtype = getPathType();
    	DataType dataType;
    	switch (pathtype) {
	    	case DataType.PATH_EXPRESSION:
	    	case DataType.ANNOTATION_PATH:
	    	case DataType.STRUCTURAL_PATH:
	    	case DataType.NAVIGATION_PATH:
	    	case DataType.DYNAMIC_PATH:
	    		dataType = DataType.forCode(pathtype);
	    		break;
	    	default:
	    		dataType = TYPE();
    	}
    	
        return dataType; 
    }

    public PropertyInfo getDefinedProperty() {
        return definedProperty_;
    }

    /**
     * Resolves the name against this path's defined complex or entity type.
     * A hit returns a validated defined child through get; otherwise a dynamic child is returned.
     */
    public DataPath getDynamic(String property) {
        if (getDefinedProperty() != null) {
            DataType dataType = getDefinedProperty().getType();
            if (dataType.isComplex()) {
            	PropertyInfo pi = ((ComplexType) dataType).getPropertyMap().get(property);
            	if (pi != null) {
            		return get(pi);
            	}
            } else if (dataType.isEntity()) {
            	PropertyInfo pi = ((EntityType) dataType).getPropertyMap().get(property);
            	if (pi != null) {
            		return get(pi);
            	}
            }
         }
         // Reached when there is no defined property, when the type is neither complex nor entity,
         // or when the name is absent from the type's property map; the dynamic child is created
         // without validation.
         return newDynamicChild(this, property);
    }

    public String getDynamicProperty() {
        return dynamicProperty_;
    }

    public DataPath getParentPath() {
        return parentPath_;
    }
    
    /**
     * Splits the rendered string on '/' once and caches the result in my_segments, so later
     * toString calls join the cached segments instead of walking the parent chain.
     */
    public StringList getPathSegments() {
    	if (getMy_segments() == null) {
    		StringList segments = StringList.split(toString(), "/");
    		setMy_segments(segments);
    	}
    	return (StringList) NullableObject.getValue(getMy_segments());
    }
    /**
     * Example: a defined child B under a defined root A renders as A's string, then '/', then B's
     * percent-encoded name. Each ancestor adds its own segment recursively, and a node with
     * segments ignores its parent entirely.
     */
    public String toString() {
    	String buffer = "";
    	if (getMy_segments() != null) {
    		buffer = getMy_segments().join("/");
    	} else {
	        if (getParentPath() != null) {
	            buffer = CharBuffer.append2(getParentPath().toString(), "/");
	        }
	        if (getDefinedProperty() != null) {
	            buffer = CharBuffer.append2(buffer, StringFunction.percentEncode(getDefinedProperty().getName()));
	        } else {
				buffer = CharBuffer.append2(buffer, StringFunction.percentEncode(NullableString.getValue(getDynamicProperty())));            
	        }
    	}
        return buffer;
    }
}
