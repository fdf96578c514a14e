/*
 * Side panel for a user's log view that builds two collapsible panes: filter inputs (description,
 * date range, event type, event status and an Apply button) and links to report, detail-log,
 * summary and CSV-export commands. Controls are created lazily by getters and shared between the
 * option items that display them and applyFilter, which reads them. The date panel pushes range
 * changes into startDate and endDate through dateFilterChanged. Applying the filter queries the
 * user service for the current user's events in that range, narrows them with a predicate chosen
 * from type and status, and hands the result to the editor when it is a UserLogEditor. The combo
 * boxes must exist, which happens when the filter pane is built, before applyFilter runs.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.command.CurrentObjectSelector;
import com.welvolin.continuity.controlcenter.command.ExportTableCSVCommand;
import com.welvolin.continuity.controlcenter.command.ShowUserActivityReportExecutor;
import com.welvolin.continuity.controlcenter.command.UserDetailLogCommand;
import com.welvolin.continuity.controlcenter.command.UserSummaryReportCommand;
import com.welvolin.continuity.controlcenter.component.DateFilterEventListener;
import com.welvolin.continuity.controlcenter.component.DateFilterPanel;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.filter.SessionSummaryEventAllPredicate;
import com.welvolin.continuity.controlcenter.filter.SessionSummaryEventCompletedPredicate;
import com.welvolin.continuity.controlcenter.filter.SessionSummaryEventFailedPredicate;
import com.welvolin.continuity.controlcenter.filter.SessionSummaryEventHasErrorsPredicate;
import com.welvolin.continuity.controlcenter.jide.ControlCenterCollapsiblePane;
import com.welvolin.continuity.controlcenter.jide.ControlCenterCollapsiblePanes;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.controlcenter.util.csv.DefaultCSVExportStrategy;
import com.welvolin.continuity.controlcenter.view.ButtonsOptionItem;
import com.welvolin.continuity.controlcenter.view.HyperLinkOptionItem;
import com.welvolin.continuity.controlcenter.view.OptionItem;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.TableProvider;
import com.welvolin.continuity.controlcenter.view.TextOptionItem;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.log.UserLogEditor;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.RestoreSessionEvent;
import com.welvolin.continuity.core.domain.event.SessionSummaryEvent;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.ActionCommandExecutor;

/**
 * Console that allows a user to customize their view of the log table
 * so that they can shape the results.
 * <p>
 * "Filter" includes things like from/to dates for date filter
 * and Supported type select box (All/Restore/Backup, etc)
 */
public class UserLogOptionsPanel extends OptionView implements DateFilterEventListener,TableProvider  {
    private static final long serialVersionUID = 1706816643685904323L;

    // Message keys for the option panes
    private static final String LOG_FILTER_OPTIONS = "log.options.filter.label";
    private static final String LOG_OPTIONS = "log.options.displayName";

    /**
     * Message key of the descriptive text item placed first in the filter pane.
     */
    private static final String DESCRIPTION = "log.options.description";

    /**
     * Composite view of the user whose log is shown; supplies the user id for event queries and
     * the user object for the activity report, so it must be set before Apply or Show Report run.
     */
    private UserCompositeView user;


    /*
     * Options panel stuff
     */
    private CollapsiblePanes panes;
    /**
     * Built once on first access; the filter pane holds the inputs and the options pane holds the
     * command links.
     */
    private CollapsiblePane filterOptionsPane;
    private CollapsiblePane optionsPane;

    /**
     * Returned by getId; stays null until setId is called.
     */
    private String id;

    private RemoteUserService userService;

    /**
     * Current date range, seeded from the date panel when that panel is first built and replaced
     * on every dateFilterChanged; null before either happens.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Created lazily; applyFilter reads their selections directly, so they must exist before it
     * runs.
     */
    private JComboBox eventTypeComponent;
    private ComboBoxModel eventTypeModel;
    private JComboBox eventStatusComponent;
    /**
     * Two separate status models, swapped into the status combo by the type combo's listener; both
     * hold the same four statuses.
     */
    private ComboBoxModel eventBackupStatusModel;
    private ComboBoxModel eventRestoreStatusModel;
    private DateFilterPanel dateFilterComponent;
    /**
     * Handed to the detail-log and summary commands; see setSelector.
     */
    private CurrentObjectSelector selector;

