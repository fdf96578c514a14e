/*
 * Ignores progress; DiffProcessor falls back to it when no listener is given.
 */
package com.welvolin.blockdelta.rsync;

/**
 * rsync NopDiffProgressListener
 *
 */
public class NopDiffProgressListener implements DiffProgressListener {
  @Override
  public void triggerProgress(long current, long total) {
    // do nothing
  }
}
