package com.welvolin.continuity.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * MD5 checksums over files and directory trees, used to check that a copy equals its source.
 * A directory's checksum covers the names (relative to the directory) and contents of all its
 * files, visited in name order, so two equal trees at different places give the same checksum.
 */
public final class ChecksumUtils {

    private ChecksumUtils() {
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static MessageDigest checksumOfDirectory(File directory) throws IOException {
        return checksumOfDirectory(directory, null);
    }

    /** Adds the tree to the digest (a new one when null) and returns it. */
    public static MessageDigest checksumOfDirectory(File directory, MessageDigest digest) throws IOException {
        MessageDigest md = digest == null ? newDigest() : digest;
        addDirectory(directory, "", md);
        return md;
    }

    /** Adds the file's content to the digest (a new one when null) and returns it. */
    public static MessageDigest checksumOfFile(File file, MessageDigest digest) throws IOException {
        MessageDigest md = digest == null ? newDigest() : digest;
        addContent(file, md);
        return md;
    }

    private static void addDirectory(File directory, String prefix, MessageDigest md) throws IOException {
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            String name = prefix + "/" + child.getName();
            md.update(name.getBytes("UTF-8"));
            if (child.isDirectory()) {
                addDirectory(child, name, md);
            } else {
                addContent(child, md);
            }
        }
    }

    private static void addContent(File file, MessageDigest md) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
