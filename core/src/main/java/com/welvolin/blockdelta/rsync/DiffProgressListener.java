/*
 * Receives the current content position against the total content length.
 */
package com.welvolin.blockdelta.rsync;

/**
 * rsync DiffProgressListener
 *
 */
public interface DiffProgressListener {
  void triggerProgress(long current, long total);
}
