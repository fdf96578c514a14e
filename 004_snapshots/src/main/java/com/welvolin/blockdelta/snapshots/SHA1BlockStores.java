/*
 * Picks a SHA1BlockStore for a storage location: each factory found through ServiceLoader is asked
 * in turn and the last result wins, falling back to DirectorySHA1BlockStore when that result is
 * null.
 */
package com.welvolin.blockdelta.snapshots;

import java.io.File;
import java.io.IOException;
import java.util.ServiceLoader;

public class SHA1BlockStores {

    private static final ServiceLoader<SHA1BlockStoreFactory> storeLoader = ServiceLoader
            .load(SHA1BlockStoreFactory.class);

    public static SHA1BlockStore newBlockStore(File storage) throws IOException {
        SHA1BlockStore store = null;
        for (SHA1BlockStoreFactory factory : storeLoader) {
            store = factory.newInstance(storage);
        }
        if (store == null) {
            store = new DirectorySHA1BlockStore(storage);
        }
        return store;
    }
}
