package com.welvolin.continuity.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.util.Date;

import org.apache.commons.io.IOUtils;

/**
 * File and path helpers shared by the agent, the server and the control center.
 */
public final class FileUtil {

    private static final String[] UNITS = {"bytes", "KB", "MB", "GB", "TB", "PB"};

    private FileUtil() {
    }

    /**
     * A byte count in the largest unit that keeps the value at or above 1, with the given number of
     * decimals: 1536 with 2 decimals gives "1.50 KB"; counts under 1 KB stay whole ("512 bytes").
     */
    public static String byteCountToDisplaySize(long size, int decimals) {
        int unit = 0;
        BigDecimal value = BigDecimal.valueOf(size);
        BigDecimal k = BigDecimal.valueOf(1024);
        while (unit < UNITS.length - 1 && value.abs().compareTo(k) >= 0) {
            value = value.divide(k);
            unit++;
        }
        if (unit == 0) {
            return size + " " + UNITS[0];
        }
        return value.setScale(decimals, RoundingMode.HALF_UP).toPlainString() + " " + UNITS[unit];
    }

    /** A transfer speed in bytes per second as "1.50 MB/s". */
    public static String byteSpeedToDisplaySize(long bytesPerSecond) {
        return byteCountToDisplaySize(bytesPerSecond, 2) + "/s";
    }

    /** "${name}": a placeholder that the property placeholder configurers resolve. */
    public static String makePlaceholder(String name) {
        return "${" + name + "}";
    }

    /** The parts joined with the platform's file separator. */
    public static String makePath(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(File.separator);
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * The folder where an application of a product suite keeps its data: under %ProgramData% on
     * Windows, under the user's home elsewhere.
     */
    public static String getProgramDataDirectoryAsString(String productSuite, String applicationName) {
        String base = null;
        if (OperatingSystem.isWindows()) {
            base = System.getenv("ProgramData");
            if (base == null) {
                base = System.getenv("ALLUSERSPROFILE");
            }
        }
        if (base == null) {
            base = System.getProperty("user.home");
        }
        return makePath(base, productSuite, applicationName);
    }

    /** The path under which the file is recorded: its absolute path. */
    public static String getFilePath(File file) {
        return file.getAbsolutePath();
    }

    /** True when the file lies somewhere below the parent (not when it is the parent itself). */
    public static boolean isChildOfFile(File file, File parent) {
        String child = file.getAbsolutePath();
        String root = parent.getAbsolutePath();
        if (!root.endsWith(File.separator)) {
            root = root + File.separator;
        }
        if (OperatingSystem.isWindows()) {
            child = child.toLowerCase();
            root = root.toLowerCase();
        }
        return child.length() > root.length() && child.startsWith(root);
    }

    /** The number of names in the path: "C:\a\b" and "/a/b" are level 2, a root is level 0. */
    public static int calculateDirectoryLevel(String path) {
        int level = 0;
        for (String part : path.split("[\\\\/]+")) {
            if (part.length() > 0 && !part.matches("[A-Za-z]:")) {
                level++;
            }
        }
        return level;
    }

    /**
     * The path without its last name, keeping the root's separator: "C:\a\b" gives "C:\a", "C:\a"
     * gives "C:\", "/a" gives "/"; a root has no parent (null).
     */
    public static String getParentPath(String path) {
        String p = path;
        while (p.length() > 1 && (p.endsWith("\\") || p.endsWith("/")) && !p.matches("[A-Za-z]:[\\\\/]")) {
            p = p.substring(0, p.length() - 1);
        }
        int i = Math.max(p.lastIndexOf('\\'), p.lastIndexOf('/'));
        if (i < 0 || i == p.length() - 1) {
            return null;
        }
        String parent = p.substring(0, i);
        if (parent.length() == 0 || parent.matches("[A-Za-z]:")) {
            return p.substring(0, i + 1);
        }
        return parent;
    }

    /** A new empty file with a unique name in the directory. */
    public static File getTempFile(String prefix, String suffix, File directory) throws IOException {
        return File.createTempFile(prefix, suffix, directory);
    }

    /** The root of the volume that holds the file. */
    public static File getVolume(File file) {
        String root = OperatingSystem.getRoot(file);
        return new File(root.endsWith(":") ? root + File.separator : root);
    }

    /** True when a new file can be created in the directory (tried with a temporary file). */
    public static boolean canWriteTo(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return false;
        }
        try {
            File probe = File.createTempFile("write", ".tmp", directory);
            probe.delete();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void setFileCreationDate(File file, Date date) throws IOException {
        if (date != null) {
            Files.setAttribute(file.toPath(), "basic:creationTime", FileTime.fromMillis(date.getTime()));
        }
    }

    public static void setFileModifiedDate(File file, Date date) throws IOException {
        if (date != null && !file.setLastModified(date.getTime())) {
            throw new IOException("Unable to set the modified date of " + file);
        }
    }

    /** Writes the files one after another into the target, replacing its content; an I/O failure is thrown unchecked. */
    public static void mergeFiles(File target, File[] files) {
        try (OutputStream out = new FileOutputStream(target)) {
            for (File file : files) {
                try (InputStream in = new FileInputStream(file)) {
                    IOUtils.copy(in, out);
                }
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException("Unable to merge files into " + target, e);
        }
    }
}
