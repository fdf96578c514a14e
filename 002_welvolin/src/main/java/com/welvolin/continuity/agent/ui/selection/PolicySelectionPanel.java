/*
 * Swing panel for editing the file-selection part of a policy document: one tree of backup
 * selections (volumes, shortcuts and their filters) and a second tree of global exclusions, shown
 * in a modal dialog. Each edit goes through a DefaultTreeModel on node objects built from the
 * policy's selection element, and each change calls the shared dirty listener. Split-button and
 * right-click menus are rebuilt every time they open, from the node selected at that moment.
 * Several menu items, check-box lists and actions are shared between both trees, so each menu
 * builder points them at the right tree or action before showing them. A lock model built on the
 * selection element drives the enablement of most controls through LockBindings.
 */
package com.welvolin.continuity.agent.ui.selection;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.policy.selection.SelectionUtil;
import com.welvolin.continuity.agent.policy.selection.shortcuts.Shortcut;
import com.welvolin.continuity.agent.policy.selection.shortcuts.ShortcutNames;
import com.welvolin.continuity.agent.ui.AgentFrame;
import com.welvolin.continuity.agent.ui.AlertBanner;
import com.welvolin.continuity.agent.ui.LockBindings;
import com.welvolin.continuity.agent.ui.LockModel;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.selection.node.ExclusionFilterNode;
import com.welvolin.continuity.agent.ui.selection.node.ExclusionRootNode;
import com.welvolin.continuity.agent.ui.selection.node.FilterNode;
import com.welvolin.continuity.agent.ui.selection.node.IgnoreExclusionNode;
import com.welvolin.continuity.agent.ui.selection.node.SelectionNodeInfo;
import com.welvolin.continuity.agent.ui.selection.node.SelectionRootNode;
import com.welvolin.continuity.agent.ui.selection.node.SelectionTree;
import com.welvolin.continuity.agent.ui.selection.node.SelectionTreeCellRenderer;
import com.welvolin.continuity.agent.ui.selection.node.ShortcutNode;
import com.welvolin.continuity.agent.ui.selection.node.TreePathHelper;
import com.welvolin.continuity.agent.ui.selection.node.VolumeNode;
import com.welvolin.policy.MatchType;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.PresetFilterType;
import com.welvolin.policy.PresetFiltersType;
import com.welvolin.policy.SelectionType;
import com.welvolin.policy.ShortcutNameType;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jidesoft.swing.CheckBoxListWithSelectable;
import com.jidesoft.swing.DefaultSelectable;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.Selectable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class PolicySelectionPanel extends javax.swing.JPanel {
    private static final long serialVersionUID = -4527045687791428060L;

    /**
     * Document being edited; replaced by setPolicyDocument, and read again each time a menu or
     * dialog needs the preset filters.
     */
    private PolicyDocument policyDocument;
    private SelectionRootNode selectionRootNode;
    private ExclusionRootNode exclusionRootNode;
    private JMenu selectionVolumeMenu;
    /**
     * Volume choices for the "add volumes" submenu: a leading "Any Volume" entry followed by the
     * drive roots that createVolumeListModel accepts.
     */
    private Vector<String> volumes;
    /**
     * Shortcut check-box entries, each wrapping a ShortcutNameType value. They are reused for
     * every popup and cleared before each one, so checking an entry again fires a fresh selection
     * event.
     */
    private Selectable[] shortcuts;
    private CheckBoxListWithSelectable shortcutList;
    private CheckBoxListWithSelectable volumeList;
    /**
     * Preset-filter check lists shared by the include and exclude submenus of both trees. Their
     * item listeners are retargeted to whichever tree's popup was last built.
     */
    private CheckBoxListWithSelectable includeFilterList;
    private CheckBoxListWithSelectable excludeFilterList;
    private JMenu selectionShortcutMenu;
    /**
     * Declared as JMenuItem but created as a JMenu, so it can hold the include preset list as a
     * submenu.
     */
    private JMenuItem includeFilterMenu;
    private JMenuItem excludeFilterMenu;
    private JMenuItem propertiesMenu;
    private JMenuItem deleteSelectionMenuItem;
    private JMenuItem addFileOrFolderMenuItem;
    private JMenuItem addExclusionMenuItem;
    private FilterItemListener includeFilterItemListener;
    private FilterItemListener excludeFilterItemListener;
    /**
     * Model of the selection tree, rooted at selectionRootNode; every insert and remove on that
     * tree goes through it so the JTree is notified.
     */
    private DefaultTreeModel selectionModel;
    private DefaultTreeModel exclusionModel;
    private DirtyListener dirtyListener;
    /**
     * Lock state for the whole selection element; its "locked" property, exposed through
     * presentationLockModel, drives the bindings made in initLockBindings.
     */
    private SelectionLockModel lockModel = new SelectionLockModel();
    private PresentationModel presentationLockModel = new PresentationModel(lockModel);
    private AbstractAction addFileOrFolderAction;
    private AbstractAction addFileOrFolderActionOverideExclude;
    private DeleteSelectedNodeAction deleteSelectionOnTree;
    private DeleteSelectedNodeAction deleteSelectionOnExcludeTree;

    /**
     * Order matters here: components must exist before listeners and actions capture the trees,
     * and each tree's model must be installed before any AddFileOrFolderAction that caches it is
     * created.
     */
    public PolicySelectionPanel(PolicyDocument policyDocument,
            DirtyListener dirtyListener) {
        this.dirtyListener = dirtyListener;
        this.policyDocument = policyDocument;
        // Creates an empty preset-filters element up front, so the check lists and filter menus
        // built below can read the preset array without a null check.
        if (this.policyDocument.getPolicy().getSelection().getPresetFilters() == null) {
            this.policyDocument.getPolicy().getSelection().addNewPresetFilters();
        }

        initComponents();

        // These listeners cache the selection tree's model before initSelectionTree installs the
        // real one. That works only because addFiltersToMenu calls setTree, which re-reads the
        // model, before it attaches them to any list.
        includeFilterItemListener = new FilterItemListener(selectionTree, true);
        excludeFilterItemListener = new FilterItemListener(selectionTree, false);
        deleteSelectionOnTree = new DeleteSelectedNodeAction(selectionTree);
        deleteSelectionOnExcludeTree = new DeleteSelectedNodeAction(exclusionTree);

        initExclusionTree();

        removeExclusionSelectionButton.setAction(deleteSelectionOnExcludeTree);
        addExclusionMenuItem = new JMenuItem(ViewUtil.getMessage("fileselection.tree.addexclusion"));

        addExclusionSelectionButton.setAlwaysDropdown(true);
        // The drop-down is rebuilt on every open from the exclusion tree's current selection, so
        // the offered items always match the node now selected.
        addExclusionSelectionButton.addMenuListener(new MenuListener() {
            public void menuSelected(
                    MenuEvent e) {
                addMenuItemsToExclusionPopup(addExclusionSelectionButton);
            }

            public void menuDeselected(
                    MenuEvent e) {
            }

            public void menuCanceled(
                    MenuEvent e) {
            }
        });

        addExclusionMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(
                    ActionEvent e) {
                // With nothing selected, the exclusion root is used, so a new named exclusion can
                // be added to an empty tree; on any other selected node this item does nothing.
                MutableTreeNode selectedNode;
                TreePath selectionPath = exclusionTree.getSelectionPath();

                if (selectionPath != null) {
                    selectedNode = (MutableTreeNode) selectionPath.getLastPathComponent();
                }
                else {
                    selectedNode = exclusionRootNode;
                }

                if (selectedNode == exclusionRootNode) {
                    AddExclusionFilterDialog dialog = new AddExclusionFilterDialog();
                    dialog.showDialog();
                    // A null name means the dialog was dismissed without a name, and nothing is
                    // inserted.
                    String name = dialog.getExclusionName();
                    if (name != null) {
                        ExclusionFilterNode node = new ExclusionFilterNode(name);
                        // New named exclusions are appended after the root's existing children,
                        // e.g. with two present it goes at index 2.
                        exclusionModel.insertNodeInto(node,
                                selectedNode,
                                selectedNode.getChildCount());
                        PolicySelectionPanel.this.dirtyListener.setDirty(true);
                        exclusionTree.scrollPathToVisible(TreePathHelper.getPath(node));
                    }
                }
            }
        });

        initSelectionTree();

        removeSelectionButton.addActionListener(deleteSelectionOnTree);
        // The addition menu is rebuilt on each open; when the builder leaves it empty, such as for
        // a node that takes no children, a disabled "none" entry stands in so the drop-down is
        // never blank.
        addSelectionButton.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                addMenuItemsToSelectionPopup(addSelectionButton);
                if (addSelectionButton.getMenuComponentCount() == 0) {
                    JMenuItem noneMenuItem = new JMenuItem(ViewUtil.getMessage("fileselection.none"));
                    noneMenuItem.setEnabled(false);
                    addSelectionButton.add(noneMenuItem);
                }
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });

        initCheckBoxLists();

        selectionVolumeMenu = new JMenu(ViewUtil.getMessage("fileselection.tree.addvolumes"));
        selectionVolumeMenu.add(volumeList);

        selectionShortcutMenu = new JMenu(
                ViewUtil.getMessage("fileselection.tree.addshortcuts"));
        selectionShortcutMenu.add(shortcutList);

        deleteSelectionMenuItem = new JMenuItem(ViewUtil.getMessage("fileselection.tree.delete"));
        // Shares the selection-tree delete action, so the menu item and the remove button follow
        // the same lock binding and enabled state.
        deleteSelectionMenuItem.setAction(deleteSelectionOnTree);

        propertiesMenu = new JMenuItem(
                ViewUtil.getMessage("fileselection.tree.properties"));
        includeFilterMenu = new JMenu(ViewUtil.getMessage("fileselection.filters.include"));
        excludeFilterMenu = new JMenu(ViewUtil.getMessage("fileselection.filters.exclude"));
        addFileOrFolderMenuItem = new JMenuItem(ViewUtil.getMessage("fileselection.tree.addfolderfile"));
        // Created after initSelectionTree so the model the action caches is the selection tree's
        // real model.
        addFileOrFolderAction = new AddFileOrFolderAction(selectionTree);
        addFileOrFolderMenuItem.setAction(addFileOrFolderAction);

        addSelectionButton.setAlwaysDropdown(true);

        ignoreSplitButton.setAlwaysDropdown(true);
        ignoreSplitButton.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                // Rebuilt on every open from the exclusion root's current children, so names added
                // or deleted in the exclusion dialog show up at once. Each root child is cast to
                // ExclusionFilterNode, so the exclusion root must hold only such nodes.
                ignoreSplitButton.removeAll();
                int length = exclusionRootNode.getChildCount();
                Object[] data = new Object[length];
                for (int i = 0; i < data.length; i++) {
                    ExclusionFilterNode node = (ExclusionFilterNode) exclusionRootNode.getChildAt(i);
                    data[i] = node.getName();
                }

                // A new check list and listener are built each time, so no check state carries
                // over between openings.
                CheckBoxListWithSelectable ignoreCandidates = new CheckBoxListWithSelectable(data);
                ignoreCandidates.addItemListener(new IgnoreItemListener(
                        selectionTree));
                JMenu menu = new JMenu(
                        ViewUtil.getMessage("fileselection.ignoreexclusions"));
                menu.add(ignoreCandidates);
                ignoreSplitButton.add(menu);
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });

        includeSplitButton.setAlwaysDropdown(true);
        includeSplitButton.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                includeSplitButton.removeAll();
                // A fresh check item per opening. Its state is set below after the listener is
                // attached, and that setSelected fires the listener; IncludeItemListener only acts
                // when the node's flag differs, so this priming changes nothing.
                JCheckBoxMenuItem includeCheckBoxMenuItem = new JCheckBoxMenuItem(
                        ViewUtil.getMessage("fileselection.include"));
                includeCheckBoxMenuItem.addItemListener(new IncludeItemListener(
                        selectionTree));
                includeSplitButton.add(includeCheckBoxMenuItem);

                MutableTreeNode selectedNode;
                TreePath selectionPath = selectionTree.getSelectionPath();

                // With no tree selection the item stays unchecked, and toggling it does nothing
                // because the listener also needs a selection path.
                if (selectionPath != null) {
                    selectedNode = (MutableTreeNode) selectionPath.getLastPathComponent();
                    SelectionNodeInfo info = (SelectionNodeInfo) selectedNode;
                    includeCheckBoxMenuItem.setSelected(info.isIncluded());
                }
            }

            public void menuDeselected(MenuEvent e) {

            }

            public void menuCanceled(MenuEvent e) {
            }
        });

        addSelectionButton.setAction(new AddSelectionAction());
        filtersButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // The selection may have been replaced through setPolicyDocument since
                // construction, so the presets element is ensured again before it is handed to the
                // dialog.
                if (PolicySelectionPanel.this.policyDocument.getPolicy().getSelection().getPresetFilters() == null) {
                    PolicySelectionPanel.this.policyDocument.getPolicy().getSelection().addNewPresetFilters();
                }

                PresetFilterDialog dialog = new PresetFilterDialog(selectionModel,
                        exclusionModel,
                        PolicySelectionPanel.this.policyDocument.getPolicy().getSelection().getPresetFilters(),
                        PolicySelectionPanel.this.dirtyListener,
                        presentationLockModel);
                dialog.showDialog();
                // Stores whatever preset filters the dialog returns back into the policy's
                // selection element after the modal dialog closes.
                PolicySelectionPanel.this.policyDocument.getPolicy().getSelection().setPresetFilters(dialog.getPresetFilters());
            }
        });

        // Created after initExclusionTree so it caches the exclusion tree's model. The true flag
        // is passed on to the add dialog as its override-exclude mode.
        addFileOrFolderActionOverideExclude = new AddFileOrFolderAction(
                exclusionTree,
                true);
        initLockBindings();

        // Feeds the selection element to the lock model, so the "locked" property bound just above
        // reflects this document from the start.
        this.lockModel.setSelection(policyDocument.getPolicy().getSelection());

        // Enter presses the finish button, and Escape runs the same close logic, so both keys hide
        // the exclusions dialog.
        globalExclusionsDialog.getRootPane().setDefaultButton(finishGlobalExclusionsButton);

        JRootPane pane = globalExclusionsDialog.getRootPane();
        pane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
                0),
                "escPressed");
        pane.getActionMap().put("escPressed", new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                finishGlobalExclusionsButtonActionPerformed();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void initLockBindings() {
        // Every control, action and the locked label below is bound to this single "locked" value
        // model. Controls whose enablement is also set by hand elsewhere only get that manual
        // update when the model reports unlocked.
        ValueModel selectionLockedModel = presentationLockModel.getModel(
                "locked");
        LockBindings.bindComponentEnablement(addSelectionButton,
                selectionLockedModel,
                true);
        LockBindings.bindComponentEnablement(removeSelectionButton,
                selectionLockedModel,
                true);
        LockBindings.bindComponentEnablement(includeSplitButton,
                selectionLockedModel,
                true);
        LockBindings.bindComponentEnablement(ignoreSplitButton,
                selectionLockedModel,
                true);
        LockBindings.bindComponentEnablement(selectionVolumeMenu,
                selectionLockedModel,
                true);
        LockBindings.bindComponentEnablement(selectionShortcutMenu,
                selectionLockedModel,
                true);
        LockBindings.bindComponentEnablement(addFileOrFolderMenuItem,
                selectionLockedModel,
                true);
        LockBindings.bindActionEnablement(addFileOrFolderAction,
                selectionLockedModel,
                true);
        LockBindings.bindActionEnablement(addFileOrFolderActionOverideExclude,
                selectionLockedModel,
                true);
        LockBindings.bindComponentEnablement(includeFilterMenu,
                selectionLockedModel,
                true);
        LockBindings.bindComponentEnablement(excludeFilterMenu,
                selectionLockedModel,
                true);
        LockBindings.bindComponentEnablement(deleteSelectionMenuItem,
                selectionLockedModel,
                true);
        LockBindings.bindComponentEnablement(addExclusionSelectionButton,
                selectionLockedModel,
                true);
        LockBindings.bindComponentEnablement(addExclusionMenuItem,
                selectionLockedModel,
                true);
        LockBindings.bindComponentEnablement(removeExclusionSelectionButton,
                selectionLockedModel,
                true);

        LockBindings.bindActionEnablement(deleteSelectionOnTree,
                selectionLockedModel,
                true);
        LockBindings.bindActionEnablement(deleteSelectionOnExcludeTree,
                selectionLockedModel,
                true);

        LockBindings.bindLabelIcon(lockedLabel,
                null,
                LockBindings.LOCKED_ICON,
                selectionLockedModel,
                true);
        LockBindings.bindComponentVisibility(lockedLabel,
                selectionLockedModel,
                true);

    }

    /**
     * Builds the preset, volume and shortcut lists once. Their contents are refreshed later by the
     * popup builders with setListData.
     */
    private void initCheckBoxLists() {
        String[] presetNames = createPresetListModel();

        includeFilterList = new CheckBoxListWithSelectable(presetNames);
        excludeFilterList = new CheckBoxListWithSelectable(presetNames);

        createVolumeListModel();
        createShortcutListModel();

        volumeList = new CheckBoxListWithSelectable(volumes);
        // Reacts only when an entry becomes checked, unchecking does nothing. A volume already in
        // the tree is skipped, so checking "C:" twice adds a single node, placed at the index the
        // root node chooses.
        volumeList.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                DefaultSelectable item = (DefaultSelectable) e.getItem();
                if (item.isSelected()) {
                    String volume = (String) item.getObject();
                    VolumeNode volumeNode = new VolumeNode(volume);
                    if (!selectionRootNode.containsVolume(volumeNode)) {
                        selectionModel.insertNodeInto(volumeNode,
                                selectionRootNode,
                                selectionRootNode.getInsertIndex(volumeNode));
                        dirtyListener.setDirty(true);
                        selectionTree.scrollPathToVisible(TreePathHelper.getPath(volumeNode));
                    }
                }
            }
        });

        shortcutList = new CheckBoxListWithSelectable(shortcuts);
        // The shortcut list holds enum values wrapped in DefaultSelectable. This renderer shows
        // the ShortcutNames display text for both wrapped and bare enums instead of the enum's own
        // string.
        shortcutList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list,
                    Object value,
                    int index,
                    boolean isSelected,
                    boolean cellHasFocus) {
                if (value instanceof ShortcutNameType.Enum) {
                    ShortcutNameType.Enum shortcut = (ShortcutNameType.Enum) value;
                    return super.getListCellRendererComponent(list,
                            ShortcutNames.get(shortcut),
                            index,
                            isSelected,
                            cellHasFocus);
                }
                else if (value instanceof DefaultSelectable) {
                    ShortcutNameType.Enum shortcut = (ShortcutNameType.Enum) ((DefaultSelectable) value).getObject();
                    return super.getListCellRendererComponent(list,
                            ShortcutNames.get(shortcut),
                            index,
                            isSelected,
                            cellHasFocus);
                }
                return super.getListCellRendererComponent(list,
                        value,
                        index,
                        isSelected,
                        cellHasFocus);
            }
        });
        // Same pattern as volumes: only a newly checked entry adds a node, and containsShortcut
        // keeps duplicates out. Because addMenuItemsToSelectionPopup unchecks every shortcut
        // before each popup, the same shortcut can be checked again later, and the duplicate check
        // then turns it into a no-op.
        shortcutList.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                DefaultSelectable item = (DefaultSelectable) e.getItem();
                if (item.isSelected()) {
                    ShortcutNameType.Enum shortcut = (ShortcutNameType.Enum) item.getObject();
                    ShortcutNode shortcutNode = new ShortcutNode(shortcut);
                    if (!selectionRootNode.containsShortcut(shortcutNode)) {
                        selectionModel.insertNodeInto(shortcutNode,
                                selectionRootNode,
                                selectionRootNode.getInsertIndex(shortcutNode));

                        dirtyListener.setDirty(true);
                        selectionTree.scrollPathToVisible(TreePathHelper.getPath(shortcutNode));
                    }
                }

            }
        });
    }

    /**
     * Returns the preset names in array order. An empty presets element gives a zero-length array,
     * and a missing one is created first, so the result is never null.
     */
    private String[] createPresetListModel() {
        PresetFiltersType filters = policyDocument.getPolicy().getSelection().getPresetFilters();
        if (filters == null) {
            filters = policyDocument.getPolicy().getSelection().addNewPresetFilters();
        }
        String[] presetNames = new String[0];
        PresetFilterType[] presetFilters = filters.getPresetFilterArray();
        presetNames = new String[presetFilters.length];
        for (int i = 0; i < presetFilters.length; i++) {
            PresetFilterType tmp = presetFilters[i];
            presetNames[i] = tmp.getName();
        }
        return presetNames;
    }

    /**
     * Swaps a new document into both root nodes and the lock model without rebuilding the trees'
     * models. nodeStructureChanged makes each JTree reload from its root, and every top-level node
     * is then expanded and scrolled into view.
     */
    public void setPolicyDocument(PolicyDocument policyDocument) {
        this.policyDocument = policyDocument;
        this.selectionRootNode.setPolicyDocument(policyDocument);
        this.exclusionRootNode.setSelection(policyDocument.getPolicy().getSelection());

        
        this.selectionModel.nodeStructureChanged(selectionRootNode);
        
        List<VolumeNode> volumeNodes = selectionRootNode.getVolumeNodes();
        for (VolumeNode node : volumeNodes) {
        	TreePath path = TreePathHelper.getPath(node);
            this.selectionTree.expandPath(path);
            this.selectionTree.scrollPathToVisible(path);
        }

        
        List<ShortcutNode> shortcutNodes = selectionRootNode.getShortcutNodes();
        for (ShortcutNode node : shortcutNodes) {
        	TreePath path = TreePathHelper.getPath(node);
            this.selectionTree.expandPath(path);
            this.selectionTree.scrollPathToVisible(path);
        }

        this.exclusionModel.nodeStructureChanged(exclusionRootNode);
        List<ExclusionFilterNode> exFilterNodes = exclusionRootNode.getExclusionFilterNodes();
        for (ExclusionFilterNode node : exFilterNodes) {
        	TreePath path = TreePathHelper.getPath(node);
            this.exclusionTree.expandPath(path);
            this.exclusionTree.scrollPathToVisible(path);
        }

        this.lockModel.setSelection(policyDocument.getPolicy().getSelection());
    }

    /**
     * Scans drive letters A to Z; the loop runs for i = 1..26 with ch advancing from 'A'. Example:
     * at i = 3, ch is 'C', so "C:" is tested with root "C:" plus the platform separator, and kept
     * if SelectionUtil.rootAllowed accepts it under the network-backup setting.
     */
    private void createVolumeListModel() {
        volumes = new Vector<String>();

        volumes.add("Any Volume");
        // Drive letters A: to Z: whose roots may be backed up
        int ch = 'A';
        for (int i = 1; i < 27; i++) {
            String volStr = "" + (char) ch + ':';
            if (SelectionUtil.rootAllowed(new File(volStr + File.separator), ServiceLocator.getAgentContinuityConfiguration().isAllowNetworkBackup())) {
                volumes.add(volStr);
            }
            ch++;
        }
    }

    private void createShortcutListModel() {

        // Fixed order of the shortcut entries shown in the menu; each one is enabled only if the
        // shortcut factory resolves it to a supported shortcut.
        shortcuts = new Selectable[] {
                makeSelectable(ShortcutNameType.DESKTOP),
                makeSelectable(ShortcutNameType.MY_DOCUMENTS),
                makeSelectable(ShortcutNameType.OUTLOOK),
                makeSelectable(ShortcutNameType.DROPBOX_PERSONAL),
                makeSelectable(ShortcutNameType.DROPBOX_BUSINESS),
                makeSelectable(ShortcutNameType.ONE_DRIVE),
                makeSelectable(ShortcutNameType.GOOGLE_DRIVE),
                makeSelectable(ShortcutNameType.PICTURES),
                makeSelectable(ShortcutNameType.VIDEOS),
                makeSelectable(ShortcutNameType.MY_MUSIC),
                makeSelectable(ShortcutNameType.FAVOURITES),
                makeSelectable(ShortcutNameType.DOWNLOADS),
                makeSelectable(ShortcutNameType.PROFILE)
        };
    }

    private void initSelectionTree() {
        selectionRootNode = new SelectionRootNode(policyDocument);
        selectionModel = new DefaultTreeModel(selectionRootNode);
        selectionTree.setModel(selectionModel);
        selectionTree.setCellRenderer(new SelectionTreeCellRenderer());

        // The Delete key runs the same delete action as the button; execute checks isEnabled
        // first, so a lock that disables the action also blocks the key.
        selectionTree.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                    deleteSelectionOnTree.execute();
                }
            }
        });

        // Single selection is required because every menu builder and action reads just one
        // selection path.
        selectionTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        selectionTree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON3) {
                    TreePath path = selectionTree.getPathForLocation(e.getX(),
                            e.getY());
                    if (path != null) {
                        // The clicked row is selected before the menu is built, because
                        // addMenuItemsToSelectionPopup reads the tree selection to pick its items.
                        selectionTree.getSelectionModel().setSelectionPath(path);

                        JidePopupMenu popup = new JidePopupMenu();
                        JMenu menu = new JMenu();
                        addMenuItemsToSelectionPopup(menu);

                        boolean empty = true;
                        // Adding each component to the popup takes it out of the temporary menu,
                        // which is why a throwaway JMenu can be used as a builder and its items
                        // still reach the popup.
                        for (Component comp : menu.getMenuComponents()) {
                            popup.add(comp);
                            empty = false;
                        }

                        MutableTreeNode selectedNode = (MutableTreeNode) path.getLastPathComponent();
                        SelectionNodeInfo info = (SelectionNodeInfo) selectedNode;
                        // The root never gets a delete entry. Other nodes get it after a
                        // separator, but only when the builder added items above it.
                        if (info != selectionTree.getModel().getRoot()) {
                            if (!empty) {
                                popup.addSeparator();
                            }
                            popup.add(deleteSelectionMenuItem);
                        }
                        if (info instanceof FilterNode) {
                            FilterNode filterNode = (FilterNode) info;
                            // Properties are offered only for non-reference filters whose match is
                            // not EXTENSION, i.e. not for preset references. The shared properties
                            // item gets a new action bound to the clicked node each time.
                            if (filterNode.getMatch() != MatchType.EXTENSION
                                    && !filterNode.isRef()) {
                                popup.add(propertiesMenu);
                                propertiesMenu.setAction(new FilterPropertiesAction(
                                        selectedNode,
                                        (FilterNode) info));
                            }
                        }
                        if (popup.getComponentCount() == 0) {
                            JMenuItem noneMenuItem = new JMenuItem(ViewUtil.getMessage("fileselection.none"));
                            noneMenuItem.setEnabled(false);
                            menu.add(noneMenuItem);
                        }
                        popup.show(selectionTree, e.getX(), e.getY());
                    }
                }
            }
        });
    }

    private void initExclusionTree() {
        // Ensures a selection element exists before the exclusion root node is built from it.
        SelectionType selection = policyDocument.getPolicy().getSelection();
        if (selection == null) {
            selection = policyDocument.getPolicy().addNewSelection();
        }
        exclusionRootNode = new ExclusionRootNode(selection);
        exclusionModel = new DefaultTreeModel(exclusionRootNode);
        exclusionTree.setModel(exclusionModel);
        exclusionTree.setCellRenderer(new SelectionTreeCellRenderer());

        exclusionTree.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                    deleteSelectionOnExcludeTree.execute();
                }
            }
        });

        // Mirrors the selection tree: single selection, Delete-key shortcut and right-click popup,
        // but with a new delete item on each popup and properties opened in override-exclude mode.
        exclusionTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        exclusionTree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON3) {
                    TreePath path = exclusionTree.getPathForLocation(e.getX(),
                            e.getY());
                    if (path != null) {
                        exclusionTree.getSelectionModel().setSelectionPath(path);

                        JidePopupMenu popup = new JidePopupMenu();
                        JMenu menu = new JMenu();
                        addMenuItemsToExclusionPopup(menu);

                        boolean empty = true;
                        for (Component comp : menu.getMenuComponents()) {
                            popup.add(comp);
                            empty = false;
                        }

                        MutableTreeNode selectedNode = (MutableTreeNode) path.getLastPathComponent();
                        SelectionNodeInfo info = (SelectionNodeInfo) selectedNode;
                        if (info != exclusionTree.getModel().getRoot()) {

                            if (!empty) {
                                popup.addSeparator();
                            }
                            JMenuItem deleteExclusionMenuItem = new JMenuItem(ViewUtil.getMessage("fileselection.tree.delete"));
                            deleteExclusionMenuItem.setAction(deleteSelectionOnExcludeTree);
                            // When the whole selection is unlocked, the delete item follows this
                            // node's own lock flag. When it is locked, the bound action's state
                            // applies unchanged.
                            if (!lockModel.isLocked()) {
                                deleteExclusionMenuItem.setEnabled(!info.isLocked());
                            }
                            popup.add(deleteExclusionMenuItem);
                        }
                        if (info instanceof FilterNode) {
                            FilterNode filterNode = (FilterNode) info;
                            if (filterNode.getMatch() != MatchType.EXTENSION
                                    && !filterNode.isRef()) {
                                popup.add(propertiesMenu);
                                propertiesMenu.setAction(new FilterPropertiesAction(
                                        selectedNode,
                                        (FilterNode) info,
                                        true));
                            }
                        }

                        if (popup.getComponentCount() == 0) {
                            JMenuItem noneMenuItem = new JMenuItem(ViewUtil.getMessage("fileselection.none"));
                            noneMenuItem.setEnabled(false);
                            menu.add(noneMenuItem);
                        }
                        popup.show(exclusionTree, e.getX(), e.getY());
                    }
                }
            }
        });

        // Adjusts add and delete enablement per node as the exclusion selection moves; see
        // ExclusionTreeLockedSelectionHandler.
        exclusionTree.getSelectionModel().addTreeSelectionListener(new ExclusionTreeLockedSelectionHandler());
    }

    /**
     * Adds an IgnoreExclusionNode naming the checked exclusion under the selected non-root node of
     * the selection tree. Nothing is added if there is no selection, if the node already holds
     * that ignore entry, or if the node allows no children.
     */
    private class IgnoreItemListener implements ItemListener {
        private JTree tree;
        private DefaultTreeModel model;

        public IgnoreItemListener(JTree tree) {
            this.tree = tree;
            this.model = (DefaultTreeModel) tree.getModel();
        }

        public void setTree(JTree tree) {
            this.tree = tree;
            this.model = (DefaultTreeModel) tree.getModel();
        }

        /**
         * Only a newly checked entry is handled, unchecking removes nothing. Each opening of the
         * ignore menu builds a new unchecked list, so repeat picks reach the contains check, which
         * drops duplicates.
         */
        public void itemStateChanged(ItemEvent e) {
            DefaultSelectable item = (DefaultSelectable) e.getItem();
            if (item.isSelected()) {
                String ignoreName = (String) item.getObject();
                TreePath selectionPath = tree.getSelectionPath();
                if (selectionPath != null) {
                    MutableTreeNode selectedNode = (MutableTreeNode) selectionPath.getLastPathComponent();
                    if (selectedNode != model.getRoot()) {
                        SelectionNodeInfo info = (SelectionNodeInfo) selectedNode;

                        IgnoreExclusionNode ignoreExclusionNode = new IgnoreExclusionNode(ignoreName);
                        if (!info.contains(ignoreExclusionNode)) {
                            if (selectedNode.getAllowsChildren()) {
                                model.insertNodeInto(ignoreExclusionNode,
                                        selectedNode,
                                        info.getInsertIndex(ignoreExclusionNode));
                                dirtyListener.setDirty(true);
                                tree.scrollPathToVisible(TreePathHelper.getPath(ignoreExclusionNode));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a preset-filter reference under the selected node. The include flag is fixed per
     * instance, but on the exclusion tree the new node is always marked excluded, whichever list
     * fired.
     */
    private class FilterItemListener implements ItemListener {
        private JTree tree;
        private boolean include;
        private DefaultTreeModel model;

        public FilterItemListener(JTree tree, boolean include) {
            this.tree = tree;
            this.include = include;
            this.model = (DefaultTreeModel) tree.getModel();
        }

        public void setTree(JTree tree) {
            this.tree = tree;
            this.model = (DefaultTreeModel) tree.getModel();
        }

        public void itemStateChanged(ItemEvent e) {
            DefaultSelectable item = (DefaultSelectable) e.getItem();
            if (item.isSelected()) {
                String presetFilterName = (String) item.getObject();
                TreePath selectionPath = tree.getSelectionPath();
                if (selectionPath != null) {
                    MutableTreeNode selectedNode = (MutableTreeNode) selectionPath.getLastPathComponent();
                    // The new node is a reference (ref true) with EXTENSION matching. Those two
                    // values are what hide the properties entry for it in both right-click menus.
                    FilterNode filterNode = new FilterNode(presetFilterName);
                    filterNode.setRef(true);
                    filterNode.setIncluded(include);
                    if (tree == exclusionTree) {
                        filterNode.setIncluded(false);
                    }
                    filterNode.setMatch(MatchType.EXTENSION);
                    if (selectedNode != model.getRoot()) {
                        if (selectedNode.getAllowsChildren()) {
                            SelectionNodeInfo info = (SelectionNodeInfo) selectedNode;

                            if (!info.contains(filterNode)) {
                                // Reference filters are appended at the end of the parent's
                                // children rather than placed through getInsertIndex, as other
                                // node kinds are.
                                model.insertNodeInto(filterNode,
                                        selectedNode,
                                        selectedNode.getChildCount());
                                dirtyListener.setDirty(true);
                                tree.scrollPathToVisible(TreePathHelper.getPath(filterNode));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Syncs the selected node's included flag with the check item, notifying the model only on an
     * actual change. This is what lets the item's initial setSelected pass through without marking
     * the document dirty.
     */
    private class IncludeItemListener implements ItemListener {
        private JTree tree;
        private DefaultTreeModel model;

        public IncludeItemListener(JTree tree) {
            this.tree = tree;
            this.model = (DefaultTreeModel) tree.getModel();
        }

        public void itemStateChanged(ItemEvent e) {
            JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem) e.getSource();
            MutableTreeNode selectedNode;
            TreePath selectionPath = tree.getSelectionPath();
            if (selectionPath != null) {
                selectedNode = (MutableTreeNode) selectionPath.getLastPathComponent();

                SelectionNodeInfo info = (SelectionNodeInfo) selectedNode;
                if (info.isIncluded() != menuItem.isSelected()) {
                    info.setIncluded(menuItem.isSelected());
                    DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                    model.nodeChanged(selectedNode);
                    dirtyListener.setDirty(true);
                }
            }
        }
    }

    /**
     * Action installed on the add split button. Its actionPerformed does nothing, so the button's
     * work happens in the drop-down built by its menu listener.
     */
    private class AddSelectionAction extends AbstractAction {
        private static final long serialVersionUID = 4925869907620339605L;

        public AddSelectionAction() {
            super(ViewUtil.getMessage("fileselection.add"));
        }

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Opens the add-file-or-folder dialog for the selected node and inserts the returned filter
     * node at the parent's insert index. No selection, a dialog returning null, or a duplicate
     * leaves the tree unchanged. overrideExclude is passed to the dialog unchanged.
     */
    private class AddFileOrFolderAction extends AbstractAction {
        private static final long serialVersionUID = -4144929567704260589L;
        private JTree tree;
        private boolean overrideExclude;
        private DefaultTreeModel model;

        public AddFileOrFolderAction(JTree tree) {
            super(ViewUtil.getMessage("fileselection.tree.addfolderfile"));
            this.tree = tree;
            this.model = (DefaultTreeModel) tree.getModel();
        }

        public AddFileOrFolderAction(JTree tree, boolean overrideExclude) {
            this(tree);
            this.overrideExclude = overrideExclude;
        }

        public void actionPerformed(ActionEvent e) {
            MutableTreeNode selectedNode;
            TreePath selectionPath = tree.getSelectionPath();
            if (selectionPath != null) {
                selectedNode = (MutableTreeNode) selectionPath.getLastPathComponent();
                // The selected node is given to the dialog as context; the trailing null is passed
                // as the dialog's third argument.
                AddFileOrFolderFilterDialog dialog = new AddFileOrFolderFilterDialog(overrideExclude,
                        (SelectionNodeInfo) selectedNode,
                        null);
                dialog.showDialog();
                FilterNode filterNode = dialog.getFilterNode();

                if (filterNode != null) {
                    SelectionNodeInfo info = (SelectionNodeInfo) selectedNode;
                    if (!info.contains(filterNode)) {
                        model.insertNodeInto(filterNode,
                                selectedNode,
                                info.getInsertIndex(filterNode));
                        dirtyListener.setDirty(true);
                        tree.scrollPathToVisible(TreePathHelper.getPath(filterNode));
                    }
                }
            }
        }
    }

    /**
     * Edits an existing filter node in place through FileOrFolderPropertiesDialog. overrideExclude
     * chooses both the dialog mode and which tree and model are notified afterwards, so
     * exclusion-tree callers must pass true.
     */
    private class FilterPropertiesAction extends AbstractAction {
        private FilterNode node;
        private MutableTreeNode selectedNode;
        private boolean overrideExclude;

        public FilterPropertiesAction(MutableTreeNode selectedNode,
                FilterNode node) {
            super(ViewUtil.getMessage("fileselection.tree.properties"));
            this.node = node;
            this.selectedNode = selectedNode;
        }

        public FilterPropertiesAction(MutableTreeNode selectedNode,
                FilterNode node,
                boolean overrideExclude) {
            super(ViewUtil.getMessage("fileselection.tree.properties"));
            this.node = node;
            this.selectedNode = selectedNode;
            this.overrideExclude = overrideExclude;
        }

        public void actionPerformed(ActionEvent e) {
            SelectionNodeInfo nodeInfo = (SelectionNodeInfo) selectedNode;
            PresentationModel lockModel = presentationLockModel;
            // A locked node gets a fresh, permanently locked model, so the dialog treats it as
            // read-only even while the panel itself is unlocked. Otherwise the panel's shared lock
            // model is passed.
            if (nodeInfo.isLocked()) {
                LockModel newLockModel = new LockModel();
                newLockModel.setLocked(true);
                lockModel = new PresentationModel(newLockModel);
            }

            FilterNodeDialog dialog = new FileOrFolderPropertiesDialog(overrideExclude,
                    lockModel);
            dialog.setFilterNode(node);
            dialog.showDialog();
            FilterNode filterNode = dialog.getFilterNode();

            if (filterNode != null) {
                DefaultTreeModel model = overrideExclude ? exclusionModel : selectionModel;
                JTree tree = overrideExclude ? exclusionTree : selectionTree;
                // The dialog changes the node in place, so only nodeChanged is fired to repaint
                // it; the node's position in the tree is left as it was.
                model.nodeChanged(filterNode);
                dirtyListener.setDirty(true);
                tree.scrollPathToVisible(TreePathHelper.getPath(filterNode));
            }
        }
    }

    /**
     * Deletes the selected non-root node of one tree. It reads the tree's model at the moment of
     * use, so it works even though it is created before the trees get their models.
     */
    private class DeleteSelectedNodeAction extends AbstractAction {

        private JTree tree;

        private static final long serialVersionUID = -4649238164223698547L;

        public DeleteSelectedNodeAction(JTree tree) {
            super(ViewUtil.getMessage("fileselection.tree.delete"));
            this.tree = tree;

        }

        /**
         * Key presses call this directly, so it checks isEnabled itself to honour the lock
         * bindings the same way a button press would.
         */
        public void execute() {
            if (!isEnabled()) {
                return;
            }
            TreePath selectionPath = tree.getSelectionPath();
            if (selectionPath != null) {
                MutableTreeNode selectedNode = (MutableTreeNode) selectionPath.getLastPathComponent();
                if (selectedNode != tree.getModel().getRoot()) {
                    // Deleting a named exclusion asks first. On yes, every ignore entry that names
                    // it is removed from the selection tree before the exclusion node itself.
                    if (selectedNode instanceof ExclusionFilterNode) {
                        ExclusionFilterNode exNode = (ExclusionFilterNode) selectedNode;
                        int opt = JOptionPane.showConfirmDialog(null,
                                ViewUtil.getMessage("fileselection.deleteexclusion.message"),
                                ViewUtil.getMessage("fileselection.deleteexclusion.title"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                ViewUtil.getDialogIcon(JOptionPane.QUESTION_MESSAGE));
                        if (opt == JOptionPane.YES_OPTION) {
                            deleteExclusionFilterReferences(exNode.getName());
                            removeNode(selectedNode);
                        }
                    }
                    else {
                        removeNode(selectedNode);
                    }
                }
            }
        }

        /**
         * After removal it selects the node now at the same index, or the last child if the
         * removed one was last. Example: parent with 3 children, remove index 2, count becomes 2,
         * index clamps to 1. Remove an only child: count 0, and nothing is selected.
         */
        private void removeNode(MutableTreeNode selectedNode) {
            TreeNode parent = selectedNode.getParent();
            int index = parent.getIndex(selectedNode);
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            model.removeNodeFromParent(selectedNode);
            dirtyListener.setDirty(true);
            int count = parent.getChildCount();
            index = index < count ? index : (count - 1);
            index = index >= 0 ? index : 0;
            if ((index >= 0) && (count > 0)) {
                TreeNode node = parent.getChildAt(index);
                tree.setSelectionPath(TreePathHelper.getPath(node));
            }
        }

        public void actionPerformed(ActionEvent e) {
            execute();
        }

        /**
         * References live only in the selection tree, so the search always starts at its root,
         * whichever tree this action serves.
         */
        private void deleteExclusionFilterReferences(String name) {
            MutableTreeNode rootNode = (MutableTreeNode) selectionModel.getRoot();
            deleteRefs(rootNode, selectionModel, name);
        }

        private void deleteRefs(MutableTreeNode node,
                DefaultTreeModel model,
                String name) {

            // A matching ignore node is removed first; the walk still visits its subtree, which is
            // now detached.
            if (node instanceof IgnoreExclusionNode) {
                IgnoreExclusionNode ignoreExclusionNode = (IgnoreExclusionNode) node;
                if (name.equals(ignoreExclusionNode.getName())) {
                    model.removeNodeFromParent(node);
                }
            }
            // Children are copied first because a removal inside the recursion shifts the parent's
            // child indices, and an index loop would then skip the next sibling.
            List<MutableTreeNode> nodes = new ArrayList<MutableTreeNode>();
            for (int i = 0; i < node.getChildCount(); i++) {
                MutableTreeNode childNode = (MutableTreeNode) node.getChildAt(i);
                nodes.add(childNode);
            }
            for (MutableTreeNode chnode : nodes) {
                deleteRefs(chnode, model, name);
            }
        }
    }

    /**
     * Applies per-node locks in the exclusion tree: when the panel is unlocked, the add button and
     * delete action are enabled only for unlocked nodes. When the panel is locked it returns at
     * once and leaves the bound state alone.
     */
    private class ExclusionTreeLockedSelectionHandler implements
            TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent e) {
            if (lockModel.isLocked()) {
                return;
            }
            TreePath selectedPath = e.getNewLeadSelectionPath();
            if (selectedPath == null) {
                return;
            }
            MutableTreeNode selectedNode = (MutableTreeNode) selectedPath.getLastPathComponent();
            if (selectedNode == null) {
                return;
            }
            if (!(selectedNode instanceof SelectionNodeInfo)) {
                return;
            }
            SelectionNodeInfo selectedNodeInfo = (SelectionNodeInfo) selectedNode;
            boolean locked = selectedNodeInfo.isLocked();
            addExclusionSelectionButton.setEnabled(!locked);
            deleteSelectionOnExcludeTree.setEnabled(!locked);
        }
    }

    /**
     * Refreshes both shared preset lists with the current preset names. Each listener is attached
     * only on the first call, guarded by the listener count, and both are then retargeted to the
     * given tree.
     */
    private void addFiltersToMenu(PresetFiltersType filters, JTree tree) {
        PresetFilterType[] presets = filters.getPresetFilterArray();
        String[] presetNames = new String[presets.length];
        for (int i = 0; i < presets.length; i++) {
            presetNames[i] = presets[i].getName();
        }

        includeFilterList.setListData(presetNames);
        excludeFilterList.setListData(presetNames);

        if (includeFilterList.getItemListeners().length == 0) {
            includeFilterList.addItemListener(includeFilterItemListener);
        }
        if (excludeFilterList.getItemListeners().length == 0) {
            excludeFilterList.addItemListener(excludeFilterItemListener);
        }

        excludeFilterItemListener.setTree(tree);
        includeFilterItemListener.setTree(tree);
        includeFilterMenu.add(includeFilterList);
        excludeFilterMenu.add(excludeFilterList);
    }

    /**
     * Clears both filter submenus. With no presets defined each gets a disabled "none" item with a
     * tooltip; otherwise it gets the refreshed check list.
     */
    private void addPresetsToFilterMenu(JTree tree) {
        includeFilterMenu.removeAll();
        excludeFilterMenu.removeAll();
        PresetFiltersType filters = policyDocument.getPolicy().getSelection().getPresetFilters();

        if (filters != null
                && filters.sizeOfPresetFilterArray() > 0) {
            addFiltersToMenu(filters, tree);
        }
        else {
            JMenuItem noneMenuItem = new JMenuItem(ViewUtil.getMessage("fileselection.none"));
            noneMenuItem.setEnabled(false);
            noneMenuItem.setToolTipText(ViewUtil.getMessage("fileselection.addfiltersmessage"));
            includeFilterMenu.add(noneMenuItem);

            JMenuItem exNoneMenuItem = new JMenuItem(ViewUtil.getMessage("fileselection.none"));
            exNoneMenuItem.setEnabled(false);
            exNoneMenuItem.setToolTipText(ViewUtil.getMessage("fileselection.addfiltersmessage"));
            excludeFilterMenu.add(exNoneMenuItem);
        }
    }

    /**
     * Builds exclusion-tree menu items for the selected node, or for the root if none is selected.
     * The root gets only "add exclusion". A named exclusion or a filter that takes children gets
     * add file/folder and the exclude presets. A node that allows no children gets an empty menu.
     */
    private void addMenuItemsToExclusionPopup(JMenu menu) {
        MutableTreeNode parentNode;
        TreePath parentPath = exclusionTree.getSelectionPath();
        if (parentPath == null) {
            parentNode = exclusionRootNode;
        }
        else {
            parentNode = (MutableTreeNode) parentPath.getLastPathComponent();
        }
        // addFileOrFolderMenuItem is shared with the selection tree, so its action is switched to
        // the exclusion variant on every build.
        addFileOrFolderMenuItem.setAction(addFileOrFolderActionOverideExclude);
        SelectionNodeInfo info = (SelectionNodeInfo) parentNode;
        // Per-node lock checks run only while the panel is unlocked, so they never re-enable
        // something the panel lock has disabled.
        if (!lockModel.isLocked()) {
            addFileOrFolderActionOverideExclude.setEnabled(!info.isLocked());
        }

        if (parentNode != null) {
            if (parentNode.getAllowsChildren()) {
                if (parentNode == exclusionRootNode) {
                    menu.removeAll();
                    menu.add(addExclusionMenuItem);
                }
                else if ((parentNode instanceof ExclusionFilterNode)) {
                    menu.removeAll();
                    addPresetsToFilterMenu(exclusionTree);
                    menu.add(addFileOrFolderMenuItem);
                    menu.add(excludeFilterMenu);
                    if (!lockModel.isLocked()) {
                        excludeFilterMenu.setEnabled(!info.isLocked());
                    }
                }
                else if ((parentNode instanceof FilterNode)) {
                    FilterNode filter = (FilterNode) parentNode;
                    menu.removeAll();
                    if (filter.getAllowsChildren()) {
                        addPresetsToFilterMenu(exclusionTree);

                        menu.add(addFileOrFolderMenuItem);

                        menu.add(excludeFilterMenu);
                    }
                    if (!lockModel.isLocked()) {
                        excludeFilterMenu.setEnabled(!info.isLocked());
                    }

                }
            }
            else {
                menu.removeAll();
            }
        }
    }

    /**
     * Builds selection-tree menu items: the root offers the volume and shortcut submenus. Volume,
     * shortcut and child-bearing filter nodes offer add file/folder plus the include and exclude
     * preset menus. A node that allows no children gets an empty menu.
     */
    private void addMenuItemsToSelectionPopup(JMenu menu) {
        addFileOrFolderMenuItem.setAction(addFileOrFolderAction);
        volumeList.setListData(volumes);

        // Unchecks every shortcut before reloading the list, so a shortcut added earlier and since
        // deleted can be checked again and fire a new event.
        for (int i = 0; i < shortcuts.length; i++) {
            shortcuts[i].setSelected(false);
        }
        shortcutList.setListData(shortcuts);

        MutableTreeNode parentNode;
        TreePath parentPath = selectionTree.getSelectionPath();
        if (parentPath == null) {
            parentNode = selectionRootNode;
        }
        else {
            parentNode = (MutableTreeNode) parentPath.getLastPathComponent();
        }
        // The exclusion builder may have disabled the shared exclude-filter menu for a locked
        // node; it is re-enabled here, but only while the panel is unlocked.
        if (!lockModel.isLocked()) {
            excludeFilterMenu.setEnabled(true);
        }

        if (parentNode != null) {
            if (parentNode.getAllowsChildren()) {
                if (parentNode == selectionRootNode) {

                    menu.removeAll();
                    menu.add(selectionVolumeMenu);
                    menu.add(selectionShortcutMenu);
                }
                else if ((parentNode instanceof VolumeNode)) {
                    menu.removeAll();
                    addPresetsToFilterMenu(selectionTree);
                    menu.add(addFileOrFolderMenuItem);
                    menu.add(includeFilterMenu);
                    menu.add(excludeFilterMenu);
                }
                else if ((parentNode instanceof ShortcutNode)) {
                    menu.removeAll();
                    addPresetsToFilterMenu(selectionTree);
                    menu.add(addFileOrFolderMenuItem);
                    menu.add(includeFilterMenu);
                    menu.add(excludeFilterMenu);
                }
                else if ((parentNode instanceof FilterNode)) {
                    FilterNode filter = (FilterNode) parentNode;
                    menu.removeAll();
                    if (filter.getAllowsChildren()) {
                        addPresetsToFilterMenu(selectionTree);
                        menu.add(addFileOrFolderMenuItem);
                        menu.add(includeFilterMenu);
                        menu.add(excludeFilterMenu);
                    }
                }
            }
            else {
                menu.removeAll();
            }
        }
    }

    /**
     * The dialog is modal, so this call blocks until the finish button or Escape hides it.
     */
    private void globalExclusionsButtonActionPerformed() {
        globalExclusionsDialog.setVisible(true);
    }

    private void finishGlobalExclusionsButtonActionPerformed() {
        globalExclusionsDialog.setVisible(false);
    }

    private void initComponents() {
        lockedLabel = new JLabel();
        selectionPanel = new JPanel();
        label1 = new JLabel();
        scrollPane1 = new JScrollPane();
        selectionTree = new SelectionTree();
        addSelectionButton = new JideSplitButton();
        removeSelectionButton = new JideButton();
        includeSplitButton = new JideSplitButton();
        ignoreSplitButton = new JideSplitButton();
        filtersButton = new JideButton();
        globalExclusionsButton = new JideButton();
        // The exclusions dialog is modal and owned by the application's main frame, and is centred
        // on that frame when it is laid out below.
        globalExclusionsDialog = new JDialog(AgentFrame.staticInstance, true);
        panel1 = new JPanel();
        alertBanner1 = new AlertBanner();
        exclusionPanel = new JPanel();
        label2 = new JLabel();
        scrollPane2 = new JScrollPane();
        exclusionTree = new SelectionTree();
        addExclusionSelectionButton = new JideSplitButton();
        removeExclusionSelectionButton = new JideButton();
        panel2 = new JPanel();
        finishGlobalExclusionsButton = new JButton();
        CellConstraints cc = new CellConstraints();

        // ======== this ========
        setBorder(null);
        // Outer layout: 10dlu margins on both sides around a stretching centre column. Rows hold
        // the lock label, a gap, the growing selection panel, and two 7dlu rows.
        setLayout(new FormLayout(
                new ColumnSpec[] {
                        new ColumnSpec(Sizes.dluX(10)),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.PREFERRED, 1),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(Sizes.dluX(10))
                },
                RowSpec.decodeSpecs("fill:pref, 4dlu, pref:grow, 7dlu, 7dlu")));

        // ---- lockedLabel ----
        lockedLabel.setText(ViewUtil.getMessage("fileselection.locked.message"));
        lockedLabel.setVerticalAlignment(SwingConstants.TOP);
        // The lock notice spans all five columns of the top row; its visibility and icon follow
        // the lock binding.
        add(lockedLabel, cc.xywh(1, 1, 5, 1));

        // ======== selectionPanel ========
        selectionPanel.setLayout(new FormLayout(
                new ColumnSpec[] {
                        new ColumnSpec(Sizes.DLUX7),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(Sizes.DLUX7),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.BUTTON_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(Sizes.DLUX7)
                },
                new RowSpec[] {
                        new RowSpec(Sizes.DLUY14),
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        new RowSpec(Sizes.DLUY14),
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1),
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.RELATED_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        new RowSpec(Sizes.DLUY8)
                }));

        // ---- label1 ----
        label1.setText(ViewUtil.getMessage("fileselection.message"));
        selectionPanel.add(label1, cc.xy(3, 1));

        // ======== scrollPane1 ========
        scrollPane1.setViewportView(selectionTree);
        // The tree spans rows 3 through 17 of the inner form, beside the column of buttons in
        // column 7 at rows 3, 5, 9, 11, 15 and 17.
        selectionPanel.add(scrollPane1, cc.xywh(3, 3, 1, 15));

        // ---- addSelectionButton ----
        addSelectionButton.setIcon(null);
        addSelectionButton.setToolTipText(ViewUtil.getMessage("fileselection.addselection.message"));
        addSelectionButton.setText(ViewUtil.getMessage("fileselection.add"));
        addSelectionButton.setHorizontalAlignment(SwingConstants.CENTER);
        addSelectionButton.setButtonStyle(1);
        selectionPanel.add(addSelectionButton, cc.xy(7, 3));

        // ---- removeSelectionButton ----
        removeSelectionButton.setToolTipText(ViewUtil.getMessage("fileselection.removeselection.message"));
        removeSelectionButton.setText(ViewUtil.getMessage("fileselection.tree.delete"));
        removeSelectionButton.setButtonStyle(1);
        selectionPanel.add(removeSelectionButton, cc.xy(7, 5));

        // ---- includeSplitButton ----
        includeSplitButton.setText(ViewUtil.getMessage("fileselection.include"));
        includeSplitButton.setHorizontalAlignment(SwingConstants.CENTER);
        includeSplitButton.setButtonStyle(1);
        selectionPanel.add(includeSplitButton, cc.xy(7, 9));

        // ---- ignoreSplitButton ----
        ignoreSplitButton.setText(ViewUtil.getMessage("fileselection.ignore"));
        ignoreSplitButton.setHorizontalAlignment(SwingConstants.CENTER);
        ignoreSplitButton.setButtonStyle(1);
        selectionPanel.add(ignoreSplitButton, cc.xy(7, 11));

        // ---- filtersButton ----
        filtersButton.setText(ViewUtil.getMessage("fileselection.filters"));
        filtersButton.setButtonStyle(1);
        selectionPanel.add(filtersButton, cc.xy(7, 15));

        // ---- globalExclusionsButton ----
        globalExclusionsButton.setText(ViewUtil.getMessage("fileselection.globalexclusions"));
        globalExclusionsButton.setButtonStyle(1);
        globalExclusionsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                globalExclusionsButtonActionPerformed();
            }
        });
        selectionPanel.add(globalExclusionsButton, cc.xy(7, 17));
        // The selection panel covers rows 3 to 5 of the outer form, i.e. the growing row and the
        // gap after it.
        add(selectionPanel, cc.xywh(1, 3, 5, 3));

        // ---- globalExclusionsDialog ----
        globalExclusionsDialog.setTitle(ViewUtil.getMessage("fileselection.globalexclusions"));
        globalExclusionsDialog.setModal(true);
        globalExclusionsDialog.setResizable(false);
        Container globalExclusionsDialogContentPane = globalExclusionsDialog.getContentPane();
        globalExclusionsDialogContentPane.setLayout(new FormLayout(
                "default:grow",
                "default"));

        // ======== panel1 ========
        panel1.setBackground(Color.white);
        panel1.setLayout(new FormLayout(
                ColumnSpec.decodeSpecs("4dlu, default:grow, 4dlu"),
                new RowSpec[] {
                        new RowSpec(Sizes.dluY(34)),
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC
                }));
        alertBanner1.setTitle(ViewUtil.getMessage("fileselection.globalexclusions"));
        alertBanner1.setOpaque(false);
        panel1.add(alertBanner1, cc.xywh(1, 1, 3, 1));

        // ======== exclusionPanel ========
        exclusionPanel.setOpaque(false);
        // Fixed preferred size that sets how large the packed exclusions dialog is.
        exclusionPanel.setPreferredSize(new Dimension(409, 200));
        exclusionPanel.setLayout(new FormLayout(
                new ColumnSpec[] {
                        new ColumnSpec(Sizes.DLUX7),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.PREFERRED, 1),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(Sizes.DLUX7),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.BUTTON_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(Sizes.DLUX7)
                },
                new RowSpec[] {
                        new RowSpec(Sizes.DLUY14),
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1),
                        new RowSpec(Sizes.DLUY8)
                }));

        // ---- label2 ----
        label2.setText(ViewUtil.getMessage("fileselection.selectexclusions"));
        exclusionPanel.add(label2, cc.xyw(3, 1, 5));

        // ======== scrollPane2 ========
        scrollPane2.setViewportView(exclusionTree);
        // The exclusion tree spans rows 3 to 7, beside the add and remove buttons in rows 3 and 5.
        exclusionPanel.add(scrollPane2, cc.xywh(3, 3, 1, 5));

        // ---- addExclusionSelectionButton ----
        addExclusionSelectionButton.setText(ViewUtil.getMessage("fileselection.add"));
        addExclusionSelectionButton.setHorizontalAlignment(SwingConstants.CENTER);
        addExclusionSelectionButton.setButtonStyle(1);
        exclusionPanel.add(addExclusionSelectionButton, cc.xy(7, 3));

        // ---- removeExclusionSelectionButton ----
        removeExclusionSelectionButton.setToolTipText(ViewUtil.getMessage("fileselection.removeexclusion"));
        removeExclusionSelectionButton.setText(ViewUtil.getMessage("fileselection.tree.delete"));
        removeExclusionSelectionButton.setButtonStyle(1);
        exclusionPanel.add(removeExclusionSelectionButton, cc.xy(7, 5));
        panel1.add(exclusionPanel, cc.xy(2, 3));

        // ======== panel2 ========
        panel2.setOpaque(false);
        panel2.setLayout(new FormLayout(
                new ColumnSpec[] {
                        new ColumnSpec(ColumnSpec.FILL, Sizes.dluX(221), 1),
                        FormFactory.BUTTON_COLSPEC,
                        new ColumnSpec(Sizes.DLUX4)
                },
                RowSpec.decodeSpecs("default, 4dlu")));

        // ---- finishGlobalExclusionsButton ----
        finishGlobalExclusionsButton.setText(ViewUtil.getMessage("fileselection.globalexclusions.finish"));
        finishGlobalExclusionsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                finishGlobalExclusionsButtonActionPerformed();
            }
        });
        panel2.add(finishGlobalExclusionsButton, cc.xy(2, 1));
        panel1.add(panel2, cc.xy(2, 5));
        globalExclusionsDialogContentPane.add(panel1, cc.xy(1, 1));
        // Packing here sizes the dialog once at construction; setVisible later only shows and
        // hides it.
        globalExclusionsDialog.pack();
        globalExclusionsDialog.setLocationRelativeTo(globalExclusionsDialog.getOwner());
    }

    private JPanel selectionPanel;
    private JLabel label1;
    private JScrollPane scrollPane1;
    private SelectionTree selectionTree;
    private JideSplitButton addSelectionButton;
    private JideButton removeSelectionButton;
    private JideSplitButton includeSplitButton;
    private JideSplitButton ignoreSplitButton;
    private JideButton filtersButton;
    private JideButton globalExclusionsButton;
    private JDialog globalExclusionsDialog;
    private JPanel panel1;
    private AlertBanner alertBanner1;
    private JPanel exclusionPanel;
    private JLabel label2;
    private JScrollPane scrollPane2;
    private SelectionTree exclusionTree;
    private JideSplitButton addExclusionSelectionButton;
    private JideButton removeExclusionSelectionButton;
    private JPanel panel2;
    private JButton finishGlobalExclusionsButton;
    private JLabel lockedLabel;

    /**
     * A shortcut the factory can't parse (null) or reports as unsupported produces a disabled
     * entry that can't be checked.
     */
    private Selectable makeSelectable(ShortcutNameType.Enum shortcutNameType) {

        Shortcut shortcut = ServiceLocator.getShortcutFactory().parse(shortcutNameType);

        return makeSelectable(shortcutNameType, shortcut != null && shortcut.isSupported());
    }

    /**
     * Wraps the enum in a selectable that starts unchecked, with the given enabled state.
     */
    private Selectable makeSelectable(ShortcutNameType.Enum shortcutNameType, boolean enabled) {
        Selectable selectable = new DefaultSelectable(shortcutNameType);

        selectable.setEnabled(enabled);
        selectable.setSelected(false);

        return selectable;
    }
}
