/*
 * Edits the backup schedule stored in the policy. The user picks either an opportunistic mode or a
 * fixed time, with hour, minute and weekdays chosen in a TimeSelection and a WeekDaySelection that
 * are both handed the panel's Cron. On construction the panel builds its layout, binds the radio
 * buttons' enablement to the lock model and loads the schedule. The cron comes from the
 * scheduler's existing trigger or, failing that, from the policy. schedule() writes the
 * opportunistic flag back to the policy; when the time option is chosen and the cron is complete,
 * it also persists the cron and registers the backup job with TimeScheduler. The policy lock, the
 * selected radio button and the scheduler's pause state together decide whether the selectors can
 * be edited.
 */
package com.welvolin.continuity.agent.scheduler.ui;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.PolicyDestination;
import com.welvolin.continuity.agent.policy.PolicySource;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.continuity.agent.scheduler.SchedulerState;
import com.welvolin.continuity.agent.scheduler.TimeScheduler;
import com.welvolin.continuity.agent.scheduler.TimeWindowUtil;
import com.welvolin.continuity.agent.scheduler.cronparser.TimeParser;
import com.welvolin.continuity.agent.scheduler.expression.Cron;
import com.welvolin.continuity.agent.scheduler.expression.CronField;
import com.welvolin.continuity.agent.scheduler.expression.Time;
import com.welvolin.continuity.agent.scheduler.expression.TimeRange;
import com.welvolin.continuity.agent.scheduler.jobs.Jobs;
import com.welvolin.continuity.agent.ui.LockBindings;
import com.welvolin.continuity.agent.ui.PendingEditListener;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.agent.util.PendingChangesAware;
import com.welvolin.policy.OpportunisticModeType;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.ScheduleType;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;
import org.quartz.SchedulerException;
import org.springframework.util.Assert;

/**
 * This panel is the designer for the scheduled jobs.
 *
 */
public class SchedulerPanel extends JPanel implements PendingChangesAware, PropertyChangeListener {
    private static final long serialVersionUID = 1723662636L;

    /**
     * logger
     */
    private static final Logger log = Logger.getLogger(SchedulerPanel.class);

    private JPanel timeSchedulePanel;
    private JRadioButton opportunisticScheduleButton;
    private JRadioButton timeScheduleButton;

    /**
     * The cron the selectors edit and scheduleTime reads. Loading replaces this object, so the new
     * one is handed to both selectors through loadCron to keep them pointing at the same instance.
     */
    private Cron cron = new Cron();
    /**
     * The only job this panel looks up a trigger for and schedules; it is never reassigned.
     */
    private Jobs job = Jobs.BackupProcess;

    private JLabel timeLabel = null;

    private JLabel daysLabel = null;

    /**
     * Both selectors are built with the initial cron, so they and the cron field share one object
     * until a load replaces it.
     */
    private TimeSelection timeSelection = new TimeSelection(cron);

    private WeekDaySelection weekDay = new WeekDaySelection(cron);

    /**
     * Must be installed before a successful save, since scheduleTime clears its dirty flag without
     * a null check; the load paths do check for null.
     */
    private PendingEditListener pendingListener;

    /**
     * Assigned by loadFromScheduler. setTimeScheduleEnabled reads its lock flag, so it must be set
     * before either radio button changes state.
     */
    private ScheduleType schedule;

    private SettingsCache settingsCache = SettingsCache.getInstance();
    
    /**
     * Its "locked" property drives the radio buttons' enablement, and it receives each loaded
     * schedule.
     */
    private ScheduleLockModel lockModel;

    /**
     * When true, a description row is added under each radio button.
     */
    private boolean showDescriptions;
    
    private AgentPolicyService service;

    public SchedulerPanel(ScheduleLockModel lockModel) {
    	this(lockModel, false);
    }
    
