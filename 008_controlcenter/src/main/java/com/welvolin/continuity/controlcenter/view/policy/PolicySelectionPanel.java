/*
 * Builds the Swing panel for editing a policy's backup selection: a tree of volumes, shortcuts and
 * filters, a tree of global exclusions, and the lock and apply settings. Both trees are
 * DefaultTreeModels over root nodes built from the PolicyDocument's selection. Edits go through a
 * model and are followed by dirtyListener.setDirty(true). Each context menu is rebuilt when it
 * opens, from the node selected in the tree at that moment, so the menu builders, inner listeners
 * and actions read the tree selection instead of keeping their own. Several menu items, lists and
 * listeners are single shared instances that are pointed at a tree before each use, and
 * setPolicyDocument swaps in a new document and reloads both trees and the apply controls.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog;
import com.welvolin.continuity.controlcenter.util.SwingUtil;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.policy.node.ExclusionFilterNode;
import com.welvolin.continuity.controlcenter.view.policy.node.ExclusionRootNode;
import com.welvolin.continuity.controlcenter.view.policy.node.FilterNode;
import com.welvolin.continuity.controlcenter.view.policy.node.IgnoreExclusionNode;
import com.welvolin.continuity.controlcenter.view.policy.node.SelectionNodeInfo;
import com.welvolin.continuity.controlcenter.view.policy.node.SelectionRootNode;
import com.welvolin.continuity.controlcenter.view.policy.node.SelectionTreeCellRenderer;
import com.welvolin.continuity.controlcenter.view.policy.node.ShortcutNode;
import com.welvolin.continuity.controlcenter.view.policy.node.TreePathHelper;
import com.welvolin.continuity.controlcenter.view.policy.node.VolumeNode;
import com.welvolin.policy.ApplyType;
import com.welvolin.policy.MatchType;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.PresetFilterType;
import com.welvolin.policy.PresetFiltersType;
import com.welvolin.policy.SelectType;
import com.welvolin.policy.SelectionType;
import com.welvolin.policy.ShortcutNameType;
import com.welvolin.policy.ShortcutType;
import com.welvolin.policy.VolumeType;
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

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.lang.StringUtils;
import org.springframework.richclient.util.LabelUtils;

/**
 * Policy Select Panel (and Backup settings).
 * 
 */
public class PolicySelectionPanel extends JPanel {

	private static final long serialVersionUID = -4527045687791428060L;
	/**
	 * Document being edited. setPolicyDocument replaces it, and the listeners read this field when
	 * an event arrives, so they act on whichever document is current.
	 */
	private PolicyDocument policyDocument;
	/**
	 * Root of the selection tree. It is built from policyDocument in initSelectionTree, and
	 * setPolicyDocument re-points it instead of replacing it, so the model and every holder of the
	 * node stay valid.
	 */
	private SelectionRootNode selectionRootNode;
	/**
	 * Root of the exclusion tree, built in initExclusionTree and re-pointed at a new selection by
	 * setPolicyDocument.
	 */
	private ExclusionRootNode exclusionRootNode;
	/**
	 * Submenu that wraps volumeList. It is offered only when the selection root is selected or
	 * nothing is selected.
	 */
	private JMenu selectionVolumeMenu;
	/**
	 * Volume choices from createVolumeListModel. They are set into volumeList again before every
	 * selection menu build.
	 */
	private Object[] volumes;
	/**
	 * Shortcut choices from createShortcutListModel, set into shortcutList again before every
	 * selection menu build.
	 */
	private Object[] shortcuts;
	private CheckBoxListWithSelectable shortcutList;

	private CheckBoxListWithSelectable volumeList;
	/**
	 * Preset filter check lists. Each gets its FilterItemListener once, in addFiltersToMenu, and
	 * is refilled and placed into includeFilterMenu or excludeFilterMenu on every menu build.
	 */
	private CheckBoxListWithSelectable includeFilterList;
	private CheckBoxListWithSelectable excludeFilterList;
	private JMenu selectionShortcutMenu;
	/**
	 * Typed as JMenuItem but assigned JMenu instances in the constructor, so each can hold a
	 * preset check list as a submenu.
	 */
	private JMenuItem includeFilterMenu;
	private JMenuItem excludeFilterMenu;

	/**
	 * Properties item shared by both trees' right-click popups. Its action is replaced with one
	 * bound to the clicked FilterNode each time it is shown.
	 */
	private JMenuItem propertiesMenu;

	/**
	 * Bound to the selection tree only. The exclusion popup creates its own delete item on each
	 * click.
	 */
	private JMenuItem deleteSelectionMenuItem;

	/**
	 * Shared by both trees. Each menu build first gives it a new AddFileOrFolderAction for the
	 * tree being served.
	 */
	private JMenuItem addFileOrFolderMenuItem;

	/**
	 * Offered only when the exclusion root is selected or nothing is selected.
	 */
	private JMenuItem addExclusionMenuItem;
	/**
	 * Check box item that shows and toggles the lock flag of the selected exclusion.
	 */
	private JMenuItem lockedExclusionMenuItem;

	/**
	 * Created once in the constructor. addFiltersToMenu retargets them with setTree. The include
	 * listener adds included references and the exclude listener adds excluded ones.
	 */
	private FilterItemListener includeFilterItemListener;
	private FilterItemListener excludeFilterItemListener;

	/**
	 * Keeps the force and keep-user-changes radio buttons mutually exclusive.
	 */
	private ButtonGroup applyButtonGroup = new ButtonGroup();

	/**
	 * Model of selectionTree. DeleteSelectedNodeAction also scans it for references when an
	 * exclusion is removed.
	 */
	private DefaultTreeModel selectionModel;

	private DefaultTreeModel exclusionModel;

	/**
	 * Receives setDirty(true) after edits. It is also handed to PresetFilterDialog.
	 */
	private DirtyListener dirtyListener;

