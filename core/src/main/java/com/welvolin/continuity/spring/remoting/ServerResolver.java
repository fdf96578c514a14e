package com.welvolin.continuity.spring.remoting;

/**
 * Where the server is and who the client is: host, ports and credentials used by the request
 * executors and the BRS clients.
 */
public interface ServerResolver {

    String getHost();

    Integer getSecurePort();

    Integer getUnsecurePort();

    String getUserName();

    String getPassword();
}
