package com.welvolin.continuity.agent.service.blockfilter;

import java.io.IOException;
import java.util.Iterator;

/**
 * Keeps the bitmaps taken from the block filter until the agent asks for them.
 */
public interface BitmapStore {

    void record(Bitmap bitmap) throws IOException;

    /**
     * The kept bitmaps whose marker is at or after the given one, oldest first.
     */
    Iterator<Bitmap> getBitmaps(long marker);
}
