package com.welvolin.continuity.core.util.file.filter;

import java.io.File;

import com.welvolin.continuity.core.util.file.FileMode;

/**
 * Creating stored filters and applying a set of them to a file.
 */
public final class FilterUtil {

    private FilterUtil() {
    }

    /** A new filter of the stored class name. */
    public static AbstractFilter loadFilter(String className) {
        try {
            return (AbstractFilter) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Unable to load filter class " + className, e);
        }
    }

    /**
     * True when the file passes the filters: no EXCLUDE filter matches it, and when there are
     * INCLUDE filters at least one of them matches it.
     */
    public static boolean acceptFileForFilter(AbstractFilter[] filters, File file) {
        String folder = file.getParent();
        String name = file.getName();
        boolean hasInclude = false;
        boolean included = false;
        for (AbstractFilter filter : filters) {
            if (FileMode.EXCLUDE.equals(filter.getMode())) {
                if (filter.accept(folder, name)) {
                    return false;
                }
            } else {
                hasInclude = true;
                included |= filter.accept(folder, name);
            }
        }
        return !hasInclude || included;
    }
}
