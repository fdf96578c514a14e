/*
 * Refreshes the stored agent policy before a backup by asking AgentPolicyService to update the
 * existing policy from database and server sources into the database. While it runs, the progress
 * model shows the policy-update stage. A ProcessException is logged and ignored, so an unreachable
 * policy source does not stop the backup.
 */
package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.brs.backup.progress.BackupProgressModel;
import com.welvolin.continuity.agent.brs.util.CurrentFileProcess;
import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.PolicyDestination;
import com.welvolin.continuity.agent.policy.PolicySource;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.continuity.agent.process.AbstractProcess;

import org.apache.log4j.Logger;

/**
 * Updates the agent policy.
 *
 * @see ProcessException
 */
public class UpdatePolicyProcess extends AbstractProcess<BackupProcessContext> {
    private final static Logger log = Logger.getLogger(UpdatePolicyProcess.class);

    /**
     * Constructor
     *
     * @param processContext - the process context instance
     */
    public UpdatePolicyProcess(BackupProcessContext processContext) {
        super(processContext);
    }

    @Override
    protected void executeProcess() throws Exception {
        log.info("Updating policy");

        checkAborted();

        BackupProgressModel progressModel = getProcessContext().getProgressModel();
        // Saves the current stage, so that after this step the progress model goes back to
        // whatever the caller had set, such as the account-status stage set by
        // UpdateAccountStatusProcess.
        CurrentFileProcess currentFileProcess = progressModel.getCurrentFileProcess();
        progressModel.setCurrentFileProcess(CurrentFileProcess.BACKUP_UPDATING_POLICY);
        try {
            AgentPolicyService policyService = new AgentPolicyService();
            policyService.updateExistingPolicy(PolicySource.DATABASE_SOURCE, PolicySource.SERVER_SOURCE, PolicyDestination.DATABASE_DESTINATION);
        } catch(ProcessException e) {
            log.warn("Unable to update policy before backup: " + e.getMessage());
        } finally {
            // Runs in finally, so the saved stage is restored even when an exception other than
            // ProcessException propagates.
            progressModel.setCurrentFileProcess(currentFileProcess);
        }
    }
}
