/*
 * Shows a directory tree beside a file table and lets the user mark directories and files as
 * selected, excluded or filtered. An AbstractFileSelectionSource given to initializeSource fills
 * the tree when nodes expand and fills the table for the selected tree node. A click or a space
 * key on a row sends its state through SelectionStateMachine; the result is recorded in the
 * selected DirNode's file sets and reported to the FileSelectionChangeListener. Filters are read
 * in the background into a right-click popup, and checking one builds a FilterFactory for the
 * node. loadFileSelectionRegistry walks the tree and reapplies the states saved in the
 * FileSelectionRegistry.
 */
package com.welvolin.continuity.agent.brs.gui.selection;

import com.welvolin.continuity.agent.brs.gui.selection.filter.FilterBean;
import com.welvolin.continuity.agent.brs.gui.selection.filter.FilterFactory;
import com.welvolin.continuity.agent.brs.gui.selection.filter.FilterRegistry;
import com.welvolin.continuity.agent.brs.gui.selection.table.FileSelectionTableModel;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.FileVersionHistory;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.RowBean;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.SelectionEvent;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.SelectionRenderer;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.SelectionState;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.SelectionStateMachine;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.StandardJLableRenderer;
import com.welvolin.continuity.agent.brs.gui.selection.tree.DirNode;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.DirNodeRenderer;
import com.welvolin.continuity.agent.brs.gui.wizards.filter.FilterAdministratorWizard;
import com.welvolin.continuity.agent.brs.managers.FilterManager;
import com.welvolin.continuity.agent.ui.AgentFrame;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.core.util.file.FileMode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Allows the user to select files from a source
 */
public class FileSelectionPanel extends JPanel {

	private JSplitPane jSplitPane = null;

	private JPanel leftPanel = null;

	private JPanel rightPanel = null;

	private JScrollPane treeScrollPane = null;

	private JTree tree = null;

	private JTable table = null;

	private JScrollPane tableScrollPane = null;

	private JPopupMenu popupMenu = null;

	private JMenuItem refreshMenuItem = null;

	private JMenuItem collapseAllMenuItem = null;

	private JMenu includeFilterMenu = null;

	private JMenu excludeFilterMenu = null;

	/**
	 * Created together with rootNode on the first getTreeModel call, which happens while the
	 * constructor builds the tree.
	 */
	private DefaultTreeModel treeModel;

	/**
	 * Hidden root of the tree, because setRootVisible is false, so its children show as the
	 * top-level rows.
	 */
	private DirNode rootNode;

	/**
	 * Null until initializeSource runs; getFileSelectionSource throws while it is null.
	 */
	private AbstractFileSelectionSource fileSelectionSource;

	private FileSelectionTableModel fileSelectionTableModel = null;

	/**
	 * Rebuilt by LoadFilters.done; used to check, enable and look up the include filter items.
	 */
	private Vector<FilterMenuItem> includeFilterMenuItems = new Vector<FilterMenuItem>();

	/**
	 * Rebuilt by LoadFilters.done; used to check, enable and look up the exclude filter items.
	 */
	private Vector<FilterMenuItem> excludeFilterMenuItems = new Vector<FilterMenuItem>();

	private FilterRegistry filterRegistry = new FilterRegistry(this);

	private FileSelectionRegistry fileSelectionRegistry = new FileSelectionRegistry();

	/**
	 * Notified by changeTableRowState each time a table row changes state.
	 */
	private FileSelectionChangeListener fileSelectionChangeListener = new FileSelectionChangeHandler(this);

	/**
	 * Worker for the latest filter read; loadFilters starts a new one only when this is null or
	 * done.
	 */
	private LoadFilters loadFilters = null;

	private JMenuItem editFiltersMenuItem = null;

	/**
	 * One shared instance listens to table clicks and to the version column's cell editor.
	 */
	private TableMouseEventHandler mouseEventHanler;

	/* Set when the table shows file versions across checkpoints */
	private boolean isSearchAcrossCheckPoint = false;

	/* Node lookup by file, cleared whenever a new source is initialized */
	private Map<File, DirNode> dirNodeCache = new HashMap<File, DirNode>();

	/**
	 * Instantiates a FileSelectionPanel
	 */
	public FileSelectionPanel() {
		// Building the components also creates the tree model and rootNode through getTree, so
		// initializeSource can use rootNode afterwards.
		initialize();
		// Starts the background read that fills the filter menus.
		loadFilters();
	}

	/**
	 * Switches the model to the single-checkpoint layout. The code reads columns 0 to 4, so in
	 * this mode the model must give at least five columns or getColumn throws.
	 */
	public void initSingleCheckPointTableFormat() {
		getTableModel().setSingleCheckPoint(true);
		// A structure change makes the JTable recreate its columns and drop earlier widths and
		// editors, so every column setting below must come after it.
		getTableModel().fireTableStructureChanged();

		// Pins the selection column at 23 pixels by making its minimum and maximum width equal.
		table.getColumnModel().getColumn(0).setMinWidth(23);
		table.getColumnModel().getColumn(0).setMaxWidth(23);
		// lets the table render the selection column correctly
		table.getColumnModel().getColumn(0).setIdentifier(SelectionState.class);
		table.getColumnModel().getColumn(1).setPreferredWidth(80);
		table.getColumnModel().getColumn(2).setPreferredWidth(80);

		table.getColumnModel().getColumn(3).setPreferredWidth(120);

		table.getColumnModel().getColumn(4).setPreferredWidth(120);

		isSearchAcrossCheckPoint = false;
	}

