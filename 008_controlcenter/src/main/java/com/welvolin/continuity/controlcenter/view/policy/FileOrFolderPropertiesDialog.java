package com.welvolin.continuity.controlcenter.view.policy;

/**
 * Create the file or folder filter dialog window.
 */
public class FileOrFolderPropertiesDialog extends AddFileOrFolderFilterDialog {

    /**
     * Get the type for this filter
     *
     * @return string representing the type of this dialog
     */
    protected String getType() {
        // This type string tells this properties dialog apart from other
        // AddFileOrFolderFilterDialog subclasses.
        return "props.file.folder";
    }

}
