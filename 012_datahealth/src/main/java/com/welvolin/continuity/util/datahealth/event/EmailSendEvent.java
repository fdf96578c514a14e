/*
 * Serializable message holding one completion flag, set once at construction.
 */
package com.welvolin.continuity.util.datahealth.event;

import java.io.Serializable;

public class EmailSendEvent implements Serializable {

    private boolean complete;

    public EmailSendEvent(boolean complete) {
        this.complete = complete;
    }
}
