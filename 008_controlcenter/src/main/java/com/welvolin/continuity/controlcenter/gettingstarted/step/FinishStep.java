/*
 * Final getting-started step with one action command; it always reports itself complete and needs
 * no service.
 */
package com.welvolin.continuity.controlcenter.gettingstarted.step;

import org.springframework.richclient.command.ActionCommand;

public class FinishStep extends AbstractStep {
	
	public FinishStep(ActionCommand actionCommand) {
		super(actionCommand);
	}
	
	public String getId() {
		return "finishStep";
	}

	public boolean isStepComplete() {
		return true;
	}

}
