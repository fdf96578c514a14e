/*
 * Quartz job that periodically refreshes this agent's view of its server account: it checks the
 * server pairing, asks the server for the user's account info through the shared AccountStatus,
 * pulls the server policy into the local database, then refreshes agent metadata and the uninstall
 * password. The calls run in that fixed order, and a failure stops the remaining steps of that
 * run. executeProcess logs and absorbs the expected failures, while execute(context) turns a
 * pairing mismatch into a forced setup and rethrows anything else to Quartz. getCondition names
 * backup_process and restore_process so that this job does not run alongside them.
 */
package com.welvolin.continuity.agent;

import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.PolicyDestination;
import com.welvolin.continuity.agent.policy.PolicySource;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.continuity.agent.process.AbstractConditionalProcess;
import com.welvolin.continuity.agent.process.ProcessCondition;
import com.welvolin.continuity.agent.process.ProcessContext;
import com.welvolin.continuity.agent.process.ProcessRunningException;
import com.welvolin.continuity.agent.process.ProcessesRunningCondition;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.util.UpdateAgentMetadataDelegate;
import com.welvolin.continuity.agent.verifyuninstall.UninstallSetting;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountIsNotPairedToServerException;
import com.welvolin.continuity.server.user.RemoteUserService;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.remoting.RemoteAccessException;

/**
 * Job that runs to periodically check the status of the users account. This will contact the continuity server
 * which can immediately update our local status. It also updates the policy, the agent metadata and the agent
 * uninstall password.
 */
public class AccountStatusUpdateJob extends AbstractConditionalProcess<ProcessContext> implements Job {

   private static final Logger log = Logger.getLogger(AccountStatusUpdateJob.class);

   public static final String ID = "account_status_update";

   /**
    * Built on the first getCondition call and reused afterwards.
    */
   private ProcessesRunningCondition condition;

   private UpdateAgentMetadataDelegate updateAgentMetadataDelegate = new UpdateAgentMetadataDelegate();

   /**
    * Empty constructor
    */
   public AccountStatusUpdateJob() {
   }

   @Override
   public void execute(JobExecutionContext context) throws JobExecutionException {
      try {
         // Runs the inherited conditional execution, which ends in executeProcess when the
         // condition allows it.
         execute();
      } catch (ProcessRunningException e) {
         // a conflicting process is running; skip this run
      } catch (AccountIsNotPairedToServerException e) {
         log.warn("Failed to update account status. The agent is not paired "
            + "to this server. The server has possibly been moved or installed "
            + "again. The agent will be forced through setup again.", e);
         // The agent is sent back through setup rather than retrying against a server it is not
         // paired with.
         Agent.getInstance().forceSetup();
      } catch (Exception e) {
         // With debug logging the full stack trace is logged; otherwise only the message is
         // logged, as a warning.
         if (log.isDebugEnabled()) {
            log.debug("Unable to update account status", e);
         } else {
            log.warn("Unable to update account status: " + e.getMessage());
         }
         // The second argument is false, so Quartz does not refire the job at once and the next
         // scheduled run retries.
         throw new JobExecutionException(e, false);
      }
   }

   @Override
   public String processId() {
      return ID;
   }

   @Override
   protected void executeProcess() throws Exception {
      try {
         if (log.isDebugEnabled()) {
            log.debug("Account status update job starting");
         }

         // check pairing status before the other calls to the server
         verifyServerPairingStatus();
         // A null reply from the server makes AccountStatus.update throw IllegalArgumentException,
         // which is not caught here and reaches execute(context).
         UserAccountInfo accountInfo = updateAccountStatus();
         updatePolicy();
         // Runs after the policy update and receives the same account info that the status update
         // used.
         updateAgentMetadata(accountInfo);

         if (log.isDebugEnabled()) {
            log.debug("Account status update job complete");
         }
      } catch (IllegalStateException e) {
         // Logged as a warning and absorbed, so the job still finishes normally.
         log.warn("Failed to update account status. Server may not handle account status (pre-2.4 release)");
      } catch (ProcessException e) {
         log.error("Failed to update account status", e);
      } catch (AccountStatusException e) {
         // differentiate the different types of exception to create friendlier error messages
         if (e.isUserAccountNotFound()) {
            log.warn("User account not found. Username: " + Property.USERNAME.getValue());
         } else if (e.getCause() != null && e.getCause() instanceof RemoteAccessException) {
            log.debug("Failed to update account status", e);
         } else {
            log.error("Failed to update account status", e);
         }
      }
   }

   private void updateAgentMetadata(UserAccountInfo accountInfo) {
      if (log.isDebugEnabled()) {
         log.debug("Updating agent metadata");
      }

      if (accountInfo == null) {
         return;
      }

      // A user id of -1 is the not-found value that AccountStatus.update also rejects; in that
      // case neither the metadata nor the uninstall password is updated.
      if (accountInfo.getUserId() == -1) {
         log.warn("User account not found. Username: " + Property.USERNAME.getValue());
      } else {
         updateAgentMetadataDelegate.updateAgentMetadata(accountInfo);
         updateAgentUninstallPassword();
      }
   }

   private void updatePolicy() throws ProcessException {
      if (log.isDebugEnabled()) {
         log.debug("Updating policy");
      }
      AgentPolicyService policyService = new AgentPolicyService();
      // Compares the policy from the database with the policy from the server and writes the
      // result back to the database.
      policyService.updateExistingPolicy(PolicySource.DATABASE_SOURCE, PolicySource.SERVER_SOURCE,
         PolicyDestination.DATABASE_DESTINATION);
   }

   private void verifyServerPairingStatus() {
      if (log.isDebugEnabled()) {
         log.debug("Verifying Server Pairing");
      }
      // A failure here propagates out of executeProcess unless it is one of the exception types
      // caught there.
      ServiceLocator.getPairing().verifyServerUUID();
   }

   private void updateAgentUninstallPassword() {
      if (log.isDebugEnabled()) {
         log.debug("Updating agent uninstall password");
      }

      // Any failure is logged and swallowed, so a password problem never fails the whole job.
      try {
         UninstallSetting uninstallSetting = ServiceLocator.getUninstallSetting();
         String password = ServiceLocator.getServerConfigurationService().getSystemSetting(
            "agentUninstallPassword");
         // The server setting's value is stored unchanged as the uninstall password hash.
         uninstallSetting.setPasswordMD5(password);
      } catch (Exception e) {
         log.error("Unable to update agent uninstall password", e);
      }
   }

   private UserAccountInfo updateAccountStatus() throws AccountStatusException {
      if (log.isDebugEnabled()) {
         log.debug("Updating account status");
      }
      // Uses the agent's single AccountStatus instance, so its registered listeners see the
      // changes this call makes.
      AccountStatus accountStatus = Agent.getInstance().getAccountStatus();
      // Fetches the account info for the stored user name, applies it to the local status, fires
      // the update event and returns the same info.
      return accountStatus.update();
   }

   @Override
   public ProcessCondition<com.welvolin.continuity.agent.process.Process> getCondition() {
      if (condition == null) {
         // Wraps the base condition so that its own checks still apply in addition to the process
         // list.
         condition = new ProcessesRunningCondition(super.getCondition());
         condition.addProcess("backup_process");
         condition.addProcess("restore_process");
      }
      return condition;
   }

   protected RemoteUserService getUserService() {
      return ServiceLocator.getUserService();
   }
}