	/**
	 * Switches to the across-checkpoint layout, where column 2 holds a FileVersionHistory that is
	 * edited with a combo box.
	 */
	public void initAcrossCheckPointTableFormat() {
		getTableModel().setSingleCheckPoint(false);
		getTableModel().fireTableStructureChanged();

		table.getColumnModel().getColumn(0).setMinWidth(23);
		table.getColumnModel().getColumn(0).setMaxWidth(23);
		// lets the table render the selection column correctly
		table.getColumnModel().getColumn(0).setIdentifier(SelectionState.class);
		table.getColumnModel().getColumn(1).setPreferredWidth(80);
		table.getColumnModel().getColumn(2).setPreferredWidth(180);
		table.getColumnModel().getColumn(2).setMinWidth(180);
		table.getColumnModel().getColumn(3).setPreferredWidth(120);

		// A new editor is needed on each call because the structure change discarded the old
		// column and its editor.
		FileVersionEditor fileVersionRowEditor = new FileVersionEditor();
		table.getColumnModel().getColumn(2).setCellEditor(fileVersionRowEditor);
		// When an edit ends, editingStopped in the shared handler writes the chosen version to the
		// node and to the registry.
		fileVersionRowEditor.addCellEditorListener(getTableMouseEventHandler());

		isSearchAcrossCheckPoint = true;
	}

