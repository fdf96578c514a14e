/*
 * Supplies the drilldown view's side panel: a collapsible event filter pane, a CSV export action,
 * and a groups tree popup chosen by server mode. The panel reaches its DrilldownModel through the
 * editor, which must be a DrilldownEditor, and copies the selected groups into the model in
 * refreshEditor. As a PropertyChangeListener it refreshes the event filter item through
 * UIUtils.invokeLaterIfNecessary. refresh does the same directly when an editor and model exist,
 * and then runs the inherited refresh.
 */
package com.welvolin.continuity.controlcenter.view.drilldown;

import com.welvolin.continuity.controlcenter.command.ExportTableCSVCommand;
import com.welvolin.continuity.controlcenter.jide.ControlCenterCollapsiblePane;
import com.welvolin.continuity.controlcenter.util.csv.DefaultCSVExportStrategy;
import com.welvolin.continuity.controlcenter.util.ui.UIUtils;
import com.welvolin.continuity.controlcenter.view.HyperLinkOptionItem;
import com.welvolin.continuity.controlcenter.view.OptionItem;
import com.welvolin.continuity.controlcenter.view.OptionsFactory;
import com.welvolin.continuity.controlcenter.view.TableProvider;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.AbstractUserOptionsPanel;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.core.domain.Mode;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class DrilldownOptionsPanel extends AbstractUserOptionsPanel implements
		TableProvider, PropertyChangeListener
{

	private String DISPLAY_NAME = "drilldown.options.panel";
	private DrilldownEventFilterOptionItem drilldownEventFilterOptionItem;
	private CollapsiblePane eventFilterPane;

	private static final String ACTIONS_DISPLAY_NAME = "drilldown.actions.displayName";
	private List<GroupCompositeView> selectedGroups;

	public DrilldownOptionsPanel()
	{
		super();
		// The only action is CSV export. This panel is passed to the command as its TableProvider,
		// and its getTable returns the drilldown panel's table.
		super.setActionItems(getActions());
		super.setActionsDisplayName(ViewUtil
				.getMessage(ACTIONS_DISPLAY_NAME));
		setShowDisabledUsersOption(false);
		setShowUsersPopup(false);
	}

	@Override
	protected JPopupMenu getGroupsRootTreePopup()
	{
		// A new popup is built on each call. STANDALONE mode offers a new group item, INTEGRATED
		// mode offers an LDAP group import item, and any other mode leaves the popup empty.
		groupsTreeRootPopup = new JidePopupMenu();

		if (this.getServerPolicy().getMode() == Mode.STANDALONE)
		{
			groupsTreeRootPopup.add(getNewGroupMenuItem());
		}
		else if (this.getServerPolicy().getMode() == Mode.INTEGRATED)
		{
			groupsTreeRootPopup.add(getImportLDAPGroupsMenuItem());
		}
		return groupsTreeRootPopup;
	}

	public JTable getTable()
	{
		DrilldownEditor editor = (DrilldownEditor) getEditor();
		return editor.getDrilldownPanel().getTable();
	}

	@Override
	protected List<OptionItem> getOptions()
	{
		// Returns no option list; the event filter reaches the panel through getAdditionalPanes
		// instead.
		return null;
	}

	@Override
	protected List<CollapsiblePane> getAdditionalPanes()
	{
		List<CollapsiblePane> panes = new ArrayList<CollapsiblePane>();
		panes.add(getEventFilterPane());
		return panes;
	}

	@Override
	protected boolean isAdditionalPanesFirst()
	{
		return true;
	}

	@Override
	protected String getOptionsDisplayName()
	{
		return ViewUtil.getMessage(DISPLAY_NAME);
	}

	protected void refreshEditor(GroupCompositeView[] groups)
	{
		// If the editor cast in getDrilldownModel fails, the exception is swallowed and neither
		// the model's groups nor super.refreshEditor are updated. Arrays.asList wraps the array,
		// so the model's list has a fixed size and reflects later writes to that array.
		try
		{
			DrilldownModel drilldownModel = getDrilldownModel();
			drilldownModel.setGroups(Arrays.asList(groups));
			super.refreshEditor(groups);
		}
		catch (ClassCastException e)
		{
			// ignore
		}
	}

	private DrilldownModel getDrilldownModel()
	{
		DrilldownEditor editor = (DrilldownEditor) getEditor();
		return editor.getDrilldownModel();

	}

	private List<OptionItem> getActions()
	{
		List<OptionItem> options = new ArrayList<OptionItem>();
		options.add(new HyperLinkOptionItem("exportTableCSVOption",
				new ExportTableCSVCommand(this,
						new DefaultCSVExportStrategy())));
		return options;
	}

	private CollapsiblePane getEventFilterPane()
	{
		// The pane is built once and cached, with a preferred size of 290 pixels high and 1 pixel
		// wide.
		if (this.eventFilterPane == null)
		{
			String label = ViewUtil
					.getMessage("drilldown.options.outcomesOptionPanel.label");
			this.eventFilterPane = new ControlCenterCollapsiblePane(
					label);
			this.eventFilterPane.setEmphasized(true);
			this.eventFilterPane.setOpaque(false);

			this.eventFilterPane.setPreferredSize(new Dimension(1, 290));
			// OptionsFactory wraps the lazily created filter item. That same single instance is
			// the one that propertyChange and refresh later refresh.
			this.eventFilterPane
					.setContentPane(OptionsFactory
							.createOptions(getDrilldownEventFilterOptionItem()));
		}
		return this.eventFilterPane;
	}

	private DrilldownEventFilterOptionItem getDrilldownEventFilterOptionItem()
	{
		if (this.drilldownEventFilterOptionItem == null)
		{
			this.drilldownEventFilterOptionItem = new DrilldownEventFilterOptionItem(
					this);
		}
		return this.drilldownEventFilterOptionItem;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Every property change, whatever its name, rebuilds the event type tree; the rebuild is
		// handed to UIUtils.invokeLaterIfNecessary rather than run inline.
		UIUtils.invokeLaterIfNecessary(new Runnable()
		{
			@Override
			public void run()
			{
				getDrilldownEventFilterOptionItem().refresh();
			}

		});

	}

	@Override
	public void refresh()
	{
		// The filter refresh is skipped until an editor is attached and it yields a model;
		// super.refresh runs in every case.
		if (this.getEditor() != null)
		{
			DrilldownModel drilldownModel = getDrilldownModel();
			if (drilldownModel != null)
			{
				getDrilldownEventFilterOptionItem().refresh();
			}
		}
		super.refresh();
	}

}
