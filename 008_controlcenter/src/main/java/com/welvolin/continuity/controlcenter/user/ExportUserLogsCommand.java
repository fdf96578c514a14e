/*
 * Starts the troubleshooting export for the parameter user's agent logs. The user is wrapped in a
 * one-element list and passed to the DisplayTroubleShootingInfoExportCommand bean under the
 * "problemReporter.agentLogsForUsers" parameter.
 */
package com.welvolin.continuity.controlcenter.user;

import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.troubleshoot.DisplayTroubleShootingInfoExportCommand;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportUserLogsCommand extends AbstractUserActionCommand {

    protected void doExecuteCommand() {
        UserCompositeView view = new UserCompositeView(getUser());
         List<User> users = new ArrayList();
        if (view != null) {
            users.add(view.getUser());
        }

        // The bean is looked up from the application context on every run and executed with this
        // parameter map.
        DisplayTroubleShootingInfoExportCommand command = ApplicationContextUtils.getBean(DisplayTroubleShootingInfoExportCommand.class);

        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("problemReporter.agentLogsForUsers", users);
        command.execute(parameters);

    }
}
