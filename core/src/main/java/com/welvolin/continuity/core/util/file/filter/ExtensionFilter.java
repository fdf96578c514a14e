package com.welvolin.continuity.core.util.file.filter;

/**
 * Matches files by extension. The filter string lists extensions separated by ';', ',' or
 * blanks, each with or without "*." or "." in front ("doc;*.xls; .txt"); case is ignored.
 */
public class ExtensionFilter extends AbstractFilter {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean accept(String folder, String filename) {
        String filter = getFilter();
        if (filter == null || filename == null) {
            return false;
        }
        int dot = filename.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String extension = filename.substring(dot + 1);
        for (String entry : filter.split("[;,\\s]+")) {
            String e = entry.trim();
            if (e.startsWith("*")) {
                e = e.substring(1);
            }
            if (e.startsWith(".")) {
                e = e.substring(1);
            }
            if (e.length() > 0 && e.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }
}
