package com.welvolin.continuity.common.company;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the screen colors once from colors.properties beside this class and hands out the same
 * {@link CompanyColors} to every caller (also usable as a Spring factory method).
 */
public final class CompanyColorsLoader {

    private static CompanyColors colors;

    private CompanyColorsLoader() {
    }

    public static synchronized CompanyColors get() {
        if (colors == null) {
            colors = new CompanyColors(load(CompanyColorsLoader.class, "colors.properties"));
        }
        return colors;
    }

    static Properties load(Class<?> base, String resource) {
        Properties properties = new Properties();
        InputStream in = base.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("Missing resource " + resource);
        }
        try {
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Unable to read " + resource, e);
        }
        return properties;
    }
}
