/*
 * Shows a titled dialog with one field bound to the GroupModel's serverGroupName property. Because
 * the form model is unbuffered, edits go straight into the GroupModel, and onFinish only returns
 * true to close the dialog.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import javax.swing.JComponent;

import org.springframework.binding.form.FormModel;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.builder.TableFormBuilder;

public class AddEditGroupDialog extends TitledPageApplicationDialog {
	private GroupModel groupModel;
	private FormModel serverFormModel;

	public AddEditGroupDialog(GroupModel groupModel) {
		super();
		
		if (groupModel == null) {
			throw new IllegalArgumentException("groupModel may not be null");
		}
		
		this.groupModel = groupModel;
		
		// An unbuffered form model writes each edit into groupModel as it happens, so no commit
		// step is needed when the dialog finishes.
		this.serverFormModel = FormModelHelper.createUnbufferedFormModel(groupModel);

		setTitle(ViewUtil.getMessage("addEditGroupDialog.title"));
		setDialogPage(new FormBackedDialogPage(new AddEditGroupForm()));
	}

	@Override
	protected boolean onFinish() {
		return true;
	}
	
    private class AddEditGroupForm extends AbstractForm {

    	public AddEditGroupForm() {
    		// The inner form uses the outer serverFormModel, so that field must be assigned before
    		// the constructor creates this form in setDialogPage.
    		super(serverFormModel, "addEditGroupForm");
    	}
    	
		@Override
		protected JComponent createFormControl() {
			TableFormBuilder builder = new TableFormBuilder(getBindingFactory());
			
			// The builder creates a label and a bound control for the property through the form's
			// binding factory.
			builder.add("serverGroupName");
			
			return builder.getForm();
		}
    }
}
