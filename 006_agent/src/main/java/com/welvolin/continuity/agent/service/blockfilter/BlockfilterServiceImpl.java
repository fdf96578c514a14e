package com.welvolin.continuity.agent.service.blockfilter;

import com.sun.jna.Platform;
import com.welvolin.blockdelta.bitmaps.BlockChanges;
import com.welvolin.continuity.agent.service.RemoteIterator;
import com.welvolin.continuity.agent.service.RemoteIteratorImpl;
import com.welvolin.util.ntfschangejournal.ChangeJournalException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;

/**
 * Marks the block filter's bitmaps: each mark takes the changes the filter holds, with the next
 * USN of each journalled drive as its markers, and keeps them in the bitmap store.
 */
public class BlockfilterServiceImpl implements BlockfilterService {

    private static final Logger log = Logger.getLogger(BlockfilterServiceImpl.class);
    private static final int DATA_SIZE = 1024 * 1024;

    private final BitmapStore bitmapStore;
    private final VolumeIndex volumeIndex;
    private final BlockChanges blockChanges;

    public BlockfilterServiceImpl(BitmapStore bitmapStore, VolumeIndex volumeIndex) {
        this.bitmapStore = bitmapStore;
        this.volumeIndex = volumeIndex;
        this.blockChanges = Platform.isWindows() ? new BlockChanges(DATA_SIZE) : new BlockChanges(new LocalBlockChanges(), DATA_SIZE);
    }

    @Override
    public synchronized long mark() throws BlockfilterServiceException {
        try {
            if (!blockChanges.isConnected()) {
                if (!volumeIndex.isLoaded()) {
                    volumeIndex.load();
                }
                blockChanges.connect(volumeIndex.getValidDrives());
            }
            ByteBuffer dump = blockChanges.flush(volumeIndex.getNextUsns());
            if (dump == null) {
                throw new BlockfilterServiceException("The block filter gave no bitmaps");
            }
            byte[] data = new byte[dump.remaining()];
            dump.get(data);
            Bitmap bitmap = new Bitmap(data);
            bitmapStore.record(bitmap);
            log.info("Marked bitmaps: " + bitmap.getMarker());
            return bitmap.getMarker();
        } catch (IOException e) {
            throw new BlockfilterServiceException("Failed to mark bitmaps", e);
        } catch (ChangeJournalException e) {
            throw new BlockfilterServiceException("Failed to read the next USNs", e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized RemoteIterator<Bitmap> getBitmaps(long markerTime) throws BlockfilterServiceException {
        try {
            return (RemoteIterator<Bitmap>) UnicastRemoteObject.exportObject(new RemoteIteratorImpl<Bitmap>(bitmapStore.getBitmaps(markerTime)), 0);
        } catch (RemoteException e) {
            throw new BlockfilterServiceException("Failed to export the bitmaps", e);
        }
    }
}
