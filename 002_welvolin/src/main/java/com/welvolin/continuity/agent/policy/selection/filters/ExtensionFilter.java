/*
 * Accepts a file when its name ends, ignoring case, with a dot followed by any configured
 * extension.
 */
package com.welvolin.continuity.agent.policy.selection.filters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExtensionFilter implements Filter {

    private final List<String> extensions = new ArrayList<String>();

    /**
     * Extensions are stored lowercased with a leading dot, so "PDF" becomes ".pdf" and matches
     * "Report.Pdf"; an empty list accepts nothing.
     */
    public ExtensionFilter(List<String> extensions) {
        for (String extension : extensions) {
            StringBuilder sb = new StringBuilder();
            sb.append('.').append(extension.toLowerCase());
            this.extensions.add(sb.toString());
        }
    }

    @Override
    public boolean accepts(File file) {
        String fileName = file.getName().toLowerCase();

        for (String extension : extensions) {
            if (fileName.endsWith(extension)) {
                return true;
            }
        }

        return false;
    }
}
