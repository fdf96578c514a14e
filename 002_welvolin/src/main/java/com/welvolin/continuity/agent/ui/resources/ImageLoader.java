package com.welvolin.continuity.agent.ui.resources;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.ImageIcon;

/**
 * Loads icons from the classpath under ICON_ROOT and caches them by full path for as long as the
 * class is loaded.
 */
public class ImageLoader
{
  private static final String ICON_ROOT = "/com/welvolin/continuity/agent/ui/icons/";

  /**
   * Plain HashMap, so every access must hold RWL. A missing resource is cached as null, so
   * containsKey rather than get separates "not looked up yet" from "absent".
   */
  private static final Map<String,ImageIcon> CACHE = new HashMap<String, ImageIcon>();

  private static final ReadWriteLock RWL = new ReentrantReadWriteLock();

  /**
   * Loads an icon based on a given name.
   * 
   * @param name
   * @return the icon, or null if no such resource exists
   */
  public static ImageIcon loadImageIcon(String name)
  {
    RWL.readLock().lock();
    try
    {
      ImageIcon icon = null;
      String path = ICON_ROOT + name;

      if (!CACHE.containsKey(path))
      {
        // A ReentrantReadWriteLock read lock cannot be upgraded; waiting for the write lock while
        // still holding the read lock would deadlock this thread.
        RWL.readLock().unlock();
        RWL.writeLock().lock();
        try
        {
          // Checked again because another thread may have filled the entry between dropping the
          // read lock and getting the write lock.
          if (!CACHE.containsKey(path))
          {
            URL url = ImageLoader.class.getResource(path);
            if (url != null)
            {
              icon = new ImageIcon(url);
            }
            CACHE.put(path, icon);
          }
          else
          {
            // another thread loaded it while the locks were being swapped
            icon = CACHE.get(path);
          }
        }
        finally
        {
          // Read lock is taken before the write lock is released, so the outer finally's unlock
          // always has a held read lock to release.
          RWL.readLock().lock();
          RWL.writeLock().unlock();
        }
      }
      else
      {
        icon = CACHE.get(path);
      }
      return icon;
    }
    finally
    {
      RWL.readLock().unlock();
    }

  }

  /**
   * Loads an image based on a given name.
   * 
   * @param name
   * @return the image, or null if no such resource exists
   */
  public static Image loadImage(String name)
  {
    Image image = null;
    ImageIcon icon = loadImageIcon(name);
    if (icon != null)
    {
      image = icon.getImage();
    }

    return image;
  }
}
