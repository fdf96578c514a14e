/*
 * Completes setup after the key is saved: authenticates against the server with the setup model's
 * credentials and key, stores the returned account status on the model, writes the account,
 * server, key and pairing details to properties, refreshes the stored policy and updates the
 * uninstall password. execute runs these steps in a fixed order because updateUserAccount reads
 * the status that authenticateUser produced through the model, and authenticateUser needs the
 * KeyModel set by the earlier key step. Any failure in the chain is wrapped in one SetupException,
 * and progress messages go to the optional task listener.
 */
package com.welvolin.continuity.agent.ui.setup.task;

import com.welvolin.continuity.agent.config.AgentContinuityConfiguration;
import com.welvolin.continuity.agent.general.GeneralClient;
import com.welvolin.continuity.agent.keymanagement.KeyModel;
import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.PolicyDestination;
import com.welvolin.continuity.agent.policy.PolicySource;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.continuity.agent.properties.PropertiesManager;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.setup.SetupException;
import com.welvolin.continuity.agent.ui.setup.SetupModel;
import com.welvolin.continuity.agent.util.ClientSingleton;
import com.welvolin.continuity.agent.util.UpdateUninstallPassword;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.shared.AccountStatus;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.spring.remoting.ServerResolver;

import org.apache.commons.httpclient.ProtocolException;
import org.apache.log4j.Logger;

/**
 * Save the users account details and policy details.
 * Ensures following properties are saved:
 * <ul>
 *  <li>{@link AgentContinuityConfiguration#username}</li>
 *  <li>{@link AgentContinuityConfiguration#password}</li>
 *  <li>{@link AgentContinuityConfiguration#serverHost}</li>
 *  <li>{@link AgentContinuityConfiguration#serverSecurePort}</li>
 *  <li>{@link AgentContinuityConfiguration#serverUnsecurePort}</li>
 *  <li>{@link AgentContinuityConfiguration#encryptionKey}</li>
 *  <li>{@link AgentContinuityConfiguration#setupType}</li>
 *  <li>{@link AgentContinuityConfiguration#keyPolicy}</li>
 *  <li>{@link AgentContinuityConfiguration#serverId}</li>
 *  <li>{@link AgentContinuityConfiguration#deduplicationEnabled}</li>
 *  <li>{@link AgentContinuityConfiguration#pairId}</li>
 *  <li>{@link AgentContinuityConfiguration#paired}</li>
 *  <li>{@link AgentContinuityConfiguration#pairComputerName}</li>
 *  <li>{@link AgentContinuityConfiguration#accountSize}</li>
 *  <li>{@link AgentContinuityConfiguration#accountSizeUsed}</li>
 *  <li>{@link AgentContinuityConfiguration#fpCheckpointStartId}</li>
 * </ul>
 *
 */
public class SaveUserAccountAction {

    private static final Logger log = Logger.getLogger(SaveUserAccountAction.class);

    private AgentPolicyService agentPolicyService;
    private PropertiesManager propertiesManager;
    private AgentContinuityConfiguration agentContinuityConfiguration;
    /**
     * May be null; every message and progress call checks for null first.
     */
    private TaskListener taskListener;
    private ServerResolver serverHostResolver;

    public SaveUserAccountAction(AgentPolicyService agentPolicyService,
                                 PropertiesManager propertiesManager,
                                 AgentContinuityConfiguration agentContinuityConfiguration,
                                 ServerResolver serverHostResolver,
                                 TaskListener taskListener) {
        this.agentPolicyService = agentPolicyService;
        this.propertiesManager = propertiesManager;
        this.agentContinuityConfiguration = agentContinuityConfiguration;
        this.serverHostResolver = serverHostResolver;
        this.taskListener = taskListener;

    }

    public void execute(SetupModel setupModel) {
        if (taskListener != null) {
            taskListener.onMessage(ViewUtil.getMessage("setup.finaliseuseraccount"));
        }

        // Order matters: the account status must be on the model before updateUserAccount reads
        // it, and the policy and uninstall password are updated only after the account properties
        // are written.
        try {
            final AccountStatus accountStatus = authenticateUser(setupModel);
            updateAccountStatus(setupModel, accountStatus);
            updateUserAccount(setupModel);
            updateUserPolicy();
            updateUninstallPassword();
        } catch (Exception ex) {
            // Any checked or unchecked failure from the five steps becomes a SetupException, and
            // the 100 percent progress below is then skipped.
            throw new SetupException("Unable to verify account", ex);
        }

        if (taskListener != null) {
            taskListener.setPercentageCompleted(100);
        }
    }

    private void updateUninstallPassword() {
        UpdateUninstallPassword.execute();
    }

    private void showMessage(String message) {
        if (taskListener != null) {
            taskListener.onMessage(message);
        }
    }

    private void updateUserPolicy() throws ProcessException {
        showMessage(ViewUtil.getMessage("setup.updatingpolicy"));
        // Passes the database and server as policy sources and the database as destination; how
        // they are combined is left to the policy service.
        agentPolicyService.updateExistingPolicy(PolicySource.DATABASE_SOURCE, PolicySource.SERVER_SOURCE, PolicyDestination.DATABASE_DESTINATION);
    }

    private void updateAccountStatus(SetupModel setupModel, AccountStatus status) {
        showMessage(ViewUtil.getMessage("setup.updatingaccountstatus"));
        // Stored on the model so updateUserAccount can read the account size and checkpoint later.
        setupModel.setAccountStatus(status);
    }

