/*
 * Shows deployment tasks as a tree of status groups, with an actions pane beside it, and tells
 * registered listeners which task the user has picked. The tree model is rebuilt from the editor's
 * DeploymentModel in refresh(), which then expands every row and tries to select the same task
 * again. Selection goes through fireNodeSelectionListeners, which stores the node in
 * selectedTaskNode, the state shared by the popups and by refresh. Right-clicking a node selects
 * it and opens a popup: task actions for a task node, or the new-deployment wizard item for a
 * group label.
 */
package com.welvolin.continuity.controlcenter.view.deployment;

import com.welvolin.continuity.controlcenter.jide.ControlCenterCollapsiblePane;
import com.welvolin.continuity.controlcenter.jide.ControlCenterCollapsiblePanes;
import com.welvolin.continuity.controlcenter.view.HyperLinkOptionItem;
import com.welvolin.continuity.controlcenter.view.OptionItem;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.OptionsFactory;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.deployment.command.CancelDeploymentTaskCommand;
import com.welvolin.continuity.controlcenter.view.deployment.command.CopyDeploymentTaskCommand;
import com.welvolin.continuity.controlcenter.view.deployment.command.DeleteDeploymentTaskCommand;
import com.welvolin.continuity.controlcenter.view.deployment.command.RefreshDeploymentTaskCommand;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskDTO;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskState;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.springframework.richclient.command.TargetableActionCommand;

/**
 * Panel for deployment options View.
 */
public class DeploymentOptionsPanel extends OptionView {
    private static final Logger log = Logger.getLogger(DeploymentOptionsPanel.class);

    /**
     * Listeners are notified in no fixed order, and adding the same listener twice has no effect
     * because this is a set.
     */
    private Set<DeploymentOptionsListener> listeners = new HashSet<DeploymentOptionsListener>();

    private TargetableActionCommand displayDeploymentWizardCommand;
    private CopyDeploymentTaskCommand copyDeploymentTaskCommand;
    private CancelDeploymentTaskCommand cancelDeploymentTaskCommand;
    private DeleteDeploymentTaskCommand deleteDeploymentTaskCommand;
    private RefreshDeploymentTaskCommand refreshDeploymentTaskCommand;

    private DeploymentTaskTreeModel treeModel;
    private JTree tasksTree;
    private DefaultMutableTreeNode selectedTaskNode = null;
    /**
     * refresh() only rebuilds the tree while this is false, and onNewObject clears it before
     * calling refresh().
     */
    private boolean refreshed = false;
    private final String runningTasksText = ViewUtil.getMessage("deployment.options.tasks.running.label");
    private final String completedTasksText = ViewUtil.getMessage("deployment.options.tasks.completed.label");

    /**
     * Fields are assigned before the panes are built because createActionsPane reads
     * displayDeploymentWizardCommand. createTasksPane creates treeModel and tasksTree, which
     * refresh() depends on.
     */
    public DeploymentOptionsPanel(TargetableActionCommand displayDeploymentWizardCommand,
                                  CopyDeploymentTaskCommand copyDeploymentTaskCommand,
                                  CancelDeploymentTaskCommand cancelDeploymentTaskCommand,
                                  DeleteDeploymentTaskCommand deleteDeploymentTaskCommand,
                                  RefreshDeploymentTaskCommand refreshDeploymentTaskCommand) {
        this.displayDeploymentWizardCommand = displayDeploymentWizardCommand;
        this.copyDeploymentTaskCommand = copyDeploymentTaskCommand;
        this.cancelDeploymentTaskCommand = cancelDeploymentTaskCommand;
        this.deleteDeploymentTaskCommand = deleteDeploymentTaskCommand;
        this.refreshDeploymentTaskCommand = refreshDeploymentTaskCommand;
        // The copy, cancel and delete commands are registered as listeners so they learn which
        // task is selected. The refresh command is not registered.
        addListener(copyDeploymentTaskCommand);
        addListener(cancelDeploymentTaskCommand);
        addListener(deleteDeploymentTaskCommand);

        CollapsiblePanes panes = new ControlCenterCollapsiblePanes();
        panes.add(createTasksPane());
        panes.add(createActionsPane());
        panes.addExpansion();
        setLayout(new BorderLayout());
        add(new JScrollPane(panes), BorderLayout.CENTER);
    }
    public void addListener(DeploymentOptionsListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DeploymentOptionsListener listener) {
        listeners.remove(listener);
    }


