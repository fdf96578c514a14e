package com.welvolin.continuity.agent.brs.gui.selection.table.util;

import java.util.ArrayList;
import java.util.List;

/** 
 * The FileVersionHistory.
 *
 */
public class FileVersionHistory {
    
    /** List of available versions. */
    private List<FileVersionDetailsComposite> versions = new ArrayList<FileVersionDetailsComposite>();
    
    /** Selected file version. */
    private FileVersionDetailsComposite selectedVersion;
    
    /**
     * Sets versions to versions and selectedVersion to selectedVersion.
     * @param versions
     *        versions to set.
     * @param selectedVersion
     *        selected version to set
     */
    public FileVersionHistory(List<FileVersionDetailsComposite> versions, FileVersionDetailsComposite selectedVersion) {
        // The caller's list is stored as is, not copied, and it replaces the empty list from the
        // field initialiser, so passing null leaves versions null.
        this.versions = versions;
        // Nothing checks that the selected version is one of the listed versions.
        this.selectedVersion = selectedVersion;      
    }
    
    /**
     * Gets versions.
     * 
     * @return List<FileVersionDetailsComposite>
     */    
    public List<FileVersionDetailsComposite> getVersions() 
    {
        // The live list is returned, so changes made by callers show up in this history.
        return versions;
    }

    /**
     * Sets versions to versions.
     * 
     * @param versions
     *                List<FileVersionDetailsComposite> to set
     */
    public void setVersions(List<FileVersionDetailsComposite> versions) 
    {
        this.versions = versions;
    }

    /**
     * Gets selectedVersion.
     * 
     * @return selectedVersion
     */    
    public FileVersionDetailsComposite getSelectedVersion() {
        return selectedVersion;
    }

    /**
     * Sets selectedVersion to selectedVersion.
     * 
     * @param selectedVersion
     *                selectedVersion to set
     */
    public void setSelectedVersion(FileVersionDetailsComposite selectedVersion) {
        // The table writes the user's choice here through FileSelectionTableModel.setValueAt on
        // the version column.
        this.selectedVersion = selectedVersion;
    }
}
