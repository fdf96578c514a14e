/*
 * An unchecked exception that the exporter and importer throw to wrap a failed export, write or
 * import, so callers do not have to declare it.
 */
package com.welvolin.continuity.server.config;

public class ServerConfigIOException extends RuntimeException {

    public ServerConfigIOException() {
        super();
    }

    public ServerConfigIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServerConfigIOException(String message) {
        super(message);
    }

    public ServerConfigIOException(Throwable cause) {
        super(cause);
    }
}
