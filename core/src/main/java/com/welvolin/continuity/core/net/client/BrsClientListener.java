package com.welvolin.continuity.core.net.client;

/**
 * Told of the progress of a BRS request.
 */
public interface BrsClientListener {

    /** The request is being sent. */
    void connecting();

    /** The server answered. */
    void connected();

    /**
     * An upload continues a partial one: the server holds its first bytes, encrypted with the
     * salt given (null when the server has none).
     */
    void resuming(long bytes, byte[] salt);
}
