/*
 * Serializable message carrying a single container count as a boxed Integer, which may be null.
 */
package com.welvolin.continuity.util.datahealth.event;

import java.io.Serializable;

public class ContainerRetrievalEvent implements Serializable {

    private Integer containerCount;

    public ContainerRetrievalEvent(Integer containerCount) {
        this.containerCount = containerCount;
    }

    public Integer getContainerCount() {
        return containerCount;
    }
}
