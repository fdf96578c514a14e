/*
 * Shows a form-backed dialog that edits a ProtectionRangeConfigModel, and on finish writes the
 * changed values back to the remote server configuration. The constructor wraps the model in a
 * form model, and a private form binds the panel's spinner and seven day checkboxes to the model's
 * properties. onFinish does nothing unless the form is dirty. Otherwise it commits the edits into
 * the model and saves both settings under the keys the executor reads. It then publishes a
 * range-change event and a backup-status update event. A runtime failure publishes an
 * ExceptionEvent and returns false.
 */
package com.welvolin.continuity.controlcenter.protectionrange.config;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.dashboard.ProtectionRangeChangeEvent;
import com.welvolin.continuity.controlcenter.view.dashboard.UpdateBackupStatusEvent;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

import javax.swing.JComponent;

import org.springframework.binding.form.FormModel;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

/**
 * Dialog used to configure the protection range setting
 *
 */
public class ProtectionRangeConfigDialog extends TitledPageApplicationDialog {
	private ProtectionRangeConfigModel configModel;

	private FormModel formModel;

	/**
	 * Constructor.
	 *
	 * @param configModel
	 *            the configuration model
	 */
	public ProtectionRangeConfigDialog(ProtectionRangeConfigModel configModel) {
		// The model is checked first because the form model and the save in onFinish both depend
		// on it.
		if (configModel == null) throw new IllegalArgumentException("configModel may not be null");

		setTitle(ViewUtil.getMessage("protectionRangeConfigDialog.title"));
		this.configModel = configModel;
		// The controls edit this form model rather than configModel directly, so configModel holds
		// the new values only after commit.
		this.formModel = FormModelHelper.createFormModel(configModel);
		setDialogPage(new FormBackedDialogPage(new ProtectionRangeConfigForm(formModel)));
		setResizable(false);
	}

	@Override
	protected boolean onFinish() {
		// A form the user did not change skips the save and both events and simply returns true.
		if (formModel.isDirty()) {
			try {
				// Commit must precede the reads below, or getRange and getBusinessDays would
				// return the values loaded by the executor instead of the edited ones.
				formModel.commit();

				RemoteServerConfigurationService serverConfigurationService = ApplicationContextUtils
						.getBean(RemoteServerConfigurationService.class);
				// The range is stored as its decimal string, for example 5 becomes "5", the form
				// the executor parses back with the Integer constructor.
				serverConfigurationService.saveSystemSetting("protection.range", new Integer(configModel.getRange()).toString());
				serverConfigurationService.saveSystemSetting("protectionRange.businessDaysMap", configModel.getBusinessDays());

				// Publish ProtectionRangeChangeEvent
				ProtectionRangeChangeEvent protectionRangeChangeEvent = new ProtectionRangeChangeEvent(this);
				// Listeners receive the new range value directly in the event.
				protectionRangeChangeEvent.setUpdatedProtectionRange(configModel.getRange());

				getApplicationContext().publishEvent(protectionRangeChangeEvent);
				// This event goes through the application-wide context rather than the dialog's
				// own context used on the line above.
				Application.instance().getApplicationContext().publishEvent(new UpdateBackupStatusEvent(this));
			} catch (RuntimeException ex) {
				// Only runtime exceptions from the commit, the saves or the publishing are caught;
				// returning false signals that the finish failed.
				getApplicationContext().publishEvent(new ExceptionEvent(ex));
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds the dialog page's control, creating the panel and its bindings once and caching them.
	 */
	private class ProtectionRangeConfigForm extends AbstractForm {
		private ProtectionRangeConfigPanel configPanel;

		public ProtectionRangeConfigForm(FormModel formModel) {
			super(formModel, "protectionRangeConfigForm");
		}

		@Override
		protected JComponent createFormControl() {
			// On later calls the cached panel is returned, so its controls are never bound twice.
			if (configPanel == null) {
				configPanel = new ProtectionRangeConfigPanel();
				SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();
				// Each string must match a property name of ProtectionRangeConfigModel for the
				// binding to read and write it.
				bf.bindControl(configPanel.getRangeSpinner(), "range");
				bf.bindControl(configPanel.getMondayChkBox(), "monday");
				bf.bindControl(configPanel.getTuesdayChkBox(), "tuesday");
				bf.bindControl(configPanel.getWednesdayChkBox(), "wednesday");
				bf.bindControl(configPanel.getThursdayChkBox(), "thursday");
				bf.bindControl(configPanel.getFridayChkBox(), "friday");
				bf.bindControl(configPanel.getSaturdayChkBox(), "saturday");
				bf.bindControl(configPanel.getSundayChkBox(), "sunday");

				// The checkbox texts come from message keys because the panel creates its
				// checkboxes without labels.
				configPanel.getMondayChkBox().setText(ViewUtil.getMessage("protectionRangeConfigPanel.mondayChkBox.text"));
				configPanel.getTuesdayChkBox().setText(ViewUtil.getMessage("protectionRangeConfigPanel.tuesdayChkBox.text"));
				configPanel.getWednesdayChkBox().setText(ViewUtil.getMessage("protectionRangeConfigPanel.wednesdayChkBox.text"));
				configPanel.getThursdayChkBox().setText(ViewUtil.getMessage("protectionRangeConfigPanel.thursdayChkBox.text"));
				configPanel.getFridayChkBox().setText(ViewUtil.getMessage("protectionRangeConfigPanel.fridayChkBox.text"));
				configPanel.getSaturdayChkBox().setText(ViewUtil.getMessage("protectionRangeConfigPanel.saturdayChkBox.text"));
				configPanel.getSundayChkBox().setText(ViewUtil.getMessage("protectionRangeConfigPanel.sundayChkBox.text"));
			}
			return configPanel;
		}
	}

}
