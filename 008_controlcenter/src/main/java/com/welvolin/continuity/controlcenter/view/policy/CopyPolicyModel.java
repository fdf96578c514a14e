/*
 * Holds the data for copying a policy: the source policy id, the new name, and the key of the
 * resulting copy. It also supplies validation rules for the name through
 * PropertyConstraintProvider, so the form framework can check the field. The rules are built in
 * the constructor before any field is set.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.constraint.DefaultPolicyNameConstraint;
import com.welvolin.continuity.core.domain.policy.PolicyKey;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class CopyPolicyModel implements PropertyConstraintProvider  {

    private int policyId;
    private String name;

    private PolicyKey copyPolicyKey;

    public static final String FLD_NAME = "name";

    private Rules validationRules;

    public CopyPolicyModel(int policyId) {
        super();
        // Rules are set up first so getPropertyConstraint works as soon as the object exists; a
        // subclass overriding initRules would replace these rules.
        this.initRules();
        this.policyId = policyId;
    }

    public CopyPolicyModel(String name, int policyId) {
        this(policyId);
        this.name = name;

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

    public PolicyKey getCopyPolicyKey() {
        return copyPolicyKey;
    }

    public void setCopyPolicyKey(PolicyKey copyPolicyKey) {
        this.copyPolicyKey = copyPolicyKey;
    }

    protected void initRules() {
        // Anonymous Rules keyed to this object's runtime class; its own initRules registers the
        // constraint below.
        this.validationRules = new Rules(this.getClass()) {
            protected void initRules() {
                // The name passes only if it meets all three: present, at most 255 characters, and
                // accepted by DefaultPolicyNameConstraint.
                add(FLD_NAME, all(new Constraint[] {
                        required(),
                        maxLength(255),
                        new DefaultPolicyNameConstraint()
                }));
            }
        };
    }

    public PropertyConstraint getPropertyConstraint(String propertyName) {
        // Only "name" is registered, so any other property gets whatever Rules holds for an
        // unknown name.
        return this.validationRules.getPropertyConstraint(propertyName);
    }
}
