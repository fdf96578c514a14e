/*
 * Hides the Getting Started view. It stores the hidden flag as true and the reset flag as false
 * through the remote configuration service, then announces a HIDE status to the application
 * context.
 */
package com.welvolin.continuity.controlcenter.gettingstarted;

import com.welvolin.continuity.controlcenter.config.SystemConfigurationChangeEvent;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommandExecutor;

/**
 * Hide the Getting Started view from the Dashboard.
 */
public class GettingStartedHideViewCommandExecutor implements ActionCommandExecutor {

    private RemoteServerConfigurationService serverConfigurationService;

    public void setServerConfigurationService(RemoteServerConfigurationService serverConfigurationService) {
        this.serverConfigurationService = serverConfigurationService;
    }

    @Override
    public void execute() {
        // Both settings are saved before the event is published, so listeners that react to it see
        // the new values.
        serverConfigurationService.saveSystemSetting("gettingStarted.hidden", "true");
        serverConfigurationService.saveSystemSetting("gettingStarted.reset", "false");
        Application.instance().getApplicationContext().publishEvent(new SystemConfigurationChangeEvent(GettingStartedDisplayStatus.HIDE));
    }
}
