/*
 * Abstract base for the context that binding code works against. Subclasses supply entity sets,
 * entity and complex types, and documents by name. This class keeps a stack of entity sets, bind
 * options and a version code. Callers push an entity set before work under it and pop it
 * afterwards, and topEntity and makeRelative read the top of that stack to shorten resource paths.
 * The two static helpers search a type's subtype tree for a subtype with a given name.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.Ignore;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.core.StringOperator;
import com.sap.xscript.core.UntypedList;

public abstract class DataContext {
    /**
     * The stack is created here so push, pop and topEntity work straight after construction.
     */
    public DataContext() {
        entityStack = new UntypedList(4);
    }

    public abstract EntitySet getEntitySet(String name);

    public abstract EntityType getEntityType(String name);

    public abstract ComplexType getComplexType(String name);

    public abstract Object getDocument(DataType type, String id);

    /**
     * By default no name resolves and the result is null; subclasses can override this.
     */
    public DataType resolveAnyType(String localName) {
        Ignore.valueOf_string(localName);
        return null;
    }

    /**
     * Returns this so setup can be chained. The pushed set stays on the stack until popEntity is
     * called.
     */
    public DataContext forEntity(EntitySet entitySet) {
        pushEntity(entitySet);
        return this;
    }

    public DataContext forVersion(int versionCode) {
        setVersionCode(versionCode);
        return this;
    }

    public int getBindOptions() {
        return bindOptions_;
    }

    public void setBindOptions(int options) {
        bindOptions_ = options;
    }

    public int getVersionCode() {
        return versionCode_;
    }

    public void setVersionCode(int versionCode) {
        versionCode_ = versionCode;
    }

    public void pushEntity(EntitySet entitySet) {
        getEntityStack().push(entitySet);
    }

    public void popEntity() {
        getEntityStack().pop();
    }

    /**
     * Returns null when the stack's last element is null; otherwise the value goes through
     * NullableObject.getValue and is cast to EntitySet.
     */
    public EntitySet topEntity() {
        Object topValue = getEntityStack().last();
        return (topValue == null) ? null : (EntitySet) (NullableObject.getValue(topValue));
    }

    public String getServiceRoot() {
        return "http://odata.host/";
    }

    /**
     * topRelative returns null only for a null path, so a null path comes back as null here too.
     */
    public String makeRelative(String path) {
        String relativePath = topRelative(path);
        return (relativePath != null) ? relativePath : path;
    }

    /**
     * Cuts the path so it starts at the top entity set's name, when that name follows a slash and
     * is followed by "(" or else by "?". With top set Customers, ".../Customers(1)/Orders" finds
     * "/Customers(" and yields "Customers(1)/Orders". A path matching neither pattern, or any path
     * when the stack is empty, comes back unchanged.
     */
    protected String topRelative(String path) {
        if (path != null) {
            if (getEntityStack().length() != 0) {
                EntitySet topEntitySet = topEntity();
                String id = CharBuffer.append3("/", topEntitySet.getName(), "(");
                int start = StringFunction.indexOf(path, id);
                if (start != -1) {
                    // Adding 1 skips the slash, so the result begins with the set name.
                    path = StringFunction.substring(path, start + 1);
                }
                else {
                    id = CharBuffer.append3("/", topEntitySet.getName(), "?");
                    start = StringFunction.indexOf(path, id);
                    if (start != -1) {
                        path = StringFunction.substring(path, start + 1);
                    }
                }
            }
        }
        return path;
    }

    /**
     * Depth-first search. It returns actualType itself when its name equals expected, otherwise
     * the first match among its subtypes in list order, otherwise null. A null actualType throws a
     * NullPointerException at getName.
     */
    public static ComplexType findActualComplex(ComplexType actualType, String expected) {
        if (!StringOperator.equal(actualType.getName(), expected)) {
            ComplexType result = null;
            ComplexTypeList subtypeList = actualType.getSubtypes();
            if (subtypeList != null) {
                int n = subtypeList.length();
                for (int i = 0; i < n; ++i) {
                    ComplexType complexCandidate = subtypeList.get(i);
                    result = findActualComplex(complexCandidate, expected);
                    if (result != null) {
                        break;
                    }
                }
            }
            actualType = result;
        }
        return actualType;
    }

    /**
     * Runs the same search as findActualComplex, but over entity subtypes.
     */
    public static EntityType findActualEntity(EntityType actualType, String expected) {
        if (!StringOperator.equal(actualType.getName(), expected)) {
            EntityType result = null;
            EntityTypeList subtypeList = actualType.getSubtypes();
            if (subtypeList != null) {
                int n = subtypeList.length();
                for (int i = 0; i < n; ++i) {
                    EntityType entityCandidate = subtypeList.get(i);
                    result = findActualEntity(entityCandidate, expected);
                    if (result != null) {
                        break;
                    }
                }
            }
            actualType = result;
        }
        return actualType;
    }

    private UntypedList getEntityStack() {
        return entityStack;
    }

    private void setEntityStack(UntypedList value) {
        entityStack = value;
    }

    private UntypedList entityStack;

    protected int bindOptions_;

    protected int versionCode_;

    public static final int KEY_ONLY = 1;

    public static final int KEY_AND_CHANGES = 2;
}
