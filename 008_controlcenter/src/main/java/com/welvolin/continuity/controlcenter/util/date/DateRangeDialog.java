package com.welvolin.continuity.controlcenter.util.date;

import javax.swing.JComponent;

import org.springframework.binding.form.FormModel;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;

/**
 * Abstract class for defining a dialog that performs some action on a given date range.
 * 
 */
public abstract class DateRangeDialog extends TitledPageApplicationDialog
{
	private String formId;
	private DateRangeModel dateRangeModel;
	private FormModel dateRangeFormModel;

	
	/**
	 * Constructor
	 * 
	 * @param formId The id of the date range form.
	 * @param dateRangeModel
	 */
	public DateRangeDialog(String formId, DateRangeModel dateRangeModel)
	{
		if (formId == null) {
			throw new IllegalArgumentException("formId may not be null");
		}
		if (dateRangeModel == null) {
			throw new IllegalArgumentException("dateRangeModel may not be null");
		}
		
		this.formId = formId;
		this.dateRangeModel = dateRangeModel;
		// The form model wraps the given model, so edits in the form update that same
		// DateRangeModel.
		this.dateRangeFormModel = FormModelHelper.createFormModel(dateRangeModel);

		// The form reads formId and the form model from this dialog, so both must be assigned
		// before it is created.
		setDialogPage(new FormBackedDialogPage(new DateRangeForm()));
	}
	
	
	
	
	
	
	/*
	 * Private inner classes
	 * ======================== */
	
	private class DateRangeForm extends
		AbstractForm
	{
		private DateRangePanel dateRangePanel;
		
		
		public DateRangeForm()
		{
			super(dateRangeFormModel, formId);
		}


		/**
		 * Return the panel containing the date range control.
		 * 
		 * @return
		 */
		@Override
		protected JComponent createFormControl()
		{
			// The panel is built once and reused on later calls.
			if (dateRangePanel == null) {
				dateRangePanel = new DateRangePanel(dateRangeModel);
			}
			
			return dateRangePanel;
		}
	}
}
