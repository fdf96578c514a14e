/*
 * Revalidates one text field whenever its document changes, by running its constraints and
 * reporting the outcome to a validation callback. Every insert, remove or attribute change event
 * schedules the same check. The check runs later on the Swing event thread and reads the field's
 * text at that time, not the text at the moment of the event.
 */
package com.welvolin.continuity.agent.ui.constraint;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.springframework.util.Assert;

public class TextChangeListener implements DocumentListener {

	private JTextField field;
	private Constraint[] constraints;
	private ValidationCallback validationCallback = new DefaultValidationCallback();
	
	public TextChangeListener(JTextField field, Constraint...constraints) {
		this(field, new DefaultValidationCallback(), constraints);
	}

	public TextChangeListener(JTextField field, ValidationCallback validationCallback, Constraint...constraints) {
		Assert.notNull(field, "The field argument is required.");
		Assert.notNull(validationCallback, "The validation callback argument is required.");
		// At least one constraint is required; with none the check could never fail.
		Assert.notEmpty(constraints, "The constraint argument is required and must be non-empty.");
		this.field = field;
		this.constraints = constraints;
		this.validationCallback = validationCallback;
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) {
		checkConstraints();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		checkConstraints();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		checkConstraints();
	}

	private void checkConstraints() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				boolean valid = true;
				for (Constraint constraint : constraints) {
					// The && short-circuits, so constraints after the first failure are not
					// tested.
					valid = valid && constraint.test(field.getText());
				}
				
				if (valid) {
					validationCallback.valid(field);
				} else {
					validationCallback.invalid(field);
				}
			}
		});
	}
}
