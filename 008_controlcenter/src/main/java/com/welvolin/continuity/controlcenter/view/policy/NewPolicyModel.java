package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.constraint.DefaultPolicyNameConstraint;
import com.welvolin.continuity.core.domain.policy.PolicyKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

/**
 * Backing object for NewPolicyForm; it also supplies its own validation constraints per property.
 */
public class NewPolicyModel implements PropertyConstraintProvider {

	/* These constants define the property names of the model's fields.
	 */
	public static final String FLD_ID = "id";
	public static final String FLD_NAME = "policyName";
	public static final String FLD_BASE_POLICY = "basePolicyKey";
	public static final String FLD_EXISTING_POLCIES = "policyKeys";
	/**
	 * Names the property read from each PolicyCompositeView to label the combo entries, not a
	 * property of this model.
	 */
	public static final String FLD_EXISTING_POLICIES_NAME = "policyName";
	
	/**
	 * Never assigned in this class, so getPolicyId always returns -1.
	 */
	private int id = -1;

	
	private String policyName;
	
	private PolicyCompositeView basePolicyKey;

	private List<PolicyCompositeView> policyKeys;	

	private Rules validationRules;

	public NewPolicyModel(String name, PolicyKey existingPolicy, 
			Collection<PolicyKey> existingPolicies) {
		this.policyName = name;
		// The key is wrapped even when null, so basePolicyKey is not null after construction; a
		// null key only gives a null name.
		this.basePolicyKey = new PolicyCompositeView (existingPolicy);
		
		this.policyKeys = new ArrayList<PolicyCompositeView>();
		
		// existingPolicies must not be null. Each key gets its own view, and views compare equal
		// by key.
		for(PolicyKey p: existingPolicies)
			this.policyKeys.add (new PolicyCompositeView (p));
    	// The rules must exist before getPropertyConstraint is called.
    	initRules ();
	}
	
	public int getPolicyId () {
		return id;
	}
	
	public String getPolicyName () {
		return this.policyName;
	}
	
	public void setPolicyName (String name) {
		this.policyName = name;
	}

	public PolicyCompositeView getBasePolicyKey () {
		return basePolicyKey;
	}
	
	public void setBasePolicyKey (PolicyCompositeView existingPolicy) {
		this.basePolicyKey = existingPolicy;
	}
	
	public void setPolicyKeys (List<PolicyCompositeView> existingPolicies) {
		this.policyKeys = existingPolicies;
	}

	public List<PolicyCompositeView> getPolicyKeys() {
		return policyKeys;
	}

	/**
	 * This method sets up the validation rules for each of the fields. The
	 * policy name is required, limited to 255 characters and may not be the
	 * default policy name; the base policy is required.
	 */
	protected void initRules () {
		this.validationRules = new Rules (getClass ()) { 

			protected void initRules() {
				add(FLD_NAME, all (new Constraint [] 
													{ required (), 
													  maxLength (255),
													  new DefaultPolicyNameConstraint ()
													}));
				
				add(FLD_BASE_POLICY, all (new Constraint [] 
													{ required ()
													}));
				}
		};
	}
		
	/**
	 * Provides the constraints used for validation. The method just delegates
	 * to the Rules object.
	 */
	public PropertyConstraint getPropertyConstraint(String propertyName) {
		return this.validationRules.getPropertyConstraint(propertyName);
	}
}
