/*
 * Builds the side panel of the backup-quota view: a description, a quota-flag filter and an Apply
 * button, plus action links for refreshing and exporting the table. Pressing Apply calls
 * applyFilter, which refreshes the editor with the predicate taken from the shared flag item. That
 * item reads the selected groups and the show-users choice through SelectedGroups at the moment of
 * each call. createViewExecutor installs a quota-view executor that points back at this panel.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.command.CurrentUsersSelector;
import com.welvolin.continuity.controlcenter.command.DisplayUsersQuotaViewCommandExecutor;
import com.welvolin.continuity.controlcenter.command.ExportTableCSVCommand;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.util.csv.DefaultCSVExportStrategy;
import com.welvolin.continuity.controlcenter.view.ButtonsOptionItem;
import com.welvolin.continuity.controlcenter.view.FlagQuotaOptionItem;
import com.welvolin.continuity.controlcenter.view.HyperLinkOptionItem;
import com.welvolin.continuity.controlcenter.view.OptionItem;
import com.welvolin.continuity.controlcenter.view.TableProvider;
import com.welvolin.continuity.controlcenter.view.TextOptionItem;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;

public class UserQuotaOptionsPanel extends AbstractUserOptionsPanel implements TableProvider {

	private static final long serialVersionUID = 1706816643685904323L;
	private static final String DISPLAY_NAME = "quota.options.displayName";

	private static final String DESCRIPTION = "quota.options.description"; 

	private FlagQuotaOptionItem flagQuotaOptionItem;

	private static final String ACTIONS_DISPLAY_NAME="quota.options.actions.displayName";

	public UserQuotaOptionsPanel() {
		super();
		// The action links and their heading are set after the base constructor, so getActions can
		// already use the base class state.
		super.setActionItems(getActions());
		super.setActionsDisplayName(ViewUtil.getMessage(ACTIONS_DISPLAY_NAME));
	}

	public UserQuotaOptionsPanel(RemoteUserService userService) {
		super(userService);
		super.setActionItems(getActions());
		super.setActionsDisplayName(ViewUtil.getMessage(ACTIONS_DISPLAY_NAME));
	}

	protected String getOptionsDisplayName() {
		return ViewUtil.getMessage(DISPLAY_NAME);
	}

	protected FlagQuotaOptionItem getFlagQuotaOptionItem() {
		// The item is created lazily and reused, so the copy shown by getOptions and the one
		// applyFilter reads are the same object and the filter reflects what the user set.
		if (flagQuotaOptionItem == null) {
			flagQuotaOptionItem = new FlagQuotaOptionItem("flagQuotaOption", true, new SelectedGroups());
		}
		return flagQuotaOptionItem;
	}

	protected void applyFilter() {
		this.refreshEditor(getFlagQuotaOptionItem().getFilterPredicate());
	}

	private class ApplyCommand extends ActionCommand {
		public ApplyCommand() {
			super("applyCommand");
		}

		protected void doExecuteCommand() {
			// Apply only filters the editor; it does not reload data.
			applyFilter();
		}
	}

	private class SelectedGroups implements CurrentUsersSelector {

		public SelectedGroups(){

		}

		public GroupCompositeView[] getGroups() {
			// Reads the base panel's current selection on each call instead of storing it.
			return getSelectedGroupsArray();
		}

		public ShowUsersOption getShowUsersOption() {
			// The cast assumes that the show-users combo holds only ShowUsersOption values, or it
			// throws ClassCastException.
			return (ShowUsersOption) getShowUsersFilter().getSelectedItem();
		}

	}

	protected List<OptionItem> getOptions() {
		List<OptionItem> options = new ArrayList<OptionItem>();

		// The order here is the order shown: description, filter, then the Apply button.
		options.add(new TextOptionItem("descriptionOption", DESCRIPTION, true));
		options.add(getFlagQuotaOptionItem());
		options.add(new ButtonsOptionItem("applyOption", new AbstractCommand[] { new ApplyCommand() }));

		return options;
    }

	private List<OptionItem> getActions(){
		List<OptionItem> options = new ArrayList<OptionItem>();

		// The refresh command comes from the context by bean name, while export is built here with
		// this panel as the TableProvider.
		options.add(new HyperLinkOptionItem("refreshUsersQuotaCommand", ApplicationContextUtils.getBean("refreshUsersQuotaCommand", ActionCommand.class)));
		options.add(new HyperLinkOptionItem("exportTableCSVOption", new ExportTableCSVCommand(this, new DefaultCSVExportStrategy())));

		return options;
	}

	public JTable getTable() {
		// This works only while the editor is an AbstractUserEditor, since the call casts it.
		return ((AbstractUserEditor)getEditor()).getTable();
	}

	protected void createViewExecutor(){
		// The executor is told this panel is its option view before it is stored in the inherited
		// viewExecutor field.
		DisplayUsersQuotaViewCommandExecutor displayUsersQuotaViewCommandExecutor = new DisplayUsersQuotaViewCommandExecutor(userService);
		displayUsersQuotaViewCommandExecutor.setOptionView(this);
		viewExecutor = displayUsersQuotaViewCommandExecutor;
	}

}
