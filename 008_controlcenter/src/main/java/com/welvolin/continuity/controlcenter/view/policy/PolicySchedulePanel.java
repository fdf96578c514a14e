/*
 * Builds and drives a Swing form for a policy's backup schedule: apply type (preserve or force),
 * opportunistic versus scheduled mode, time of day, days of the week, how far a user may change
 * the time, and a pause option. A PolicyScheduleAdaptorModel wraps the PolicyDocument and sits
 * behind a form model. Combo boxes and check boxes are bound to the adaptor's properties. Each
 * radio button comes from a ToggleCommand whose selection handler writes one enum setting into the
 * adaptor and enables or disables the dependent controls. The constructor builds the controls
 * first and then shows the adaptor's current settings on them. Edits reach the document only
 * through sync, which hasErrors also calls before it checks the time windows and the day choice.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.welvolin.continuity.controlcenter.util.SwingUtil;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.policy.ApplyType;
import com.welvolin.policy.PolicyDocument;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.springframework.binding.form.ValidatingFormModel;
import org.springframework.richclient.command.CommandGroup;
import org.springframework.richclient.command.ToggleCommand;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;
import org.springframework.richclient.util.LabelUtils;

/**
 * Form that allows the editor to select whether scheduled backup
 * time locking is allowed or not and if allowed, a list of days
 * of the week on which backups may occur.
 *
 */
public class PolicySchedulePanel extends AbstractForm implements PropertyChangeListener {

	/**
	 * Creates bound controls against the form model; it must exist before initComponents, which
	 * uses it for every combo box and check box.
	 */
	private SwingBindingFactory bf;
	/**
	 * Holds the editable schedule settings; every command handler writes into it, and sync copies
	 * it back into the policy document.
	 */
	private PolicyScheduleAdaptorModel adaptor;
	/**
	 * One toggle command per radio button; the buttons are created from these commands, and the
	 * commands sit in exclusive groups of two or three.
	 */
	private ToggleCommand preserveCommand;
	private ToggleCommand forceCommand;
	private ToggleCommand unspecifiedTimeCommand;
	private ToggleCommand specifiedTimeCommand;
	private ToggleCommand specifiedTimeWindowCommand;
	private ToggleCommand everydayCommand;
	private ToggleCommand weekdaysCommand;
	private ToggleCommand specifiedDayWindowCommand;
	private ToggleCommand disallowSetTimeLockCommand;
	private ToggleCommand allowSetTimeLockCommand;
	private ToggleCommand allowSetTimeWindowLockCommand;
	/**
	 * Message from the last failed check in hasErrors; hasErrors sets it back to empty when all
	 * checks pass.
	 */
	private String validationErrorMessage = "";
	/**
	 * Kept so the opportunistic and schedule commands can enable or disable every time or day
	 * command at once through CommandGroup.setEnabled.
	 */
	private CommandGroup scheduledTimeGroup;
	private CommandGroup scheduledDaysGroup;
	private CommandGroup scheduledLockGroup;
	private PolicySettingsPanel settingsPanel;


	/**
	 * Order matters: the adaptor must exist before the form model that wraps it, the binding
	 * factory needs that model, initComponents needs the factory, and initComponentsFromPolicy
	 * needs the buttons and commands that initComponents creates.
	 */
	public PolicySchedulePanel(PolicyDocument document, DirtyListener dirtyListener){
		setId("policySscheduleForm");

		this.adaptor = new PolicyScheduleAdaptorModel(document, dirtyListener);
		// The true argument requests a buffered model, so control edits stay in the model until
		// commit, which sync performs.
		ValidatingFormModel model = FormModelHelper.createFormModel(
			adaptor, true);
		// Any property change the model reports marks the adaptor dirty through propertyChange
		// below.
		model.addPropertyChangeListener(this);
		setFormModel(model);
		this.bf = new SwingBindingFactory(getFormModel());

		initComponents();
		initComponentsFromPolicy();
	}


	/**
	 * Returns the outer panel built in initComponents; createFormControl wraps it for the form
	 * framework.
	 */
	public JPanel getContentPanel(){
		return contentPanel;
	}


	/**
	 * Returns true when the base form's error check finds no errors.
	 */
	public boolean isValid() {
		// Calls the base implementation directly, so unlike the hasErrors override below it
		// neither syncs to the document nor runs the time-window and specified-day checks.
		return !super.hasErrors();
	}


	/**
	 * Checks rules the bound model cannot express and leaves the outcome in
	 * validationErrorMessage. It syncs first, so calling it commits pending edits into the adaptor
	 * and the document even when it then reports an error. If both the backup window and the lock
	 * window have equal start and end, the lock branch replaces the first message with a combined
	 * one.
	 */
	@Override
	public boolean hasErrors() {
		boolean hasSameWindowTimeStartAndEndDate = false;
		boolean hasSameUserWindowTimeStartAndEndDate = false;

		this.sync (); // Pushes all dirty values to the document.
		if ( specifiedWindowRadioBtn.isSelected() ) {
			// Hour and minute are joined as text and the start and end strings compared; for
			// example a window from 10 and 30 to 10 and 30 gives identical strings and is
			// rejected, while 10 and 30 to 11 and 30 passes.
			String windowStartDateString =  adaptor.getSpecifiedTimeStartHour() + adaptor.getSpecifiedTimeStartMinute();
			String windowEndDateString =  adaptor.getSpecifiedTimeEndHour() + adaptor.getSpecifiedTimeEndMinute();
			hasSameWindowTimeStartAndEndDate = ( windowStartDateString.equals( windowEndDateString ) );
			if ( hasSameWindowTimeStartAndEndDate )
				setValidationErrorMessage(ViewUtil.getMessage("policySchedulePanel.the.start.and.end.times.in.the.time.window.may.not.be.the.same"));
		}
		// The lock window is checked only when the user-choice window option is selected; which
		// message it sets depends on whether the backup window check above already failed.
		if ( allowChoiceWindowRadioBtn.isSelected() ) {
			String userWindowStartDateString =  adaptor.getSpecifiedTimeLockStartHour() + adaptor.getSpecifiedTimeLockStartMinute();
			String userWindowEndDateString =  adaptor.getSpecifiedTimeLockEndHour() + adaptor.getSpecifiedTimeLockEndMinute();
			hasSameUserWindowTimeStartAndEndDate = ( userWindowStartDateString.equals( userWindowEndDateString ) );
			if ( hasSameUserWindowTimeStartAndEndDate ){
				if ( hasSameWindowTimeStartAndEndDate )
					setValidationErrorMessage(ViewUtil.getMessage("policySchedulePanel.the.start.and.end.times.in.the.time.window.and.for.schedule.locks.may.not.be.the.same"));
				else
					setValidationErrorMessage(ViewUtil.getMessage("policySchedulePanel.the.start.and.end.times.for.schedule.locks.may.not.be.the.same"));
			}
		}
		// An equal-time error ends the check here, so the specified-day message is never reported
		// together with it.
		if ( hasSameWindowTimeStartAndEndDate || hasSameUserWindowTimeStartAndEndDate )
			return true; // error when date values are the same

		// Specified days need at least one checked day; Everyday and Weekdays skip this check. The
		// test reads the check boxes through isASpecifiedDaySelected.
		if (specifiedRadioBtn.isSelected())	{
			if ( !isASpecifiedDaySelected() ) {
				setValidationErrorMessage(ViewUtil.getMessage("policySchedulePanel.at.least.one.specified.scheduled.day.is.required"));
				return true;
			}
		}

		// All checks passed, so any message left from an earlier failed call is cleared.
		setValidationErrorMessage("");
		return false;
	}


