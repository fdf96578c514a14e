package com.welvolin.continuity.agent.ui.constraint;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This class defines a set of rules for a collection of {@link JTextField} components. Rules can be applied
 * to fields to enforce certain validation rules. When a rule is added, it is in effect immediately
 * until a new rule is defined for the same field, however only one rule can exist for a field at any
 * one time. So when adding a new rule for a field that already exists, the old rule is replaced.
 */
public class Rules {
	
	/**
	 * One entry per field. A HashMap means fields are visited in no defined order.
	 */
	private Map<JTextField, List<Constraint>> allConstraints = new HashMap<JTextField, List<Constraint>>();
    private ValidationCallback validationCallback;

    /**
     * Constructs an instance using a default implementation of the {@link ValidationCallback} which will set
     * the background of content fields to indicate the validation state.
     */
    public Rules() {
        validationCallback = new DefaultValidationCallback();
    }

    /**
     * Constructs an instance specifying the {@link ValidationCallback} which is invoked to handle visually showing the
     * user the content's validation state.
     */
    public Rules(ValidationCallback validationCallback) {
        this.validationCallback = validationCallback;
    }

    /**
     * Adds a set of constraints to the rules defined in this instance, the field provided will be subject to those
     * constraints.
     * @param field
     * @param constraints
     */
    public void addRule(JTextField field, Constraint...constraints) {
        // Replaces any earlier constraints for the same field rather than adding to them. The
        // stored list is backed by the varargs array.
        allConstraints.put(field, Arrays.asList(constraints));
    }

    /**
     * Tests all of the constraints to see if the content in their respective fields are valid. This
     * is done by testing each constraint in turn, if all of the constraints return positive then
     * this method will return <code>true</code> to indicate that all fields meet their criteria.
     * @return <code>true</code> if all fields meet the constraints, otherwise <code>false</code>.
     */
    public boolean test() {
    	// With no rules added, this returns true.
    	boolean valid = true;
    	for (final JTextField field : allConstraints.keySet()) {
    		List<Constraint> constraints = allConstraints.get(field);
    		boolean fieldValid = true;
    		for (Constraint constraint : constraints) {
    			// After one constraint fails, the remaining constraints for this field are not
    			// evaluated.
    			fieldValid = fieldValid && constraint.test(field.getText());
    		}
    		
    		// Every field is still checked after one fails, so each field gets its visual state
    		// updated.
    		valid = valid && fieldValid;
    		// Copied into a final local so the anonymous Runnable can capture it.
    		final boolean finalFieldValid = fieldValid;
    		
    		// Callbacks are queued on the event dispatch thread, so the colours change after this
    		// method has returned its result.
    		SwingUtilities.invokeLater(new Runnable() {
    			public void run() {
    				if (finalFieldValid) {
    					validationCallback.valid(field);
    				} else {
    					validationCallback.invalid(field);
    				}
    			}
    		});
    		
    	}
    	
    	return valid;
    }
}
