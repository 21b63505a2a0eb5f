/*
 * Declares a single abstract method, newInstance, that subclasses implement to supply an Object.
 */
package com.sap.xscript.core;

public abstract class ObjectFactory {
    public abstract Object newInstance();

}
