/*
 * Shows one user's log in an editor: an identity panel, a summary of backup and restore counts and
 * dates, and a table of the user's log entries. initialize must run first: it stores the UserLog,
 * builds the DynamicTableModel once, wraps it in a SortableDynamicTableModel and hands the option
 * view a CurrentLogSelector. getContentControl then lays out the panels a single time. refresh
 * later swaps the table rows and updates that same summary panel in place. The selector, the popup
 * menu and one shared mouse-and-key handler link the table selection to the summary report
 * command, while the user-management hooks from the base class only return their input, return
 * null or do nothing.
 */
package com.welvolin.continuity.controlcenter.view.user.log;

import com.welvolin.continuity.controlcenter.command.CurrentObjectSelector;
import com.welvolin.continuity.controlcenter.command.UserDetailLogCommand;
import com.welvolin.continuity.controlcenter.command.UserSummaryReportCommand;
import com.welvolin.continuity.controlcenter.component.DynamicTableModel;
import com.welvolin.continuity.controlcenter.component.SortableDynamicTableModel;
import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.component.UserLogSummaryPanel;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.TableEditor;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.AbstractUserEditor;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserLogOptionsPanel;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.RestoreSessionEvent;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.apache.commons.collections.Predicate;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.config.CommandConfigurer;

public class UserLogEditor extends AbstractUserEditor implements TableEditor {
    /**
     * Set by initialize; the methods that read it do so without a null check, so they rely on
     * initialize having received a UserLog.
     */
    private UserLog userLog;
    /**
     * Created once and afterwards only refilled, so the sortable wrapper made from it keeps
     * pointing at the same instance.
     */
    private DynamicTableModel tableModel;
    private SortableTableModel sortableModel;
    private JPanel contentPane;

    private UserLogSummaryPanel summaryPanel;

    private UserDetailLogCommand userDetailLogCommand;
    private UserSummaryReportCommand userSummaryReportCommand;
    
    private CurrentLogSelector currentLogSelector;
    private JPopupMenu tablePopupMenu;

    private AbstractCommand[] optionsActions;

    private ImageIcon headerIcon;

    private TableEventHandler tableEventHandler;

    /**
     * Event types passed to userLog.getLogs whenever initialize loads the table rows, both when
     * the model is created and on later calls.
     */
    private Class[] filterClasses = {BackupSessionEvent.class, RestoreSessionEvent.class};

    public UserLogEditor() {
        super();
        headerIcon = new ImageIcon(ViewUtil.getImage("groupsAndUsers"));
    }

    /**
     * A repeated call with a UserLog reuses the existing model and only replaces its rows; an
     * object of any other type skips that block, but column specs are still applied to the
     * existing sortable model.
     */
    public void initialize(Object editorObject) {
        hasMultipleSelectCapability = false;
        if (editorObject instanceof UserLog) {
            userLog = (UserLog) editorObject;
            setId(userLog.getId());
            if (tableModel == null) {
                tableModel = new DynamicTableModel(UserLogCompositeView.class,
                                                    userLog.getLogs(filterClasses),
                                                    userLog.getColumnSpec(),
                                                    getMessageSource());
                tableModel.setRowNumbers(isShowRowNumbers());
                tableModel.setExpandable(false);
                // Sorting is layered on top, so the sorted order can differ from tableModel's row
                // order, while CurrentLogSelector and getFilteredData read tableModel directly.
                sortableModel = new SortableDynamicTableModel(tableModel);
            } else {
                tableModel.setRows(userLog.getLogs(filterClasses));
            }

            OptionView optionView = userLog.getOptionView();
            optionView.setEditor(this);

            // Only a UserLogOptionsPanel receives the shared selector, so it can read the row
            // currently selected in this table.
            if (optionView instanceof UserLogOptionsPanel) {
                ((UserLogOptionsPanel) optionView).setSelector(getCurrentLogSelector());
            }

            displayOptions(optionView);
        }

        applyTableColumnSpec((SortableDynamicTableModel) sortableModel);
    }

