/*
 * Loads icons from the classpath under a fixed folder and caches them by full path. The cache map
 * is shared across threads and guarded by a read/write lock. Lookups run under the read lock, and
 * a cache miss briefly upgrades to the write lock to load the icon.
 */
package com.welvolin.continuity.agent.ui;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.ImageIcon;

public class ResourceHelper {
    
    private static final String ICON_ROOT = "/com/welvolin/continuity/agent/ui/icons/";
    
    /**
     * Also caches null for a resource that was not found, so a missing icon is looked up only
     * once.
     */
    private static final Map<String,ImageIcon> CACHE = new HashMap<String,ImageIcon>();
    
    private static final ReadWriteLock RWL = new ReentrantReadWriteLock();

    public static ImageIcon getImageIcon(final String name){
        RWL.readLock().lock();
        try {
            ImageIcon icon = null;
            String path = ICON_ROOT + name;
            if(!CACHE.containsKey(path)){
                // A ReentrantReadWriteLock cannot upgrade a held read lock, so the read lock is
                // released before the write lock is taken.
                RWL.readLock().unlock();
                RWL.writeLock().lock();
                try {
                    // Checked again because another thread may have loaded the same path between
                    // the release and the acquire.
                    if(!CACHE.containsKey(path)){
                        final URL url = ResourceHelper.class.getResource(path);
                        if (url != null) {
                            icon = new ImageIcon(url);
                        }
                        CACHE.put(path, icon);
                    }
                } finally {
                    // The read lock is taken again before the write lock is released, so the outer
                    // finally still has a read lock to release.
                    RWL.readLock().lock();
                    RWL.writeLock().unlock();
                }
            } else {
                icon = CACHE.get(path);
            }
            return icon;
        } finally {
            RWL.readLock().unlock();
        }
    }
    
    /**
     * Returns null when the icon resource does not exist.
     */
    public static Image getImage(final String name){
        Image image = null;
        ImageIcon icon = getImageIcon(name);
        if(icon != null){
            image = icon.getImage();
        }
        return image;
    }
}