	/**
	 * Reloads the adaptor from the given document, then revert discards buffered edits so the
	 * bound controls show the reloaded values, and finally reselects the radio buttons and
	 * commands to match the new settings.
	 */
	public void reset(PolicyDocument document, DirtyListener dirtyListener){
		adaptor.synchronizePolicyDocumentToModel(document);
		super.revert();
		initComponentsFromPolicy();
	}


	/**
	 * Commit must come first: it moves buffered control values into the adaptor, and only then
	 * does the adaptor copy its state into the policy document. Swapping the two would write the
	 * previous values into the document.
	 */
	public void sync(){
		super.commit();
		adaptor.synchronizeModelToPolicyDocument();
	}


	/**
	 * Enables or disables the hour and minute combos of the single specified time.
	 */
	private void enableTimeCheckBoxes(boolean enable){
		specifiedTimeHourComboBox.setEnabled(enable);
		specifiedTimeMinuteComboBox.setEnabled(enable);
	}

	/**
	 * Enables or disables the start and end hour and minute combos of the backup window as one set
	 * of four.
	 */
	private void enableTimeWindowCheckBoxes(final boolean enable){
		specifiedStartWindowHourComboBox.setEnabled(enable);
		specifiedStartWindowMinuteComboBox.setEnabled(enable);
		specifiedEndWindowHourComboBox.setEnabled(enable);
		specifiedEndWindowMinuteComboBox.setEnabled(enable);
	}


	/**
	 * Called by the day commands and initComponentsFromPolicy; it only changes whether the seven
	 * boxes can be clicked, not their bound values.
	 */
	public void enableSpecifiedDayCheckBoxes(final boolean enable){
		sundayChkBox.setEnabled(enable);
		mondayChkBox.setEnabled(enable);
		tuesdayChkBox.setEnabled(enable);
		wednesdayChkBox.setEnabled(enable);
		thursdayChkBox.setEnabled(enable);
		fridayChkBox.setEnabled(enable);
		saturdayChkBox.setEnabled(enable);
	}


	/**
	 * Toggles the four combos of the user-choice lock window; the opportunistic and schedule
	 * commands set the same combos directly rather than through this method.
	 */
	public void enableTimeWindowLockCheckBoxes(final boolean enable){
		lockStartHourComboBox.setEnabled(enable);
		lockEndHourComboBox.setEnabled(enable);
		lockStartMinuteComboBox.setEnabled(enable);
		lockEndMinuteComboBox.setEnabled(enable);
	}






/*
 * The unspecified radio button should be disabled if the don't allow radio button is selected.
 * the don't allow should be disabled if unspecified is selected.
 */
	public void  checkTimeRule() {

		// Called from each time command, from the window lock command, and from the allow-time and
		// disallow lock commands in scheduled mode. Example: with Unspecified time and disallow
		// selected, disallow is disabled and the lock moves to allow-time; the second test then
		// finds disallow unselected and enables unspecified again.
		if ( unspecifiedRadioBtn.isSelected() ) {

			disallowChangeTimeRadioBtn.setEnabled( false );
			// Selecting allow-time on its button clears disallow, because both share the lock
			// ButtonGroup built in initComponents.
			if ( disallowChangeTimeRadioBtn.isSelected() )
				allowSetTimeRadioBtn.setSelected( true );
		} else
			disallowChangeTimeRadioBtn.setEnabled( true );

		if ( disallowChangeTimeRadioBtn.isSelected() )
			unspecifiedRadioBtn.setEnabled( false );
		 else
			unspecifiedRadioBtn.setEnabled( true );
	}








	/**
	 * Restores panel state from values identified in policy
	 * document.
	 */
	private void initComponentsFromPolicy(){

		// Define preserve/force value on view panel
		if (adaptor.getApplyType() == ApplyType.PRESERVE) {
			// Each group sets both the radio button and its command, since the button's Swing
			// ButtonGroup and the command's exclusive group each hold a selection.
			preserveRadioBtn.setSelected( true );
			preserveCommand.setSelected(true);
		} else {
			// Any apply type other than PRESERVE, null included, is shown as force.
			forceRadioBtn.setSelected( true );
			forceCommand.setSelected(true);
		}


		// Define time value on view panel
		PolicyScheduleAdaptorModel.TimeSetting time = adaptor.getTimeSetting();
		// doClick simulates a user click on the button after its state is set; for Unspecified the
		// enable calls then leave both time combo sets disabled.
		if (time == PolicyScheduleAdaptorModel.TimeSetting.Unspecified) {
			unspecifiedRadioBtn.setSelected(true);
			unspecifiedTimeCommand.setSelected(true);
			unspecifiedRadioBtn.doClick();
			enableTimeCheckBoxes(false);
			enableTimeWindowCheckBoxes(false);
		} else if (time == PolicyScheduleAdaptorModel.TimeSetting.Specified) {
			enableTimeCheckBoxes(true);
			enableTimeWindowCheckBoxes(false);
			specifiedTimeRadioBtn.setSelected(true);
			specifiedTimeCommand.setSelected(true);
			specifiedTimeRadioBtn.doClick();
			// Combo selections are taken from the adaptor's stored values after the enable state
			// and the click, so the shown time matches the policy.
			specifiedTimeHourComboBox.setSelectedItem(adaptor.getSpecifiedTimeHour());
			specifiedTimeMinuteComboBox.setSelectedItem(adaptor.getSpecifiedTimeMinute());
		} else if (time == PolicyScheduleAdaptorModel.TimeSetting.SpecifiedWindow) {
			enableTimeCheckBoxes(false);
			enableTimeWindowCheckBoxes(true);
			specifiedWindowRadioBtn.setSelected(true);
			specifiedWindowRadioBtn.doClick();
			specifiedTimeWindowCommand.setSelected(true);
			// The backup window's end and start values are restored from the adaptor in the same
			// way, after its four combos are enabled.
			specifiedEndWindowHourComboBox.setSelectedItem(adaptor.getSpecifiedTimeEndHour());
			specifiedEndWindowMinuteComboBox.setSelectedItem(adaptor.getSpecifiedTimeEndMinute());
			specifiedStartWindowHourComboBox.setSelectedItem(adaptor.getSpecifiedTimeStartHour());
			specifiedStartWindowMinuteComboBox.setSelectedItem(adaptor.getSpecifiedTimeStartMinute());
		}


		// Define days value on view panel
		PolicyScheduleAdaptorModel.DaySetting day = adaptor.getDaySetting();
		// Everyday and Weekdays disable the day check boxes; the boxes keep their bound values.
		if (day == PolicyScheduleAdaptorModel.DaySetting.Everyday) {
			enableSpecifiedDayCheckBoxes(false);
			everydayRadioBtn.setSelected(true);
			everydayCommand.setSelected(true);
			everydayRadioBtn.doClick();
		} else if (day == PolicyScheduleAdaptorModel.DaySetting.Weekdays) {
			enableSpecifiedDayCheckBoxes(false);
			weekdaysRadioBtn.setSelected(true);
			weekdaysRadioBtn.doClick();
			weekdaysCommand.setSelected(true);
		} else {
			// else, its the specified days
			enableSpecifiedDayCheckBoxes(true);
			specifiedRadioBtn.setSelected(true);
			specifiedRadioBtn.doClick();
		}


		// Define time lock restriction on view panel
		PolicyScheduleAdaptorModel.TimeLockSetting lock = adaptor.getTimeLockSetting();
		// AllowSetTime and AllowSetTimeWindow are matched explicitly; every other lock value is
		// shown as disallow.
		if (lock == PolicyScheduleAdaptorModel.TimeLockSetting.AllowSetTime) {
			enableTimeWindowLockCheckBoxes(false);
			allowSetTimeRadioBtn.setSelected(true);
			allowSetTimeLockCommand.setSelected(true);
			allowSetTimeRadioBtn.doClick();
		} else if (lock == PolicyScheduleAdaptorModel.TimeLockSetting.AllowSetTimeWindow){
			enableTimeWindowLockCheckBoxes(true);
			allowChoiceWindowRadioBtn.setSelected(true);
			allowChoiceWindowRadioBtn.doClick();
			allowSetTimeWindowLockCommand.setSelected(true);
			// Lock window values are restored from the adaptor after its combos are enabled, end
			// pair first, then start pair.
			lockEndHourComboBox.setSelectedItem(adaptor.getSpecifiedTimeLockEndHour());
			lockEndMinuteComboBox.setSelectedItem(adaptor.getSpecifiedTimeLockEndMinute());
			lockStartHourComboBox.setSelectedItem(adaptor.getSpecifiedTimeLockStartHour());
			lockStartMinuteComboBox.setSelectedItem(adaptor.getSpecifiedTimeLockStartMinute());
		} else {
			enableTimeWindowLockCheckBoxes(false);
			disallowSetTimeLockCommand.setSelected(true);
			disallowChangeTimeRadioBtn.setSelected(true);
			// The unspecified time button is disabled directly, the same rule checkTimeRule
			// applies, because disallow and unspecified time are not offered together.
			unspecifiedRadioBtn.setEnabled( false );
			disallowChangeTimeRadioBtn.doClick();
		}

		// Defines opportunistic versus schedule mode definitions
		if ( adaptor.isOpportunisticMode() ) {
			oppBackupCommand.setSelected( true );
			scheduleCommand.setSelected(false);

		}
		else {
			oppBackupCommand.setSelected(false);
			scheduleCommand.setSelected(true);
		}
	}