	/**
	 * Resets the tree and table, then hands the panel to a new source. A null source is rejected
	 * before anything is cleared.
	 */
	public void initializeSource(
			final AbstractFileSelectionSource fileSelectionSource) {
		if (fileSelectionSource == null) {
			throw new IllegalArgumentException(
					"AbstractFileSelectionSource [fileSelectionSource] "
							+ "argument cannot be null");
		}

		if (rootNode.getChildCount() > 0) {
			// Tree model changes are made on the event dispatch thread; from any other thread the
			// removal is queued with invokeLater instead of run at once.
			if (SwingUtilities.isEventDispatchThread()) {
				rootNode.removeAllChildren();
				getTreeModel().reload();
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						rootNode.removeAllChildren();
						getTreeModel().reload();
					}
				});
			}
		}
		rootNode.setLoaded(false);
		// The root is marked as not loaded so the new source treats it as empty.
		dirNodeCache.clear();

		getTableModel().removeAll();
		refreshTable();

		// The source is stored before initialize(this) runs, so any call back into this panel
		// during initialize sees the new source.
		this.fileSelectionSource = fileSelectionSource;

		fileSelectionSource.initialize(this);
	}

	/**
	 * This method initializes the panel layout
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(662, 355);
		this.add(getJSplitPane(), BorderLayout.CENTER);
	}

	public void loadFilters() {
		// A call made while a read is still running is ignored, not queued, so its result is
		// whatever that running read returns.
		if (loadFilters == null || loadFilters.isDone()) {
			loadFilters = new LoadFilters();
			loadFilters.execute();
		}
	}

	/**
	 * Searches the subtree below <code>parentNode</code> for the node of the
	 * given file.
	 * 
	 * @param parentNode
	 *            node whose descendants are searched
	 * @param file
	 *            file to look for
	 * @return the matching node, or null if none is found
	 */
	public DirNode getNodeForFile(DirNode parentNode, File file) {
		// Searches depth first: each child is compared, then its subtree is searched before the
		// next sibling, and the first match wins. parentNode itself is never compared, and only
		// children already inserted are visited.
		if (parentNode == null)
			throw new NullPointerException("DirNode [parentNode] argument cannot be null");
		if (file == null)
			throw new NullPointerException("File [file] argument cannot be null");

		DirNode n;
		Enumeration<DirNode> nodes = parentNode.children();
		while (nodes.hasMoreElements()) {
			DirNode node = nodes.nextElement();
			if (file.equals(node.getFile())) {
				return node;
			}

			n = getNodeForFile(node, file);
			if (n != null) {
				return n;
			}

		}

		return null;
	}

	/**
	 * This method initializes jSplitPane
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			// Gives the tree side 250 pixels; the table takes the rest.
			jSplitPane.setDividerLocation(250);
			jSplitPane.setLeftComponent(getLeftPanel());
			jSplitPane.setRightComponent(getRightPanel());
		}
		return jSplitPane;
	}

	/**
	 * This method initializes leftPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getLeftPanel() {
		if (leftPanel == null) {
			leftPanel = new JPanel();
			leftPanel.setLayout(new BorderLayout());
			leftPanel.add(getTreeScrollPane(), BorderLayout.CENTER);
		}
		return leftPanel;
	}

	/**
	 * This method initializes rightPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getRightPanel() {
		if (rightPanel == null) {
			rightPanel = new JPanel();
			rightPanel.setLayout(new BorderLayout());
			rightPanel.add(getTableScrollPane(), BorderLayout.CENTER);
		}
		return rightPanel;
	}

	/**
	 * This method initializes treeScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getTreeScrollPane() {
		if (treeScrollPane == null) {
			treeScrollPane = new JScrollPane();
			treeScrollPane.setViewportView(getTree());
		}
		return treeScrollPane;
	}

	/**
	 * This method initializes tree
	 * 
	 * @return javax.swing.JTree
	 */
	public JTree getTree() {
		if (tree == null) {
			tree = new JTree();
			tree.setRootVisible(false);
			tree.setShowsRootHandles(true);
			// The large-model setting suits trees that hold many rows.
			tree.setLargeModel(true);
			// JTree shows tooltips only once it is registered with the ToolTipManager.
			ToolTipManager.sharedInstance().registerComponent(tree);

			tree.setModel(getTreeModel());
			tree.setCellRenderer(new DirNodeRenderer());
			tree.addMouseListener(new TreeMouseEventHandler());
			tree.addKeyListener(new TreeKeyEventHandler());
			tree.addTreeSelectionListener(new TreeSelectionEventHandler());
			tree.addTreeWillExpandListener(new TreeWillExpandHandler());
			// The source is added as a listener only if it already exists when the tree is first
			// built.
			if (fileSelectionSource != null) {
				tree.addTreeWillExpandListener(fileSelectionSource);
				tree.addTreeSelectionListener(fileSelectionSource);
			}
		}
		return tree;
	}

	public DefaultTreeModel getTreeModel() {
		// rootNode is created only here, so getRootNode returns null until the model exists.
		if (treeModel == null) {
			rootNode = new DirNode(com.welvolin.continuity.agent.ui.ViewUtil
					.getMessage("fileselection.tree.root"), this);
			treeModel = new DefaultTreeModel(rootNode);
		}
		return treeModel;
	}

	public void insertNodeInto(DirNode childNode, DirNode parentNode) {
		if (childNode == null) {
			throw new IllegalArgumentException(
					"DirNode [childNode] argument cannot be null");
		}
		if (parentNode == null) {
			throw new IllegalArgumentException(
					"DirNode [parentNode] argument cannot be null");
		}
		// Passing the current child count as the index appends the child after its siblings.
		// Inserting through the model lets the JTree update its rows.
		getTreeModel().insertNodeInto(childNode, parentNode,
				parentNode.getChildCount());
	}

	public DirNode getRootNode() {
		return this.rootNode;
	}

	public JTable getTable() {
		if (table == null) {

			// Cells are drawn by the renderer registered for the class of their column, so the
			// selection column needs the SelectionState.class entry.
			table = new JTable(getTableModel());
			StandardJLableRenderer sizeAndDateRenderer = new StandardJLableRenderer();
			sizeAndDateRenderer.setHorizontalAlignment(JLabel.RIGHT);

			table.setDefaultRenderer(SelectionState.class,
					new SelectionRenderer());
			table.setDefaultRenderer(String.class, new StandardJLableRenderer());
			table.setDefaultRenderer(Long.class, new StandardJLableRenderer());
			table.setDefaultRenderer(Date.class, new StandardJLableRenderer());
			table.setDefaultRenderer(FileVersionHistory.class,
					new FileVersionRenderer());

			// With auto-resize off, the preferred widths set by the init formats are kept and a
			// horizontal scrollbar appears when the columns are wider than the view.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			table.setRowHeight(20);
			table.setShowGrid(false);
			table.setRowMargin(2);
			table.getColumnModel().setColumnMargin(0);
			table.setCursor(new java.awt.Cursor(Cursor.DEFAULT_CURSOR));

			// The same handler is passed to the version cell editor, so it must be the single
			// shared instance.
			table.addMouseListener(getTableMouseEventHandler());
			table.addKeyListener(new TableKeyEventHandler());
		}
		return table;
	}

	public TableMouseEventHandler getTableMouseEventHandler() {
		if (mouseEventHanler == null) {
			mouseEventHanler = new TableMouseEventHandler();
		}
		return mouseEventHanler;
	}

	public FileSelectionTableModel getTableModel() {
		if (fileSelectionTableModel == null) {
			fileSelectionTableModel = new FileSelectionTableModel();
		}
		return fileSelectionTableModel;
	}

	/**
	 * This method initializes tableScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			tableScrollPane = new JScrollPane();
			tableScrollPane.setViewportView(getTable());
			// Makes the empty area below the last row white to match the rows.
			tableScrollPane.getViewport().setBackground(Color.white);
		}
		return tableScrollPane;
	}

	/**
	 * This method initializes popupMenu
	 * 
	 * @return javax.swing.JPopupMenu
	 */
	private JPopupMenu getPopupMenu() {
		if (popupMenu == null) {
			// Filter menus come first, then the edit item, a separator, collapse and refresh.
			popupMenu = new JPopupMenu();
			popupMenu.add(getIncludeFilterMenu());
			popupMenu.add(getExcludeFilterMenu());
			popupMenu.add(getEditFiltersMenuItem());
			popupMenu.add(new JSeparator());
			popupMenu.add(getCollapseAllMenuItem());

			popupMenu.add(getRefreshMenuItem());

			// the filter menu items are filled in by LoadFilters
		}
		return popupMenu;
	}

	/**
	 * This method initializes includeFilterMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getIncludeFilterMenu() {
		if (includeFilterMenu == null) {

			includeFilterMenu = new JMenu();
			includeFilterMenu.setText(com.welvolin.continuity.agent.ui.ViewUtil
					.getMessage("fileselection.filters.include"));
		}
		return includeFilterMenu;
	}

	/**
	 * This method initializes excludeFilterMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getExcludeFilterMenu() {
		if (excludeFilterMenu == null) {
			excludeFilterMenu = new JMenu();
			excludeFilterMenu.setText(com.welvolin.continuity.agent.ui.ViewUtil
					.getMessage("fileselection.filters.exclude"));
		}
		return excludeFilterMenu;
	}

	/**
	 * This method initializes editFiltersMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getEditFiltersMenuItem() {
		if (editFiltersMenuItem == null) {
			editFiltersMenuItem = new JMenuItem();
			editFiltersMenuItem
					.setText(com.welvolin.continuity.agent.ui.ViewUtil
							.getMessage("fileselection.filters.edit"));
			// Starts disabled; only its action listener below opens the filter editor.
			editFiltersMenuItem.setEnabled(false);

			editFiltersMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Show the editor
					final FilterAdministratorWizard filterAdministratorWizard = AgentFrame.POPUP
							.showFilterAdministratorWizard();
					// windowClosed fires only after the wizard is disposed, and reloading the
					// filters then picks up its edits.
					filterAdministratorWizard.addWindowListener(new WindowAdapter() {
						public void windowClosed(WindowEvent e) {
							// Reload filters when the editor is closed
							loadFilters();
						}
					});

				}
			});

		}
		return editFiltersMenuItem;
	}

	/**
	 * This method initializes refreshMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getRefreshMenuItem() {
		if (refreshMenuItem == null) {
			refreshMenuItem = new JMenuItem();
			refreshMenuItem
					.setText(com.welvolin.continuity.agent.ui.ViewUtil
							.getMessage("fileselection.tree.refresh"));
			refreshMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Uses the tree's selection at the moment the queued task runs. Nothing
					// happens when there is no source or no selected node.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (fileSelectionSource != null) {
								DirNode dirNode = (DirNode) getTree()
										.getLastSelectedPathComponent();
								if (dirNode != null) {
									fileSelectionSource
											.refreshTreeNode(dirNode);
									// The node is refreshed first, then the table is refilled from
									// it.
									fileSelectionSource.refreshTable(dirNode);
								}
							}
						}
					});
				}
			});
		}
		return refreshMenuItem;
	}

	/**
	 * This method initializes collapseAllMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getCollapseAllMenuItem() {
		if (collapseAllMenuItem == null) {
			collapseAllMenuItem = new JMenuItem();
			collapseAllMenuItem
					.setText(com.welvolin.continuity.agent.ui.ViewUtil
							.getMessage("fileselection.tree.collapse"));

			collapseAllMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Collapses the lead selection path and everything below it.
							collapseToPath(getTree().getLeadSelectionPath());
						}
					});
				}
			});
		}
		return collapseAllMenuItem;
	}

	public FilterRegistry getFilterRegistry() {
		return this.filterRegistry;
	}

	public FileSelectionRegistry getFileSelectionRegistry() {
		return this.fileSelectionRegistry;
	}

	public void setFileSelectionRegistry(
			FileSelectionRegistry fileSelectionRegistry) {
		// The panel always needs a registry, so null is refused instead of stored.
		if (fileSelectionRegistry == null) {
			throw new IllegalArgumentException(
					"FileSelectionRegistry [fileSelectionRegistry] argument cannot be null");
		}
		this.fileSelectionRegistry = fileSelectionRegistry;
	}

	public AbstractFileSelectionSource getFileSelectionSource() {
		if (fileSelectionSource == null) {
			throw new IllegalStateException(
					"FileSelectionPanel is in an illegal state. "
							+ "File selection source cannot be null");
		}
		return this.fileSelectionSource;
	}

	public FileSelectionChangeListener getFileSelectionChangeListener() {
		return this.fileSelectionChangeListener;
	}

	public void refreshTree() {
		getTree().revalidate();
		getTree().repaint();
	}

	public void refreshTreeAndTreeModel() {
		// Reloading fires a structure change from the root, so the tree rebuilds its rows from the
		// current children; refreshTree only repaints.
		getTreeModel().reload();

		getTree().revalidate();
		getTree().repaint();
	}

	public void refreshTable() {
		getTable().revalidate();
		getTable().repaint();
	}

	/**
	 * Applies one user toggle to a table row. The new state comes from the selected node's state,
	 * the row's state and a SELECTION_CHANGE event; the row's file is then moved between the
	 * node's selected and excluded sets to match. A tree node must be selected, because dirNode is
	 * used without a null check.
	 */
	private void changeTableRowState(int row) {

		DirNode dirNode = (DirNode) getTree().getLastSelectedPathComponent();

		RowBean rowBean = getTableModel().getRowBeanAt(row);

		SelectionState resultState = SelectionStateMachine
				.getResultSelectionState(dirNode.getCurrentNodeState(), rowBean
						.getSelectionState(),
						SelectionEvent.SELECTION_CHANGE);

		rowBean.setSelectionState(resultState);

		// EXCLUDED drops the file from the selected set and adds it to the excluded set.
		// EXCLUDED_FILTERED drops it from the selected set only, so it is not recorded as
		// excluded.
		if (resultState.equals(SelectionState.EXCLUDED)
				|| resultState.equals(SelectionState.EXCLUDED_FILTERED)) {

			if (dirNode.isSelectedFile(rowBean.getFile())) {
				dirNode.removeSelectedFile(rowBean.getFile());
			}
			if (!resultState.equals(SelectionState.EXCLUDED_FILTERED)) {
				dirNode.addExcludedFile(rowBean.getFile());
			}

		} else if (resultState.equals(SelectionState.SELECTED)
				|| resultState.equals(SelectionState.SELECTED_FILTERED)) {

			if (dirNode.isExcludedFile(rowBean.getFile())) {
				dirNode.removeExcludedFile(rowBean.getFile());
			}
			dirNode.addSelectedFile(rowBean.getFile());

			// Only rows in the across-checkpoint format have a version history, so a version is
			// recorded only in that mode.
			if (isSearchAcrossCheckPoint) {
				dirNode.addSelectedVersion(rowBean.getFile(), rowBean
						.getFileVersionHistory().getSelectedVersion());
			}
		} else if (resultState.equals(SelectionState.FILTERED)) {
			// FILTERED only clears an explicit exclusion; the file is not added to the selected
			// set.
			if (dirNode.isExcludedFile(rowBean.getFile()))
				dirNode.removeExcludedFile(rowBean.getFile());
		} else if (resultState.equals(SelectionState.UN_SELECTED)) {
			// UN_SELECTED removes the file from both sets. Any other result state leaves both sets
			// unchanged.
			dirNode.removeExcludedFile(rowBean.getFile());
			dirNode.removeSelectedFile(rowBean.getFile());
		}

		fileSelectionChangeListener.tableSelectionStateChanged(rowBean);
		// The node is told its children changed so its own tree state can follow the row change
		// before the repaint.
		dirNode.childChanged(dirNode);
		refreshTree();
		refreshTable();
	}

	/**
	 * Recomputes every row's state with a LOAD event after the node's checkbox or filter changes.
	 * Rows that come out FILTERED are passed to the filter registry.
	 */
	private void refreshTableValues(DirNode node) {
		SelectionState resultState = null;
		// The table's row count is used as the model index, which holds while the table has no
		// sorter or filter.
		for (int row = 0; row < getTable().getRowCount(); row++) {

			RowBean rowBean = getTableModel().getRowBeanAt(row);

			resultState = SelectionStateMachine.getResultSelectionState(node
					.getCurrentNodeState(), rowBean.getSelectionState(),
					SelectionEvent.LOAD);

			rowBean.setSelectionState(resultState);

			if (resultState.equals(SelectionState.FILTERED)) {
				getFilterRegistry().acceptRowForFilter(rowBean);
			}
		}
		refreshTable();
	}

	/**
	 * Collapses each top-level subtree. The hidden root itself stays expanded, so the top-level
	 * rows remain visible.
	 */
	public void collapseAll() {
		Object root = getTreeModel().getRoot();
		TreePath rootPath = new TreePath(root);
		for (int i = 0; i < getTreeModel().getChildCount(root); i++)
			collapseToPath(rootPath.pathByAddingChild(getTreeModel().getChild(root, i)));
	}

	/**
	 * Collapses children before their parent. Collapsing only the parent would keep the
	 * descendants' expanded state, and they would reopen when the parent is next expanded.
	 */
	public void collapseToPath(TreePath path) {
		DirNode node = (DirNode) path.getLastPathComponent();
		// A leaf has nothing to collapse
		if (getTreeModel().isLeaf(node))
			return;
		// Walks the model's children, so nodes that are already collapsed are visited too.
		for (int i = 0; i < getTreeModel().getChildCount(node); i++)
			collapseToPath(path.pathByAddingChild(getTreeModel()
					.getChild(node, i)));
		getTree().collapsePath(path);
	}

	/**
	 * Cell editor that offers a file's versions in a combo box.
	 */
	public class FileVersionEditor extends DefaultCellEditor {
		public FileVersionEditor() {
			// versions are picked from a combo box
			super(new JComboBox());
		}

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			JComboBox comboBox = (JComboBox) this.getComponent();
			FileVersionHistory versionHistory = (FileVersionHistory) value;
			// The combo list is rebuilt from the history each time editing starts, so each row
			// offers its own versions with the current one preselected.
			comboBox.setModel(new DefaultComboBoxModel(new Vector(versionHistory
					.getVersions())));
			comboBox.setSelectedItem(versionHistory.getSelectedVersion());

			return super.getTableCellEditorComponent(table, value, isSelected,
					row, column);
		}
	}

	/**
	 * Renders a version cell as a combo box that holds only the selected version; the single
	 * instance is cleared and refilled for each cell.
	 */
	public class FileVersionRenderer extends JComboBox implements
			TableCellRenderer {
		public FileVersionRenderer() {
			super();
			setOpaque(false);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			FileVersionHistory versionHistory = (FileVersionHistory) value;

			removeAllItems();
			addItem(versionHistory.getSelectedVersion());
			return this;
		}
	}

	/**
	 * Finds or creates the FilterFactory for the selected node and adds or removes the toggled
	 * filter. The node's own factory is used if it has one. Otherwise a clone of the inherited
	 * factory is used when its mode matches the filter, so the parent's factory is not changed. In
	 * any other case a new empty factory is used. For example, checking an exclude filter under a
	 * parent that has include filters starts an empty factory holding only that exclude filter.
	 */
	private void filterChanged(FilterMenuItem filterMenuItem) {

		DirNode dirNode = (DirNode) getTree().getLastSelectedPathComponent();

		FilterBean filterBean = filterMenuItem.getFilterBean();

		FilterFactory filterFactory = filterRegistry.getFilterFactory(dirNode);

		if (filterFactory == null) {
			FilterFactory parentFilterFactory = filterRegistry
					.getParentFilterFactory(dirNode);

			if (parentFilterFactory != null
					&& !filterBean.getMode().equals(
							parentFilterFactory.getFileMode())) {
				parentFilterFactory = null;
			}

			if (parentFilterFactory == null) {
				filterFactory = new FilterFactory();
			} else {
				filterFactory = parentFilterFactory.clone();
			}
		}

		if (filterMenuItem.isSelected()) {
			filterFactory.addFilter(filterBean);
		} else {
			filterFactory.removeFilter(filterBean);
		}

		// The node gets the updated factory, and its rows are then recomputed against the new
		// filter state.
		dirNode.toggleFilter(filterFactory);

		refreshTree();

		refreshTableValues(dirNode);
	}

	/**
	 * Only INCLUDE and EXCLUDE have menu items; any other mode changes nothing.
	 */
	private void unCheckFilterMenuItems(FileMode fileMode) {
		if (fileMode.equals(FileMode.INCLUDE)) {
			for (FilterMenuItem menuItem : includeFilterMenuItems) {
				menuItem.setSelected(false);
			}
		} else if (fileMode.equals(FileMode.EXCLUDE)) {
			for (FilterMenuItem menuItem : excludeFilterMenuItems) {
				menuItem.setSelected(false);
			}
		}
	}

	private void enableDisableFilterMenuItems(FileMode fileMode, boolean value) {
		if (fileMode.equals(FileMode.INCLUDE)) {
			for (FilterMenuItem menuItem : includeFilterMenuItems) {
				menuItem.setEnabled(value);
			}
		} else if (fileMode.equals(FileMode.EXCLUDE)) {
			for (FilterMenuItem menuItem : excludeFilterMenuItems) {
				menuItem.setEnabled(value);
			}

		}

	}

	/**
	 * Prepares the popup for the selected node. Every filter item starts unchecked and enabled. A
	 * node already in an exclude or select state keeps that reset state. Otherwise the filters of
	 * the node's own factory, or else its parent's, are checked.
	 */
	private void loadPopupFilterValues() {

		unCheckFilterMenuItems(FileMode.INCLUDE);
		unCheckFilterMenuItems(FileMode.EXCLUDE);
		enableDisableFilterMenuItems(FileMode.INCLUDE, true);
		enableDisableFilterMenuItems(FileMode.EXCLUDE, true);

		DirNode node = (DirNode) getTree().getLastSelectedPathComponent();
		FilterFactory filterFactory = filterRegistry.getFilterFactory(node);

		// Nodes that are explicitly selected or excluded show no checked filters and keep every
		// filter item enabled.
		if (FileSelectionChangeListener.STATE_GROUP.isInExcludeGroup(node
				.getCurrentNodeState())
				|| FileSelectionChangeListener.STATE_GROUP
						.isInSelectGroup(node.getCurrentNodeState())) {
			return;
		}

		if (filterFactory == null) {
			filterFactory = filterRegistry.getParentFilterFactory(node);
		}

		FileMode selectedFileMode = null;
		if (filterFactory != null && filterFactory.hasFilters()) {
			for (FilterBean filterBean : filterFactory.getFilters()) {
				FilterMenuItem menuItem = getFilterMenuItemForFilter(filterBean);
				if (menuItem != null) {
					menuItem.setSelected(true);

					// The mode of the first filter that has a menu item decides the node's mode;
					// the other mode's items are disabled, so a node cannot mix include and
					// exclude filters.
					if (selectedFileMode == null) {
						selectedFileMode = menuItem.getFilterBean().getMode();
					}
				}
			}
		}

		if (selectedFileMode != null) {
			if (selectedFileMode.equals(FileMode.INCLUDE)) {
				enableDisableFilterMenuItems(FileMode.INCLUDE, true);
				enableDisableFilterMenuItems(FileMode.EXCLUDE, false);
			} else if (selectedFileMode.equals(FileMode.EXCLUDE)) {
				enableDisableFilterMenuItems(FileMode.EXCLUDE, true);
				enableDisableFilterMenuItems(FileMode.INCLUDE, false);
			}
		}
	}

	/**
	 * Linear search by equals over include items first, then exclude items; returns null for a
	 * filter with no menu item.
	 */
	private FilterMenuItem getFilterMenuItemForFilter(FilterBean filterBean) {
		for (FilterMenuItem menuItem : includeFilterMenuItems) {
			if (menuItem.getFilterBean().equals(filterBean)) {
				return menuItem;
			}
		}
		for (FilterMenuItem menuItem : excludeFilterMenuItems) {
			if (menuItem.getFilterBean().equals(filterBean)) {
				return menuItem;
			}
		}
		return null;
	}

	/**
	 * Reads all filter beans off the event dispatch thread, then rebuilds both filter menus in
	 * done.
	 */
	private class LoadFilters extends SwingWorker {

		protected Object doInBackground() {
			// Only the filter beans are read here; the menus are rebuilt on the event dispatch
			// thread in done().
			return FilterManager.getAllFilterBeans();
		}

		protected void done() {
			// The menus are cleared before the result is read, so a failed read leaves both menus
			// empty and without the no-filters entry.
			getIncludeFilterMenu().removeAll();
			getExcludeFilterMenu().removeAll();
			includeFilterMenuItems.clear();
			excludeFilterMenuItems.clear();
			FilterBean[] filterBeans;
			try {
				filterBeans = (FilterBean[]) get();
			} catch (Exception e) {
				return;
			}

			for (FilterBean filterBean : filterBeans) {

				// Beans whose mode is neither INCLUDE nor EXCLUDE get no menu item.
				if (filterBean.getMode().equals(FileMode.INCLUDE)) {
					FilterMenuItem includeMI = new FilterMenuItem(filterBean);
					getIncludeFilterMenu().add(includeMI);
					includeFilterMenuItems.addElement(includeMI);

					includeMI
							.addActionListener(new FilterMenuItemEventHandler());
				} else if (filterBean.getMode().equals(FileMode.EXCLUDE)) {
					FilterMenuItem excludeMI = new FilterMenuItem(filterBean);
					getExcludeFilterMenu().add(excludeMI);
					excludeFilterMenuItems.addElement(excludeMI);

					excludeMI
							.addActionListener(new FilterMenuItemEventHandler());
				}
			}

			// The disabled placeholder appears only when no beans came back at all, not when every
			// bean has some other mode.
			if (filterBeans.length == 0) {
				JMenuItem includeNoneMenu = new JMenuItem(
						ViewUtil.getMessage("fileselection.filters.none"));
				includeNoneMenu.setEnabled(false);
				getIncludeFilterMenu().add(includeNoneMenu);

				JMenuItem excludeNoneMenu = new JMenuItem(
						ViewUtil.getMessage("fileselection.filters.none"));
				excludeNoneMenu.setEnabled(false);
				getExcludeFilterMenu().add(excludeNoneMenu);
			}

			getIncludeFilterMenu().revalidate();
			getIncludeFilterMenu().repaint();
			getExcludeFilterMenu().revalidate();
			getExcludeFilterMenu().repaint();
		}
	}

	/**
	 * Reapplies the saved selection states to the tree, synchronously on the calling thread. The
	 * loading flags are raised for the whole walk and lowered afterwards, and then the tree
	 * repaint and table refresh are queued on the event dispatch thread.
	 */
	public void loadFileSelectionRegistry() {

		getFileSelectionSource().setLoading(true);
		getFileSelectionRegistry().setLoading(true);

		processAllNodesForLoad(getRootNode());

		getFileSelectionRegistry().setLoading(false);
		getFileSelectionSource().setLoading(false);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				refreshTree();
				DirNode dirNode = (DirNode) getTree()
						.getLastSelectedPathComponent();
				if (dirNode != null)
					getFileSelectionSource().refreshTable(dirNode);
			}
		});

	}

	/**
	 * Each child is loaded before its own children are read, so children present on it after
	 * loadNode are visited as well.
	 */
	private void processAllNodesForLoad(DirNode node) {
		if (node.getChildCount() < 0)
			return;
		DirNode n;
		Enumeration e = node.children();
		while (e.hasMoreElements()) {
			n = (DirNode) e.nextElement();
			loadNode(n);
			processAllNodesForLoad(n);
		}
	}

	/**
	 * Runs three independent checks in order: included, filtered, excluded. A node that matches
	 * more than one gets each step in turn, so a later step can override an earlier one. A node
	 * that is only an ancestor of a saved file is loaded from the source, so the walk can reach
	 * deeper saved entries.
	 */
	private void loadNode(DirNode node) {
		if (getFileSelectionRegistry().isChildOfIncludedFile(node.getFile())) {
			if (getFileSelectionRegistry().isIncludedFile(node.getFile())) {
				// An included node that is not yet in a select state is switched on. If it was
				// filtered, only the filter is turned off; otherwise the checkbox is turned on and
				// any filter is cleared, and both the parent and child chains are notified.
				if (!FileSelectionChangeListener.STATE_GROUP
						.isInSelectGroup(node.getCurrentNodeState())) {
					if (FileSelectionChangeListener.STATE_GROUP
							.isInFilterGroup(node.getCurrentNodeState())) {
						node.getCurrentNodeState().filterOff(node);
						node.fireParentChanged();
						node.fireChildChanged();
					} else {
						node.getCurrentNodeState().checkboxOn(node);
						node.setChecked(true);
						// clear any previously applied filters
						node.getCurrentNodeState().filterOff(node);
						node.fireParentChanged();
						node.fireChildChanged();
					}
				} else {
					// Already included and selected: load the node from the
					// source
					getFileSelectionSource().loadTreeNode(node);
				}
			} else {
				getFileSelectionSource().loadTreeNode(node);
			}
			loadIncludedExcludedFiles(node);
		}

		if (getFileSelectionRegistry().isChildOfFilteredFile(node.getFile())) {
			if (getFileSelectionRegistry().isFilteredFile(node.getFile())) {
				FilterFactory filterFactory = getFileSelectionRegistry()
						.getFilterFactoryForFile(node.getFile());
				// A filtered node whose factory is missing in the registry is left unchanged.
				if (filterFactory != null)
					node.toggleFilter(filterFactory);
			} else {
				getFileSelectionSource().loadTreeNode(node);
			}

			loadIncludedExcludedFiles(node);
		}

		if (getFileSelectionRegistry().isChildOfExcludedFile(node.getFile())) {
			if (getFileSelectionRegistry().isExcludedFile(node.getFile())) {
				// An excluded node is switched off only when it is not already in an exclude
				// state, so the parent and child events are not fired twice.
				if (!FileSelectionChangeListener.STATE_GROUP
						.isInExcludeGroup(node.getCurrentNodeState())) {
					node.getCurrentNodeState().checkboxOff(node);
					node.setChecked(false);
					node.fireParentChanged();
					node.fireChildChanged();
				}
			} else {
				getFileSelectionSource().loadTreeNode(node);
			}

			loadIncludedExcludedFiles(node);
		}

	}

	/**
	 * Copies the registry's file-level choices for this directory into the node's selected and
	 * excluded file sets, so the table shows them when the node is selected.
	 */
	private void loadIncludedExcludedFiles(DirNode node) {
		// Add all the included children as selected
		List<File> includedChildrenFiles = getFileSelectionRegistry()
				.getIncludedChildrenFiles(node.getFile());
		for (File inclChildFile : includedChildrenFiles) {
			node.addSelectedFile(inclChildFile);
		}

		// Add all the excluded children as excluded
		List<File> excludedChildrenFiles = getFileSelectionRegistry()
				.getExcludedChildrenFiles(node.getFile());
		for (File exclChildFile : excludedChildrenFiles) {
			node.addExcludedFile(exclChildFile);
		}
	}

	/**
	 * Checkbox menu item labelled with the filter's name that carries its FilterBean.
	 */
	private class FilterMenuItem extends JCheckBoxMenuItem {

		private FilterBean filterBean;

		public FilterMenuItem(FilterBean filterBean) {
			super(filterBean.getName());
			this.filterBean = filterBean;
		}

		public FilterBean getFilterBean() {
			return this.filterBean;
		}

		public String toString() {
			return this.filterBean.toString();
		}
	}

	private class FilterMenuItemEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			filterChanged((FilterMenuItem) e.getSource());
		}
	}

	private class TreeKeyEventHandler extends KeyAdapter {

		/**
		 * Space toggles the selected node's checkbox and recomputes its rows; Enter expands or
		 * collapses it. When no row holds the lead selection, the path is null and the key is
		 * ignored.
		 */
		public void keyReleased(KeyEvent e) {
			int row = tree.getLeadSelectionRow();
			TreePath path = tree.getPathForRow(row);

			if (path != null) {
				if (e.getKeyCode() == KeyEvent.VK_SPACE) {
					DirNode dirNode = (DirNode) getTree()
							.getLastSelectedPathComponent();
					dirNode.toggleCheckbox();
					refreshTableValues(dirNode);

				} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					if (getTree().isExpanded(path)) {
						getTree().collapsePath(path);
					} else {
						getTree().expandPath(path);
					}
				}

				refreshTree();
			}
		}
	}

	private class TableKeyEventHandler extends KeyAdapter {

		public void keyReleased(KeyEvent e) {

			if (e.getKeyCode() == KeyEvent.VK_SPACE) {
				int[] selectedRows = getTable().getSelectedRows();
				// Each selected row is toggled on its own, and the tree and table are refreshed
				// after each one.
				for (int row : selectedRows) {
					changeTableRowState(row);
				}
			} else {
				return;
			}
		}
	}

	private class TableMouseEventHandler extends MouseAdapter implements
			CellEditorListener {

		/**
		 * Acts on the table's current selection, which the table's own listener has already moved
		 * to the clicked cell by the time mouseClicked fires. A click on a SelectionState cell
		 * toggles the row; a left double-click on any other cell toggles it too.
		 */
		public void mouseClicked(MouseEvent e) {
			if (getTable().getSelectedRow() < 0 || getTable().getSelectedColumn() < 0)
				return;
			if (getTable().getValueAt(getTable().getSelectedRow(),
					getTable().getSelectedColumn()) instanceof SelectionState) {
				changeTableRowState(getTable().getSelectedRow());
			} else if (SwingUtilities.isLeftMouseButton(e)
					&& e.getClickCount() == 2) {
				changeTableRowState(getTable().getSelectedRow());
			} else {
				return;
			}
		}

		// Table editor listeners
		public void editingStopped(ChangeEvent e) {
			// Uses the selected row as the edited row; with no selection nothing is recorded.
			int row = getTable().getSelectedRow();
			if (row == -1)
				return;

			DirNode dirNode = (DirNode) getTree()
					.getLastSelectedPathComponent();

			if (getTableModel().getRowCount() > 0) {
				RowBean rowBean = getTableModel().getRowBeanAt(row);

				// The version is stored on both the node and the registry, so it still applies
				// when the registry is later reloaded.
				dirNode.addSelectedVersion(rowBean.getFile(), rowBean
						.getFileVersionHistory().getSelectedVersion());
				fileSelectionRegistry.updateSelectedFileVersion(rowBean
						.getFile(), rowBean.getFileVersionHistory()
						.getSelectedVersion().getVersion());
			}
		}

		public void editingCanceled(ChangeEvent e) {

		}
	}

	private class TreeSelectionEventHandler implements TreeSelectionListener {
		/**
		 * Refills the table for the newly selected node; a cleared selection gives null and
		 * changes nothing.
		 */
		public void valueChanged(TreeSelectionEvent e) {
			DirNode dirNode = (DirNode) getTree()
					.getLastSelectedPathComponent();

			if (dirNode != null) {
				fileSelectionSource.refreshTable(dirNode);
			}
		}
	}

	private class TreeMouseEventHandler extends MouseAdapter {

		/**
		 * Row under the last mouse press; a press outside any row stores -1, which matches no row.
		 */
		int lastPressedRow = 0;

		public void mousePressed(MouseEvent e) {
			TreePath path = getTree().getPathForLocation(e.getX(), e.getY());
			// A checkbox toggles only when the press and the click land on the same row, so a drag
			// that starts on another row does not toggle it.
			this.lastPressedRow = getTree().getRowForPath(path);
		}

		public void mouseClicked(MouseEvent mouseEvent) {

			int x = mouseEvent.getX();
			int y = mouseEvent.getY();

			TreePath path = getTree().getPathForLocation(x, y);
			if (path != null) {
				int lastRow = getTree().getRowForPath(path);
				// Selects the clicked row first so getLastSelectedPathComponent returns the
				// clicked node.
				getTree().setSelectionRow(lastRow);

				// area of the row covered by the checkbox
				Rectangle bounds = getTree().getRowBounds(lastRow);

				// Narrows the row bounds to the checkbox area: 14 pixels wide and 16 high,
				// starting 2 pixels below the row top. For a row at x=40, y=60, clicks with x from
				// 40 to 53 and y from 62 to 77 count as checkbox hits.
				bounds.x = bounds.x;
				bounds.y = bounds.y + 2;
				bounds.height = 16;
				bounds.width = 14;

				if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
					if (bounds.contains(x, y)) {
						if (lastPressedRow == lastRow) {
							DirNode dirNode = (DirNode) getTree()
									.getLastSelectedPathComponent();

							if (dirNode != null) {
								dirNode.toggleCheckbox();
								refreshTableValues(dirNode);
							}
						}
					}

					// The tree is repainted after any left click on a row, whether or not the
					// checkbox changed.
					refreshTree();

				} else if (SwingUtilities.isRightMouseButton(mouseEvent)) {
					// A right-click on the checkbox does nothing; anywhere else on the row it
					// selects the row, sets the filter item states and opens the popup at the
					// click.
					if (bounds.contains(x, y)) {
					} else {
						getTree().setSelectionRow(lastRow);

						loadPopupFilterValues();
						getPopupMenu().show(getTree(), x, y);
					}
				}
			}
		}

	}

	private class TreeWillExpandHandler implements TreeWillExpandListener {

		public void treeWillCollapse(TreeExpansionEvent event) {
		}

		/**
		 * Loads the children of the node about to expand before the tree shows them. This runs on
		 * the event dispatch thread, and a collapse needs no action.
		 */
		public void treeWillExpand(TreeExpansionEvent event) {
			DirNode parentNode = (DirNode) event.getPath()
					.getLastPathComponent();

			fileSelectionSource.loadTreeNode(parentNode);
		}

	}
}
