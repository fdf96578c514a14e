/*
 * Enumerates where a policy can be written, pairing a numeric index with a Destination instance.
 * Each constant builds its Destination once, when the enum is initialized, so every caller of
 * getDestination shares that instance. The file path is relative to the working directory.
 */
package com.welvolin.continuity.agent.policy;

import com.welvolin.continuity.agent.policy.destination.DatabaseDestination;
import com.welvolin.continuity.agent.policy.destination.Destination;
import com.welvolin.continuity.agent.policy.destination.FileDestination;
import com.welvolin.continuity.agent.policy.destination.PrintDestination;

public enum PolicyDestination {

    FILE_DESTINATION(1, new FileDestination("./data/system/configuration/policy.xml")),
    CONSOLE_DESTINATION(2, new PrintDestination()),
    DATABASE_DESTINATION(3, new DatabaseDestination());

    private int index;
    private Destination destination;

    PolicyDestination(int index, Destination destination) {
        this.index = index;
        this.destination = destination;
    }

    public int getIndex() {
        return index;
    }

    public Destination getDestination() {
        return destination;
    }
}
