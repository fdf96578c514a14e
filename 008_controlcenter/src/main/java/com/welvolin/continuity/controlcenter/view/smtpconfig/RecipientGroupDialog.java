/*
 * Shows the group selection form for a single report recipient. On Finish it copies the selected
 * groups and the two include flags into the given ReportRecipientDTO, changing that object in
 * place. onFinish always returns true, so the dialog closes after copying.
 */
package com.welvolin.continuity.controlcenter.view.smtpconfig;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.report.config.GroupDTO;
import com.welvolin.continuity.core.domain.report.config.ReportRecipientDTO;

import java.util.List;

import org.springframework.binding.validation.ValidationListener;
import org.springframework.binding.validation.ValidationResults;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

/**
 * ApplicationDialog for selecting which groups to send reports to.
 * 
 */
public class RecipientGroupDialog extends TitledPageApplicationDialog 
	implements ValidationListener {
	/**
	 * Fixed pixel size, applied in onAboutToShow every time the dialog is about to be shown.
	 */
	private int width = 430;
	private int height = 370;
	private RecipientGroupForm form;
	private ReportRecipientDTO reportRecipient;
	
	public RecipientGroupDialog(RecipientGroupForm form, ReportRecipientDTO reportRecipient) {
		super(new FormBackedDialogPage(form));
		setTitle(ViewUtil.getMessage("recipientGroupForm.label"));
				
		this.form = form;
		this.reportRecipient = reportRecipient;
	}
	
	/**
	 * Overridden method to set the size of the dialog.
	 */
	protected void onAboutToShow() {
		super.onAboutToShow();
		getDialog().setSize(width, height);
	}
	
	/**
	 * The finish method is invoked when the user clicks on the Finish button in the dialog. 
	 */
	protected boolean onFinish() {
		// The group list comes from the form itself, while the two flags are read from the bound
		// RecipientGroupModel.
		List<GroupDTO> selectedGroups = form.getSelectedGroups();
		boolean includeAllGroups = ((RecipientGroupModel)form.getFormObject()).isIncludeAllGroups(); 
		boolean includeUnprotectedUsers = ((RecipientGroupModel)form.getFormObject()).isIncludeUnprotectedUsers(); 

		reportRecipient.setIncludeAllGroups(includeAllGroups);
		reportRecipient.setFilteredGroups(selectedGroups);
		reportRecipient.setIncludeUnprotectedUsers(includeUnprotectedUsers);
		
		return true;
	}

	/**
	 * Validation changes are ignored here and do not affect Finish.
	 */
	public void validationResultsChanged(ValidationResults results) {
	}
	
}