    /**
     * Get the id of this view
     *
     * @return the viewId
     */
    @Override
    public String getId() {
        return "deploymentOptionsView";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JComponent createControl() {
        // The panel is its own control, so the view hands out this instance rather than building a
        // new component.
        return this;
    }

    @Override
    public void refresh() {
        // When no editor model is involved, the tree stays as it was built in getTasksTree.
        if(!refreshed) {
            log.debug("Refreshing Task Tree...." + selectedTaskNode);
            DeploymentModel deploymentModel = ((DeploymentEditor)getEditor()).getModel();
            // The callback fires for a running task newly added during the rebuild and makes that
            // node the one selectPreviousOrLastUpdatedNode selects.
            treeModel.refreshTasks(deploymentModel.getRunningTasks(), deploymentModel.getCompletedTasks(), new RunningTaskAddedListener() {
                @Override
                public void onRunningTaskAdded(DefaultMutableTreeNode node) {
                    selectedTaskNode = node;
                }
            });
            // Expansion comes before selection so the selected task's row is already visible.
            expandAll(tasksTree);
            selectPreviousOrLastUpdatedNode(deploymentModel);
        }
    }

    /**
     * The old node belongs to the tree before the rebuild, so its task is looked up again in the
     * new model. If getNodeForTask returns null, selectNode does nothing and the current selection
     * stays. A group label or an empty selection falls back to the root node.
     */
    private void selectPreviousOrLastUpdatedNode(DeploymentModel deploymentModel) {
        if(selectedTaskNode != null && selectedTaskNode.getUserObject() instanceof DeploymentTaskDTO ) {
            selectNode(treeModel.getNodeForTask((DeploymentTaskDTO) selectedTaskNode.getUserObject()));
        } else {
            selectRootNode();
        }
    }

    public void selectRootNode() {
        selectNode((DefaultMutableTreeNode) treeModel.getRoot());
    }

    public void expandAll(JTree tree) {
        // getRowCount() is read again on every pass because each expansion adds rows. For example,
        // root expanded gives 3 rows; expanding row 1 with two tasks adds 2 more, and the loop
        // reaches those as well.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }

    private void selectNode(DefaultMutableTreeNode newSelectedNode) {
        if (newSelectedNode != null) {
            // Setting the path triggers SingleSelectionListener, which updates selectedTaskNode
            // and notifies listeners.
            tasksTree.setSelectionPath(new TreePath(newSelectedNode.getPath()));
        }
    }

    @Override
    public void onNewObject(Object object) {
        // Clearing the flag forces refresh() to rebuild the tree so the new object shows up.
        refreshed = false;
        refresh();
    }

    @Override
    public void onDeleteObject(Object object) {
        // Only listeners are cleared here; the tree itself is not rebuilt, and other object types
        // are ignored.
        if (object instanceof DeploymentTaskDTO) {
            fireClear();
        }
    }

    @Override
    public void onReplaceObject(Object oldObject, Object newObject) {
    }

    private CollapsiblePane createTasksPane() {
        CollapsiblePane optionsPane = new ControlCenterCollapsiblePane(ViewUtil.getMessage("deployment.options.tasks.heading.label"));
        optionsPane.setEmphasized(true);
        optionsPane.setContentPane(getTasksPanel());
        return optionsPane;
    }

    private JPanel getTasksPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.setOpaque(true);
        panel.setBackground(Color.WHITE);

        JScrollPane treePane = new JScrollPane(getTasksTree());
        treePane.setOpaque(true);
        treePane.setBackground(Color.WHITE);
        // A preferred width of 1 keeps the scroll pane from widening the panel, and fill BOTH with
        // weight 1.0 stretches it to the space available. The height of 250 is a starting size
        // only.
        treePane.setPreferredSize(new Dimension(1, 250));

        GridBagConstraints treeConstraints = new GridBagConstraints();
        treeConstraints.gridx = 0;
        treeConstraints.gridy = 1;
        treeConstraints.fill = GridBagConstraints.BOTH;
        treeConstraints.weightx = 1.0;
        treeConstraints.weighty = 1.0;
        treeConstraints.gridwidth = 2;
        treeConstraints.insets = new Insets(0, 5, 0, 5);
        panel.add(treePane, treeConstraints);
        return panel;
    }

    private JTree getTasksTree() {
        // Both the model and the tree are stored in fields and replaced each time this is called.
        treeModel = new DeploymentTaskTreeModel(runningTasksText, completedTasksText);
        tasksTree = new JTree(treeModel);
        // Selection changes arrive through the selection model, whether they come from the
        // keyboard, from a left click or from code.
        tasksTree.getSelectionModel().addTreeSelectionListener(new SingleSelectionListener());
        tasksTree.addMouseListener(new TreeEventHandler());

        //style
        tasksTree.setRootVisible(true);
        tasksTree.setShowsRootHandles(true);
        tasksTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tasksTree.setCellRenderer(new TaskTreeCellRenderer());
        // Row 0 is the root. Once the root is open, row 1 is its first child.
        tasksTree.expandRow(0);
        tasksTree.expandRow(1);
        return tasksTree;
    }

    private List<OptionItem> getActions() {
        ArrayList<OptionItem> options = new ArrayList<OptionItem>();
        options.add(new HyperLinkOptionItem("displayDeploymentWizard", displayDeploymentWizardCommand));
        // Export gets this panel so the command can work from the view.
        options.add(new HyperLinkOptionItem("exportDeploymentActivities", new ExportActivitiesCommand(this)));
        return options;
    }

    private CollapsiblePane createActionsPane() {
        CollapsiblePane optionsPane = new ControlCenterCollapsiblePane(ViewUtil.getMessage("dashboardEditor.actions"));
        optionsPane.setEmphasized(true);
        optionsPane.setContentPane(OptionsFactory.createOptions(getActions()));
        return optionsPane;
    }

    class TaskTreeCellRenderer extends DefaultTreeCellRenderer {
        /**
         * The icon setters change this renderer instance, so each branch sets the icons it needs
         * before the superclass call draws the cell with them. The label matches use equals, which
         * is case-sensitive, unlike the popup check.
         */
        public Component getTreeCellRendererComponent(
                JTree tree,
                Object value,
                boolean sel,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus) {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
            Object userObject = treeNode.getUserObject();

            // The root label is read from the message bundle on every paint, so it has to match
            // the text the tree model stores for its root.
            if (userObject instanceof String && ViewUtil.getMessage("deployment.task.tree.model.root").equals((String) userObject)) {
                setClosedIcon(new ImageIcon(ViewUtil.getImage("deployment.options.tasks.tree.root.icon")));
                setOpenIcon(new ImageIcon(ViewUtil.getImage("deployment.options.tasks.tree.root.icon")));
                setLeafIcon(new ImageIcon(ViewUtil.getImage("deployment.options.tasks.tree.root.icon")));
            }
            if (userObject instanceof String && ViewUtil.getMessage("deployment.options.tasks.running.label").equals((String) userObject)) {
                setClosedIcon(new ImageIcon(ViewUtil.getImage("deployment.options.tasks.tree.running_tasks.icon")));
                setOpenIcon(new ImageIcon(ViewUtil.getImage("deployment.options.tasks.tree.running_tasks.icon")));
                setLeafIcon(new ImageIcon(ViewUtil.getImage("deployment.options.tasks.tree.running_tasks.icon")));
            }
            if (userObject instanceof String && ViewUtil.getMessage("deployment.options.tasks.completed.label").equals((String) userObject)) {
                setClosedIcon(new ImageIcon(ViewUtil.getImage("deployment.options.tasks.tree.completed_task.icon")));
                setOpenIcon(new ImageIcon(ViewUtil.getImage("deployment.options.tasks.tree.completed_task.icon")));
                setLeafIcon(new ImageIcon(ViewUtil.getImage("deployment.options.tasks.tree.completed_task.icon")));
            }
            // Task nodes get only a leaf icon, and their tooltip reflects whether the task is
            // running.
            if (userObject instanceof DeploymentTaskDTO) {
                setLeafIcon(new ImageIcon(ViewUtil.getImage("deployment.options.tasks.tree.task.icon")));
                if (((DeploymentTaskDTO) userObject).isRunning()) {
                    setToolTipText(ViewUtil.getMessage("deploymentOptionsPanel.running"));
                } else {
                    setToolTipText(ViewUtil.getMessage("deploymentOptionsPanel.idle"));
                }
            }
            return super.getTreeCellRendererComponent(
                    tree, value, sel,
                    expanded, leaf, row,
                    hasFocus);
        }
    }

    /**
     * Returns null for the root, for group label nodes and when nothing is selected. The popups
     * and the listeners use this to tell tasks apart from other nodes.
     */
    private DeploymentTaskDTO getSelectedTaskDTO() {
        if (selectedTaskNode == null) {
            return null;
        }
        Object userObject = selectedTaskNode.getUserObject();
        if (userObject instanceof DeploymentTaskDTO) {
            return (DeploymentTaskDTO) userObject;
        }
        return null;
    }

    /**
     * The node is stored before anything is notified, so listeners and popups both read the new
     * selection. A node that is not a task sends a clear to every listener.
     */
    private void fireNodeSelectionListeners(DefaultMutableTreeNode node) {
        selectedTaskNode = node;
        DeploymentTaskDTO selectedDeploymentTask = getSelectedTaskDTO();
        if (selectedDeploymentTask != null) {
            fireDeploymentTaskSelected(selectedDeploymentTask);
        } else {
            fireClear();
        }
    }

    private void fireDeploymentTaskSelected(DeploymentTaskDTO deploymentTask) {
        for (DeploymentOptionsListener listener : listeners) {
            listener.onDeploymentTaskSelected(deploymentTask);
        }
    }

    private void fireClear() {
        for (DeploymentOptionsListener listener : listeners) {
            listener.onClearDeploymentTask();
        }
    }


    private class SingleSelectionListener implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent e) {
            // The lead path is null when the selection is emptied. In that case nothing is
            // notified and selectedTaskNode keeps the last node.
            TreePath selectionPath = e.getNewLeadSelectionPath();
            if (selectionPath == null) {
                return;
            }

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
            fireNodeSelectionListeners(node);
        }
    }

    private class TreeEventHandler extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            // Only a right click is handled here. Left clicks change the selection through the
            // tree itself.
            if (e.getButton() == MouseEvent.BUTTON3) {
                TreePath selectionPath = tasksTree.getPathForLocation(e.getX(), e.getY());
                if (selectionPath != null) {
                    // If this changes the path, the selection listener has already notified
                    // everyone, and the next line notifies them again, so listeners must cope with
                    // hearing about the same node twice.
                    tasksTree.setSelectionPath(selectionPath);
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
                    fireNodeSelectionListeners(node);
                    // At most one of the two popups appears: the task popup needs a task node, and
                    // the wizard popup needs a group label string.
                    showTaskTreePopupIfRequired(e.getX(), e.getY());
                    showNewDeploymentPopupIfRequired(e, node);
                }
            }
        }

        /**
         * The labels are compared ignoring case, so a node whose text differs only in case still
         * gets the wizard item, while the root label does not.
         */
        private void showNewDeploymentPopupIfRequired(MouseEvent e, DefaultMutableTreeNode node) {
            if (node.getUserObject() instanceof String) {
                String nodeText = (String) node.getUserObject();
                if (nodeText.equalsIgnoreCase(runningTasksText) ||
                        nodeText.equalsIgnoreCase(completedTasksText)) {
                    JidePopupMenu popup = new JidePopupMenu();

                    JMenuItem newDeploymentTaskMenuItem = displayDeploymentWizardCommand.createMenuItem();
                    popup.add(newDeploymentTaskMenuItem);
                    popup.show(tasksTree, e.getX(), e.getY());
                }
            }
        }

        /**
         * New menu items are created on every click, so their enabled state always follows the
         * task's current cloneable, cancelable and deleteable flags. The refresh item is always
         * enabled.
         */
        private void showTaskTreePopupIfRequired(int x, int y) {
            DeploymentTaskDTO selectedDeploymentTask = getSelectedTaskDTO();
            if (selectedDeploymentTask == null) {
                return;
            }
            JidePopupMenu popup = new JidePopupMenu();
            //cloneDeploymentTask
            final JMenuItem cloneDeploymentTaskCommandMenuItem = copyDeploymentTaskCommand.createMenuItem();
            cloneDeploymentTaskCommandMenuItem.setEnabled(selectedDeploymentTask.isCloneable());
            popup.add(cloneDeploymentTaskCommandMenuItem);
            //cancelDeploymentTask
            final JMenuItem cancelDeploymentTaskCommandMenuItem = cancelDeploymentTaskCommand.createMenuItem();
            cancelDeploymentTaskCommandMenuItem.setEnabled(selectedDeploymentTask.isCancelable());
            popup.add(cancelDeploymentTaskCommandMenuItem);
            //deleteDeploymentTask
            final JMenuItem deleteDeploymentTaskCommandMenuItem = deleteDeploymentTaskCommand.createMenuItem();
            deleteDeploymentTaskCommandMenuItem.setEnabled(selectedDeploymentTask.isDeleteable());
            popup.add(deleteDeploymentTaskCommandMenuItem);
            //refreshDeploymentTask
            final JMenuItem refreshDeploymentTaskCommandMenuItem = refreshDeploymentTaskCommand.createMenuItem();
            popup.add(refreshDeploymentTaskCommandMenuItem);

            popup.show(tasksTree, x, y);
        }
    }

    /**
     * Opens the panel in its own frame on the Swing event thread, with commands built from null
     * collaborators. pack() runs after setSize, so the final size comes from the panel's preferred
     * size rather than 1024 by 768.
     */
    public static void main(final String[] args) {
        LookAndFeelFactory.installDefaultLookAndFeel();
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame("Deployment Options");
                frame.setIconImage(JideIconsFactory.getImageIcon("jide/jide32.png").getImage());
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setSize(1024, 768);


                DeploymentTaskDTO dto1 = new DeploymentTaskDTO();
                dto1.setTaskName("2012-01-01: IP Range Scan (192.168.0.1 - 192.168.0.100)");

                DeploymentTaskDTO dto2 = new DeploymentTaskDTO();
                dto2.setTaskName("2012-02-01: CSV Import (192.168.0.1 - 192.168.0.100)");
                dto2.setStatus(DeploymentTaskState.COMPLETED);

                // The list is built here but never passed to the panel, so the tree shows only
                // what the model holds at construction.
                List<DeploymentTaskDTO> deploymentTaskDTOs = Arrays.asList(dto1, dto2);

                frame.setContentPane(new DeploymentOptionsPanel(
                        new TargetableActionCommand("test"),
                        new CopyDeploymentTaskCommand(null, null, null),
                        new CancelDeploymentTaskCommand(null),
                        new DeleteDeploymentTaskCommand(null),
                        new RefreshDeploymentTaskCommand()));
                frame.pack();
                frame.setVisible(true);
            }
        });
    }
}
