/*
 * Fills the setup model's server host and ports, points the model at the shared server resolver,
 * and chooses the next step. Saved values from the resolver, including user name and password, are
 * reused when the local database exists and the setup-completed property is true, unless the
 * configuration forces a server update. Otherwise host and ports come from the agent
 * configuration. A blank host sends setup to the server details page. Any other host sends it to
 * server configuration.
 */
package com.welvolin.continuity.agent.ui.setup.task;

import com.welvolin.continuity.agent.config.AgentContinuityConfiguration;
import com.welvolin.continuity.agent.host.DefaultServerResolver;
import com.welvolin.continuity.agent.properties.PropertiesManager;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.setup.SetupModel;
import com.welvolin.continuity.spring.remoting.ServerResolver;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * (Task) Discovers and configures the Server that the agent will connect to.
 */
public class DiscoverServerTask extends Task {

    private ServerResolver serverHostResolver;
    private PropertiesManager propertiesManager;
    private AgentContinuityConfiguration agentContinuityConfiguration;

    @Required
    public void setServerHostResolver(ServerResolver serverHostResolver) {
        this.serverHostResolver = serverHostResolver;
    }

    @Required
    public void setPropertiesManager(PropertiesManager propertiesManager) {
        this.propertiesManager = propertiesManager;
    }

    @Required
    public void setAgentContinuityConfiguration(AgentContinuityConfiguration agentContinuityConfiguration) {
        this.agentContinuityConfiguration = agentContinuityConfiguration;
    }

    @Override
    public TaskInstruction performTask(SetupModel setupModel) {
        discoverServerHost(setupModel);
        updateServerResolver(setupModel);

        if (StringUtils.isBlank(setupModel.getServerHost())) {
            setupModel.markNeedsServerDetails();
            return new TaskInstruction("serverDetailsWizardPage", setupModel);
        } else {
            return new TaskInstruction("configureServerTask", setupModel);
        }
    }

    private void updateServerResolver(SetupModel setupModel) {
        // The cast requires the injected resolver to be a DefaultServerResolver. Any other
        // implementation throws ClassCastException here.
        DefaultServerResolver defaultServerResolver = (DefaultServerResolver)serverHostResolver;
        defaultServerResolver.activateMemorySource();
        setupModel.updateServerResolver(this.serverHostResolver);
    }

    private void discoverServerHost(SetupModel setupModel) {
        // For example, a previously set up agent with force-update true still takes host and ports
        // from the configuration.
        if (agentHasBeenSetupPreviously(setupModel) && ! (agentContinuityConfiguration.isForceUpdateServer())) {
            setupModel.setServerHost(serverHostResolver.getHost());
            setupModel.setServerSecurePort(String.valueOf(serverHostResolver.getSecurePort()));
            setupModel.setServerUnsecurePort(String.valueOf(serverHostResolver.getUnsecurePort()));
            // String.valueOf turns a null user name or password into the text "null".
            setupModel.setUsername(String.valueOf(serverHostResolver.getUserName()));
            setupModel.setPassword(String.valueOf(serverHostResolver.getPassword()));
        } else {
            setupModel.setServerHost(agentContinuityConfiguration.getServerHost());
            // Ports are held as numbers in the configuration and as strings in the model.
            setupModel.setServerSecurePort(String.valueOf(agentContinuityConfiguration.getServerSecurePort()));
            setupModel.setServerUnsecurePort(String.valueOf(agentContinuityConfiguration.getServerUnsecurePort()));
        }

        // isBlank treats null, empty and whitespace-only values alike. The same test in
        // performTask picks the next step.
        if (StringUtils.isBlank(setupModel.getServerHost())) {
            fireTaskListener.onMessage(ViewUtil.getMessage("setup.connecting.no.server"));
        } else {
            fireTaskListener.onMessage(ViewUtil.getMessage("setup.connecting", setupModel.getServerHost()));
        }
    }

    private boolean agentHasBeenSetupPreviously(SetupModel setupModel) {
        boolean agentSetupCompletedPreviously = false;
        boolean databaseExists = setupModel.isDatabaseExists();
        if (databaseExists) {
            try {
                // Boolean.valueOf yields true only for "true" in any case. A null or any other
                // text gives false.
                agentSetupCompletedPreviously = Boolean.valueOf(propertiesManager.getPropertyValue(Property.AGENT_SETUP_COMPLETED));
            } catch (Exception e) {
                // An unreadable setup flag counts as setup not completed
            }
        }
        // Setup counts as previously completed only when both the database exists and the flag is
        // true.
        if (databaseExists && agentSetupCompletedPreviously) {
            return true;
        } else {
            return false;
        }
    }
}