    /**
     * Puts one UserLogCompositeView per event into the table, in the given order, and an empty
     * list leaves the table empty; filterClasses is not applied here, so the events appear exactly
     * as passed. tableModel must already exist, which means initialize has run. getSummaryPanel is
     * called only to update the existing summary from userLog's user, and its return value is
     * dropped.
     */
    public void refresh(List<? extends Event> events) {
        List<UserLogCompositeView> values = new ArrayList<UserLogCompositeView>();
        for (Event event : events) {
            values.add(new UserLogCompositeView(event));
        }
        tableModel.clear();
        tableModel.setRows(values);
        getSummaryPanel();
    }

    /**
     * Shows the log's option view again each time the editor regains focus, and skips this when
     * there is none.
     */
    public void componentFocusGained() {
        OptionView optionView = userLog.getOptionView();
        if (optionView != null) {
            displayOptions(optionView);
        }
    }


    /**
     * Closes the option view that focus gain and initialize display, if there is one.
     */
    public void componentClosed() {
        OptionView optionView = userLog.getOptionView();
        if (optionView != null) {
            closeOptions(optionView);
        }
    }

    /**
     * This editor offers no user editing: this and the following user hooks return the given user
     * or list unchanged, and the new-group and new-user hooks do nothing.
     */
    protected UserCompositeView onEditUser(ActionCommand sourse, UserCompositeView user) {
        return user;
    }

    protected UserCompositeView onDeleteUser(ActionCommand source, UserCompositeView user) {
        return user;
    }

    protected List<UserCompositeView> onEditMultipleUsers(ActionCommand source, List<UserCompositeView> users) {
        return users;
    }

    protected UserCompositeView onChangePassword(ActionCommand source, UserCompositeView user) {
        return user;
    }

    protected void onNewGroup(GroupCompositeView groupCompositeView) {
    }

    protected void onNewUser(UserCompositeView userCompositeView) {
    }

    protected UserCompositeView onActivateUser(ActionCommand source, UserCompositeView user) {
        return user;
    }

    protected UserCompositeView onDeactivateUser(ActionCommand source, UserCompositeView user) {
        return user;
    }

    protected List<UserCompositeView> onActivateOrDeactivateMultipleUsers(ActionCommand source, List<UserCompositeView> users, boolean activate) {
        return users;
    }

    /**
     * Built on the first call only. The layout has zero-width side columns, a 4dlu top gap, the
     * summary box, another 4dlu gap and a table row that takes the remaining height. Because it is
     * cached, the group and user names shown come from the user panel built on this first call,
     * and later summary changes arrive only through summaryPanel.update.
     */
    public JComponent getContentControl() {
        if (contentPane == null) {
            CellConstraints cc = new CellConstraints();
            FormLayout layout = new FormLayout("0dlu, pref:grow, 0dlu",
                    "4dlu, pref, 4dlu, fill:default:grow(1.0)");
            contentPane = new JPanel(layout);
            contentPane.setOpaque(false);

            JPanel infoPanel = new JPanel(new BorderLayout());
            infoPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ViewUtil.getMessage("userLogEditor.summary")));
            infoPanel.add(getUserPanel(), BorderLayout.NORTH);            
            infoPanel.add(getSummaryPanel(), BorderLayout.CENTER);

