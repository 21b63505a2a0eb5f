/*
 * Generic predicate: matches returns whether the given object meets a condition.
 */
package com.drabenor.app.listeners;

public interface Matcher<T> {
    boolean matches(T object);
}
