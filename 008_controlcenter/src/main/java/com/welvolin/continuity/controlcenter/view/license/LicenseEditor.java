/*
 * Docking editor titled "License" that shows a LicensePanel for a LicenseModel. initialize acts
 * only on a LicenseModel: it builds a form model, creates the panel, hands it the license service
 * and initializes it. Any other argument is ignored. The service must therefore be set before
 * initialize, and getControl returns null until a LicenseModel has been received.
 */
package com.welvolin.continuity.controlcenter.view.license;

import com.welvolin.continuity.controlcenter.license.LicenseDelegate;

import javax.swing.JComponent;

import org.springframework.binding.form.FormModel;
import org.springframework.richclient.application.docking.jide.editor.AbstractEditor;
import org.springframework.richclient.form.FormModelHelper;

public class LicenseEditor extends AbstractEditor
{
	private static final String ID = "licenseEditor";

	private LicensePanel panel;

	private LicenseDelegate service;

	private FormModel formModel;

	private LicenseModel model;

	public LicenseDelegate getService()
	{
		return service;
	}

	public void setService(LicenseDelegate service)
	{
		this.service = service;
	}

	public String getDisplayName()
	{
		return "License";
	}

	public String getId()
	{
		return ID;
	}

	public void initialize(Object object)
	{
		if (object instanceof LicenseModel)
		{
			this.model = (LicenseModel) object;
			// A new form model and a new panel are made on each call with a LicenseModel,
			// replacing the previous ones.
			this.formModel = FormModelHelper.createFormModel(model);
			panel = new LicensePanel();
			panel.setService(service);
			panel.initialize(formModel);
		}
	}

	public JComponent getControl()
	{
		return panel;
	}

}
