/*
 * A Swing panel that edits the day-of-week part of a Cron. Three mutually exclusive preset radio
 * buttons (every day, week days, custom) control seven day check boxes. Every preset or check box
 * action rebuilds the cron's day-of-week field from the ticked boxes through one shared
 * DaysActionListener. loadCron reads the cron back, picks the matching preset or ticks the boxes,
 * and clicks the chosen radio button in code so the same listeners run. Editing is switched off
 * while locked or paused, with locked taking precedence.
 */
package com.welvolin.continuity.agent.scheduler.ui;

import com.welvolin.continuity.agent.scheduler.expression.Cron;
import com.welvolin.continuity.agent.scheduler.expression.CronField;
import com.welvolin.continuity.agent.scheduler.expression.Time;
import com.welvolin.continuity.agent.scheduler.expression.TimeRange;
import com.welvolin.continuity.agent.ui.PendingEditListener;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.util.PendingChangesAware;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class WeekDaySelection extends JPanel implements PendingChangesAware
{
	private static final long serialVersionUID = 417653314152067709L;
    
	/**
	 * mainLayout arranges this panel, daySelectionLayout arranges pnlDaySelection, and dayLayout
	 * arranges pnlDay, which holds the check boxes inside pnlDaySelection.
	 */
	private GridBagLayout mainLayout = new GridBagLayout();
    private GridBagLayout daySelectionLayout = new GridBagLayout();
    private GridBagLayout dayLayout = new GridBagLayout();
    private JPanel pnlDaySelection = new JPanel();
    private JPanel pnlDay = new JPanel();
    private JPanel selectionPanel;
    /**
     * The check boxes are declared before the arrays below because Java runs field initializers in
     * textual order; declared later, they would still be null when the arrays are built.
     */
    private JCheckBox cbSaturday = new JCheckBox();
    private JCheckBox cbThursday = new JCheckBox();
    private JCheckBox cbSunday = new JCheckBox();
    private JCheckBox cbTuesday = new JCheckBox();
    private JCheckBox cbFriday = new JCheckBox();
    private JCheckBox cbWednesday = new JCheckBox();
    private JCheckBox cbMonday = new JCheckBox(); 
        
    /**
     * All three arrays hold the same check box instances. everyDay runs Sunday to Saturday and is
     * walked by the every day and custom presets. weekDay and weekEnd split it for the week day
     * preset.
     */
    private JCheckBox[] everyDay = { cbSunday, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday };
    private JCheckBox[] weekDay = { cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday };
    private JCheckBox[] weekEnd = { cbSunday, cbSaturday };
    
    /**
     * Created lazily by their getters, first during jbInit; they stay null only until the
     * constructor finishes.
     */
    private JRadioButton everyDayField = null;
    private JRadioButton weekDayField = null;
    private JRadioButton customField = null;
    
    /**
     * Makes the three presets mutually exclusive, and lets loadCron mark one selected without a
     * user click.
     */
    private ButtonGroup selectionGroup = null;
    
    private JSeparator daysSeparator = null;
    
    /**
     * Edited in place: DaysActionListener writes into it, so a cron must be set before any preset
     * or day action fires.
     */
    private Cron cron;
    /**
     * Kept so loadCron can reset its dirty flag after populating the view.
     */
    private PendingEditListener pendingEditListener;
    /**
     * One instance is registered on all seven boxes, and the preset buttons call it directly.
     */
    private DaysActionListener daysActionListener = new DaysActionListener();
    
    /**
     * Either flag being true keeps editing disabled; setLocked and setPaused decide when
     * enableEdit runs.
     */
    private boolean locked = false;
    private boolean paused = false;
    
    /**
     * Builds the view with no cron; loadCron(Cron) must supply one before the user edits.
     */
    public WeekDaySelection()
    {
        this(null);
    }
    
    /**
     * Only builds the widgets; the view shows nothing from the cron until loadCron is called.
     */
    public WeekDaySelection(Cron cron)
    {
        this.cron = cron;
        jbInit();
    }

    /**
     * Initializes the subviews
     */
    private void jbInit()
    {        selectionGroup = new ButtonGroup();
    // The getters create the radio buttons on this first call, and getSelectionPanel later gets
    // the same instances back, so the group and the panel hold identical buttons.
    selectionGroup.add(getWeekDayField());
    selectionGroup.add(getEveryDayField());
    selectionGroup.add(getCustomField());
            
            // Places the preset panel in row 0 of the main layout, above the day panel.
            GridBagConstraints selectionPanelConstraints = new GridBagConstraints();
            selectionPanelConstraints.gridx = 0;
            selectionPanelConstraints.weightx = 0.0;
            selectionPanelConstraints.weighty = 0.0D;
            selectionPanelConstraints.fill = GridBagConstraints.BOTH;
            selectionPanelConstraints.gridy = 0;
            
            GridBagConstraints bottomSpacerConstraints = new GridBagConstraints();
            bottomSpacerConstraints.gridx = 0;
            bottomSpacerConstraints.weightx = 1.0D;
            bottomSpacerConstraints.weighty = 1.0D;
            bottomSpacerConstraints.gridy = 7;
            
            // Puts the separator in row 1 of pnlDay, spanning columns 1 to 4 above the two check
            // box rows.
            GridBagConstraints separatorConstraints = new GridBagConstraints();
            separatorConstraints.fill = GridBagConstraints.HORIZONTAL;
            separatorConstraints.gridx = 1;
            separatorConstraints.gridy = 1;
            separatorConstraints.gridwidth = 4;
            separatorConstraints.insets = new Insets(1, 0, 1, 0);
            
            GridBagConstraints sideConstraints = new GridBagConstraints(4, 1, 1, 3, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 10, 0);
            sideConstraints.insets = new Insets(0, 3, 0, 0);

            GridBagConstraints middleConstraints = new GridBagConstraints(1, 1, 2, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 10, 0);
            middleConstraints.insets = new Insets(0, 3, 0, 0);
            
            GridBagConstraints leftConstraints = new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            leftConstraints.insets = new Insets(0, 5, 0, 0);
            
            GridBagConstraints labelConstraints3 = new GridBagConstraints();
            labelConstraints3.gridx = 0;
            labelConstraints3.anchor = GridBagConstraints.WEST;
            labelConstraints3.weightx = 1.0D;
            labelConstraints3.gridy = 3;
            
            GridBagConstraints labelConstraints1 = new GridBagConstraints();
            labelConstraints1.gridx = 0;
            labelConstraints1.anchor = GridBagConstraints.WEST;
            labelConstraints1.weightx = 1.0D;
            labelConstraints1.gridy = 1;
            
            // The later assignments override the constructor arguments: gridy 2 becomes 5 and the
            // inset becomes 5 pixels on the left, so pnlDay sits at cell (0,5) of pnlDaySelection.
            GridBagConstraints dayPanelConstraints = new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            dayPanelConstraints.gridy = 5;
            dayPanelConstraints.insets = new Insets(0, 5, 0, 0);
            
            // This is only an initial size; a parent's layout manager may resize the panel.
            setSize(new Dimension(330, 106));   
            
            // The field assignments replace most constructor values: gridwidth 3 becomes 1,
            // weighty 1 becomes 0, anchor becomes WEST and gridy becomes 6. The day panel ends up
            // at (0,6), below the presets at row 0, and the empty rows between them take no
            // height.
            GridBagConstraints daySelectionConstraints = new GridBagConstraints(0, 1, 3, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 40, 0, 40), 0, 0);
            daySelectionConstraints.insets = new Insets(0, 0, 0, 0);
            daySelectionConstraints.anchor = GridBagConstraints.WEST;
            daySelectionConstraints.weighty = 0.0D;
            daySelectionConstraints.gridwidth = 1;
            daySelectionConstraints.gridy = 6;
            daySelectionConstraints.fill = GridBagConstraints.NONE;
            
            GridBagConstraints headerConstraints = new GridBagConstraints(0, 0, 3, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(20, 40, 10, 40), 112, 0);
            headerConstraints.insets = new Insets(5, 5, 10, 0);
            headerConstraints.weighty = 0.0D;
            headerConstraints.fill = GridBagConstraints.BOTH;
            headerConstraints.gridy = 2;
            headerConstraints.ipadx = 0;
            
            GridBagConstraints trailingConstraints = new GridBagConstraints();
            trailingConstraints.gridx = 5;
            trailingConstraints.weightx = 1.0D;
            trailingConstraints.gridheight = 2;
            trailingConstraints.gridy = 1;
            
            // Non-opaque panels and buttons let the parent's background show through.
            pnlDaySelection.setOpaque(false);
            pnlDay.setOpaque(false);
            this.setLayout(mainLayout);
            pnlDaySelection.setLayout(daySelectionLayout);
            pnlDaySelection.add(pnlDay, dayPanelConstraints);
            
            // Each box gets a localized label and the shared listener, so any user toggle rewrites
            // the cron's days.
            this.cbSaturday.setText(ViewUtil.getMessage("schedule.days.saturday")); //$NON-NLS-1$
            this.cbSaturday.setOpaque(false);
            this.cbSaturday.addActionListener(daysActionListener);
            this.cbThursday.setText(ViewUtil.getMessage("schedule.days.thursday")); //$NON-NLS-1$
            this.cbThursday.setOpaque(false);
            this.cbThursday.addActionListener(daysActionListener);
            this.cbSunday.setText(ViewUtil.getMessage("schedule.days.sunday")); //$NON-NLS-1$
            this.cbSunday.setOpaque(false);
            this.cbSunday.addActionListener(daysActionListener);
            this.cbTuesday.setText(ViewUtil.getMessage("schedule.days.tuesday")); //$NON-NLS-1$
            this.cbTuesday.setOpaque(false);
            this.cbTuesday.addActionListener(daysActionListener);
            this.cbFriday.setText(ViewUtil.getMessage("schedule.days.friday")); //$NON-NLS-1$
            this.cbFriday.setOpaque(false);
            this.cbFriday.addActionListener(daysActionListener);
            this.cbWednesday.setText(ViewUtil.getMessage("schedule.days.wednesday")); //$NON-NLS-1$
            this.cbWednesday.setOpaque(false);
            this.cbWednesday.addActionListener(daysActionListener);
            this.cbMonday.setText(ViewUtil.getMessage("schedule.days.monday")); //$NON-NLS-1$
            this.cbMonday.setOpaque(false);
            this.cbMonday.addActionListener(daysActionListener);
            
            // Grid: Monday to Thursday fill row 3, columns 1 to 4; Friday, Saturday and Sunday
            // fill row 4, columns 1 to 3. Tuesday, Wednesday, Saturday and Sunday carry weightx 1
            // to share extra width, and Friday's weighty 1 takes extra height.
            pnlDay.setLayout(dayLayout);
            pnlDay.add(cbThursday, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            pnlDay.add(cbTuesday, new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            pnlDay.add(cbWednesday, new GridBagConstraints(3, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            pnlDay.add(cbSaturday, new GridBagConstraints(2, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            pnlDay.add(cbSunday, new GridBagConstraints(3, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            pnlDay.add(cbMonday, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            pnlDay.add(cbFriday, new GridBagConstraints(1, 4, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));            
            pnlDay.add(getDaysSeparator(), separatorConstraints);
            
            // Rows come from the constraints, not from the add order, so the presets at row 0 show
            // above the day panel at row 6.
            this.add(pnlDaySelection, daySelectionConstraints);
            this.add(getSelectionPanel(), selectionPanelConstraints);
    }

    /**
     * @return the every day button, created on first use.
     */
    private JRadioButton getEveryDayField()
    {
        // Created once; later calls return the same button, which the group, the panel and
        // loadCron all rely on.
        if (everyDayField == null)
        {
            everyDayField = new JRadioButton(ViewUtil.getMessage("schedule.days.everyday")); //$NON-NLS-1$
            everyDayField.setOpaque(false);
            // Ticks and disables all seven boxes, then pushes them to the cron.
            everyDayField.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    for (JCheckBox checkBox : everyDay)
                    {
                        checkBox.setSelected(true);
                        checkBox.setEnabled(false);
                    }
                    
                    // DaysActionListener ignores its event, so the source and command given here
                    // do not change the result.
                    daysActionListener.actionPerformed(new ActionEvent(everyDayField, 0, ""));
                }
            });
        }
        
        return everyDayField;
    }

    /**
     * @return the week day button, created on first use.
     */
    private JRadioButton getWeekDayField()
    {
        if (weekDayField == null)
        {
            weekDayField = new JRadioButton(ViewUtil.getMessage("schedule.days.weekday")); //$NON-NLS-1$
            weekDayField.setOpaque(false);
            // Ticks and disables Monday to Friday.
            weekDayField.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    for (JCheckBox checkBox : weekDay)
                    {
                        checkBox.setSelected(true);
                        checkBox.setEnabled(false);
                    }
                    
                    // Saturday and Sunday are unticked and disabled, so only Monday to Friday
                    // reach the cron.
                    for (JCheckBox checkBox : weekEnd)
                    {
                        checkBox.setSelected(false);
                        checkBox.setEnabled(false);
                    }
                    
                    // The event source is unused by DaysActionListener; only the box states
                    // matter.
                    daysActionListener.actionPerformed(new ActionEvent(everyDayField, 0, ""));
                }
            });
        }
        
        return weekDayField;
    }

    /**
     * @return the custom button, created on first use.
     */
    private JRadioButton getCustomField()
    {
        if (customField == null)
        {
            customField = new JRadioButton(ViewUtil.getMessage("schedule.days.custom")); //$NON-NLS-1$
            customField.setOpaque(false);
            // Re-enables all boxes but keeps their ticks, so switching from a preset starts from
            // that preset's days; the cron is then rebuilt from them.
            customField.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    for (JCheckBox checkBox : everyDay)
                    {
                        checkBox.setEnabled(true);
                    }
                    
                    daysActionListener.actionPerformed(new ActionEvent(everyDayField, 0, ""));
                }
            });
        }
        
        return customField;
    }

    /**
     * @return the selection panel, created on first use.
     */
    private JPanel getSelectionPanel()
    {
        // Built once, with every day in column 0, week day in column 1 and custom in column 2.
        // Only custom has weightx 1, so it absorbs extra width while anchored west, keeping the
        // three packed at the left.
        if (selectionPanel == null)
        {
            GridBagConstraints customConstraints = new GridBagConstraints();
            customConstraints.gridx = 2;
            customConstraints.weightx = 1.0D;
            customConstraints.anchor = GridBagConstraints.WEST;
            customConstraints.ipadx = 1;
            customConstraints.insets = new Insets(0, 0, 0, 0);
            customConstraints.gridy = 0;
            
            GridBagConstraints weekDayConstraints = new GridBagConstraints();
            weekDayConstraints.gridx = 1;
            weekDayConstraints.weightx = 0.0D;
            weekDayConstraints.anchor = GridBagConstraints.WEST;
            weekDayConstraints.ipadx = 1;
            weekDayConstraints.insets = new Insets(0, 0, 0, 0);
            weekDayConstraints.gridy = 0;
            
            GridBagConstraints everyDayConstraints = new GridBagConstraints();
            everyDayConstraints.gridx = 0;
            everyDayConstraints.weightx = 0.0D;
            everyDayConstraints.anchor = GridBagConstraints.WEST;
            everyDayConstraints.ipadx = 1;
            everyDayConstraints.insets = new Insets(0, 0, 0, 0);
            everyDayConstraints.gridy = 0;
            
            selectionPanel = new JPanel();
            selectionPanel.setLayout(new GridBagLayout());
            selectionPanel.add(getEveryDayField(), everyDayConstraints);
            selectionPanel.add(getWeekDayField(), weekDayConstraints);
            selectionPanel.add(getCustomField(), customConstraints);
        }
        
        return selectionPanel;
    }

    /**
     * @return the days separator, created on first use.
     */
    private JSeparator getDaysSeparator()
    {
        // Created once on first request from jbInit.
        if (daysSeparator == null)
        {
            daysSeparator = new JSeparator();
        }
        
        return daysSeparator;
    }
    
    /**
     * Sets a new cron to the view.
     * @param cron
     */
    public void loadCron(Cron cron)
    {
        // Replaces the edited cron and repopulates the view; later edits go to the new object.
        this.cron = cron;
        loadCron();
    }
    
    /**
     * Populates the view from the associated cron.
     */
    public void loadCron()
    {
        // Without a cron or a day-of-week field, the widgets are left as they are, but the dirty
        // flag below is still cleared.
        if (cron != null && cron.getDayOfWeek() != null)
        {
            // Every day needs all seven days and week days exactly Monday to Friday; entries of any
            // other field type in the range are skipped.
            int sum = 0;
            int count = 0;
            // The contains checks below test this whole set, including any entries that are not of
            // type DAY_OF_WEEK.
            Set<Time> days = cron.getDayOfWeek().getRange();
            for (Iterator<Time> iterator = days.iterator(); iterator.hasNext();)
            {
                Time time = iterator.next();
                
                // Only DAY_OF_WEEK entries add to the count and sum.
                if (time.getType() == CronField.DAY_OF_WEEK)
                {
                    sum += time.getValue();
                    count++;
                }
            }
            
            // Only a count of 7, or a count of 5 without Sunday and Saturday, lets the sum through
            // to the labelled totals 28 and 20. For example, six days give count 6, the switch
            // value becomes -1, and the default custom branch runs; five days including Saturday
            // also give -1.
            switch (count == 7 || (count == 5 && !days.contains(Time.SUNDAY) && !days.contains(Time.SATURDAY)) ? sum : -1)
            {
                case 28: // Every Day
                    // After the group marks the button, click fires its listener, which ticks and
                    // disables the boxes and passes them back through DaysActionListener to the
                    // cron.
                    selectionGroup.setSelected(everyDayField.getModel(), true);
                    click(everyDayField);
                    break;
                    
                case 20: // Week Days
                    selectionGroup.setSelected(weekDayField.getModel(), true);
                    click(weekDayField);
                    break;
                    
                default: // Others
                    // Each box mirrors membership in the set; the custom click then enables the
                    // boxes and writes them back to the cron.
                    cbSunday.setSelected(days.contains(Time.SUNDAY));
                    cbMonday.setSelected(days.contains(Time.MONDAY));
                    cbTuesday.setSelected(days.contains(Time.TUESDAY));
                    cbWednesday.setSelected(days.contains(Time.WEDNESDAY));
                    cbThursday.setSelected(days.contains(Time.THURSDAY));
                    cbFriday.setSelected(days.contains(Time.FRIDAY));
                    cbSaturday.setSelected(days.contains(Time.SATURDAY));
                    
                    selectionGroup.setSelected(customField.getModel(), true);
                    click(customField);
                    break;
            }
            
            // Clicking a preset or custom enables or disables the boxes regardless of the flags,
            // so editing is switched off again here when locked or paused.
            if (locked || paused)
            {
                enableEdit(false);
            }
        }
        
        // Selection changes made while loading reach this listener as item events; setting dirty
        // to false afterwards leaves the view clean right after a load.
        if (pendingEditListener != null)
        {
            pendingEditListener.setDirty(false);
        }
    }

    /**
     * Clicks the button even while it is disabled, then restores its enabled state.
     */
    private void click(JRadioButton button)
    {
        // DefaultButtonModel ignores presses while disabled, so doClick on a disabled button fires
        // no action. Enabling it briefly lets loadCron drive the listeners even while editing is
        // off, and the old state is then restored.
        boolean enabled = button.isEnabled();
        button.setEnabled(true);
        button.doClick();
        button.setEnabled(enabled);
    }

    /**
     * Registers the same listener on all ten buttons as an item listener; the buttons already
     * exist because the constructor built them. Calling this twice adds the listener twice, and
     * Swing then delivers each event twice.
     */
    public void installPendingChangeListener(PendingEditListener pendingData)
    {
        this.pendingEditListener = pendingData;
        
        this.everyDayField.addItemListener(pendingData);
        this.weekDayField.addItemListener(pendingData);
        this.customField.addItemListener(pendingData);
        this.cbSunday.addItemListener(pendingData);
        this.cbMonday.addItemListener(pendingData);
        this.cbTuesday.addItemListener(pendingData);
        this.cbWednesday.addItemListener(pendingData);
        this.cbThursday.addItemListener(pendingData);
        this.cbFriday.addItemListener(pendingData);
        this.cbSaturday.addItemListener(pendingData);
    }
    
    /**
     * With false, every button and box is disabled. With true, the presets are enabled, Monday to
     * Friday only when every day is not selected, and the weekend only when neither preset is. For
     * example, with every day selected, enableEdit(true) enables only the three radio buttons.
     */
    private void enableEdit(boolean editable)
    {
        everyDayField.setEnabled(editable);
        weekDayField.setEnabled(editable);
        customField.setEnabled(editable);
        
        if (!editable || !everyDayField.isSelected())
        {
            cbMonday.setEnabled(editable);
            cbTuesday.setEnabled(editable);
            cbWednesday.setEnabled(editable);
            cbThursday.setEnabled(editable);
            cbFriday.setEnabled(editable);
        }
        
        // && binds tighter than ||, so this reads: not editable, or neither the every day nor the
        // week day preset is selected.
        if (! editable || !everyDayField.isSelected() && !weekDayField.isSelected())
        {
            cbSaturday.setEnabled(editable);
            cbSunday.setEnabled(editable);
        }
    }
    
    /**
     * Locking always disables editing. For example, when paused, setLocked(false) only stores the
     * flag and the widgets stay disabled.
     */
    public void setLocked(boolean locked)
    {
        this.locked = locked;
        
        // If we are unlocking but we are paused then do not enable edit
        // The edit will be enabled when we unpause
        if (locked || !paused)
        {
            enableEdit(!locked);
        }
    }
    
    /**
     * While locked, only the flag is stored. For example, if locked and paused, setPaused(false)
     * changes nothing visible; a later setLocked(false) then sees paused false and re-enables
     * editing.
     */
    public void setPaused(boolean paused)
    {
        this.paused = paused;
        
        if (!locked)
        {
            enableEdit(!paused);
        }
    }

    /**
     * Rebuilds the cron's day-of-week field from the seven boxes, whatever the event. It needs a
     * non-null cron.
     */
    class DaysActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
              // The field is cleared first, then setDayOfWeek is called once per ticked box,
              // Sunday to Saturday, each with a single-day TimeRange; how the calls combine is
              // decided by Cron. With no box ticked the field stays null, which loadCron then
              // treats as nothing to load.
              cron.setDayOfWeek(null);
              if (cbSunday.isSelected())
                  cron.setDayOfWeek(new TimeRange(Time.SUNDAY));
              if (cbMonday.isSelected())
                  cron.setDayOfWeek(new TimeRange(Time.MONDAY));
              if (cbTuesday.isSelected())
                  cron.setDayOfWeek(new TimeRange(Time.TUESDAY));
              if (cbWednesday.isSelected())
                  cron.setDayOfWeek(new TimeRange(Time.WEDNESDAY));
              if (cbThursday.isSelected())
                  cron.setDayOfWeek(new TimeRange(Time.THURSDAY));
              if (cbFriday.isSelected())
                  cron.setDayOfWeek(new TimeRange(Time.FRIDAY));
              if (cbSaturday.isSelected())
                  cron.setDayOfWeek(new TimeRange(Time.SATURDAY));
        }
    }
}