    /**
     * Authenticate the user against the server, retrying on protocol failures.
     *
     * @param setupModel
     */
    private AccountStatus authenticateUser(SetupModel setupModel) throws Exception {
        showMessage(ViewUtil.getMessage("setup.authenticating"));

        // The secure port is held as a string on the model and parsed here; a non-numeric value
        // throws NumberFormatException before any connection, which execute wraps.
        GeneralClient client = ClientSingleton.getGeneralClientForAuthenticate(setupModel.getServerHost(),
                Integer.valueOf(setupModel.getServerSecurePort()), setupModel.getUsername(), setupModel.getPassword());
        AccountStatus accountStatus = null;

        try {
            // Up to three attempts: each RequestFailedException caused by a ProtocolException uses
            // one, e.g. fail, fail, succeed takes retry from 3 to 1 and returns the status; a
            // third protocol failure ends the loop and that exception is rethrown below.
            int retry = 3;
            Exception authenticateException = null;
            do {
                try{
                    // Needs the KeyModel set by SaveEncryptionKeyAction; the key is turned into a
                    // String for the call, and ServerListener relays connection progress to the
                    // task listener.
                    accountStatus = client.authenticate(new String(setupModel.getKeyModel().getEncryptionKey()),
                            new ServerListener());
                }catch (RequestFailedException e){
                    authenticateException = e;
                    if (e.getCause() instanceof ProtocolException) {
                        log.warn("Protocol request, re-trying");
                        --retry;
                    }else{
                        // Request failures with any other cause are not retried.
                        throw e;
                    }
                }
            } while (retry>0 && accountStatus==null);
            // Throws only when no attempt produced a status; the stored exception is the most
            // recent failure.
            if (accountStatus==null && authenticateException!=null){
                throw authenticateException;
            }
        } finally {
            if (client != null) {
                // Released on every exit path, including rethrown failures.
                client.release();
            }
        }

        return accountStatus;
    }

    private void updateUserAccount(SetupModel setupModel) {
        showMessage(ViewUtil.getMessage("setup.updatinguseraccount"));

        AccountStatus accountStatus = setupModel.getAccountStatus();
        KeyModel keyModel = setupModel.getKeyModel();

        propertiesManager.setProperty(Property.USERNAME, setupModel.getUsername());
        propertiesManager.setProperty(Property.USER_PASSWORD, setupModel.getPassword());
        propertiesManager.setProperty(Property.USER_HOST, setupModel.getServerHost());
        propertiesManager.setProperty(Property.USER_SECURE_PORT, setupModel.getServerSecurePort());
        propertiesManager.setProperty(Property.USER_UNSECURE_PORT, setupModel.getServerUnsecurePort());
        propertiesManager.setProperty(Property.USER_KEY, keyModel.getEncryptionKey());
        // Enum values are stored by name, for the server mode and the key policy alike.
        propertiesManager.setProperty(Property.USER_TYPE, setupModel.getServerMode().name());
        propertiesManager.setProperty(Property.USER_KEYPOLICY, setupModel.getKeyPolicy().name());
        propertiesManager.setProperty(Property.SERVER_ID, setupModel.getServerId());
        // Stored as the string "true" or "false".
        propertiesManager.setProperty(Property.DEDUPE_ENABLED, Boolean.toString(setupModel.isDedupeEnabled()));

        // if user connects to pair then we have pairing:
        if(setupModel.isPaired()) {
            propertiesManager.setProperty(Property.PAIRING_ID, setupModel.getPairingId());
            propertiesManager.setProperty(Property.PAIRED, Boolean.TRUE.toString());
            propertiesManager.setProperty(Property.PAIRED_HOSTNAME, setupModel.getPair().getComputerName());
        }
        else {
            // not paired: remove the pairing ID and mark the agent as not paired
            propertiesManager.deleteProperty(Property.PAIRING_ID.getKey());
            // When not paired, the pairing ID property is deleted rather than left over from an
            // earlier setup; getPair() is dereferenced in both branches, so a null pair throws and
            // execute wraps it as SetupException.
            propertiesManager.setProperty(Property.PAIRED, Boolean.FALSE.toString());
            propertiesManager.setProperty(Property.PAIRED_HOSTNAME, setupModel.getPair().getComputerName());
        }
        if (accountStatus != null) {
            // Sizes are written as decimal strings, e.g. 1073741824 becomes "1073741824".
            propertiesManager.setProperty(Property.ACCOUNT_SIZE, Long.toString(accountStatus.accountSize));
            propertiesManager.setProperty(Property.ACCOUNT_SIZE_USED, Long.toString(accountStatus.accountUsed));
        }
        // record the fingerprint checkpoint start ID when the server provides a checkpoint
        CheckPoint checkPoint = accountStatus.fpCheckPoint;
        if (checkPoint != null) {
            // Written only when the server supplied a checkpoint; otherwise any earlier
            // FP_CHECKPOINT_START_ID value is left untouched by this method.
            propertiesManager.setProperty(Property.FP_CHECKPOINT_START_ID, Long.toString(checkPoint.getID()));
        }
    }

    /**
     * Listener for server connections.
     */
    private class ServerListener implements BrsClientListener {
        /**
         * Callbacks from the authenticate call reach the task listener through showMessage.
         */
        public void connected() {
            showMessage(ViewUtil.getMessage("setup.connected"));
        }

        public void connecting() {
            showMessage(ViewUtil.getMessage("setup.connectinggeneral"));
        }

        /**
         * The resume offset and salt are ignored; only a message is shown.
         */
        public void resuming(long resume, byte[] salt) {
            showMessage(ViewUtil.getMessage("setup.resuming"));
        }
    }
}
