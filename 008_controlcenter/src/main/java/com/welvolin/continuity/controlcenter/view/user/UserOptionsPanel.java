/*
 * Builds the side panel of the groups-and-users view and serves its table for CSV export. Each
 * constructor registers the panel as its own group-selection listener, so selected() records the
 * latest group. getOptions builds the main links from the server mode, and getAdditionalPanes adds
 * a related pane with two commands looked up as beans. getTable hands the editor's table to the
 * export command.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.command.ExportTableCSVCommand;
import com.welvolin.continuity.controlcenter.command.ImportLDAPGroupsCommand;
import com.welvolin.continuity.controlcenter.command.NewGroupCommand;
import com.welvolin.continuity.controlcenter.command.NewUserCommand;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.util.csv.DefaultCSVExportStrategy;
import com.welvolin.continuity.controlcenter.view.HyperLinkOptionItem;
import com.welvolin.continuity.controlcenter.view.OptionItem;
import com.welvolin.continuity.controlcenter.view.TableProvider;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.jidesoft.pane.CollapsiblePane;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.springframework.richclient.command.ActionCommand;

public class UserOptionsPanel extends AbstractUserOptionsPanel implements AbstractUserOptionsPanel.GroupSelectedListener, TableProvider {

	private static final long serialVersionUID = 1706816643685904323L;
	private static final String DISPLAY_NAME = "user.options.displayName";

	private List<OptionItem> options;

	/**
	 * Written by selected() each time the group selection changes; it stays null until the first
	 * selection.
	 */
	private GroupCompositeView selectedGroup = null;

	public UserOptionsPanel() {
		this.addGroupSelectionListener(this);
	}

	public UserOptionsPanel(RemoteUserService userService, RemotePolicyService policyService) {
		super(userService, policyService);
		this.addGroupSelectionListener(this);
	}

	protected String getOptionsDisplayName() {
		return ViewUtil.getMessage(DISPLAY_NAME);
	}

	protected List<OptionItem> getOptions() {
		// A new list is built on each call, and the field is then overwritten again by
		// getAdditionalPanes, so it holds whichever list was built last.
		options = new ArrayList<OptionItem>();
		options.add(new HyperLinkOptionItem("refreshUsersCommand", ApplicationContextUtils.getBean("refreshUsersCommand", ActionCommand.class)));


		// user and group actions
		if (this.getServerPolicy().getMode() == Mode.STANDALONE) {
			// Only STANDALONE mode offers creating users and groups directly.
			options.add(new HyperLinkOptionItem("newUserOption", new NewUserCommand(getUserService(), new CurrentGroupSelector(), new AvailableGroupsSelector())));
			options.add(new HyperLinkOptionItem("newGroupOption", new NewGroupCommand(getUserService())));

		} else if (this.getServerPolicy().getMode() == Mode.INTEGRATED){
			// INTEGRATED mode reuses the newGroupOption key but runs the LDAP group import, and
			// any other mode adds neither option.
			options.add(new HyperLinkOptionItem("newGroupOption", new ImportLDAPGroupsCommand()));
		}

		// Export option
		options.add(new HyperLinkOptionItem("exportTableCSVOption", new ExportTableCSVCommand(this, new DefaultCSVExportStrategy())));

		return options;
	}

	protected List<CollapsiblePane> getAdditionalPanes() {
		List<CollapsiblePane> optionPanes = new ArrayList<CollapsiblePane>();

		options = new ArrayList<OptionItem>();
		// Both commands are fetched by bean name, so a missing or differently typed bean fails
		// here.
		options.add(new HyperLinkOptionItem("administrators", ApplicationContextUtils.getBean("displayAdministratorsViewCommand", ActionCommand.class)));
		options.add(new HyperLinkOptionItem("backupQuotas", ApplicationContextUtils.getBean("displayUsersQuotaViewCommand", ActionCommand.class)));

		optionPanes.add(createPane(options, ViewUtil.getMessage("userOptionsPanel.related")));

		return optionPanes;
	}

	public void selected(GroupCompositeView groupSelected) {
		this.selectedGroup = groupSelected;
	}

	public JTable getTable() {
		// Casts the editor, so this works only while the editor is an AbstractUserEditor.
		return ((AbstractUserEditor)getEditor()).getTable();
	}
}