    /**
     * Order matters: the service must be set before loading, and the components must exist before
     * the lock bindings and the load touch them. A failed load is logged and reported in a dialog,
     * and the panel stays built with its default values.
     */
    public SchedulerPanel(ScheduleLockModel lockModel, boolean showDescriptions) {
    	this.lockModel = lockModel;
    	this.showDescriptions = showDescriptions;
    	
    	this.service = ServiceLocator.getAgentPolicyService();
    	
        init();
        initLockBindings();

        try {
            loadFromScheduler();

        } catch (Exception e) {
        	log.error("Unable to load policy", e);
            JOptionPane.showMessageDialog(this, ViewUtil.getMessage("schedule.error.unabletoload"),
                    ViewUtil.getMessage("schedule.name"), JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
        }
    }

    private void init() {
        setSize(new Dimension(502, 421));
        // Rows alternate between content and gap, so each placement steps by two. Without
        // descriptions the rows are pref, 4dlu, pref, 2dlu, pref:grow and the components land on
        // rows 1, 3 and 5. With descriptions two extra 2dlu/pref pairs are inserted and the
        // components land on rows 1, 3, 5, 7 and 9. The 10px first column indents everything
        // except the radio buttons, which span both columns.
        setLayout(new FormLayout("10px, fill:min:grow", "pref, " + (showDescriptions? "2dlu, pref," : "") + "4dlu, pref, " + (showDescriptions? "2dlu, pref," : "") + "2dlu, pref:grow"));
        CellConstraints cc = new CellConstraints();

        JLabel oppBackupDesc = new JLabel(ViewUtil.getMessage("schedule.opportunistic.desc"));
        JLabel scheduleBackupDesc = new JLabel(ViewUtil.getMessage("schedule.schedule.desc"));
        
        int row = 1;
        add(getOpportunisticScheduleButton(), cc.xyw(1, row, 2));
        if (showDescriptions) {
	        row += 2;
	        add(oppBackupDesc, cc.xy(2, row));
        }
        
        JRadioButton timeScheduleButton = getTimeScheduleButton();
        row += 2;
        add(timeScheduleButton, cc.xyw(1, row, 2));
        if (showDescriptions) {
        	row += 2;
        	add(scheduleBackupDesc, cc.xy(2, row));
        }
        
        JPanel timeSchedulePanel = getTimeSchedulePanel();
        row += 2;
        add(timeSchedulePanel, cc.xy(2, row));
        
        // The group makes the two buttons exclusive, so selecting either one changes the time
        // button's state and runs its listener.
        ButtonGroup scheduleButtonGroup = new ButtonGroup();
        scheduleButtonGroup.add(getOpportunisticScheduleButton());
        scheduleButtonGroup.add(getTimeScheduleButton());
    }

    /**
     * Binds the enablement of both radio buttons to the lock model's "locked" property, so they
     * follow the policy lock without further calls here.
     */
    private void initLockBindings() {
    	// Create a presentation model on top of the model
    	PresentationModel presentationModel = new PresentationModel(lockModel);
    	
    	// Get the schedule lock value model
    	ValueModel scheduleLockValueModel = presentationModel.getModel("locked");
    	
    	// Bind radio buttons to update based on whether policy is locked
    	LockBindings.bindComponentEnablement(getOpportunisticScheduleButton(), scheduleLockValueModel, true);
    	LockBindings.bindComponentEnablement(getTimeScheduleButton(), scheduleLockValueModel, true);
    }
    
    /**
     * Created lazily so init, the lock bindings and the load all use one instance.
     */
    public JRadioButton getOpportunisticScheduleButton() {
        if (opportunisticScheduleButton == null) {
            opportunisticScheduleButton = new JRadioButton(ViewUtil.getMessage("schedule.opportunistic.title"));
            opportunisticScheduleButton.setFont(opportunisticScheduleButton.getFont().deriveFont(Font.BOLD));

        }
        return opportunisticScheduleButton;
    }

    public JRadioButton getTimeScheduleButton() {
        if (timeScheduleButton == null) {
            timeScheduleButton = new JRadioButton(ViewUtil.getMessage("schedule.schedule.title"));
            timeScheduleButton.setFont(timeScheduleButton.getFont().deriveFont(Font.BOLD));
            timeScheduleButton.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // Selecting the time schedule unlocks the selectors here; deselecting it
                    // locks them again.
                    setTimeScheduleEnabled(e.getStateChange() == ItemEvent.SELECTED);
                }
            });
        }
        return timeScheduleButton;
    }

    /**
     * Built only once, which also keeps this panel from being registered more than once as a
     * listener on the scheduler action. The selectors start paused when the scheduler is in either
     * paused state, and propertyChange keeps them in step afterwards.
     */
    public JPanel getTimeSchedulePanel() {
        if (timeSchedulePanel == null) {
            timeSchedulePanel = new JPanel(new FormLayout("left:pref", "pref, pref, pref, pref"));

            timeLabel = new JLabel(ViewUtil.getMessage("schedule.time"));
            timeLabel.setFont(timeLabel.getFont().deriveFont(14f).deriveFont(Font.BOLD));
            daysLabel = new JLabel(ViewUtil.getMessage("schedule.days"));
            daysLabel.setFont(daysLabel.getFont().deriveFont(14f).deriveFont(Font.BOLD));

            CellConstraints cc = new CellConstraints();
            timeSchedulePanel.add(timeLabel, cc.xy(1,1));
            timeSchedulePanel.add(timeSelection, cc.xy(1, 2));
            timeSchedulePanel.add(daysLabel, cc.xy(1,3));
            timeSchedulePanel.add(weekDay, cc.xy(1, 4));

            SchedulerState state = TimeScheduler.getState();
            state.getAction().addPropertyChangeListener(this);

            boolean paused = state.equals(SchedulerState.PAUSED_SCHEDULED) || state.equals(SchedulerState.PAUSED_UNSCHEDULED);
            timeSelection.setPaused(paused);
            weekDay.setPaused(paused);
        }
        return timeSchedulePanel;
    }

    /**
     * The opportunistic flag is saved on every call, before the radio choice is checked. With the
     * opportunistic option chosen nothing more is saved and the result is true. Any exception is
     * printed and reported in a dialog, and the result is then false. False also comes back when
     * scheduleTime rejects an incomplete cron.
     */
    public boolean schedule() throws SchedulerException, ParseException {
        try {
        	// Save opportunistic backup setting
        	
            // Save time schedule if option is enabled
            saveOpportunisticSchedule();
            if (!getTimeScheduleButton().isSelected()) {
                return true;
                
            } else {
	            return scheduleTime();
            }

        } catch (Exception e) {
        	e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    ViewUtil.getMessage("schedule.error.unabletosave"),
                    ViewUtil.getMessage("schedule.name"), JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
        }

        return false;
    }

	/**
	 * Seconds are always zero and an unset minute defaults to zero, so in practice a missing hour
	 * or missing weekdays are what stop the save, each with its own message. For example, hour 02
	 * and Monday with no minute become second 0, minute 0, hour 2, Monday. That cron is written to
	 * the policy first and then registered with the scheduler.
	 */
	private boolean scheduleTime() throws Exception {
		cron.setSeconds(new TimeRange(new Time(0)));
		if (!cron.isSet(CronField.MINUTE)) {
		    cron.setMinutes(new TimeRange(new Time(0)));
		}

		if (!cron.isSet(CronField.HOUR) || !cron.isSet(CronField.MINUTE)) {
		    JOptionPane.showMessageDialog(this, ViewUtil.getMessage("schedule.error.selecttime"),
		    ViewUtil.getMessage("schedule.name"), JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
		} else if (!cron.isSet(CronField.DAY_OF_WEEK)){
		    JOptionPane.showMessageDialog(this, ViewUtil.getMessage("schedule.error.selectday"),
		            ViewUtil.getMessage("schedule.name"), JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
		} else if (cron.isSet(CronField.HOUR) && cron.isSet(CronField.MINUTE) && cron.isSet(CronField.DAY_OF_WEEK)) {
		    saveToPolicy(cron);
		    TimeScheduler.getState().schedule(job, true, TimeWindowUtil.isTimeWindowSchedule(), cron.toString());
		    // The pending state becomes clean only after both the policy write and the scheduler
		    // call have returned without an exception.
		    pendingListener.setDirty(false);
		    return true;
		} else {
		    JOptionPane.showMessageDialog(this, ViewUtil.getMessage("schedule.error.requiredfields"),
		            ViewUtil.getMessage("schedule.name"), JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
		}
		return false;
	}

    /**
     * Works on a freshly retrieved policy rather than the schedule field, and replaces only the
     * opportunistic flag, creating the mode element first if it is missing. The schedule is marked
     * changed before it is persisted back to the database.
     */
    private void saveOpportunisticSchedule() throws ProcessException {
        // Load all settings from existing policy document
        PolicyDocument policy = service.retrieveExistingPolicy(PolicySource.DATABASE_SOURCE);
        ScheduleType schedule = policy.getPolicy().getSchedule();
        OpportunisticModeType opportunisticModeType = schedule.getOpportunisticMode();
        
        if (null == opportunisticModeType) {
           opportunisticModeType = OpportunisticModeType.Factory.newInstance();
        }
        opportunisticModeType.setEnabled(getOpportunisticScheduleButton().isSelected());

        // Now write out to existing policy
        schedule.setOpportunisticMode(opportunisticModeType);
        schedule.setChanged(true);
        service.persistScheduleToExistingPolicy(schedule, PolicySource.DATABASE_SOURCE, PolicyDestination.DATABASE_DESTINATION);
    }

    public void saveToPolicy(Cron cron) throws Exception {
    	// Write the expression to the policy
    	service.persistCronToExistingPolicy(cron, PolicySource.DATABASE_SOURCE, PolicyDestination.DATABASE_DESTINATION);
    }
    
    /**
     * Reads the current policy from the database and applies it; a ProcessException from the
     * retrieval reaches the caller.
     */
    public void loadFromScheduler() throws ProcessException {
    	loadFromScheduler(service.retrieveExistingPolicy(PolicySource.DATABASE_SOURCE));
    }
    
    /**
     * A null policy fails the assertion with IllegalArgumentException. The schedule field is
     * assigned before a radio button is selected, because selecting the time button runs
     * setTimeScheduleEnabled, which reads it. A missing or disabled opportunistic mode selects the
     * time option.
     */
    public void loadFromScheduler(PolicyDocument policy) {
    	Assert.notNull(policy, "Policy may not be null");
    	
        schedule = policy.getPolicy().getSchedule();
        
        // Merge the updates into the schedule model, which will trigger bindings for locking (and whatever else)
        lockModel.setSchedule(schedule);
        
        // Load opportunistic backup panel
        OpportunisticModeType opportunisticModeType = schedule.getOpportunisticMode();
        if (opportunisticModeType != null && opportunisticModeType.getEnabled()) {
            getOpportunisticScheduleButton().setSelected(true);
        } else {
            getTimeScheduleButton().setSelected(true);
        }

        // Load time schedule panel
        loadTimeSchedule(policy, schedule);
    }
    
    /**
     * The lock window is loaded before the cron so the hour list is already narrowed when
     * TimeSelection.loadCron picks an hour. A locked schedule locks both selectors; otherwise they
     * are locked exactly when opportunistic mode is enabled. The cron comes from the scheduler's
     * trigger for the job when one exists, else from the policy. After either, the selectors are
     * rebound to the new cron and the pending state is cleared.
     */
    private void loadTimeSchedule(PolicyDocument policy, ScheduleType schedule) {
        try {
            if (null != schedule) {
                timeSelection.loadLockTimeWindow(schedule.getLockTimeWindow());
            }
            boolean locked = schedule != null && schedule.getLocked();
            boolean enabled = schedule != null && schedule.getOpportunisticMode() != null &&
                              schedule.getOpportunisticMode().getEnabled();

            if (locked){
                setLocked(locked);
            } else {
                setTimeScheduleEnabled(!enabled);
            }

            String cronExp = TimeScheduler.findTrigger(job);
            
            if (null != cronExp) {
                if (null != cron){
                    // The existing cron's weekdays are cleared before it is handed to the parser
                    // together with the expression.
                    cron.removeDayOfWeek();
                }

                cron = TimeParser.parseTime(cronExp, cron);
                timeSelection.loadCron(cron);
                weekDay.loadCron(cron);
                if (pendingListener != null) {
                    pendingListener.setDirty(false);
                }
            } else {
                try {
                    cron = loadFromPolicy(policy);
                    timeSelection.loadCron(cron);
                    weekDay.loadCron(cron);
                    if (pendingListener != null) {
                        pendingListener.setDirty(false);
                    }
                } catch (Exception e) {
                    // Because the cron field is assigned only after loadFromPolicy returns, a
                    // failure here shows its message and leaves the previous cron and selector
                    // values in place.
                    JOptionPane.showMessageDialog(this, e.getMessage(),
                            "Error", JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
                }
            }

        } catch (SchedulerException e) {
        	// Scheduler and parse failures are only logged; the selectors keep whatever they
        	// showed before.
        	log.error(e.getMessage(), e);
        } catch (ParseException e) {
        	log.error(e.getMessage(), e);
        }
    }

    private void setLocked(boolean locked) {
        timeSelection.setLocked(locked);
        weekDay.setLocked(locked);
    }

    /**
     * Does nothing while the policy is locked, so the policy lock takes precedence over the radio
     * selection. Otherwise the selectors are editable only while the time option is selected.
     */
    private void setTimeScheduleEnabled(boolean enabled) {
        if (!schedule.getLocked()) {
            timeSelection.setLocked(!enabled);
            weekDay.setLocked(!enabled);
        }
    }

    /**
     * Being protected, this can be overridden. Its exceptions go to loadTimeSchedule, which shows
     * them in a dialog.
     */
    protected Cron loadFromPolicy(PolicyDocument policyDocument) throws Exception {
    	return service.retrieveCronFromPolicy(policyDocument);
    }
    
    /**
     * Forwards the listener to both selectors. TimeSelection attaches it as an item listener on
     * its combo boxes, so their selection changes reach it.
     */
    public void installPendingChangeListener(PendingEditListener pendingData) {
        this.pendingListener = pendingData;
        timeSelection.installPendingChangeListener(pendingData);
        weekDay.installPendingChangeListener(pendingData);
    }

    /**
     * Reacts only to the action's "Name" property. When the new name equals the localized resume
     * label, both selectors are set paused; any other name unpauses them.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("Name")) {
            boolean paused = evt.getNewValue().equals(ViewUtil.getMessage("schedule.resume"));
            timeSelection.setPaused(paused);
            weekDay.setPaused(paused);
        }
    }
}
