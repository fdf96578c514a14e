package com.welvolin.continuity.server.scheduling;

/**
 * Holds the trigger data key that lets a manual run skip the hot copy time window.
 */
public class Constants {

    /**
     * Key used to mark data that needs to be added to triggers. The data signals that the job was manually triggered.
     */
    public static final String MANUALLY_TRIGGERED = "manually-triggered";
}
