package com.welvolin.continuity.agent.ui.setup.task;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.brs.backup.ClearCacheAction;
import com.welvolin.continuity.agent.config.AgentContinuityConfiguration;
import com.welvolin.continuity.agent.exceptionhandling.DelegatingExceptionHandler;
import com.welvolin.continuity.agent.host.DefaultServerResolver;
import com.welvolin.continuity.agent.keymanagement.KeyManagementService;
import com.welvolin.continuity.agent.pairing.Pairing;
import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.properties.PropertiesManager;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.ui.setup.SetupModel;
import com.welvolin.continuity.core.exceptions.stdexceptions.BackupRunningException;
import com.welvolin.continuity.server.security.RemoteSecurityService;
import com.welvolin.continuity.spring.remoting.ServerResolver;

import org.springframework.util.Assert;

/**
 * Finalises the setup process. Tasks are delegated out to other executors.<br/>
 * The process is:<br/>
 * <ol>
 *   <li>Create user account on server</li>
 *   <li>Establish pairing on server</li>
 *   <li>Save the encryption key</li>
 *   <li>Authenticate user and save account and policy details</li>
 * </ol>
 */
public class FinaliseSetupTask extends Task {
    /**
     * Responsible for managing all properties.
     */
    private PropertiesManager propertiesManager;

    /**
     * Responsible for provide support on the server for the delegated out tasks.
     */
    private RemoteSecurityService securityService;

    /**
     * Components responsible for managing pairing.
     */
    private Pairing pairing;

    /**
     * Component responsible for generating and managing agent encryption keys.
     */
    private KeyManagementService keyManagementService;

    /**
     * Agent configuration options.
     */
    private AgentContinuityConfiguration agentContinuityConfiguration;

    /**
     * Service responsible for managing the agent policy.
     */
    private AgentPolicyService agentPolicyService;

    private CreateUserAccountAction createUserAccountAction;
    private EstablishPairingAction establishPairingAction;
    private SaveEncryptionKeyAction saveEncryptionKeyAction;
    private SaveUserAccountAction saveUserAccountAction;
    private ClearCacheAction clearCacheAction;
    private ServerResolver serverHostResolver;


    public void setPropertiesManager(PropertiesManager propertiesManager) {
        this.propertiesManager = propertiesManager;
    }

    public void setSecurityService(RemoteSecurityService securityService) {
        this.securityService = securityService;
    }

    public void setPairing(Pairing pairing) {
        this.pairing = pairing;
    }

    public void setKeyManagementService(KeyManagementService keyManagementService) {
        this.keyManagementService = keyManagementService;
    }

    public void setAgentContinuityConfiguration(AgentContinuityConfiguration agentContinuityConfiguration) {
        this.agentContinuityConfiguration = agentContinuityConfiguration;
    }

    public void setAgentPolicyService(AgentPolicyService agentPolicyService) {
        this.agentPolicyService = agentPolicyService;
    }

    public void setServerHostResolver(ServerResolver serverHostResolver) {
        this.serverHostResolver = serverHostResolver;
    }

    protected void init() {
        Assert.notNull(pairing);
        Assert.notNull(keyManagementService);
        Assert.notNull(agentContinuityConfiguration);
        Assert.notNull(agentPolicyService);
        Assert.notNull(serverHostResolver);

        createUserAccountAction =
                new CreateUserAccountAction(securityService, propertiesManager, serverHostResolver, fireTaskListener);
        establishPairingAction = new EstablishPairingAction(pairing, fireTaskListener);
        saveEncryptionKeyAction = new SaveEncryptionKeyAction(keyManagementService, fireTaskListener);
        saveUserAccountAction =
                new SaveUserAccountAction(agentPolicyService, propertiesManager, agentContinuityConfiguration, serverHostResolver,
                        fireTaskListener);
        clearCacheAction = new ClearCacheAction(fireTaskListener);
    }

