/*
 * Holds the policy id and the new name for a rename, and supplies validation for the name. The
 * name is required, is at most 255 characters, and must also satisfy DefaultPolicyNameConstraint.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.constraint.DefaultPolicyNameConstraint;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class RenamePolicyModel implements PropertyConstraintProvider {
    private String name;

    private int policyId;

    private Rules validationRules;

    public static final String FLD_NAME = "name";

    public RenamePolicyModel(int policyId, String name) {
        this.policyId = policyId;
        this.name = name;
        initRules();
    }

    public int getPolicyId() {
        return policyId;
    }

    public void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Called from the constructor. The anonymous Rules subclass registers the name constraint in
     * its own initRules, and all() requires each listed constraint to pass.
     */
    protected void initRules() {
        validationRules = new Rules(getClass()) {
            protected void initRules() {
                add(FLD_NAME, all(new Constraint[] { required(), maxLength(255), new DefaultPolicyNameConstraint() }));
            }
        };
    }

    /**
     * Delegates to the rules built in initRules, where only FLD_NAME has a constraint registered.
     */
    public PropertyConstraint getPropertyConstraint(String propertyName) {
        return validationRules.getPropertyConstraint(propertyName);
    }

}
