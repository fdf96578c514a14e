package com.welvolin.continuity.controlcenter.gettingstarted.step;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.richclient.command.ActionCommand;

/**
 * Base step that wraps each given command in a StepActionCommand bound to this step, keyed by id
 * and kept in the given order.
 */
public abstract class AbstractStep implements Step {

	private Map<String, StepActionCommand> stepActionCommandMap = new HashMap<String, StepActionCommand>();	
	private List<StepActionCommand> actionCommandList = new ArrayList<StepActionCommand>();
	
	private int stepNumber;
	private boolean finalStep;
	

	/**
	 * At least one command is required, and at most one may have a blank id. The blank-id command
	 * becomes "default"; without one, the first command is the default. For example, ids "a" and
	 * "b" make "a" the default, while "a" and a blank id make the blank one the default.
	 */
	public AbstractStep(ActionCommand... actionCommands) {		
		if(actionCommands.length == 0) {
			throw new IllegalArgumentException("At least one action command must be specified.");
		}
		int count = 0;
		for(ActionCommand command : actionCommands) {
			if(StringUtils.isBlank(command.getId())) {
			    // Stop counting at the second blank id, since that is already enough to reject.
			    if(++count > 1) {
			    	break;
			    }
			}
		}
		if(count > 1) {
			throw new IllegalArgumentException("Only one of the action commands can be anonymous i.e. have no id and thus treated as the default command.");
		}
		boolean defaultCommandDefined = false;
		for(ActionCommand command : actionCommands) {
			StepActionCommand stepActionCommand = new StepActionCommand(command, this);
			// The first command takes "default" until an anonymous command replaces it.
			if(!defaultCommandDefined || StringUtils.isBlank(command.getId())) {
				stepActionCommandMap.put("default", stepActionCommand);
				defaultCommandDefined = true;
			}
			if(StringUtils.isNotBlank(command.getId())) {
				stepActionCommandMap.put(command.getId(), stepActionCommand);
			}
			actionCommandList.add(stepActionCommand);				
		}		
	}
	
	/**
	 * Returns the action command tied to a step.
	 * 
	 * @return the action command tied to a step.
	 */
	public StepActionCommand getCommand() {
		// Never null, because the constructor always maps "default".
		return stepActionCommandMap.get("default");
	}
	
	/**
	 * Throws for a blank name or an unknown name instead of returning null.
	 */
	public StepActionCommand getCommand(String name) {
		if(StringUtils.isBlank(name)) {
			throw new IllegalArgumentException("The command name must be specified.");
		}
		StepActionCommand stepActionCommand = stepActionCommandMap.get(name);
		if(stepActionCommand == null) {
			throw new IllegalArgumentException("The step action command was not found.");
		}
		return stepActionCommand;
	}

	/**
	 * Returns the step registration ID.
	 * 
	 * @return the step registration ID.
	 */
	public abstract String getId();
	
	/**
	 * Returns the position of this step relative to the other steps.
	 * 
	 * @return the position of this step relative to the other steps.
	 */
	public int getStepNumber() {
		return stepNumber;
	}

	/**
	 * Sets the position of this step relative to the other steps.
	 * 
	 * @param stepNumber the position of this step relative to the other steps.
	 */
	public void setStepNumber(int stepNumber) {
		this.stepNumber = stepNumber;
	}

	/**
	 * Returns the flag indicating whether this step is the final step in the 
	 * wizard or not.
	 * 
	 * @return the flag indicating whether this step is the final step in the 
	 * 		   wizard or not.
	 */
	public boolean isFinalStep() {
		return finalStep;
	}

	/**
	 * Sets the flag that indicates whether this step is the final step in the 
	 * wizard or not.
	 * 
	 * @param finalStep the flag that indicates whether this step is the final 
	 * 					step in the wizard or not.
	 */
	public void setFinalStep(boolean finalStep) {
		this.finalStep = finalStep;
	}
	
	public int getCommandCount() {
		return actionCommandList.size();
	}
	
	/**
	 * Names follow constructor order, and an anonymous command is listed as "default".
	 */
	public String[] getCommands() {
		List<String> commands = new ArrayList<String>();
		for(StepActionCommand stepActionCommand : actionCommandList) {
			String name = stepActionCommand.getInnerActionCommand().getId();
			if(StringUtils.isBlank(name)) {
				commands.add("default");
			} else {
			    commands.add(name);
			}
		}
		return commands.toArray(new String[commands.size()]);
	}

}
