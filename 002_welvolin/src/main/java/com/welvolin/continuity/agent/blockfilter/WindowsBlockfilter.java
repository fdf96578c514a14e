/*
 * Implements Blockfilter on top of a BlockfilterService, with calls expected in the order mark,
 * merge, commit. markBitmaps gets a new marker from the service and keeps it in memory.
 * mergeBitmaps reads every bitmap since the marker stored in the BLOCKFILTER_MARKER property,
 * skips bitmaps flagged with errors or a wrong version, and folds the rest into one
 * BitmapsNettEffect. commitBitmapMarker writes the in-memory marker to the property so that the
 * next merge starts from it. Service failures are logged, never thrown.
 */
package com.welvolin.continuity.agent.blockfilter;

import com.welvolin.blockdelta.bitmaps.BitmapsNettEffect;
import com.welvolin.blockdelta.bitmaps.changes.BitmapChanges;
import com.welvolin.blockdelta.bitmaps.dos.DosDevicesToDriveMapping;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.service.RemoteIterator;
import com.welvolin.continuity.agent.service.blockfilter.Bitmap;
import com.welvolin.continuity.agent.service.blockfilter.BlockfilterService;
import com.welvolin.continuity.agent.service.blockfilter.BlockfilterServiceException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.springframework.remoting.RemoteAccessException;
import org.springframework.util.Assert;

public class WindowsBlockfilter implements Blockfilter {

    private static final Logger log = Logger.getLogger(WindowsBlockfilter.class);

    private final BlockfilterService blockfilterService;
    private DosDevicesToDriveMapping deviceToDriveMapping;

    /**
     * Stays null until markBitmaps first succeeds. A later failed mark leaves the previous value
     * in place, so a commit after that stores the marker from the earlier call.
     */
    private Long currentMarker;

    public WindowsBlockfilter(BlockfilterService blockfilterService) {
        Assert.notNull(blockfilterService);
        this.blockfilterService = blockfilterService;
        // Built once per instance and reused for the devices and drives of every bitmap appended.
        this.deviceToDriveMapping = new DosDevicesToDriveMapping();
    }

    @Override
    public void markBitmaps() {
        try {
            // Held only in memory. It becomes the start point for merges only once
            // commitBitmapMarker persists it.
            this.currentMarker = blockfilterService.mark();
            log.info(String.format("Marked bitmaps: %s", currentMarker));
        } catch (RemoteAccessException e) {
            log.warn(String.format("Failed to communicate with Blockfilter service: %s", e.getMessage()));
        } catch (BlockfilterServiceException e) {
            log.warn("Failed to mark bitmaps", e);
        }
    }

    @Override
    public BitmapChanges mergeBitmaps() {
        // Created outside the try, so a service failure part way through still returns the changes
        // gathered up to that point instead of nothing.
        BitmapsNettEffect bitmapsNettEffect = new BitmapsNettEffect();
        try {
            log.info("Merging bitmaps");
            // Uses the last committed marker, not currentMarker, so a merge covers the bitmaps
            // since the previous commit.
            RemoteIterator<Bitmap> bitmaps = blockfilterService.getBitmaps(getBitmapMarker());
            while (bitmaps.hasNext()) {
                Bitmap bitmap = bitmaps.next();
                // The error flag is checked before the version, and either one drops only this
                // bitmap while the loop goes on.
                if(bitmap.isError()) {
                    log.warn(String.format("Not appending bitmap, bitmap has an error. Header: %s",
                            bitmap.createHeader()));
                    continue;
                }
                else if(!bitmap.isCorrectVersion()) {
                    log.warn(String.format(
                            "Not appending bitmap, bitmap is the incorrect version. Header: %s",
                            bitmap.createHeader()));
                    continue;
                }
                appendBitmap(bitmapsNettEffect, bitmap);
            }
        } catch (RemoteAccessException e) {
            log.warn(String.format("Failed to communicate with Blockfilter service: %s", e.getMessage()));
        } catch (RemoteException e) {
            log.warn(String.format("Failed to communicate with Blockfilter service: %s", e.getMessage()));
        } catch (BlockfilterServiceException e) {
            log.warn("Failed to get bitmaps from the blockfilter service", e);
        }
        BitmapChanges bitmapChanges = bitmapsNettEffect.changes();
        log.info("Done merging changes, markers: " + bitmapChanges.markers());
        return bitmapChanges;
    }

    private void appendBitmap(BitmapsNettEffect bitmapsNettEffect, Bitmap bitmap) {
        try {
            // An IOException drops just this bitmap and is logged, and the merge continues with
            // the next one.
            bitmapsNettEffect.append(ByteBuffer.wrap(bitmap.getData()), deviceToDriveMapping.getDevices(),
                    deviceToDriveMapping.getDrives());
        } catch (IOException e) {
            log.warn("Failed to append bitmap", e);
        }
    }

    private long getBitmapMarker() {
        return Property.BLOCKFILTER_MARKER.getLongValue();
    }

    @Override
    public void commitBitmapMarker() {
        // With no marker, the stored property is left as it was, so the next merge starts again
        // from the old marker.
        if(currentMarker != null) {
            Property.BLOCKFILTER_MARKER.setLongValue(currentMarker);
            log.info(String.format("Committed bitmap marker: %s", currentMarker));
        } else {
            log.warn("Won't commit bitmap marker, no marker retrieved from service");
        }
    }

}