    /**
     * Entry point for finalising setup.
     * Executes the following:
     * <ol>
     *  <li>Create the user account</li>
     *  <li>Establish pairing</li>
     *  <li>Save the encryption keys</li>
     *  <li>Save the user account details</li>
     * </ol>
     * @param setupModel the setup model
     * @return the task instruction
     */
    @Override
    TaskInstruction performTask(SetupModel setupModel) {
        // Mark setup as incomplete until all steps have finished
        propertiesManager.setProperty(Property.AGENT_SETUP_COMPLETED, "false");
        clearCacheIfSetupAgain(setupModel);
        try {
            createUserAccountAction.execute(setupModel);
        } catch (Exception e) {
            return handleException(setupModel, e, "userDetailsWizardPage");
        }

        try {
            establishPairingAction.execute(setupModel);
        } catch (BackupRunningException e) {
            return handleException(setupModel, e, "reconfigurePairingPage");
        }

        try {
            saveEncryptionKeyAction.execute(setupModel);
        } catch (Exception e) {
            return handleException(setupModel, e, "encryptionKeyWizardPage");
        }
        saveUserAccountAction.execute(setupModel);
        //Once successful setup, activate the database source.
        DefaultServerResolver defaultServerResolver = (DefaultServerResolver) serverHostResolver;
        defaultServerResolver.activateDatabaseSource();
        resetForceUpdateServerFlagIfNecessary();
        propertiesManager.setProperty(Property.AGENT_SETUP_COMPLETED, "true");
        if (setupModel.isUserInputRequired()) {
            return new TaskInstruction("setupCompleteWizardPage", setupModel);
        } else {
            return new TaskInstruction("setupCompleted", setupModel);
        }
    }

    /**
     * Handle any exceptions that occur during setup. If this is a GUI setup the exception is passed to the
     * uncaught exception handler and the given page is returned. If the exception occurred during a silent
     * setup simply rethrow it.
     * @param setupModel the model for the setup
     * @param e the Exception that occurred
     * @param page the page to return to in the event of a GUI setup
     * @return the instruction for the page to return to in the event of a GUI setup
     */
    private TaskInstruction handleException(SetupModel setupModel, Exception e, String page) {
        if (setupModel.isSilentSetupMode()) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e);
            }
        } else {
            deferToUncaughtExceptionHandler(e);
            return new TaskInstruction(page, setupModel);
        }
    }

    /**
     * Defer to the DelegatingExceptionHandler bean to report the error.
     * @param ex the exception
     */
    private void deferToUncaughtExceptionHandler(Exception ex) {
        DelegatingExceptionHandler exceptionHandler =
                ApplicationContextHolder.getApplicationContext().getBean("exceptionHandler", DelegatingExceptionHandler.class);
        exceptionHandler.uncaughtException(Thread.currentThread(), ex);
    }
    /**
     * Resets the force update server flag using the admin service once setup for the new server has succeeded.
     */
    private void resetForceUpdateServerFlagIfNecessary() {
        if (agentContinuityConfiguration.isForceUpdateServer()) {
            try {
                ServiceLocator.getAdminService().resetForceUpdateServerFlag();
            } catch (Exception e) {
                //This is non-fatal and setup will have been successful so note it but don't prevent things from continuing.
                log.warn(String.format("Failed to reset the force update server flag in '%s'. " +
                        "This may result in the server being changed on the next startup again.", "cibecsagent.ini"));
            }
        }
    }

    private void clearCacheIfSetupAgain(SetupModel setupModel) {
        boolean databaseExists = setupModel.isDatabaseExists();
        if (databaseExists) {
            // Setup has been entered again; clear the cache to ensure the agent is in a consistent state.
            try {
                log.info("The agent database will be cleared since a setup is being attempted again.");
                clearCacheAction.clear(System.currentTimeMillis(), -1L, true);
            } catch (Exception e) {
                throw new RuntimeException("Failed to clear cache.", e);
            }
        }
    }
}
