/*
 * Command that fetches the policy-service bean at construction and, on each run, hands it to a new
 * ExportPoliciesCommandExecutor together with itself as the executing command. It is enabled
 * through "modeContextController" with a ServerMode.PRIMARY context.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.server.policy.RemotePolicyService;

/**
 * Command to invoke the policies export
 *
 */
public class ExportPoliciesCommand extends ContextControllableActionCommand {
	
	private RemotePolicyService policyService;

	public ExportPoliciesCommand() {
		super("exportPoliciesCommand");

		policyService = ApplicationContextUtils.getBean("policyService", RemotePolicyService.class);
	}

	/**
	 * A fresh executor is built per run, so its two-pass state (policy keys, first-pass flag, form
	 * and location) starts empty each time.
	 */
	@Override
	protected void doExecuteCommand() {
		 
		// 1. commandexecutor
		ExportPoliciesCommandExecutor executor = new ExportPoliciesCommandExecutor(policyService, this);
		// 2. execute
		executor.execute();

	}

	@Override
	public String getContextControllerId() {
		return "modeContextController";
	}

	/**
     * Using the context defined in ModeContext
     * 
     * @see ModeContext
     */
    public @Override Context getContextControllerValue() {
        return new ModeContext(ServerMode.PRIMARY);
    }
	
	
}
