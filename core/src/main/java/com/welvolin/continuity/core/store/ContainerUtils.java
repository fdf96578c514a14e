/*
 * Builds filesystem paths for containers and for versioned files inside them. Container
 * directories are grouped in buckets of USERS_PER_DIR ids, and file locations are split into
 * two-hex-digit directory levels.
 */
package com.welvolin.continuity.core.store;

import java.io.File;

public class ContainerUtils {
    public static final int USERS_PER_DIR = 1000;

    public static String getContainerPath(String containersDir, int userId) {
        try {
            return getContainerPath(containersDir, userId, null);
        } catch (Exception e) {
            throw new RuntimeException("Unable to get container path", e);
        }
    }

    /**
     * For example, dir "/c", userId 12345 and collection "data" give "/c/12/12345/FP/data". A null
     * collection leaves the trailing separator after "FP".
     */
    public static String getContainerPath(String containersDir, int userId, String collection) {
        try {
            StringBuffer path = new StringBuffer();
            path.append(containersDir);
            path.append(File.separatorChar);
            path.append(Long.toString(((long) userId) / USERS_PER_DIR));
            path.append(File.separatorChar);
            path.append(Long.toString(userId));
            path.append(File.separatorChar);
            path.append("FP");
            path.append(File.separatorChar);
            if (collection != null) {
                path.append(collection);
            }

            return path.toString();
        } catch (Exception e) {
            throw new RuntimeException("Unable to get container path", e);
        }
    }

    /**
     * Each id is cast to int and written as eight hex digits, then "/" goes after every two
     * digits. The test uses the growing length, so a 16-digit pair gives eight levels. For
     * example, folder 1 and file 2 give "00/00/00/01/00/00/00/02/file.<version>".
     */
    public static String getLocation(final long folder, final long file, final String version) {
        StringBuffer location = new StringBuffer();
        location.append(Hex.toHex((int) folder));
        location.append(Hex.toHex((int) file));
        for (int i = 2; i < location.length(); i = i + 3) {
            location.insert(i, "/");
        }
        location.append("/file.").append(version);
        return location.toString();
    }

    public static File getContainer(String containersDir, int userId) {
        return new File(ContainerUtils.getContainerPath(containersDir, userId));
    }

    public static File getContainer(String containersDir, int userId, String collection) {
        return new File(ContainerUtils.getContainerPath(containersDir, userId, collection));
    }

    private static class Hex {
        private static final char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
                'F'};

        public static String toHex(final long number) {
            byte x;
            StringBuffer hex = new StringBuffer(16);
            long value = number;
            int N = 16;
            for (int i = 0; i < N; i++) {
                x = (byte) (value & 0x000F);
                value = value >> 4;
                hex.append(HEX[x]);
            }
            return hex.reverse().toString();

        }

        /**
         * Takes the low four bits eight times with a sign-keeping shift, so negative ints fill
         * with F. Reversing puts the most significant digit first, e.g. 255 becomes "000000FF".
         */
        public static String toHex(final int number) {
            byte x;
            StringBuffer hex = new StringBuffer(8);
            int value = number;
            int N = 8;
            for (int i = 0; i < N; i++) {
                x = (byte) (value & 0x000F);
                value = value >> 4;
                hex.append(HEX[x]);
            }
            return hex.reverse().toString();

        }

    }
}
