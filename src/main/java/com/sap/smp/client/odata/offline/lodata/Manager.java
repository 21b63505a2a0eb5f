package com.sap.smp.client.odata.offline.lodata;

/**
 * Manager is a class of static methods. These methods can be used to aid in managing the LO Data product;
 * creation of and removal of stores and static data.
 */
public class Manager {
    /**
     * Initialize the LO Data Manager. This method MUST be called before doing anything else.
     */
    native public static void init();

    /**
     * Shutdown the LO Data Manager. This will close and deallocate any open Stores.
     * No Manager static methods should be called after this call.
     * The {@link #init()} will then have to be called again to resume using Stores.
     */
    native public static void fini();

    /**
     * Create a new store object.
     * A store provides an interface to all data operations.
     *
     * @return Instance of a new store.
     */
    native public static Store createStore();

    /**
     * Drop a store.
     * If this store object is still open to this storage medium, it will be implicitly closed.
     * This is the only means of cleaning up a store once data has been downloaded into it.
     *
     * @param storeInfo Store connection details.
     * @param lodataError Error details
     */
    native public static void dropStore(StoreInfo storeInfo, LODataError lodataError);

    /**
     * Get the library version.
     *
     * @return Library version string.
     */
    native public static String getLibraryVersion();

    /**
     * Set the location of where support libraries are to be found.
     *
     * @param libraryLocation New library location to use.
     */
    native public static void setLibraryLocation(String libraryLocation);
}