	/*
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		// Instantiate commands
		DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
		contentPanel = new JPanel();
		panel4 = new JPanel();
		multilineLabel3 = new JLabel();
		// Each command's onSelection writes its choice into the adaptor and updates dependent
		// controls; onDeselection only marks the adaptor dirty, so switching within a group both
		// records the new value and flags the change.
		preserveCommand = new ToggleCommand("preserve") {
			protected void onSelection() {
				adaptor.setApplyType( ApplyType.PRESERVE );
			}

			protected void onDeselection() {
				adaptor.setDirty( true );
			}
		};
		forceCommand = new ToggleCommand("force") {
			protected void onSelection() {
				adaptor.setApplyType( ApplyType.FORCE );
			}

			protected void onDeselection() {
				adaptor.setDirty( true );
			}
		};
		// An exclusive command group keeps at most one of its commands selected; selecting one
		// deselects the previous one, which runs its onDeselection.
		CommandGroup.createExclusiveCommandGroup(new ToggleCommand[]{preserveCommand, forceCommand});
		preserveRadioBtn = preserveCommand.createRadioButton();
		multilineLabel4 = new JLabel();
		forceRadioBtn = forceCommand.createRadioButton();
		panel5 = new JPanel();
		backupNotifySeparator = compFactory.createSeparator(ViewUtil.getMessage("policyScheduleForm.backupNotifySeparator.text"));
		oppBackupSeparator = compFactory.createSeparator(ViewUtil.getMessage("policySchedulePanel.backup.mode"));
		// Opportunistic mode disables the time and day command groups and the user-choice lock
		// window with its combos, and enables the allow-time and disallow lock buttons.
		oppBackupCommand = new ToggleCommand(ViewUtil.getMessage("policySchedulePanel.opportunistic.backup")) {
			@Override
			protected void onSelection() {
				scheduledTimeGroup.setEnabled(false);
				scheduledDaysGroup.setEnabled(false);
				allowChoiceWindowRadioBtn.setEnabled( false );
				lockStartHourComboBox.setEnabled( false );
				lockStartMinuteComboBox.setEnabled( false );
				lockEndHourComboBox.setEnabled( false );
				lockEndMinuteComboBox.setEnabled( false );
				allowSetTimeRadioBtn.setEnabled( true );
				disallowChangeTimeRadioBtn.setEnabled( true );
				adaptor.setOpportunisticMode(true);

			}
			@Override
			protected void onDeselection() {
				adaptor.setDirty( true );
			}
		};

		// Scheduled mode re-enables what opportunistic mode disabled, then reapplies the rule:
		// with Unspecified time the lock moves to allow-time and disallow is disabled, and if
		// disallow is selected, unspecified time is disabled.
		scheduleCommand = new ToggleCommand(ViewUtil.getMessage("policySchedulePanel.schedule")) {
			@Override
			protected void onSelection() {
				scheduledTimeGroup.setEnabled(true);
				scheduledDaysGroup.setEnabled(true);
				allowChoiceWindowRadioBtn.setEnabled( true );
				lockStartHourComboBox.setEnabled( true );
				lockStartMinuteComboBox.setEnabled( true );
				lockEndHourComboBox.setEnabled( true );
				lockEndMinuteComboBox.setEnabled( true );
				if ( unspecifiedRadioBtn.isSelected() ){
					allowSetTimeLockCommand.setSelected( true );
					disallowChangeTimeRadioBtn.setEnabled( false );
				}
				if ( disallowChangeTimeRadioBtn.isSelected() )
					unspecifiedRadioBtn.setEnabled( false );

				adaptor.setOpportunisticMode(false);

			}
			@Override
			protected void onDeselection() {
				adaptor.setDirty( true );
			}
		};
		CommandGroup.createExclusiveCommandGroup(new ToggleCommand[]{oppBackupCommand, scheduleCommand});
		oppBackupRadioBtn = oppBackupCommand.createRadioButton();
		oppBackupRadioBtn.setText(ViewUtil.getMessage("policySchedulePanel.opportunistic"));
		// The font is derived from the button's current font, keeping its family and making it
		// bold at 11 points; the other radio buttons use the same call.
		oppBackupRadioBtn.setFont(oppBackupRadioBtn.getFont().deriveFont(Font.BOLD, 11f));
		scheduleRadioBtn = scheduleCommand.createRadioButton();
		scheduleRadioBtn.setText(ViewUtil.getMessage("policySchedulePanel.scheduled"));
		scheduleRadioBtn.setFont(scheduleRadioBtn.getFont().deriveFont(Font.BOLD, 11f));
		multilineLabel5 = new JLabel();
		// Each time command stores its TimeSetting and enables only that setting's combos: none
		// for Unspecified, hour and minute for Specified, the start and end pairs for
		// SpecifiedWindow.
		unspecifiedTimeCommand = new ToggleCommand("unspecifiedTime") {
			protected void onSelection() {
				adaptor.setTimeSetting(PolicyScheduleAdaptorModel.TimeSetting.Unspecified);
				enableTimeCheckBoxes(false);
				enableTimeWindowCheckBoxes(false);
				checkTimeRule();
			}

			protected void onDeselection() {
				adaptor.setDirty( true );
			}
		};
		specifiedTimeCommand = new ToggleCommand("specifiedTime") {
			protected void onSelection() {
				adaptor.setTimeSetting(PolicyScheduleAdaptorModel.TimeSetting.Specified);
				enableTimeWindowCheckBoxes(false);
        		enableTimeCheckBoxes(true);
				checkTimeRule();
			}

			protected void onDeselection() {
				adaptor.setDirty( true );
			}
		};
    	specifiedTimeWindowCommand = new ToggleCommand("specifiedTimeWindow") {
			protected void onSelection() {
				adaptor.setTimeSetting(PolicyScheduleAdaptorModel.TimeSetting.SpecifiedWindow);
        		enableTimeCheckBoxes(false);
                enableTimeWindowCheckBoxes(true);
				checkTimeRule();

			}

			protected void onDeselection() {
				adaptor.setDirty( true );
			}
		};
		// Kept in a field so the mode commands can switch all three time commands on or off
		// together.
		scheduledTimeGroup = 			
	   		CommandGroup.createExclusiveCommandGroup( new ToggleCommand[]{
	               unspecifiedTimeCommand,
	               specifiedTimeCommand,
	               specifiedTimeWindowCommand});
		unspecifiedRadioBtn = unspecifiedTimeCommand.createRadioButton();
		multilineLabel6 = new JLabel();
		panel6 = new JPanel();
		specifiedTimeRadioBtn = specifiedTimeCommand.createRadioButton();
		panel1 = new JPanel();
		label7 = new JLabel();
		// The combo binds to the adaptor property of the given name, with hours() or minutes() as
		// its choices; getControl is cast because the factory returns a general component.
		specifiedTimeHourComboBox = (JComboBox)bf.createBoundComboBox("specifiedTimeHour", PolicyScheduleAdaptorModel.hours()).getControl();
		label8 = new JLabel();
		specifiedTimeMinuteComboBox = (JComboBox)bf.createBoundComboBox("specifiedTimeMinute", PolicyScheduleAdaptorModel.minutes()).getControl();
		multilineLabel7 = new JLabel();
		specifiedWindowRadioBtn = specifiedTimeWindowCommand.createRadioButton();
		panel7 = new JPanel();
		label3 = new JLabel();
		panel8 = new JPanel();
		label13 = new JLabel();
		specifiedStartWindowHourComboBox = (JComboBox)bf.createBoundComboBox("specifiedTimeStartHour", PolicyScheduleAdaptorModel.hours()).getControl();
		label14 = new JLabel();
		specifiedStartWindowMinuteComboBox = (JComboBox)bf.createBoundComboBox("specifiedTimeStartMinute", PolicyScheduleAdaptorModel.minutes()).getControl();
		panel9 = new JPanel();
		label4 = new JLabel();
		panel10 = new JPanel();
		label15 = new JLabel();
		specifiedEndWindowHourComboBox = (JComboBox)bf.createBoundComboBox("specifiedTimeEndHour", PolicyScheduleAdaptorModel.hours()).getControl();
		label16 = new JLabel();
		specifiedEndWindowMinuteComboBox = (JComboBox)bf.createBoundComboBox("specifiedTimeEndMinute", PolicyScheduleAdaptorModel.minutes()).getControl();
		backupNotifySeparator2 = compFactory.createSeparator(ViewUtil.getMessage("policyScheduleForm.backupNotifySeparator2.text"));
		multilineLabel8 = new JLabel();
		// Day commands store the DaySetting; only the specified-day command enables the seven
		// check boxes.
		everydayCommand = new ToggleCommand("everyday") {
			protected void onSelection() {
				adaptor.setDaySetting(PolicyScheduleAdaptorModel.DaySetting.Everyday);
				enableSpecifiedDayCheckBoxes(false);
			}

			protected void onDeselection() {
				adaptor.setDirty( true );
			}
		};
		weekdaysCommand = new ToggleCommand("weekdays") {
			protected void onSelection() {
				adaptor.setDaySetting(PolicyScheduleAdaptorModel.DaySetting.Weekdays);
				enableSpecifiedDayCheckBoxes(false);
			}

			protected void onDeselection() {
				adaptor.setDirty( true );
			}
		};
    	specifiedDayWindowCommand = new ToggleCommand("specifiedDay") {
			protected void onSelection() {
				adaptor.setDaySetting(PolicyScheduleAdaptorModel.DaySetting.Specified);
				enableSpecifiedDayCheckBoxes(true);
			}

			protected void onDeselection() {
				adaptor.setDirty( true );
			}
		};
		scheduledDaysGroup = 
	    	CommandGroup.createExclusiveCommandGroup( new ToggleCommand[]{
	               everydayCommand,
	               weekdaysCommand,
	               specifiedDayWindowCommand });
		everydayRadioBtn = everydayCommand.createRadioButton();
		multilineLabel9 = new JLabel();
		weekdaysRadioBtn = weekdaysCommand.createRadioButton();
		multilineLabel10 = new JLabel();
		specifiedRadioBtn = specifiedDayWindowCommand.createRadioButton();
		panel2 = new JPanel();
		// Each day check box binds to the adaptor property named after that day.
		mondayChkBox = (JCheckBox)bf.createBoundCheckBox("monday").getControl();
		tuesdayChkBox = (JCheckBox)bf.createBoundCheckBox("tuesday").getControl();
		wednesdayChkBox = (JCheckBox)bf.createBoundCheckBox("wednesday").getControl();
		thursdayChkBox = (JCheckBox)bf.createBoundCheckBox("thursday").getControl();
		fridayChkBox = (JCheckBox)bf.createBoundCheckBox("friday").getControl();
		saturdayChkBox = (JCheckBox)bf.createBoundCheckBox("saturday").getControl();
		sundayChkBox = (JCheckBox)bf.createBoundCheckBox("sunday").getControl();
		panel11 = new JPanel();
		backupNotifySeparator3 = compFactory.createSeparator(ViewUtil.getMessage("policyScheduleForm.backupNotifySeparator3.text"));
		multilineLabel11 = new JLabel();
		// The allow-time and disallow commands disable the lock window combos and apply
		// checkTimeRule only in scheduled mode; in opportunistic mode the mode command already set
		// those controls.
		allowSetTimeLockCommand = new ToggleCommand("allowSetTimeLock") {
			protected void onSelection() {
				adaptor.setTimeLockSetting(PolicyScheduleAdaptorModel.TimeLockSetting.AllowSetTime);
				if ( scheduleRadioBtn.isSelected() ){
					enableTimeWindowLockCheckBoxes( false );
					checkTimeRule();
				}
			}

			protected void onDeselection() {
				adaptor.setDirty( true );
			}
		};
    	// Selecting the user-choice window always enables its four combos and applies
    	// checkTimeRule, whatever the mode.
    	allowSetTimeWindowLockCommand = new ToggleCommand("allowSetTimeWindowLock") {
			protected void onSelection() {
				adaptor.setTimeLockSetting(PolicyScheduleAdaptorModel.TimeLockSetting.AllowSetTimeWindow);
				enableTimeWindowLockCheckBoxes(true);
				checkTimeRule();

			}

			protected void onDeselection() {
				adaptor.setDirty( true );
			}
		};
		disallowSetTimeLockCommand = new ToggleCommand("disallowSetTimeLock") {
			protected void onSelection() {
				adaptor.setTimeLockSetting(PolicyScheduleAdaptorModel.TimeLockSetting.DisallowSetTimeWindow);
				if ( scheduleRadioBtn.isSelected() ){
					enableTimeWindowLockCheckBoxes( false );
					checkTimeRule();
				}
			}

			protected void onDeselection() {
				adaptor.setDirty( true );
			}
		};
		scheduledLockGroup = 
       		CommandGroup.createExclusiveCommandGroup( new ToggleCommand[]{
               allowSetTimeLockCommand,
               allowSetTimeWindowLockCommand,
               disallowSetTimeLockCommand
           	});		
		allowSetTimeRadioBtn = allowSetTimeLockCommand.createRadioButton();
		multilineLabel12 = new JLabel();
		allowChoiceWindowRadioBtn = allowSetTimeWindowLockCommand.createRadioButton();
		panel12 = new JPanel();
		label5 = new JLabel();
		panel13 = new JPanel();
		label17 = new JLabel();
		lockStartHourComboBox = (JComboBox)bf.createBoundComboBox("specifiedTimeLockStartHour", PolicyScheduleAdaptorModel.hours()).getControl();
		label18 = new JLabel();
		lockStartMinuteComboBox = (JComboBox)bf.createBoundComboBox("specifiedTimeLockStartMinute", PolicyScheduleAdaptorModel.minutes()).getControl();
		panel14 = new JPanel();
		label6 = new JLabel();
		panel15 = new JPanel();
		label19 = new JLabel();
		lockEndHourComboBox = (JComboBox)bf.createBoundComboBox("specifiedTimeLockEndHour", PolicyScheduleAdaptorModel.hours()).getControl();
		label20 = new JLabel();
		lockEndMinuteComboBox = (JComboBox)bf.createBoundComboBox("specifiedTimeLockEndMinute", PolicyScheduleAdaptorModel.minutes()).getControl();
		multilineLabel13 = new JLabel();
		disallowChangeTimeRadioBtn = disallowSetTimeLockCommand.createRadioButton();
		backupNotifySeparator4 = compFactory.createSeparator(ViewUtil.getMessage("policyScheduleForm.backupNotifySeparator4.text"));
		multilineLabel14 = new JLabel();
		// The pause option binds to the adaptor's pauseLock property and no rule in this class
		// enables or disables it.
		allowPauseChkBox = (JCheckBox)bf.createBoundCheckBox("pauseLock").getControl();

		//======== contentPanel ========
		{
			// One CellConstraints object serves every panel; each xy or xywh call sets it up just
			// before the add that uses it.
			CellConstraints cc = new CellConstraints();
			// Outer grid: 10-dlu margins around a growing middle column; panel4, panel5 and
			// panel11 sit in rows 2, 4 and 6 with paragraph gaps between them and 10-dlu rows at
			// top and bottom.
			contentPanel.setLayout(new FormLayout(
				new ColumnSpec[] {
					new ColumnSpec(Sizes.dluX(10)),
					new ColumnSpec(ColumnSpec.FILL, Sizes.MINIMUM, 1d),
					new ColumnSpec(Sizes.dluX(10))
				},
				new RowSpec[] {
					new RowSpec(Sizes.dluY(10)),
					FormFactory.DEFAULT_ROWSPEC,
					FormFactory.PARAGRAPH_GAP_ROWSPEC,
					new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0d),
					FormFactory.PARAGRAPH_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					new RowSpec(Sizes.dluY(10))
				}));

			//======== panel4 ========
			{
				panel4.setBorder(new TitledBorder(ViewUtil.getMessage("policyScheduleForm.panel4.border")));
				// Odd rows are line gaps and even rows hold content, so the four components go in
				// rows 2, 4, 6 and 8 of column 2, after a 10-dlu indent column.
				panel4.setLayout(new FormLayout(
					ColumnSpec.decodeSpecs("10dlu, default:grow"),
					new RowSpec[] {
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC
					}));

				//---- multilineLabel3 ----
				multilineLabel3.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("policyScheduleForm.multilineLabel3.text")));
				panel4.add(multilineLabel3, cc.xy(2, 2));

				//---- preserveRadioBtn ----
				preserveRadioBtn.setText(ViewUtil.getMessage("policyScheduleForm.preserveRadioBtn.text"));
				preserveRadioBtn.setFont(preserveRadioBtn.getFont().deriveFont(Font.BOLD, 11f));
				panel4.add(preserveRadioBtn, cc.xy(2, 4));

				//---- multilineLabel4 ----
				multilineLabel4.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("policyScheduleForm.multilineLabel4.text")));
				panel4.add(multilineLabel4, cc.xy(2, 6));

				//---- forceRadioBtn ----
				forceRadioBtn.setText(ViewUtil.getMessage("policyScheduleForm.forceRadioBtn.text"));
				forceRadioBtn.setFont(forceRadioBtn.getFont().deriveFont(Font.BOLD, 11f));
				panel4.add(forceRadioBtn, cc.xy(2, 8));
			}
			contentPanel.add(panel4, cc.xy(2, 2));

			//======== panel5 ========
			{
				panel5.setBorder(new TitledBorder(ViewUtil.getMessage("policyScheduleForm.panel5.border")));
				// Column 2 is an extra indent used only by separators, which span columns 2 and 3;
				// text and controls sit in column 3. The 44 rows alternate gaps and content, so
				// inserting a control means inserting a gap and a content row and shifting every
				// later row index by two.
				panel5.setLayout(new FormLayout(
					ColumnSpec.decodeSpecs("10dlu, 10dlu, default:grow"),
					new RowSpec[] {
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.PARAGRAPH_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.PARAGRAPH_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.PARAGRAPH_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.PARAGRAPH_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.PARAGRAPH_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.PARAGRAPH_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC
					}));
				
				panel5.add(oppBackupSeparator, cc.xywh(2, 2, 2, 1));
				
				final JLabel oppBackupDescription = new JLabel( LabelUtils.htmlBlock(ViewUtil.getMessage("policyScheduleForm.opportunisticBackup.description")) );
				panel5.add( oppBackupDescription, cc.xy( 3, 4 ));
				panel5.add( oppBackupRadioBtn, cc.xy( 3, 6 ) );
				
				final JLabel scheduleBackupDescription = new JLabel( LabelUtils.htmlBlock(ViewUtil.getMessage("policyScheduleForm.scheduleBackup.description")) );
				panel5.add( scheduleBackupDescription, cc.xy( 3, 8 ) );				
				panel5.add( scheduleRadioBtn, cc.xy( 3, 10 ) );
				
				//---- backupNotifySeparator ----
				panel5.add(backupNotifySeparator, cc.xywh(2, 12, 2, 1));

				//---- multilineLabel5 ----
				multilineLabel5.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("policyScheduleForm.multilineLabel5.text")));
				panel5.add(multilineLabel5, cc.xy(3, 14));

				//---- unspecifiedRadioBtn ----
				unspecifiedRadioBtn.setText(ViewUtil.getMessage("policyScheduleForm.unspecifiedRadioBtn.text"));
				unspecifiedRadioBtn.setFont(unspecifiedRadioBtn.getFont().deriveFont(Font.BOLD, 11f));
				panel5.add(unspecifiedRadioBtn, cc.xy(3, 16));

				//---- multilineLabel6 ----
				multilineLabel6.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("policyScheduleForm.multilineLabel6.text")));
				panel5.add(multilineLabel6, cc.xy(3, 18));

				//======== panel6 ========
				{
					// Puts the specified-time radio button and its hour and minute combos on one
					// line; panel1's 14-dlu column separates the hour pair from the minute pair.
					panel6.setLayout(new FormLayout(
						"pref, default",
						"default"));

					//---- specifiedTimeRadioBtn ----
					specifiedTimeRadioBtn.setText(ViewUtil.getMessage("policyScheduleForm.specifiedTimeRadioBtn.text"));
					specifiedTimeRadioBtn.setFont(specifiedTimeRadioBtn.getFont().deriveFont(Font.BOLD, 11f));
					panel6.add(specifiedTimeRadioBtn, cc.xy(1, 1));

					//======== panel1 ========
					{
						panel1.setLayout(new FormLayout(
							"default, default, 14dlu, default, default",
							"default"));

						//---- label7 ----
						label7.setText(ViewUtil.getMessage("policyScheduleForm.label7.text"));
						panel1.add(label7, cc.xy(1, 1));
						panel1.add(specifiedTimeHourComboBox, cc.xy(2, 1));

						//---- label8 ----
						label8.setText(ViewUtil.getMessage("policyScheduleForm.label8.text"));
						panel1.add(label8, cc.xy(4, 1));
						panel1.add(specifiedTimeMinuteComboBox, cc.xy(5, 1));
					}
					panel6.add(panel1, cc.xy(2, 1));
				}
				panel5.add(panel6, cc.xy(3, 20));

				//---- multilineLabel7 ----
				multilineLabel7.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("policyScheduleForm.multilineLabel7.text")));
				panel5.add(multilineLabel7, cc.xy(3, 22));

				//---- specifiedWindowRadioBtn ----
				specifiedWindowRadioBtn.setText(ViewUtil.getMessage("policyScheduleForm.specifiedWindowRadioBtn.text"));
				specifiedWindowRadioBtn.setFont(specifiedWindowRadioBtn.getFont().deriveFont(Font.BOLD, 11f));
				panel5.add(specifiedWindowRadioBtn, cc.xy(3, 24));

				//======== panel7 ========
				{
					// Window start and end lines each begin with a 37-dlu label column, so the
					// combos of both lines start at the same position.
					panel7.setLayout(new FormLayout(
						"37dlu, default",
						"default"));

					//---- label3 ----
					label3.setText(ViewUtil.getMessage("policyScheduleForm.label3.text"));
					panel7.add(label3, cc.xy(1, 1));

					//======== panel8 ========
					{
						panel8.setLayout(new FormLayout(
							"default, default, 14dlu, default, default",
							"default"));

						//---- label13 ----
						label13.setText(ViewUtil.getMessage("policyScheduleForm.label13.text"));
						panel8.add(label13, cc.xy(1, 1));
						panel8.add(specifiedStartWindowHourComboBox, cc.xy(2, 1));

						//---- label14 ----
						label14.setText(ViewUtil.getMessage("policyScheduleForm.label14.text"));
						panel8.add(label14, cc.xy(4, 1));
						panel8.add(specifiedStartWindowMinuteComboBox, cc.xy(5, 1));
					}
					panel7.add(panel8, cc.xy(2, 1));
				}
				panel5.add(panel7, cc.xy(3, 26));

				//======== panel9 ========
				{
					panel9.setLayout(new FormLayout(
						"37dlu, default",
						"default"));

					//---- label4 ----
					label4.setText(ViewUtil.getMessage("policyScheduleForm.label4.text"));
					panel9.add(label4, cc.xy(1, 1));

					//======== panel10 ========
					{
						panel10.setLayout(new FormLayout(
							"default, default, 14dlu, default, default",
							"default"));

						//---- label15 ----
						label15.setText(ViewUtil.getMessage("policyScheduleForm.label15.text"));
						panel10.add(label15, cc.xy(1, 1));
						panel10.add(specifiedEndWindowHourComboBox, cc.xy(2, 1));

						//---- label16 ----
						label16.setText(ViewUtil.getMessage("policyScheduleForm.label16.text"));
						panel10.add(label16, cc.xy(4, 1));
						panel10.add(specifiedEndWindowMinuteComboBox, cc.xy(5, 1));
					}
					panel9.add(panel10, cc.xy(2, 1));
				}
				panel5.add(panel9, cc.xy(3, 28));

				//---- backupNotifySeparator2 ----
				panel5.add(backupNotifySeparator2, cc.xywh(2, 30, 2, 1));

				//---- multilineLabel8 ----
				multilineLabel8.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("policyScheduleForm.multilineLabel8.text")));
				panel5.add(multilineLabel8, cc.xy(3, 32));

				//---- everydayRadioBtn ----
				everydayRadioBtn.setText(ViewUtil.getMessage("policyScheduleForm.everydayRadioBtn.text"));
				everydayRadioBtn.setFont(everydayRadioBtn.getFont().deriveFont(Font.BOLD, 11f));
				panel5.add(everydayRadioBtn, cc.xy(3, 34));

				//---- multilineLabel9 ----
				multilineLabel9.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("policyScheduleForm.multilineLabel9.text")));
				panel5.add(multilineLabel9, cc.xy(3, 36));

				//---- weekdaysRadioBtn ----
				weekdaysRadioBtn.setText(ViewUtil.getMessage("policyScheduleForm.weekdaysRadioBtn.text"));
				weekdaysRadioBtn.setFont(weekdaysRadioBtn.getFont().deriveFont(Font.BOLD, 11f));
				panel5.add(weekdaysRadioBtn, cc.xy(3, 38));

				//---- multilineLabel10 ----
				multilineLabel10.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("policyScheduleForm.multilineLabel10.text")));
				panel5.add(multilineLabel10, cc.xy(3, 40));

				//---- specifiedRadioBtn ----
				specifiedRadioBtn.setText(ViewUtil.getMessage("policyScheduleForm.specifiedRadioBtn.text"));
				specifiedRadioBtn.setFont(specifiedRadioBtn.getFont().deriveFont(Font.BOLD, 11f));
				panel5.add(specifiedRadioBtn, cc.xy(3, 42));

				//======== panel2 ========
				{
					// Nine columns with 8-dlu gaps: Monday to Friday fill the odd columns of row
					// 1, and Saturday and Sunday the first two day columns of row 3.
					panel2.setLayout(new FormLayout(
						ColumnSpec.decodeSpecs("default, left:8dlu, default, left:8dlu, default, left:8dlu, default, left:8dlu, default"),
						new RowSpec[] {
							FormFactory.DEFAULT_ROWSPEC,
							FormFactory.LINE_GAP_ROWSPEC,
							FormFactory.DEFAULT_ROWSPEC
						}));

					//---- mondayChkBox ----
					mondayChkBox.setText(ViewUtil.getMessage("policyScheduleForm.mondayChkBox.text"));
					panel2.add(mondayChkBox, cc.xy(1, 1));

					//---- tuesdayChkBox ----
					tuesdayChkBox.setText(ViewUtil.getMessage("policyScheduleForm.tuesdayChkBox.text"));
					panel2.add(tuesdayChkBox, cc.xy(3, 1));

					//---- wednesdayChkBox ----
					wednesdayChkBox.setText(ViewUtil.getMessage("policyScheduleForm.wednesdayChkBox.text"));
					panel2.add(wednesdayChkBox, cc.xy(5, 1));

					//---- thursdayChkBox ----
					thursdayChkBox.setText(ViewUtil.getMessage("policyScheduleForm.thursdayChkBox.text"));
					panel2.add(thursdayChkBox, cc.xy(7, 1));

					//---- fridayChkBox ----
					fridayChkBox.setText(ViewUtil.getMessage("policyScheduleForm.fridayChkBox.text"));
					panel2.add(fridayChkBox, cc.xy(9, 1));

					//---- saturdayChkBox ----
					saturdayChkBox.setText(ViewUtil.getMessage("policyScheduleForm.saturdayChkBox.text"));
					panel2.add(saturdayChkBox, cc.xy(1, 3));

					//---- sundayChkBox ----
					sundayChkBox.setText(ViewUtil.getMessage("policyScheduleForm.sundayChkBox.text"));
					panel2.add(sundayChkBox, cc.xy(3, 3));
				}
				panel5.add(panel2, cc.xy(3, 44));
			}
			contentPanel.add(panel5, cc.xy(2, 4));

			//======== panel11 ========
			{
				panel11.setBorder(new TitledBorder(ViewUtil.getMessage("policyScheduleForm.panel11.border")));
				// Row 4 is an extra paragraph gap after the separator's line gap, so the first
				// label sits in row 5; content then takes odd rows through 25.
				panel11.setLayout(new FormLayout(
					ColumnSpec.decodeSpecs("10dlu, 10dlu, default:grow"),
					new RowSpec[] {
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.PARAGRAPH_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.PARAGRAPH_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.PARAGRAPH_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.PARAGRAPH_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC
					}));

				//---- backupNotifySeparator3 ----
				panel11.add(backupNotifySeparator3, cc.xywh(2, 2, 2, 1));

				//---- multilineLabel11 ----
				multilineLabel11.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("policyScheduleForm.multilineLabel11.text")));
				panel11.add(multilineLabel11, cc.xy(3, 5));

				//---- allowSetTimeRadioBtn ----
				allowSetTimeRadioBtn.setText(ViewUtil.getMessage("policyScheduleForm.allowSetTimeRadioBtn.text"));
				allowSetTimeRadioBtn.setFont(allowSetTimeRadioBtn.getFont().deriveFont(Font.BOLD, 11f));
				panel11.add(allowSetTimeRadioBtn, cc.xy(3, 7));

				//---- multilineLabel12 ----
				multilineLabel12.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("policyScheduleForm.multilineLabel12.text")));
				panel11.add(multilineLabel12, cc.xy(3, 9));

				//---- allowChoiceWindowRadioBtn ----
				allowChoiceWindowRadioBtn.setText(ViewUtil.getMessage("policyScheduleForm.allowChoiceWindowRadioBtn.text"));
				allowChoiceWindowRadioBtn.setFont(allowChoiceWindowRadioBtn.getFont().deriveFont(Font.BOLD, 11f));
				panel11.add(allowChoiceWindowRadioBtn, cc.xy(3, 11));

				//======== panel12 ========
				{
					// The lock window start and end lines use the same 37-dlu label column as the
					// backup window lines above.
					panel12.setLayout(new FormLayout(
						"37dlu, default",
						"default"));

					//---- label5 ----
					label5.setText(ViewUtil.getMessage("policyScheduleForm.label5.text"));
					panel12.add(label5, cc.xy(1, 1));

					//======== panel13 ========
					{
						panel13.setLayout(new FormLayout(
							"default, default, 14dlu, default, default",
							"default"));

						//---- label17 ----
						label17.setText(ViewUtil.getMessage("policyScheduleForm.label17.text"));
						panel13.add(label17, cc.xy(1, 1));
						panel13.add(lockStartHourComboBox, cc.xy(2, 1));

						//---- label18 ----
						label18.setText(ViewUtil.getMessage("policyScheduleForm.label18.text"));
						panel13.add(label18, cc.xy(4, 1));
						panel13.add(lockStartMinuteComboBox, cc.xy(5, 1));
					}
					panel12.add(panel13, cc.xy(2, 1));
				}
				panel11.add(panel12, cc.xy(3, 13));

				//======== panel14 ========
				{
					panel14.setLayout(new FormLayout(
						"37dlu, default",
						"default"));

					//---- label6 ----
					label6.setText(ViewUtil.getMessage("policyScheduleForm.label6.text"));
					panel14.add(label6, cc.xy(1, 1));

					//======== panel15 ========
					{
						panel15.setLayout(new FormLayout(
							"default, default, 14dlu, default, default",
							"default"));

						//---- label19 ----
						label19.setText(ViewUtil.getMessage("policyScheduleForm.label19.text"));
						panel15.add(label19, cc.xy(1, 1));
						panel15.add(lockEndHourComboBox, cc.xy(2, 1));

						//---- label20 ----
						label20.setText(ViewUtil.getMessage("policyScheduleForm.label20.text"));
						panel15.add(label20, cc.xy(4, 1));
						panel15.add(lockEndMinuteComboBox, cc.xy(5, 1));
					}
					panel14.add(panel15, cc.xy(2, 1));
				}
				panel11.add(panel14, cc.xy(3, 15));

				//---- multilineLabel13 ----
				multilineLabel13.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("policyScheduleForm.multilineLabel13.text")));
				panel11.add(multilineLabel13, cc.xy(3, 17));

				//---- disallowChangeTimeRadioBtn ----
				disallowChangeTimeRadioBtn.setText(ViewUtil.getMessage("policyScheduleForm.disallowChangeTimeRadioBtn.text"));
				disallowChangeTimeRadioBtn.setFont(disallowChangeTimeRadioBtn.getFont().deriveFont(Font.BOLD, 11f));
				panel11.add(disallowChangeTimeRadioBtn, cc.xy(3, 19));

				//---- backupNotifySeparator4 ----
				panel11.add(backupNotifySeparator4, cc.xywh(2, 21, 2, 1));

				//---- multilineLabel14 ----
				multilineLabel14.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("policyScheduleForm.multilineLabel14.text")));
				panel11.add(multilineLabel14, cc.xy(3, 23));

				//---- allowPauseChkBox ----
				allowPauseChkBox.setText(ViewUtil.getMessage("policyScheduleForm.allowPauseChkBox.text"));
				allowPauseChkBox.setFont(allowPauseChkBox.getFont().deriveFont(Font.BOLD, 11f));
				panel11.add(allowPauseChkBox, cc.xy(3, 25));
			}
			contentPanel.add(panel11, cc.xy(2, 6));
		}

		// The Swing button groups make setSelected(true) on one radio button, as checkTimeRule and
		// initComponentsFromPolicy use it, clear the other buttons of that group; the mode buttons
		// are not in such a group.
		ButtonGroup applySettingsBtnGrp = new ButtonGroup();
		applySettingsBtnGrp.add(preserveRadioBtn);
		applySettingsBtnGrp.add(forceRadioBtn);

		ButtonGroup timeButtonGrp = new ButtonGroup();
		timeButtonGrp.add(unspecifiedRadioBtn);
		timeButtonGrp.add(specifiedTimeRadioBtn);
		timeButtonGrp.add(specifiedWindowRadioBtn);

		ButtonGroup daysButtonGrp = new ButtonGroup();
		daysButtonGrp.add(everydayRadioBtn);
		daysButtonGrp.add(weekdaysRadioBtn);
		daysButtonGrp.add(specifiedRadioBtn);

		ButtonGroup lockButtonGrp = new ButtonGroup();
		lockButtonGrp.add(allowSetTimeRadioBtn);
		lockButtonGrp.add(allowChoiceWindowRadioBtn);
		lockButtonGrp.add(disallowChangeTimeRadioBtn);


		// Runs after every panel is assembled, so the colour read under the policy editor
		// background key reaches all nested panels and controls.
		SwingUtil.setBackgroundRecursive(
				contentPanel,
				CompanyColorsLoader.get().getColor( "policy.editor.background" ));

	}
	// end initComponents



	protected JComponent createFormControl() {
		// The wrapper JPanel uses the default FlowLayout, so the content panel keeps its preferred
		// size inside wherever the framework places the control.
		JPanel container = new JPanel();
		container.add(getContentPanel());
		return container;
	}



	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		// Every event from the form model marks the adaptor dirty, without checking which property
		// changed.
		adaptor.setDirty( true );
	}


	/**
	 * Message from the most recent hasErrors call; empty before any call and after a call that
	 * found no error.
	 */
	public String getValidationErrorMessage () {
		return validationErrorMessage;
	}


