/*
 * Variant of AddFileOrFolderFilterDialog that passes null as its middle constructor argument and
 * uses "props.file.folder" as its dialog type.
 */
package com.welvolin.continuity.agent.ui.selection;

import com.jgoodies.binding.PresentationModel;

public class FileOrFolderPropertiesDialog extends AddFileOrFolderFilterDialog {

	public FileOrFolderPropertiesDialog(boolean overrideExclude, PresentationModel lockModel) {
		super(overrideExclude, null, lockModel);
	}
	
	
	@Override
	protected String getDialogType() {
		return "props.file.folder";
	}

}
