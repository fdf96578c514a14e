/*
 * Keeps one FileProtectionStore per thread in an InheritableThreadLocal, so threads started after
 * setStore begin with the parent's store, and clearStore resets it to null.
 */
package com.welvolin.continuity.server.brs.store.fp;

public class FileProtectionStoreHolder {
    
    private static final InheritableThreadLocal<FileProtectionStore> holder = 
            new InheritableThreadLocal<FileProtectionStore>();
    
    public static FileProtectionStore getStore() {
        return holder.get();
    }
    
    public static void setStore(FileProtectionStore fileProtectionStore) {
        holder.set(fileProtectionStore);
    }
    
    public static void clearStore() {
        holder.set(null);
    }
    
}
