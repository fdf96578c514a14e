/*
 * Swing panel for a restore wizard where the user either picks one checkpoint by date or chooses
 * to search across all checkpoints. setCheckpoints sorts the list by ID and hands it to
 * CheckpointsDayChooserModelImpl, which tells the calendar which days have checkpoints. Picking a
 * day calls CheckpointTimesModelImpl, which fills the times combo for that day and reports to the
 * CheckpointSelectionListeners whether a selection is usable. The latest-checkpoint box, the two
 * radio buttons and latestCheckpoint share the enabled state of the calendar and combo. All
 * widgets and models are created lazily by their getters and reused afterwards.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.restore;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.continuity.client.common.util.AbstractCheckpointsDayChooserModel;
import com.welvolin.continuity.client.common.util.CheckpointSelectionListener;
import com.welvolin.continuity.client.common.util.CheckpointsCalendarPanel;
import com.welvolin.continuity.client.common.util.CheckpointsDayChooserListener;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class CheckpointSelection extends JPanel {
    /**
     * Orders by timestamp, newest first, by comparing o2 against o1; for checkpoints at 10:00 and
     * 14:00 on one day, 14:00 is listed first.
     */
    private class CheckpointComparator implements Comparator<CheckPoint> {
        public int compare(CheckPoint o1, CheckPoint o2) {
            return o2.getTimeStamp().compareTo(o1.getTimeStamp());
        }
    }

    /**
     * Ascending by ID, so after sorting the last element has the highest ID; setCheckpoints treats
     * that one as the latest.
     */
    private class LatestCheckpointComparator implements Comparator<CheckPoint> {
        public int compare(CheckPoint o1, CheckPoint o2) {
            return new Long(o1.getID()).compareTo(o2.getID());
        }
    }

    /**
     * Combo model holding the times of the selected calendar day; getCheckpointsCalendarPanel
     * registers it as the day chooser's listener.
     */
    public class CheckpointTimesModelImpl extends DefaultComboBoxModel implements CheckpointsDayChooserListener {
        /**
         * Wrapper whose toString shows only the time through checkPointTimesDateFormat; the combo
         * renders items with this text, and the day comes from the calendar selection.
         */
        private class DisplayFriendlyCheckPoint extends CheckPoint {
            public DisplayFriendlyCheckPoint(CheckPoint checkpoint) {
                super(checkpoint);
            }

            public String toString() {
                return checkPointTimesDateFormat.format(getTimeStamp());
            }
        }

        private Comparator<CheckPoint> checkpointComparator = new CheckpointComparator();

        public CheckpointTimesModelImpl() {
            super(new Vector());
        }

        /**
         * Clears the list, fetches the day's checkpoints, sorts them newest first and wraps each
         * one. The combo is enabled only when the latest box is unchecked, so latest mode keeps it
         * locked. Listeners are always told true here.
         */
        public void checkpointsDaySelected(Calendar calendar) {
            removeAllElements();

            List<CheckPoint> checkpointsForDay = checkpointsDayChooserModel.getCheckPointsForDay(calendar);
            // The sort acts on the fresh list returned by getCheckPointsForDay, not on the stored
            // list, so the ID order set by setCheckpoints is kept.
            Collections.sort(checkpointsForDay, checkpointComparator);

            for (CheckPoint checkPoint : checkpointsForDay) {
                addElement(new DisplayFriendlyCheckPoint(checkPoint));
            }

            if (!getLatestCheckpointCheckBox().isSelected())
            {
                getCheckpointTimes().setEnabled(true);
            }
            
            fireCheckpointSelection(true);            
        }

        /**
         * A day without checkpoints leaves an empty, disabled combo, and listeners are told false.
         */
        public void emptyDaySelected(Calendar calendar) {
            removeAllElements();
            getCheckpointTimes().setEnabled(false);
            fireCheckpointSelection(false);            
        }
    }

    /**
     * Holds the full checkpoint list and answers per-day queries from the calendar. Days are
     * matched by the year, month and day-of-month fields of Calendar.getInstance, which uses the
     * default time zone and locale.
     */
    public class CheckpointsDayChooserModelImpl extends AbstractCheckpointsDayChooserModel {
        private List<CheckPoint> checkpoints;

        public CheckpointsDayChooserModelImpl() {
        }

        /**
         * Linear scan that returns true at the first checkpoint on the same day; returns false
         * when no list has been set yet.
         */
        public boolean containsCheckpointFor(Calendar calendar) {
            if (checkpoints != null) {
                // One Calendar is reset to each timestamp in turn and compared against the
                // requested day.
                Calendar checkPointCalendar = Calendar.getInstance();

                for (CheckPoint checkPoint : checkpoints) {
                    checkPointCalendar.setTime(checkPoint.getTimeStamp());

                    if (onSameDay(calendar, checkPointCalendar)) {
                        return true;
                    }
                }
            }

            return false;
        }

        public void setCheckpoints(List<CheckPoint> checkpoints) {
            this.checkpoints = checkpoints;

            // The list is stored before the change is fired, so any listener that queries this
            // model sees the new checkpoints.
            fireCheckpointsChanged();
        }

        /**
         * Always returns a new list, empty when nothing is set or nothing matches, so callers may
         * sort or change it without touching the stored list.
         */
        public List<CheckPoint> getCheckPointsForDay(Calendar calendar) {
            Calendar checkPointCalendar = Calendar.getInstance();
            List<CheckPoint> checkpointsOnDay = new Vector<CheckPoint>();
            if (checkpoints != null) {
                for (CheckPoint checkPoint : checkpoints) {
                    checkPointCalendar.setTime(checkPoint.getTimeStamp());

                    if (onSameDay(calendar, checkPointCalendar)) {
                        checkpointsOnDay.add(checkPoint);
                    }
                }
                return checkpointsOnDay;
            }
            else {
                return checkpointsOnDay;
            }
        }
        
        /**
         * Only the YEAR, MONTH and DATE fields are compared and the time of day is ignored: 09:00
         * and 23:59 on the same day match, while the same day and month in different years do not.
         */
        private boolean onSameDay(Calendar cal1, Calendar cal2) {
            if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) && cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Created in getSelectionPanel, which the constructor reaches through initialize, so the add
     * and remove methods work once construction is done. fireCheckpointSelection iterates this
     * list.
     */
    private List<CheckpointSelectionListener> checkpointSelectionListeners;

    public void addCheckpointSelectionListener(CheckpointSelectionListener listener) {
        // No duplicate check: a listener added twice is notified twice per event.
        checkpointSelectionListeners.add(listener);
    }

    public void removeCheckpointSelectionListener(CheckpointSelectionListener listener) {
            checkpointSelectionListeners.remove(listener);
        }

    
    private JPanel selectionPanel;
    private JPanel noCheckpointsPanel;
    /**
     * Radio for searching across all checkpoints; grouped with the date radio in
     * getSelectionPanel.
     */
    private JRadioButton acrossCheckPoints = null;

    /**
     * Date-mode radio, created and returned by getBrowseForFilesRadioButton.
     */
    private JRadioButton selectADateRadioButton = null;

    private CheckpointsCalendarPanel checkpointsCalendarPanel = null;

    private JComboBox checkpointTimes = null;

    /**
     * The highest-ID checkpoint from the last setCheckpoints call, or null when that list was
     * empty; the latest box's listener reads it.
     */
    private CheckPoint latestCheckpoint = null;

    private CheckpointsDayChooserModelImpl checkpointsDayChooserModel = null;

    private CheckpointTimesModelImpl checkpointTimesModel = null;

    /**
     * hh is the 12-hour clock with the aa marker, so 14:05:09 is shown as 02:05:09 PM.
     */
    private DateFormat checkPointTimesDateFormat = new SimpleDateFormat("hh:mm:ss aa");
    private DateFormat latestCheckPointDateFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm:ss aa");
    private JCheckBox latestCheckpointCheckBox ;
    /**
     * Base label of the latest box; setCheckpoints appends a dash and the latest timestamp when
     * checkpoints exist.
     */
    private String latestText = ViewUtil.getMessage("restore.wizard.latest");


    /**
     * initialize must run first: it builds both cards and the listener list before applyListeners
     * attaches the radio handlers.
     */
    public CheckpointSelection() {
        super();

        initialize();

        applyListeners();
    }


    /**
     * Re-enables the latest box and selects the date radio. The radio's item listener runs only if
     * it was not already selected, because item events fire only on a state change.
     */
    public void reset()
    {
        getLatestCheckpointCheckBox().setEnabled(true);
        getBrowseForFilesRadioButton().setSelected(true);
    }

    public void setCheckpoints(List<CheckPoint> checkPoints) {
        if (checkPoints == null) {
            throw new IllegalArgumentException("List<CheckPoint> [checkPoints] argument cannot be null");
        }

        // Sorts the caller's list in place, oldest ID first, so the last element has the highest
        // ID. That list is then handed to the day chooser model as is, before the latest-checkpoint
        // box picks its day from the model.
        Collections.sort(checkPoints, new LatestCheckpointComparator());
        getCheckpointsDayChooserModel().setCheckpoints(checkPoints);

        // With checkpoints present, the label becomes the base text, " - " and the timestamp in dd
        // MMM yyyy, hh:mm:ss aa form. Checking the box fires its listener only if it was
        // unchecked, and that listener locks the calendar and combo.
        if (checkPoints.size() > 0) {
            latestCheckpoint = checkPoints.get(checkPoints.size() - 1);
            String newText = latestText + " - " + latestCheckPointDateFormat.format(latestCheckpoint.getTimeStamp());
            getLatestCheckpointCheckBox().setText(newText);
            getLatestCheckpointCheckBox().setSelected(true);
            getCheckpointsCalendarPanel().setLatestCheckPoint(latestCheckpoint);
            getLatestCheckpointCheckBox().setEnabled(true);
            getBrowseForFilesRadioButton().setEnabled(true);
            getAcrossCheckPointsRadioButton().setEnabled(true);
            ((CardLayout) getLayout()).show(this, getSelectionPanel().getName());
        }
        else {
            // With an empty list, the date controls are disabled and the card showing the
            // no-backups message is brought forward.
            latestCheckpoint = null;
            getLatestCheckpointCheckBox().setText(latestText);
            getLatestCheckpointCheckBox().setEnabled(false);
            getBrowseForFilesRadioButton().setEnabled(false);
            getAcrossCheckPointsRadioButton().setEnabled(false);
            ((CardLayout) getLayout()).show(this, getNoCheckpointsPanel().getName());
        }
    }

    /**
     * Returns null unless date mode is on and the combo has a selected index; the item returned is
     * the time-labelled wrapper, which is itself a CheckPoint. In across mode it is null, and
     * callers can tell that mode apart with isAcrossCheckPointsSelected.
     */
    public CheckPoint getSelectedCheckpoint() {
        CheckPoint selectedCheckPoint = null;

        if (getBrowseForFilesRadioButton().isSelected() && getCheckpointTimes().getSelectedIndex() <= getCheckpointTimes().getModel().getSize()
                        && getCheckpointTimes().getSelectedIndex() > -1) {
            selectedCheckPoint = (CheckPoint) getCheckpointTimes().getSelectedItem();
        }

        return selectedCheckPoint;
    }

    private void initialize() {
        // Two cards keyed by the panels' names; setCheckpoints switches between them through the
        // same names.
        CardLayout layout = new CardLayout();
        setLayout(layout);

        add(getSelectionPanel(), getSelectionPanel().getName());
        add(getNoCheckpointsPanel(), getNoCheckpointsPanel().getName());

        layout.show(this, getSelectionPanel().getName());

    }

    public JPanel getSelectionPanel() {
        if (selectionPanel == null) {
            // Column 2 holds the date controls, column 4 a separator and column 6 the across
            // option; rows 2 to 10 hold the description, radios, labels, latest box and date-time
            // block.
            selectionPanel = new JPanel(new FormLayout("5px, left:default:grow(1.0), 10px, center:pref:grow, 10px, left:default:grow(1.0), 5px",
                            "0px, pref, 10px, pref, 5px, pref, 8px, pref, 5px, pref"));
            selectionPanel.setName("selectionPanel"); //$NON-NLS-1$
            selectionPanel.setOpaque(false);

            /*******
             * components
             ******/

            JLabel descLabel = new JLabel(ViewUtil.getMessage("restore.wizard.selecthow"));

            /*******
             *  Browse Backups panel.
             ******/
            JLabel dateDescLabel = new JLabel(ViewUtil.getMessage("restore.wizard.selectdate"));

            /*******
             * Across Backups panel
             ******/

            JLabel acrossCheckPointDescLabel = new JLabel(ViewUtil.getMessage("restore.wizard.acrosscheckpoints"));


            CellConstraints cc = new CellConstraints();

            /*******
             * components
             ******/

            selectionPanel.add(descLabel, cc.xyw(2, 2, 5));
            /*******
             *  Browse Backups panel.
             ******/
            selectionPanel.add(getBrowseForFilesRadioButton(), cc.xy(2, 4));
            selectionPanel.add(dateDescLabel, cc.xy(2, 6));
            selectionPanel.add(getLatestCheckpointCheckBox(), cc.xy(2, 8));
            /*******
             * Date, time panel
             ******/
            JPanel dateTimePanel = new JPanel(new FormLayout("18px, fill:pref", "pref, pref"));
            dateTimePanel.setOpaque(false);

            dateTimePanel.add(getCheckpointsCalendarPanel(), cc.xy(2, 1));

            dateTimePanel.add(getCheckpointTimes(), cc.xy(2, 2));

            selectionPanel.add(dateTimePanel, cc.xy(2, 10, "left, top"));

            // The separator spans rows 4 to 10 (seven rows from row 4) between the two options.
            selectionPanel.add(new JSeparator(SwingConstants.VERTICAL), cc.xywh(4, 4, 1, 7));

            /*******
             * Across Backups panel
             ******/
            selectionPanel.add(getAcrossCheckPointsRadioButton(), cc.xy(6, 4));
            selectionPanel.add(acrossCheckPointDescLabel, cc.xy(6, 6));


            // Grouping makes the radios exclusive: selecting one deselects the other, and the
            // DESELECTED event this produces is ignored by both handlers.
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(getBrowseForFilesRadioButton());
            buttonGroup.add(getAcrossCheckPointsRadioButton());

            // Done inside the lazy block, so the list is made once and is not replaced by later
            // calls to this getter.
            checkpointSelectionListeners = new ArrayList<CheckpointSelectionListener>();
        }

        return selectionPanel;

    }

    public JPanel getNoCheckpointsPanel() {
        if (noCheckpointsPanel == null) {
            // Single growing centred cell, so the message label sits in the middle of the card.
            noCheckpointsPanel = new JPanel(new FormLayout("center:pref:grow", "center:pref:grow"));
            noCheckpointsPanel.setName("noCheckpointsPanel"); //$NON-NLS-1$
            noCheckpointsPanel.setOpaque(false);

            JLabel noCheckpointsLabel = new JLabel(ViewUtil.getMessage("restore.wizard.nobackups"));
            noCheckpointsLabel.setIcon(ImageLoader.loadImageIcon("information.png")); //$NON-NLS-1$

            CellConstraints cc = new CellConstraints();

            noCheckpointsPanel.add(noCheckpointsLabel, cc.xy(1, 1));
        }

        return noCheckpointsPanel;
    }

    private void applyListeners() {
        // Date mode enables the latest box, then locks the calendar if latest is checked or
        // unlocks combo and calendar if it is not. Listeners get true only when the combo
        // currently has a selected item.
        getBrowseForFilesRadioButton().addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    getLatestCheckpointCheckBox().setEnabled(true);
                    if (getLatestCheckpointCheckBox().isSelected())
                    {
                        getCheckpointsCalendarPanel().setEnabled(false);
                    }
                    else
                    {
                        getCheckpointTimes().setEnabled(true);
                        getCheckpointsCalendarPanel().setEnabled(true);                        
                    }  
                    
                    boolean enableNext = (getCheckpointTimes().getSelectedItem() != null);                
                    fireCheckpointSelection(enableNext);
                }
            }
        });

        getAcrossCheckPointsRadioButton().addItemListener(new ItemListener() {

            // Across mode disables every date control and always reports true to listeners, since
            // no single checkpoint is needed.
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    getCheckpointsCalendarPanel().setEnabled(false);

                    getLatestCheckpointCheckBox().setEnabled(false);

                    getCheckpointTimes().setEnabled(false);

                    fireCheckpointSelection(true);
                }
            }
        });


    }

    private JRadioButton getBrowseForFilesRadioButton() {
        if (selectADateRadioButton == null) {
            selectADateRadioButton = new JRadioButton();
            selectADateRadioButton.setFont(selectADateRadioButton.getFont().deriveFont(Font.BOLD));
            selectADateRadioButton.setText(ViewUtil.getMessage("restore.wizard.browsebydate")); //$NON-NLS-1$
            selectADateRadioButton.setOpaque(false);
        }

        return selectADateRadioButton;
    }

    private JRadioButton getAcrossCheckPointsRadioButton() {
        if (acrossCheckPoints == null) {
            acrossCheckPoints = new JRadioButton();
            acrossCheckPoints.setFont(acrossCheckPoints.getFont().deriveFont(Font.BOLD));
            acrossCheckPoints.setText(ViewUtil.getMessage("restore.wizard.searchacrossall")); //$NON-NLS-1$
            acrossCheckPoints.setOpaque(false);
        }

        return acrossCheckPoints;
    }

    public boolean isAcrossCheckPointsSelected() {
        return getAcrossCheckPointsRadioButton().isSelected();
    }

    /**
     * The calendar starts disabled. Its day chooser gets the day model, which tells it which days
     * have checkpoints, and the times model as listener, so picking a day fills the combo.
     */
    public CheckpointsCalendarPanel getCheckpointsCalendarPanel() {
        if (checkpointsCalendarPanel == null) {
            checkpointsCalendarPanel = new CheckpointsCalendarPanel();
            checkpointsCalendarPanel.setEnabled(false);
            checkpointsCalendarPanel.setOpaque(false);

            /* bootstrap the calendar */
            checkpointsCalendarPanel.getCheckpointsDayChooser().setModel(getCheckpointsDayChooserModel());
            checkpointsCalendarPanel.getCheckpointsDayChooser().addListener(getCheckpointTimesModel());
            
             // The field is already set at this point, so the getter returns this same instance
             // instead of creating another.
             getCheckpointsCalendarPanel().getCheckpointsDayChooser().setDayBackground(Color.white);

        }

        return checkpointsCalendarPanel;
    }

    /**
     * Starts disabled and is backed by the shared times model; it is enabled by day selection,
     * date mode or unchecking the latest box.
     */
    public JComboBox getCheckpointTimes() {
        if (checkpointTimes == null) {
            checkpointTimes = new JComboBox();
            checkpointTimes.setEnabled(false);

            checkpointTimes.setModel(getCheckpointTimesModel());

        }

        return checkpointTimes;
    }

    private CheckpointsDayChooserModelImpl getCheckpointsDayChooserModel() {
        if (checkpointsDayChooserModel == null) {
            checkpointsDayChooserModel = new CheckpointsDayChooserModelImpl();
        }

        return checkpointsDayChooserModel;
    }

    private CheckpointTimesModelImpl getCheckpointTimesModel() {
        if (checkpointTimesModel == null) {
            checkpointTimesModel = new CheckpointTimesModelImpl();
        }

        return checkpointTimesModel;
    }

    public JCheckBox getLatestCheckpointCheckBox() {
        if (latestCheckpointCheckBox == null) {
            latestCheckpointCheckBox = new JCheckBox();
            latestCheckpointCheckBox.setText(latestText);
            latestCheckpointCheckBox.setOpaque(false);

            // Checking the box with a known latest checkpoint marks it on the calendar, selects it
            // in the combo and locks both. If latestCheckpoint is null, checking does nothing.
            // Unchecking unlocks calendar and combo.
            latestCheckpointCheckBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        if (latestCheckpoint != null) {
                            getCheckpointsCalendarPanel().setLatestCheckPoint(latestCheckpoint);
                            getCheckpointTimes().setSelectedItem(latestCheckpoint);
                            getCheckpointsCalendarPanel().setEnabled(false);
                            getCheckpointTimes().setEnabled(false);
                        }
                    }
                    else if (e.getStateChange() == ItemEvent.DESELECTED) {
                        getCheckpointsCalendarPanel().setEnabled(true);
                        getCheckpointTimes().setEnabled(true);
                    }
                }
            });
        }

        return latestCheckpointCheckBox;
    }

    /**
     * Calls each listener in add order on the calling thread; the flag tells whether the current
     * choice is usable, as set by the day, radio and model handlers above.
     */
    protected void fireCheckpointSelection(boolean selection) {
        for (CheckpointSelectionListener listener : checkpointSelectionListeners) {
            listener.checkpointSelected(selection);
        }
    }
}
