/*
 * Builds the options panel that filters a user table by backup or restore activity and offers
 * drilldown, summary-report and CSV-export actions. The Swing controls are created lazily and
 * cached in fields, and the option items hand these same instances to the surrounding options
 * framework. Changing the event type swaps which status model the status combo shows. A
 * radio-button pair chooses between judging each user's last event only or all events in a date
 * range. Pressing Apply turns the current selections into a commons-collections Predicate and
 * passes it to refreshEditor. The date range is pushed in through the DateFilterEventListener
 * callback and is also reused by the summary report.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.command.DisplayUsersBackupViewCommandExecutor;
import com.welvolin.continuity.controlcenter.command.ExportTableCSVCommand;
import com.welvolin.continuity.controlcenter.command.ShowSystemSummaryReportExecutor;
import com.welvolin.continuity.controlcenter.component.DateFilterEventListener;
import com.welvolin.continuity.controlcenter.component.DateFilterPanel;
import com.welvolin.continuity.controlcenter.filter.BackupAllCompletePredicate;
import com.welvolin.continuity.controlcenter.filter.BackupAtLeastOneCompletedPredicate;
import com.welvolin.continuity.controlcenter.filter.BackupHasErrorsPredicate;
import com.welvolin.continuity.controlcenter.filter.BackupNonCompletedPerformedPredicate;
import com.welvolin.continuity.controlcenter.filter.BackupNonCompletedPredicate;
import com.welvolin.continuity.controlcenter.filter.BackupNonPerformedPredicate;
import com.welvolin.continuity.controlcenter.filter.LastBackupCompletedPredicate;
import com.welvolin.continuity.controlcenter.filter.LastBackupErrorPredicate;
import com.welvolin.continuity.controlcenter.filter.LastBackupInCompletedPredicate;
import com.welvolin.continuity.controlcenter.filter.LastRestoreCompletedPredicate;
import com.welvolin.continuity.controlcenter.filter.LastRestoreErrorPredicate;
import com.welvolin.continuity.controlcenter.filter.LastRestoreInCompletedPredicate;
import com.welvolin.continuity.controlcenter.filter.RestoreAllCompletePredicate;
import com.welvolin.continuity.controlcenter.filter.RestoreAtLeastOneCompletedPredicate;
import com.welvolin.continuity.controlcenter.filter.RestoreHasErrorsPredicate;
import com.welvolin.continuity.controlcenter.filter.RestoreNonCompletedPerformedPredicate;
import com.welvolin.continuity.controlcenter.filter.RestoreNonCompletedPredicate;
import com.welvolin.continuity.controlcenter.filter.RestoreNonPerformedPredicate;
import com.welvolin.continuity.controlcenter.richclient.ControlCenterMessageDialog;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.util.csv.DefaultCSVExportStrategy;
import com.welvolin.continuity.controlcenter.view.ButtonsOptionItem;
import com.welvolin.continuity.controlcenter.view.HyperLinkOptionItem;
import com.welvolin.continuity.controlcenter.view.OptionItem;
import com.welvolin.continuity.controlcenter.view.TableProvider;
import com.welvolin.continuity.controlcenter.view.TextOptionItem;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.apache.commons.collections.Predicate;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.ActionCommandExecutor;
import org.springframework.richclient.command.TargetableActionCommand;

/**
 * Acts as the listener of its own date filter panel and as the table source for the CSV export
 * action.
 */
