/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.ComplexType (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.ComplexType;

import org.robolectric.annotation.Implements;

/** ComplexType declares no natives of its own; its shadow keeps the shadow hierarchy whole. */
@Implements(ComplexType.class)
public class ShadowComplexType extends ShadowStructuralType {
}
