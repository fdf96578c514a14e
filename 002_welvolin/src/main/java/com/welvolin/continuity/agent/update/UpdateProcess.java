/*
 * Runs the agent's self-update as a conditional process with the ID update_process. executeProcess
 * acts only on Windows, where updateWindows gathers the server host and unsecure port, the
 * application root directory and the stored username and hands them to the updater service.
 * getCondition adds the backup, restore and encryption process IDs to the inherited condition.
 */
package com.welvolin.continuity.agent.update;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.process.AbstractConditionalProcess;
import com.welvolin.continuity.agent.process.ProcessCondition;
import com.welvolin.continuity.agent.process.ProcessExecutionException;
import com.welvolin.continuity.agent.process.ProcessesRunningCondition;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.service.updater.UpdaterService;
import com.welvolin.continuity.common.util.OperatingSystem;
import com.welvolin.continuity.spring.remoting.ServerResolver;

import java.io.File;

import org.apache.log4j.Logger;

public class UpdateProcess extends AbstractConditionalProcess {
	public final static String ID = "update_process";

	private final static Logger log = Logger.getLogger(UpdateProcess.class);
	private ProcessesRunningCondition condition;

	protected void executeProcess() throws ProcessExecutionException {
		// On any other operating system the process finishes without doing anything.
		if (OperatingSystem.isWindows()) {
			updateWindows();
		}
	}

	public String processId() {
		return ID;
	}

	public void abort() {
		// Every abort call throws, so callers cannot stop an update this way.
		throw new UnsupportedOperationException("Abort for UpdateProcess not supported");
	}

	@Override
	public ProcessCondition getCondition() {
		// Built once and cached, so the parent condition is wrapped and the three IDs are added
		// only on the first call.
		if (condition == null) {
			condition = new ProcessesRunningCondition(super.getCondition());
			// Condition depends on the backup, restore and encryption processes.
			condition.addProcess("backup_process");
			condition.addProcess("restore_process");
			condition.addProcess("encryption_process");
		}
		return condition;
	}

	
	protected void updateWindows() {
		log.info("Checking for an update");
		
        try {
            UpdaterService updaterService = ServiceLocator.getUpdaterService();
            ServerResolver serverResolver = ServiceLocator.getServerHostResolver();
            String serverHost = serverResolver.getHost();
            // The port is passed as text, so 8080 becomes "8080".
            String serverPort = String.valueOf(serverResolver.getUnsecurePort());
            File applicationRootDir = ServiceLocator.getAgentContinuityConfiguration().getApplicationRootDirectory();
            String username = Property.USERNAME.getValue();
	
		    updaterService.update(applicationRootDir, serverHost, serverPort, username);
		} catch (Exception e) {
			log.error("The updater failed to execute on the agent please ensure the agent service is started.", e);
			throw new IllegalStateException("The updater failed to execute on the agent", e);
		}
	}
}
