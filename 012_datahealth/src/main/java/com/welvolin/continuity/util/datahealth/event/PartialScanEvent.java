/*
 * Serializable message naming a span of containers by two Integer ids, from and to. The fields are
 * package-private, so classes in this package can read or change them without the getters.
 */
package com.welvolin.continuity.util.datahealth.event;

import java.io.Serializable;

public class PartialScanEvent implements Serializable {

    Integer fromContainerId;
    Integer toContainerId;

    public PartialScanEvent(Integer fromContainerId, Integer toContainerId) {
        this.fromContainerId = fromContainerId;
        this.toContainerId = toContainerId;
    }

    public Integer getFromContainerId() {
        return fromContainerId;
    }

    public Integer getToContainerId() {
        return toContainerId;
    }
}
