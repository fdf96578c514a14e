package com.welvolin.continuity.controlcenter.packager;

/**
 * A file is not a valid agent installation package.
 */
public class PackageException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public PackageException() {
        super();
    }

    public PackageException(String message, Throwable cause) {
        super(message, cause);
    }

    public PackageException(String message) {
        super(message);
    }

    public PackageException(Throwable cause) {
        super(cause);
    }
}