	/**
	 * Constructor.
	 * 
	 * @param policyDocument
	 * @param dirty
	 */
	public PolicySelectionPanel(PolicyDocument policyDocument, final DirtyListener dirty) {
		super();
		this.dirtyListener = dirty;
		this.policyDocument = policyDocument;
		// Creates an empty preset filter set up front, so the preset lists built below start from
		// an existing set.
		if (this.policyDocument.getPolicy().getSelection().getPresetFilters() == null) {
			this.policyDocument.getPolicy().getSelection().addNewPresetFilters();
		}
		// Must run first: every later step uses the trees, buttons and panels it creates.
		initComponents();

		// Reads the lock and apply values from the document before listeners are attached, so
		// setting the initial state does not mark the policy dirty.
		initApplySettings();

		// Runs once the laid-out components exist. The menus and check lists are created later in
		// this constructor, after this call.
		SwingUtil.setBackgroundRecursive(this,
				CompanyColorsLoader.get().getColor("policy.editor.background"));

		// Each listener captures the selection tree's model as it is at this point.
		// addFiltersToMenu calls setTree before the lists are shown, and setTree reads the model
		// from the tree again.
		includeFilterItemListener = new FilterItemListener(selectionTree, true);
		excludeFilterItemListener = new FilterItemListener(selectionTree, false);

		// Replaces the bold titled border set in initComponents with a plain titled border. The
		// same happens for selectionPanel below.
		exclusionPanel.setBorder(new TitledBorder(ViewUtil.getMessage("policySelectionPanel.global.excludes")));
		initExclusionTree();
		removeExclusionSelectionButton.setAction(new DeleteSelectedNodeAction(exclusionTree));
		addExclusionMenuItem = new JMenuItem(ViewUtil.getMessage("policySelectionPanel.add"));
		addExclusionSelectionButton.setAlwaysDropdown(true);

		// The dropdown is refilled on every opening, so its items match the exclusion node
		// selected at that moment.
		addExclusionSelectionButton.addMenuListener(new MenuListener() {

			@Override
			public void menuSelected(MenuEvent e) {
				addMenuItemsToExclusionPopup(addExclusionSelectionButton);
			}

			@Override
			public void menuDeselected(MenuEvent e) {
			}

			@Override
			public void menuCanceled(MenuEvent e) {
			}
		});

		addExclusionMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// With nothing selected the root is used, so an empty tree can still get its first
				// exclusion.
				TreePath selectionPath = exclusionTree.getSelectionPath();

				MutableTreeNode selectedNode;
				if (selectionPath != null) {
					selectedNode = (MutableTreeNode) selectionPath.getLastPathComponent();
				} else {
					selectedNode = exclusionRootNode;
				}

				// New exclusions are only created directly under the root. With any other node
				// selected, this handler does nothing.
				if (selectedNode == exclusionRootNode) {

					AddExclusionFilterDialog dialog = new AddExclusionFilterDialog();
					dialog.showDialog();
					// A null name means the dialog closed without a name, and nothing is inserted.
					String name = dialog.getExclusionName();
					if (name != null) {
						ExclusionFilterNode node = new ExclusionFilterNode(name);
						// Appended after the existing exclusions, so they keep creation order.
						exclusionModel.insertNodeInto(node, selectedNode, selectedNode.getChildCount());
						dirtyListener.setDirty(true);
						exclusionTree.scrollPathToVisible(TreePathHelper.getPath(node));
					}
				}
			}
		});

		selectionPanel.setBorder(new TitledBorder(ViewUtil.getMessage("policySelectionPanel.backup.selection")));

		// Built after the exclusion tree. DeleteSelectedNodeAction and the menu builders use both
		// roots and models.
		initSelectionTree();
		removeSelectionButton.addActionListener(new DeleteSelectedNodeAction(selectionTree));

		addSelectionButton.addMenuListener(new MenuListener() {

			@Override
			public void menuSelected(MenuEvent e) {
				addMenuItemsToSelectionPopup(addSelectionButton);
				// When no branch of addMenuItemsToSelectionPopup added anything, a disabled
				// placeholder is shown instead of an empty dropdown.
				if (addSelectionButton.getMenuComponentCount() == 0) {
					JMenuItem noneMenuItem = new JMenuItem(ViewUtil.getMessage("policySelectionPanel.none"));
					noneMenuItem.setEnabled(false);
					addSelectionButton.add(noneMenuItem);
				}
			}

			@Override
			public void menuDeselected(MenuEvent e) {

			}

			@Override
			public void menuCanceled(MenuEvent e) {
			}
		});

		// The check lists' listeners use selectionRootNode and selectionModel, which
		// initSelectionTree has just created.
		initCheckBoxLists();

		// The check lists sit directly inside these submenus, so checking or unchecking an entry
		// adds or removes a tree node at once.
		selectionVolumeMenu = new JMenu(ViewUtil.getMessage("policySelectionPanel.add.volumes"));
		selectionVolumeMenu.add(volumeList);
		selectionShortcutMenu = new JMenu(ViewUtil.getMessage("policySelectionPanel.add.shortcuts"));
		selectionShortcutMenu.add(shortcutList);

		deleteSelectionMenuItem = new JMenuItem(ViewUtil.getMessage("policySelectionPanel.presetFilterPanel.delete"));
		deleteSelectionMenuItem.setAction(new DeleteSelectedNodeAction(selectionTree));
		propertiesMenu = new JMenuItem(ViewUtil.getMessage("policySelectionPanel.properties"));

		includeFilterMenu = new JMenu(ViewUtil.getMessage("policySelectionPanel.include.filter"));

		excludeFilterMenu = new JMenu(ViewUtil.getMessage("policySelectionPanel.exclude.filter"));

		addFileOrFolderMenuItem = new JMenuItem(ViewUtil.getMessage("policySelectionPanel.add.folder.file"));
		addFileOrFolderMenuItem.setAction(new AddFileOrFolderAction(selectionTree));

		// Its ItemListener writes the lock flag of the exclusion selected in exclusionTree.
		lockedExclusionMenuItem = new JCheckBoxMenuItem(ViewUtil.getMessage("policySelectionPanel.locked"));
		lockedExclusionMenuItem.addItemListener(new LockedExclusionItemHandler());

		addSelectionButton.setAlwaysDropdown(true);

		ignoreSplitButton.setAlwaysDropdown(true);

		ignoreSplitButton.addMenuListener(new MenuListener() {

			@Override
			public void menuSelected(MenuEvent e) {
				// Rebuilt on each opening from the current exclusions, one entry per child of the
				// exclusion root, by name. The cast expects each root child to be an
				// ExclusionFilterNode.
				ignoreSplitButton.removeAll();

				Object[] data = new Object[exclusionRootNode.getChildCount()];

				for (int i = 0; i < data.length; i++) {
					ExclusionFilterNode node = (ExclusionFilterNode) exclusionRootNode.getChildAt(i);
					data[i] = node.getName();
				}

				// A new IgnoreItemListener is created for each opening and acts on the selection
				// tree's current selection.
				CheckBoxListWithSelectable ignoreCandidates = new CheckBoxListWithSelectable(data);
				ignoreCandidates.addItemListener(new IgnoreItemListener(selectionTree));

				JMenu menu = new JMenu(ViewUtil.getMessage("policySelectionPanel.ignore.excludes"));
				menu.add(ignoreCandidates);
				ignoreSplitButton.add(menu);
			}

			@Override
			public void menuDeselected(MenuEvent e) {

			}

			@Override
			public void menuCanceled(MenuEvent e) {

			}
		});

		includeSplitButton.setAlwaysDropdown(true);
		includeSplitButton.addMenuListener(new MenuListener() {

			@Override
			public void menuSelected(MenuEvent e) {
				includeSplitButton.removeAll();
				JCheckBoxMenuItem includeCheckBoxMenuItem = new JCheckBoxMenuItem(
						ViewUtil.getMessage("policySelectionPanel.include"));
				// The listener is attached before setSelected below, so that call fires it.
				// IncludeItemListener's equality check turns that event into a no-op.
				includeCheckBoxMenuItem.addItemListener(new IncludeItemListener(selectionTree));

				includeSplitButton.add(includeCheckBoxMenuItem);

				// With nothing selected, the item stays unchecked.
				TreePath selectionPath = selectionTree.getSelectionPath();
				if (selectionPath != null) {
					SelectionNodeInfo selectedNode = (SelectionNodeInfo) selectionPath.getLastPathComponent();

					includeCheckBoxMenuItem.setSelected(selectedNode.isIncluded());
				}

			}

			@Override
			public void menuDeselected(MenuEvent e) {

			}

			@Override
			public void menuCanceled(MenuEvent e) {

			}
		});

		addSelectionButton.setAction(new AddSelectionAction());

		filtersButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Same guard as in the constructor, for a document that setPolicyDocument may have
				// swapped in.
				if (PolicySelectionPanel.this.policyDocument.getPolicy().getSelection().getPresetFilters() == null) {
					PolicySelectionPanel.this.policyDocument.getPolicy().getSelection().addNewPresetFilters();
				}
				// The dialog receives both tree models, the current preset set and the dirty
				// listener. After showDialog returns, the set it reports replaces the policy's
				// preset filters.
				PresetFilterDialog dialog = new PresetFilterDialog(selectionModel, exclusionModel,
						PolicySelectionPanel.this.policyDocument.getPolicy().getSelection().getPresetFilters(),
						PolicySelectionPanel.this.dirtyListener);
				dialog.showDialog();
				PolicySelectionPanel.this.policyDocument.getPolicy().getSelection()
						.setPresetFilters(dialog.getPresetFilters());
			}
		});

	}

	/**
	 * Init the lists containing the filters, shortcuts, volumes.
	 */
	private void initCheckBoxLists() {
		// Both lists start from the same name array. addFiltersToMenu refills them with fresh
		// names before every display.
		String[] presetNames = createPresetListModel();
		includeFilterList = new CheckBoxListWithSelectable(presetNames);
		excludeFilterList = new CheckBoxListWithSelectable(presetNames);

		createVolumeListModel();

		createShortcutListModel();

		volumeList = new CheckBoxListWithSelectable(volumes);
		volumeList.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// Items arrive wrapped as DefaultSelectable, and the wrapped object is the volume
				// string from volumes.
				DefaultSelectable item = (DefaultSelectable) e.getItem();
				if (item.isSelected()) {

					String volume = (String) item.getObject();
					VolumeNode volumeNode = new VolumeNode(volume);
					// Checking a volume that already has a node does nothing, so the tree never
					// holds two nodes for one volume.
					if (!selectionRootNode.containsVolume(volumeNode)) {

						// The root's getInsertIndex picks the position instead of appending, so
						// volumes and shortcuts keep the root's own ordering.
						selectionModel.insertNodeInto(volumeNode, selectionRootNode,
								selectionRootNode.getInsertIndex(volumeNode));
						dirtyListener.setDirty(true);
						selectionTree.scrollPathToVisible(TreePathHelper.getPath(volumeNode));
					}
				} else {
					String volume = (String) item.getObject();
					VolumeNode volumeNode = new VolumeNode(volume);

					// The new node serves only as a lookup key. The node removed is the existing
					// child at the found index, and a negative index means nothing matched, so
					// nothing is removed.
					int index = selectionRootNode.getIndex(volumeNode);

					if (index >= 0) {
						MutableTreeNode node = (MutableTreeNode) selectionRootNode.getChildAt(index);
						selectionModel.removeNodeFromParent(node);
						dirtyListener.setDirty(true);
					}
				}
			}
		});

		shortcutList = new CheckBoxListWithSelectable(shortcuts);
		// Shows localized names. The shortcut string with its spaces removed is used as a message
		// key, so a value such as "A B" looks up "AB". Plain strings and DefaultSelectable
		// wrappers are both unwrapped, so either kind of list value renders the same way.
		shortcutList.setCellRenderer(new DefaultListCellRenderer() {

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {

				if (value instanceof String) {
					String shortcut = (String) value;
					return super.getListCellRendererComponent(list,
							ViewUtil.getMessage(StringUtils.remove(shortcut, ' ')), index, isSelected, cellHasFocus);
				} else if (value instanceof DefaultSelectable) {
					String shortcut = (String) ((DefaultSelectable) value).getObject();
					return super.getListCellRendererComponent(list,
							ViewUtil.getMessage(StringUtils.remove(shortcut, ' ')), index, isSelected, cellHasFocus);
				} else {
					return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				}
			}
		});

		// Same add and remove flow as volumeList, keyed on ShortcutNode and the root's shortcut
		// checks.
		shortcutList.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				DefaultSelectable item = (DefaultSelectable) e.getItem();
				if (item.isSelected()) {

					String shortcut = (String) item.getObject();
					ShortcutNode shortcutNode = new ShortcutNode(shortcut);
					if (!selectionRootNode.containsShortcut(shortcutNode)) {

						selectionModel.insertNodeInto(shortcutNode, selectionRootNode,
								selectionRootNode.getInsertIndex(shortcutNode));
						dirtyListener.setDirty(true);
						selectionTree.scrollPathToVisible(TreePathHelper.getPath(shortcutNode));
					}
				} else {
					String shortcut = (String) item.getObject();
					ShortcutNode shortcutNode = new ShortcutNode(shortcut);

					int index = selectionRootNode.getIndex(shortcutNode);

					if (index >= 0) {
						MutableTreeNode node = (MutableTreeNode) selectionRootNode.getChildAt(index);
						selectionModel.removeNodeFromParent(node);
						dirtyListener.setDirty(true);
					}
				}

			}
		});
	}

	/**
	 * Creates the list model to contain the presets in the policy.
	 * 
	 * @return
	 */
	private String[] createPresetListModel() {
		// Creates the preset set when it is missing, so the loop below has an array to read. An
		// empty set yields an empty name array.
		PresetFiltersType filters = policyDocument.getPolicy().getSelection().getPresetFilters();
		if (filters == null) {
			filters = policyDocument.getPolicy().getSelection().addNewPresetFilters();
		}

		String[] presetNames = new String[0];
		PresetFilterType[] presetFilters = filters.getPresetFilterArray();
		presetNames = new String[presetFilters.length];
		for (int i = 0; i < presetFilters.length; i++) {
			// Names are copied in preset order, so list positions follow the policy's preset
			// array.
			presetNames[i] = presetFilters[i].getName();
		}

		return presetNames;
	}

	/**
	 * Initialise the button group to control the forcing of selections, lock and the lockedCheckBox
	 */
	private void initApplySettings() {
		// ButtonGroup setup
		applyButtonGroup.add(forceChangesRadioButton);
		applyButtonGroup.add(keepUserChangesRadioButton);

		// CheckBox and button listeners to sync up changes to the policy.
		addLockApplyListeners();
	}

	/**
	 * Add listeners to keep the lock buttons in sync
	 */
	private void addLockApplyListeners() {

		// Any apply value other than FORCE shows the keep-user-changes option as selected.
		lockedCheckBox.setSelected(policyDocument.getPolicy().getSelection().getLocked());

		if (policyDocument.getPolicy().getSelection().getApply() == ApplyType.FORCE) {
			keepUserChangesRadioButton.setSelected(false);
			forceChangesRadioButton.setSelected(true);
		} else {
			forceChangesRadioButton.setSelected(false);
			keepUserChangesRadioButton.setSelected(true);
		}

		// Action listeners fire on user clicks, not on setSelected calls, so setPolicyDocument can
		// update these controls without marking the policy dirty.
		forceChangesRadioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				policyDocument.getPolicy().getSelection().setApply(ApplyType.FORCE);
				dirtyListener.setDirty(true);
			}
		});
		keepUserChangesRadioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				policyDocument.getPolicy().getSelection().setApply(ApplyType.PRESERVE);
				dirtyListener.setDirty(true);
			}
		});
		lockedCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				policyDocument.getPolicy().getSelection().setLocked(lockedCheckBox.isSelected());
				dirtyListener.setDirty(true);
			}
		});
	}

	/**
	 * @param policyDocument
	 *            the policyDocument to set
	 */
	public void setPolicyDocument(PolicyDocument policyDocument) {
		this.policyDocument = policyDocument;
		// Re-points the existing roots instead of building new ones, so the models, listeners and
		// actions that hold them stay valid.
		selectionRootNode.setPolicyDocument(policyDocument);

		exclusionRootNode.setSelection(policyDocument.getPolicy().getSelection());

		// Tells the JTree that the whole structure below the root changed, so it discards its
		// cached rows and reads children from the new document.
		selectionModel.nodeStructureChanged(selectionRootNode);

		// TODO this is hacky and possibly inefficient solution. But here we do expand all volume nodes so that when the
		// policy is loaded the tree shows the selection and not the volume.
		List<VolumeNode> volumeNodes = selectionRootNode.getVolumeNodes();
		for (VolumeNode node : volumeNodes) {
			TreePath path = TreePathHelper.getPath(node);
			selectionTree.expandPath(path);
			selectionTree.scrollPathToVisible(path);
		}

		// Shortcut nodes are expanded and scrolled to for the same reason as the volumes above.
		List<ShortcutNode> shortcutNodes = selectionRootNode.getShortcutNodes();
		for (ShortcutNode node : shortcutNodes) {
			TreePath path = TreePathHelper.getPath(node);
			selectionTree.expandPath(path);
			selectionTree.scrollPathToVisible(path);
		}

		// The exclusion tree is reloaded and each exclusion expanded in the same way.
		exclusionModel.nodeStructureChanged(exclusionRootNode);
		List<ExclusionFilterNode> exFilterNodes = exclusionRootNode.getExclusionFilterNodes();
		for (ExclusionFilterNode node : exFilterNodes) {
			TreePath path = TreePathHelper.getPath(node);
			exclusionTree.expandPath(path);
			exclusionTree.scrollPathToVisible(path);
		}

		lockedCheckBox.setSelected(policyDocument.getPolicy().getSelection().getLocked());
		// Each radio button is set from its own equality test on the apply value, the same rule
		// that initialized them in addLockApplyListeners.
		keepUserChangesRadioButton.setSelected(
				policyDocument.getPolicy().getSelection().getApply() == ApplyType.PRESERVE ? true : false);
		forceChangesRadioButton
				.setSelected(policyDocument.getPolicy().getSelection().getApply() == ApplyType.FORCE ? true : false);

	}

	private void createVolumeListModel() {
		// 27 entries: index 0 is the any-volume choice and indexes 1 to 26 are drive letters.
		// Trace: at i=1, ch is 'A', giving "A:", and at i=26 ch has reached 'Z', giving "Z:".
		volumes = new Object[27];
		volumes[0] = "Any Volume";
		int ch = 'A';
		for (int i = 1; i < 27; i++) {
			volumes[i] = "" + ((char) ch) + ':';
			ch++;
		}
	}

	private void createShortcutListModel() {
		// Stored as the enum's toString values. addMenuItemsToSelectionPopup compares them with
		// the toString of each ShortcutType name.
		shortcuts = new Object[] { ShortcutNameType.DESKTOP.toString(), ShortcutNameType.MY_DOCUMENTS.toString(),
				ShortcutNameType.OUTLOOK.toString(), ShortcutNameType.DROPBOX_PERSONAL.toString(),
				ShortcutNameType.DROPBOX_BUSINESS.toString(), ShortcutNameType.ONE_DRIVE.toString(),
				ShortcutNameType.GOOGLE_DRIVE.toString(), ShortcutNameType.PICTURES.toString(),
				ShortcutNameType.VIDEOS.toString(), ShortcutNameType.MY_MUSIC.toString(),
				ShortcutNameType.FAVOURITES.toString(), ShortcutNameType.DOWNLOADS.toString(),
				ShortcutNameType.PROFILE.toString() };
	}

	private void initSelectionTree() {
		selectionRootNode = new SelectionRootNode(policyDocument);
		selectionModel = new DefaultTreeModel(selectionRootNode);

		selectionTree.setModel(selectionModel);
		selectionTree.setCellRenderer(new SelectionTreeCellRenderer());
		// The Delete key runs the same action as the delete button and menu item.
		selectionTree.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					new DeleteSelectedNodeAction(selectionTree).execute();
				}
			}

		});

		// Single selection lets every handler work from one getSelectionPath result.
		selectionTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		selectionTree.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// Only the right button opens a popup. The row under the pointer is selected
				// first, because the menu builder and the actions read the tree selection. A click
				// beside every row gives a null path, and no popup appears.
				if (e.getButton() == MouseEvent.BUTTON3) {
					TreePath path = selectionTree.getPathForLocation(e.getX(), e.getY());
					if (path != null) {
						selectionTree.getSelectionModel().setSelectionPath(path);

						JidePopupMenu popup = new JidePopupMenu();
						// Items are built into a scratch JMenu by the same builder the Add button
						// uses, then moved into the popup. A Swing component has one parent, so
						// adding it to the popup takes it out of the scratch menu.
						JMenu menu = new JMenu();
						addMenuItemsToSelectionPopup(menu);
						boolean empty = true;

						// move the menu items from the parent JMenu into the popup menu.
						for (Component comp : menu.getMenuComponents()) {
							popup.add(comp);
							empty = false;
						}

						MutableTreeNode selectedNode = (MutableTreeNode) path.getLastPathComponent();
						SelectionNodeInfo info = (SelectionNodeInfo) selectedNode;
						// The root is never offered for deletion. A separator divides the delete
						// item from any add items.
						if (info != selectionTree.getModel().getRoot()) {
							if (!empty) {
								popup.addSeparator();
							}
							popup.add(deleteSelectionMenuItem);
						}

						// Properties are offered only for filters that are neither preset
						// references nor extension matches. The shared item gets a new action
						// bound to this node.
						if (info instanceof FilterNode) {
							FilterNode filterNode = (FilterNode) info;
							if (filterNode.getMatch() != MatchType.EXTENSION && !(filterNode.isRef())) {
								popup.add(propertiesMenu);
								propertiesMenu.setAction(new FilterPropertiesAction(selectedNode, (FilterNode) info));
							}
						}

						if (popup.getComponentCount() == 0) {
							JMenuItem noneMenuItem = new JMenuItem(ViewUtil.getMessage("policySelectionPanel.none"));
							noneMenuItem.setEnabled(false);
							menu.add(noneMenuItem);
						}

						popup.show(selectionTree, e.getX(), e.getY());
					}
				}
			}
		});
	}

	/**
	 * Init the exclusion tree.
	 */
	private void initExclusionTree() {
		// Creates the selection element when the policy has none, so ExclusionRootNode receives a
		// selection.
		SelectionType selection = policyDocument.getPolicy().getSelection();
		if (selection == null) {
			selection = policyDocument.getPolicy().addNewSelection();
		}

		exclusionRootNode = new ExclusionRootNode(selection);
		exclusionModel = new DefaultTreeModel(exclusionRootNode);
		exclusionTree.setModel(exclusionModel);
		exclusionTree.setCellRenderer(new SelectionTreeCellRenderer());

		exclusionTree.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					new DeleteSelectedNodeAction(exclusionTree).execute();
				}
			}

		});

		exclusionTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Mirrors the selection tree's popup, but the delete item is created on each click and
		// bound to the exclusion tree.
		exclusionTree.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON3) {
					TreePath path = exclusionTree.getPathForLocation(e.getX(), e.getY());
					if (path != null) {
						exclusionTree.getSelectionModel().setSelectionPath(path);

						JidePopupMenu popup = new JidePopupMenu();
						JMenu menu = new JMenu();
						addMenuItemsToExclusionPopup(menu);
						boolean empty = true;

						// move the menu items from the parent JMenu into the popup menu.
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
							JMenuItem deleteExclusionMenuItem = new JMenuItem(
									ViewUtil.getMessage("policySelectionPanel.presetFilterPanel.delete"));
							deleteExclusionMenuItem
									.setAction(new DeleteSelectedNodeAction(PolicySelectionPanel.this.exclusionTree));

							popup.add(deleteExclusionMenuItem);
						}

						if (info instanceof FilterNode) {
							FilterNode filterNode = (FilterNode) info;
							if (filterNode.getMatch() != MatchType.EXTENSION && !(filterNode.isRef())) {
								popup.add(propertiesMenu);
								propertiesMenu.setAction(new FilterPropertiesAction(selectedNode, (FilterNode) info));
							}
						}

						if (popup.getComponentCount() == 0) {
							JMenuItem noneMenuItem = new JMenuItem(ViewUtil.getMessage("policySelectionPanel.none"));
							noneMenuItem.setEnabled(false);
							menu.add(noneMenuItem);
						}

						popup.show(exclusionTree, e.getX(), e.getY());
					}
				}
			}
		});

	}

	/**
	 * On a check event, adds an IgnoreExclusionNode naming the checked exclusion under the node
	 * selected in the tree. Only check events act. The root, nodes that do not allow children, and
	 * nodes already holding an equal ignore node are skipped.
	 */
	private class IgnoreItemListener implements ItemListener {
		private JTree tree;
		private DefaultTreeModel model;

		public IgnoreItemListener(JTree tree) {
			this.tree = tree;
			this.model = (DefaultTreeModel) tree.getModel();
		}

		/**
		 * Points the listener at another tree and reads that tree's model.
		 */
		public void setTree(JTree tree) {
			this.tree = tree;
			this.model = (DefaultTreeModel) tree.getModel();
		}

		@Override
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
								model.insertNodeInto(ignoreExclusionNode, selectedNode,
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
	 * On a check event, adds a reference to the checked preset under the selected node. The
	 * include flag given at construction decides whether the reference includes or excludes.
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

		@Override
		public void itemStateChanged(ItemEvent e) {
			DefaultSelectable item = (DefaultSelectable) e.getItem();
			if (item.isSelected()) {
				String presetFilterName = (String) item.getObject();

				TreePath selectionPath = tree.getSelectionPath();
				if (selectionPath != null) {
					MutableTreeNode selectedNode = (MutableTreeNode) selectionPath.getLastPathComponent();

					FilterNode filterNode = new FilterNode(presetFilterName);

					// A reference node names a preset and matches by extension. Such nodes get no
					// properties entry in either popup.
					filterNode.setRef(true);
					filterNode.setIncluded(include);

					if (tree == exclusionTree) {
						// Exclusion filters should always be set to exclude
						filterNode.setIncluded(false);
					}

					filterNode.setMatch(MatchType.EXTENSION);

					// The root and nodes that do not allow children are skipped, and duplicates
					// are found through contains. References are appended at the end, not placed
					// by getInsertIndex.
					if (selectedNode != model.getRoot()) {

						if (selectedNode.getAllowsChildren()) {
							SelectionNodeInfo info = (SelectionNodeInfo) selectedNode;
							if (!info.contains(filterNode)) {
								model.insertNodeInto(filterNode, selectedNode, selectedNode.getChildCount());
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
	 * Copies the state of the include check box item onto the node selected in the tree and
	 * redraws it.
	 */
	private class IncludeItemListener implements ItemListener {

		private JTree tree;
		private DefaultTreeModel model;

		public IncludeItemListener(JTree tree) {
			this.tree = tree;
			this.model = (DefaultTreeModel) tree.getModel();
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
			JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem) e.getSource();
			TreePath selectionPath = tree.getSelectionPath();
			if (selectionPath != null) {
				MutableTreeNode selectedNode = (MutableTreeNode) selectionPath.getLastPathComponent();
				SelectionNodeInfo info = (SelectionNodeInfo) selectedNode;
				// Writing and marking dirty happen only on a real change, so the setSelected call
				// made while the menu is built leaves the policy clean.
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
	 * Gives addSelectionButton its Add label. The items come from the dropdown that its menu
	 * listener fills.
	 */
	private class AddSelectionAction extends AbstractAction {
		private static final long serialVersionUID = 4925869907620339605L;

		public AddSelectionAction() {
			super(ViewUtil.getMessage("policySelectionPanel.add"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {

		}
	}

	/**
	 * JMenuItem handler to add files or folder's to a node.
	 * 
	 * 
	 */
	private class AddFileOrFolderAction extends AbstractAction {

		private static final long serialVersionUID = -4144929567704260589L;
		private JTree tree;
		/**
		 * True when the action is built for the exclusion tree, and passed on to
		 * AddFileOrFolderFilterDialog.
		 */
		private boolean overrideExclude;
		private DefaultTreeModel model;

		public AddFileOrFolderAction(JTree tree) {
			super(ViewUtil.getMessage("policySelectionPanel.add.folder.file"));
			this.tree = tree;
			this.model = (DefaultTreeModel) tree.getModel();
		}

		public AddFileOrFolderAction(JTree tree, boolean overrideExclude) {
			this(tree);
			this.overrideExclude = overrideExclude;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Does nothing without a selection. A null node from the dialog means cancel, and a
			// filter equal to one already under the node is not added again.
			TreePath selectionPath = tree.getSelectionPath();
			if (selectionPath != null) {

				MutableTreeNode selectedNode = (MutableTreeNode) selectionPath.getLastPathComponent();

				AddFileOrFolderFilterDialog dialog = new AddFileOrFolderFilterDialog(overrideExclude);
				dialog.showDialog();
				FilterNode filterNode = dialog.getFilterNode();
				if (filterNode != null) {

					SelectionNodeInfo info = (SelectionNodeInfo) selectedNode;

					if (!info.contains(filterNode)) {
						// The parent's getInsertIndex decides where the new filter goes among its
						// siblings.
						model.insertNodeInto(filterNode, selectedNode, info.getInsertIndex(filterNode));
						dirtyListener.setDirty(true);
						tree.scrollPathToVisible(TreePathHelper.getPath(filterNode));
					}
				}
			}
		}
	}

	private class FilterPropertiesAction extends AbstractAction {

		private FilterNode node;
		private MutableTreeNode selectedNode;

		public FilterPropertiesAction(MutableTreeNode selectedNode, FilterNode node) {
			super(ViewUtil.getMessage("policySelectionPanel.properties"));
			this.node = node;
			this.selectedNode = selectedNode;

		}

		@Override
		public void actionPerformed(ActionEvent e) {
			FilterNodeDialog dialog;
			if (node.getSelect() == SelectType.FILE) {
				dialog = new FileOrFolderPropertiesDialog();
				dialog.setFilterNode(node);
				dialog.showDialog();
			} else {
				dialog = new FileOrFolderPropertiesDialog();
				dialog.setFilterNode(node);
				dialog.showDialog();
			}
			// A null node from the dialog leaves the trees untouched.
			FilterNode filterNode = dialog.getFilterNode();
			if (filterNode != null) {
				TreePath path = TreePathHelper.getPath(filterNode);
				// The first path component is a root, which tells which tree owns the node, so
				// nodeChanged goes to that tree's model and the row is redrawn.
				JTree tree = path.getPathComponent(0) == exclusionRootNode ? exclusionTree : selectionTree;
				((DefaultTreeModel) tree.getModel()).nodeChanged(filterNode);
				dirtyListener.setDirty(true);
				tree.scrollPathToVisible(path);
			}
		}

	}

	/**
	 * Deletes the selected node of one tree. Delete buttons, menu items and the Delete key all use
	 * it.
	 */
	private class DeleteSelectedNodeAction extends AbstractAction {

		private JTree tree;

		/**
		 * Constructor.
		 */
		public DeleteSelectedNodeAction(JTree tree) {
			super(ViewUtil.getMessage("policySelectionPanel.presetFilterPanel.delete"));
			this.tree = tree;
		}

		private static final long serialVersionUID = -4649238164223698547L;

		/**
		 * Removes the selected node, asking for confirmation before removing an exclusion and its references.
		 */
		public void execute() {
			TreePath selectionPath = tree.getSelectionPath();
			if (selectionPath != null) {
				final MutableTreeNode selectedNode = (MutableTreeNode) selectionPath.getLastPathComponent();
				// The root is never removed. Only ExclusionFilterNode removal asks for
				// confirmation.
				if (selectedNode != tree.getModel().getRoot()) {
					if (selectedNode instanceof ExclusionFilterNode) {
						final ExclusionFilterNode exNode = (ExclusionFilterNode) selectedNode;
						// On confirm, ignore references to the exclusion are removed from the
						// selection tree first, then the exclusion node itself. If the user does
						// not confirm, both trees stay unchanged.
						ControlCenterConfirmationDialog dlg = new ControlCenterConfirmationDialog(
								ViewUtil.getMessage("policySelectionPanel.confirmation"),
								ViewUtil.getMessage(
										"policySelectionPanel.are.you.sure.you.want.to.delete.the.exclusion.all.references.to.the.exclusion.will.be.removed")) {

							@Override
							protected Dimension getPreferredSize() {
								// Fixed dialog size of 300 by 80 pixels.
								return new Dimension(300, 80);
							}

							@Override
							protected void onConfirm() {
								deleteExclusionFilterReferences(exNode.getName());
								removeNode(selectedNode);
							}
						};
						dlg.showDialog();
					} else {
						removeNode(selectedNode);
					}
				}
			}
		}

		private void removeNode(MutableTreeNode selectedNode) {
			// Parent and index are read before removal, because removeNodeFromParent detaches the
			// node from its parent.
			TreeNode parent = selectedNode.getParent();
			int index = parent.getIndex(selectedNode);

			DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
			model.removeNodeFromParent(selectedNode);
			dirtyListener.setDirty(true);
			int count = parent.getChildCount();

			// Selects the sibling that moved into the removed slot, or the new last child.
			// Example: removing index 2 of 3 children leaves a count of 2, so the index clamps to
			// 1. Removing an only child leaves a count of 0, so nothing is selected.
			index = (index < count ? index : count - 1);
			index = (index >= 0 ? index : 0);
			if (index >= 0 && count > 0) {
				TreeNode node = parent.getChildAt(index);
				tree.setSelectionPath(TreePathHelper.getPath(node));
			}
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			execute();
		}

		/**
		 * Delete references to the exclusion name.
		 * 
		 * @param name
		 */
		private void deleteExclusionFilterReferences(String name) {
			// References live in the selection tree, so the scan covers selectionModel from its
			// root whichever tree this action serves.
			MutableTreeNode rootNode = (MutableTreeNode) selectionModel.getRoot();
			deleteRefs(rootNode, selectionModel, name);
		}

		private void deleteRefs(MutableTreeNode node, DefaultTreeModel model, String name) {

			if (node instanceof IgnoreExclusionNode) {
				IgnoreExclusionNode ignoreExclusionNode = (IgnoreExclusionNode) node;
				if (name.equals(ignoreExclusionNode.getName())) {
					model.removeNodeFromParent(node);
				}
			}

			// Children are copied to a list before recursing, because removing an ignore node
			// shifts the indexes of its later siblings.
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
	 * Copies the state of lockedExclusionMenuItem onto the exclusion selected in exclusionTree.
	 * Other selections are ignored.
	 */
	private class LockedExclusionItemHandler implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			TreePath selectionPath = exclusionTree.getSelectionPath();
			if (selectionPath != null) {
				MutableTreeNode selectedNode = (MutableTreeNode) selectionPath.getLastPathComponent();

				if (selectedNode instanceof ExclusionFilterNode) {
					ExclusionFilterNode exclNode = (ExclusionFilterNode) selectedNode;
					// A SELECTED state change means locked and any other means unlocked.
					boolean locked = e.getStateChange() == ItemEvent.SELECTED ? true : false;

					if (exclNode.getExclusionFilter().getLocked() != locked) {
						exclNode.getExclusionFilter().setLocked(locked);
						dirtyListener.setDirty(true);
						((DefaultTreeModel) exclusionTree.getModel()).nodeChanged(selectedNode);
					}
				}
			}
		}

	}

	/**
	 * Refills both preset lists with the current preset names, attaches each list's filter
	 * listener once, points both listeners at the given tree, and places the lists into their
	 * submenus.
	 */
	private void addFiltersToMenu(PresetFiltersType filters, JTree tree) {
		PresetFilterType[] presets = filters.getPresetFilterArray();

		String[] presetNames = new String[presets.length];
		for (int i = 0; i < presets.length; i++) {
			presetNames[i] = presets[i].getName();
		}

		includeFilterList.setListData(presetNames);
		excludeFilterList.setListData(presetNames);

		// A zero listener count means the list has not been wired yet. Without this check, every
		// menu opening would add another listener to the list.
		if (includeFilterList.getItemListeners().length == 0) {
			includeFilterList.addItemListener(includeFilterItemListener);
		}

		if (excludeFilterList.getItemListeners().length == 0) {
			excludeFilterList.addItemListener(excludeFilterItemListener);
		}

		excludeFilterItemListener.setTree(tree);
		includeFilterItemListener.setTree(tree);

		// Adding moves each list into its submenu, which addPresetsToFilterMenu has just emptied.
		includeFilterMenu.add(includeFilterList);
		excludeFilterMenu.add(excludeFilterList);
	}

	/**
	 * Add all present filters to the option to add and exclude / include in a filter.
	 */
	private void addPresetsToFilterMenu(JTree tree) {
		// Both submenus are emptied first because they are refilled on every build.
		includeFilterMenu.removeAll();
		excludeFilterMenu.removeAll();

		PresetFiltersType filters = policyDocument.getPolicy().getSelection().getPresetFilters();
		// With no presets, each submenu gets its own disabled placeholder with a hint. Two items
		// are needed because one component cannot sit in two menus.
		if (filters == null || filters.sizeOfPresetFilterArray() <= 0) {

			JMenuItem noneMenuItem = new JMenuItem(ViewUtil.getMessage("policySelectionPanel.none"));
			noneMenuItem.setEnabled(false);
			noneMenuItem.setToolTipText(ViewUtil
					.getMessage("policySelectionPanel.please.add.filters.first.using.the.filters.dialog"));
			includeFilterMenu.add(noneMenuItem);

			JMenuItem exNoneMenuItem = new JMenuItem(ViewUtil.getMessage("policySelectionPanel.none"));
			exNoneMenuItem.setEnabled(false);
			exNoneMenuItem.setToolTipText(ViewUtil
					.getMessage("policySelectionPanel.please.add.filters.first.using.the.filters.dialog"));
			excludeFilterMenu.add(exNoneMenuItem);
		} else {
			addFiltersToMenu(filters, tree);
		}
	}

	/**
	 * Fills menu according to the node selected in exclusionTree, or the root when nothing is
	 * selected. The root offers new exclusions, while exclusions and filters that allow children
	 * offer file or folder filters and exclude presets.
	 */
	private void addMenuItemsToExclusionPopup(JMenu menu) {
		TreePath parentPath = exclusionTree.getSelectionPath();

		MutableTreeNode parentNode;

		if (parentPath == null) {
			parentNode = exclusionRootNode;
		} else {
			parentNode = (MutableTreeNode) parentPath.getLastPathComponent();
		}

		// Rebound on every build because the shared item may last have served the selection tree.
		// Passing true sets overrideExclude for the dialog.
		addFileOrFolderMenuItem.setAction(new AddFileOrFolderAction(exclusionTree, true));

		if (parentNode != null) {
			if (parentNode.getAllowsChildren()) {
				// At the root, the only entry is adding a new exclusion.
				if (parentNode == exclusionRootNode) {
					menu.removeAll();
					menu.add(addExclusionMenuItem);
				} else if (parentNode instanceof ExclusionFilterNode) {
					ExclusionFilterNode exclNode = (ExclusionFilterNode) parentNode;
					menu.removeAll();
					addPresetsToFilterMenu(exclusionTree);
					menu.add(addFileOrFolderMenuItem);
					menu.add(excludeFilterMenu);
					menu.addSeparator();
					// Setting the state fires LockedExclusionItemHandler whenever it differs from
					// the previous opening; the handler's equality guard leaves this exclusion
					// and the dirty flag alone.
					lockedExclusionMenuItem.setSelected(exclNode.getExclusionFilter().getLocked());
					menu.add(lockedExclusionMenuItem);

				} else if (parentNode instanceof FilterNode) {
					FilterNode filter = (FilterNode) parentNode;
					menu.removeAll();
					if (filter.getAllowsChildren()) {
						addPresetsToFilterMenu(exclusionTree);
						menu.add(addFileOrFolderMenuItem);
						menu.add(excludeFilterMenu);
					}
				}
			} else {
				// Nodes that do not allow children get an empty menu.
				menu.removeAll();
			}
		}
	}

	/**
	 * Fills menu according to the node selected in selectionTree, or the root when nothing is
	 * selected. Before that, it refreshes the volume and shortcut check lists so they match the
	 * document.
	 */
	private void addMenuItemsToSelectionPopup(JMenu menu) {

		addFileOrFolderMenuItem.setAction(new AddFileOrFolderAction(selectionTree));

		// The lists get fresh data each time, then the entries already present in the policy are
		// checked, so the check boxes follow the document even after nodes were deleted from the
		// tree.
		volumeList.setListData(volumes);
		shortcutList.setListData(shortcuts);

		// Select the volumes that are already there in the model
		VolumeType[] volumeTypes = policyDocument.getPolicy().getSelection().getVolumeArray();
		ListModel volumeModel = volumeList.getModel();
		for (int j = 0; j < volumeModel.getSize(); j++) {
			Selectable selectable = (Selectable) volumeModel.getElementAt(j);
			String volumeName = selectable.toString();
			// Compares the entry's toString with each stored volume name and stops at the first
			// match.
			for (int i = 0; i < volumeTypes.length; i++) {
				if (volumeTypes[i].getName().equals(volumeName)) {
					selectable.setSelected(true);
					break;
				}
			}
		}

		// Select the shortcuts that are already there in the model
		ShortcutType[] shortcutTypes = policyDocument.getPolicy().getSelection().getShortcutArray();
		ListModel shortcutModel = shortcutList.getModel();
		for (int j = 0; j < shortcutModel.getSize(); j++) {
			Selectable selectable = (Selectable) shortcutModel.getElementAt(j);
			String shortcutName = selectable.toString();
			for (int i = 0; i < shortcutTypes.length; i++) {
				if (shortcutTypes[i].getName().toString().equals(shortcutName)) {
					selectable.setSelected(true);
					break;
				}
			}
		}

		// With nothing selected, the root's menu is built.
		TreePath parentPath = selectionTree.getSelectionPath();

		MutableTreeNode parentNode;

		if (parentPath == null) {
			parentNode = selectionRootNode;
		} else {
			parentNode = (MutableTreeNode) parentPath.getLastPathComponent();
		}

		if (parentNode != null) {
			if (parentNode.getAllowsChildren()) {
				// At the root, only the volume and shortcut submenus are offered.
				if (parentNode == selectionRootNode) {
					menu.removeAll();
					menu.add(selectionVolumeMenu);
					menu.add(selectionShortcutMenu);
				} else if (parentNode instanceof VolumeNode) {
					menu.removeAll();
					addPresetsToFilterMenu(selectionTree);
					menu.add(addFileOrFolderMenuItem);
					menu.add(includeFilterMenu);
					menu.add(excludeFilterMenu);
				} else if (parentNode instanceof ShortcutNode) {
					menu.removeAll();
					addPresetsToFilterMenu(selectionTree);
					menu.add(addFileOrFolderMenuItem);
					menu.add(includeFilterMenu);
					menu.add(excludeFilterMenu);
				} else if (parentNode instanceof FilterNode) {
					FilterNode filter = (FilterNode) parentNode;
					menu.removeAll();

					// A filter that does not allow children gets an empty menu.
					if (filter.getAllowsChildren()) {
						addPresetsToFilterMenu(selectionTree);
						menu.add(addFileOrFolderMenuItem);
						menu.add(includeFilterMenu);
						menu.add(excludeFilterMenu);
					}
				}
			} else {
				menu.removeAll();
			}
		}
	}

	/**
	 * Creates every form component and lays them out with JGoodies FormLayout. The constructor
	 * attaches behaviour after this returns.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
		panel4 = new JPanel();
		lockedCheckBox = new JCheckBox();
		multilineLabel3 = new JLabel();
		keepUserChangesRadioButton = new JRadioButton();
		multilineLabel4 = new JLabel();
		forceChangesRadioButton = new JRadioButton();
		selectionPanel = new JPanel();
		label1 = new JLabel();
		scrollPane1 = new JScrollPane();
		selectionTree = new JTree();
		addSelectionButton = new JideSplitButton();
		removeSelectionButton = new JideButton();
		includeSplitButton = new JideSplitButton();
		ignoreSplitButton = new JideSplitButton();
		filtersButton = new JideButton();
		exclusionPanel = new JPanel();
		label2 = new JLabel();
		scrollPane2 = new JScrollPane();
		exclusionTree = new JTree();
		addExclusionSelectionButton = new JideSplitButton();
		removeExclusionSelectionButton = new JideButton();
		CellConstraints cc = new CellConstraints();

		// ======== this ========
		setBorder(null);
		// Columns are 10 dlu margins around one growing column. Rows: margin, lock and apply panel
		// in row 2, gaps, selection panel across rows 5 and 6 (row 6 takes growth weight 1.0), a 7
		// dlu gap, exclusion panel in row 8 bounded between 10 and 60 dlu with weight 0.7, and a
		// bottom margin.
		setLayout(new FormLayout(
				new ColumnSpec[] { new ColumnSpec(Sizes.dluX(10)),
						new ColumnSpec(ColumnSpec.FILL, Sizes.MINIMUM, 1.0), new ColumnSpec(Sizes.dluX(10)), },
				new RowSpec[] { new RowSpec(Sizes.dluY(10)), new RowSpec(RowSpec.FILL, Sizes.PREFERRED, 0.0),
						FormFactory.LINE_GAP_ROWSPEC, new RowSpec(RowSpec.TOP, Sizes.DLUY7, 0.0),
						FormFactory.LINE_GAP_ROWSPEC, new RowSpec(RowSpec.CENTER, Sizes.PREFERRED, 1.0),
						new RowSpec(Sizes.DLUY7),
						new RowSpec(RowSpec.CENTER, Sizes.bounded(Sizes.PREFERRED, Sizes.dluY(10), Sizes.dluY(60)), 0.7),
						new RowSpec(Sizes.dluY(10)), }));

		// ======== panel4 ========
		{
			panel4.setBorder(new TitledBorder(ViewUtil.getMessage("policySelectionPanel.user.select.preservation")));
			// Rows 1, 3, 5, 7 and 9 hold the lock box, two description labels and the two radio
			// buttons. The gaps between them sit in the even rows.
			panel4.setLayout(new FormLayout(ColumnSpec.decodeSpecs("10dlu, fill:min:grow, 10dlu"), new RowSpec[] {
					FormFactory.PREF_ROWSPEC, new RowSpec(RowSpec.TOP, Sizes.DLUY5, 0.0), FormFactory.PREF_ROWSPEC,
					FormFactory.LINE_GAP_ROWSPEC, FormFactory.PREF_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
					FormFactory.PREF_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.PREF_ROWSPEC, }));

			// ---- lockedCheckBox ----
			lockedCheckBox.setText(ViewUtil.getMessage("policySelectionPanel.lock.the.selection.from.being.changed"));
			panel4.add(lockedCheckBox, cc.xy(2, 1));

			// ---- multilineLabel3 ----
			multilineLabel3.setText(LabelUtils.htmlBlock(ViewUtil.getMessage(
					"policySelectionPanel.selecting.this.option.will.preserve.the.user.s.selection.in.the.event.that.both.the.administrator.and.the.user.has.made.a.change")));
			panel4.add(multilineLabel3, cc.xy(2, 3));

			// ---- keepUserChangesRadioButton ----
			keepUserChangesRadioButton.setText(ViewUtil.getMessage("policySelectionPanel.preserve.user.selection.text"));
			// Bold 11 point text derived from the panel's font marks each option under its
			// description.
			keepUserChangesRadioButton.setFont(getFont().deriveFont(Font.BOLD, 11f));
			panel4.add(keepUserChangesRadioButton, cc.xy(2, 5));

			// ---- multilineLabel4 ----
			multilineLabel4.setText(LabelUtils.htmlBlock(ViewUtil.getMessage(
					"policySelectionPanel.selecting.this.option.will.overwrite.the.user.s.selection.in.the.event.that.both.the.administrator.and.the.user.has.made.a.change")));
			panel4.add(multilineLabel4, cc.xy(2, 7));

			// ---- forceChangesRadioButton ----
			forceChangesRadioButton.setText(ViewUtil.getMessage("policySelectionPanel.overwrite.user.selection"));
			forceChangesRadioButton.setFont(getFont().deriveFont(Font.BOLD, 11f));
			panel4.add(forceChangesRadioButton, cc.xy(2, 9));
		}
		add(panel4, cc.xy(2, 2));

		// ======== selectionPanel ========
		{
			selectionPanel.setBorder(new TitledBorder(null, ViewUtil.getMessage("policySelectionPanel.backup.selection"),
					TitledBorder.LEADING, TitledBorder.TOP, getFont().deriveFont(Font.BOLD, 12f)));
			// Column 3 holds the tree and takes all extra width, and column 7 holds the buttons.
			// Row 7 is the only row that grows.
			selectionPanel.setLayout(new FormLayout(
					new ColumnSpec[] { new ColumnSpec(Sizes.DLUX7), FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
							new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0), FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
							new ColumnSpec(Sizes.DLUX7), FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
							FormFactory.BUTTON_COLSPEC, FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
							new ColumnSpec(Sizes.DLUX7), },
					new RowSpec[] { FormFactory.PREF_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
							FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
							FormFactory.LINE_GAP_ROWSPEC, new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1.0),
							FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
							FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
							new RowSpec(Sizes.DLUY8), }));

			// ---- label1 ----
			label1.setText(LabelUtils.htmlBlock(ViewUtil.getMessage(
					"policySelectionPanel.select.the.files.and.folders.you.wish.to.include.in.the.user.s.backup.selection")));
			selectionPanel.add(label1, cc.xy(3, 1));

			// ======== scrollPane1 ========
			{
				scrollPane1.setViewportView(selectionTree);
			}
			// xywh(3, 3, 1, 11) spans rows 3 to 13, so the tree runs alongside every button from
			// Add in row 3 to Filters in row 13. The growing row 7 puts extra height between
			// Delete and Include.
			selectionPanel.add(scrollPane1, cc.xywh(3, 3, 1, 11));

			// ---- addSelectionButton ----
			addSelectionButton.setIcon(null);
			addSelectionButton.setToolTipText(ViewUtil.getMessage("policySelectionPanel.add.a.selection"));
			addSelectionButton.setText(ViewUtil.getMessage("policySelectionPanel.add"));
			addSelectionButton.setHorizontalAlignment(SwingConstants.CENTER);
			addSelectionButton.setButtonStyle(JideButton.TOOLBOX_STYLE);
			selectionPanel.add(addSelectionButton, cc.xy(7, 3));

			// ---- removeSelectionButton ----
			removeSelectionButton.setToolTipText(ViewUtil.getMessage("policySelectionPanel.remove.a.selection"));
			removeSelectionButton.setText(ViewUtil.getMessage("policySelectionPanel.delete"));
			removeSelectionButton.setButtonStyle(JideButton.TOOLBOX_STYLE);
			selectionPanel.add(removeSelectionButton, cc.xy(7, 5));

			// ---- includeSplitButton ----
			includeSplitButton.setText(ViewUtil.getMessage("policySelectionPanel.filterPropertiesPanel.include"));
			includeSplitButton.setButtonStyle(JideButton.TOOLBOX_STYLE);
			includeSplitButton.setHorizontalAlignment(SwingConstants.CENTER);
			selectionPanel.add(includeSplitButton, cc.xy(7, 9));

			// ---- ignoreSplitButton ----
			ignoreSplitButton.setText(ViewUtil.getMessage("policySelectionPanel.ignore"));
			ignoreSplitButton.setHorizontalAlignment(SwingConstants.CENTER);
			ignoreSplitButton.setButtonStyle(JideButton.TOOLBOX_STYLE);
			selectionPanel.add(ignoreSplitButton, cc.xy(7, 11));

			// ---- filtersButton ----
			filtersButton.setText(ViewUtil.getMessage("policySelectionPanel.filters"));
			filtersButton.setButtonStyle(JideButton.TOOLBOX_STYLE);
			selectionPanel.add(filtersButton, cc.xy(7, 13));
		}
		// Spans rows 5 and 6, so the selection panel takes the main window's growth.
		add(selectionPanel, cc.xywh(2, 5, 1, 2));

		// ======== exclusionPanel ========
		{
			exclusionPanel.setBorder(new TitledBorder(null, ViewUtil.getMessage("policySelectionPanel.global.excludes"),
					TitledBorder.LEADING, TitledBorder.TOP, getFont().deriveFont(Font.BOLD, 12f)));
			// Same column layout as the selection panel. Its tree spans rows 3 to 7, and row 7
			// grows below the Add and Delete buttons.
			exclusionPanel.setLayout(new FormLayout(
					new ColumnSpec[] { new ColumnSpec(Sizes.DLUX7), FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
							new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0), FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
							new ColumnSpec(Sizes.DLUX7), FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
							FormFactory.BUTTON_COLSPEC, FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
							new ColumnSpec(Sizes.DLUX7), },
					new RowSpec[] { FormFactory.PREF_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
							FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
							FormFactory.LINE_GAP_ROWSPEC, new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1.0),
							new RowSpec(Sizes.DLUY8), }));

			// ---- label2 ----
			label2.setText(LabelUtils.htmlBlock(ViewUtil.getMessage(
					"policySelectionPanel.these.excludes.will.be.applied.across.all.selections.unless.ignored")));
			exclusionPanel.add(label2, cc.xy(3, 1));

			// ======== scrollPane2 ========
			{
				scrollPane2.setViewportView(exclusionTree);
			}
			exclusionPanel.add(scrollPane2, cc.xywh(3, 3, 1, 5));

			// ---- addExclusionSelectionButton ----
			addExclusionSelectionButton.setText(ViewUtil.getMessage("policySelectionPanel.add"));
			addExclusionSelectionButton.setHorizontalAlignment(SwingConstants.CENTER);
			addExclusionSelectionButton.setButtonStyle(JideButton.TOOLBOX_STYLE);
			exclusionPanel.add(addExclusionSelectionButton, cc.xy(7, 3));

			// ---- removeExclusionSelectionButton ----
			removeExclusionSelectionButton.setToolTipText(
					ViewUtil.getMessage("policySelectionPanel.remove.an.exclusion.selection"));
			removeExclusionSelectionButton.setText(ViewUtil.getMessage("policySelectionPanel.delete"));
			removeExclusionSelectionButton.setButtonStyle(JideButton.TOOLBOX_STYLE);
			exclusionPanel.add(removeExclusionSelectionButton, cc.xy(7, 5));
		}
		// Placed in the bounded row 8, so the exclusion panel stays between 10 and 60 dlu tall.
		add(exclusionPanel, cc.xy(2, 8));
		// JFormDesigner - End of component initialization //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	private JPanel panel4;
	/**
	 * Kept in line with the selection's lock flag by addLockApplyListeners and setPolicyDocument.
	 */
	private JCheckBox lockedCheckBox;
	private JLabel multilineLabel3;
	private JRadioButton keepUserChangesRadioButton;
	private JLabel multilineLabel4;
	private JRadioButton forceChangesRadioButton;
	private JPanel selectionPanel;
	private JLabel label1;
	private JScrollPane scrollPane1;
	/**
	 * Uses selectionModel, single selection, and the key and mouse listeners set in
	 * initSelectionTree.
	 */
	private JTree selectionTree;
	private JideSplitButton addSelectionButton;
	private JideButton removeSelectionButton;
	private JideSplitButton includeSplitButton;
	private JideSplitButton ignoreSplitButton;
	private JideButton filtersButton;
	private JPanel exclusionPanel;
	private JLabel label2;
	private JScrollPane scrollPane2;
	private JTree exclusionTree;
	private JideSplitButton addExclusionSelectionButton;
	private JideButton removeExclusionSelectionButton;
	// JFormDesigner - End of variables declaration //GEN-END:variables
}
