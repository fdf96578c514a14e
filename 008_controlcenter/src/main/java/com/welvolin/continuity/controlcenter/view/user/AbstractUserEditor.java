/*
 * Shows users and groups in a hierarchical, sortable, filterable JIDE table and opens right-click
 * and context-menu-key popups whose commands act on the selected rows. Subclasses supply the table
 * models, column specs, command ids and the on… callbacks that carry out each change. Most inner
 * commands turn the selected view row into a model row through getActualSelectedRow or
 * getActualSelectedRows, read the UserCompositeView from getActualTableModel, and pass it to a
 * callback or to a command bean from the Spring context. Which popup entries appear depends on
 * userResultType and on whether more than one row is selected. The table, scroll pane, filter
 * field and event handler are built lazily and cached, while selectingForContextMenu and
 * currentlyexpandedRow are shared by the expandRow override, the selection listener and the mouse
 * handler.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.client.common.util.UnfocusableMenuItem;
import com.welvolin.continuity.controlcenter.command.ContextControllableActionCommand;
import com.welvolin.continuity.controlcenter.command.DisplayUsersLogViewCommandExecutor;
import com.welvolin.continuity.controlcenter.command.SeparatorActionCommand;
import com.welvolin.continuity.controlcenter.command.ViewBackupLogCommand;
import com.welvolin.continuity.controlcenter.component.AlternatingRowColorsTableModel;
import com.welvolin.continuity.controlcenter.component.DynamicTableModel;
import com.welvolin.continuity.controlcenter.component.SortableDynamicTableModel;
import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.event.CloseOptionsEvent;
import com.welvolin.continuity.controlcenter.event.DisplayOptionsEvent;
import com.welvolin.continuity.controlcenter.event.DisplayUserDetailLogEvent;
import com.welvolin.continuity.controlcenter.policy.OpenPolicyUtil;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.troubleshoot.DisplayTroubleShootingInfoExportCommand;
import com.welvolin.continuity.controlcenter.view.AbstractHeaderEditor;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.policy.PolicyCompositeView;
import com.welvolin.continuity.controlcenter.view.user.log.UserDetailLog;
import com.welvolin.continuity.controlcenter.view.user.log.UserLogCompositeView;
import com.welvolin.continuity.controlcenter.view.user.properties.DisplayUserPropertiesCommand;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.CellStyle;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.commons.collections.Predicate;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.config.CommandConfigurer;

/**
 * Before the first popup opens, setUserResultType must have been called, because getTablePopupMenu
 * calls equals on that value. hasMultipleSelectCapability must be set before the first getTable
 * call, because the selection mode is fixed when the table is built.
 */
public abstract class AbstractUserEditor extends AbstractHeaderEditor {
    /**
     * Returned by getTableBackgroundColor only. The scroll pane viewport gets its own fixed color
     * in getTableScrollPane.
     */
    private final Color BG1 = Color.WHITE;

    /**
     * Prefix of the display-name message key. With the default value, getDisplayName looks up
     * "defaultEditor.editor".
     */
    private String id = "defaultEditor";


    /**
     * Read by applySorting only while getTable builds the table, so changing it afterwards does
     * not affect a table that already exists.
     */
    private boolean sortable = true;

    private boolean showRowNumbers = false;

    /**
     * Created on the first getTableScrollPane call and reused, so getTablePanel and any other
     * caller share one scroll pane.
     */
    private JScrollPane tableScrollPane;

    /**
     * Stays null until getTable first runs. Code should call getTable rather than read this field
     * directly.
     */
    protected UsersTable table;
    /**
     * Built once by getFilterField from the column specs and the model that exist at that moment.
     * Later spec changes are not picked up.
     */
    private QuickTableFilterField filterField;

    /**
     * Replaced by a new menu on every getTablePopupMenu call. The populate helpers add items to
     * whichever menu is current, so they must run after it has been assigned.
     */
    private JPopupMenu tablePopupMenu;

    private AbstractCommand[] optionsActions;
    /**
     * Cached instance returned by getSetQuotaCommand. The popup builders create fresh
     * SetQuotaCommand objects instead of using this one.
     */
    private AbstractCommand setQuotaCommand;

    /**
     * One handler object serves as both the mouse listener and the key listener on the table.
     */
    private TableEventHandler tableEventHandler;

    /**
     * Last filter given to the editor. The multi-row commands and EditUserCommand pass it to
     * applyFilter again after a change, so the table is refiltered with the same condition.
     */
    private Predicate currentPredicate;

    /**
     * Handed to OpenPolicyUtil together with the user service. SetMultipleUsersQuotaCommand
     * fetches its own policy service bean instead.
     */
    private RemotePolicyService policyService;

    /**
     * Picks MULTIPLE_INTERVAL_SELECTION or SINGLE_SELECTION when the table is built. It also
     * decides whether the context-menu key may open the multi-row popup.
     */
    protected boolean hasMultipleSelectCapability;

    /**
     * View index of the row last expanded by the expandRow override, or -1 if none has been. The
     * selection listener collapses this row when several rows become selected; the value is not
     * reset after the collapse.
     */
    protected int currentlyexpandedRow = -1;

    /**
     * Chooses which command set getTablePopupMenu offers: GROUPS_AND_USERS, HISTORY_AND_REPORTS or
     * BACKUP_QUOTAS.
     */
    private UserResultType userResultType;

    public RemotePolicyService getPolicyService() {
        return policyService;
    }

    public void setPolicyService(RemotePolicyService policyService) {
        this.policyService = policyService;
    }

    public RemoteUserService getService() {
        return service;
    }

    public void setService(RemoteUserService service) {
        this.service = service;
    }

    /**
     * Used to fetch last events and groups, and passed to OpenPolicyUtil. ViewHistoryCommand looks
     * up its own "userService" bean instead of using this field.
     */
    private RemoteUserService service;

    private SettingsService settingsService;

    /**
     * Falls back to the "settingsService" bean from the application context when nothing was
     * injected, then keeps that bean for later calls.
     */
    public SettingsService getSettingsService() {
        if(settingsService == null){
            settingsService = ApplicationContextUtils.getBean("settingsService", SettingsService.class);
        }
        return settingsService;
    }

    public void setSettingsService(SettingsService settingsService) {
        this.settingsService = settingsService;
    }

