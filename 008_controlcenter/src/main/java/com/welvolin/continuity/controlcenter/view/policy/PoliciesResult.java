/*
 * Carries a result's policies, copied into a new list, together with an id, table column specs, an
 * option view and optionally a group list. The third constructor builds a refresh result that sets
 * only the policies and the refresh flag, leaving the id, column specs, option view and groups
 * null.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.core.domain.Group;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PoliciesResult {
	
	private String id;
	private OptionView optionView;
	private TableColumnSpec[] columnSpec;
	private List<PolicyCompositeView> policies;
	/**
	 * Only the refresh constructor sets this flag; the other constructors leave it false.
	 */
	private boolean refresh = false;
	private List<Group> groups;
	
	public PoliciesResult (String id, Collection<PolicyCompositeView> policies, 
			TableColumnSpec[] columnSpec, OptionView optionView) {
		this.id = id;
		this.policies = new ArrayList<PolicyCompositeView> ();
		this.policies.addAll (policies);
		this.columnSpec = columnSpec;
		this.optionView = optionView;
	}
	
	public PoliciesResult (String id, List<Group> groups, Collection<PolicyCompositeView> policies, 
			TableColumnSpec[] columnSpec, OptionView optionView) {
		this (id, policies, columnSpec, optionView);
		// The caller's group list is stored as is, while the policies are copied.
		this.groups = groups;
	}
	
	public PoliciesResult (Collection<PolicyCompositeView> policies, boolean refresh) {
		this.policies = new ArrayList<PolicyCompositeView> ();
		this.policies.addAll (policies);
		this.refresh = refresh;
	}
	
	public String getId () {
		return id;
	}

	public void setId (String id) {
		this.id = id;
	}
	
	public List<Group> getGroups () {
		return this.groups;
	}

	public void setGroups (List<Group> groups) {
		this.groups = groups;
	}
	
	public TableColumnSpec[] getColumnSpec() {
		return columnSpec;
	}

	public void setColumnSpec(TableColumnSpec[] columnSpec) {
		this.columnSpec = columnSpec;
	}

	public OptionView getOptionView() {
		return optionView;
	}

	public void setOptionView(OptionView optionView) {
		this.optionView = optionView;
	}
	
	public List<PolicyCompositeView> getPolicies() {
		return policies;
	}
	
	public boolean isRefresh() {
		return refresh;
	}
}
