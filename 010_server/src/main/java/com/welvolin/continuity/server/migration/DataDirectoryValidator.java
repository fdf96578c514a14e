package com.welvolin.continuity.server.migration;

import java.io.File;

import org.springframework.util.Assert;

/**
 * Checks that the data directory can be written to before it is used.
 */
public class DataDirectoryValidator {

    private File dataDirectory;

    public DataDirectoryValidator(final File dataDirectory) {
        Assert.notNull(dataDirectory, "The data directory must be specified.");
        this.dataDirectory = dataDirectory;
    }

    /**
     * Writability is tested by creating a "new" subdirectory and removing it again. An empty
     * leftover "new" subdirectory is removed and created again; any other mkdirs failure throws.
     */
    public void validate() {
        File testWritable = new File(dataDirectory, "new");
        if(!testWritable.mkdirs() && !(testWritable.isDirectory() && testWritable.delete() && testWritable.mkdirs())) {
            throw new RuntimeException(String.format("Data directory '%s' doesn't seem to be writable. Please ensure that appropriate security permissions are given to the service that runs " +
                "welvolin server. Also ensure that in case of a network share, the full UNC path to the network share is specified, as locally mapped drives are not supported.",
                testWritable.getParentFile().getAbsolutePath()));
        } else {
            testWritable.delete();
        }
    }
}