    private ShowReportCommand showReportCommand;
    private UserDetailLogCommand userDetailLogCommand;
    private UserSummaryReportCommand userSummaryReportCommand;

    public UserLogOptionsPanel() {
        super(new BorderLayout());
    }

    public UserLogOptionsPanel(RemoteUserService userService) {
        super(new BorderLayout());
        this.userService = userService;
    }

    @Override
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public RemoteUserService getUserService() {
        return userService;
    }
    public void setUserService(RemoteUserService userService) {
        this.userService = userService;
    }

    public void setUser(UserCompositeView user) {
        this.user = user;
    }
    public UserCompositeView getUser() {
        return user;
    }

    public Date getStartDate() {
        return startDate;
    }
    public Date getEndDate() {
        return endDate;
    }

    /**
     * Stores the selector and pushes it into both commands. If getOptions already built the
     * commands, they were created with the earlier, possibly null, selector, so these calls keep
     * them current; otherwise the getters create them here with the new one.
     */
    public void setSelector(CurrentObjectSelector selector) {
        this.selector = selector;
        getUserDetailLogCommand().setSelector(this.selector);
        getUserSummaryReportCommand().setSelector(this.selector);
    }
    public CurrentObjectSelector getSelector() {
        return selector;
    }

    @Override
    public JTable getTable() {
        // Requires the editor to be an AbstractUserEditor; any other editor fails the cast. Used
        // by the CSV export command, which receives this panel as its TableProvider.
        return ((AbstractUserEditor)getEditor()).getTable();
    }

    @Override
    protected JComponent createControl() {
        // Returns this panel itself after filling it, so the view's control is this BorderLayout
        // panel.
        initComponents();
        return this;
    }