            contentPane.add(infoPanel, cc.xy(2, 2));
            contentPane.add(getTablePanel(), cc.xy(2, 4));
        }
        return contentPane;
    }

    protected Icon getHeaderIcon() {
        return headerIcon;
    }

    protected JComponent getUserPanel() {
        UserCompositeView user = userLog.getUser();

        // When the log has no user, both values fall back to localized unknown-group and
        // unknown-user messages.
        String groupName = ViewUtil.getMessage("userLogEditor.unknown.groups");
        String userName = ViewUtil.getMessage("userLogEditor.unknown.user");

        if (user != null) {
            groupName = user.getGroupName();
        }
        if (user != null) {
            userName = user.getUserName();
        }

        // Two rows, each with a bold caption in column 2 and its value in column 4, with a 2dlu
        // gap between the group row and the user row.
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("4dlu, left:pref, 4dlu, left:pref:grow", "pref, 2dlu, pref");
        JPanel panel = new JPanel(layout);
        panel.setOpaque(false);

        panel.add(ViewUtil.boldLabel(new JLabel(ViewUtil.getMessage("userLogEditor.group"))), cc.xy(2, 1));
        panel.add(new JLabel(groupName), cc.xy(4, 1));
        panel.add(ViewUtil.boldLabel(new JLabel(ViewUtil.getMessage("userLogEditor.user"))), cc.xy(2, 3));
        panel.add(new JLabel(userName), cc.xy(4, 3));

        return panel;
    }

    /**
     * Without a user, the existing summary or an empty panel is returned. A missing last backup or
     * last restore shows as an empty date, and a missing backup status stays null.
     */
    protected JComponent getSummaryPanel() {
        UserCompositeView user = userLog.getUser();
        if (user == null) {
            return summaryPanel != null ? summaryPanel : new JPanel();
        }
        EventStatus s = user.getLastBackup() == null ? null : user.getLastBackup().getStatus();
        // The message key joins the status's class simple name and its string form with a dot, so
        // a status of class EventStatus that prints as X looks up "EventStatus.X"; with no last
        // backup or no status the value stays null.
        String lastBackupStatus = s == null ? null : ViewUtil.getMessage(s.getClass().getSimpleName() + "." + s);

        // The first call creates the panel that getContentControl places, and later calls,
        // including those from refresh, update that same instance so the displayed panel changes
        // without being added again.
        if (summaryPanel == null) {
            summaryPanel = new UserLogSummaryPanel(user.getNumberOfBackups(),
                    user.getNumberOfRestores(),
                    user.getLastBackup() == null ? "" : user.getLastBackup().getDate(),
                    lastBackupStatus,
                    user.getLastSuccessfulBackup(),
                    user.getLastRestore() == null ? "" : user.getLastRestore().getDate());
        } else {
            summaryPanel.update(user.getNumberOfBackups(),
                    user.getNumberOfRestores(),
                    user.getLastBackup() == null ? "" : user.getLastBackup().getDate(),
                    lastBackupStatus,
                    user.getLastSuccessfulBackup(),
                    user.getLastRestore() == null ? "" : user.getLastRestore().getDate());
        }

        return summaryPanel;
    }

    protected DynamicTableModel getActualTableModel() {
        return tableModel;
    }

    /**
     * Walks the underlying DynamicTableModel rather than the sorted or display model, collecting
     * each row's child value in model order; before initialize has built the model it returns an
     * empty list.
     */
    public List<Object> getFilteredData() {
        List<Object> values = new ArrayList<Object>();
        if (getActualTableModel() != null) {
            DynamicTableModel model = getActualTableModel();
            for (int row = 0; row < model.getRowCount(); row++) {
                values.add(model.getChildValueAt(row));
            }
        }
        return values;
    }

    protected HierarchicalTableComponentFactory getTableComponentFactory() {
        return null;
    }

    protected TableModel getTableModel() {
        return getFilterField().getDisplayTableModel();
    }

    protected TableModel getSortableTableModel() {
        return sortableModel;
    }

    protected ListSelectionListener getListSelectionListener(HierarchicalTable table) {
        return null;
    }

    public void applyFilter(Predicate filterPredicate) {
    }

    public TableColumnSpec[] getTableColumnSpec() {
        return userLog.getColumnSpec();
    }

    /**
     * A single selector created on first use and shared by the option panel and the detail-log
     * command.
     */
    protected CurrentLogSelector getCurrentLogSelector() {
        if (currentLogSelector == null) {
            currentLogSelector = new CurrentLogSelector();
        }
        return currentLogSelector;
    }

    protected ActionCommand getUserDetailLogCommand() {
        if (userDetailLogCommand == null) {
            userDetailLogCommand = new UserDetailLogCommand(getCurrentLogSelector());
        }
        return userDetailLogCommand;
    }

    /**
     * Gets its own CurrentLogSelector instead of the shared one; the selector keeps no state and
     * reads this editor's selection, so it returns the same row.
     */
    protected ActionCommand getUserSummaryReportCommand() {
        if (userSummaryReportCommand == null) {
            userSummaryReportCommand = new UserSummaryReportCommand(new CurrentLogSelector());
        }
        return userSummaryReportCommand;
    }

    /**
     * Holds only the summary report command, and both the option menu items and the table popup
     * are built from this array.
     */
    protected AbstractCommand[] getOptionsActions() {
        if (optionsActions == null) {
            optionsActions = new ActionCommand[]{getUserSummaryReportCommand()};
        }
        return optionsActions;
    }

    /**
     * Each call asks the application's CommandConfigurer service to configure every options
     * command before creating its menu item, so new buttons are made on every call;
     * getTablePopupMenu caches its menu so they are added once.
     */
    protected AbstractButton[] getGroupsOptionsMenuItems() {
        List<AbstractButton> buttons = new ArrayList<AbstractButton>();
        for (AbstractCommand command : getOptionsActions()) {
            command = ((CommandConfigurer) ApplicationServicesLocator.services().getService(CommandConfigurer.class)).configure(command);
            buttons.add(command.createMenuItem());
        }
        return buttons.toArray(new AbstractButton[buttons.size()]);
    }

    protected JPopupMenu getTablePopupMenu() {
        if (tablePopupMenu == null) {
            tablePopupMenu = new JidePopupMenu();
            for (AbstractButton btn : getGroupsOptionsMenuItems()) {
                tablePopupMenu.add(btn);
            }
        }
        return tablePopupMenu;
    }

     /**
      * The mouse listener and the key listener are one TableEventHandler instance, created by
      * whichever of the two getters runs first.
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
     * Opens the options popup on a right-click or the context-menu key, and runs the summary
     * report on a double left-click.
     */
    private class TableEventHandler extends MouseAdapter implements KeyListener {
        public void mouseClicked(MouseEvent e) {
            // A right-click first selects the row under the pointer, so the selection matches the
            // clicked row before the popup opens; rowAtPoint gives -1 outside the rows, and then
            // nothing happens.
            if (e.getButton() == MouseEvent.BUTTON3) {
                int row = getTable().rowAtPoint(e.getPoint());
                if (row >= 0) {
                    getTable().setRowSelectionInterval(row, row);
                    if (getTablePopupMenu() != null) {
                        getTablePopupMenu().show(getTable(), e.getX(), e.getY());
                    }
                }
            } else if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
                getUserSummaryReportCommand().execute();
            }
        }

        public void keyPressed(KeyEvent e) {
            // The key gives no position, so it needs an existing selection, and the popup opens at
            // the x and y of the table's bounds rather than at a row.
            if (e.getKeyCode() == KeyEvent.VK_CONTEXT_MENU && getTable().getSelectedRow() >= 0) {
                Rectangle bounds = getTable().getBounds();
                if (getTablePopupMenu() != null) {
                    getTablePopupMenu().show(getTable(), (int) bounds.getX(), (int) bounds.getY());
                }
            }
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
        }
    }


    /**
     * Maps the editor's actual selected row to the entry object in tableModel; a negative index
     * gives null.
     */
    protected class CurrentLogSelector implements CurrentObjectSelector {

        public Object retrieveCurrent() {
            int rowIndex = getActualSelectedRow();
            if (rowIndex >= 0) {
                return getActualTableModel().getRow(rowIndex);
            }
            return null;
        }

    }

    /**
     * Every command id getter from here on returns null.
     */
    protected String getChangePasswordCommandId() {
        return null;
    }

    protected String getDeleteUserCommandId() {
        return null;
    }

    protected String getDeleteMultipleUsersCommandId() {
        return null;
    }

    protected String getEditUserCommandId() {
        return null;
    }

    protected String getEditMultipleUsersCommandId() {
        return null;
    }

    protected String getViewUserKeyCommandId() {
        return null;
    }

    protected String getActivateUserCommandId() {
        return null;
    }

    protected String getActivateMultipleUsersCommandId() {
        return null;
    }

    protected String getDeactivateUserCommandId() {
        return null;
    }

    protected String getDeactivateMultipleUsersCommandId() {
        return null;
    }

    /**
     * onSetUserQuota and onViewUserKey return the given user, while the multiple-delete hook and
     * both clear hooks return null.
     */
    protected UserCompositeView onSetUserQuota(ActionCommand source, UserCompositeView user) {
        return user;
    }

    protected List<UserCompositeView> onDeleteUserMultipleUsers(DeleteMultipleUsersCommand deleteMultipleUsersCommand, List<UserCompositeView> userCompositeViews) {
        return null;
    }

    protected UserCompositeView onClearUser(ActionCommand source, UserCompositeView user) {
        return null;
    }

    protected List<UserCompositeView> onClearUserMultipleUsers(ActionCommand source, List<UserCompositeView> users) {
        return null;
    }

    protected UserCompositeView onViewUserKey(ActionCommand source, UserCompositeView user) {
        return user;
    }
}
