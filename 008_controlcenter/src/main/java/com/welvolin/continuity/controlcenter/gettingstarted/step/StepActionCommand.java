package com.welvolin.continuity.controlcenter.gettingstarted.step;

import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.ActionCommandExecutor;

/**
 * An action command that can be tied to a getting started wizard step.  The command
 * executes the wrapped command and then lets the step post-process a normal outcome.
 */
public class StepActionCommand extends ActionCommand implements ActionCommandExecutor {
	
	private ActionCommand innerActionCommand;
	private Step step;

	public StepActionCommand(ActionCommand actionCommand, Step step) {
		this.innerActionCommand = actionCommand;
		this.step = step;
	}

	/**
	 * The wrapped command runs first. Post-processing with NORMAL follows and is not reached if
	 * execute throws.
	 */
	protected void doExecuteCommand() {
		innerActionCommand.execute();
		if(step instanceof StepPostProcessor) {
		    ((StepPostProcessor)step).postProcess(StepOutcome.NORMAL);
		}
	}
	
	public ActionCommand getInnerActionCommand() {
		return innerActionCommand;
	}

}
