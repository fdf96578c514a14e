/*
 * Form around a LicenseModel that supplies the control for license activation. On first request it
 * builds a LicensePanel, attaches the owning LicenseDialog, and switches off the license section,
 * the update-button panel and update mode before initializing the panel with this form's model.
 * The same panel is returned on every later call.
 */
package com.welvolin.continuity.controlcenter.view.license;

import javax.swing.JComponent;

import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;

/**
 * Form used for activating license.
 */
public class LicenseActivationForm extends AbstractForm
{

  	public static final String PAGE_ID = "licenseActivationForm";

  private LicensePanel panel;

	private LicenseDialog dialog;

	public LicenseActivationForm(LicenseModel model)
	{
		super(FormModelHelper.createFormModel(model), PAGE_ID);
	}

	public LicenseActivationForm(LicenseModel model, LicenseDialog dialog)
	{
		super(FormModelHelper.createFormModel(model), PAGE_ID);
		this.dialog = dialog;
	}

	/**
	 * The panel picks up the dialog only when it is first created, so this must be called before
	 * the first createFormControl to take effect.
	 */
	public void setDialog(LicenseDialog dialog)
	{
		this.dialog = dialog;
	}

	protected JComponent createFormControl()
	{
		// The panel is built once; the flags must be set before initialize, which receives the
		// form model last.
		if (panel == null)
		{
			panel = new LicensePanel();
			panel.setApplicationDialog(dialog);
			panel.setShowLicensePanel(false);
			panel.setShowUpdateButtonPanel(false);
			panel.setUpdatePanel(false);
			panel.initialize(getFormModel());
		}
		return panel;
	}

}
