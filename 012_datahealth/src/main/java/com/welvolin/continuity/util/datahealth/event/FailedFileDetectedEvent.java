/*
 * Immutable message carrying the reason a file failed, as a Constants.FailedFileReason. The field
 * is final, and the class does not implement Serializable.
 */
package com.welvolin.continuity.util.datahealth.event;

import com.welvolin.continuity.util.datahealth.Constants;

/**
 * Event raised when a failed file is detected
 */
public class FailedFileDetectedEvent {

    private final Constants.FailedFileReason failedFileReason;

    public FailedFileDetectedEvent(Constants.FailedFileReason failedFileReason) {
        this.failedFileReason = failedFileReason;
    }

    public Constants.FailedFileReason getFailedFileReason() {
        return failedFileReason;
    }

}
