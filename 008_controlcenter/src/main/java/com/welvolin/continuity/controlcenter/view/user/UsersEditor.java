/*
 * Shows user records in a filterable, sortable Swing table for one editor view (users,
 * administrators, quota or backup history) and handles the single-user and multi-user actions on
 * them. initialize loads a UsersResult into the users list and keeps a separate originalUsers
 * snapshot. It builds a DynamicTableModel wrapped in a sortable model and applies the saved
 * filter. A UsersFilterPredicate rebuilds the table's rows from that snapshot, so the add, remove,
 * replace and delete-group methods change both the model and originalUsers. Single-user actions
 * open dialogs and call remote services directly. Bulk actions ask for confirmation and then run a
 * ProgressSwingWorker in the background behind one shared abortable progress dialog; the abort
 * callbacks and the worker's completion share the cancelledMultiOperation flag.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.component.DynamicTableModel;
import com.welvolin.continuity.controlcenter.component.ExtendedTableSelector;
import com.welvolin.continuity.controlcenter.component.LogPanel;
import com.welvolin.continuity.controlcenter.component.SortableDynamicTableModel;
import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.component.UsersSummaryPanel;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.event.ReplaceObjectEvent;
import com.welvolin.continuity.controlcenter.filter.AllPredicate;
import com.welvolin.continuity.controlcenter.filter.UsersFilterPredicate;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.main.ControlCenterConstants;
import com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.util.RetrieveUtils;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.controlcenter.view.ReportOptionPane;
import com.welvolin.continuity.controlcenter.view.TableEditor;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.key.UserKeyDialog;
import com.welvolin.continuity.controlcenter.view.key.UserKeyForm;
import com.welvolin.continuity.controlcenter.view.key.UserKeyModel;
import com.welvolin.continuity.controlcenter.view.policy.PolicyCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import com.welvolin.continuity.core.user.UserErrorInfo;
import com.welvolin.continuity.core.util.Abortable;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.server.key.RemoteKeyService;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.SortableTableModel;

import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableModel;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.log4j.Logger;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;

/**
 * Table editor for user rows, with expandable child panels and option-panel integration, built on
 * AbstractUserEditor's command plumbing.
 */
public class UsersEditor extends AbstractUserEditor implements TableEditor {
    private static final Logger log = Logger.getLogger(UsersEditor.class);

    /**
     * Rows handed to the DynamicTableModel constructor in initialize, which refills this list in
     * place instead of replacing it.
     */
    private List<UserCompositeView> users = new ArrayList<UserCompositeView>();
    /**
     * Unfiltered set of user views, the starting point for every applyFilter call; initialize and
     * refresh set it, so it is null before either has run.
     */
    private List<UserCompositeView> originalUsers;
    /**
     * Groups from the last UsersResult, kept sorted; the edit dialogs fall back to this list when
     * fetching fresh groups from the service fails.
     */
    private List<Group> groups = new ArrayList<Group>();
    private SortableTableModel sortableModel;
    private DynamicTableModel tableModel;
    private UsersSummaryPanel userSummaryPanel;
    private OptionView optionView;
    private TableColumnSpec[] columnSpec;
    /**
     * Toggled on each focus gain, so componentFocusGained shows the options view only on alternate
     * calls.
     */
    private boolean displayOptionsAlreadyCalled = false;
    /**
     * True when this editor lists administrators; it changes which new users are accepted and
     * which form variant the edit and password dialogs use.
     */
    private boolean administrators = false;
    /**
     * Set in initialize from the server policy mode; when true, onEditUser hides the password
     * panel.
     */
    private boolean integrated = false;
    private ServerPolicy serverPolicy;

    /**
     * One progress dialog shared by all bulk-operation workers; it is created lazily and set back
     * to null in hideProgressDialog, so the next worker gets a new one.
     */
    private ProgressDialog abortableProgressDialog;
    /**
     * Set by the abort callbacks of the bulk operations; ProgressSwingWorker.done and doDone read
     * it to suppress error reporting, and doDone resets it to false after every run.
     */
    private boolean cancelledMultiOperation;

    /**
     * Index of the first collapsible column passed to ExtendedTableSelector; initialize overwrites
     * the default 6 with the value from the UsersResult.
     */
    private int collapseColumnsFrom = 6;
    /**
     * Text for the progress dialog's cancel button, resolved once when the class loads.
     */
    private static final String CANCEL = ViewUtil.getMessage("userEditor.cancel");


    /**
     * Returns the live rows list, not a copy, so changes by a caller show up in the editor's data.
     */
    protected List<UserCompositeView> getResults() {
        return users;
    }

    protected List<Group> getGroups() {
        return groups;
    }

    /**
     * This override and the ones below return fixed command id strings, one per single-user and
     * multi-user action.
     */
    @Override
    protected String getEditUserCommandId() {
        return "editUserCommand";
    }

    @Override
    protected String getEditMultipleUsersCommandId() {
        return "editMultipleUsersCommand";
    }

    @Override
    protected String getDeleteUserCommandId() {
        return "deleteUserCommand";
    }

    @Override
    protected String getDeleteMultipleUsersCommandId() {
        return "deleteMultipleUsersCommand";
    }

    @Override
    protected String getChangePasswordCommandId() {
        return "changePasswordUserCommand";
    }

    @Override
    protected String getViewUserKeyCommandId() {
        return "viewUserKeyCommand";
    }

	@Override
	protected String getActivateUserCommandId() {
		return "activateUserCommand";
	}

	@Override
	protected String getActivateMultipleUsersCommandId() {
		return "activateMultipleUsersCommand";
	}

	@Override
	protected String getDeactivateUserCommandId() {
		return "deactivateUserCommand";
	}

	@Override
	protected String getDeactivateMultipleUsersCommandId() {
		return "deactivateMultipleUsersCommand";
	}

    public void setCollapseColumnsFrom(int collapseColumnsFrom) {
        this.collapseColumnsFrom = collapseColumnsFrom;
    }

