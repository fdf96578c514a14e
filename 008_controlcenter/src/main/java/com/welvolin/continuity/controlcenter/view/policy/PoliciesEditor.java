/*
 * Shows the server's policies in a filterable, sortable table and offers edit, copy, delete and
 * rename commands through a context menu. `initialize` must run first: it wraps the policy views
 * in a `DynamicTableModel` and a `SortableDynamicTableModel`. The lazily built filter field and
 * table depend on those models and on the column specs. The table's model chain runs
 * alternating-row wrapper → filter display model → sortable model → `DynamicTableModel`, so
 * commands map the selected view row back through the wrappers before reading a row. Two lists
 * hold the same view objects: the displayed rows and an unfiltered copy that `applyFilter`
 * re-filters after copies, renames and deletes.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor;
import com.welvolin.continuity.controlcenter.command.ContextControllableActionCommand;
import com.welvolin.continuity.controlcenter.command.ContextControllableTargetableActionCommand;
import com.welvolin.continuity.controlcenter.component.AlternatingRowColorsTableModel;
import com.welvolin.continuity.controlcenter.component.DynamicTableModel;
import com.welvolin.continuity.controlcenter.component.SortableDynamicTableModel;
import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.event.CloseOptionsEvent;
import com.welvolin.continuity.controlcenter.event.DisplayOptionsEvent;
import com.welvolin.continuity.controlcenter.event.DisplayPolicyEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog;
import com.welvolin.continuity.controlcenter.service.PolicyDocumentService;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.AbstractHeaderEditor;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.policy.PolicyGroupKey;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.domain.policy.PolicyUserKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.welvolin.policy.PolicyDocument;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.config.CommandConfigurer;

/**
 * Supplies the content, header icon, search field and search-result label that
 * `AbstractHeaderEditor` asks for through the overridden hooks.
 */
public class PoliciesEditor extends AbstractHeaderEditor
{
    /**
     * Used as the message-key prefix in `getDisplayName`, e.g. "defaultEditor.editor";
     * `initialize` replaces it with the result's id.
     */
    private String id = "defaultEditor";

    /**
     * Flips on every focus gain, so the option view is published on the first focus, skipped on
     * the second, published on the third, and so on.
     */
    private boolean displayOptionsAlreadyCalled = false;

    private RemotePolicyService policyService;

    private JPopupMenu tablePopupMenu;

    private RemoteUserService userService;

    private TableEventHandler tableEventHandler;

    private HierarchicalTable table;

    private boolean showRowNumbers;

    private OptionView optionView;
    
    private OptionView editorOptionView;
    
    /**
     * The list handed to the `DynamicTableModel` in `initialize` and returned live by
     * `getResults`.
     */
    private List<PolicyCompositeView> policies = new ArrayList<PolicyCompositeView>();
    
    /**
     * Unfiltered set of policy views; `applyFilter` filters a copy of it, and the copy, delete and
     * rename paths add, remove or update entries here to keep it in step with the server.
     */
    private List<PolicyCompositeView> originalPolicies = new ArrayList<PolicyCompositeView>();
    
    /**
     * Created once by `getOptionsActions` and shared by the popup menu and the option buttons.
     */
    private AbstractCommand[] optionsActions;
    
    /**
     * Sorting wrapper around `tableModel`; the filter field is built on top of it when it is not
     * null.
     */
    private SortableTableModel sortableModel;

    /**
     * Innermost model whose row indexes `getActualSelectedRow` returns and the commands read with
     * `getRow`.
     */
    private DynamicTableModel tableModel;

    private QuickTableFilterField filterField;

    private TableColumnSpec[] columnSpec;

    /**
     * Last predicate passed to `applyFilter`; it stays null until one is set, and while it is null
     * the re-filter after a copy or rename does nothing.
     */
    private Predicate currentPredicate;

    /**
     * View-row index written by the mouse and key handler just before the popup menu is shown; -1
     * when no row was hit.
     */
    private int selectedRow;

    
    public void setPolicyService(RemotePolicyService policyService) {
        this.policyService = policyService;
    }

    public void setUserService(RemoteUserService userService) {
        this.userService = userService;
    }

    public OptionView getEditorOptionView() {
		return editorOptionView;
	}

	public void setEditorOptionView(OptionView editorOptionView) {
		this.editorOptionView = editorOptionView;
	}

