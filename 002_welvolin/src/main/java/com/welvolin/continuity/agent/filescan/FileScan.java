/*
 * Binds a volume to a listener at construction. execute starts the scan by calling the volume's
 * process with that listener and lets any ProcessAbortedException through.
 */
package com.welvolin.continuity.agent.filescan;

import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;

public class FileScan {

    private final Volume volume;
    private final FileScanListener listener;

    public FileScan(Volume volume, FileScanListener listener) {
        this.volume = volume;
        this.listener = listener;
    }

    public void execute() throws ProcessAbortedException {
        volume.process(listener);
    }
}
