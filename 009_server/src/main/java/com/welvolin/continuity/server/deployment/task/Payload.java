/*
 * Wraps one deployment activity for the queue between producer and consumer, and a shared instance
 * with a null activity marks the end of stream. Equality uses the activity alone, so isEndOfStream
 * is true for any payload whose activity is null, including one made by createPayload(null).
 */
package com.welvolin.continuity.server.deployment.task;

import com.welvolin.continuity.core.domain.deployment.DeploymentActivity;

/**
 * The payload to report upon. Nothing being the end of stream message
 */
public class Payload {
    private DeploymentActivity activity;

    private static final Payload END_OF_STREAM = new Payload(null);

    private Payload(DeploymentActivity activity) {
        this.activity = activity;
    }

    public static Payload endOfStream() { return END_OF_STREAM; }

    /**
     * A null argument is not end of stream, because equals returns false for null.
     */
    public static boolean isEndOfStream(Payload payload) { return endOfStream().equals(payload); }

    public static Payload createPayload(DeploymentActivity activity) { return new Payload(activity); }

    public DeploymentActivity getActivity() {
        return activity;
    }

    public boolean isEndOfStream() { return isEndOfStream(this); }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Payload)) return false;

        Payload payload = (Payload) o;

        if (activity != null ? !activity.equals(payload.activity) : payload.activity != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return activity != null ? activity.hashCode() : 0;
    }

}
