/*
 * Form that hosts a LicensePanel for a LicenseModel inside a dialog. The constructor turns
 * validation off on the form model and registers this form as its property listener, so any
 * property change re-enables the close command of the owning LicenseDialog. The panel is built
 * lazily once, given the dialog and form model, and its file-name field is bound to the "file"
 * property.
 */
package com.welvolin.continuity.controlcenter.view.license;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import org.springframework.richclient.dialog.ApplicationDialog;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;

public class LicenseForm extends AbstractForm implements PropertyChangeListener
{

	public static final String PAGE_ID = "licenseForm";

	private LicensePanel panel;

	private ApplicationDialog dialog;

	public LicenseForm(LicenseModel model)
	{
		// Delegates with a null dialog, so the panel gets no dialog.
		this(model, null);
	}

	public LicenseForm(LicenseModel model, ApplicationDialog dialog)
	{
		super(FormModelHelper.createFormModel(model), PAGE_ID);
		this.dialog = dialog;
		// Validation is off, so edits never block the form through validation errors.
		getFormModel().setValidating(false);
		getFormModel().addPropertyChangeListener(this);
	}

	protected LicensePanel getLicensePanel()
	{
		if (panel == null)
		{
			panel = new LicensePanel();
			panel.setApplicationDialog(dialog);
			panel.initialize(getFormModel());

			// Bound after initialize, which is where the panel's file-name field becomes
			// available.
			getBindingFactory().bindControl(panel.getFileNameField(), "file");

		}
		return panel;
	}

	protected JComponent createFormControl()
	{
		return getLicensePanel();
	}

    /**
     * Expects the dialog passed at construction to be a LicenseDialog, since it is cast to reach
     * enableCloseCommand.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        ((LicenseDialog)dialog).enableCloseCommand();
    }

}
