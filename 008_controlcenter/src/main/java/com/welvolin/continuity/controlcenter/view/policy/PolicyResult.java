/*
 * Carries one policy between views: its name, option view, document and key, plus the groups and
 * users assigned to it and the list of all groups. The constructor starts the three lists empty.
 * getPolicyName shows the default policy under a localized label.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.main.ControlCenterConstants;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.policy.PolicyDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for a policy.
 * 
 */
public class PolicyResult {
	private String policyName;
	private OptionView optionView;
	private PolicyDocument policyDocument;
	private PolicyKey policyKey;
	private List<GroupCompositeView> groups;
	private List<UserCompositeView> users;
	private List<GroupCompositeView> allGroups;
	private GroupCompositeView selectedGroup;	
	
	/**
	 * Constructor.
	 */
	public PolicyResult(String policyName, OptionView optionView, PolicyKey policyKey, PolicyDocument policyDocument) {
		super();
		this.policyKey = policyKey;
		this.policyName = policyName;
		this.optionView = optionView;
		this.policyDocument = policyDocument;
		// The lists start empty rather than null, so callers can iterate them at once. A setter
		// can still put null in.
		this.users = new ArrayList<UserCompositeView>();
		this.groups = new ArrayList<GroupCompositeView>();
		this.allGroups = new ArrayList<GroupCompositeView>();
	}

	public List<UserCompositeView> getUsers() {
		return users;
	}

	public void setUsers(List<UserCompositeView> users) {
		// Stores the caller's list without copying it, so the holder and the caller share one
		// list; the other list setters do the same.
		this.users = users;
	}

	public List<GroupCompositeView> getAllGroups() {
		return allGroups;
	}

	public void setAllGroups(List<GroupCompositeView> groups) {
		allGroups = groups;
	}

	
	public List<GroupCompositeView> getGroups() {
		return groups;
	}
	
	public void setGroups(List<GroupCompositeView> groups) {
		this.groups = groups;
	}
	
	
	public PolicyKey getPolicyKey() {
		return policyKey;
	}
	public void setPolicyKey(PolicyKey policyKey) {
		this.policyKey = policyKey;
	}


	public String getPolicyName() {
		// Calls equals on the stored name, so a null name throws NullPointerException here. Only
		// the getter translates the default name: passing its result back to setPolicyName stores
		// the localized label.
		if(policyName.equals(ControlCenterConstants.DEFAULT_POLICY_NAME)){
			return ViewUtil.getMessage("policy.default.name");
		}
		return policyName;
	}
	
	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}
	public PolicyDocument getPolicyDocument() {
		return policyDocument;
	}
	public void setPolicyDocument(PolicyDocument policyDocument) {
		this.policyDocument = policyDocument;
	}
	public OptionView getOptionView() {
		return optionView;
	}
	public void setOptionView(OptionView optionView) {
		this.optionView = optionView;
	}

	public GroupCompositeView getSelectedGroup() {
		return selectedGroup;
	}

	/**
	 * Set the selected group.
	 */
	public void setSelectedGroup(GroupCompositeView selectedGroup) {
		this.selectedGroup = selectedGroup;
	}	
	
}