    /**
     * Only a UsersResult is handled; any other argument leaves the editor unchanged apart from
     * enabling multiple selection.
     */
    public void initialize(Object object) {
        super.hasMultipleSelectCapability = true;
        if (object instanceof UsersResult) {
            UsersResult result = (UsersResult) object;
            setUserResultType(result.getUserResultType());
            this.administrators = result.isAdministrators();
            setId(result.getId());
            setCollapseColumnsFrom(result.getCollapseColumnsFrom());
            columnSpec = result.getColumnSpec();
            // The list is refilled in place, then copied into originalUsers, so later filtering of
            // the visible rows always has the full set to start from.
            users.clear();
            users.addAll(result.getUsers());
            originalUsers = new ArrayList<UserCompositeView>(users);
            groups.clear();
            groups.addAll(result.getGroups());
            // Groups are sorted by their natural order, so the Group type must be Comparable for
            // this to succeed.
            Collections.sort(groups);
            // The base model is built over the users list with the column spec and message source,
            // then wrapped for sorting; applyTableColumnSpec receives the sortable wrapper.
            tableModel = new DynamicTableModel(UserCompositeView.class, users, getTableColumnSpec(), getMessageSource());
            tableModel.setRowNumbers(isShowRowNumbers());
            sortableModel = new SortableDynamicTableModel(tableModel);
            applyTableColumnSpec((SortableDynamicTableModel) sortableModel);
            optionView = result.getOptionView();
            // The option view keeps a back-reference to this editor, which is how refreshEditor
            // calls from the bulk workers reach the table again.
            optionView.setEditor(this);
            // groups is a field that is never null here, so this block runs on every initialize;
            // it wraps each group and applies the initial filter with the saved show-users option.
            // It must come after originalUsers is set, because applyFilter rebuilds rows from that
            // snapshot.
            if (groups != null) {
                List<GroupCompositeView> values = new ArrayList<GroupCompositeView>();
                for (Group group : groups) {
                    values.add(new GroupCompositeView(group));
                }
                applyFilter(new AllPredicate(values, getUserFilterState()));
            }
            // Read last; only the integrated flag is derived from it in this class, and onEditUser
            // reads that flag later.
            serverPolicy = ((ControlCenterApplication) Application.instance()).getServerPolicy();
            integrated = serverPolicy.getMode() == Mode.INTEGRATED;
        }
    }

    /**
     * Reads the stored option name, using the default option's name when nothing is stored. An
     * unknown stored name makes valueOf throw, which is logged; the default option is then
     * returned. For example, a stored "FOO" yields DEFAULT_USER_FILTER_OPTION.
     */
    private ShowUsersOption getUserFilterState() {
        try {
            String setting = getSettingsService().read(getUserFilterSettingKey(), ControlCenterConstants.DEFAULT_USER_FILTER_OPTION.name());
            return ShowUsersOption.valueOf(setting);
        } catch (Exception e) {
            logger.warn("Unable to read show_user_filter settings", e);
            return ControlCenterConstants.DEFAULT_USER_FILTER_OPTION;
        }
    }

    /**
     * Settings key under which the show-users filter choice is stored; subclasses can override it
     * to keep their own filter state.
     */
    protected String getUserFilterSettingKey() {
        return "FILTER_USERS_STATE";
    }

    public JComponent getContentControl() {
        return getTablePanel();
    }

    /**
     * The editor id chooses the header icon: the quota and backup editor ids get their own images,
     * and any other id gets the groupsAndUsers image.
     */
    protected Icon getHeaderIcon() {
        if (getId().equals("displayUsersQuotaViewCommandExecutor")) {
            return new ImageIcon(ViewUtil.getImage("quota"));
        } else if (getId().equals("displayUsersBackupViewCommandExecutor")) {
            return new ImageIcon(ViewUtil.getImage("historyAndReports"));
        } else {
            return new ImageIcon(ViewUtil.getImage("groupsAndUsers"));
        }
    }

    protected JComponent getSearchComponent() {
        return getFilterField();
    }

