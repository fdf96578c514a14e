/*
 * Supplies Spring Rich Client validation for a form that needs a group to be chosen. Both
 * constructors call initRules, which builds a Rules object that requires the groupSelected
 * property. getPropertyConstraint hands the rule for a named property to the form framework.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.core.domain.Group;

import java.util.List;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

/**
 * Validation model for selecting policy groups.
 * 
 */
public class PolicyGroupsModel implements PropertyConstraintProvider {

	/**
	 * Set by initRules, which both constructors call.
	 */
	private Rules validationRules;

	private List<Group> groups;
	private boolean groupSelected;

	/**
	 * Default constructor.
	 */
	public PolicyGroupsModel() {
		initRules();
	}

	/**
	 * Constructor.
	 * 
	 * @param groups
	 *            the available groups
	 */
	public PolicyGroupsModel(List<Group> groups) {
		this.groups = groups;
		initRules();
	}

	public boolean isGroupSelected() {
		return groupSelected;
	}

	public void setGroupSelected(boolean groupSelected) {
		this.groupSelected = groupSelected;
	}

	protected void initRules() {
		// An anonymous Rules subclass overrides its own initRules to register the required
		// constraint on groupSelected; that is the only property with a rule.
		this.validationRules = new Rules(getClass()) {
			protected void initRules() {
				add("groupSelected", all(new Constraint[] { required() }));
			}
		};
	}

	public PropertyConstraint getPropertyConstraint(String propertyName) {
		return validationRules.getPropertyConstraint(propertyName);
	}
}
