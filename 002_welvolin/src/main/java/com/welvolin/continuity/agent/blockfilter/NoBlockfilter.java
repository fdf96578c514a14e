/*
 * Does nothing for marking and committing, and mergeBitmaps always returns null, which the
 * interface allows for when there are no changes.
 */
package com.welvolin.continuity.agent.blockfilter;

import com.welvolin.blockdelta.bitmaps.changes.BitmapChanges;

public class NoBlockfilter implements Blockfilter {

    @Override
    public void markBitmaps() {
    }

    @Override
    public BitmapChanges mergeBitmaps() {
        return null;
    }

    @Override
    public void commitBitmapMarker() {
    }

}
