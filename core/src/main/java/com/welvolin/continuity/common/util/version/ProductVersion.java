package com.welvolin.continuity.common.util.version;

/**
 * A dotted product version ("4.0.0.0"), compared part by part as numbers; missing parts count
 * as 0, so "8.0" equals "8.0.0.0".
 */
public class ProductVersion implements Comparable<ProductVersion> {

    private final int[] parts;

    public ProductVersion(String version) {
        String[] items = version.trim().split("\\.");
        parts = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            parts[i] = Integer.parseInt(items[i].trim());
        }
    }

    public int compareTo(ProductVersion other) {
        int n = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < n; i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < other.parts.length ? other.parts[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    public boolean isEarlier(ProductVersion other) {
        return compareTo(other) < 0;
    }

    public boolean isLater(ProductVersion other) {
        return compareTo(other) > 0;
    }

    public boolean isLaterOrEqualTo(ProductVersion other) {
        return compareTo(other) >= 0;
    }
}
