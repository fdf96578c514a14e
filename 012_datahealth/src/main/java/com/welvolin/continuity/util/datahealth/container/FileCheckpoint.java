/*
 * Holds one checkpoint row read by ContainerDao, with the file and folder identity, version,
 * stored signature, creation date and size. It also derives the two values ContainerProcessor
 * needs: the report date text for the CSV log, and the file's path relative to the container's
 * data directory. Every field is set once in the constructor, and none has a setter.
 */
package com.welvolin.continuity.util.datahealth.container;

import com.welvolin.continuity.core.store.ContainerUtils;
import com.welvolin.continuity.util.datahealth.Constants;

import java.util.Date;

public class FileCheckpoint {
    private final Integer id;
    private final String fileName;
    private final String folderName;

    private Integer fileId;
    private Integer folderId;
    private String fileSignature;
    private String fileSignatureHash;
    private Integer version;
    private Date createdDate;
    private Long fileSize;

    public FileCheckpoint(Integer id,
                          String fileName,
                          Integer fileId,
                          Integer folderId,
                          String fileSignature,
                          String fileSignatureHash,
                          Integer version,
                          String folderName,
                          Date createdDate,
                          Long fileSize) {
        this.id = id;
        this.fileName = fileName;
        this.fileId = fileId;
        this.folderId = folderId;
        this.fileSignature = fileSignature;
        this.fileSignatureHash = fileSignatureHash;
        this.version = version;
        this.folderName = folderName;
        this.createdDate = createdDate;
        this.fileSize = fileSize;
    }

    public Integer getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public Integer getFileId() {
        return fileId;
    }

    public Integer getFolderId() {
        return folderId;
    }

    public String getFileSignature() {
        return fileSignature;
    }

    public String getFileSignatureHash() {
        return fileSignatureHash;
    }

    public String getFolderName() {
        return folderName;
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * Formats with Constants.REPORT_DATE_FORMAT; a NULL creation date becomes an empty CSV column.
     */
    public String getCheckpointDate() {
        return createdDate != null ? Constants.REPORT_DATE_FORMAT.format(createdDate) : "";
    }

    public Long getFileSize() {
        return fileSize;
    }

    /**
     * Each version has its own path. For example, folder 1, file 2 and version 3 give
     * "00/00/00/01/00/00/00/02/file.V3".
     */
    public String getFilePath() {
        return ContainerUtils.getLocation(folderId, fileId, "V" + version.toString());
    }
}
