package com.welvolin.continuity.core.util;

import java.io.File;

/**
 * Restores into a chosen folder: flat (every file directly in it), or, with buildDirStructure,
 * below it along the original path ("C:\Docs\a.txt" into D:\Restore gives D:\Restore\C\Docs\a.txt).
 */
public class SpecifiedFileDestination extends FileDestination {

    private static final long serialVersionUID = 1L;

    private final File specifiedDir;
    private final boolean buildDirStructure;

    public SpecifiedFileDestination(File specifiedDir, boolean overWrite, boolean buildDirStructure) {
        super(overWrite);
        this.specifiedDir = specifiedDir;
        this.buildDirStructure = buildDirStructure;
    }

    @Override
    protected File getDestinationFileImpl(String originalDirectory, String originalFileName) {
        return new File(getDestinationDirImpl(originalDirectory), originalFileName);
    }

    @Override
    protected File getDestinationDirImpl(String originalDirectory) {
        if (!buildDirStructure || originalDirectory == null) {
            return specifiedDir;
        }
        File dir = specifiedDir;
        for (String part : originalDirectory.split("[\\\\/]+")) {
            String name = part.replace(":", "").replace("$#", "").replace("#$", "");
            if (name.length() > 0 && !".".equals(name) && !"..".equals(name)) {
                dir = new File(dir, name);
            }
        }
        return dir;
    }
}
