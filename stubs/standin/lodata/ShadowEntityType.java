/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.EntityType (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.EntityType;
import com.sap.smp.client.odata.offline.lodata.NavigationProperty;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@Implements(EntityType.class)
public class ShadowEntityType extends ShadowStructuralType {

    @Implementation
    protected List<NavigationProperty> getNavigationProperties() {
        return Wrappers.list(NavigationProperty.class, type().navs);
    }

    @Implementation
    protected boolean isMediaEntity() {
        return type().media;
    }
}
