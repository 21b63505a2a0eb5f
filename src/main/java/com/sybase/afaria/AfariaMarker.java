/*
 * Declares an empty public class with no fields or methods.
 */
package com.sybase.afaria;

public class AfariaMarker {
}
