package com.welvolin.continuity.controlcenter.gettingstarted.step;

/**
 * This interface defines the minimum functionality required in order for a step 
 * to be used in the getting started wizard.
 */
public interface Step {
	
	/**
	 * Returns the step registration ID.
	 * 
	 * @return the step registration ID.
	 */
	public String getId();

	/**
	 * Returns the position of this step relative to the other steps.
	 * 
	 * @return the position of this step relative to the other steps.
	 */
	public int getStepNumber();

	/**
	 * Sets the position of this step relative to the other steps.
	 * 
	 * @param stepNumber the position of this step relative to the other steps.
	 */
	public void setStepNumber(int stepNumber);
	
	/**
	 * Returns the action command tied to a step.
	 * 
	 * @return the action command tied to a step.
	 */
	public StepActionCommand getCommand();
	
	/**
	 * Returns the action command for a given name.
	 * 
	 * @param name String.
	 * @return the action command for a given name.
	 */
	public StepActionCommand getCommand(String name);
	
	/**
	 * Returns whether a step is complete or not.
	 * 
	 * @return whether a step is complete or not.
	 */
	public boolean isStepComplete();
	
	/**
	 * Returns the flag indicating whether this step is the final step in the 
	 * wizard or not.
	 * 
	 * @return the flag indicating whether this step is the final step in the 
	 * 		   wizard or not.
	 */
	public boolean isFinalStep();
	
	/**
	 * Sets the flag that indicates whether this step is the final step in the 
	 * wizard or not.
	 * 
	 * @param finalStep the flag that indicates whether this step is the final 
	 * 					step in the wizard or not.
	 */
	public void setFinalStep(boolean finalStep);
	
	/**
	 * Return the number of commands associated with a given step.
	 * @return the number of commands associated with a given step.
	 */
	public int getCommandCount();
	
	/**
	 * Return a list of the command names associated with this step.
	 * @return a list of the command names associated with this step.
	 */
	public String[] getCommands();

}
