/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.Manager (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.LODataError;
import com.sap.smp.client.odata.offline.lodata.Manager;
import com.sap.smp.client.odata.offline.lodata.Store;
import com.sap.smp.client.odata.offline.lodata.StoreInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Manager.class)
public class ShadowManager {

    @Implementation
    protected static void init() {
    }

    @Implementation
    protected static void fini() {
    }

    @Implementation
    protected static Store createStore() {
        return Heap.wrap(Store.class, new Engine.Store());
    }

    @Implementation
    protected static void dropStore(StoreInfo storeInfo, LODataError lodataError) {
        Engine.drop(Heap.<Model.StoreInfo>of(storeInfo), Heap.<Model.Error>of(lodataError));
    }

    @Implementation
    protected static String getLibraryVersion() {
        return "standin-1.0";
    }

    @Implementation
    protected static void setLibraryLocation(String libraryLocation) {
    }
}
