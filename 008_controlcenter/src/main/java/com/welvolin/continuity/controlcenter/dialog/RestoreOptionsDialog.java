/*
 * Titled dialog whose single page is a RestoreOptionsForm over a new RestoreOptionsModel; the
 * constructor sets the page, the title and description from message resources, and a fixed size.
 */
package com.welvolin.continuity.controlcenter.dialog;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

public class RestoreOptionsDialog extends TitledPageApplicationDialog {

	private RestoreOptionsModel model;
	
	public RestoreOptionsDialog() {
		model = new RestoreOptionsModel();
		setDialogPage( new FormBackedDialogPage( new RestoreOptionsForm(model)) );
		setTitle( ViewUtil.getMessage("restoreOptionsDialog.title") );
		setDescription( ViewUtil.getMessage("restoreOptionsDialog.description"));
		setResizable( false );
	}

	/**
	 * @return the model
	 */
	protected RestoreOptionsModel getModel() {
		return model;
	}

	/* (non-Javadoc)
	 * @see org.springframework.richclient.dialog.TitledPageApplicationDialog#onFinish()
	 */
	protected boolean onFinish() {
		// Finishing does nothing with the chosen options and returns false; subclasses read those
		// options through getModel.
		return false;
	}
	
}
