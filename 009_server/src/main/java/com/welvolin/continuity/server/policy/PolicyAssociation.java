package com.welvolin.continuity.server.policy;

import com.welvolin.continuity.core.domain.policy.PolicyGroupKey;

import java.util.List;

/**
 * POJO to map group and policy associations
 *
 */
public class PolicyAssociation{
	/**
	 * Links one policy, by id and name, to the groups it applies to.
	 */
	private int policyId;
	private String policyName;
	private List<PolicyGroupKey> groups;
	
	/**All parameter constructor
	 * @param policyId
	 * @param groups
	 * @param policyName
	 */
	public PolicyAssociation(int policyId, List<PolicyGroupKey> groups,  String policyName) {
		super();
		this.policyId = policyId;
		// The list is kept by reference, so later changes by the caller show here.
		this.groups = groups;
		this.policyName = policyName;
	}

	/**
	 * Leaves policyId at 0 and groups and policyName null until the setters are called.
	 */
	protected PolicyAssociation() {
		super();
	}

	/**
	 * @return the policyId
	 */
	public int getPolicyId() {
		return policyId;
	}

	/**
	 * @param policyId the policyId to set
	 */
	public void setPolicyId(int policyId) {
		this.policyId = policyId;
	}

	/**
	 * @return the groups
	 */
	public List<PolicyGroupKey> getGroups() {
		return groups;
	}

	/**
	 * @param groups the groups to set
	 */
	public void setGroups(List<PolicyGroupKey> groups) {
		this.groups = groups;
	}

	/**
	 * @return the policyName
	 */
	public String getPolicyName() {
		return policyName;
	}

	/**
	 * @param policyName the policyName to set
	 */
	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

}
