/*
 * Edits a ConsolidatedReportConfigModel through ConsolidatedReportConfigPanel, binding its
 * schedule enable check box and time spinner to the model. On finish it commits the form, turns
 * the chosen time into a daily SimpleSchedule and saves it through the remote server configuration
 * service. If servers or groups changed, it then publishes a refresh event. Cancelling publishes a
 * cancellation event before the normal cancel handling.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.controlcenter.event.ConsolidatedReportConfigurationCancelledEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.event.RefreshConsolidatedReportEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReportSchedule;
import com.welvolin.continuity.core.domain.schedule.SimpleSchedule;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

import java.util.Calendar;

import javax.swing.JComponent;

import org.springframework.binding.form.FormModel;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;

public class ConsolidatedReportConfigDialog extends TitledPageApplicationDialog {
	private ConsolidatedReportConfigModel configModel;
	private FormModel formModel;
	
	public ConsolidatedReportConfigDialog(ConsolidatedReportConfigModel configModel) {
		super();
		
		if (configModel == null)
			throw new IllegalArgumentException("configModel may not be null");
		
		this.configModel = configModel;
		// Unlike the unbuffered dialogs, edits here stay in the form model until formModel.commit
		// in onFinish copies them into configModel.
		this.formModel = FormModelHelper.createFormModel(configModel);
		
		setDialogPage(new FormBackedDialogPage(new ConsolidatedReportConfigForm(formModel)));
		
		setResizable(false);
	}

    private class ConsolidatedReportConfigForm extends AbstractForm {
		private ConsolidatedReportConfigPanel configPanel;

		public ConsolidatedReportConfigForm(FormModel formModel) {
			super(formModel, "consolidatedReportConfigForm");
		}

		@Override
		protected JComponent createFormControl() {
			if (configPanel == null) {
				// Created and bound once, so repeated calls return the same bound panel.
				configPanel = new ConsolidatedReportConfigPanel(configModel);
				getBindingFactory().bindControl(configPanel.getScheduleEnabledCheckBox(), ConsolidatedReportConfigModel.SCHEDULE_ENABLED_PROPERTY);
				getBindingFactory().bindControl(configPanel.getScheduleTimeSpinner(), ConsolidatedReportConfigModel.SCHEDULE_PROPERTY);
			}
			return configPanel;
		}
    }
    
	@Override
	protected boolean onFinish() {
		// The schedule is saved when a bound field changed, and on a first configuration with the
		// values shown. The refresh check below runs either way.
		if (formModel.isDirty() || configModel.isInitialConfiguration()) {
			try {
				// The commit must come before getSchedule is read, otherwise the time saved would
				// be the one the model held before editing.
				formModel.commit();
				
				RemoteServerConfigurationService serverConfigurationService = ApplicationContextUtils.getBean(RemoteServerConfigurationService.class);
				
				// Only the hour and minute of the Date are kept, read in the default time zone. A
				// spinner value of 14:30 on any day gives SimpleSchedule.at(14, 30), and daily()
				// then makes it repeat every day.
				Calendar cal = Calendar.getInstance();
				cal.setTime(configModel.getSchedule());
				SimpleSchedule schedule = SimpleSchedule.at(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
				schedule.daily();
				
				ConsolidatedReportSchedule consolidatedReportSchedule = new ConsolidatedReportSchedule();
				consolidatedReportSchedule.setEnabled(configModel.isScheduleEnabled());
				consolidatedReportSchedule.setSchedule(schedule);
				
				serverConfigurationService.saveConsolidatedReportSchedule(consolidatedReportSchedule);
			} catch (RuntimeException ex) {
				// A failure is published as an ExceptionEvent and not rethrown, so the dialog
				// still closes by returning true.
				getApplicationContext().publishEvent(new ExceptionEvent(ex));
			}
		}
		
		// Publish a global event that will cause the consolidated report model data to be refreshed.
		if (configModel.isServersChanged() || configModel.isServerGroupsChanged()) {
			getApplicationContext().publishEvent(new RefreshConsolidatedReportEvent());
		}
		
		return true;
	}

	@Override
	protected void onCancel() {
		// The event is published before super.onCancel runs the normal cancel handling.
		getApplicationContext().publishEvent(new ConsolidatedReportConfigurationCancelledEvent(this));
		super.onCancel();
	}
}
