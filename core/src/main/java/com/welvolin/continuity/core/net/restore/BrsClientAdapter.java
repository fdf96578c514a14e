package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.net.client.BrsClientListener;

/**
 * A listener that ignores every event; subclasses take the ones they need.
 */
public class BrsClientAdapter implements BrsClientListener {

    public void connecting() {
    }

    public void connected() {
    }

    public void resuming(long bytes, byte[] salt) {
    }
}
