/*
 * Serializable message that pairs a Container with a validity flag; both are fixed at
 * construction, and invalidContainer simply returns the flag it was given.
 */
package com.welvolin.continuity.util.datahealth.event;

import com.welvolin.continuity.util.datahealth.server.Container;

import java.io.Serializable;

public class ContainerProcessEvent implements Serializable {

    private Container container;
    private boolean invalid;

    public ContainerProcessEvent(Container container, boolean invalid) {
        this.container = container;
        this.invalid = invalid;
    }

    public Container getContainer() {
        return container;
    }

    public boolean invalidContainer() {
        return invalid;
    }
}
