package com.welvolin.continuity.controlcenter.view.deployment.task;

import com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;

/**
 *
 * Asks the user, when an uploaded package duplicates a package already
 * on the server, whether to replace the existing package or to use
 * the existing package on the server.
 *
 */
public class DuplicateUploadPackageDetectedDialog extends
		ControlCenterConfirmationDialog {

	/**
	 * This receives the user's choice. Confirm means replace; cancel means use the existing
	 * package.
	 */
	private ResultListener resultListener;
	
	private static final String DUPLICATE_ID = "remoteDeploymentWizard.packageSource.uploadPackage.duplicate";
	
	/**
	 * The key is derived from DUPLICATE_ID, e.g.
	 * "remoteDeploymentWizard.packageSource.uploadPackage.duplicate.title".
	 */
	private static final String TITLE = DUPLICATE_ID + ".title";
	
	private static final String MESSAGE = DUPLICATE_ID + ".message";
	
	private static final String COMMAND_REPLACE = DUPLICATE_ID + ".replaceCommand";
	
	private static final String COMMAND_USE_EXISTING = DUPLICATE_ID + ".useExistingCommand";
	
	interface ResultListener {
		
		public void onReplace();
		
		public void onUseExisting();
	}
	
	public DuplicateUploadPackageDetectedDialog(ResultListener resultListener){
		super(ViewUtil.getMessage(TITLE), ViewUtil.getMessage(MESSAGE));
		this.resultListener = resultListener;
	}
	
	/* (non-Javadoc)
	 * @see com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog#onConfirm()
	 */
	@Override
	protected void onConfirm() {
		// The finish command is the replace command, so confirming always replaces the existing
		// file.
		resultListener.onReplace();
	}
	
	/* (non-Javadoc)
	 * @see com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog#onCancel()
	 */
	@Override
	protected void onCancel() {
		// The listener runs before the default cancel handling, so the wizard's retry starts
		// before this dialog finishes cancelling.
		resultListener.onUseExisting();
		super.onCancel();
	}
	
	/* (non-Javadoc)
	 * @see com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog#getFinishCommandId()
	 */
	@Override
	protected String getFinishCommandId() {
		return COMMAND_REPLACE;
	}
	
	/* (non-Javadoc)
	 * @see com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog#getCancelCommandId()
	 */
	@Override
	protected String getCancelCommandId() {
		return COMMAND_USE_EXISTING;
	}

}
