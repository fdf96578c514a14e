package com.welvolin.continuity.client.common.util.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * Tells whether a server answers on a host: a connection to its port (the secure port, 8443, unless
 * set) within the timeout.
 */
public class PingClient {

    private static final Logger log = Logger.getLogger(PingClient.class);

    private int port = 8443;

    private int timeout = 2000;

    public void setPort(int port) {
        this.port = port;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean ping(String host) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), timeout);
            return true;
        } catch (IOException e) {
            log.debug("No server answers on " + host + ":" + port, e);
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // nothing to release
            }
        }
    }
}