	/**
	 * Built once: it needs `columnSpec` and `sortableModel` from `initialize`, because
	 * `getTableColumnSpec` returns null before then and its length would be read.
	 */
	public QuickTableFilterField getFilterField() {
        if (filterField == null)
        {
            TableColumnSpec[] colSpecs = this.getTableColumnSpec();
            int[] cols = new int[0];
            int[] tempCols = null;
            // Grows the array by one for each filterable column; for example, if only specs 0 and
            // 2 are filterable, the result is {0, 2}, which restricts the quick filter to those
            // column indexes.
            for (int i = 0; i < colSpecs.length; i++)
            {
                if (colSpecs[i].isFilterable())
                {
                    tempCols = cols;
                    cols = new int[cols.length + 1];
                    System.arraycopy(tempCols, 0, cols, 0, tempCols.length);
                    cols[cols.length - 1] = i;
                }
            }

            // Placing the filter over the sortable model means the filter's display model, and
            // thus the table, sees rows already sorted.
            if (this.getSortableTableModel() != null)
            {
                filterField = new QuickTableFilterField(this.getSortableTableModel(), cols);
            }
            else
            {
                filterField = new QuickTableFilterField(this.getTableModel(), cols);
            }
        }
        return filterField;
    }

    @Override
    public String getDisplayName()
    {
        return ViewUtil.getMessage(this.getId()+".editor");
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

	/**
	 * Acts only on a `PoliciesResult` and ignores any other object. Both lists receive the same
	 * view objects, so later updates to an entry of `originalPolicies` also change the displayed
	 * row. Alignment is applied to the sortable model's cell styles, and the option view gets a
	 * back-reference to this editor. The filter field and table are not rebuilt here.
	 */
	public void initialize(Object object) {
        if (object instanceof PoliciesResult)
        {
            PoliciesResult result = (PoliciesResult) object;
            this.policies.clear();
            this.policies.addAll(result.getPolicies());
            this.originalPolicies.clear();
            this.originalPolicies.addAll(result.getPolicies());
            this.setId(result.getId());
            this.columnSpec = result.getColumnSpec();
            this.tableModel = new DynamicTableModel(PolicyCompositeView.class, this.policies,
                    this.getTableColumnSpec(), this.getMessageSource());
            this.tableModel.setRowNumbers(this.isShowRowNumbers());
            this.sortableModel = new SortableDynamicTableModel(this.tableModel);
            // The cast is to the type just constructed on the previous line, so it always
            // succeeds.
            this.applyTableColumnSpec((SortableDynamicTableModel) this.sortableModel);
            
            optionView = result.getOptionView();
            optionView.setEditor(this);
        }		
	}

    /**
     * Reloads every policy key from the server on each focus gain and wraps each in a new view.
     * Both lists are reset to the same fresh rows, so any filter applied earlier no longer limits
     * the rows, although `currentPredicate` keeps its value.
     */
    public void componentFocusGained()
    {
	    Collection<PolicyCompositeView> pcviews = new ArrayList<PolicyCompositeView>();
	    Collection<PolicyKey> policies = this.policyService.findPolicies();
	    for(PolicyKey pkey : policies){
	    	pcviews.add(new PolicyCompositeView(pkey));
	    }
	    
        List<PolicyCompositeView> newRows = new ArrayList<PolicyCompositeView>(pcviews);
        this.policies.clear();
        this.policies.addAll(newRows);
        this.originalPolicies.clear();
        this.originalPolicies.addAll(newRows);
        this.tableModel.setRows(newRows);
        this.tableModel.fireTableDataChanged();
        
        // `getActualTableModel` returns the same `tableModel` field, so this pair repeats the
        // update made just above.
        this.getActualTableModel().setRows(newRows);
        this.getActualTableModel().fireTableDataChanged();
        
        // Publishes the option view only when the flag was clear; otherwise it only clears the
        // flag, which gives the every-other-focus pattern.
        if(!displayOptionsAlreadyCalled)
        {
            displayOptions(this.optionView);
            displayOptionsAlreadyCalled = true;
        }
        else
        {
            displayOptionsAlreadyCalled = false;
        }
    }
	
	/**
     * {@inheritDoc}
     */
	@Override
    public JComponent getContentControl()
    {
        // A new panel, and thus a new scroll pane around the one shared table, is built on each
        // call.
        return getTablePanel();
    }

    @Override
    protected Icon getHeaderIcon()
    {
        return new ImageIcon(ViewUtil.getImage("policies"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JComponent getSearchComponent()
    {
        return this.getFilterField();
    }

    /**
     * Creates a label showing how many policies match the current filter.
     */
    @Override
    protected JComponent getSearchResultComponent()
    {
        // The label starts empty and is filled on the first change event from the filter's display
        // model.
        final JLabel searchResultLabel = new JLabel();
        this.getFilterField().getDisplayTableModel().addTableModelListener(new TableModelListener()
                {
                    public void tableChanged(TableModelEvent e)
                    {
                        // Reacts only when the event source is a `FilterableTableModel`. The first
                        // argument is the filtered row count and the second is the sortable
                        // model's full count; with 3 of 10 policies matching, the message receives
                        // the arguments 3 and 10.
                        if (e.getSource() instanceof FilterableTableModel)
                        {
                            int count = ((TableModel) e.getSource()).getRowCount();
                            searchResultLabel.setText(ViewUtil.getMessage(
                                    "displayPoliciesCommandExecutor.editor.search.count", new Integer[]
                                    {
                                            count, PoliciesEditor.this.sortableModel.getRowCount()
                                    }));
                        }
                    }
                });
        return searchResultLabel;
    }

    public boolean isShowRowNumbers()
    {
        return showRowNumbers;
    }

    /**
     * Publishes a close event for the option view that `initialize` attached to this editor.
     */
    public void componentClosed() {
    	this.closeOptions(this.optionView);
    }
    
    /**
     * One shared instance serves as both mouse and key listener. It records the target row in
     * selectedRow.
     */
    private class TableEventHandler extends MouseAdapter implements KeyListener {
        /**
         * Only the right button opens the menu, and only over a row: `rowAtPoint` returns -1
         * outside the rows, which skips the selection and the menu. Selecting the clicked row
         * first makes the commands act on that row.
         */
        public void mouseClicked(MouseEvent e)
        {
            if (e.getButton() == MouseEvent.BUTTON3)
            {
                int row = PoliciesEditor.this.getTable().rowAtPoint(e.getPoint());
                PoliciesEditor.this.selectedRow = row;
                if (PoliciesEditor.this.selectedRow >= 0)
                {
                    PoliciesEditor.this.getTable().setRowSelectionInterval(PoliciesEditor.this.selectedRow, PoliciesEditor.this.selectedRow);
                    if (PoliciesEditor.this.getTablePopupMenu() != null)
                    {
                        PoliciesEditor.this.getTablePopupMenu().show(PoliciesEditor.this.getTable(), e.getX(), e.getY());
                    }
                }
            }
        }

        /**
         * The context-menu key uses the existing selection instead of a pointer position. The menu
         * opens at the x/y of the table's bounds, not at the selected row.
         */
        public void keyPressed(KeyEvent e)
        {
            if (e.getKeyCode() == KeyEvent.VK_CONTEXT_MENU)
            {
                PoliciesEditor.this.selectedRow = PoliciesEditor.this.getTable().getSelectedRow();
                if (PoliciesEditor.this.selectedRow >= 0)
                {
                    Rectangle bounds = PoliciesEditor.this.getTable().getBounds();
                    if (PoliciesEditor.this.getTablePopupMenu() != null)
                    {
                        PoliciesEditor.this.getTablePopupMenu().show(PoliciesEditor.this.getTable(), (int) bounds.getX(), (int) bounds.getY());
                    }
                }
            }
        }

        public void keyReleased(KeyEvent e)
        {   
        }

        public void keyTyped(KeyEvent e)
        {
        }
    }

    /**
     * Wraps the policy table in a scroll pane inside a padded panel.
     */
    protected JPanel getTablePanel()
    {
        JScrollPane scrollPane = new JScrollPane(this.getTable());
        scrollPane.getViewport().setBackground(new Color(253, 253, 244));

        JPanel panel = new JPanel();
        // One growing column and three rows (a 4dlu gap, the growing table row, and another 4dlu
        // gap); the scroll pane is placed in the middle row.
        panel.setLayout(new FormLayout("fill:pref:grow", "4dlu, fill:min:grow, 4dlu"));
        CellConstraints cc = new CellConstraints();
        panel.add(scrollPane, cc.xy(1, 2));
        return panel;
    }

    /**
     * Lazily creates and configures the policy table.
     * 
     * @return the policy table
     */
    protected HierarchicalTable getTable()
    {
        // Built once, on first request. Because `getTableModel` creates the filter field,
        // `initialize` must already have run.
        if (table == null)
        {
            // The alternating-colour wrapper sits over the filter field's display model. Its row
            // indexes are view indexes, which is why commands map them through
            // `getActualSelectedRow`.
            table = new HierarchicalTable(new AlternatingRowColorsTableModel(this.getTableModel()));
            table.setName(ViewUtil.getMessage("policiesEditor.policy.table"));
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // A hierarchical column of -1 leaves no column with an expand control; single
            // expansion allows at most one row expanded at a time.
            table.setHierarchicalColumn(-1);
            table.setAlignmentY(Component.TOP_ALIGNMENT);
            table.setSingleExpansion(true);
            // Sets the anchor and lead of the selection model to the first row.
            table.getSelectionModel().setAnchorSelectionIndex(0);
            table.getSelectionModel().setLeadSelectionIndex(0);

            table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            table.setRowHeight(20);
            // `getTableMouseListener` and `getTableKeyListener` return the same handler instance,
            // so both events write the same `selectedRow`.
            table.addMouseListener(this.getTableMouseListener());
            table.addKeyListener(this.getTableKeyListener());

            // Column widths, renderers and initial sort are applied after the model is set,
            // because `applyTableColumnSpec` indexes the table's column model by spec position.
            applyTableColumnSpec(table);
            applySorting(table);
            applyComponentFactory(table);
        }
        return table;
    }

    /**
     * Adds the selection listener only when `getListSelectionListener` returns non-null, so an
     * override returning null disables it.
     */
    protected void applyListSelectionListener(final HierarchicalTable table)
    {
    	ListSelectionListener listener = getListSelectionListener(table);
    	if (listener != null)
    		table.getSelectionModel().addListSelectionListener(listener);
    }
    
    protected void applySorting(SortableTable table)
    {
        table.setSortable(true);
        table.setSortingEnabled(true);
    }

    /**
     * The returned listener expands whichever row becomes selected; it does nothing when the
     * selection is empty (-1).
     */
    protected ListSelectionListener getListSelectionListener(final HierarchicalTable table)
    {
    	return new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (table.getSelectedRow() != -1)
                {
                    if (table.getSelectedRow() > -1)
                    {
                        table.expandRow(table.getSelectedRow());
                    }

                }
            }
        };
    }

    /**
     * Reads the row straight from the display model when that model is a `DynamicTableModel`. When
     * it is a `SortableDynamicTableModel`, the view index is first mapped through one sorting
     * layer. `view` stays null when the model is neither type.
     */
    protected PolicyCompositeView getSelectedPolicy()
    {
        int rowIndex = this.getTable().getSelectedRow();
        DynamicTableModel dynamicModel = null;
        PolicyCompositeView view = null;
        if (this.getTableModel() instanceof DynamicTableModel)
        {
            dynamicModel = (DynamicTableModel) this.getTableModel();
            view = (PolicyCompositeView) dynamicModel.getRow(rowIndex);
        }
        else if (this.getTableModel() instanceof SortableDynamicTableModel)
        {
            SortableDynamicTableModel model = (SortableDynamicTableModel) this.getTableModel();
            rowIndex = model.getActualRowAt(rowIndex);
            TableModel actualTableModel = model.getActualModel();
            if (actualTableModel instanceof DynamicTableModel)
            {
                dynamicModel = (DynamicTableModel) actualTableModel;
                view = (PolicyCompositeView) dynamicModel.getRow(rowIndex);
            }
        }
        return view;
    }

    protected KeyListener getTableKeyListener()
    {
        // Whichever getter runs first creates the handler; the other then reuses it.
        if (tableEventHandler == null)
        {
            tableEventHandler = new TableEventHandler();
        }
        return tableEventHandler;
    }

    protected MouseListener getTableMouseListener()
    {
        if (tableEventHandler == null)
        {
            tableEventHandler = new TableEventHandler();
        }
        return tableEventHandler;
    }

    /**
     * Lazily builds the context menu from the option commands.
     */
    protected JPopupMenu getTablePopupMenu()
    {
        // Built only once, from the shared commands, so the menu items are fixed after the first
        // right-click or context-menu key press.
        if (tablePopupMenu == null)
        {
            tablePopupMenu = new JidePopupMenu();
            AbstractButton menuItems[] = this.getOptionsMenuItems();
            for (AbstractButton btn : menuItems)
            {
                tablePopupMenu.add(btn);
            }
        }
        return tablePopupMenu;
    }

    protected AbstractButton[] getOptionsMenuItems()
    {
        List<AbstractButton> buttons = new ArrayList<AbstractButton>();
        // Each command goes through the application's `CommandConfigurer` service, and the
        // configured command it returns is the one turned into a menu item.
        for (AbstractCommand command : this.getOptionsActions())
        {
            command = ((CommandConfigurer) ApplicationServicesLocator.services().getService(
                    CommandConfigurer.class)).configure(command);
            buttons.add(command.createMenuItem());
        }
        return buttons.toArray(new AbstractButton[buttons.size()]);
    }
    
    protected AbstractCommand[] getOptionsActions()
    {
        if (optionsActions == null)
        {
            // Four commands in this order: edit, copy, delete, rename; the menu and the button bar
            // list them in the same order.
            optionsActions = new ActionCommand[]
            {
                new EditPolicyCommand("editPolicyCommand"),
                new CopyPolicyCommand("copyPolicyCommand"), 
                new DeletePolicyCommand("deletePolicyCommand"),
                new RenamePolicyCommand("renamePolicyCommand")
            };
        }
        return optionsActions;
    }

    /**
     * Each of the four commands returns the same three values: security controller
     * "adminController", context controller "modeContextController", and a `ModeContext` for
     * `ServerMode.PRIMARY`.
     */
    protected class DeletePolicyCommand extends ContextControllableActionCommand
    {
        public DeletePolicyCommand(String commandId)
        {
            super(commandId);
        }
        
        public String getSecurityControllerId()
        {
            return "adminController";
        }

        public String getContextControllerId()
        {
            return "modeContextController";
        }

        public Context getContextControllerValue()
        {
            return new ModeContext(ServerMode.PRIMARY);
        }
        
        protected void doExecuteCommand()
        {
            // The row is looked up by the selection mapped down to the `DynamicTableModel`, not by
            // the view index.
            PolicyCompositeView view = (PolicyCompositeView) PoliciesEditor.this.getActualTableModel().getRow(PoliciesEditor.this.getActualSelectedRow());
            if (view != null)
            {
                view = PoliciesEditor.this.onDeletePolicy(this, view);
            }
        }
    }

    /**
     * Checks run in this order: the default policy (matched by name against the
     * "policy.default.name" message) is refused first. Next, a policy still linked to any group or
     * user is refused. Only then is a confirmation dialog shown. Refusal dialogs are queued with
     * `invokeLater`, so they appear after the current event finishes. Always returns null; the
     * table is changed only inside the confirm callback.
     */
    protected PolicyCompositeView onDeletePolicy(ActionCommand source, final PolicyCompositeView view) {
    	if(view.getPolicyName().equals(ViewUtil.getMessage("policy.default.name"))) {
    		// don't allow the default policy to be deleted
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), 
                            ViewUtil.getMessage("policyForm.denyDelete.defaultPolicy.message"),
                            Application.instance().getName(),
                            JOptionPane.OK_OPTION,
                            ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
                }
            });
    	}
    	else {
    		try {
				// Either non-empty collection blocks the delete; a service failure here is
				// published as an `ExceptionEvent` and no dialog is shown.
				if((this.policyService.findGroupsByPolicy(view.getPolicyId()).size() > 0) || (this.policyService.findUsersByPolicy(view.getPolicyId()).size() > 0)) {
					// don't allow policy with associated groups and users to be deleted
		            SwingUtilities.invokeLater(new Runnable()
		            {
		                public void run()
		                {
		                    JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), 
		                            ViewUtil.getMessage("policyForm.denyDelete.associatedGroupsAndUsers.message"),
		                            Application.instance().getName(),
		                            JOptionPane.OK_OPTION,
		                            ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
		                }
		            });
				}
				else {
		        	// The policy name is the single argument for both the title and message keys.
		        	Object args[] =  {view.getPolicyName()};
		        	String title = ViewUtil.getMessage("policyForm.confirmDelete.title", args);
		        	String message = ViewUtil.getMessage("policyForm.confirmDelete.message", args);
		            
		        	ControlCenterConfirmationDialog dlg = new ControlCenterConfirmationDialog(title, message)
		            {
		        		protected Dimension getPreferredSize() {
		        			return new Dimension(450, 80);
		        		}
		        		
		                protected void onConfirm()
		                {
		                	try {
		                		// The server delete runs before the local removal; if it throws,
		                		// the table and `originalPolicies` are left unchanged and the
		                		// exception is published.
		                		policyService.deletePolicy(view.getPolicyId());
		                		// `rowOf` finds the row holding this view object, so the removal
		                		// does not depend on the current selection or filter.
		                		getActualTableModel().remove(getActualTableModel().rowOf(view));
		                		originalPolicies.remove(view);
		                	}
		                	catch(Exception e) {
		                		ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
		                	}
		                }
		            };
		            dlg.showDialog();
				}
    		}
    		catch(Exception e) {
        		ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
    		}
        }
    	
    	return null;
    }

    protected class EditPolicyCommandExecutor extends AbstractWorkerActionCommandExecutor
    {
        /**
         * Reads the selected policy, builds its `PolicyResult` and publishes it as a
         * `DisplayPolicyEvent`. Any exception, including the "No policy found." thrown by
         * `onEditPolicy`, is published as an `ExceptionEvent` instead.
         */
        @Override
        protected void executeInWorker()
        {
    		int rowIndex = PoliciesEditor.this.getActualSelectedRow();
            PolicyCompositeView view = (PolicyCompositeView) PoliciesEditor.this.getActualTableModel().getRow(rowIndex);
            if (view != null)
            {
            	try {
	            	PolicyResult policyResult = PoliciesEditor.this.onEditPolicy(view);
	                DisplayPolicyEvent displayPolicyEvent = new DisplayPolicyEvent(policyResult);
	                ApplicationContextUtils.publishEvent(displayPolicyEvent);
            	}
            	catch(Exception e) {
            		ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
            	}
            }
        }

        /**
         * Nothing is done when the worker finishes; the result leaves only through the published
         * event.
         */
        @Override
        protected void onFinish()
        {
        }
    }

    /**
     * Edit work goes through the executor attached in the constructor rather than a
     * `doExecuteCommand` override.
     */
    protected class EditPolicyCommand extends ContextControllableTargetableActionCommand
    {
        public EditPolicyCommand(String commandId)
        {
            super(commandId);
            this.setCommandExecutor(new EditPolicyCommandExecutor());
        }
        
        public String getSecurityControllerId()
        {
            return "adminController";
        }

        public String getContextControllerId()
        {
            return "modeContextController";
        }

        public Context getContextControllerValue()
        {
            return new ModeContext(ServerMode.PRIMARY);
        }
    }

    protected class CopyPolicyCommand extends ContextControllableActionCommand
    {
        public CopyPolicyCommand(String commandId)
        {
            super(commandId);
        }
        
        public String getSecurityControllerId()
        {
            return "adminController";
        }

        public String getContextControllerId()
        {
            return "modeContextController";
        }

        public Context getContextControllerValue()
        {
            return new ModeContext(ServerMode.PRIMARY);
        }

        /**
         * A non-null result from the copy dialog is added both to the displayed model and to
         * `originalPolicies`. It is then re-filtered with the current predicate, so the copy stays
         * visible only if it matches. With no predicate set, `applyFilter` returns early and the
         * added row stays.
         */
        protected void doExecuteCommand()
        {
        	int rowIndex = PoliciesEditor.this.getActualSelectedRow();
            PolicyCompositeView view = (PolicyCompositeView) PoliciesEditor.this.getActualTableModel().getRow(rowIndex);
            if (view != null)
            {
                view = PoliciesEditor.this.onCopyPolicy(this, view);
                if (view != null)
                {
                	PoliciesEditor.this.getActualTableModel().addRow(view);
                    PoliciesEditor.this.originalPolicies.add(view);
                    PoliciesEditor.this.applyFilter(PoliciesEditor.this.getCurrentPredicate());
                }
            }
        }
    }

    protected class RenamePolicyCommand extends ContextControllableActionCommand
    {
        public RenamePolicyCommand(String commandId)
        {
            super(commandId);
        }
        
        public String getSecurityControllerId()
        {
            return "adminController";
        }

        public String getContextControllerId()
        {
            return "modeContextController";
        }

        public Context getContextControllerValue()
        {
            return new ModeContext(ServerMode.PRIMARY);
        }

        /**
         * `rowIndex` is an index in the `DynamicTableModel`, and the same index is used for the
         * row-updated event.
         */
        protected void doExecuteCommand()
        {
            int rowIndex = PoliciesEditor.this.getActualSelectedRow();
            PolicyCompositeView view = (PolicyCompositeView) PoliciesEditor.this.getActualTableModel().getRow(rowIndex);
            if (view != null)
            {
                view = PoliciesEditor.this.onRenamePolicy(this, view);
                if (view != null)
                {
                    // The new key is copied onto the entry in `originalPolicies` with the same
                    // policy id. The displayed rows are those same view objects, so the repaint
                    // triggered next shows the new name.
                    for(PolicyCompositeView oview : originalPolicies) {
                    	if(oview.getPolicyId() == view.getPolicyId())
                    		oview.setPolicyKey(view.getPolicyKey());
                    }
                    PoliciesEditor.this.getActualTableModel().fireTableRowsUpdated(rowIndex, rowIndex);
                    PoliciesEditor.this.applyFilter(PoliciesEditor.this.getCurrentPredicate());
                }
            }
        }
    }

    /**
     * A null predicate leaves the rows and `currentPredicate` untouched. Otherwise a copy of
     * `originalPolicies` is filtered in place and becomes the model's rows. For example, with five
     * originals and a predicate matching two, the table shows two rows while `originalPolicies`
     * still holds five.
     */
    public void applyFilter(Predicate filterPredicate) {
    	if(filterPredicate == null)
    		return;
    	
        List<PolicyCompositeView> filteredRows = new ArrayList<PolicyCompositeView>(originalPolicies);
        CollectionUtils.filter(filteredRows, filterPredicate);
        
        this.tableModel.setRows(filteredRows);
        this.setCurrentPredicate(filterPredicate);
    }

    /**
     * The dialog gets the policy service and is seeded with the source policy id. A new view is
     * returned only when the dialog reports finish; a cancelled dialog yields null and the caller
     * adds nothing.
     */
    protected PolicyCompositeView onCopyPolicy(ActionCommand source, PolicyCompositeView policy)
    {
		CopyPolicyModel model = new CopyPolicyModel(policy.getPolicyId());
        CopyPolicyForm form = new CopyPolicyForm(model);
        CopyPolicyDialog dialog = new CopyPolicyDialog(policyService, form, source);
        dialog.showDialog();
        if (dialog.isFinishedCalled())
        {
            return new PolicyCompositeView(model.getCopyPolicyKey());
        }
        else {
        	return null;
        }
    }

    /**
     * The default policy is refused the same way as in delete and yields null. Otherwise the
     * returned view is built from the dialog model's id and name. Whether it is returned depends
     * only on `isDuplicatePolicyName`, not on whether the dialog finished.
     */
    protected PolicyCompositeView onRenamePolicy(ActionCommand source, PolicyCompositeView policy)
    {
    	if(policy.getPolicyName().equals(ViewUtil.getMessage("policy.default.name"))) {
    		// don't allow the default policy to be renamed
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), 
                            ViewUtil.getMessage("policyForm.denyRename.defaultPolicy.message"),
                            Application.instance().getName(),
                            JOptionPane.OK_OPTION,
                            ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
                }
            });
    		
    		return null;
    	}
    	else {
			RenamePolicyModel model = new RenamePolicyModel(policy.getPolicyId(), policy.getPolicyName());
	        RenamePolicyForm form = new RenamePolicyForm(model);
	        RenamePolicyDialog dialog = new RenamePolicyDialog(policyService, form, source);
	        dialog.showDialog();
	        if (!dialog.isDuplicatePolicyName())
	        {
	            return new PolicyCompositeView(new PolicyKey(model.getPolicyId(), model.getName()));
	        }
	        else {
	            return null;
	        }
        }
    }

    /**
     * Requires `optionView` to be a `PoliciesOptionsPanel`, since the cast throws otherwise. Group
     * views of type `PolicyGroupCompositeView` are replaced by their originals, so the result
     * holds the plain group views.
     */
    protected PolicyResult onEditPolicy(PolicyCompositeView policy) throws Exception
    {
    	PoliciesOptionsPanel currentView = (PoliciesOptionsPanel)this.optionView;
    	List<GroupCompositeView> policyGroups = currentView.getGroups();

    	List<GroupCompositeView> groups = new ArrayList<GroupCompositeView>();
    	for(GroupCompositeView grp : policyGroups) {
    		if(grp instanceof PolicyGroupCompositeView) {
    			PolicyGroupCompositeView pcg = (PolicyGroupCompositeView)grp;
    			groups.add(pcg.getOriginal());
    		}
    		else {
    			groups.add(grp);
    		}
    	}
    	
    	PolicyKey policyKey = policy.getPolicyKey();
    	PolicyDocumentService docService = new DefaultPolicyDocumentService(this.policyService);
    	// A null document is reported by throwing, which the edit executor turns into an
    	// `ExceptionEvent`.
    	PolicyDocument policyDocument = docService.retrievePolicyDocument(policyKey);
    	if(policyDocument != null) {
    		Collection<PolicyGroupKey> policyGroupKeys = policyService.findGroupsByPolicy(policyKey.getId());
    		// Linked groups are matched by id against the panel's groups. With linked ids {3, 7}
    		// and panel groups 1, 3 and 5, only group 3 is selected, and id 7 is dropped because
    		// the panel has no such group.
    		HashSet<Integer> ids = new HashSet<Integer>();
    		for(PolicyGroupKey pgk : policyGroupKeys) {
    			ids.add(pgk.getId());
    		}
    		List<GroupCompositeView> selectedGroups = new ArrayList<GroupCompositeView>();
    		for(GroupCompositeView group : groups) {
    			if(ids.contains(group.getGroup().getId())) {
    				selectedGroups.add(group);
    			}
    		}
    		
	    	Collection<PolicyUserKey> policyUserKeys = this.policyService.findUsersByPolicy(policyKey.getId());
	    	List<UserCompositeView> users = new ArrayList<UserCompositeView>();
	    	// Makes one `retrieveUser` call to the user service for each linked user.
	    	for (PolicyUserKey puk : policyUserKeys){
	    		User user = this.userService.retrieveUser(puk.getId());
	    		UserCompositeView view = new UserCompositeView(user);
	    		users.add(view);
	    	}
	    	
	    	// The edit option panel comes from the application services locator, not from this
	    	// editor's own option views.
	    	PolicyEditOptionsPanel optionView = (PolicyEditOptionsPanel) ApplicationServicesLocator.services().getService(PolicyEditOptionsPanel.class);
	        PolicyResult policyResult = new PolicyResult(policyKey.getName(), optionView, policyKey, policyDocument);
	        policyResult.setUsers(users);
	        policyResult.setGroups(selectedGroups);
	        policyResult.setAllGroups(groups);
	        return policyResult;
    	}
    	else {
    		throw new Exception("No policy found.");
    	}
    }

    /**
     * Maps the table's current selection through every wrapping model to an index in the
     * DynamicTableModel. A negative row is returned unmapped.
     */
    protected int getActualSelectedRow()
    {
        // `TableModelWrapperUtils` unwraps every wrapper above the base model. For example, view
        // row 0 under a filter might map to row 4 of the `DynamicTableModel`. A negative index is
        // returned unchanged.
        int rowIndex = this.getTable().getSelectedRow();
        if (rowIndex >= 0)
        {
            TableModel tableModel = this.getTable().getModel();
            rowIndex = TableModelWrapperUtils.getActualRowAt(tableModel, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Spec i is applied to column i, so the column model must have at least as many columns as
     * there are specs. A negative width keeps the default width. A renderer is registered for the
     * spec's property class, so it applies to every column of that class.
     */
    protected void applyTableColumnSpec(JTable table)
    {
        TableColumnSpec[] columnSpecs = this.getTableColumnSpec();
        int i = 0;
        for (TableColumnSpec spec : columnSpecs)
        {
            TableColumn column = table.getColumnModel().getColumn(i++);
            if (spec.getColumnWidth() >= 0)
            {
                column.setPreferredWidth(spec.getColumnWidth());
            }

            if (spec.getRenderer() != null)
            {
                table.setDefaultRenderer(spec.getPropertyClass(), spec.getRenderer());
            }
            // `i` was already incremented when the column was fetched, so `i - 1` is the current
            // spec's column; the sort is applied to the shared sortable model, not the table.
            if (spec.isSort() && table instanceof SortableTable)
            {
                ((SortableTableModel) this.getSortableTableModel()).sortColumn(i - 1, true, spec.isSortAscending());
            }
        }
    }

    protected DynamicTableModel getActualTableModel()
    {
        return tableModel;
    }

    public void setCurrentPredicate(Predicate currentPredicate)
    {
        this.currentPredicate = currentPredicate;
    }

    public Predicate getCurrentPredicate()
    {
        return currentPredicate;
    }

    /**
     * Returns null, so `applyComponentFactory` leaves the table's default; subclasses can override
     * it to supply expanded-row components.
     */
    protected HierarchicalTableComponentFactory getTableComponentFactory()
    {
        return null;
    }

    /**
     * The event carries this editor as its source together with the option view, and is published
     * through the application context.
     */
    protected void displayOptions(OptionView optionView)
    {
        DisplayOptionsEvent event = new DisplayOptionsEvent(this,optionView);
        this.getApplicationContext().publishEvent(event);
    }

    /**
     * Builds the group panel for a policy from its linked group keys, creating each group from the
     * key's id and name. No links give the no-argument panel; a service failure gives a panel
     * constructed from the exception, so the method itself does not throw.
     */
    protected PolicyGroupPanel getPolicyGroupPanel(int policyId)
    {
        PolicyGroupPanel panel = null;
        try
        {
            Collection<PolicyGroupKey> groups = this.policyService.findGroupsByPolicy(policyId);
            if (!groups.isEmpty())
            {
                List<GroupCompositeView> groupViews = new ArrayList<GroupCompositeView>();
                for(PolicyGroupKey key: groups) {
                	Group group = new Group(key.getId(),key.getName());
                	GroupCompositeView groupview= new GroupCompositeView(group);
                	groupViews.add(groupview);
                }
            	panel = new PolicyGroupPanel(groupViews);
            }
            else {
            	panel = new PolicyGroupPanel();
            }
        }
        catch(Exception e)
        {
            panel = new PolicyGroupPanel(e);
        }
        return panel;
    }

    /**
     * Mirrors `getOptionsMenuItems` but creates toolbar-style buttons from the same shared
     * commands.
     */
    protected AbstractButton[] getOptionsButtons()
    {
        List<AbstractButton> buttons = new ArrayList<AbstractButton>();
        for (AbstractCommand command : this.getOptionsActions())
        {
            command = ((CommandConfigurer) ApplicationServicesLocator.services().getService(
                    CommandConfigurer.class)).configure(command);
            buttons.add(command.createButton());
        }
        return buttons.toArray(new AbstractButton[buttons.size()]);
    }

	/**
	 * Creates the filter field on first use, so it carries the same precondition that `initialize`
	 * has run.
	 */
	protected TableModel getTableModel() {
		return this.getFilterField().getDisplayTableModel();
	}

    protected TableModel getSortableTableModel()
    {
        return sortableModel;
    }

    protected TableColumnSpec[] getTableColumnSpec()
    {
        return columnSpec;
    }

    protected String getPoliciesSummaryLabelId()
    {
        return "policiesSummaryLabel";
    }

    protected long getPolicyCount()
    {
        return tableModel.getPolicyCount();
    }

    protected void closeOptions(OptionView optionView)
    {
    	CloseOptionsEvent event = new CloseOptionsEvent(this,optionView);
    	this.getApplicationContext().publishEvent(event);
    }

    /**
     * Sets the horizontal alignment of each column's cell style in spec order, using index i for
     * spec i.
     */
    protected void applyTableColumnSpec(SortableDynamicTableModel tableModel)
    {
        TableColumnSpec[] columnSpecs = this.getTableColumnSpec();
        int i = 0;
        for (TableColumnSpec spec : columnSpecs)
        {
            CellStyle cellStyle = tableModel.getCellStyle(i++);
            cellStyle.setHorizontalAlignment(spec.getHorizontalAlignment());
        }
    }

    /**
     * Returns the live list given to the table model rather than a copy.
     */
    protected List<PolicyCompositeView> getResults() {
        return this.policies;
    }

    /**
     * Leaves the table's component factory unset when `getTableComponentFactory` returns null.
     */
    protected void applyComponentFactory(HierarchicalTable table)
    {
        HierarchicalTableComponentFactory factory = this.getTableComponentFactory();
        if (factory != null)
        {
            table.setComponentFactory(factory);
        }
    }
    
}
