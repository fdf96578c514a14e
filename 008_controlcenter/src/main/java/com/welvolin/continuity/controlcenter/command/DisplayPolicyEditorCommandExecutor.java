package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;

/**
 * @(#)DisplayPolicyEditorCommandExecutor.java
 */
public class DisplayPolicyEditorCommandExecutor extends AbstractWorkerActionCommandExecutor {
	
	/**
	 * The no-argument constructor sets none of these fields. Each stays null until its setter is
	 * called, and no init check is made.
	 */
	private RemotePolicyService policyService;
	private RemoteUserService userService;
	private OptionView optionView;
	private static final String ID = "displayPolicyEditorCommandExecutor";
	
	/**
	 * Default constructor.
	 *
	 */
	public DisplayPolicyEditorCommandExecutor() { }

	/**
	 * @return the policyService
	 */
	public RemotePolicyService getPolicyService() {
		return policyService;
	}
	/**
	 * @param policyService the policyService to set
	 */
	public void setPolicyService(RemotePolicyService policyService) {
		this.policyService = policyService;
	}
	/**
	 * @return the userService
	 */
	public RemoteUserService getUserService() {
		return userService;
	}
	/**
	 * @param userService the userService to set
	 */
	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
	}

	
	/**
	 * @return the optionView
	 */
	public OptionView getOptionView() {
		return optionView;
	}

	/**
	 * @param optionView the optionView to set
	 */
	public void setOptionView(OptionView optionView) {
		this.optionView = optionView;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor#executeInWorker()
	 */
	@Override
	protected void executeInWorker() {
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor#onFinish()
	 */
	@Override
	protected void onFinish() {
	}
	
}
