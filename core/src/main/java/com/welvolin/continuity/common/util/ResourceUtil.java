package com.welvolin.continuity.common.util;

import java.io.InputStream;
import java.util.Locale;

/**
 * Class path resources, localized the way resource bundles are: for "a/b.html" and locale
 * en_GB the first of a/b_en_GB.html, a/b_en.html and a/b.html that exists.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static InputStream getResource(String path) {
        return getResource(path, Locale.getDefault(), ResourceUtil.class);
    }

    /** The localized resource (relative names resolve against base's package), or null. */
    public static InputStream getResource(String path, Locale locale, Class<?> base) {
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        String stem = dot > slash ? path.substring(0, dot) : path;
        String ext = dot > slash ? path.substring(dot) : "";
        String[] candidates = {
            stem + "_" + locale.getLanguage() + "_" + locale.getCountry() + ext,
            stem + "_" + locale.getLanguage() + ext,
            path };
        for (String candidate : candidates) {
            InputStream in = base.getResourceAsStream(candidate);
            if (in != null) {
                return in;
            }
        }
        return null;
    }
}
