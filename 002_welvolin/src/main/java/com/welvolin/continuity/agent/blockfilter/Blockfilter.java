package com.welvolin.continuity.agent.blockfilter;

import com.welvolin.blockdelta.bitmaps.changes.BitmapChanges;

/**
 * Implementations may do nothing at all, as NoBlockfilter does.
 */
public interface Blockfilter {

    public void markBitmaps();

    // @returns Bitmap changes for changed volumes, may be null
    public BitmapChanges mergeBitmaps();

    public void commitBitmapMarker();

}
