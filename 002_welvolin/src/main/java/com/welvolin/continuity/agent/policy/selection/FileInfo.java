/*
 * Wraps a File and caches each answer the first time it is asked. The repeated matches calls of
 * one selection check therefore touch the file system at most once per property. Cached values are
 * never refreshed, so a change on disk after the first query is not seen.
 */
package com.welvolin.continuity.agent.policy.selection;

import java.io.File;
import java.io.IOException;

import org.springframework.util.Assert;

public class FileInfo {

    private File file;
    /**
     * The boxed flags stay null until first queried, which is how an unasked value is told apart
     * from false.
     */
    private Boolean isFile;
    private Boolean isDirectory;
    private Boolean exists;
    private File parentFile;
    private String absolutePath;
    private String canonicalPath;
    private String name;

    public FileInfo(final File file) {
        Assert.notNull(file, "File may not be null");
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean isFile() {
        if (isFile == null) {
            isFile = file.isFile();
        }
        return isFile;
    }

    public boolean isDirectory() {
        if (isDirectory == null) {
            isDirectory = file.isDirectory();
        }
        return isDirectory;
    }

    public boolean exists() {
        if (exists == null) {
            exists = file.exists();
        }
        return exists;
    }

    public File getParentFile() {
        if (parentFile == null) {
            parentFile = file.getParentFile();
        }
        return parentFile;
    }

    public String getAbsolutePath() {
        if (absolutePath == null) {
            absolutePath = file.getAbsolutePath();
        }
        return absolutePath;
    }

    public String getCanonicalPath() throws IOException {
        if (canonicalPath == null) {
            // If getCanonicalPath throws, nothing is cached, and the next call tries again.
            canonicalPath = file.getCanonicalPath();
        }
        return canonicalPath;
    }

    public String getName() {
        if (name == null) {
            name = file.getName();
        }
        return name;
    }
}
