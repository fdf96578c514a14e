/*
 * Receives the outcome of checking a text field against its constraints.
 */
package com.welvolin.continuity.agent.ui.constraint;

import javax.swing.JTextField;

public interface ValidationCallback {
	
	void valid(final JTextField field);
	
	void invalid(final JTextField field);
}
