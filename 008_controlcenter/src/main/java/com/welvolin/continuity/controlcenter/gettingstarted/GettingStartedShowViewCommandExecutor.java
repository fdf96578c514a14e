/*
 * Shows the Getting Started view again. It stores the hidden and reset flags as false, publishes a
 * SHOW status event, and then opens the dashboard view through its executor bean.
 */
package com.welvolin.continuity.controlcenter.gettingstarted;

import com.welvolin.continuity.controlcenter.command.DisplayDashboardViewCommandExecutor;
import com.welvolin.continuity.controlcenter.config.SystemConfigurationChangeEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommandExecutor;

/**
 * Show the Getting Started view from the Dashboard.
 */
public class GettingStartedShowViewCommandExecutor implements ActionCommandExecutor {

    private RemoteServerConfigurationService serverConfigurationService;

    public void setServerConfigurationService(RemoteServerConfigurationService serverConfigurationService) {
        this.serverConfigurationService = serverConfigurationService;
    }

    @Override
    public void execute() {
        // The settings are saved and the event published before the dashboard is displayed, so the
        // dashboard is opened after the SHOW status has been announced.
        serverConfigurationService.saveSystemSetting("gettingStarted.hidden", "false");
        serverConfigurationService.saveSystemSetting("gettingStarted.reset", "false");
        Application.instance().getApplicationContext().publishEvent(new SystemConfigurationChangeEvent(GettingStartedDisplayStatus.SHOW));
        // The executor is fetched from the application context on each call rather than injected.
        DisplayDashboardViewCommandExecutor displayDashboardViewCommandExecutor = ApplicationContextUtils.getBean(DisplayDashboardViewCommandExecutor.class);
        displayDashboardViewCommandExecutor.execute();
    }
}
