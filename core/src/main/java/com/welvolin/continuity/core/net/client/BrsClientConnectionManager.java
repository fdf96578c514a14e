package com.welvolin.continuity.core.net.client;

import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;

/**
 * The connections of one BRS client, shared by its request implementations.
 */
public class BrsClientConnectionManager extends MultiThreadedHttpConnectionManager {

    public BrsClientConnectionManager() {
        getParams().setDefaultMaxConnectionsPerHost(8);
        getParams().setMaxTotalConnections(16);
    }

    public void setConnectionTimeout(int timeout) {
        getParams().setConnectionTimeout(timeout);
    }
}
