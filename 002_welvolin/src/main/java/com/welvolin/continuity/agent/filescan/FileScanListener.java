package com.welvolin.continuity.agent.filescan;

import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;

/**
 * Receives nodes during a file scan.
 */
public interface FileScanListener {
    /**
     * Throwing ProcessAbortedException stops the scan, and CompositeNode skips its remaining
     * children.
     */
    void process(Node node) throws ProcessAbortedException;
}
