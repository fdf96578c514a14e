/*
 * Unchecked exception whose message names the file of a duplicate package.
 */
package com.welvolin.continuity.controlcenter.packager;

public class DuplicatePackageException extends RuntimeException {

    public DuplicatePackageException(String file) {
        super(String.format("Duplicate package with file name '%s' already exists!", file));
    }

}
