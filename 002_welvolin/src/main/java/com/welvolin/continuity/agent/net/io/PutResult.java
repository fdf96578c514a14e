/*
 * Value holder pairing a transfer status with the amount transferred; both public fields stay
 * mutable after construction.
 */
package com.welvolin.continuity.agent.net.io;

import com.welvolin.continuity.core.net.shared.TransferItemStatus.STATUS;

public class PutResult {

    public STATUS status = STATUS.UNKNOWN;

    public long transferred = 0;

    public PutResult(STATUS status, long transferred) {
        this.status = status;
        this.transferred = transferred;
    }
}
