package com.welvolin.continuity.agent.snapshot;

import java.io.File;

/**
 * Interface for snapshot service
 */
public interface FileSystemSnapshot {

   /**
    * @return flag indicating whether snapshot service is supported on the client machine
    */
   public boolean isSupported();

   /**
    * Creates snapshots for specified roots.
    *
    * @param roots roots to create snapshots for
    */
   public void create(File[] roots);

   /**
    * Closes all the snapshots and release operating system resources.
    */
   public void close();

   /**
    * @param file file 
    * @return snapshot of this file
    */
   public File getSnapshotFile(File file);

   /**
    * @param file file name to check
    * @return flag indicating whether a snapshot is created for this file
    */
   public boolean isSnapshotCreatedFor(File file);
}