    public void setUserResultType(UserResultType userResultType) {
        this.userResultType = userResultType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * Resolves the localized name from the message key "<id>.editor".
     */
    public String getDisplayName() {
        return ViewUtil.getMessage(getId() + ".editor");
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }


    public boolean isShowRowNumbers() {
        return showRowNumbers;
    }

    public void setShowRowNumbers(boolean showRowNumbers) {
        this.showRowNumbers = showRowNumbers;
    }

    public Color getTableBackgroundColor() {
        return BG1;
    }

    public void setCurrentPredicate(Predicate currentPredicate) {
        this.currentPredicate = currentPredicate;
    }

    public Predicate getCurrentPredicate() {
        return currentPredicate;
    }

    /**
     * Publishes the event on the application context, so any listener registered for
     * DisplayOptionsEvent decides how the option view is shown.
     */
    protected void displayOptions(OptionView optionView) {
        DisplayOptionsEvent event = new DisplayOptionsEvent(this, optionView);
        getApplicationContext().publishEvent(event);
    }

    protected void closeOptions(OptionView optionView) {
        CloseOptionsEvent event = new CloseOptionsEvent(this, optionView);
        getApplicationContext().publishEvent(event);
    }

    /**
     * Returning null keeps the table's default component factory, because applyComponentFactory
     * skips a null result.
     */
    protected abstract HierarchicalTableComponentFactory getTableComponentFactory();

    /**
     * Returning null adds no extra selection listener. The listener that collapses rows during
     * multi-select is added by getTable whatever this returns.
     */
    protected abstract ListSelectionListener getListSelectionListener(HierarchicalTable table);

    /**
     * Returns a sort order and other configurations for the table columns. The
     * preferred width indicates the default value which is used to
     * intialize.
     *
     * @return the column spec
     */
    protected abstract TableColumnSpec[] getTableColumnSpec();

    protected void applyComponentFactory(HierarchicalTable table) {
        HierarchicalTableComponentFactory factory = getTableComponentFactory();
        if (factory != null) {
            table.setComponentFactory(factory);
        }
    }

    protected void applyListSelectionListener(HierarchicalTable table) {
        ListSelectionListener listener = getListSelectionListener(table);
        if (listener != null) {
            table.getSelectionModel().addListSelectionListener(listener);
        }
    }


    /**
     * Collects the indexes of filterable columns into cols, growing the array by one copy per
     * match. For example, specs [filterable, not filterable, filterable] produce {0, 2}. The field
     * filters the sortable model when one exists and otherwise the plain table model, and is
     * cached after the first call.
     */
    public QuickTableFilterField getFilterField() {
        if (filterField == null) {
            TableColumnSpec[] colSpecs = this.getTableColumnSpec();
            int[] cols = new int[]{};
            int[] tempCols = null;

            for (int i = 0; i < colSpecs.length; i++) {
                if (colSpecs[i].isFilterable()) {
                    tempCols = cols;
                    cols = new int[cols.length + 1];
                    System.arraycopy(tempCols, 0, cols, 0, tempCols.length);
                    cols[cols.length - 1] = i;
                }
            }

            if (this.getSortableTableModel() != null) {
                filterField = new QuickTableFilterField(this.getSortableTableModel(), cols);
            } else {
                filterField = new QuickTableFilterField(this.getTableModel(), cols);
            }
        }
        return filterField;
    }

    /**
     * This method applies the column specifications.
     *
     * @param table the table on which to apply the column specifications.
     */
    protected void applyTableColumnSpec(JTable table) {
        // Spec i is applied to column i of the column model, so the table needs at least as many
        // columns as there are specs, or getColumn throws. A negative width keeps the default
        // width, and a null renderer keeps the default renderer.
        TableColumnSpec[] columnSpecs = getTableColumnSpec();
        int i = 0;
        for (TableColumnSpec spec : columnSpecs) {
            TableColumn column = table.getColumnModel().getColumn(i++);
            if (spec.getColumnWidth() >= 0) {
                column.setPreferredWidth(spec.getColumnWidth());
            }
            if (spec.getRenderer() != null) {
                column.setCellRenderer(spec.getRenderer());
            }


            // At this point i has already been incremented, so i - 1 is the current column.
            // UsersTable is a SortableTable, so for this editor's own table a spec marked sort
            // sorts getSortableTableModel by that column in the spec's direction. That model must
            // therefore be non-null whenever any spec requests sorting.
            if (spec.isSort() && table instanceof SortableTable) {
                ((SortableTableModel) getSortableTableModel()).sortColumn(i - 1, true, spec.isSortAscending());
            }
        }

    }

    /**
     * Sets the horizontal alignment of each column's CellStyle in spec order. The style returned
     * by getCellStyle is changed in place.
     */
    protected void applyTableColumnSpec(SortableDynamicTableModel tableModel) {
        TableColumnSpec[] columnSpecs = getTableColumnSpec();
        int i = 0;
        for (TableColumnSpec spec: columnSpecs) {
            CellStyle cellStyle = tableModel.getCellStyle(i++);
            cellStyle.setHorizontalAlignment(spec.getHorizontalAlignment());
        }
    }

    /**
     * Both flags come from isSortable, so header sorting and the table's sorting support are
     * switched on or off together.
     */
    protected void applySorting(SortableTable table) {
        table.setSortable(isSortable());
        table.setSortingEnabled(isSortable());
    }

    /**
     * This method creates the tablePanel (work area).
     *
     * @return the tablePanel including the table
     */
    protected JPanel getTablePanel() {
        // A single column that grows to fill the width, and three rows: a 4dlu gap, the table row
        // that grows, and another 4dlu gap. The scroll pane goes into the middle row.
        JPanel panel = new JPanel();
        panel.setLayout(new FormLayout("fill:pref:grow", "4dlu, fill:min:grow, 4dlu"));
        CellConstraints cc = new CellConstraints();
        panel.add(getTableScrollPane(), cc.xy(1, 2));
        return panel;
    }

    protected JScrollPane getTableScrollPane() {
        if (tableScrollPane == null) {
            // Calling getTable here means the first request for the scroll pane also builds the
            // table.
            tableScrollPane = new JScrollPane(getTable());
            tableScrollPane.getViewport().setBackground(new Color(253, 253, 244));
        }
        return tableScrollPane;
    }

    protected UsersTable getTable() {
        if (table == null) {
            // The subclass model is wrapped in AlternatingRowColorsTableModel, so view rows have
            // to be converted back with getActualRowAt before they can index getActualTableModel.
            // The anonymous subclass overrides expandRow to control when a row may open.
            table = new UsersTable(new AlternatingRowColorsTableModel(getTableModel())){
                @Override
                public void expandRow(int i) {
                    // A row does not expand while the mouse handler is changing the selection for
                    // a popup, or while more than one row is selected. When expansion does happen,
                    // the selected row is refreshed and its index is recorded for the collapse
                    // logic.
                    if(!selectingForContextMenu && !isMultiSelect()){
                        super.expandRow(i);
                        refreshRow(table.getSelectedRow());
                        currentlyexpandedRow = i;
                    }
                }
            };
            table.setName(ViewUtil.getMessage("abstractUserEditor.user.log.table"));
            // The selection mode is set only here. In single-selection mode getSelectedRows never
            // returns more than one row, so the multi-row popups and commands cannot be reached.
            if (hasMultipleSelectCapability) {
                table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            } else {
                table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            }
            table.setHierarchicalColumn(-1);
            table.setAlignmentY(Component.TOP_ALIGNMENT);
            // Only one row may be open at a time, which is why a single currentlyexpandedRow index
            // is enough.
            table.setSingleExpansion(true);
            table.getSelectionModel().setAnchorSelectionIndex(0);
            table.getSelectionModel().setLeadSelectionIndex(0);
            // When the selection grows past one row, the recorded expanded row is collapsed, so no
            // detail row stays open during multi-select.
            table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {

                    if(isMultiSelect()){
                        if(currentlyexpandedRow != -1) {
                            table.collapseRow(currentlyexpandedRow);
                        }
                    }
                }
            });
            table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            table.setRowHeight(20);
            // Both calls return the same lazily created TableEventHandler. The column specs are
            // applied after the model is in place, because they address columns by index.
            table.addMouseListener(getTableMouseListener());
            table.addKeyListener(getTableKeyListener());
            applyTableColumnSpec(table);
            applySorting(table);
            applyListSelectionListener(table);
            applyComponentFactory(table);

        }
        return table;
    }

    /**
     * Creates the shared handler on first use. getTableKeyListener returns the same instance.
     */
    protected MouseListener getTableMouseListener() {
        if (tableEventHandler == null) {
            tableEventHandler = new TableEventHandler();
        }
        return tableEventHandler;
    }

    protected KeyListener getTableKeyListener() {
        if (tableEventHandler == null) {
            tableEventHandler = new TableEventHandler();
        }
        return tableEventHandler;
    }

    /**
     * A new popup is built on every call, so entries such as Activate or Deactivate always reflect
     * the current selection. For multiple rows, GROUPS_AND_USERS gets the full multi-user set and
     * BACKUP_QUOTAS gets the quota subset. Any other type, including HISTORY_AND_REPORTS with
     * several rows selected, leaves the popup empty.
     */
    protected JPopupMenu getTablePopupMenu(boolean multiSelect) {

        tablePopupMenu = new JidePopupMenu();
        if (multiSelect) {
            if (userResultType.equals(UserResultType.GROUPS_AND_USERS)) {
                populateGroupsMenuItemsMultiSelect(getOptionsActionsForMultipleUsers());
            } else {
                if (userResultType.equals(UserResultType.BACKUP_QUOTAS)) {
                    populateGroupsMenuItemsMultiSelect(getQuotasActionsForMultipleUsers());
                }
            }
        } else {
            if (userResultType.equals(UserResultType.GROUPS_AND_USERS)) {
                populateMenuItemsSingleSelect(getOptionsActions());
            } else if (userResultType.equals(UserResultType.HISTORY_AND_REPORTS)) {
                populateMenuItemsSingleSelect(getHistoryOptionsActions());
            } else if (userResultType.equals(UserResultType.BACKUP_QUOTAS)) {
                populateMenuItemsSingleSelect(getQuotasOptionsActions());
            }
        }

        return tablePopupMenu;
    }


    /**
     * getOptionsMenuItems turns separator commands into SeparatorButton markers, and those markers
     * are replaced here by real popup separators.
     */
    private void populateMenuItemsSingleSelect(AbstractCommand[] commands) {
        AbstractButton[] optionsMenuItems = getOptionsMenuItems(commands);
        for (AbstractButton btn : optionsMenuItems) {
            if (btn instanceof SeparatorButton) {
                tablePopupMenu.add(new JPopupMenu.Separator());
            } else {
                tablePopupMenu.add(btn);
            }
        }
    }

    /**
     * getOptionsMenuItemsForMultiSelect already returns JSeparator for separators, so every
     * component from it is added as it is. The header item comes first.
     */
    private void populateGroupsMenuItemsMultiSelect(AbstractCommand[] commands) {

        for (JComponent btn : getOptionsMenuItemsForMultiSelect(commands)) {
            if (btn instanceof SeparatorButton) {
                tablePopupMenu.add(new JPopupMenu.Separator());
            } else {
                tablePopupMenu.add(btn);
            }
        }
    }

    /**
     * Converts the selected view row to a model row and casts that row to UserCompositeView.
     */
    protected UserCompositeView getSelectedUser() {
        int rowIndex = getActualSelectedRow();
        return (UserCompositeView) getActualTableModel().getRow(rowIndex);
    }

    protected AbstractCommand getSetQuotaCommand() {
        if (setQuotaCommand == null) {
            setQuotaCommand = new SetQuotaCommand();
        }
        return setQuotaCommand;
    }


    /**
     * Rebuilt on each call from the current selection. When there is no selected user, or the user
     * is inactive, Activate is offered instead of Deactivate. The EFS key export entry appears
     * only when the user is active, has encryption enabled and has a last EFS key hash. Each
     * SeparatorActionCommand becomes a menu separator.
     */
    protected AbstractCommand[] getOptionsActions() {
        List<ActionCommand> commands = new ArrayList<>();

        commands.add(new EditUserCommand(getEditUserCommandId()));
        commands.add(new ChangePasswordUserCommand(getChangePasswordCommandId(), Mode.STANDALONE));

        User user = getCurrentUser();

        if (user != null && user.isActive()) {
            commands.add(new DeactivateUserCommand(getDeactivateUserCommandId()));
        } else {
            commands.add(new ActivateUserCommand(getActivateUserCommandId()));
        }

        commands.add(new DeleteUserCommand(getDeleteUserCommandId()));
        commands.add(new SeparatorActionCommand());
        commands.add(new SetQuotaCommand());
        commands.add(new ClearUserCommand());
        commands.add(new OpenPolicyCommand());
        commands.add(new ViewUserKeyCommand(getViewUserKeyCommandId()));
        if (user != null && user.isActive() && user.isEncryptionEnabled() && user.hasLastEFSKeyHash()) {
            commands.add(new ExportEFSEncryptionKeyCommand());
        }
        commands.add(new SeparatorActionCommand());


        commands.add(new RestoreCommand());
        commands.add(new ExportUserLogsCommand());


        UserPropertiesCommand userPropertiesCommand = new UserPropertiesCommand();
        commands.add(userPropertiesCommand);


        return commands.toArray(new ActionCommand[commands.size()]);
    }

    /**
     * Returns null when no view is found for the selected row, or when that view carries no user.
     */
    private User getCurrentUser() {
        User user = null;
        UserCompositeView selected = getSelectedUser();
        if (selected != null) {
            if (selected.getUser() != null) {
                user = selected.getUser();
            }
        }
        return user;
    }

    /**
     * Asks the user service for the last event each time the popup is built, and enables View
     * Event only when an event comes back.
     */
    private AbstractCommand[] getHistoryOptionsActions() {
        List<ActionCommand> commands = new ArrayList<>();

        ViewEventCommand viewEventCommand = new ViewEventCommand();

        //enabled/disable viewEventCommand
        UserCompositeView view = (UserCompositeView) getActualTableModel().getRow(getActualSelectedRow());

        Event event = getService().retrieveLastEvent(view.getUserId());
        if (view != null && event != null) {
            viewEventCommand.setEnabled(true);
        } else {
            viewEventCommand.setEnabled(false);
        }
        commands.add(viewEventCommand);

        commands.add(new ViewHistoryCommand());
        commands.add(new SeparatorActionCommand());
        commands.add(new ExportUserLogsCommand());
        commands.add(new UserPropertiesCommand());
        return commands.toArray(new ActionCommand[commands.size()]);
    }

    /**
     * Activate or Deactivate is added only when the selected view has a user, and only then is the
     * last event fetched. Properties is disabled whenever lastEvent stays null. For example, an
     * inactive user with events gets: Set quota, Clear, Open policy, Activate, separator, Export
     * logs, Properties enabled.
     */
    protected AbstractCommand[] getQuotasOptionsActions() {
        List<ActionCommand> commands = new ArrayList<>();
        commands.add(new SetQuotaCommand());
        commands.add(new ClearUserCommand());
        commands.add(new OpenPolicyCommand());
        Event lastEvent = null;
        UserCompositeView selected = getSelectedUser();
        if (selected != null) {
            if (selected.getUser() != null) {
                User user = selected.getUser();

                if (user.isActive()) {
                    commands.add(new DeactivateUserCommand(getDeactivateUserCommandId()));
                } else {
                    commands.add(new ActivateUserCommand(getActivateUserCommandId()));
                }
                lastEvent = service.retrieveLastEvent(user.getId());
            }
        }
        commands.add(new SeparatorActionCommand());
        commands.add(new ExportUserLogsCommand());


        UserPropertiesCommand userPropertiesCommand = new UserPropertiesCommand();

        if (lastEvent == null) {
            userPropertiesCommand.setEnabled(false);
        }
        commands.add(userPropertiesCommand);
        return commands.toArray(new ActionCommand[commands.size()]);
    }


    /**
     * Activate and Deactivate are both offered whatever the state of the selected users, since the
     * selection can mix both states.
     */
    protected AbstractCommand[] getOptionsActionsForMultipleUsers() {

        List<ActionCommand> commands = new ArrayList<>();

        commands.add(new EditMultipleUsersCommand(getEditMultipleUsersCommandId()));
        commands.add(new ActivateMultipleUsersCommand());
        commands.add(new DeactivateMultipleUsersCommand());
        commands.add(new DeleteMultipleUsersCommand(getDeleteMultipleUsersCommandId()));
        commands.add(new SeparatorActionCommand());
        commands.add(new SetMultipleUsersQuotaCommand());
        commands.add(new ClearMultipleUsersCommand());

        return commands.toArray(new ActionCommand[commands.size()]);
    }

    protected AbstractCommand[] getQuotasActionsForMultipleUsers() {
        List<ActionCommand> commands = new ArrayList<>();
        commands.add(new SetMultipleUsersQuotaCommand());
        commands.add(new ClearMultipleUsersCommand());
        commands.add(new DeactivateMultipleUsersCommand());
        return commands.toArray(new ActionCommand[commands.size()]);
    }

    /**
     * Each command is passed through the CommandConfigurer from the services locator, so its label
     * and icon are set up from its id before the menu item is created. The configured command
     * returned replaces the loop variable.
     */
    protected AbstractButton[] getOptionsMenuItems(AbstractCommand[] menuCommands) {
        List<AbstractButton> buttons = new ArrayList<>();
        for (AbstractCommand command : menuCommands) {
            command = ((CommandConfigurer) ApplicationServicesLocator.
                    services().getService(CommandConfigurer.class)).configure(command);
            if (command instanceof SeparatorActionCommand) {
                buttons.add(new SeparatorButton());
            } else {
                buttons.add(command.createMenuItem());
            }
        }
        return buttons.toArray(new AbstractButton[buttons.size()]);
    }

    /**
     * The header is a non-focusable item whose message gets the number of selected view rows; with
     * 3 rows selected, the argument is 3. A separator follows it, then one menu item per
     * configured command.
     */
    protected JComponent[] getOptionsMenuItemsForMultiSelect(AbstractCommand[] commands) {

        List<JComponent> menuComponents = new ArrayList<>();

        Object[] messageVars = new Object[1];
        messageVars[0] = getTable().getSelectedRows().length;

        UnfocusableMenuItem popupHeader = new UnfocusableMenuItem(ViewUtil.getMessage("multiUserForm.popupMenu.header",
                messageVars));

        menuComponents.add(popupHeader);
        menuComponents.add(new JSeparator());

        for (AbstractCommand command : commands) {
            command = ((CommandConfigurer) ApplicationServicesLocator.
                    services().getService(CommandConfigurer.class)).configure(command);
            if (command instanceof SeparatorActionCommand) {
                menuComponents.add(new JSeparator());
            } else {
                menuComponents.add(command.createMenuItem());
            }
        }
        return menuComponents.toArray(new JComponent[menuComponents.size()]);
    }


    /**
     * Builds buttons from a fresh getOptionsActions result, so the buttons follow the current
     * selection just as the single-row popup does.
     */
    protected AbstractButton[] getOptionsButtons() {
        List<AbstractButton> buttons = new ArrayList<>();
        for (AbstractCommand command : getOptionsActions()) {
            command = ((CommandConfigurer) ApplicationServicesLocator.
                    services().getService(CommandConfigurer.class)).configure(command);
            buttons.add(command.createButton());
        }
        return buttons.toArray(new AbstractButton[buttons.size()]);
    }

    /**
     * A selection of -1, meaning none, is returned unchanged; any other index is mapped through
     * the model wrappers.
     */
    protected int getActualSelectedRow() {
        int rowIndex = getTable().getSelectedRow();
        if (rowIndex >= 0) {
            rowIndex = getActualRowAt(rowIndex);
        }
        return rowIndex;
    }

    /**
     * Returns null unless at least two rows are selected, so every multi-row command does nothing
     * for a single selection. Each view index is mapped on its own; for example, view rows {1, 4}
     * may become model rows {7, 2} after sorting.
     */
    protected int[] getActualSelectedRows() {
        int[] actualRowIndexes = null;
        int[] rowIndexes = getTable().getSelectedRows();
        if (rowIndexes != null && rowIndexes.length > 1) {
            actualRowIndexes = new int[rowIndexes.length];
            for (int i = 0; i < rowIndexes.length; i++) {
                int rowIndex = rowIndexes[i];
                int actualRowIndex = getActualRowAt(rowIndex);
                actualRowIndexes[i] = actualRowIndex;
            }
        }
        return actualRowIndexes;
    }

    /**
     * TableModelWrapperUtils follows the table's model wrappers, such as the alternating-color and
     * sortable wrappers, down to the row index of the actual model.
     */
    protected int getActualRowAt(int row) {
        return TableModelWrapperUtils.getActualRowAt(getTable().getModel(), row);
    }

    /**
     * The dialog is queued on the Swing event thread with invokeLater, so this method returns
     * before the dialog appears. The application name is used as the title.
     */
    protected void showMessage(final String message, final int messageType) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(),
                        message, Application.instance().getName(),
                        messageType, ViewUtil.getDialogIcon(messageType));
            }
        });
    }

    /**
     * Same as the two-argument version, but with the caller's title instead of the application
     * name.
     */
    protected void showMessage(final String message, final int messageType, final String title) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(),
                        message, title, messageType, ViewUtil.getDialogIcon(messageType));
            }
        });
    }

    /**
     * These ids become the command ids, so they decide which configuration the CommandConfigurer
     * applies to each entry.
     */
    protected abstract String getEditUserCommandId();

    protected abstract String getEditMultipleUsersCommandId();

    protected abstract String getDeleteUserCommandId();

    protected abstract String getDeleteMultipleUsersCommandId();

    protected abstract String getChangePasswordCommandId();

    protected abstract String getViewUserKeyCommandId();

    protected abstract String getActivateUserCommandId();

    protected abstract String getActivateMultipleUsersCommandId();

    protected abstract String getDeactivateUserCommandId();

    protected abstract String getDeactivateMultipleUsersCommandId();

    /**
     * This model holds the UserCompositeView rows and is indexed by model row, unlike the table's
     * own wrapped model.
     */
    protected abstract DynamicTableModel getActualTableModel();

    protected abstract TableModel getTableModel();

    /**
     * May return null, in which case getFilterField falls back to getTableModel.
     * applyTableColumnSpec uses it without a null check whenever a spec asks for sorting.
     */
    protected abstract TableModel getSortableTableModel();

    public abstract void applyFilter(Predicate predicate);

    /**
     * EditUserCommand reapplies the current filter only when its callback returns non-null. The
     * other single-row commands ignore the value their callback returns.
     */
    protected abstract UserCompositeView onSetUserQuota(ActionCommand action, UserCompositeView userCompositeView);

    protected abstract UserCompositeView onEditUser(ActionCommand action, UserCompositeView userCompositeView);

    protected abstract List<UserCompositeView> onEditMultipleUsers(ActionCommand action, List<UserCompositeView> userCompositeViews);

    protected abstract UserCompositeView onChangePassword(ActionCommand action, UserCompositeView userCompositeView);

    protected abstract UserCompositeView onActivateUser(ActionCommand action, UserCompositeView userCompositeView);

    protected abstract UserCompositeView onDeactivateUser(ActionCommand action, UserCompositeView userCompositeView);

    protected abstract UserCompositeView onDeleteUser(ActionCommand command, UserCompositeView selectedUser);

    protected abstract List<UserCompositeView> onDeleteUserMultipleUsers(DeleteMultipleUsersCommand command, List<UserCompositeView> selectedUsers);

    protected abstract UserCompositeView onClearUser(ActionCommand command, UserCompositeView selectedUser);

    protected abstract List<UserCompositeView> onClearUserMultipleUsers(ActionCommand command, List<UserCompositeView> selectedUsers);

    protected abstract List<UserCompositeView> onActivateOrDeactivateMultipleUsers(ActionCommand command, List<UserCompositeView> selectedUsers, boolean isActivate);

    protected abstract void onNewUser(UserCompositeView user);

    protected abstract void onNewGroup(GroupCompositeView group);

    protected abstract UserCompositeView onViewUserKey(ActionCommand action, UserCompositeView userCompositeView);


    /**
     * Sends new users and new groups to their own callbacks and ignores any other object.
     */
    public void onNewObject(Object object) {
        if (object instanceof UserCompositeView) {
            onNewUser((UserCompositeView) object);
        } else if (object instanceof GroupCompositeView) {
            onNewGroup((GroupCompositeView) object);
        }
    }

    /**
     * True only while the mouse handler calls setRowSelectionInterval, which keeps the expandRow
     * override from opening a row when the selection changes for a popup.
     */
    private boolean selectingForContextMenu = false;

    // Shows the context menu for single and multi-select on right click or the context menu key.
    private class TableEventHandler extends MouseAdapter implements KeyListener {
        /**
         * Reacts only to the right button over a row. On a row that is already selected, the
         * multi-row popup opens if several rows are selected; otherwise the row is reselected and
         * the single-row popup opens. On an unselected row without Ctrl or Shift, only that row is
         * selected and the single-row popup opens; with Ctrl or Shift held, nothing happens.
         */
        @Override
        public void mouseClicked(MouseEvent e) {
            int row = getTable().rowAtPoint(e.getPoint());

            if (e.getButton() == MouseEvent.BUTTON1) {
            }
            if (e.getButton() == MouseEvent.BUTTON3 && row >= 0) {
                if (rowIsSelected(row)) {
                    if (isMultiSelect()) {
                        getTablePopupMenu(true).show(getTable(), e.getX(), e.getY());
                    } else {
                        try {
                            // The finally block clears the flag even if the selection call throws,
                            // so later expansions are not blocked for good.
                            selectingForContextMenu = true;
                            getTable().setRowSelectionInterval(row, row);
                        } finally {
                            selectingForContextMenu = false;
                        }
                        getTablePopupMenu(false).show(getTable(), e.getX(), e.getY());
                    }
                } else {
                    if (!e.isControlDown() && !e.isShiftDown()) {
                        // Single select - select row
                        try {
                            selectingForContextMenu = true;
                            getTable().setRowSelectionInterval(row, row);
                        } finally {
                            selectingForContextMenu = false;
                        }
                        getTablePopupMenu(false).show(getTable(), e.getX(), e.getY());
                    }
                }
            }
        }

        /**
         * Only the context-menu key is handled. The popup is placed at the table's bounds origin
         * rather than at a row. With one row selected it shows the single-row popup; with more, it
         * shows the multi-row popup only when multiple selection is enabled.
         */
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_CONTEXT_MENU) {
                int[] selectedRows = getTable().getSelectedRows();
                if (selectedRows != null && selectedRows.length > 0) {
                    if (selectedRows.length == 1) {
                        if (getTable().getSelectedRow() >= 0) {
                            Rectangle bounds = getTable().getBounds();
                            getTablePopupMenu(false).show(getTable(), (int) bounds.getX(), (int) bounds.getY());
                        }
                    } else {
                        if (selectedRows.length > 1) {
                            if (hasMultipleSelectCapability) {
                                Rectangle bounds = getTable().getBounds();
                                getTablePopupMenu(true).show(getTable(), (int) bounds.getX(), (int) bounds.getY());
                            }
                        }
                    }
                }
            }
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
        }

        /**
         * A linear scan over the selected view indexes, with no mapping to model rows.
         */
        private boolean rowIsSelected(int row) {
            int[] selectedRows = getTable().getSelectedRows();
            if (selectedRows != null && selectedRows.length > 0) {
                for (int i = 0; i < selectedRows.length; i++) {
                    if (selectedRows[i] == row) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * True only when more than one view row is selected. The expandRow override, the selection
     * listener and both popup paths rely on this.
     */
    private boolean isMultiSelect() {
        boolean multiSelect = false;
        int[] selectedRows = getTable().getSelectedRows();
        if (selectedRows != null && selectedRows.length > 1) {
            multiSelect = true;
        }
        return multiSelect;
    }


    /**
     * After the callback, this fires rowsUpdated for the model row whatever the callback returned,
     * so any changed quota is repainted.
     */
    private class SetQuotaCommand extends ActionCommand {
        public SetQuotaCommand() {
            super("setQuotaCommand");
        }

        /**
         * Ties the command's enabled state to the security controller registered under this id.
         */
        public String getSecurityControllerId() {
            return "adminController";
        }

        protected void doExecuteCommand() {
            int rowIndex = getActualSelectedRow();
            UserCompositeView userCompositeView = (UserCompositeView) getActualTableModel().getRow(rowIndex);
            if (userCompositeView != null) {
                userCompositeView = onSetUserQuota(this, userCompositeView);
            }
            getActualTableModel().fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }

    /**
     * When the callback returns an updated view, the current predicate is applied again so the
     * edited row is rechecked against the active filter.
     */
    protected class EditUserCommand extends ActionCommand {
        public EditUserCommand(String commandId) {
            super(commandId);
        }

        public String getSecurityControllerId() {
            return "adminController";
        }

        protected void doExecuteCommand() {
            int rowIndex = getActualSelectedRow();
            UserCompositeView userCompositeView = (UserCompositeView) getActualTableModel().getRow(rowIndex);
            if (userCompositeView != null) {
                userCompositeView = onEditUser(this, userCompositeView);
                if (userCompositeView != null) {
                    applyFilter(getCurrentPredicate());
                }
            }
        }
    }

    /**
     * Runs only with two or more rows selected, and reapplies the filter after the callback
     * whatever it returns.
     */
    protected class EditMultipleUsersCommand extends ActionCommand {
        public EditMultipleUsersCommand(String commandId) {
            super(commandId);
        }

        public String getSecurityControllerId() {
            return "adminController";
        }

        protected void doExecuteCommand() {
            int[] rowIndexes;
            rowIndexes = getActualSelectedRows();
            if (rowIndexes != null && rowIndexes.length > 1) {
                List<UserCompositeView> userCompositeViews = buildUserCompositeViews(rowIndexes);
                onEditMultipleUsers(this, userCompositeViews);
                applyFilter(getCurrentPredicate());
            }
        }
    }

    /**
     * Keeps the order of the given model indexes, and casts every row to UserCompositeView.
     */
    private List<UserCompositeView> buildUserCompositeViews(int[] rowIndexes) {
        List<UserCompositeView> userCompositeViews = new ArrayList<>();
        for (int i = 0; i < rowIndexes.length; i++) {
            UserCompositeView view = (UserCompositeView) getActualTableModel().getRow(rowIndexes[i]);
            userCompositeViews.add(view);
        }
        return userCompositeViews;
    }

    /**
     * Unlike ClearMultipleUsersCommand, this does not reapply the filter after the callback.
     */
    protected class ClearUserCommand extends ActionCommand {
        public ClearUserCommand() {
            super("clearUserCommand");
        }

        public String getSecurityControllerId() {
            return "adminController";
        }

        protected void doExecuteCommand() {
            UserCompositeView userCompositeView = (UserCompositeView) getActualTableModel().getRow(getActualSelectedRow());
            if (userCompositeView != null) {
                userCompositeView = onClearUser(this, userCompositeView);
            }
        }
    }

    protected class ClearMultipleUsersCommand extends ActionCommand {
        public ClearMultipleUsersCommand() {
            super("clearMultipleUsersCommand");
        }

        public String getSecurityControllerId() {
            return "adminController";
        }

        protected void doExecuteCommand() {
            int[] rowIndexes = null;
            rowIndexes = getActualSelectedRows();
            if (rowIndexes != null && rowIndexes.length > 1) {
                List<UserCompositeView> userCompositeViews = buildUserCompositeViews(rowIndexes);
                onClearUserMultipleUsers(this, userCompositeViews);
                applyFilter(getCurrentPredicate());
            }
        }
    }

    /**
     * Like the other single-row commands, this leaves any refresh of the table to onDeleteUser.
     */
    protected class DeleteUserCommand extends ActionCommand {
        public DeleteUserCommand(String commandId) {
            super(commandId);
        }

        public String getSecurityControllerId() {
            return "adminController";
        }

        protected void doExecuteCommand() {
            UserCompositeView userCompositeView = (UserCompositeView) getActualTableModel().getRow(getActualSelectedRow());
            if (userCompositeView != null) {
                userCompositeView = onDeleteUser(this, userCompositeView);
            }
        }
    }

    /**
     * The filter is reapplied after the bulk delete so rows are redisplayed against the current
     * predicate.
     */
    protected class DeleteMultipleUsersCommand extends ActionCommand {
        public DeleteMultipleUsersCommand(String commandId) {
            super(commandId);
        }

        public String getSecurityControllerId() {
            return "adminController";
        }

        protected void doExecuteCommand() {
            int[] rowIndexes = null;
            rowIndexes = getActualSelectedRows();
            if (rowIndexes != null && rowIndexes.length > 1) {
                List<UserCompositeView> userCompositeViews = buildUserCompositeViews(rowIndexes);
                onDeleteUserMultipleUsers(this, userCompositeViews);
                applyFilter(getCurrentPredicate());
            }
        }
    }

    /**
     * Enabling depends on both the admin security controller and a mode context controller.
     * getOptionsActions builds this command with Mode.STANDALONE.
     */
    protected class ChangePasswordUserCommand extends ContextControllableActionCommand {
        private Mode mode;

        public ChangePasswordUserCommand(String commandId, Mode mode) {
            super(commandId);
            this.mode = mode;
        }

        public String getSecurityControllerId() {
            return "adminController";
        }

        public String getContextControllerId() {
            return "modeContextController";
        }

        /**
         * A null mode yields a default ModeContext rather than failing.
         */
        public Context getContextControllerValue() {
            if (mode != null) {
                return new ModeContext(mode);
            } else {
                return new ModeContext();
            }

        }

        protected void doExecuteCommand() {
            int rowIndex = getActualSelectedRow();
            UserCompositeView userCompositeView = (UserCompositeView) getActualTableModel().getRow(rowIndex);
            if (userCompositeView != null) {
                userCompositeView = onChangePassword(this, userCompositeView);
            }
        }
    }

    /**
     * Gated by the security officer controller, with a context built from KeyPolicy.MANUAL.
     */
    protected class ViewUserKeyCommand extends ContextControllableActionCommand {
        public ViewUserKeyCommand(String commandId) {
            super(commandId);
        }

        public String getSecurityControllerId() {
            return "securityOfficerController";
        }

        public String getContextControllerId() {
            return "modeContextController";
        }

        public Context getContextControllerValue() {
            return new ModeContext(KeyPolicy.MANUAL);
        }

        protected void doExecuteCommand() {
            int rowIndex = getActualSelectedRow();
            UserCompositeView userCompositeView = (UserCompositeView) getActualTableModel().getRow(rowIndex);
            if (userCompositeView != null) {
                userCompositeView = onViewUserKey(this, userCompositeView);
            }
        }
    }

    /**
     * Gated by the security officer controller, with a context built from ServerMode.PRIMARY.
     */
    protected class ExportEFSEncryptionKeyCommand extends ContextControllableActionCommand {

        public ExportEFSEncryptionKeyCommand() {
            super("exportEFSEncryptionKeyCommand");
        }

        public String getSecurityControllerId() {
            return "securityOfficerController";
        }

        public String getContextControllerId() {
            return "modeContextController";
        }

        public Context getContextControllerValue() {
            return new ModeContext(ServerMode.PRIMARY);
        }

        /**
         * Does nothing when no row view or no user is found. Otherwise it hands the user, under
         * the key "user", to the export command bean from the Spring context.
         */
        protected void doExecuteCommand() {
            int rowIndex = getActualSelectedRow();
            UserCompositeView userCompositeView = (UserCompositeView) getActualTableModel().getRow(rowIndex);
            if (userCompositeView != null && userCompositeView.getUser() != null) {
                com.welvolin.continuity.controlcenter.user.ExportEFSEncryptionKeyCommand exportEFSEncryptionKeyCommand =
                        ApplicationContextUtils.getBean(com.welvolin.continuity.controlcenter.user.ExportEFSEncryptionKeyCommand.class);
                Map<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("user", userCompositeView.getUser());
                exportEFSEncryptionKeyCommand.execute(parameters);
            }
        }
    }

    protected class ActivateUserCommand extends ActionCommand {
        public ActivateUserCommand(String commandId) {
            super(commandId);
        }

        public String getSecurityControllerId() {
            return "adminController";
        }

        protected void doExecuteCommand() {
            UserCompositeView userCompositeView = (UserCompositeView) getActualTableModel().getRow(getActualSelectedRow());
            if (userCompositeView != null) {
                userCompositeView = onActivateUser(this, userCompositeView);
            }
        }
    }

    /**
     * Passes true to the shared activate-or-deactivate callback; DeactivateMultipleUsersCommand
     * passes false.
     */
    protected class ActivateMultipleUsersCommand extends ActionCommand {
        public ActivateMultipleUsersCommand() {
            super("activateMultipleUsersCommand");
        }

        public String getSecurityControllerId() {
            return "adminController";
        }

        protected void doExecuteCommand() {
            int[] rowIndexes = null;
            rowIndexes = getActualSelectedRows();
            if (rowIndexes != null && rowIndexes.length > 1) {
                List<UserCompositeView> userCompositeViews = buildUserCompositeViews(rowIndexes);
                onActivateOrDeactivateMultipleUsers(this, userCompositeViews, true);
                applyFilter(getCurrentPredicate());
            }
        }
    }

    protected class DeactivateUserCommand extends ActionCommand {
        public DeactivateUserCommand(String commandId) {
            super(commandId);
        }

        public String getSecurityControllerId() {
            return "adminController";
        }

        protected void doExecuteCommand() {
            UserCompositeView userCompositeView = (UserCompositeView) getActualTableModel().getRow(getActualSelectedRow());
            if (userCompositeView != null) {
                userCompositeView = onDeactivateUser(this, userCompositeView);
            }
        }
    }

    /**
     * Runs only with two or more rows selected. It loads policy keys from the "policyService"
     * bean; any exception is swallowed, and the dialog then opens without policies. The default
     * group comes from the first selected user's group name. The form shows only the quota panel,
     * with keepQuota set to false, in a dialog of preferred size 270 by 122.
     */
    protected class SetMultipleUsersQuotaCommand extends ActionCommand {
        public SetMultipleUsersQuotaCommand() {
            super("setMultipleUserQuotaCommand");
        }

        public String getSecurityControllerId() {
            return "adminController";
        }

        public void doExecuteCommand() {
            int[] rowIndexes;
            rowIndexes = getActualSelectedRows();
            if (rowIndexes != null && rowIndexes.length > 1) {
                List<PolicyCompositeView> policyKeys = new ArrayList<>();
                List<UserCompositeView> userCompositeViews = buildUserCompositeViews(rowIndexes);

                try {
                    RemotePolicyService policyService = ApplicationContextUtils.getBean("policyService", RemotePolicyService.class);
                    Collection<PolicyKey> values = policyService.findPolicies();
                    for (PolicyKey key : values) {
                        policyKeys.add(new PolicyCompositeView(key));
                    }
                } catch (Exception ex) {
                    // ignored: the dialog is shown without policies
                }

                MultiUserDialog dialog;
                Group defaultGroup = null;
                // The groups are copied into a new list that the group lookup and the form both
                // use.
                List<Group> groups = new ArrayList<>(service.retrieveGroups());
                if (!userCompositeViews.isEmpty()) {
                    UserCompositeView userCompositeView = userCompositeViews.iterator().next();
                    defaultGroup = findGroup(userCompositeView.getGroupName(), groups);
                }
                MultiUserModel userModel = new MultiUserModel(userCompositeViews, defaultGroup);
                userModel.setKeepQuota(false);
                userModel.setPolicyKeys(policyKeys);
                MultiUserForm form = new MultiUserForm(userModel, groups);
                form.setShowDetailsPanel(false);
                form.setShowPolicyPanel(false);
                form.setShowQuotaPanel(true);
                dialog = new MultiUserDialog(form, this, new UserOptionsPanel());
                dialog.setPreferredSize(new Dimension(270, 122));
                dialog.showDialog();
            }
        }

        /**
         * Returns the first group whose display name, or failing that its distinguished name,
         * equals groupName ignoring case, or null when none matches. For example, "sales" matches
         * a group shown as "Sales".
         */
        private Group findGroup(final String groupName, List<Group> groups) {
            for (Group group : groups) {
                if (group.getDisplayName().equalsIgnoreCase(groupName)) {
                    return group;
                } else if (group.getDistinguishedName().equalsIgnoreCase(groupName)) {
                    return group;
                }
            }
            return null;
        }
    }

    protected class DeactivateMultipleUsersCommand extends ActionCommand {
        public DeactivateMultipleUsersCommand() {
            super("deactivateMultipleUsersCommand");
        }

        public String getSecurityControllerId() {
            return "adminController";
        }

        protected void doExecuteCommand() {
            int[] rowIndexes;
            rowIndexes = getActualSelectedRows();
            if (rowIndexes != null && rowIndexes.length > 1) {
                List<UserCompositeView> userCompositeViews = buildUserCompositeViews(rowIndexes);
                onActivateOrDeactivateMultipleUsers(this, userCompositeViews, false);
                applyFilter(getCurrentPredicate());
            }
        }
    }

    /**
     * Gathers the users of two or more selected rows and passes them to the troubleshooting export
     * under the key "problemReporter.agentLogsForUsers".
     */
    protected class ExportMultipleUserLogsCommand extends ActionCommand {
        public ExportMultipleUserLogsCommand() {
            super("exportMultipleUserLogsCommand");
        }

        public String getSecurityControllerId() {
            return "adminController";
        }

        protected void doExecuteCommand() {
            int[] rowIndexes;
            rowIndexes = getActualSelectedRows();
            if (rowIndexes != null && rowIndexes.length > 1) {
                List<UserCompositeView> userCompositeViews = buildUserCompositeViews(rowIndexes);
                List<User> users = new ArrayList<>();
                for (UserCompositeView userCompositeView : userCompositeViews) {
                    users.add(userCompositeView.getUser());
                }

                DisplayTroubleShootingInfoExportCommand displayTroubleShootingInfoExportCommand =
                        ApplicationContextUtils.getBean(DisplayTroubleShootingInfoExportCommand.class);
                Map<String, Object> parameters = new HashMap<>();
                parameters.put("problemReporter.agentLogsForUsers", users);

                displayTroubleShootingInfoExportCommand.execute(parameters);
            }
        }
    }

    protected class ViewEventCommand extends ActionCommand {

        public ViewEventCommand() {
            super("viewEventCommand");
        }

        public String getSecurityControllerId() {
            return "adminController";
        }

        /**
         * Fetches the last event again when the command runs, so the detail log reflects the
         * current event rather than the one seen when the popup was built. The result is published
         * as a DisplayUserDetailLogEvent.
         */
        protected void doExecuteCommand() {
            UserCompositeView userCompositeView = (UserCompositeView) getActualTableModel().getRow(getActualSelectedRow());

            Event lastEvent = getService().retrieveLastEvent(userCompositeView.getUserId());

            UserLogCompositeView userLogCompositeView = new UserLogCompositeView(userCompositeView, lastEvent);

            UserDetailLog result = new UserDetailLog(userLogCompositeView);
            ApplicationContextUtils.publishEvent(new DisplayUserDetailLogEvent(result));
        }
    }

    protected class ViewHistoryCommand extends ActionCommand {
        public ViewHistoryCommand() {
            super("viewHistoryCommand");
        }

        public String getSecurityControllerId() {
            return "adminController";
        }

        /**
         * Runs only when both the "userService" bean and the UserLogOptionsPanel service are
         * found. The executor shows progress under the given title key, and the view is opened by
         * a ViewBackupLogCommand.
         */
        protected void doExecuteCommand() {

            UserCompositeView userCompositeView = (UserCompositeView) getActualTableModel().getRow(getActualSelectedRow());
            ViewBackupLogCommand viewBackupLogCommand = null;

            RemoteUserService service = ApplicationContextUtils.getBean("userService", RemoteUserService.class);
            OptionView optionView = (OptionView) ApplicationServicesLocator.services().getService(UserLogOptionsPanel.class);
            if (service != null && optionView != null) {
                DisplayUsersLogViewCommandExecutor usersLogViewCommandExecutor = new DisplayUsersLogViewCommandExecutor();
                usersLogViewCommandExecutor.setService(service);
                usersLogViewCommandExecutor.setDisplayProgress(true);
                usersLogViewCommandExecutor.setUserId(userCompositeView.getUserId());
                usersLogViewCommandExecutor.setProgressTitleMessageKey(
                        "displayUsersLogViewCommandExecutor.progressTitle");
                usersLogViewCommandExecutor.setOptionView(optionView);

                viewBackupLogCommand = new ViewBackupLogCommand(usersLogViewCommandExecutor);
                viewBackupLogCommand.execute();
            }
        }
    }

    protected class ExportUserLogsCommand extends ActionCommand {
        public ExportUserLogsCommand() {
            super("exportUserLogsCommand");
        }

        public String getSecurityControllerId() {
            return "adminController";
        }

        /**
         * When no row view is found, the export still runs, with an empty user list.
         */
        protected void doExecuteCommand() {
            UserCompositeView userCompositeView = (UserCompositeView) getActualTableModel().getRow(getActualSelectedRow());
            List<User> users = new ArrayList<>();
            if (userCompositeView != null) {
                users.add(userCompositeView.getUser());
            }
            DisplayTroubleShootingInfoExportCommand cmd = ApplicationContextUtils.getBean(DisplayTroubleShootingInfoExportCommand.class);
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("problemReporter.agentLogsForUsers", users);

            cmd.execute(parameters);
        }
    }


    protected class RestoreCommand extends ActionCommand {
        public RestoreCommand() {
            super("restoreCommand");
        }

        /**
         * Hands the selected user to the restore command bean from the Spring context under the
         * key "user".
         */
        protected void doExecuteCommand() {
            UserCompositeView userCompositeView = (UserCompositeView) getActualTableModel().getRow(getActualSelectedRow());
            com.welvolin.continuity.controlcenter.user.RestoreCommand restoreCommand =
                    ApplicationContextUtils.getBean(com.welvolin.continuity.controlcenter.user.RestoreCommand.class);
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("user", userCompositeView.getUser());
            restoreCommand.execute(parameters);
        }
    }

    protected class UserPropertiesCommand extends ActionCommand {
        public UserPropertiesCommand() {
            super("userPropertiesCommand");
        }

        public String getSecurityControllerId() {
            return "adminController";
        }

        /**
         * Passes the selected user, in a list under the key "userProperties", to the properties
         * command bean. The list is empty when no row view is found.
         */
        protected void doExecuteCommand() {
            UserCompositeView userCompositeView = (UserCompositeView) getActualTableModel().getRow(getActualSelectedRow());
            List<User> users = new ArrayList<>();
            if (userCompositeView != null) {
                users.add(userCompositeView.getUser());
            }
            DisplayUserPropertiesCommand cmd = ApplicationContextUtils.getBean(DisplayUserPropertiesCommand.class);
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("userProperties", users);
            cmd.execute(parameters);
        }
    }


    private class OpenPolicyCommand extends ActionCommand {
        private OpenPolicyCommand() {
            super("openPolicyCommand");
        }

        public String getSecurityControllerId() {
            return "adminController";
        }

        /**
         * Uses this editor's injected user and policy services to open the policy for the selected
         * user.
         */
        protected void doExecuteCommand() {
            UserCompositeView userCompositeView = (UserCompositeView) getActualTableModel().getRow(getActualSelectedRow());
            OpenPolicyUtil openPolicyUtil = new OpenPolicyUtil(service, policyService);
            openPolicyUtil.openPolicy(userCompositeView.getUser());
        }
    }

    /**
     * The private constructor means only this editor, including the anonymous subclass in
     * getTable, creates instances. Backup mode is on by default.
     */
    protected static class UsersTable extends HierarchicalTable implements BackupOrRestoreModeable{
        private boolean backupMode = true;

        private UsersTable(TableModel model) {
            super(model);
        }

        public void setBackupMode(boolean backupMode) {
            this.backupMode = backupMode;
        }

        public boolean isBackupMode() {
            return backupMode;
        }
    }
}
