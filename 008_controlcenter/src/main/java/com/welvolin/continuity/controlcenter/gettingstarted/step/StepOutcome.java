package com.welvolin.continuity.controlcenter.gettingstarted.step;

/**
 * Indicates whether a given wizard step has completed normally or has
 * been skipped.
 */
public enum StepOutcome {
	NORMAL,
	/**
	 * StepActionCommand only ever passes NORMAL.
	 */
	SKIP
}
