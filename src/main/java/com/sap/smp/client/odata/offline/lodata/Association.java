package com.sap.smp.client.odata.offline.lodata;

/**
 * An Association is a relationship between two entity types.
 */
public class Association {
    /**
     * Package-private, so only this package wraps native pointers as an Association; the wrapper
     * has no release method.
     */
    Association(long handle) {
        this.handle = handle;
    }
    
    public native int getID();
    public native String getName();
    public native Namespace getNamespace();
    public native String getEnd1Role();
    public native String getEnd2Role();
    public native EntityType getEnd1EntityType();
    public native EntityType getEnd2EntityType();
    private native int jniGetEnd1Multiplicity();
    public Multiplicity getEnd1Multiplicity() {
        return Multiplicity.fromID(jniGetEnd1Multiplicity());
    }
    private native int jniGetEnd2Multiplicity();
    public Multiplicity getEnd2Multiplicity() {
        return Multiplicity.fromID(jniGetEnd2Multiplicity());
    }
    
    private native int jniGetEnd1OnDeleteAction();
    public Action getEnd1OnDeleteAction() {
        // Read from the native on-delete action code of end 1.
        return Action.fromID(jniGetEnd1OnDeleteAction());
    }
    
    private native int jniGetEnd2OnDeleteAction();
    public Action getEnd2OnDeleteAction() {
        // Same rule as end 1, applied to the end 2 on-delete action code.
        return Action.fromID(jniGetEnd2OnDeleteAction());
    }
    
    public native ReferentialConstraint jniGetReferentialConstraint();

    private long handle;
}
