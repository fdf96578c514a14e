package com.welvolin.continuity.core.net.client;

/**
 * Passes events on to a listener until cancelled, so a request still running after its caller
 * has moved on tells nobody.
 */
public class WorkaroundListener implements BrsClientListener {

    private volatile BrsClientListener listener;

    public WorkaroundListener(BrsClientListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        listener = null;
    }

    public void connecting() {
        BrsClientListener l = listener;
        if (l != null) {
            l.connecting();
        }
    }

    public void connected() {
        BrsClientListener l = listener;
        if (l != null) {
            l.connected();
        }
    }

    public void resuming(long bytes, byte[] salt) {
        BrsClientListener l = listener;
        if (l != null) {
            l.resuming(bytes, salt);
        }
    }
}
