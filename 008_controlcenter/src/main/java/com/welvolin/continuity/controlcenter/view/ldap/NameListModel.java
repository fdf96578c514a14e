/*
 * Bean that holds a list of candidate names and the one chosen from them. It supplies a validation
 * rule that requires the names list to be set.
 */
package com.welvolin.continuity.controlcenter.view.ldap;

import java.util.List;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class NameListModel implements PropertyConstraintProvider {
	public static final String FLD_NAMES = "names";
	public static final String FLD_SELECTEDNAME = "selectedName";
	private String selectedName;
	private List<String> names;
	private Rules validationRules;

	public NameListModel() {
		// The no-arg constructor leaves names null and still sets up the rules.
		this(null);
	}

	public NameListModel(List<String> names) {
		setNames(names);
		initRules();
	}

	public void setSelectedName(String selectedName) {
		this.selectedName = selectedName;
	}

	public String getSelectedName() {
		return selectedName;
	}

	public void setNames(List<String> names) {
		this.names = names;
	}

	public List<String> getNames() {
		return names;
	}

	protected void initRules() {
		// An anonymous Rules subclass for this class; its only rule marks names as required.
		validationRules = new Rules(getClass()) {
			protected void initRules() {
				add(NameListModel.FLD_NAMES, all(new Constraint[] {required()}));
			}
		};
	}

	public PropertyConstraint getPropertyConstraint(String propertyName) {
		// Every constraint lookup is answered by the rules built in initRules.
		return validationRules.getPropertyConstraint(propertyName);
	}
}