    private void initComponents() {
        // The null check keeps repeated calls from rebuilding the panes or adding a second scroll
        // pane.
        if ( panes == null ) {
            panes = new ControlCenterCollapsiblePanes();
            for ( CollapsiblePane pane : getCollapsiblePanes() ) {
                panes.add(pane);
            }

            // Add some space!
            panes.addExpansion();

            // Add to scroll pane
            JScrollPane scrollPane = new JScrollPane(panes);
            add(scrollPane,BorderLayout.CENTER);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onNewObject(Object domainObject) {
    }

    @Override
    public void onDeleteObject(Object domainObject) {
    }

    @Override
    public void onReplaceObject(Object oldObject, Object newObject) {
    }


    /////////////////////////////////////////
    /////////////////////////////////////////
    // Options
    protected CollapsiblePane[] getCollapsiblePanes() {
        // Array order is display order: filters above the command links.
        return new CollapsiblePane[] { getFilterOptionsPane(), getOptionsPane() };
    }

    private CollapsiblePane getFilterOptionsPane() {
        // Lazy; building the content creates the filter controls through the option items, which
        // also seeds the date range.
        if ( filterOptionsPane == null ) {
            filterOptionsPane = new ControlCenterCollapsiblePane(ViewUtil.getMessage(LOG_FILTER_OPTIONS));
            filterOptionsPane.setEmphasized(true);
            filterOptionsPane.setContentPane(createContentPanel(getFilterOptions()));
        }
        return filterOptionsPane;
    }

    private CollapsiblePane getOptionsPane() {
        if ( optionsPane == null ) {
            optionsPane = new ControlCenterCollapsiblePane(ViewUtil.getMessage(LOG_OPTIONS));
            optionsPane.setEmphasized(true);
            optionsPane.setContentPane(createContentPanel(getOptions()));
        }
        return optionsPane;
    }

    /**
     * Lays items out in one growing column between 4dlu margins. Each item adds a spacer row, then
     * either one pref row or a label row, 2dlu gap and control row; a trailing 2dlu row closes the
     * form. Every component row follows exactly one spacer, so components land on rows 2, 4, 6 and
     * so on. Example: a labeled item then an unlabeled one gives rows 2dlu, pref, 2dlu, pref,
     * 6dlu, pref, 2dlu, with the label on row 2 and the controls on rows 4 and 6. A null list
     * gives an empty panel.
     */
    protected JPanel createContentPanel(List<OptionItem> optionItems) {
        JPanel contentPane = new JPanel();
        contentPane.setOpaque(false);

        if ( optionItems != null ) {
            // Layout
            ColumnSpec[] columnSpecs = new ColumnSpec[] {
                new ColumnSpec("4dlu"),
                new ColumnSpec("pref:grow"),
                new ColumnSpec("4dlu")
            };

            List<JComponent> components = new ArrayList<JComponent>();
            List<RowSpec> rowSpecs = new ArrayList<RowSpec>();
            for ( OptionItem optionItem : optionItems ) {
                // The first spacer is 2dlu; spacers between items are 6dlu.
                if ( rowSpecs.size() == 0 ) {
                    rowSpecs.add(new RowSpec("2dlu"));
                } else {
                    rowSpecs.add(new RowSpec("6dlu"));
                }

                if ( optionItem.isShowLabel() ) {
                    rowSpecs.add(new RowSpec("pref"));
                    rowSpecs.add(new RowSpec("2dlu"));
                    rowSpecs.add(new RowSpec("pref"));
                    // Label text comes from the message key formed by the item id plus ".label".
                    components.add(new JLabel(ViewUtil.getMessage(optionItem.getId() + ".label")));
                } else {
                    rowSpecs.add(new RowSpec("pref"));
                }
                // Components must be added in row order, label before control, since the placement
                // loop below assigns them to successive pref rows.
                components.add(optionItem.createControl());
            }
            rowSpecs.add(new RowSpec("2dlu"));

            contentPane.setLayout(new FormLayout(columnSpecs,rowSpecs.toArray(new RowSpec[rowSpecs.size()])));

            CellConstraints cc = new CellConstraints();
            // Starts at row 2, after the leading spacer, and steps by 2 to skip each spacer row.
            int i = 2;
            for ( JComponent component : components ) {
                contentPane.add(component, cc.xy(2,i));
                i = i + 2;
            }
        }
        return contentPane;
    }

    /////////////////////////////////////////
    /////////////////////////////////////////
    // Control components

    @Override
    public void dateFilterChanged(Date startDate, Date endDate) {
        // Only records the range; nothing is queried until Apply runs applyFilter.
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Reads both combos outside the try block, so a missing combo throws to the caller instead of
     * being published as an ExceptionEvent.
     */
    protected void applyFilter() {
        EventType type = (EventType)eventTypeComponent.getSelectedItem();
        EventStatus status = (EventStatus)eventStatusComponent.getSelectedItem();

        try {
            // The service query uses the DateUtils-adjusted bounds, while the predicates below
            // receive the unadjusted startDate and endDate.
            List<Event> values = getUserService().retrieveEvents(getUser().getUserId(),DateUtils.truncateTime(startDate),DateUtils.midnightTime(endDate));
            // Stays null if no branch matches the selected type and status; CollectionUtils.filter
            // then leaves the list unchanged.
            Predicate filterPredicate = null;
            // Type picks the event class given to the predicate (SessionSummaryEvent for ALL,
            // otherwise BackupSessionEvent or RestoreSessionEvent) and status picks the predicate
            // kind. Example: BACKUP with NOT_COMPLETED builds a failed predicate for
            // BackupSessionEvent.
            if (type == EventType.ALL) {
                if (status == EventStatus.ALL_COMPLETED) {
                    // All completed events
                    filterPredicate = new SessionSummaryEventCompletedPredicate(SessionSummaryEvent.class,startDate,endDate);
                } else if (status == EventStatus.NOT_COMPLETED) {
                    // All Failed events
                    filterPredicate = new SessionSummaryEventFailedPredicate(SessionSummaryEvent.class,startDate,endDate);
                } else if (status == EventStatus.ANY_ERRORS) {
                    // All events with errors
                    filterPredicate = new SessionSummaryEventHasErrorsPredicate(SessionSummaryEvent.class,startDate,endDate);
                } else if (status == EventStatus.ALL) {
                    // All events
                    filterPredicate = new SessionSummaryEventAllPredicate(SessionSummaryEvent.class,startDate,endDate);
                }
            } else if (type == EventType.BACKUP) {
                if (status == EventStatus.ALL_COMPLETED) {
                    // All completed events
                    filterPredicate = new SessionSummaryEventCompletedPredicate(BackupSessionEvent.class,startDate,endDate);
                } else if (status == EventStatus.NOT_COMPLETED) {
                    // All Failed events
                    filterPredicate = new SessionSummaryEventFailedPredicate(BackupSessionEvent.class,startDate,endDate);
                } else if (status == EventStatus.ANY_ERRORS) {
                    // All events with errors
                    filterPredicate = new SessionSummaryEventHasErrorsPredicate(BackupSessionEvent.class,startDate,endDate);
                } else if (status == EventStatus.ALL) {
                    // All events
                    filterPredicate = new SessionSummaryEventAllPredicate(BackupSessionEvent.class,startDate,endDate);
                }
            } else if (type == EventType.RESTORE) {
                if (status == EventStatus.ALL_COMPLETED) {
                    // All completed events
                    filterPredicate = new SessionSummaryEventCompletedPredicate(RestoreSessionEvent.class,startDate,endDate);
                } else if (status == EventStatus.NOT_COMPLETED) {
                    // All Failed events
                    filterPredicate = new SessionSummaryEventFailedPredicate(RestoreSessionEvent.class,startDate,endDate);
                } else if (status == EventStatus.ANY_ERRORS) {
                    // All events with errors
                    filterPredicate = new SessionSummaryEventHasErrorsPredicate(RestoreSessionEvent.class,startDate,endDate);
                } else if (status == EventStatus.ALL) {
                    // All events
                    filterPredicate = new SessionSummaryEventAllPredicate(RestoreSessionEvent.class,startDate,endDate);
                }
            }
            // Filters in place by removing non-matching elements, so the list returned by
            // retrieveEvents must be modifiable.
            CollectionUtils.filter(values, filterPredicate);
            // Results are dropped if there is no editor or it is not a UserLogEditor.
            if ( getEditor() != null ) {
                if ( getEditor() instanceof UserLogEditor ){
                    ((UserLogEditor)getEditor()).refresh(values);
                }
            }

        } catch (Exception e) {
            // Failures in the query, filtering or editor refresh are reported as an application
            // event instead of propagating.
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }
    }

    protected void resetFilter() {
    }

    /////////////////////////////////////////
    /////////////////////////////////////////
    // Option Items
    protected List<OptionItem> getFilterOptions() {
        // List order sets display order; items built with showLabel true get a label row from
        // their id.
        List<OptionItem> options = new ArrayList<OptionItem>();
        options.add(new TextOptionItem("descriptionOption",DESCRIPTION,true));
        options.add(new DateFilterOptionItem("dateFilterOption",true));
        options.add(new EventTypeOptionItem("eventTypeOption",true));
        options.add(new EventStatusOptionItem("eventStatusOption",true));
        // The Apply button is the only caller of applyFilter in this panel.
        options.add(new ButtonsOptionItem("filterButtonsOption",new AbstractCommand[]{
            new ApplyCommand()
        }));
        return options;
    }

    protected ShowReportCommand getShowReportCommand() {
        // Lazy so getOptions and later callers share one instance.
        if ( showReportCommand == null ) {
            showReportCommand = new ShowReportCommand();
        }
        return showReportCommand;
    }

    protected UserDetailLogCommand getUserDetailLogCommand() {
        if ( userDetailLogCommand == null ) {
            // Created with whatever selector is set at this moment; setSelector updates it later.
            userDetailLogCommand = new UserDetailLogCommand(getSelector());
        }
        return userDetailLogCommand;
    }

    protected UserSummaryReportCommand getUserSummaryReportCommand() {
        if ( userSummaryReportCommand == null ) {
            userSummaryReportCommand = new UserSummaryReportCommand(getSelector());
        }
        return userSummaryReportCommand;
    }

    protected List<OptionItem> getOptions() {
        List<OptionItem> options = new ArrayList<OptionItem>();
        options.add(new HyperLinkOptionItem("showReportOption", getShowReportCommand()));
        options.add(new HyperLinkOptionItem("userDetailLogOption", getUserDetailLogCommand()));
        options.add(new HyperLinkOptionItem("userSummaryReportOption",getUserSummaryReportCommand()));
        // The export command gets this panel as its table source, so it exports the editor table
        // returned by getTable.
        options.add(new HyperLinkOptionItem("exportTableCSVOption",new ExportTableCSVCommand(this,new DefaultCSVExportStrategy())));
        return options;
    }

    //////////////////////////////////////////////////////////////////////////
    // COMPONENT ACCESS AND SERVICE FOR OPTION ITEMS
    private JComboBox getEventTypeComponent() {
        // The listener swaps the status combo's model: BACKUP gets the backup model, every other
        // type (ALL and RESTORE) gets the restore model. The status selection then becomes
        // whatever that model last held, its first entry at the start.
        if ( eventTypeComponent == null ) {
            eventTypeComponent = new JComboBox(getEventTypeModel());
            eventTypeComponent.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    EventType type = (EventType)eventTypeComponent.getSelectedItem();
                    if (type == EventType.BACKUP) {
                        getEventStatusComponent().setModel(getBackupEventStatusModel());
                    } else {
                        getEventStatusComponent().setModel(getRestoreEventStatusModel());
                    }
                }
            });
        }
        return eventTypeComponent;
    }