public class UserBackEventsOptionsPanel extends AbstractUserOptionsPanel
        implements DateFilterEventListener, TableProvider {

    private static final long serialVersionUID = 1706816643685904323L;

    /**
     * Message keys. DISPLAY_NAME and ACTIONS_DISPLAY_NAME are resolved through ViewUtil.getMessage
     * here, while DESCRIPTION is handed to TextOptionItem as a key.
     */
    private static final String DISPLAY_NAME = "backup.options.displayName";

    private static final String DESCRIPTION = "backup.options.description";

    private static final String ACTIONS_DISPLAY_NAME = "backup.options.actions.displayName";

    /**
     * Date range last reported by the date filter panel. It stays null until
     * getDateFilterComponent first builds that panel and copies its initial dates.
     */
    private Date startDate;

    private Date endDate;

    // Event filter controls
    private JComboBox eventTypeComponent;

    /**
     * Holds BACKUP and RESTORE. Its first entry, BACKUP, becomes the initial selection.
     */
    private ComboBoxModel eventTypeModel;

    private JComboBox eventStatusComponent;

    /**
     * The backup and restore status models hold the same entries but are separate instances, so
     * each keeps its own selection while the type combo swaps between them.
     */
    private ComboBoxModel eventBackupStatusModel;

    private ComboBoxModel eventRestoreStatusModel;

    /**
     * Statuses used when filtering on each user's last event only.
     */
    private ComboBoxModel lastEventStatusModel;

    private JComboBox lastEventStatusComponent;

    /**
     * Created inside EventStatusOptionItem.createControl. applyFilter reads both buttons directly,
     * so that control must already have been built.
     */
    private JRadioButton lastEventStatusButton;

    private JRadioButton eventStatusButton;

    /**
     * Cached so the radio panel and its ButtonGroup are built once, however often createControl is
     * called.
     */
    private JPanel eventStatusOptionComponent;

    private DateFilterPanel dateFilterComponent;

    /**
     * getActions runs during construction, so the drilldown command bean is looked up from the
     * application context as soon as the panel is created.
     */
    public UserBackEventsOptionsPanel() {
        super.setActionItems(getActions());
        super.setActionsDisplayName(ViewUtil.getMessage(ACTIONS_DISPLAY_NAME));
    }

    public UserBackEventsOptionsPanel(RemoteUserService userService) {
        super(userService, null);
        super.setActionItems(getActions());
        super.setActionsDisplayName(ViewUtil.getMessage(ACTIONS_DISPLAY_NAME));
    }

    @Override
    protected String getOptionsDisplayName() {
        return ViewUtil.getMessage(DISPLAY_NAME);
    }

    /**
     * Lazily creates the type combo and wires it to the status combo. Example: selecting RESTORE
     * installs the restore status model, which shows whatever restore status was last chosen
     * there.
     */
    private JComboBox getEventTypeComponent() {
        if (this.eventTypeComponent == null) {
            this.eventTypeComponent = new JComboBox(getEventTypeModel());
            this.eventTypeComponent.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    EventType type = (EventType) UserBackEventsOptionsPanel.this.eventTypeComponent
                            .getSelectedItem();
                    // Any type other than BACKUP falls to the restore model. The type model holds
                    // only the two values.
                    if (type == EventType.BACKUP) {
                        getEventStatusComponent().setModel(
                                getBackupEventStatusModel());
                    } else {
                        getEventStatusComponent().setModel(
                                getRestoreEventStatusModel());
                    }
                }

            });
        }
        return this.eventTypeComponent;
    }

    private ComboBoxModel getEventTypeModel() {
        if (this.eventTypeModel == null) {
            this.eventTypeModel = new DefaultComboBoxModel(new Object[] {
                EventType.BACKUP, EventType.RESTORE });
        }
        return this.eventTypeModel;
    }

    /**
     * Starts on the backup model, which matches the type combo's initial BACKUP selection.
     */
    private JComboBox getEventStatusComponent() {
        if (this.eventStatusComponent == null) {
            this.eventStatusComponent = new JComboBox(getBackupEventStatusModel());
        }
        return this.eventStatusComponent;
    }

    /**
     * A DefaultComboBoxModel built from an array selects its first entry, so ALL_COMPLETED is the
     * initial backup status.
     */
    private ComboBoxModel getBackupEventStatusModel() {
        if (this.eventBackupStatusModel == null) {
            this.eventBackupStatusModel = new DefaultComboBoxModel(new Object[] {
                EventStatus.ALL_COMPLETED,
                EventStatus.ATLEAST_ONE_COMPLETED,
                EventStatus.NON_COMPLETED_OR_PERFORMED,
                EventStatus.NON_COMPLETED,
                EventStatus.NON_PERFORMED,
                EventStatus.ANY_ERRORS });
        }
        return this.eventBackupStatusModel;
    }

    private ComboBoxModel getRestoreEventStatusModel() {
        if (this.eventRestoreStatusModel == null) {
            this.eventRestoreStatusModel = new DefaultComboBoxModel(new Object[] {
                EventStatus.ALL_COMPLETED,
                EventStatus.ATLEAST_ONE_COMPLETED,
                EventStatus.NON_COMPLETED_OR_PERFORMED,
                EventStatus.NON_COMPLETED,
                EventStatus.NON_PERFORMED,
                EventStatus.ANY_ERRORS });
        }
        return this.eventRestoreStatusModel;
    }

    /**
     * SUCCESS is selected initially because it is the first entry.
     */
    private ComboBoxModel getLastEventStatusModel() {
        if (this.lastEventStatusModel == null) {
            this.lastEventStatusModel = new DefaultComboBoxModel(new Object[] {
                EventStatus.SUCCESS,
                EventStatus.FAILED,
                EventStatus.ERROR });
        }
        return this.lastEventStatusModel;
    }

    private JComboBox getLastEventStatusComponent() {
        if (this.lastEventStatusComponent == null) {
            this.lastEventStatusComponent = new JComboBox(getLastEventStatusModel());
        }
        return this.lastEventStatusComponent;
    }

    /**
     * Registers this panel for date changes and seeds startDate and endDate from the panel's
     * initial values. Without that seed, an Apply before any date change would pass null dates to
     * the predicates.
     */
    private DateFilterPanel getDateFilterComponent() {
        if (this.dateFilterComponent == null) {
            this.dateFilterComponent = new DateFilterPanel();
            this.dateFilterComponent.addEventListener(this);
            this.startDate = this.dateFilterComponent.getStartDate();
            this.endDate = this.dateFilterComponent.getEndDate();
        }
        return this.dateFilterComponent;
    }

    /**
     * Returns a list of all filter options
     */
    @Override
    protected List<OptionItem> getOptions() {
        List<OptionItem> options = new ArrayList<OptionItem>();

        options.add(new TextOptionItem("descriptionOption", DESCRIPTION, true));
        options.add(new EventTypeOptionItem("eventTypeOption", true));
        options.add(new EventStatusOptionItem("eventStatusOption", false));
        options.add(new DateFilterOptionItem("dateFilterOption", true));
        options.add(new ButtonsOptionItem("applyOption",
                new AbstractCommand[] { new ApplyCommand() }));

        return options;
    }

    /**
     * Chooses one predicate from three inputs: event type, which radio button is on, and the
     * status in that button's combo. Example: RESTORE with the all-events button and NON_PERFORMED
     * gives a RestoreNonPerformedPredicate over the selected groups, the stored date range and the
     * show-users option. The type, status and last-status combos are read from fields rather than
     * lazy getters, so the option controls must already have been created. If neither button is
     * selected, or no branch matches, the predicate stays null.
     */
    @SuppressWarnings("unchecked")
    protected void applyFilter() {
        EventType eventType = (EventType) this.eventTypeComponent.getSelectedItem();
        EventStatus eventStatus = (EventStatus) this.eventStatusComponent.getSelectedItem();
        EventStatus lastEventStatus = (EventStatus) this.lastEventStatusComponent.getSelectedItem();
        Predicate filterPredicate = null;
        // The all-events predicates also take the user service and the stored date range.
        if (eventType == EventType.BACKUP) {
            // The all-events button is checked first. Only the combo belonging to the selected
            // button is used, and the other combo's value is ignored.
            if (this.eventStatusButton.isSelected()) {

                if (eventStatus == EventStatus.ALL_COMPLETED) {
                    filterPredicate = new BackupAllCompletePredicate(
                            getUserService(), getSelectedGroupsArray(),
                            this.startDate, this.endDate,
                            (ShowUsersOption) getShowUsersFilter().getSelectedItem());
                } else if (eventStatus == EventStatus.NON_COMPLETED) {
                    filterPredicate = new BackupNonCompletedPredicate(
                            getUserService(), getSelectedGroupsArray(),
                            this.startDate, this.endDate,
                            (ShowUsersOption) getShowUsersFilter().getSelectedItem());
                } else if (eventStatus == EventStatus.NON_PERFORMED) {
                    filterPredicate = new BackupNonPerformedPredicate(
                            getUserService(), getSelectedGroupsArray(),
                            this.startDate, this.endDate,
                            (ShowUsersOption) getShowUsersFilter().getSelectedItem());
                } else if (eventStatus == EventStatus.NON_COMPLETED_OR_PERFORMED) {
                    filterPredicate = new BackupNonCompletedPerformedPredicate(
                            getUserService(), getSelectedGroupsArray(),
                            this.startDate, this.endDate,
                            (ShowUsersOption) getShowUsersFilter().getSelectedItem());
                } else if (eventStatus == EventStatus.ATLEAST_ONE_COMPLETED) {
                    filterPredicate = new BackupAtLeastOneCompletedPredicate(
                            getUserService(), getSelectedGroupsArray(),
                            this.startDate, this.endDate,
                            (ShowUsersOption) getShowUsersFilter().getSelectedItem());
                } else if (eventStatus == EventStatus.ANY_ERRORS) {
                    filterPredicate = new BackupHasErrorsPredicate(
                            getUserService(), getSelectedGroupsArray(),
                            this.startDate, this.endDate,
                            (ShowUsersOption) getShowUsersFilter().getSelectedItem());
                }
            } else if (this.lastEventStatusButton.isSelected()) {
                if (lastEventStatus == EventStatus.SUCCESS) {
                    filterPredicate = new LastBackupCompletedPredicate(
                            getSelectedGroupsArray(), (ShowUsersOption) getShowUsersFilter()
                                    .getSelectedItem());
                } else if (lastEventStatus == EventStatus.FAILED) {
                    filterPredicate = new LastBackupInCompletedPredicate(
                            getSelectedGroupsArray(), (ShowUsersOption) getShowUsersFilter()
                                    .getSelectedItem());
                } else if (lastEventStatus == EventStatus.ERROR) {
                    filterPredicate = new LastBackupErrorPredicate(
                            getSelectedGroupsArray(), (ShowUsersOption) getShowUsersFilter()
                                    .getSelectedItem());
                }
            }
        } else if (eventType == EventType.RESTORE) {
            if (this.eventStatusButton.isSelected()) {
                if (eventStatus == EventStatus.ALL_COMPLETED) {
                    filterPredicate = new RestoreAllCompletePredicate(
                            getUserService(), getSelectedGroupsArray(),
                            this.startDate, this.endDate,
                            (ShowUsersOption) getShowUsersFilter().getSelectedItem());
                } else if (eventStatus == EventStatus.NON_COMPLETED) {
                    filterPredicate = new RestoreNonCompletedPredicate(
                            getUserService(), getSelectedGroupsArray(),
                            this.startDate, this.endDate,
                            (ShowUsersOption) getShowUsersFilter().getSelectedItem());
                } else if (eventStatus == EventStatus.NON_PERFORMED) {
                    filterPredicate = new RestoreNonPerformedPredicate(
                            getUserService(), getSelectedGroupsArray(),
                            this.startDate, this.endDate,
                            (ShowUsersOption) getShowUsersFilter().getSelectedItem());
                } else if (eventStatus == EventStatus.NON_COMPLETED_OR_PERFORMED) {
                    filterPredicate = new RestoreNonCompletedPerformedPredicate(
                            getUserService(), getSelectedGroupsArray(),
                            this.startDate, this.endDate,
                            (ShowUsersOption) getShowUsersFilter().getSelectedItem());
                } else if (eventStatus == EventStatus.ATLEAST_ONE_COMPLETED) {
                    filterPredicate = new RestoreAtLeastOneCompletedPredicate(
                            getUserService(), getSelectedGroupsArray(),
                            this.startDate, this.endDate,
                            (ShowUsersOption) getShowUsersFilter().getSelectedItem());
                } else if (eventStatus == EventStatus.ANY_ERRORS) {
                    filterPredicate = new RestoreHasErrorsPredicate(
                            getUserService(), getSelectedGroupsArray(),
                            this.startDate, this.endDate,
                            (ShowUsersOption) getShowUsersFilter().getSelectedItem());
                }
            } else if (this.lastEventStatusButton.isSelected()) {
                if (lastEventStatus == EventStatus.SUCCESS) {
                    filterPredicate = new LastRestoreCompletedPredicate(
                            getSelectedGroupsArray(), (ShowUsersOption) getShowUsersFilter()
                                    .getSelectedItem());
                } else if (lastEventStatus == EventStatus.FAILED) {
                    filterPredicate = new LastRestoreInCompletedPredicate(
                            getSelectedGroupsArray(), (ShowUsersOption) getShowUsersFilter()
                                    .getSelectedItem());
                } else if (lastEventStatus == EventStatus.ERROR) {
                    filterPredicate = new LastRestoreErrorPredicate(
                            getSelectedGroupsArray(), (ShowUsersOption) getShowUsersFilter()
                                    .getSelectedItem());
                }
            }
        }
        // Passes the chosen predicate to refreshEditor, including null when nothing matched.
        refreshEditor(filterPredicate);
    }

    /**
     * Listens to date filter change events and saves the picked dates
     */
    @Override
    public void dateFilterChanged(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public JTable getTable() {
        return ((AbstractUserEditor) getEditor()).getTable();
    }

    @Override
    protected void createViewExecutor() {
        DisplayUsersBackupViewCommandExecutor displayUsersBackupViewCommandExecutor
                = new DisplayUsersBackupViewCommandExecutor(userService);
        displayUsersBackupViewCommandExecutor.setOptionView(this);
        this.viewExecutor = displayUsersBackupViewCommandExecutor;
    }

    // ==============================ACTIONS==========================================
    private List<OptionItem> getActions() {
        List<OptionItem> options = new ArrayList<OptionItem>();

        TargetableActionCommand drilldownViewCommand = ApplicationContextUtils.getBean(
                "displayDrilldownViewCommand",
                TargetableActionCommand.class);
        options.add(new HyperLinkOptionItem("displayDrilldownViewCommand",
                drilldownViewCommand));
        options.add(new HyperLinkOptionItem("overviewReportOption", new OverviewReportCommand()));
        options.add(new HyperLinkOptionItem("exportTableCSVOption",
                new ExportTableCSVCommand(this, new DefaultCSVExportStrategy())));
        return options;
    }

    /**
     * Returns the shared type combo, so every call yields the same component.
     */
    private class EventTypeOptionItem extends OptionItem {

        public EventTypeOptionItem(String id, boolean showLabel) {
            super(id, showLabel);
        }

        @Override
        public JComponent createControl() {
            return getEventTypeComponent();
        }
    }

    /**
     * GUI Control to hold whether the filter processes on the last event status for each user or on all events
     */
    private class EventStatusOptionItem extends OptionItem {

        public EventStatusOptionItem(String id, boolean showLabel) {
            super(id, showLabel);
        }

        @Override
        public JComponent createControl() {
            if (UserBackEventsOptionsPanel.this.eventStatusOptionComponent == null) {
                // The layout has three columns (preferred, a 2dlu gap, a growing column) and seven
                // rows that alternate content with 4dlu gaps. Each button spans all three columns
                // on rows 1 and 5. Its combo sits only in column 3 on the row below it, which
                // indents the combo under its button.
                CellConstraints cc = new CellConstraints();

                FormLayout layout = new FormLayout("pref, 2dlu, pref:grow",
                        "pref, 4dlu, pref, 4dlu, pref, 4dlu, pref");

                UserBackEventsOptionsPanel.this.eventStatusOptionComponent = new JPanel(layout);
                UserBackEventsOptionsPanel.this.eventStatusOptionComponent.setOpaque(false);

                // The last-event button starts selected, so last-event filtering is the default
                // mode.
                if (UserBackEventsOptionsPanel.this.lastEventStatusButton == null) {
                    UserBackEventsOptionsPanel.this.lastEventStatusButton = new JRadioButton(
                            ViewUtil.getMessage("userBackEventsOptionsPanel.last.event"));
                    UserBackEventsOptionsPanel.this.lastEventStatusButton.setFont(
                            UserBackEventsOptionsPanel.this.lastEventStatusButton.getFont().
                            deriveFont(Font.BOLD));
                    UserBackEventsOptionsPanel.this.lastEventStatusButton.setOpaque(false);
                    UserBackEventsOptionsPanel.this.lastEventStatusButton.setSelected(true);
                    // Clicking this button enables only the last-event combo, which shows which
                    // combo applyFilter will read.
                    UserBackEventsOptionsPanel.this.lastEventStatusButton.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            getLastEventStatusComponent().setEnabled(true);
                            getEventStatusComponent().setEnabled(false);
                        }
                    });
                    // The enabled states are set once here because the action listener fires only
                    // on clicks, not on the initial setSelected.
                    UserBackEventsOptionsPanel.this.getLastEventStatusComponent().setEnabled(true);
                    UserBackEventsOptionsPanel.this.getEventStatusComponent().setEnabled(false);
                }

                if (UserBackEventsOptionsPanel.this.eventStatusButton == null) {
                    UserBackEventsOptionsPanel.this.eventStatusButton = new JRadioButton(
                            ViewUtil.getMessage("userBackEventsOptionsPanel.multiple.events"));
                    UserBackEventsOptionsPanel.this.eventStatusButton.setFont(
                            UserBackEventsOptionsPanel.this.eventStatusButton.getFont().
                            deriveFont(Font.BOLD));
                    UserBackEventsOptionsPanel.this.eventStatusButton.setOpaque(false);
                    // Clicking this button enables only the all-events combo.
                    UserBackEventsOptionsPanel.this.eventStatusButton.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            getLastEventStatusComponent().setEnabled(false);
                            getEventStatusComponent().setEnabled(true);
                        }
                    });
                }

                // The group makes the two buttons mutually exclusive. It is created only inside
                // the null check on the cached panel, so each button joins one group.
                ButtonGroup group = new ButtonGroup();
                group.add(UserBackEventsOptionsPanel.this.lastEventStatusButton);
                group.add(UserBackEventsOptionsPanel.this.eventStatusButton);

                UserBackEventsOptionsPanel.this.eventStatusOptionComponent.add(
                        UserBackEventsOptionsPanel.this.lastEventStatusButton, cc.xyw(1, 1, 3));
                UserBackEventsOptionsPanel.this.eventStatusOptionComponent.add(
                        UserBackEventsOptionsPanel.this.getLastEventStatusComponent(),
                        cc.xy(3, 3));

                UserBackEventsOptionsPanel.this.eventStatusOptionComponent.add(
                        UserBackEventsOptionsPanel.this.eventStatusButton, cc.xyw(1, 5, 3));
                UserBackEventsOptionsPanel.this.eventStatusOptionComponent.add(
                        UserBackEventsOptionsPanel.this.getEventStatusComponent(),
                        cc.xy(3, 7));
            }

            return UserBackEventsOptionsPanel.this.eventStatusOptionComponent;
        }
    }

    /**
     * Returns the shared date filter panel. Creating it through the getter registers the listener
     * and seeds the date fields.
     */
    private class DateFilterOptionItem extends OptionItem {

        public DateFilterOptionItem(String id, boolean showLabel) {
            super(id, showLabel);
        }

        @Override
        public JComponent createControl() {
            return getDateFilterComponent();
        }
    }

    /**
     * Apply control command
     */
    private class ApplyCommand extends ActionCommand {

        /**
         * Bound to the id "applyCommand". Executing it runs applyFilter on the current control
         * states.
         */
        public ApplyCommand() {
            super("applyCommand");
        }

        @Override
        @SuppressWarnings("synthetic-access")
        protected void doExecuteCommand() {
            applyFilter();
        }
    }

    /**
     * Runs the system summary report for the currently selected groups.
     */
    private class OverviewReportCommand extends ActionCommand {

        public OverviewReportCommand() {
            super("overviewReportCommand");
        }

        @Override
        @SuppressWarnings("synthetic-access")
        protected void doExecuteCommand() {
            List<GroupCompositeView> selectedGroups = getSelectedGroups();
            // A null list and an empty list are handled the same way: a message dialog is shown
            // and no report runs.
            if (selectedGroups == null || selectedGroups.size() == 0) {
                String title = ViewUtil.getMessage("reports.systemsummary.nogroupselected.title");
                String message = ViewUtil.getMessage("reports.systemsummary.nogroupselected.message");
                ControlCenterMessageDialog messageDialog = new ControlCenterMessageDialog(title, message);
                messageDialog.showDialog();
            } else {
                List<Group> values = new ArrayList<Group>();

                // Unwraps each selected view to its Group, keeping the selection order.
                for (GroupCompositeView view : selectedGroups) {
                    values.add(view.getGroup());
                }
                // Uses the stored date range, which is null if the date filter panel has not been
                // created yet.
                ActionCommandExecutor executor = new ShowSystemSummaryReportExecutor(
                        getUserService(), startDate,
                        endDate, values);
                executor.execute();
            }
        }

        @Override
        public String getSecurityControllerId() {
            return "adminController";
        }
    }
}
