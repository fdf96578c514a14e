/*
 * Shows a schedule's hour and minute as two combo boxes of zero-padded values. A field model for
 * the hour and one for the minute, each tied to a Cron, are registered as item listeners on the
 * boxes, so selections reach the cron. loadCron replaces the cron, rebinds the models and selects
 * the cron's start values. The hour list can be narrowed to a lock time window beforehand. Editing
 * is allowed only while the panel is neither locked nor paused; the two flags are stored
 * separately so each setter can respect the other.
 */
package com.welvolin.continuity.agent.scheduler.ui;

import com.welvolin.continuity.agent.scheduler.expression.Cron;
import com.welvolin.continuity.agent.scheduler.expression.CronField;
import com.welvolin.continuity.agent.ui.PendingEditListener;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.util.PendingChangesAware;
import com.welvolin.policy.LockTimeWindowDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TimeSelection extends JPanel implements PendingChangesAware{
    private static final long serialVersionUID = 8160727804546500070L;

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private GridBagLayout gridBagLayout4 = new GridBagLayout();
    private JComboBox cbxHour = new JComboBox();
    private JComboBox cbxMinute = new JComboBox();
    private JPanel pnlTime = new JPanel();
    private JLabel lblHour = new JLabel();
    private JLabel lblMinute = new JLabel();
    /**
     * Null when built with the no-argument constructor; loadCron() then selects nothing until a
     * cron is given.
     */
    private Cron cron;
    private JPanel jPanel = null;

    private PendingEditListener pendingListener;

    private DefaultCronFieldModel hourModel;
    private DefaultCronFieldModel minuteModel;
    private DefaultComboBoxModel hourComboModel;
    private DefaultComboBoxModel minuteComboModel;

    /**
     * Both flags start false. Edit enablement depends on both, so neither setter may undo the
     * effect of the other.
     */
    private boolean locked = false;
    private boolean paused = false;

    public TimeSelection() {
        this(null);
    }

    /**
     * The field models are tied to the given cron before the combos are set up. The combo models
     * list 24 hours and 60 minutes.
     */
    public TimeSelection(Cron cron) {
        super();
        this.cron = cron;
        hourModel = new DefaultCronFieldModel(CronField.HOUR, cron);
        minuteModel = new DefaultCronFieldModel(CronField.MINUTE, cron);

        hourComboModel = new DefaultComboBoxModel(getTimeUnit(24));
        minuteComboModel = new DefaultComboBoxModel(getTimeUnit(60));
        jbInit();
    }

    private void jbInit() {
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.weightx = 1.0D;
        gridBagConstraints14.weighty = 1.0D;
        gridBagConstraints14.gridy = 7;
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 1;
        gridBagConstraints13.gridwidth = 4;
        gridBagConstraints13.insets = new Insets(1, 0, 1, 0);
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints(4, 1, 1, 3, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 10, 0);
        gridBagConstraints12.insets = new Insets(0, 3, 0, 0);
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 10, 0);
        gridBagConstraints11.insets = new Insets(0, 3, 0, 0);
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        gridBagConstraints10.insets = new Insets(0, 5, 0, 0);
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.anchor = GridBagConstraints.WEST;
        gridBagConstraints9.weightx = 1.0D;
        gridBagConstraints9.gridy = 3;
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridwidth = 3;
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.weightx = 1.0D;
        gridBagConstraints5.insets = new Insets(5, 5, 0, 0);
        gridBagConstraints5.gridy = 4;
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        gridBagConstraints4.gridy = 5;
        gridBagConstraints4.insets = new Insets(0, 5, 0, 0);
        this.setSize(new Dimension(330, 61));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints(0, 1, 3, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 40, 0, 40), 0, 0);
        gridBagConstraints3.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.weighty = 0.0D;
        gridBagConstraints3.gridwidth = 1;
        gridBagConstraints3.gridy = 6;
        gridBagConstraints3.fill = GridBagConstraints.NONE;
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints(0, 0, 3, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(20, 40, 10, 40), 112, 0);
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        gridBagConstraints1.weighty = 0.0D;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.ipadx = 0;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.gridy = 1;
        pnlTime.setOpaque(false);
        this.setLayout(gridBagLayout1);
        // The listeners are attached before the models and the initial selection, so they receive
        // the events those steps fire.
        cbxHour.addItemListener(hourModel);
        cbxMinute.addItemListener(minuteModel);
        cbxHour.setModel(hourComboModel);
        cbxMinute.setModel(minuteComboModel);
        // Setting a model selects its first item without firing an item event. Clearing and then
        // selecting index 0 fires a DESELECTED and then a SELECTED event, so the field models
        // receive "00" for both hour and minute.
        cbxHour.setSelectedIndex(-1);
        cbxMinute.setSelectedIndex(-1);
        cbxHour.setSelectedIndex(0);
        cbxMinute.setSelectedIndex(0);
        pnlTime.setLayout(gridBagLayout4);
        lblHour.setText(ViewUtil.getMessage("schedule.time.hour"));
        lblMinute.setText(ViewUtil.getMessage("schedule.time.minute"));
        pnlTime.add(cbxHour, gridBagConstraints11);
        pnlTime.add(cbxMinute, gridBagConstraints12);
        pnlTime.add(lblHour, gridBagConstraints10);
        pnlTime.add(lblMinute, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        // The empty filler panel in column 5 takes the spare width, keeping the labels and boxes
        // packed to the left.
        pnlTime.add(getJPanel(), gridBagConstraints);
        this.add(pnlTime, gridBagConstraints1);

    }

    /**
     * Builds labels from 0 to length - 1 in the same two-digit format loadCron uses for matching;
     * getTimeUnit(24) gives "00" to "23".
     */
    private Object[] getTimeUnit(int length) {
        String[] hourValues = new String[length];
        for (int i = 0; i < length; i++) {
            hourValues[i] = String.format("%02d", i );
        }
        return hourValues;
    }

    /**
     * Both field models are rebound to the new cron first, so the selections made by loadCron()
     * write into it rather than into the old one.
     */
    public void loadCron(Cron cron) {
        this.cron = cron;
        hourModel.setCron(cron);
        minuteModel.setCron(cron);

        loadCron();
    }

    public void loadCron() {
        if (null != cron) {
            if (null != cron.getMinutes()) {
                // Only the start of each range is shown. The text must match an item exactly; a
                // value not in the list leaves the selection unchanged.
                cbxMinute.setSelectedItem(String.format("%02d",cron.getMinutes().getFrom().getValue()));
            }

            if (null != cron.getHours()) {
                String hour = String.format("%02d",cron.getHours().getFrom().getValue());
                cbxHour.setSelectedItem(hour);
                if (!hour.equals(cbxHour.getSelectedItem())) {
                    // An hour outside the lock window is not listed, so the shown hour is
                    // selected again to pass it to the cron.
                    int shown = cbxHour.getSelectedIndex();
                    // For example, with a window of 22:00 to 06:00 the list runs from 22 to 05. A
                    // cron hour of 10 is not found, so the box keeps its item, say 22. Clearing
                    // and reselecting that index then fires a SELECTED event for 22.
                    cbxHour.setSelectedIndex(-1);
                    cbxHour.setSelectedIndex(shown);
                }
            }
        }
        // The pending listener is also an item listener on the boxes, so the selections above
        // reach it. The dirty flag is reset afterwards because those changes came from loading,
        // not from the user.
        if (null != pendingListener) {
            pendingListener.setDirty(false);
        }
    }

    /**
     * A null window leaves the current hour list as it is.
     */
    public void loadLockTimeWindow(LockTimeWindowDocument.LockTimeWindow window) {
        if (null != window) {
            loadTimeSelection(window.getStart(), window.getEnd());
        }
    }

    /**
     * The end hour is exclusive. An end earlier than the start wraps past midnight: 22:00 to 06:00
     * gives 22, 23, then 00 to 05. Otherwise 08:00 to 17:00 gives 08 to 16, and equal hours give
     * an empty list. Only the end-before-start test compares full timestamps; the lists use the
     * hour of day alone.
     */
    protected void loadTimeSelection(Calendar start, Calendar end) {
        ArrayList<String> hours = new ArrayList<String>();
        if (0 > (end.getTimeInMillis() - start.getTimeInMillis())) {
            for(int hour = start.get(Calendar.HOUR_OF_DAY); hour < 24; hour++){
                hours.add(String.format("%02d", hour));
            }
            for(int hour = 0; hour < end.get(Calendar.HOUR_OF_DAY); hour++){
                hours.add(String.format("%02d", hour));
            }
        } else {
            for(int hour = start.get(Calendar.HOUR_OF_DAY); hour < end.get(Calendar.HOUR_OF_DAY); hour++){
                hours.add(String.format("%02d", hour));
            }
        }
        // The new model selects its first hour without firing an item event, while the listeners
        // stay on the combo. The cron therefore learns the hour only when a later selection
        // changes it, as loadCron does.
        cbxHour.setModel(new DefaultComboBoxModel(hours.toArray(new String[hours.size()])));
    }

    private javax.swing.JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new javax.swing.JPanel();
            jPanel.setOpaque(false);
        }
        return jPanel;
    }

    private void enableEdit(boolean enable) {
        cbxHour.setEnabled(enable);
        cbxMinute.setEnabled(enable);
    }

    /**
     * Adds the listener to both boxes and keeps it so loadCron can clear the dirty flag; each call
     * adds it again.
     */
    public void installPendingChangeListener(PendingEditListener pendingData) {
        this.pendingListener = pendingData;
        cbxHour.addItemListener(pendingData);
        cbxMinute.addItemListener(pendingData);
    }

    /**
     * Together with setPaused, this keeps the boxes enabled exactly when neither flag is set.
     * Locking always disables them.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        boolean unlockingWhilePaused = !locked && paused;
        if (!unlockingWhilePaused) {
        	// Editing stays disabled when unlocking while paused.
        	enableEdit(!locked);
        }
    }

    /**
     * The pause flag is always stored but applied only while unlocked, so a later unlock still
     * takes it into account.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!locked){
            enableEdit(!paused);
        }
    }
}
