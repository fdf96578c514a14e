/*
 * Builds the DLP view's side options: actions to refresh and to export the table as CSV, a
 * group-tree popup with an open-policy entry, and an extra collapsible pane holding the DLP filter
 * tree. It reaches the table and the model through the editor set on it, which must be a
 * DlpEditor. The popup, the filter pane and the filter item are each created once, on first use.
 */
package com.welvolin.continuity.controlcenter.view.dlp;

import com.welvolin.continuity.controlcenter.command.ExportTableCSVCommand;
import com.welvolin.continuity.controlcenter.jide.ControlCenterCollapsiblePane;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.util.csv.DefaultCSVExportStrategy;
import com.welvolin.continuity.controlcenter.view.HyperLinkOptionItem;
import com.welvolin.continuity.controlcenter.view.OptionItem;
import com.welvolin.continuity.controlcenter.view.OptionsFactory;
import com.welvolin.continuity.controlcenter.view.TableProvider;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.AbstractUserOptionsPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JidePopupMenu;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.springframework.richclient.command.ActionCommand;

/**
 * Option panel for the DLP View
 *
 */
public class DlpOptionsPanel extends AbstractUserOptionsPanel implements TableProvider {
	private JPopupMenu groupsTreePopup;
	
	private CollapsiblePane filterPane;

	private DlpFilterOptionItem dlpFilterOptionItem;

	public DlpOptionsPanel() {
		super();
		
		// Actions are built in the constructor, so the refresh command bean is looked up from the
		// application context when the panel is created.
		super.setActionItems(getActions());
		super.setActionsDisplayName(ViewUtil.getMessage("dlp.actions.displayName"));
	}

	@Override
	public JTable getTable() {
		final DlpEditor editor = (DlpEditor) getEditor();
		// The table comes from the editor's panel, so whichever DlpEditor is currently set decides
		// what is exported.
		return editor.getDlpPanel().getTable();
	}
	
	@Override
	protected List<OptionItem> getOptions() {
		return null;
	}

	@Override
	protected String getOptionsDisplayName() {
		return null;
	}
	
	@Override
	protected JPopupMenu getGroupsTreePopup() {
		if (groupsTreePopup == null) {
			groupsTreePopup = new JidePopupMenu();
			groupsTreePopup.add(getOpenPolicyMenuItem());
		}
		return groupsTreePopup;
	}
	private List<OptionItem> getActions() {
		final List<OptionItem> options = new ArrayList<OptionItem>();
		
		options.add(new HyperLinkOptionItem("refreshDlpCommand", ApplicationContextUtils.getBean("refreshDlpCommand", ActionCommand.class)));
		// The export command gets this panel as its table provider and reads the table through
		// getTable.
		options.add(new HyperLinkOptionItem("exportTableCSVOption", new ExportTableCSVCommand(this, new DefaultCSVExportStrategy())));

		return options;
	}
	
	@Override
	protected List<CollapsiblePane> getAdditionalPanes() {
		final List<CollapsiblePane> panes = new ArrayList<CollapsiblePane>();
		panes.add(getFilterPane());
		return panes;
	}
	
	private CollapsiblePane getFilterPane() {
		if (filterPane == null) {
			final String label = ViewUtil.getMessage("dlp.filter.pane.title");
			
			filterPane = new ControlCenterCollapsiblePane(label);
			filterPane.setEmphasized(true);
			filterPane.setOpaque(false);

			// OptionsFactory wraps the single filter item, which reaches back through this panel
			// to the editor's model.
			filterPane.setContentPane(OptionsFactory.createOptions(getDlpFilterOptionItem()));
		}
		return filterPane;
	}
	
	private DlpFilterOptionItem getDlpFilterOptionItem() {
		if (dlpFilterOptionItem == null) {
			dlpFilterOptionItem = new DlpFilterOptionItem(this);
		}
		return dlpFilterOptionItem;
	}
}
