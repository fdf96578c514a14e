package com.welvolin.continuity.core.domain;

import java.io.Serializable;

public class Version implements Serializable, Comparable<Version> {
    private static final long serialVersionUID = 1L;
    private final int[] parts;

    public Version(int major, int minor, int build) {
        parts = new int[] { major, minor, build };
    }

    /** Reads "6", "6.0" or "6.0.1234"; parts that are not numbers count as 0. */
    public Version(String version) {
        String[] texts = version.trim().split("\\.");
        parts = new int[3];
        for (int i = 0; i < parts.length && i < texts.length; i++) {
            try {
                parts[i] = Integer.parseInt(texts[i].replaceAll("[^0-9].*$", ""));
            } catch (NumberFormatException e) {
                parts[i] = 0;
            }
        }
    }

    public int compareTo(Version o) {
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] != o.parts[i]) {
                return parts[i] < o.parts[i] ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return parts[0] + "." + parts[1] + "." + parts[2];
    }
}
