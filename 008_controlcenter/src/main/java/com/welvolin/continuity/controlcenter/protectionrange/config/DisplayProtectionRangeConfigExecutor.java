/*
 * Loads the protection range and business-days settings from the remote server configuration
 * service in a background worker, then opens the configuration dialog when the worker finishes.
 * The model field carries the loaded values from executeInWorker to onFinish, and onFinish builds
 * the dialog only while model is non-null.
 */
package com.welvolin.continuity.controlcenter.protectionrange.config;

import com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

import org.springframework.richclient.command.ActionCommand;

public class DisplayProtectionRangeConfigExecutor extends AbstractWorkerActionCommandExecutor {

	private ProtectionRangeConfigModel model;
	
	private ActionCommand executingCommand;

	public void setExecutingCommand(ActionCommand executingCommand) {
		this.executingCommand = executingCommand;
	}

	@Override
	protected void executeInWorker() {
		try {
			// These are fallbacks, but only businessDays can keep one, because range is
			// overwritten on the next line whatever the setting holds.
			int range = 3, businessDays = 62;
			RemoteServerConfigurationService serverConfigurationService = ApplicationContextUtils.getBean(RemoteServerConfigurationService.class);
			// A missing or non-numeric protection.range makes the Integer constructor throw
			// NumberFormatException, which the catch turns into an ExceptionEvent before model is
			// assigned.
			range = new Integer(serverConfigurationService.getSystemSetting("protection.range"));
			String daysProperty = serverConfigurationService.getSystemSetting("protectionRange.businessDaysMap");
			// An absent business-days setting leaves the default in place, while a non-numeric one
			// throws and reaches the catch.
			if (daysProperty != null) {
				businessDays = Integer.parseInt(daysProperty);
			}
			model = new ProtectionRangeConfigModel(range);
			model.setBusinessDays(businessDays);
		} catch (Exception ex) {
			publishEvent(new ExceptionEvent(ex));
		}

	}
	@Override
	protected void onFinish() {
		if (model != null) {
			ProtectionRangeConfigDialog dialog = new ProtectionRangeConfigDialog(model);
			// The dialog is given the command that opened it.
			dialog.setCallingCommand(executingCommand);
			dialog.showDialog();
		}
	}

}
