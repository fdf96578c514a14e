package com.welvolin.continuity.client.common.util.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tells whether a server is running: any HTTP answer to its ping address counts, an
 * unauthenticated refusal included; no answer within the timeout does not. The server is named
 * "host" (the default port is used) or "host:port".
 */
public class PingClient {

    private int port = 8080;
    private int timeout = 5000;

    public void setPort(int port) {
        this.port = port;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean ping(String server) {
        if (server == null || server.trim().length() == 0) {
            return false;
        }
        String address = server.trim().indexOf(':') >= 0 ? server.trim() : server.trim() + ":" + port;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + address + "/general/ping").openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            try {
                return connection.getResponseCode() > 0;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
