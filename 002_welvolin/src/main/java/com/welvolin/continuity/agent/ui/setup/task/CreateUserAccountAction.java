/*
 * Records the agent's user account as one step inside a setup task. When the server is in
 * integrated mode and AD user creation is requested, it installs the user on the server, stores
 * the returned password in the model, reloads the user and refreshes the model's server resolver.
 * Whatever user the model then holds has its name and password saved as agent properties.
 */
package com.welvolin.continuity.agent.ui.setup.task;

import com.welvolin.continuity.agent.properties.PropertiesManager;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.setup.SetupModel;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.security.RemoteSecurityService;
import com.welvolin.continuity.spring.remoting.ServerResolver;

/**
 * An action that executes additional work (create user account) within a Task.
 */
public class CreateUserAccountAction {

    private RemoteSecurityService securityService;
    private PropertiesManager propertiesManager;
    private TaskListener taskListener;
    private ServerResolver serverHostResolver;

    public CreateUserAccountAction(RemoteSecurityService securityService, PropertiesManager propertiesManager,
                ServerResolver serverHostResolver, TaskListener taskListener) {

        this.securityService = securityService;
        this.propertiesManager = propertiesManager;
        this.serverHostResolver = serverHostResolver;
        this.taskListener = taskListener;
    }

    public void execute(SetupModel setupModel) {
        // The listener is optional. Both listener calls are guarded against null.
        if (taskListener != null) {
            taskListener.onMessage(ViewUtil.getMessage("setup.creatingaccount"));
        }

        User user = setupModel.getUser();

        // Both conditions are required. Otherwise the user already on the model is used unchanged.
        if (setupModel.getServerMode().equals(Mode.INTEGRATED) && setupModel.createActiveDirectoryUser()) {
            String password = securityService.installActiveDirectoryUser(setupModel.getUsername(), setupModel.getPassword());
            setupModel.setPassword(password);
            user = securityService.getUser(setupModel.getUsername());
            setupModel.setUser(user);
            setupModel.markActiveDirectoryUserCreated();
            setupModel.updateServerResolver(this.serverHostResolver);
        }

        // With no user on the model and no AD creation, the properties are left untouched.
        if (user != null) {
            propertiesManager.setProperty(Property.USERNAME, user.getUserName());
            propertiesManager.setProperty(Property.USER_PASSWORD, user.getPassword());
        }

        if (taskListener != null) {
            // Reports progress as 40 percent of the overall setup.
            taskListener.setPercentageCompleted(40);
        }
    }
}
