package com.welvolin.continuity.agent.ui;

/**
 * Callbacks that a wizard page uses to refresh its buttons and to move forward.
 */
public interface WizardPageUpdate {

	/**
	 * Update the status of the buttons
	 */
	void updateButtonState();
	
	/**
	 * Proceed to the next page in the Wizard
	 */
	void setNextPage();
}
