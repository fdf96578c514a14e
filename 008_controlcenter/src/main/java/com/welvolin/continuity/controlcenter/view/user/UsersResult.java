/*
 * Holds what one users view needs: an id, the users, the table column specs, an option view, the
 * groups, a result type and a column index from which columns collapse. Both constructors copy the
 * given users and groups into new ArrayLists, so changing the caller's collections later does not
 * change this result. The setters store the lists they are given without copying, and the getters
 * return the stored lists, so a caller that changes a returned list also changes this object.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.core.domain.Group;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UsersResult {
	
	private String id;
	private List<UserCompositeView> users;
	private TableColumnSpec[] columnSpec;
	private OptionView optionView;
	private List<Group> groups;
	/**
	 * Neither constructor sets this flag, so it stays false unless setAdministrators is called.
	 */
	private boolean administrators = false;
	
	/**
	 * Both constructors overwrite this default and the result-type default below, so the initial
	 * values only matter to code that reads the fields before construction ends.
	 */
	private int collapseColumnsFrom = 1;
	
	private UserResultType userResultType = UserResultType.GROUPS_AND_USERS;
	
	public UsersResult(String id, 
			Collection<UserCompositeView> users, 
			TableColumnSpec[] columnSpec,
			OptionView optionView, 
			List<Group> groups,
			UserResultType userResultType,
			int collapseColumnsFrom) {
		this.id = id;
		// ArrayList.addAll throws a NullPointerException on a null collection, so users must not
		// be null.
		this.users = new ArrayList<UserCompositeView>();
		this.users.addAll(users);
		this.columnSpec = columnSpec;
		this.optionView = optionView;
		// The groups are copied the same way, so groups must not be null either.
		this.groups = new ArrayList<Group>();
		this.groups.addAll(groups);
		this.userResultType = userResultType;
		this.collapseColumnsFrom = collapseColumnsFrom;
	}
	
	public UsersResult(String id, 
			Collection<UserCompositeView> users, 
			TableColumnSpec[] columnSpec,
			OptionView optionView,
			UserResultType userResultType,
			int collapseColumnsFrom) {
		// Passes a new empty group list, so groups is never null after either constructor.
		this(id, users, columnSpec, optionView, new ArrayList<Group>(), userResultType, collapseColumnsFrom);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<UserCompositeView> getUsers() {
		return users;
	}

	public void setUsers(List<UserCompositeView> users) {
		this.users = users;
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

	public List<Group> getGroups() {
		return groups;
	}

	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}

	public boolean isAdministrators() {
		return administrators;
	}

	public void setAdministrators(boolean administrators) {
		this.administrators = administrators;
	}

	public UserResultType getUserResultType() {
		return userResultType;
	}

	public void setUserResultType(UserResultType userResultType) {
		this.userResultType = userResultType;
	}

	public int getCollapseColumnsFrom() {
		return collapseColumnsFrom;
	}

	public void setCollapseColumnsFrom(int collapseColumnsFrom) {
		this.collapseColumnsFrom = collapseColumnsFrom;
	}

}
