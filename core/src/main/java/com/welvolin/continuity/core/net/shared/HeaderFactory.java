package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;

/**
 * Creates the file and folder headers of the BRS protocol. A file header needs a version,
 * attributes and (unless created as "checkpoint optional") a checkpoint; a folder header needs
 * only its path.
 */
public final class HeaderFactory {

    private HeaderFactory() {
    }

    public static BackupFileHeader createBackupFileHeader(String directory, String filename, Version version,
            CheckPoint checkpoint, FileAttributes attributes) {
        return createSpecialFolderBackupFileHeader(directory, null, filename, version, checkpoint, attributes);
    }

    public static BackupFileHeader createSpecialFolderBackupFileHeader(String directory, String specialFolder,
            String filename, Version version, CheckPoint checkpoint, FileAttributes attributes) {
        if (checkpoint == null) {
            throw new IllegalArgumentException("Invalid checkpoint");
        }
        return createBackupFileHeaderCheckpointOptional(directory, specialFolder, filename, version, attributes, checkpoint);
    }

    public static BackupFileHeader createBackupFileHeaderCheckpointOptional(String directory, String filename,
            Version version, FileAttributes attributes, CheckPoint checkpoint) {
        return createBackupFileHeaderCheckpointOptional(directory, null, filename, version, attributes, checkpoint);
    }

    private static BackupFileHeader createBackupFileHeaderCheckpointOptional(String directory, String specialFolder,
            String filename, Version version, FileAttributes attributes, CheckPoint checkpoint) {
        if (directory == null || filename == null) {
            throw new IllegalArgumentException("Invalid file path");
        }
        if (version == null) {
            throw new IllegalArgumentException("Invalid version");
        }
        return new FileHeader(directory, specialFolder, filename, version, checkpoint, attributes);
    }

    public static DirHeader createDirHeader(String directory) {
        return createDirHeader(directory, null);
    }

    public static DirHeader createDirHeader(String directory, CheckPoint checkpoint) {
        return createSpecialFolderDirHeader(directory, null, checkpoint);
    }

    public static DirHeader createSpecialFolderDirHeader(String directory, String specialFolder) {
        return createSpecialFolderDirHeader(directory, specialFolder, null);
    }

    private static DirHeader createSpecialFolderDirHeader(String directory, String specialFolder, CheckPoint checkpoint) {
        if (directory == null) {
            throw new IllegalArgumentException("Invalid directory");
        }
        return new FolderHeader(directory, specialFolder, checkpoint);
    }

    private static class FolderHeader implements DirHeader, Serializable {

        private static final long serialVersionUID = 1L;

        private final String directory;
        private final String specialFolder;
        private final CheckPoint checkpoint;

        FolderHeader(String directory, String specialFolder, CheckPoint checkpoint) {
            this.directory = directory;
            this.specialFolder = specialFolder;
            this.checkpoint = checkpoint;
        }

        public String getDirectory() {
            return directory;
        }

        public String getSpecialFolder() {
            return specialFolder;
        }

        public CheckPoint getCheckpoint() {
            return checkpoint;
        }

        @Override
        public String toString() {
            return directory;
        }
    }

    private static class FileHeader extends FolderHeader implements BackupFileHeader {

        private static final long serialVersionUID = 1L;

        private final String filename;
        private final Version version;
        private final FileAttributes attributes;

        FileHeader(String directory, String specialFolder, String filename, Version version, CheckPoint checkpoint,
                FileAttributes attributes) {
            super(directory, specialFolder, checkpoint);
            this.filename = filename;
            this.version = version;
            this.attributes = attributes;
        }

        public String getFilename() {
            return filename;
        }

        public String getPath() {
            return isDirectory() ? BRSPathEncoder.encode(getDirectory()) : BRSPathEncoder.encode(getDirectory(), filename);
        }

        public boolean isDirectory() {
            return filename.trim().length() == 0;
        }

        public boolean isFile() {
            return !isDirectory();
        }

        public Version getVersion() {
            return version;
        }

        public FileAttributes getAttributes() {
            return attributes;
        }

        @Override
        public String toString() {
            return getDirectory() + "/" + filename + " " + version;
        }
    }
}
