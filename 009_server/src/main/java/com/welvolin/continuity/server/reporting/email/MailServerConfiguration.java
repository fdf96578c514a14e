/*
 * Holds the connection settings for one SMTP server. SynchronousMailService reads them when it
 * builds its sender.
 */
package com.welvolin.continuity.server.reporting.email;

public class MailServerConfiguration {

    private final String host;
    /**
     * Kept as text and parsed only when the sender is configured; for example "587" becomes port
     * 587.
     */
    private final String port;
    private final String fromAddress;
    private final String username;
    private final String password;
    private final String secureConnectionOption;
    /**
     * Boxed Boolean: SynchronousMailService negates it with !, so a null value throws a
     * NullPointerException when the sender is configured.
     */
    private final Boolean anonymous;

    private String debug;

    private String connectionTimeout;

    public MailServerConfiguration(String host, String port, String fromAddress, String username, String password, String secureConnectionOption,
                                   Boolean anonymous) {
        this.host = host;
        this.port = port;
        this.fromAddress = fromAddress;
        this.username = username;
        this.password = password;
        this.secureConnectionOption = secureConnectionOption;
        this.anonymous = anonymous;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getSecureConnectionOption() {
        return secureConnectionOption;
    }

    public Boolean isAnonymous() {
        return anonymous;
    }

    public String getFromAddress() {
        return fromAddress;
    }
}
