/*
 * Adds up size estimates as a selection scan reports files, and the getters read the totals once
 * the scan ends. New and encrypted files count toward the new-file totals, and only modified
 * changed files count toward the changed-file totals. Both result sizes come from
 * SizeCalculationManager, while the selection size is the plain sum of file lengths. All five
 * totals start at zero and only ever grow.
 */
package com.welvolin.continuity.agent.brs.backup.impl;

import com.welvolin.continuity.agent.brs.backup.SelectionProcessorListener;
import com.welvolin.continuity.agent.brs.managers.backup.SizeCalculationManager;
import com.welvolin.continuity.agent.dao.dto.PathPL;
import com.welvolin.continuity.agent.filescan.Node;
import com.welvolin.continuity.agent.policy.selection.Modified;
import com.welvolin.continuity.core.util.CompressedFileCheck;

import java.io.File;

public class SizeCalculationSelectionProcessorHandler implements SelectionProcessorListener {

    /**
     * Running totals of estimated result sizes and file counts, kept separately for new and
     * changed files.
     */
    private long totalResultSizeNewFiles;
    private long totalNewFiles;
    private long totalResultSizeChangedFiles;
    private long totalChangedFiles;

    /**
     * The sum of raw lengths of selected regular files, with no size estimate applied.
     */
    private long selectionSize;

    public SizeCalculationSelectionProcessorHandler() {
    }

    /**
     * Skips anything that is not a regular file, such as a directory, so it adds neither size nor
     * count.
     */
    @Override
    public void newFile(File newFile, Modified modified, Node node) {
        if (newFile.isFile()) {
            // The compression check result is passed to the manager inverted, along with the
            // file's length.
            boolean compressed = CompressedFileCheck.isCompressedFile(newFile);
            long resultSize = sizeCalculationManager().getResultSizeForNewFile(newFile.length(), !compressed, true);
            totalResultSizeNewFiles += resultSize;
            totalNewFiles += 1;
        }
    }

    /**
     * Encrypted files are counted exactly like new files, in the same totals.
     */
    @Override
    public void encryptFile(File newEncryptedFile, Modified modified, Node node) {
        newFile(newEncryptedFile, modified, node);
    }

    /**
     * Unmodified changed files and non-regular files are skipped; otherwise the file's length goes
     * to the changed-file estimate.
     */
    @Override
    public void changedFile(File changedFile, PathPL pathItem, boolean isModified, Modified modified, Node node) {
        if (isModified) {
            if (changedFile.isFile()) {
                long resultSize = sizeCalculationManager().getResultSizeForChangedFile(changedFile.length());
                totalResultSizeChangedFiles += resultSize;
                totalChangedFiles += 1;
            }
        }
    }

    @Override
    public void deSelectedFile(File selectedFile, PathPL pathItem) {
        //ignore
    }

    @Override
    public void currentSelectedFile(File file, PathPL pathItem, boolean modifiedFile, Modified modified) {
        //ignore
    }

    /**
     * Adds the length of each regular file; other entries are skipped.
     */
    @Override
    public void selectedFile(File selectedFile) {
        if (selectedFile.isFile()) {
            selectionSize += selectedFile.length();
        }
    }

    @Override
    public void deletedFile(File selectedFile, PathPL pathItem) {
        //ignore
    }

    public long getTotalResultSizeChangedFiles() {
        return totalResultSizeChangedFiles;
    }

    public long getTotalResultSizeNewFiles() {
        return totalResultSizeNewFiles;
    }

    public long getTotalChangedFiles() {
        return totalChangedFiles;
    }

    public long getTotalNewFiles() {
        return totalNewFiles;
    }

    public long getSelectionSize() {
        return selectionSize;
    }

    /**
     * Looks up the shared manager instance on every call instead of keeping it in a field.
     */
    private SizeCalculationManager sizeCalculationManager() {
        return SizeCalculationManager.getInstance();
    }
}
