/*
 * Refreshes the client's account state from the server before a backup. It first checks that the
 * agent is still paired with this server; if not, it forces setup and stops. Otherwise it fetches
 * the account info for the configured username and runs a fixed chain of sub-processes that share
 * this process context: account status check, cache clearing, quota update, policy update and
 * metadata publishing. It then tries to export encryption keys. When the server cannot be reached
 * the method logs a warning and returns normally, so the caller carries on without the refreshed
 * values.
 */
package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.brs.backup.progress.BackupProgressModel;
import com.welvolin.continuity.agent.brs.encrypt.BackupEncryptionKeysTask;
import com.welvolin.continuity.agent.brs.encrypt.EFSEncryption;
import com.welvolin.continuity.agent.brs.util.CurrentFileProcess;
import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.security.provider.ProviderException;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountIsNotPairedToServerException;
import com.welvolin.continuity.server.user.RemoteUserService;

import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.springframework.remoting.RemoteAccessException;

public class UpdateAccountStatusProcess extends AbstractProcess<BackupProcessContext> {
    private final static Logger log = Logger.getLogger(UpdateAccountStatusProcess.class);

    /**
     * Field initializers run after the super constructor call returns, so getProcessContext() is
     * read only once the superclass constructor has finished.
     */
    private BackupProgressModel progressModel = getProcessContext().getProgressModel();

    /**
     * Constructor
     *
     * @param processContext - the process context instance
     */
    public UpdateAccountStatusProcess(BackupProcessContext processContext) {
        super(processContext);
    }

    @Override
    protected void executeProcess() throws Exception {
        updateAccountStatus();
    }

    /**
     * Retrieves the account status from the server and applies it to the client
     * @throws Exception
     */
    private void updateAccountStatus() throws Exception {
        if(log.isInfoEnabled()) {
            log.info("Updating account status");
        }

        // Checked before any server call, so an aborted backup skips pairing and account retrieval
        // entirely.
        checkAborted();

        progressModel.setCurrentFileProcess(CurrentFileProcess.BACKUP_UPDATING_ACCOUNT_STATUS);

        // Make sure the agent is still paired to this server before fetching any information
        try {
            // A pairing mismatch is handled on its own: setup is forced and the method returns, so
            // no account data from a server the agent no longer belongs to is applied.
            ServiceLocator.getPairing().verifyServerUUID();
        } catch (AccountIsNotPairedToServerException e) {
            log.warn("Failed to update account status. The agent is not paired to this server. The server has possibly been moved or installed again. The agent will be forced through setup again.", e);
            Agent.getInstance().forceSetup();
            return;
        }

        try {

            // Failures here and in the sub-processes below reach the outer catches, but only
            // ProviderException, NamingException and RemoteAccessException are absorbed there; any
            // other exception propagates to the caller.
            RemoteUserService userService = ServiceLocator.getUserService();
            UserAccountInfo accountInfo = null;
            try {
                // Every exception from this call is caught by the inner handlers, so a failed
                // retrieval only leaves accountInfo null and the steps below are skipped.
                accountInfo = userService.retrieveUserAccountInfo(Property.USERNAME.getValue());
            } catch (IllegalStateException e) {
                log.warn("Failed to update account status. Server may not handle account status (pre-2.4 release)");
            } catch (Exception e) {
                log.warn("Failed to update account status. The server may not be available.");
            }

            if(accountInfo != null) {
                // A user id of -1 means the server found no account for this username, so nothing
                // is applied.
                if(accountInfo.getUserId() == -1) {
                    log.warn("User account not found. Username: " + Property.USERNAME.getValue());
                } else {

                    log.info("Account info recieved: " + accountInfo.toString());

                    // Check if the account has been disabled
                    CheckAccountStatusProcess accountStatusProcess = new CheckAccountStatusProcess(this.getProcessContext(), accountInfo);
                    // The account status check runs first, before cache clearing, quota, policy
                    // and metadata are updated from the same accountInfo.
                    accountStatusProcess.execute();

                    ClearCacheProcess clearCacheProcess = new ClearCacheProcess(this.getProcessContext(), accountInfo.getAccountClearing());
                    clearCacheProcess.execute();

                    UpdateQuotaProcess updateQuotaProcess = new UpdateQuotaProcess(this.getProcessContext(), accountInfo.getQuota());
                    updateQuotaProcess.execute();

                    UpdatePolicyProcess updatePolicyProcess = new UpdatePolicyProcess(this.getProcessContext());
                    updatePolicyProcess.execute();

                    PublishAgentMetadataProcess publishAgentMetadataProcess = new PublishAgentMetadataProcess(this.getProcessContext(), accountInfo);
                    publishAgentMetadataProcess.execute();

                    try {
                        // Key export is wrapped in a Throwable catch, so even an Error raised here
                        // is only logged and never ends the update.
                        BackupEncryptionKeysTask backupEncryptionKeysTask = new BackupEncryptionKeysTask(EFSEncryption.instance());
                        backupEncryptionKeysTask.call();
                    } catch (Throwable e) {
                        log.warn("Could not export encryption keys");
                    }

                }
            }
        } catch(ProviderException ex) {
            // Unable to retrieve the provider
            log.warn("Unable to update Account status", ex);
        } catch(NamingException ex) {
            // Unable to find remote service
            log.warn("Unable to update Account status", ex);
        } catch(RemoteAccessException ex) {
            // Unable to access the server
            log.warn("Unable to update Account status", ex);
        }
    }
}