    private ComboBoxModel getEventTypeModel() {
        if ( eventTypeModel == null ) {
            // A DefaultComboBoxModel built from an array selects its first entry, so ALL is the
            // initial type.
            eventTypeModel = new DefaultComboBoxModel(new Object[]{
                    EventType.ALL,
                    EventType.BACKUP,
                    EventType.RESTORE
                });
        }
        return eventTypeModel;
    }

    private JComboBox getEventStatusComponent() {
        if ( eventStatusComponent == null ) {
            // Starts with the backup model although the type starts at ALL; the listener only
            // swaps models after a type change.
            eventStatusComponent = new JComboBox(getBackupEventStatusModel());
        }
        return eventStatusComponent;
    }

    private ComboBoxModel getBackupEventStatusModel() {
        if ( eventBackupStatusModel == null ) {
            eventBackupStatusModel = new DefaultComboBoxModel(new Object[]{
                    EventStatus.ALL,
                    EventStatus.ALL_COMPLETED,
                    EventStatus.NOT_COMPLETED,
                    EventStatus.ANY_ERRORS
                });
        }
        return eventBackupStatusModel;
    }

    private ComboBoxModel getRestoreEventStatusModel() {
        if ( eventRestoreStatusModel == null ) {
            eventRestoreStatusModel = new DefaultComboBoxModel(new Object[]{
                    EventStatus.ALL,
                    EventStatus.ALL_COMPLETED,
                    EventStatus.NOT_COMPLETED,
                    EventStatus.ANY_ERRORS
                });
        }
        return eventRestoreStatusModel;
    }

