/*
 * Snapshot service that never supports snapshots: create and close do nothing, and every lookup
 * answers false or null.
 */
package com.welvolin.continuity.agent.snapshot;

import java.io.File;

/**
 * Default implementation of snapshot service. Does absolutely nothing.
 */
public class NoFileSystemSnapshot implements FileSystemSnapshot {

   @Override
   public boolean isSupported() {
      return false;
   }

   @Override
   public void create(File[] roots) {
   }

   @Override
   public void close() {
   }

   @Override
   public File getSnapshotFile(File file) {
      // Null means there is no snapshot copy to read from.
      return null;
   }

   @Override
   public boolean isSnapshotCreatedFor(File file) {
      return false;
   }

}
