package com.welvolin.continuity.controlcenter.gettingstarted.step;

/**
 * Implementation indicator that subsequent actions should be performed after
 * the step.
 */
public interface StepPostProcessor {
	
	/**
	 * Receives the outcome after the step's command has run.
	 */
	void postProcess(StepOutcome stepOutcome);

}