    private DateFilterPanel getDateFilterComponent() {
        // Registers this panel as listener and copies the panel's initial range, so applyFilter
        // and the report have dates before any change event arrives.
        if ( dateFilterComponent == null ) {
            dateFilterComponent = new DateFilterPanel();
            dateFilterComponent.addEventListener(this);
            startDate = dateFilterComponent.getStartDate();
            endDate = dateFilterComponent.getEndDate();
        }
        return dateFilterComponent;
    }

    ////////////////////////////////////////////////////////////////////
    // OPTION ITEMS

    private class EventTypeOptionItem extends OptionItem {
        public EventTypeOptionItem(String id, boolean showLabel) {
            super(id,showLabel);
        }

        @Override
        public JComponent createControl() {
            // Returns the shared combo, so applyFilter reads the same instance this item displays.
            return getEventTypeComponent();
        }
    }

    private class EventStatusOptionItem extends OptionItem {
        public EventStatusOptionItem(String id, boolean showLabel) {
            super(id,showLabel);
        }

        @Override
        public JComponent createControl() {
            // Returns the shared status combo whose model the type listener swaps.
            return getEventStatusComponent();
        }
    }

    private class DateFilterOptionItem extends OptionItem {
        public DateFilterOptionItem(String id, boolean showLabel) {
            super(id,showLabel);
        }

        @Override
        public JComponent createControl() {
            // Returns the shared date panel, creating it and seeding the date range on first call.
            return getDateFilterComponent();
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // COMMANDS/EXECUTORS
    private class ApplyCommand extends ActionCommand {
        public ApplyCommand() {
            super("applyCommand");
        }

        @Override
        protected void doExecuteCommand() {
            // Runs the filter with the current combo selections and date range.
            applyFilter();
        }
    }

    private class ShowReportCommand extends ActionCommand {
        public ShowReportCommand() {
            super("showReportCommand");
        }

        @Override
        protected void doExecuteCommand() {
            // Uses the user field directly and the current date range; a fresh executor is built
            // per click, so it picks up the latest dates.
            ActionCommandExecutor executor = new ShowUserActivityReportExecutor(getUserService(),user.getUser(),startDate,endDate);
            executor.execute();
        }

        @Override
        public String getSecurityControllerId() {
            // Ties this command to the security controller registered under this id, which governs
            // whether the command is enabled.
            return "adminController";
        }
    }
}
