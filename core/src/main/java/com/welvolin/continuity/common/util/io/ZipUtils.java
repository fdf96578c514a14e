package com.welvolin.continuity.common.util.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Zip files.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Writes the files into a new zip. With recursive, folders are stored with everything below
     * them (names relative to the folder's parent); without it, folders are skipped and each
     * file is stored under its own name.
     */
    public static void zip(File zipFile, boolean recursive, File[] files) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            for (File file : files) {
                add(out, file, file.getName(), recursive);
            }
        } finally {
            out.close();
        }
    }

    private static void add(ZipOutputStream out, File file, String name, boolean recursive) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (recursive && children != null) {
                for (File child : children) {
                    add(out, child, name + "/" + child.getName(), true);
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            IOUtils.copy(in, out);
        } finally {
            in.close();
        }
        out.closeEntry();
    }

    /** Unpacks the zip into the folder (created when missing). */
    public static void unzip(File zipFile, File folder) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            String base = folder.getCanonicalPath();
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                String path = target.getCanonicalPath();
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("Zip entry is outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    IOUtils.copy(in, out);
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
