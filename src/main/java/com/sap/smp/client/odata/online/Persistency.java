package com.sap.smp.client.odata.online;

import java.io.Closeable;
import java.io.IOException;

/**
 * A key-value store on the device for serializable values, such as the service metadata or the
 * cached payloads of an online store.
 *
 * @param <T> the type of the stored values
 */
interface Persistency<T> extends Closeable {

    /**
     * Returns the value stored under the key, or null if there is none.
     *
     * @throws IOException if the store is closed or cannot be read
     * @throws ClassNotFoundException if the stored value names a class that is not present
     */
    T get(String key) throws IOException, ClassNotFoundException;

    /**
     * Stores the value under the key, replacing an earlier one; a null value removes the key.
     */
    void put(String key, T value) throws IOException;

    boolean isClosed();

    /**
     * Opens the store again after {@link #close()}; the secured store opens it with the given
     * key.
     */
    void reopen(String key) throws IOException;

    /** Removes every stored value. */
    void reset() throws IOException;
}
