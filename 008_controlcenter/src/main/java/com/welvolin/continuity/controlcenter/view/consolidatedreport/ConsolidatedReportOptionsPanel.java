/*
 * Builds a Swing side panel for a consolidated report: a tree showing the loaded report and its
 * server-group summaries, a button showing the report's run date, and a collapsible list of
 * hyperlink commands. Selecting a tree node passes its summary to every registered selection
 * listener. One of those listeners is an inner selector that holds the current summary. The
 * display-report command reads that selector, so refresh() shows whichever summary was last
 * selected or last set by setReport. The constructor must finish (initComponents, then listener
 * registration) before setReport is called, because setReport uses the tree and the date button.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.controlcenter.command.DisplayConsolidatedReportConfigExecutor;
import com.welvolin.continuity.controlcenter.command.DisplayConsolidatedReportHistoryCommandExecutor;
import com.welvolin.continuity.controlcenter.command.DisplayConsolidatedReportViewCommandExecutor;
import com.welvolin.continuity.controlcenter.jide.ControlCenterCollapsiblePane;
import com.welvolin.continuity.controlcenter.jide.ControlCenterCollapsiblePanes;
import com.welvolin.continuity.controlcenter.view.HyperLinkOptionItem;
import com.welvolin.continuity.controlcenter.view.OptionItem;
import com.welvolin.continuity.controlcenter.view.OptionsFactory;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.emaildashboard.EmailDashboardCommand;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedServerGroupSummary;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedSummary;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.CommandManager;
import org.springframework.richclient.command.TargetableActionCommand;

public class ConsolidatedReportOptionsPanel extends javax.swing.JPanel {
    
	/**
	 * Hidden root of the tree (setRootVisible(false)), so each report node added below it shows as
	 * a top-level row.
	 */
	private final MutableTreeNode rootNode = new DefaultMutableTreeNode("Root");
	private final DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
	/**
	 * The report node now in the tree, kept so the next setReport can detach it before adding its
	 * replacement.
	 */
	private DefaultMutableTreeNode currentReportNode;
				
	/**
	 * A listener added twice is notified twice, because an ArrayList accepts duplicates.
	 */
	private List<ConsolidatedSummarySelectionListener> selectionListeners = new ArrayList<ConsolidatedSummarySelectionListener>();
	/**
	 * Holds the last selected summary. It is created as a field initializer, so it exists before
	 * initComponents hands it to the display-report command executor.
	 */
	private CurrentSummarySelectorImpl currentSummarySelector = new CurrentSummarySelectorImpl();
	
	private ConsolidatedReport report;
	/**
	 * Formats the run date in the default locale for the date button, giving day, short month
	 * name, four-digit year and 24-hour time.
	 */
	private DateFormat reportDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault());

	private TargetableActionCommand displayReportHistoryCommand;
	private TargetableActionCommand displayReportCommand;
	private TargetableActionCommand displaySLAReportCommand;
	private TargetableActionCommand displayConfigCommand;
	private TargetableActionCommand displayManualReportRunCommand;

	public ConsolidatedReportOptionsPanel() {
		// initComponents calls createOptions, which builds all the option commands. The manual-run
		// lookup there needs an active application window at construction time.
		initComponents();
		// Registered after the tree exists, so every tree selection from then on updates the
		// current summary.
		addSelectionListener(currentSummarySelector);
	}
	
	/**
	 * Replaces the shown report: the old node leaves the model, the new one goes last under the
	 * root, and one leaf per group summary goes under it in collection order. A null group
	 * collection leaves the report node with no children.
	 */
	public void setReport(ConsolidatedReport report) {
		if (report == null) {
			throw new IllegalArgumentException("report may not be null");
		}
		this.report = report;
		
		// The parent check skips removal on the first call, and also when the node has already
		// been detached.
		if (currentReportNode != null && currentReportNode.getParent() != null) {
			treeModel.removeNodeFromParent(currentReportNode);
		}
		currentReportNode = new DefaultMutableTreeNode(report, true);
		treeModel.insertNodeInto(currentReportNode, rootNode, rootNode.getChildCount());
		Collection<ConsolidatedServerGroupSummary> groupSummaries = report.getGroupSummaries();
		if (groupSummaries != null) {
			for (ConsolidatedServerGroupSummary consolidatedServerGroupSummary : groupSummaries) {
				// Passing false for allowsChildren makes group nodes leaves, so the tree only ever
				// has report level and group level.
				MutableTreeNode groupNode = new DefaultMutableTreeNode(consolidatedServerGroupSummary, false);
				treeModel.insertNodeInto(groupNode, currentReportNode, currentReportNode.getChildCount());
			}
		}
		// Tells the tree to reload the whole structure under the root before the new report node
		// is expanded.
		treeModel.nodeStructureChanged(rootNode);
		groupsTree.expandPath(new TreePath(currentReportNode.getPath()));
		reportDateButton.setText(reportDateFormat.format(report.getRunDate()));
		
		// Updates only the inner selector, not the other listeners, and does not change the tree's
		// selection. After a new report is set, refresh shows that whole report even if a group
		// row still looks selected.
		currentSummarySelector.summarySelected(report);
	}
	
	public ConsolidatedReport getConsolidatedReport() {
		return report;
	}
	
	/**
	 * Re-runs the display command. Its executor reads the current summary from the inner selector,
	 * so the view matches the latest selection or report.
	 */
	public void refresh() {
		getDisplayReportCommand().execute();
	}
	
	/**
	 * Returns false for null. Otherwise it returns the result of List.add, which is always true
	 * for an ArrayList.
	 */
	public boolean addSelectionListener(ConsolidatedSummarySelectionListener selectionListener) {
		if (selectionListener == null) {
			return false;
		}
		return selectionListeners.add(selectionListener);
	}
	
	public boolean removeSelectionListener(ConsolidatedSummarySelectionListener selectionListener) {
		if (selectionListener == null) {
			return false;
		}
		// Removes only the first matching occurrence when a listener was added more than once.
		return selectionListeners.remove(selectionListener);
	}
	
	/**
	 * This also removes the inner selector, so later tree selections no longer change what refresh
	 * displays.
	 */
	public void removeAllSelectionListeners() {
		selectionListeners.clear();
	}
	
	/**
	 * Created once and cached. The executor gets the inner selector, not a fixed summary, so it
	 * shows whatever is current when it runs.
	 */
	private TargetableActionCommand getDisplayReportCommand() {
		if (displayReportCommand == null) {
			displayReportCommand = new TargetableActionCommand("displayConsolidatedReportView");
			DisplayConsolidatedReportViewCommandExecutor displayReportViewCommandExecutor = 
					new DisplayConsolidatedReportViewCommandExecutor(currentSummarySelector);
			displayReportCommand.setCommandExecutor(displayReportViewCommandExecutor);
		}
		return displayReportCommand;
	}
	
	private TargetableActionCommand getDisplayReportHistoryCommand() {
		if (displayReportHistoryCommand == null) {
			displayReportHistoryCommand = new TargetableActionCommand("displayConsolidatedReportHistory");
			DisplayConsolidatedReportHistoryCommandExecutor displayReportHistoryCommandExecutor = 
					new DisplayConsolidatedReportHistoryCommandExecutor();
			// The executor is given a reference back to the command that runs it before that
			// command is handed out.
			displayReportHistoryCommandExecutor.setExecutingCommand(displayReportHistoryCommand);
			displayReportHistoryCommand.setCommandExecutor(displayReportHistoryCommandExecutor);
		}
		return displayReportHistoryCommand;
	}
	
	private TargetableActionCommand getDisplayConfigCommand() {
		if (displayConfigCommand == null) {
			displayConfigCommand = new TargetableActionCommand("displayConsolidatedReportConfig");
			DisplayConsolidatedReportConfigExecutor reportConfigExecutor = 
					new DisplayConsolidatedReportConfigExecutor();
			reportConfigExecutor.setExecutingCommand(displayConfigCommand);
			displayConfigCommand.setCommandExecutor(reportConfigExecutor);
		}
		return displayConfigCommand;
	}
	
	/**
	 * Unlike the other getters, this looks up an existing command by id in the active window's
	 * command manager and casts it, instead of creating one. The cached result is reused on later
	 * calls.
	 */
	private TargetableActionCommand getManualReportRunCommnand() {
		if (displayManualReportRunCommand == null) {
			CommandManager commandManager = Application.instance().getActiveWindow().getCommandManager();
			displayManualReportRunCommand = (TargetableActionCommand) 
					commandManager.getCommand("displayConsolidatedReportManualRunCommand");
		}
		return displayManualReportRunCommand;
	}
	
	/**
	 * Create a list of {@link HyperLinkOptionItem}.
	 */
	private List<OptionItem> createOptions() {
		List<OptionItem> options = new ArrayList<OptionItem>();
		options.add(new HyperLinkOptionItem(
				"displayReportCommand", getDisplayReportCommand()));
		options.add(new HyperLinkOptionItem(
				"emailConsolidatedReportCommand", 
				new EmailDashboardCommand(EmailDashboardCommand.Mode.CONSOLIDATED_REPORT)));
		options.add(new HyperLinkOptionItem(
				"displayReportHistoryCommand", getDisplayReportHistoryCommand()));
		options.add(new HyperLinkOptionItem(
				"displayConfigCommand", getDisplayConfigCommand()));
		options.add(new HyperLinkOptionItem(
				"displayConsolidatedReportManualRunCommand", getManualReportRunCommnand()));
		
		return options;
	}
	
	/**
	 * Renders report nodes with a fixed label and a report icon. Group nodes keep the default text
	 * from their user object and get a group icon. Other nodes are drawn unchanged.
	 */
	private class GroupsTreeCellRenderer extends DefaultTreeCellRenderer {

		/**
		 * The icons and label are loaded once per renderer instance, and initComponents creates
		 * only one renderer.
		 */
		private final Icon reportIcon = 
				new ImageIcon(ViewUtil.getImage("consolidatedReportOptionsPanel.tree.report"));
		private final Icon groupIcon = 
				new ImageIcon(ViewUtil.getImage("consolidatedReportOptionsPanel.tree.group"));
		private final String allServers = 
				ViewUtil.getMessage("consolidatedReportOptionsPanel.allServers");
		
		public GroupsTreeCellRenderer() {
		}
		
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			JLabel label = 
					(JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			
			if (value instanceof DefaultMutableTreeNode) {
				Object userObj = ((DefaultMutableTreeNode) value).getUserObject();
				if (userObj instanceof ConsolidatedReport) {
					label.setText(allServers);
					label.setIcon(reportIcon);
				}
				else if (userObj instanceof ConsolidatedServerGroupSummary) {
					label.setIcon(groupIcon);
				}
			}
			return label;
		}
		
	}
	
	/**
	 * Acts as both a selection listener and the source the display-report executor reads. It
	 * starts as null until a selection or setReport supplies a summary.
	 */
	private class CurrentSummarySelectorImpl implements CurrentSummarySelector, ConsolidatedSummarySelectionListener {

		private ConsolidatedSummary selectedSummary;
		
		public CurrentSummarySelectorImpl() {
		}
		
		public ConsolidatedSummary retrieveCurrent() {
			return selectedSummary;
		}

		public void summarySelected(ConsolidatedSummary consolidatedSummary) {
			selectedSummary = consolidatedSummary;
		}
		
	}

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        groupsPanel = new javax.swing.JPanel();
        reportDateLabel = new javax.swing.JLabel();
        reportDateButton = new JideButton();
        treeScrollPane = new javax.swing.JScrollPane();
        // The tree is bound to the shared model, so later inserts and removals in setReport show
        // without re-creating the tree.
        groupsTree = new javax.swing.JTree(treeModel);
        jScrollPane1 = new javax.swing.JScrollPane();
        optionPanes = new ControlCenterCollapsiblePanes();
        groupsPane = new ControlCenterCollapsiblePane();
        optionsPane = new ControlCenterCollapsiblePane();

        groupsPanel.setOpaque(false);

        reportDateLabel.setText(ViewUtil.getMessage("consolidatedReportOptionsPanel.reportDate"));

        reportDateButton.setIcon(new ImageIcon(ViewUtil.getImage("consolidatedReportOptionsPanel.reportDate")));
        // setReport overwrites this text with the formatted run date.
        reportDateButton.setText("26 May 2008 11:23");
        reportDateButton.setFont(reportDateButton.getFont().deriveFont(reportDateButton.getFont().getStyle() | java.awt.Font.BOLD));
        reportDateButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
        // Clicking the date runs the report-history command, the same command as the history
        // option link.
        reportDateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reportDateButtonActionPerformed(evt);
            }
        });

        groupsTree.setRootVisible(false);
        groupsTree.setCellRenderer(new GroupsTreeCellRenderer());
        // Single selection means the selection handler only has to read one last selected node.
        groupsTree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
        groupsTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                groupsTreeValueChanged(evt);
            }
        });
        treeScrollPane.setViewportView(groupsTree);

        GroupLayout groupsPanelLayout = new GroupLayout(groupsPanel);
        groupsPanel.setLayout(groupsPanelLayout);
        groupsPanelLayout.setHorizontalGroup(
            groupsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(groupsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(groupsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(treeScrollPane, GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE)
                    .addComponent(reportDateLabel)
                    .addComponent(reportDateButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        groupsPanelLayout.setVerticalGroup(
            groupsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(groupsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(reportDateLabel)
                .addGap(1, 1, 1)
                .addComponent(reportDateButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(treeScrollPane, GroupLayout.PREFERRED_SIZE, 285, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        setLayout(new java.awt.BorderLayout());

        groupsPane.setEmphasized(true);
        groupsPane.setTitle(ViewUtil.getMessage("consolidatedReportOptionsPanel.groupsPaneTitle"));
        groupsPane.setContentPane(groupsPanel);
        optionPanes.add(groupsPane);

        optionsPane.setEmphasized(true);
        optionsPane.setTitle(ViewUtil.getMessage("consolidatedReportOptionsPanel.optionsPaneTitle"));
        // createOptions runs here, so every command field used later, including the history
        // command behind the date button, is set before the panel can be shown.
        optionsPane.setContentPane(OptionsFactory.createOptions(createOptions()));
        optionPanes.add(optionsPane);
        // Added after both panes so the filler sits below the last pane.
        optionPanes.addExpansion();

        jScrollPane1.setViewportView(optionPanes);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

    }

    private void groupsTreeValueChanged(javax.swing.event.TreeSelectionEvent evt) {
    	// getLastSelectedPathComponent returns null when the selection is cleared, for example
    	// when a selected node is removed in setReport. Nothing is sent then.
    	DefaultMutableTreeNode node = (DefaultMutableTreeNode) groupsTree.getLastSelectedPathComponent();
    	if (node != null) {
    		Object userObj = node.getUserObject();
    		// The instanceof check skips nodes whose user object is not a summary, such as the
    		// hidden string root.
    		if (userObj instanceof ConsolidatedSummary) {
    			for (ConsolidatedSummarySelectionListener selectionListener : selectionListeners) {
    				selectionListener.summarySelected((ConsolidatedSummary) userObj);
    			}
    		}
    	}
    }

    private void reportDateButtonActionPerformed(java.awt.event.ActionEvent evt) {
    	// The null check guards a click before createOptions has created the history command. Once
    	// initComponents has run, the command always exists.
    	if (displayReportHistoryCommand != null) {
    		displayReportHistoryCommand.execute();
    	}
    }

    /**
     * These components are created in initComponents, which the constructor calls before any other
     * method can use them.
     */
    private javax.swing.JScrollPane jScrollPane1;
    private CollapsiblePane groupsPane;
    private javax.swing.JPanel groupsPanel;
    private javax.swing.JTree groupsTree;
    private javax.swing.JLabel reportDateLabel;
    private javax.swing.JScrollPane treeScrollPane;
    private CollapsiblePanes optionPanes;
    private CollapsiblePane optionsPane;
    private JideButton reportDateButton;
    
}
