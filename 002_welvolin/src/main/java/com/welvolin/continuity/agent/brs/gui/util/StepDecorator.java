/*
 * Callback StepGroup uses to restyle a step's object for a state.
 */
package com.welvolin.continuity.agent.brs.gui.util;

public interface StepDecorator< E > {

	public void decorateStep( E userObject, StepGroup.StepState state );
	
}
