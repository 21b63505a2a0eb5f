/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.EntityContainer (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.AssociationSet;
import com.sap.smp.client.odata.offline.lodata.EntityContainer;
import com.sap.smp.client.odata.offline.lodata.EntitySet;
import com.sap.smp.client.odata.offline.lodata.NavigationProperty;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.List;

@Implements(EntityContainer.class)
public class ShadowEntityContainer {

    @RealObject
    private EntityContainer real;

    @Implementation
    protected String getName() {
        return Heap.<Model.Container>of(real).name;
    }

    @Implementation
    protected List<EntitySet> getEntitySets() {
        return Wrappers.list(EntitySet.class, Heap.<Model.Container>of(real).sets);
    }

    /** The association set of the navigation's association whose end on its from side is the entity set. */
    @Implementation
    protected AssociationSet getAssociationSet(EntitySet entitySet, NavigationProperty navigationProperty) {
        Model.EntitySet set = Heap.of(entitySet);
        Model.Nav nav = Heap.of(navigationProperty);
        for (Model.AssociationSet as : Heap.<Model.Container>of(real).associationSets) {
            if (as.association == nav.relationship && (nav.fromRole == 1 ? as.end1 : as.end2) == set) {
                return Heap.wrap(AssociationSet.class, as);
            }
        }
        return null;
    }
}