    /**
     * The label follows the filter field's display model. Each change event coming from a
     * FilterableTableModel rewrites it with the visible row count and the sortable model's total,
     * for example 5 and 40 when a search shows 5 of 40 users.
     */
    protected JComponent getSearchResultComponent() {
        final JLabel searchResultLabel = new JLabel();
        getFilterField().getDisplayTableModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                if (e.getSource() instanceof FilterableTableModel) {
                    int count = ((TableModel)e.getSource()).getRowCount();
                    searchResultLabel.setText(ViewUtil.getMessage("displayUsersViewCommandExecutor.editor.search.count",
                            new Integer[] {count, sortableModel.getRowCount()}));
                }
            }
        });
        return searchResultLabel;
    }

    /**
     * Replaces the whole row set and the snapshot with freshly wrapped users. A non-List argument
     * does nothing, and every element must be a User or the cast fails. The current filter is not
     * reapplied here.
     */
    public void refresh(Object object) {
        List<UserCompositeView> newUsers = new ArrayList<UserCompositeView>();
        if (object instanceof List) {
            List<?> values = (List) object;
            for (Object obj : values) {
                newUsers.add(new UserCompositeView((User) obj));
            }
            originalUsers = new ArrayList<UserCompositeView>(newUsers);
            tableModel.setRows(newUsers);
        }
    }

    /**
     * The row goes into both the visible model and the snapshot, so the user survives the next
     * applyFilter.
     */
    public void addUser(UserCompositeView view) {
        tableModel.addRow(view);
        originalUsers.add(view);
    }

    /**
     * rowOf finds the view's index among the current rows. The snapshot is also updated, so the
     * user does not come back on the next filter.
     */
    public void removeUser(UserCompositeView view) {
        tableModel.remove(tableModel.rowOf(view));
        originalUsers.remove(view);
    }

    /**
     * Both lists are walked because users hidden by the current filter exist only in
     * originalUsers. The visible rows are the same view objects as in the snapshot, so a user may
     * be set to the new group twice, with the same result.
     */
    public void replaceGroup(GroupCompositeView oldGroup, GroupCompositeView newGroup) {
        for (Object object : tableModel.getRows()) {
            UserCompositeView u = (UserCompositeView) object;
            Group g = u.getUser().getGroup();
            if (g.equals(oldGroup.getGroup())) {
                u.getUser().setGroup(newGroup.getGroup());
            }
        }
        for (UserCompositeView u : originalUsers) {
            Group g = u.getUser().getGroup();
            if (g.equals(oldGroup.getGroup())) {
                u.getUser().setGroup(newGroup.getGroup());
            }
        }
        // Tells the table that every row may have changed, so group columns are redrawn.
        getActualTableModel().fireTableDataChanged();
    }

    /**
     * Removes every user of the group from the visible rows and from the snapshot.
     */
    public void deleteGroup(GroupCompositeView group) {
        int index;
        // The loop runs from the last index down, so removing a row never shifts rows not yet
        // visited. For example, with rows 0 to 3 where 3 and 1 match, 3 is removed first and index
        // 1 still names the same user.
        for (index = tableModel.getRowCount() - 1; index >= 0; index--) {
            UserCompositeView u = (UserCompositeView) tableModel.getRow(index);
            if (u.getUser().getGroup().equals(group.getGroup())) {
                tableModel.remove(index);
            }
        }
        for (index = originalUsers.size() - 1; index >= 0; index--) {
            UserCompositeView u = originalUsers.get(index);
            if (u.getUser().getGroup().equals(group.getGroup())) {
                originalUsers.remove(index);
            }
        }
        getActualTableModel().fireTableDataChanged();
    }

    /**
     * A null predicate is ignored, and so is any predicate that is not a UsersFilterPredicate,
     * which leaves rows and the recorded predicate as they were.
     */
    public void applyFilter(org.apache.commons.collections.Predicate filterPredicate) {
        if (filterPredicate == null) {
            return;
        }
        if (filterPredicate instanceof UsersFilterPredicate) {
            // filter users
            UsersFilterPredicate userPredicate = (UsersFilterPredicate) filterPredicate;
            // The filter works on a copy: CollectionUtils.filter removes the non-matching elements
            // from this copy only, so originalUsers keeps every user for the next filter.
            List<UserCompositeView> filteredRows = new ArrayList<UserCompositeView>(originalUsers);
            CollectionUtils.filter(filteredRows, filterPredicate);
            tableModel.setRows(filteredRows);

            // The predicate also switches the table into or out of backup mode.
            getTable().setBackupMode(userPredicate.isBackupPredicate());

            // record the predicate
            setCurrentPredicate(filterPredicate);
        }
    }

    /**
     * The flag flips on every call, so the options view is displayed on the first, third and fifth
     * focus gain but not in between.
     */
    public void componentFocusGained() {
        if (!displayOptionsAlreadyCalled) {
            displayOptions(optionView);
            displayOptionsAlreadyCalled = true;
        } else {
            displayOptionsAlreadyCalled = false;
        }
    }

    public void componentClosed() {
        closeOptions(optionView);
    }

    protected String getUsersSummaryLabelId() {
        return "usersSummaryLabel";
    }

    protected long getGroupCount() {
        return tableModel.getGroupCount();
    }

    protected long getUserCount() {
        return tableModel.getUserCount();
    }

    /**
     * This editor lists no file servers, so the count is always 0.
     */
    protected long getFileServerCount() {
        return 0;
    }

    protected DynamicTableModel getActualTableModel() {
        return tableModel;
    }

    /**
     * Returns the filter field's display model, the searched view of the table, unlike
     * getActualTableModel, which returns the underlying DynamicTableModel.
     */
    protected TableModel getTableModel() {
        return getFilterField().getDisplayTableModel();
    }

    /**
     * Built with the collapse index taken from the UsersResult.
     */
    protected JComponent getExtendedTableComponent() {
        return new ExtendedTableSelector(getTable(), getTableScrollPane(), getCollapseColumnsFrom(), false);
    }

    private int getCollapseColumnsFrom() {
        return collapseColumnsFrom;
    }

    protected TableModel getSortableTableModel() {
        return sortableModel;
    }

    /**
     * Collects the child value of each row currently in the base model, i.e. the rows left by the
     * last applyFilter; before initialize the model is null and an empty list is returned.
     */
    public List<Object> getFilteredData() {
        // filter data
        List<Object> values = new ArrayList<Object>();
        if (getActualTableModel() != null) {
            DynamicTableModel model = this.getActualTableModel();
            for (int row = 0; row < model.getRowCount(); row++) {
                values.add(model.getChildValueAt(row));
            }
        }
        return values;
    }

    public TableColumnSpec[] getTableColumnSpec() {
        return columnSpec;
    }

    /** A selected user's row expands to show the user's last backups (getLogPanel). */
    protected HierarchicalTableComponentFactory getTableComponentFactory() {
        return new HierarchicalTableComponentFactory() {
            // The row's value is cast to UserCompositeView; a null value yields a null child
            // component from getLogPanel.
            public java.awt.Component createChildComponent(HierarchicalTable table, Object value, int row) {
                return getLogPanel((UserCompositeView) value, row);
            }

            // Child panels need no cleanup when a row collapses.
            public void destroyChildComponent(HierarchicalTable table, java.awt.Component component, int row) {
            }
        };
    }

    /**
     * True only when more than one row is selected.
     */
    private boolean multiSelect() {
        int[] selectedRows = this.getTable().getSelectedRows();
        if ((selectedRows != null) && (selectedRows.length > 1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when exactly one row is selected.
     */
    private boolean singleSelect() {
        int[] selectedRows = this.getTable().getSelectedRows();
        if ((selectedRows != null) && (selectedRows.length == 1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Expands the selected row only once the selection has settled: adjusting events during a drag
     * are skipped, and -1 means nothing is selected.
     */
    protected ListSelectionListener getListSelectionListener(final HierarchicalTable table) {
        return new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting() && table.getSelectedRow() != -1) {
                    table.expandRow(table.getSelectedRow());
                }
            }
        };
    }

    /**
     * A null user returns an empty list without calling the service. Service errors are logged
     * with the user id and rethrown, so getLogPanel can show an error panel instead.
     */
    protected List<Event> retrieveLast3Backups(User user) throws Exception {
        if (user == null) {
            log.warn("Unable to retrieve the events for a user because the user is null");
            return new ArrayList<Event>();
        }
        try {
            return getService().retrieveLastBackups(user.getId(), 3);
        } catch (Exception e) {
            log.error("Unable to retrieve the last 3 logs for the user " + (user != null ? (new Long(user.getId())) : "null"), e);
            throw e;
        }
    }

    /**
     * Returns null for a null view. Backups are fetched only when the view's cached list is null
     * or empty, so a user with no backups triggers a fetch on each expansion. Any failure produces
     * the LogPanel error variant for that user id and row.
     */
    protected LogPanel getLogPanel(UserCompositeView view, int row) {
        if (view == null) {
            return null;
        }
        LogPanel panel = null;
        try {
            boolean empty = view.getLastBackups() == null ? true : (view.getLastBackups().size() == 0);
            if (empty) {
                User user = view.getUser();
                view.setLastBackups((retrieveLast3Backups(user)));
            }
            panel = new LogPanel(view, row);
        } catch (Exception e) {
            panel = new LogPanel(e, view.getUserId(), row);
        }
        return panel;
    }

    protected String getLogPanelTitle() {
        return ViewUtil.getMessage("logPanel.displayName");
    }

    protected String getOptionsPanelTitle() {
        return ViewUtil.getMessage("optionsPanel.displayName");
    }

    protected String getQuotaPanelTitle() {
        return ViewUtil.getMessage("quotaPanel.displayName");
    }

    /**
     * The administrators editor accepts only users whose group name is APPLICATION, ignoring case;
     * the users editor accepts only users in other groups. For example, a new user in group
     * "application" is added in the administrators view and skipped in the users view.
     */
    @Override
    protected void onNewUser(UserCompositeView user) {
        try {
            boolean inApplicationGroup = user.getGroupName().equalsIgnoreCase("APPLICATION");
            if (administrators && inApplicationGroup) {
                getActualTableModel().addRow(user);
                originalUsers.add(user);
            } else if (!administrators && !inApplicationGroup) {
                getActualTableModel().addRow(user);
                originalUsers.add(user);
            }
        } catch (Exception e) {
            // A failure, such as a missing group name, is only logged; the change event and the
            // table refresh below still happen.
            log.warn(e);
        }
        // Other listeners hear about the change. Reapplying the current predicate then rebuilds
        // rows from the snapshot, so the new user stays visible only if it passes the active
        // filter.
        Application.instance().getApplicationContext().publishEvent(new UserManagementChangeEvent(this));
        getActualTableModel().fireTableDataChanged();
        applyFilter(getCurrentPredicate());
    }

    @Override
    protected void onNewGroup(GroupCompositeView group) {
        Application.instance().getApplicationContext().publishEvent(new UserManagementChangeEvent(this));
    }

    /**
     * Fresh groups are fetched from the service; on failure the error is published and the cached
     * groups are used. The dialog hides the details, password, policy and status panels. When it
     * returns, the view takes the user held by the model.
     */
    @Override
    protected UserCompositeView onSetUserQuota(ActionCommand source, UserCompositeView user) {
        // get the groups for the user
        List<Group> groups = getGroups();
        try {
            groups = RetrieveUtils.retrieveUserGroups(getService());
        } catch (Exception e) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }

        UserForm form;
        UserModel model = new UserModel(user);
        form = new UserForm(model, groups);
        form.setShowDetailsPanel(false);
        form.setShowPasswordPanel(false);
        form.setShowPolicyPanel(false);
        form.setShowStatusPanel(false);
        UserDialog dialog = new UserDialog(form, source);
        dialog.setPreferredSize(new Dimension(270, 122));
        dialog.showDialog();
        user.setUser(model.getUser().getUser());
        return user;
    }

    /**
     * Policy lookup runs in a fixed order: all policies, then the user's own policy, then, if the
     * user has none, the group's policy. Every lookup failure is swallowed, leaving policyKey null
     * or at whatever was found before the failure.
     */
    @Override
    protected UserCompositeView onEditUser(ActionCommand source, UserCompositeView user) {
        // get the policy keys
        List<PolicyCompositeView> policyKeys = new ArrayList<PolicyCompositeView>();
        PolicyCompositeView policyKey = null;
        boolean useGroupPolicy = true;
        try {
            RemotePolicyService policyService = ApplicationContextUtils.getBean("policyService", RemotePolicyService.class);
            // get all the policies
            Collection<PolicyKey> values = policyService.findPolicies();
            for (PolicyKey key : values) {
                policyKeys.add(new PolicyCompositeView(key));
            }
            try {
                // see if the user has a policy applied to him/her
                policyKey = new PolicyCompositeView(policyService.findPolicyByUser(user.getUserId()));
                // A user-level policy turns off group-policy inheritance in the model. When the
                // service returns no key, useGroupPolicy stays true and the group's policy is
                // looked up next.
                if (policyKey.getPolicyKey() != null) {
                    useGroupPolicy = false;
                }
            } catch (Exception e) {
            }
            try {
                // Covers both a failed user lookup (policyKey still null) and a user with no
                // policy of their own.
                if (policyKey == null || policyKey.getPolicyKey() == null) {
                    // check if a policy is applied to the user's group
                    policyKey = new PolicyCompositeView(policyService.findPolicyByGroup(user.getUser().getGroup().getId()));
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
            // swallow if we're unable to retrieve any of the policy
        }

        // get the groups for the user
        List<Group> groups = getGroups();
        try {
            groups = RetrieveUtils.retrieveUserGroups(getService());
        } catch (Exception e) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }

        // do the edit
        UserForm form;
        // The same found policy is set as both current and original key, so the form can compare
        // the two after editing.
        UserModel model = new UserModel(user);
        model.setPolicyKeys(policyKeys);
        model.setPolicyKey(policyKey);
        model.setOriginalPolicyKey(policyKey);
        model.setUseGroupPolicy(useGroupPolicy);
        model.setAdministrator(administrators);
        // The administrators editor swaps in the administratorForm variant without group, quota
        // and policy panels; in integrated mode the normal form hides only the password panel.
        form = new UserForm(model, groups);
        if (administrators) {
            form = new UserForm(model, groups, "administratorForm");
            form.setShowGroup(false);
            form.setShowQuotaPanel(false);
            form.setShowPolicyPanel(false);
        } else if (integrated) {
            form.setShowPasswordPanel(false);
        }
        UserDialog dialog = new UserDialog(form, source);
        dialog.setResizable(false);
        dialog.showDialog();

        // Only a finished dialog applies changes. The group comparison must come before setUser,
        // because afterwards the old group is no longer on the view. A cancelled dialog returns
        // null.
        if (dialog.isFinishedCalled()) {
            if (!user.getUser().getGroup().equals(model.getUser().getUser().getGroup())) {
                // group associated with user has changed - notify other observers
                ReplaceObjectEvent event = new ReplaceObjectEvent(user, model.getUser());
                getApplicationContext().publishEvent(event);
            }
            user.setUser(model.getUser().getUser());
            return user;
        }
        return null;
    }

    /**
     * Builds a multi-user edit dialog seeded with the first selected user's group and the policy
     * list.
     */
    @Override
    protected List<UserCompositeView> onEditMultipleUsers(ActionCommand source, List<UserCompositeView> users) {
        // get the policy keys
        List<PolicyCompositeView> policyKeys = new ArrayList<PolicyCompositeView>();
        // add dummy policy
        PolicyKey dummyPolicyKey = new PolicyKey(-1, "<keep>", new Date());
        // The entry with id -1 and name "<keep>" is placed first, ahead of the real policies
        // fetched below.
        PolicyCompositeView dummyPolicyCompositeView = new PolicyCompositeView(dummyPolicyKey);
        policyKeys.add(dummyPolicyCompositeView);

        try {
            RemotePolicyService policyService = ApplicationContextUtils.getBean("policyService", RemotePolicyService.class);
            // get all the policies
            Collection<PolicyKey> values = policyService.findPolicies();
            for (PolicyKey key : values) {
                policyKeys.add(new PolicyCompositeView(key));
            }
        } catch (Exception e) {
            // swallow if we're unable to retrieve any of the policy
        }

        // get the groups for the user
        List<Group> groups = getGroups();
        try {
            groups = RetrieveUtils.retrieveUserGroups(getService());
        } catch (Exception e) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }


        // grab the first user and set his group as default for others
        Group firstUserGroup = null;
        // The first selected user's group name is matched against each group's display or
        // distinguished name, ignoring case; the last match wins, and firstUserGroup stays null
        // when nothing matches. The users list must not be empty, or iterator().next() throws.
        String groupName = users.iterator().next().getGroupName();
        for (Group group : groups) {
            if (group.getDisplayName().equalsIgnoreCase(groupName) ||
                group.getDistinguishedName().equalsIgnoreCase(groupName)) {
                firstUserGroup = group;
            }
        }

        // do the edit
        MultiUserForm form;
        MultiUserModel model = new MultiUserModel(users, firstUserGroup);
        model.setPolicyKeys(policyKeys);
        form = new MultiUserForm(model, groups);
        form.setShowKeepQuota(true);
        // The option view is cast to AbstractUserOptionsPanel and handed to the dialog. The method
        // returns null, so the caller gets no edited list from it.
        MultiUserDialog dialog = new MultiUserDialog(form, source, (AbstractUserOptionsPanel)this.optionView);
        dialog.setResizable(false);
        dialog.showDialog();

        return null;
    }

    /**
     * The group list holds only the user's current group, so the dialog cannot move the user; only
     * the password panel is shown. The administrators editor uses the administratorForm variant
     * and marks the model as an administrator.
     */
    @Override
    protected UserCompositeView onChangePassword(ActionCommand source, UserCompositeView user) {
        // get the groups for the user, starting with the current user's group
        List<Group> groups = new ArrayList<Group>();
        groups.add(user.getUser().getGroup());
        UserForm form;
        UserModel model = new UserModel(user);
        form = new UserForm(model, groups);
        if (administrators) {
            form = new UserForm(model, groups, "administratorForm");
            model.setAdministrator(true);
        }
        form.setShowDetailsPanel(false);
        form.setShowPasswordPanel(true);
        form.setShowQuotaPanel(false);
        form.setShowPolicyPanel(false);
        UserDialog dialog = new UserDialog(form, source);
        dialog.showDialog();
        user.setUser(model.getUser().getUser());
        return user;
    }

    /**
     * Deletes one user after confirmation. An account whose distinguished name is Administrator,
     * in any case, is refused with a message, and the view is returned unchanged.
     */
    @Override
    protected UserCompositeView onDeleteUser(ActionCommand source, final UserCompositeView view) {
        String dn = view.getUser().getDistinguishedName();

        // Create the dialog show confirmation
        Object[] vars = { dn };

        // check if the user testing to delete is the user Administrator
        // users cannot delete the Administrator user account
        if (dn.equalsIgnoreCase("Administrator")) {
            showMessage(ViewUtil.getMessage("userForm.deleteAdministrator.message"), JOptionPane.INFORMATION_MESSAGE,
                    ViewUtil.getMessage("userForm.deleteAdministrator.title"));
            return view;
        }

        String title = ViewUtil.getMessage("userForm.confirmDelete.title", vars);
        String message = ViewUtil.getMessage("userForm.confirmDelete.message", vars);
        ControlCenterConfirmationDialog dlg = new ControlCenterConfirmationDialog(title,
                message) {
            protected Dimension getPreferredSize() {
                return new Dimension(450, 80);
            }

            // The remote removal must succeed before the row is dropped from the table and the
            // snapshot; on failure the error is published and the row stays.
            protected void onConfirm() {
                // execute the delete
                try {
                    ((RemoteUserService) getService(RemoteUserService.class)).remove(view.getUser());
                    removeUser(view);
                } catch (Exception e) {
                    ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
                }
            }
        };
        dlg.showDialog();

        // These steps run once showDialog returns, on confirm and on cancel alike; the method
        // always ends by returning null.
        if (optionView instanceof AbstractUserOptionsPanel) {
            AbstractUserOptionsPanel panel = (AbstractUserOptionsPanel) optionView;
            panel.onDeleteUser(view);
        }
        Application.instance().getApplicationContext().publishEvent(new UserManagementChangeEvent(this));
        return null;
    }

    /**
     * On confirmation, all selected users are removed in one background call. The worker's
     * constructor shows the shared progress dialog before execute starts the background thread.
     */
    @Override
    protected List<UserCompositeView> onDeleteUserMultipleUsers(
            DeleteMultipleUsersCommand deleteMultipleUsersCommand,
            final List<UserCompositeView> userCompositeViews) {
        // Create the dialog show confirmation
        String title = ViewUtil.getMessage("userForm.confirmDelete.title");
        String message = ViewUtil.getMessage("multiuserdelete.confirmDelete.message");
        ControlCenterConfirmationDialog dlg = new ControlCenterConfirmationDialog(title,
                message) {
            protected Dimension getPreferredSize() {
                return new Dimension(450, 80);
            }

            protected void onConfirm() {
                ProgressSwingWorker swingWorker = new ProgressSwingWorker(ViewUtil.getMessage("multiuserdelete.saving.progress.title"),
                        ViewUtil.getMessage("multiuserdelete.saving.progress.header"),
                        ViewUtil.getMessage("multiuserdelete.saving.progress.message"),
                        new Abortable() {
                            // Abort only sets the shared flag and disables the abort button; done
                            // and doDone read the flag to skip error reporting.
                            public void abort() {
                                UsersEditor.this.cancelledMultiOperation = true;
                                if (UsersEditor.this.abortableProgressDialog != null) {
                                    UsersEditor.this.abortableProgressDialog.setAbortedButtonEnabled(false);
                                }
                            }
                        },
                        userCompositeViews,
                        ViewUtil.getMessage("multiuserdelete.error.report.title"),
                        ViewUtil.getMessage("multiuserdelete.error.report.message"),
                        null) {

                    // Runs on the worker thread: the user ids are collected and sent in a single
                    // removeUsers call.
                    protected void performMultiUserOperation(List<UserCompositeView> userCompositeViews) {
                        List<Integer> userIds = new ArrayList<Integer>();
                        for (UserCompositeView ucv : userCompositeViews) {
                            userIds.add(ucv.getUserId());
                        }
                        getUserService().removeUsers(userIds);
                    }

                    protected String getProgressMessage() {
                        return ViewUtil.getMessage("multiuserdelete.progress.determinate");
                    }
                };
                swingWorker.execute();
            }
        };
        dlg.showDialog();
        return null;
    }

    /**
     * Clears one user after confirmation and returns null. Errors are published as
     * ExceptionEvents.
     */
    @Override
    protected UserCompositeView onClearUser(ActionCommand source, final UserCompositeView view) {
        Object[] vars = {view.getUser().getDistinguishedName()};
        String title = ViewUtil.getMessage("userForm.confirmClear.title", vars);
        String message = ViewUtil.getMessage("userForm.confirmClear.message", vars);
        ControlCenterConfirmationDialog dlg = new ControlCenterConfirmationDialog(title,
                message) {
            protected Dimension getPreferredSize() {
                return new Dimension(450, 80);
            }

            protected void onConfirm() {
                try {
                    ((RemoteUserService) getService(RemoteUserService.class)).clear(view.getUser());
                } catch (Exception e) {
                    // A ServiceException with error code -1 is published as it is; any other code
                    // is replaced by the message under key service.error.<code>. For example, code
                    // 5 reads the message for "service.error.5".
                    if (e instanceof ServiceException) {
                        ServiceException serviceException = (ServiceException) e;
                        if (serviceException.getErrorCode() == -1) {
                            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
                        } else {
                            String message = ViewUtil.getMessage(String.format("service.error.%s", serviceException.getErrorCode()));
                            ApplicationContextUtils.publishEvent(new ExceptionEvent(new ServiceException(message)));
                        }
                    } else {
                        ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
                    }
                }
            }
        };
        dlg.showDialog();
        return null;
    }

    /**
     * Same confirm-then-worker flow as the bulk delete, but it collects the ids into an int array
     * and calls clearUsers.
     */
    @Override
    protected List<UserCompositeView> onClearUserMultipleUsers(ActionCommand source, final List<UserCompositeView> userCompositeViews) {
        String title = ViewUtil.getMessage("userForm.confirmClear.title");
        String message = ViewUtil.getMessage("multiuserclear.confirmClear.message");
        ControlCenterConfirmationDialog dlg = new ControlCenterConfirmationDialog(title,
                message) {
            protected Dimension getPreferredSize() {
                return new Dimension(450, 80);
            }

            protected void onConfirm() {
                ProgressSwingWorker swingWorker = new ProgressSwingWorker(ViewUtil.getMessage("multiuserclear.saving.progress.title"),
                        ViewUtil.getMessage("multiuserclear.saving.progress.header"),
                        ViewUtil.getMessage("multiuserclear.saving.progress.message"),
                        new Abortable() {
                            public void abort() {
                                UsersEditor.this.cancelledMultiOperation = true;
                                if (UsersEditor.this.abortableProgressDialog != null) {
                                    UsersEditor.this.abortableProgressDialog.setAbortedButtonEnabled(false);
                                }
                            }
                        },
                        userCompositeViews,
                        ViewUtil.getMessage("multiuserclear.error.report.title"),
                        ViewUtil.getMessage("multiuserclear.error.report.message"),
                        null) {
                    protected void performMultiUserOperation(List<UserCompositeView> userCompositeViews) {
                        int[] userIds = new int[userCompositeViews.size()];
                        for (int t = 0; t < userCompositeViews.size(); t++) {
                            userIds[t] = (userCompositeViews.get(t)).getUserId();
                        }
                        getUserService().clearUsers(userIds);
                    }

                    protected String getProgressMessage() {
                        return ViewUtil.getMessage("multiuserclear.progress.determinate");
                    }
                };
                swingWorker.execute();
            }
        };
        dlg.showDialog();
        return null;
    }

    /**
     * The enable flag chooses the enable or disable message keys for the confirmation, progress
     * and error texts. A single worker then sends all ids with the flag to enableDisableUsers.
     */
    @Override
    protected List<UserCompositeView> onActivateOrDeactivateMultipleUsers(ActionCommand source, final List<UserCompositeView> userCompositeViews, final boolean enable) {
        String title = "";
        String message = "";
        if (enable) {
            title = ViewUtil.getMessage("multiuserenable.confirm.title");
            message = ViewUtil.getMessage("multiuserenable.confirm.message");
        } else {
            title = ViewUtil.getMessage("multiuserdisable.confirm.title");
            message = ViewUtil.getMessage("multiuserdisable.confirm.message");
        }
        ControlCenterConfirmationDialog dlg = new ControlCenterConfirmationDialog(title,
                message) {
            protected Dimension getPreferredSize() {
                return new Dimension(450, 80);
            }

            protected void onConfirm() {
                String progressTitle = "";
                String progressHeader = "";
                String progressMessage = "";
                String errorTitle = "";
                String errorMessage = "";
                if (enable) {
                    progressTitle = ViewUtil.getMessage("multiuserenable.saving.progress.title");
                    progressHeader = ViewUtil.getMessage("multiuserenable.saving.progress.header");
                    progressMessage = ViewUtil.getMessage("multiuserenable.saving.progress.message");
                    errorTitle = ViewUtil.getMessage("multiuserenable.error.report.title");
                    errorMessage = ViewUtil.getMessage("multiuserenable.error.report.message");
                } else {
                    progressTitle = ViewUtil.getMessage("multiuserdisable.saving.progress.title");
                    progressHeader = ViewUtil.getMessage("multiuserdisable.saving.progress.header");
                    progressMessage = ViewUtil.getMessage("multiuserdisable.saving.progress.message");
                    errorTitle = ViewUtil.getMessage("multiuserdisable.error.report.title");
                    errorMessage = ViewUtil.getMessage("multiuserdisable.error.report.message");
                }

                ProgressSwingWorker swingWorker = new ProgressSwingWorker(progressTitle, progressHeader, progressMessage, new Abortable() {
                    public void abort() {
                        UsersEditor.this.cancelledMultiOperation = true;
                        if (UsersEditor.this.abortableProgressDialog != null) {
                            UsersEditor.this.abortableProgressDialog.setAbortedButtonEnabled(false);
                        }
                    }
                },
                userCompositeViews, errorTitle, errorMessage, null) {
                    // Ids are collected into an Integer array, in the order of the selected views.
                    protected void performMultiUserOperation(List<UserCompositeView> userCompositeViews) {
                        Integer[] userIds = new Integer[userCompositeViews.size()];
                        for (int t = 0; t < userCompositeViews.size(); t++) {
                            userIds[t] = (userCompositeViews.get(t)).getUserId();
                        }
                        getUserService().enableDisableUsers(userIds, enable);
                    }

                    protected String getProgressMessage() {
                        if (enable) {
                            return ViewUtil.getMessage("multiuserenable.progress.determinate");
                        } else {
                            return ViewUtil.getMessage("multiuserdisable.progress.determinate");
                        }
                    }
                };
                swingWorker.execute();
            }
        };
        dlg.showDialog();
        return null;
    }

    /**
     * Shows a user's encryption key to a security officer. A user with no stored key, or a
     * zero-length one, gets an information message instead.
     */
    @Override
    protected UserCompositeView onViewUserKey(ActionCommand source, final UserCompositeView view) {
        if ((view.getUser().getUserKey() == null) || (view.getUser().getUserKey().length <= 0)) {
            showMessage(ViewUtil.getMessage("usersEditor.the.user.does.not.have.an.encryption.key.stored.in.the.safe"), JOptionPane.INFORMATION_MESSAGE,
                    ViewUtil.getMessage("usersEditor.access.key"));
            return view;
        }

        // View the Key, get the security officer's password
        boolean tryAgain = true;
        // The loop repeats the password prompt after any exception, for example when checkOut
        // throws; it ends when the dialog is cancelled, when the key is shown, or on the early
        // returns below.
        while (tryAgain) {
            try {
                // show the password dialog
                final PasswordDialog dialog = new PasswordDialog(source, "accessKey");
                dialog.showDialog();
                if (dialog.isFinishPressed()) {
                    tryAgain = true;
                    // get the user keys using the current logged on user
                    Server server = ((ControlCenterApplication) Application.instance()).getCurrentServer();
                    // get the currently logged in user - i.e. the security officer
                    RemoteUserService userService = ApplicationContextUtils.getBean("userService", RemoteUserService.class);
                    // The logged-in account is looked up by the current server's username; only
                    // that account's security-officer flag permits the checkout.
                    User securityOfficer = userService.retrieveUser(server.getUsername());
                    if (securityOfficer == null) {
                        showMessage(ViewUtil.getMessage("usersEditor.unable.to.retrieve.user.information.for.the.current.logged.in.user"),
                                JOptionPane.OK_OPTION);
                        return view;
                    }
                    // ensure that the logged in user is a security officer
                    if (securityOfficer.isSecurityOfficer()) {
                        // check out the user key
                        RemoteKeyService keyService = ApplicationContextUtils.getBean("keyService", RemoteKeyService.class);
                        // The officer's typed password goes to the key service together with both
                        // users; success clears tryAgain and shows the key with the user's group
                        // and name.
                        String userKey = keyService.checkOut(view.getUser(), securityOfficer, dialog.getPassword());
                        tryAgain = false;
                        UserKeyModel model = new UserKeyModel(view.getGroupName(), view.getUserName(), userKey);
                        UserKeyDialog d = new UserKeyDialog(new UserKeyForm(model), source);
                        d.setResizable(false);
                        d.showDialog();
                    } else {
                        showMessage(ViewUtil.getMessage("usersEditor.only.security.officers.can.view.the.user.s.encryption.key"),
                                JOptionPane.OK_OPTION);
                        return view;
                    }
                } else {
                    tryAgain = false;
                }
            } catch (Exception e) {
                ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
            }
        }
        return view;
    }

	/**
	 * Activates one user. The user is re-read from the service first, so the active check uses
	 * server state; an already active user causes no update and no events.
	 */
	@Override
	protected UserCompositeView onActivateUser(ActionCommand source,
			UserCompositeView view) {
		try {
			if (view != null && view.getUser() != null) {
				User user = view.getUser();
				user = this.getService().retrieveUser(user.getId());
				if (!user.isActive()) {
					user.setActive(true);
					this.getService().updateAccountStatus(user);
					// Read again after the update, so the view gets the server's current copy of
					// the user.
					user = this.getService().retrieveUser(user.getId());

					// notify other observers of the change
					ReplaceObjectEvent event = new ReplaceObjectEvent(view
							.getUser(), user);
					getApplicationContext().publishEvent(event);

					// update the user
					view.setUser(user);
					Application.instance().getApplicationContext().publishEvent(
							new UserManagementChangeEvent(this));
				}
			}
		} catch (Exception e) {
			ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
		}
		return view;
	}

	/**
	 * Deactivates one user, mirroring onActivateUser. The Administrator account is refused with a
	 * message, and a UserOptionsPanel option view is also refreshed.
	 */
	@Override
	protected UserCompositeView onDeactivateUser(ActionCommand source,
			UserCompositeView view) {
		try {
			if (view == null || view.getUser() == null)
			{
				return view;
			}
			String dn = view.getUser().getDistinguishedName();
			if (!dn.equalsIgnoreCase("Administrator")) {
				User user =  view.getUser();
				user = this.getService().retrieveUser(user.getId());
				if (user.isActive()) {
					user.setActive(false);
					this.getService().updateAccountStatus(user);
					user = this.getService().retrieveUser(user.getId());

					// notify other observers of the change
					ReplaceObjectEvent event = new ReplaceObjectEvent(view
							.getUser(), user);
					getApplicationContext().publishEvent(event);

					// update the user
					view.setUser(user);
					Application.instance().getApplicationContext().publishEvent(
							new UserManagementChangeEvent(this));

					if (optionView instanceof UserOptionsPanel) {
						UserOptionsPanel panel = (UserOptionsPanel) optionView;
						panel.refreshEditor();
					}
				}
			} else {
				showMessage(ViewUtil.getMessage("userForm.deactivateAdministrator.message"),
						JOptionPane.INFORMATION_MESSAGE, ViewUtil.getMessage("userForm.deactivateAdministrator.title"));
			}
		} catch (Exception e) {
			ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
		}
		return view;
	}

	/**
	 * Date specs go to slot 0 and reason specs to slot 1 of the shared column spec array; other
	 * specs are ignored, and a later entry overwrites an earlier one for the same slot. For
	 * example, [LAST_RESTORE_EVENT_DATE, LAST_BACKUP_REASON] gives slot 0 the restore date and
	 * slot 1 the backup reason.
	 */
	public void updateTableColumnSpec(UserTableColumnSpec[] columnSpec) {
		for (UserTableColumnSpec userTableColumnSpec : columnSpec) {
			if (userTableColumnSpec == UserTableColumnSpec.LAST_BACKUP_EVENT_DATE
					|| userTableColumnSpec == UserTableColumnSpec.LAST_RESTORE_EVENT_DATE) {
				getTableColumnSpec()[0] = userTableColumnSpec.getColumnSpec();
			} else if (userTableColumnSpec == UserTableColumnSpec.LAST_BACKUP_REASON
					|| userTableColumnSpec == UserTableColumnSpec.LAST_RESTORE_REASON) {
				getTableColumnSpec()[1] = userTableColumnSpec.getColumnSpec();
			}
		}
		// Column info is rebuilt from the changed array before the spec is applied to the table,
		// so the table sees the new columns.
		getActualTableModel().createColumnInfo();
		applyTableColumnSpec(getTable());
	}



    /**
     * Base for the bulk operations. The constructor shows the progress dialog on the calling
     * thread, doInBackground runs the subclass operation off the event thread, and done, back on
     * the event thread, hides the dialog, reports errors and refreshes the options panel.
     */
    private abstract class ProgressSwingWorker extends SwingWorker {
        /**
         * Reported by doDone when non-empty and the run was not cancelled; cleared after every
         * run.
         */
        private List<UserErrorInfo> failedUsers = new ArrayList<UserErrorInfo>();
        private List<UserCompositeView> userCompositeViews;
        private String errorTitle;
        private String errorMessage;
        /**
         * Looked up once per worker when it is created; getUserService looks it up again only if
         * this is null.
         */
        private RemoteUserService userService = ApplicationContextUtils.getBean("userService", RemoteUserService.class);

        private Monitor monitor;

        protected ProgressSwingWorker(String title, String header, String message,
                                      Abortable abortable, List<UserCompositeView> userCompositeViews,
                                      String errorTitle, String errorMessage, Monitor monitor) {
            this.userCompositeViews = userCompositeViews;
            this.errorTitle = errorTitle;
            this.errorMessage = errorMessage;
            this.monitor = monitor;
            // Reuses the shared dialog if one already exists, so the texts passed here only take
            // effect when no dialog is open.
            showAbortableProgressDialog(title, header, message, CANCEL, abortable, monitor);
        }

        /**
         * Posts the starting progress text, runs the operation, and always stops the monitor in
         * finally, even if the operation throws. All callers in this class pass a null monitor, so
         * only the plain progress message is shown.
         */
        protected void performOperationForUsers() {
            try {
                if (monitor != null) {
                    monitor.setShowSpeedNTime(true);
                    monitor.startMonitoring();
                }
                int currentUser = 0;
                int totalUsers = userCompositeViews == null ? 0
                        : userCompositeViews.size();
                // The pattern's {0} is the current count, always 0 here, and {1} is the total; for
                // 12 selected users the numbers are 0 and 12. A null user list counts as 0.
                String progressMessage = MessageFormat.format(getProgressMessage(), new Object[]{
                        currentUser, totalUsers});
                String timeRemainingMessage = null;
                if (monitor != null) {
                    timeRemainingMessage = MessageFormat.format(
                            getTimeRemainingMessage(),
                            monitor.getEstimatedTimeRemaining());
                    changeDeterminateProgressMessage(progressMessage + " " + timeRemainingMessage);
                } else {
                    changeDeterminateProgressMessage(progressMessage);
                }
                performMultiUserOperation(userCompositeViews);
            } finally {
                if (monitor != null) {
                    monitor.stopMonitoring();
                }
            }
        }

        protected RemoteUserService getUserService() {
            if (userService == null) {
                userService = ApplicationContextUtils.getBean("userService", RemoteUserService.class);
            }
            return userService;
        }

        protected abstract void performMultiUserOperation(List<UserCompositeView> userCompositeViews);

        protected abstract String getProgressMessage();

        protected Object doInBackground() throws Exception {
            performOperationForUsers();
            return null;
        }

        /**
         * The dialog is hidden first, which also clears the shared field. get() then surfaces a
         * failure from the background run: an ExecutionException is unwrapped to its cause when
         * that cause is an Exception and is published unless the run was aborted.
         */
        protected void done() {
            hideProgressDialog();
            try {
                get();
            } catch (ExecutionException e) {
                if (!cancelledMultiOperation) {
                    ApplicationContextUtils.publishEvent(new ExceptionEvent(e.getCause() instanceof Exception ? (Exception) e.getCause() : e));
                }
            } catch (InterruptedException e) {
            }
            // Errors from doDone are swallowed, so one failed refresh or report does not break
            // later runs.
            try {
                doDone();
            } catch (Exception e) {
            }
        }

        protected String getTimeRemainingMessage() {
            return ViewUtil.getMessage("multiuseroperation.timeremaining");
        }

        /**
         * Shows the failure report only when there are failures and the run was not aborted, then
         * refreshes the editor through the option view, cast to AbstractUserOptionsPanel. The
         * finally block resets the abort flag and failure list for the next bulk operation.
         */
        protected void doDone() throws Exception {
            try {
                if (failedUsers.size() > 0 && !cancelledMultiOperation) {
                    ReportOptionPane report = new ReportOptionPane(errorTitle, errorMessage, failedUsers);
                    report.showDialog();
                }
                ((AbstractUserOptionsPanel)optionView).refreshEditor();
            } finally {
                cancelledMultiOperation = false;
                failedUsers.clear();
            }
        }
    }

    /**
     * When a row expands, the selected user is passed to the options panel if it is an
     * AbstractUserOptionsPanel; collapsing does nothing.
     */
    private final class TableExpansionListener implements TreeExpansionListener {
        public void treeExpanded(TreeExpansionEvent event) {
            if (optionView instanceof AbstractUserOptionsPanel) {
                AbstractUserOptionsPanel panel = (AbstractUserOptionsPanel) optionView;
                panel.setSelectedUser(getSelectedUser());
            }
        }

        public void treeCollapsed(TreeExpansionEvent event) {

        }
    }

    /**
     * Creates the dialog only when none exists; the arguments are ignored afterwards. For example,
     * a second worker started while the first dialog is still open keeps the first worker's title
     * and messages.
     */
    protected ProgressDialog getAbortableProgressDialog(String title, String header, String message, String cancelText, Abortable abortable, Monitor monitor) {
        if (abortableProgressDialog == null) {
            abortableProgressDialog = new ProgressDialog(title, header, message, cancelText, monitor, abortable, true);
        }
        return abortableProgressDialog;
    }

    /**
     * Does nothing when no progress dialog is open.
     */
    protected void changeDeterminateProgressMessage(String message) {
        if (abortableProgressDialog != null) {
            abortableProgressDialog.setMessage(message);
        }
    }

    /**
     * Shows the dialog only if it is not already visible, so a reused dialog is not shown twice.
     */
    protected void showAbortableProgressDialog(String title, String header, String message, String cancelText, Abortable abortable, Monitor monitor) {
        ProgressDialog dialog = getAbortableProgressDialog(title, header, message, cancelText, abortable, monitor);
        if (!dialog.isVisible()) {
            dialog.showProgress();
        }
    }

    /**
     * Dropping the reference makes the next getAbortableProgressDialog call build a new dialog
     * with fresh texts.
     */
    protected void hideProgressDialog() {
        if (abortableProgressDialog != null) {
            abortableProgressDialog.hideProgress();
            abortableProgressDialog = null;
        }
    }
}
