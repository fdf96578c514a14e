/*
 * Accepts only plain files or only directories during listFiles, depending on the FileType it
 * holds. Any other FileType accepts nothing.
 */
package com.welvolin.continuity.agent.brs.gui.selection.source.filesystem;

import com.welvolin.continuity.core.util.file.FileType;

import java.io.File;
import java.io.FileFilter;

public class FileTypeFilter implements FileFilter {
    private FileType fileType;

    public FileTypeFilter(FileType fileType) {
        this.fileType = fileType;
    }

    @Override
    public boolean accept(File file) {
        // The type is read on every call, so setFileType changes the result of any listing that
        // follows.
        if (fileType == FileType.FILE)
            return file.isFile();
        else if (fileType == FileType.DIRECTORY)
            return file.isDirectory();
        else
            return false;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }
}
