/*
 * Maps each volume root to a snapshot root string returned by a remote VSS service, and rewrites
 * file paths to point into that snapshot. create asks the service for one snapshot root per
 * volume, keeps the non-blank ones and marks snapshots supported; close clears both and asks the
 * service to release them. Remote and VSS failures are only logged, so a failed create leaves the
 * earlier state unchanged. getSnapshotFile returns a path only between a successful create and
 * close.
 */
package com.welvolin.continuity.agent.snapshot;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.service.vss.VSSException;
import com.welvolin.continuity.agent.service.vss.VSSService;
import com.welvolin.continuity.common.util.OperatingSystem;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.remoting.RemoteAccessException;

/**
 * File system snapshot for VSS.
 */
public class WindowsFileSystemSnapshot implements FileSystemSnapshot {

   private static final Logger log = Logger.getLogger(WindowsFileSystemSnapshot.class);

   /**
    * Keys are volume roots; lookups rebuild the key as the file's root plus a separator so it
    * matches.
    */
   private final Map<File, String> snapshotRootsMap = new Hashtable<File, String>();

   private boolean supported = false;

   /**
    * Returns snapshot of specified file.
    * VSS snapshot is described by snapshotRootsMap.
    *
    * @param file file name
    * @return snapshot of given file
    */
   @Override
   public File getSnapshotFile(File file) {
      // Null when snapshots are off, none exist, or the file's volume has none.
      if (isSupported() && !snapshotRootsMap.isEmpty()) {
         String fileRoot = OperatingSystem.getRoot(file);
         String guid = snapshotRootsMap.get(new File(fileRoot + File.separator));
         if (guid == null) {
            return null;
         }
         // Doubles each backslash because replaceFirst reads backslashes in its replacement as
         // escapes; "\\X\Y" becomes "\\\\X\\Y" and is inserted back as "\\X\Y".
         guid = guid.replaceAll("\\\\", "\\\\\\\\");
         // Swaps the first match of the file's root for the snapshot root, keeping the rest of the
         // path.
         String guidPath = file.getPath().replaceFirst(fileRoot, guid);
         return new File(guidPath);
      } else {
         return null;
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isSnapshotCreatedFor(File file) {
      String fileRoot = OperatingSystem.getRoot(file);
      return snapshotRootsMap.containsKey(new File(fileRoot + File.separator));
   }

   @Override
   public boolean isSupported() {
      return supported;
   }

   protected void setSupported(boolean supported) {
      this.supported = supported;
   }

   /**
    * Sets snapshot folders.
    *
    * @param roots         file roots
    * @param snapshotRoots snapshot roots
    */
   protected final void applySnapshotRoots(File[] roots, String[] snapshotRoots) {
      // Cleared first so roots from an earlier create do not linger.
      snapshotRootsMap.clear();
      // Pairs by index, roots[i] with snapshotRoots[i], so roots must be at least as long; a null
      // or blank entry means that volume has no snapshot.
      for (int i = 0; i < snapshotRoots.length; i++) {
         if (snapshotRoots[i] != null && !snapshotRoots[i].trim().equals("")) {
            snapshotRootsMap.put(roots[i], snapshotRoots[i]);
         }
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void create(File[] rootFiles) {
      try {
         VSSService vssRemoteService = ServiceLocator.getVSSService();
         String[] roots = new String[rootFiles.length];
         for (int i = 0; i < rootFiles.length; i++) {
            roots[i] = rootFiles[i].getPath();
         }
         log.info("Creating VSS snapshots for volumes: " + Arrays.toString(roots));
         String[] snapshotRoots = vssRemoteService.createSnapshots(roots);
         log.info("Snapshot roots: " + Arrays.toString(snapshotRoots));
         applySnapshotRoots(rootFiles, snapshotRoots);
         // Set only after the map is filled, so lookups never see supported with stale roots.
         setSupported(true);
      }
      catch (RemoteAccessException e) {
         log.warn("Failed to create VSS snapshots using remote service: " + e.getMessage());
      }
      catch (VSSException e) {
         log.warn("Failed to create VSS snapshots using remote service: " + e.getMessage());
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void close() {
      // Local state is cleared before the remote call, so even if closing fails, lookups stop
      // returning snapshot paths.
      setSupported(false);
      snapshotRootsMap.clear();
      try {
         log.info("Closing VSS snapshots");
         VSSService vssRemoteService = ServiceLocator.getVSSService();
         vssRemoteService.closeSnapshots();
         log.info("VSS snapshots closed");
      }
      catch (RemoteAccessException e) {
         log.warn("Failed to close VSS snapshots using remote service: " + e.getMessage());
      }
      catch (VSSException e) {
         log.warn("Failed to close VSS snapshots using remote service: " + e.getMessage());
      }
   }
}
