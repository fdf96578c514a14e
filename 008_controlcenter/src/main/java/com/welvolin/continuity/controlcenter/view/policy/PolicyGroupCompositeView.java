/*
 * Wraps an existing group view and shows the group together with the name of a policy. Id, name,
 * group access, equality and hashing all delegate to the wrapped view, so the wrapper stands in
 * for that view in lists.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.policy.PolicyKey;

// A class that lets us display policy name in association with group.
public class PolicyGroupCompositeView extends GroupCompositeView {

	private GroupCompositeView groupView;
	
	private String policyName;
	
	/**
	 * Only set and returned here; it has no effect on the display text.
	 */
	private PolicyKey policyKey;
	
	public PolicyGroupCompositeView(final GroupCompositeView groupView) {
		// The superclass is built from the same group, but every overridden getter reads the
		// wrapped view, so setGroup changes only the wrapped view.
		super(groupView.getGroup());
		this.groupView = groupView;
	}
	
	public PolicyKey getPolicyKey() {
		return policyKey;
	}

	public void setPolicyKey(final PolicyKey policyKey) {
		this.policyKey = policyKey;
	}

	public GroupCompositeView getOriginal() {
		return groupView;
	}

	public void setPolicyName(final String policyName) {
		this.policyName = policyName;
	}
	
	public int getGroupId() {
		return groupView.getGroup().getId();
	}
	
	public String getName() {
		return groupView.getGroup().getDistinguishedName();
	}
	
	public String getDisplayName() {
		// For example, group "Sales" with policy name "Default" gives "Sales (Default)", and
		// without a policy name gives "Sales ()".
		final StringBuilder builder = new StringBuilder(groupView.getGroup().getDisplayName());
		if (policyName != null) {
			builder.append(" ");
			builder.append("(");
			builder.append(policyName);
			builder.append(")");
		} else {
			builder.append(" ()");
		}
		return builder.toString();
	}
	
	public Group getGroup() {
		return groupView.getGroup();
	}

	public void setGroup(final Group group) {
		groupView.setGroup(group);
	}

	public String toString() {
		return getDisplayName();
	}
	
	public boolean equals(final Object obj) {
		// equals and hashCode both delegate to the wrapped view, so the wrapper compares and
		// hashes exactly as that view does.
		return groupView.equals(obj);
	}
	
	public int hashCode() {
		return groupView.hashCode();
	}
	
}
