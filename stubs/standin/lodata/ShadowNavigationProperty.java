/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.NavigationProperty (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.Association;
import com.sap.smp.client.odata.offline.lodata.NavigationProperty;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(NavigationProperty.class)
public class ShadowNavigationProperty {

    @RealObject
    private NavigationProperty real;

    @Implementation
    protected int getID() {
        return Heap.<Model.Nav>of(real).id;
    }

    @Implementation
    protected String getName() {
        return Heap.<Model.Nav>of(real).name;
    }

    @Implementation
    protected int getFromRole() {
        return Heap.<Model.Nav>of(real).fromRole;
    }

    @Implementation
    protected Association getRelationship() {
        return Heap.wrap(Association.class, Heap.<Model.Nav>of(real).relationship);
    }
}
