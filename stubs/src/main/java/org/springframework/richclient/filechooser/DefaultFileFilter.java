// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.filechooser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/** Accepts directories and files with one of the extensions. */
public class DefaultFileFilter extends FileFilter {
    private final List<String> extensions = new ArrayList<String>();
    private String description;

    public void addExtension(String extension) {
        extensions.add(extension.startsWith(".") ? extension.substring(1).toLowerCase() : extension.toLowerCase());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName().toLowerCase();
        for (String ext : extensions) {
            if (name.endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }
}