	public void setValidationErrorMessage (final String validationErrorMessage) {
		this.validationErrorMessage = validationErrorMessage;
	}

	public boolean isASpecifiedDaySelected () {
		// Reads the check boxes' on-screen selection, not the adaptor; false only when all seven
		// are cleared.
		return mondayChkBox.isSelected() ||
		tuesdayChkBox.isSelected() ||
		wednesdayChkBox.isSelected() ||
		thursdayChkBox.isSelected() ||
		fridayChkBox.isSelected() ||
		saturdayChkBox.isSelected() ||
		sundayChkBox.isSelected();
	}


	public void setSettingsPanel(PolicySettingsPanel settingsPanel) {
		this.settingsPanel = settingsPanel;
	}

	public boolean isOpportunisticModeSelected(){
		// Reports the opportunistic command's state, which initComponentsFromPolicy sets from the
		// adaptor and the user changes through its radio button.
		return this.oppBackupCommand.isSelected();
	}

	/**
	 * Controls created in initComponents; the text of each numbered label, panel border and
	 * multiline label comes from the message key containing the field's own name.
	 */
	private JPanel contentPanel;
	private JPanel panel4;
	private JLabel multilineLabel3;
	private AbstractButton preserveRadioBtn;
	private JLabel multilineLabel4;
	private AbstractButton forceRadioBtn;
	private AbstractButton oppBackupRadioBtn;
	private AbstractButton scheduleRadioBtn;
	private JPanel panel5;
	private JComponent backupNotifySeparator;
	private JComponent oppBackupSeparator;
	private ToggleCommand oppBackupCommand;
	private ToggleCommand scheduleCommand;
	private JLabel multilineLabel5;
	private AbstractButton unspecifiedRadioBtn;
	private JLabel multilineLabel6;
	private JPanel panel6;
	private AbstractButton specifiedTimeRadioBtn;
	private JPanel panel1;
	private JLabel label7;
	/**
	 * The hour and minute combos come in three sets, for the specified time, the backup window and
	 * the lock window, each enabled only while its radio option is selected.
	 */
	private JComboBox specifiedTimeHourComboBox;
	private JLabel label8;
	private JComboBox specifiedTimeMinuteComboBox;
	private JLabel multilineLabel7;
	private AbstractButton specifiedWindowRadioBtn;
	private JPanel panel7;
	private JLabel label3;
	private JPanel panel8;
	private JLabel label13;
	private JComboBox specifiedStartWindowHourComboBox;
	private JLabel label14;
	private JComboBox specifiedStartWindowMinuteComboBox;
	private JPanel panel9;
	private JLabel label4;
	private JPanel panel10;
	private JLabel label15;
	private JComboBox specifiedEndWindowHourComboBox;
	private JLabel label16;
	private JComboBox specifiedEndWindowMinuteComboBox;
	private JComponent backupNotifySeparator2;
	private JLabel multilineLabel8;
	private AbstractButton everydayRadioBtn;
	private JLabel multilineLabel9;
	private AbstractButton weekdaysRadioBtn;
	private JLabel multilineLabel10;
	private AbstractButton specifiedRadioBtn;
	private JPanel panel2;
	private JCheckBox mondayChkBox;
	private JCheckBox tuesdayChkBox;
	private JCheckBox wednesdayChkBox;
	private JCheckBox thursdayChkBox;
	private JCheckBox fridayChkBox;
	private JCheckBox saturdayChkBox;
	private JCheckBox sundayChkBox;
	private JPanel panel11;
	private JComponent backupNotifySeparator3;
	private JLabel multilineLabel11;
	private AbstractButton allowSetTimeRadioBtn;
	private JLabel multilineLabel12;
	private AbstractButton allowChoiceWindowRadioBtn;
	private JPanel panel12;
	private JLabel label5;
	private JPanel panel13;
	private JLabel label17;
	private JComboBox lockStartHourComboBox;
	private JLabel label18;
	private JComboBox lockStartMinuteComboBox;
	private JPanel panel14;
	private JLabel label6;
	private JPanel panel15;
	private JLabel label19;
	private JComboBox lockEndHourComboBox;
	private JLabel label20;
	private JComboBox lockEndMinuteComboBox;
	private JLabel multilineLabel13;
	private AbstractButton disallowChangeTimeRadioBtn;
	private JComponent backupNotifySeparator4;
	private JLabel multilineLabel14;
	private JCheckBox allowPauseChkBox;
}
