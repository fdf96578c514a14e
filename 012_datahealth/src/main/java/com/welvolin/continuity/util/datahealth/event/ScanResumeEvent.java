/*
 * Serializable message carrying the id of the last processed container, as a possibly null Integer
 * set once at construction.
 */
package com.welvolin.continuity.util.datahealth.event;

import java.io.Serializable;

public class ScanResumeEvent implements Serializable {

    private Integer lastProcessedContainer;

    public ScanResumeEvent(Integer lastProcessedContainer) {
        this.lastProcessedContainer = lastProcessedContainer;
    }

    public Integer getLastProcessedContainer() {
        return lastProcessedContainer;
    }
}
