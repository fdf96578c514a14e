/*
 * Shows the three stages of a restore as stacked labels on a white panel, with an empty filler
 * panel below them. The constructor first builds and lays out the labels, then registers them, top
 * to bottom, in a StepGroup whose decorator holds the normal, busy and done icons. loadSteps reads
 * the current ProgressStep from a RestoreProgressModel and sets the state of the matching label,
 * so the group can mark it with the right icon. Callers can reach the group and each label through
 * the getters.
 */
package com.welvolin.continuity.agent.brs.gui.progress.restore;

import com.welvolin.continuity.agent.brs.BRSMessages;
import com.welvolin.continuity.agent.brs.gui.util.SimpleJLableStepDecorator;
import com.welvolin.continuity.agent.brs.gui.util.StepDecorator;
import com.welvolin.continuity.agent.brs.gui.util.StepGroup;
import com.welvolin.continuity.agent.brs.restore.progress.RestoreProgressModel;
import com.welvolin.continuity.agent.brs.util.ProgressStep;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RestoreStepsPanel extends JPanel
{

    /**
     * All three label fields stay null until initialize creates them, so nothing may use them
     * before the constructor has called it.
     */
    private JLabel buildingRestoreListLabel = null;

    private JLabel transferringAndRebuildingLabel = null;

    private JLabel generatingReportLabel = null;

    private JPanel weightPanel = null;

    /**
     * Built in the constructor once the labels exist; loadSteps changes step states only through
     * this group.
     */
    private StepGroup<JLabel> stepGroup;

    /**
     * Field initializers run before the constructor body, so all three icons are loaded by the
     * time the decorator is created from them.
     */
    private Icon normalIcon = ImageLoader.loadImageIcon("progress_normal.png");
    private Icon busyIcon = ImageLoader.loadImageIcon("progress_busy.png");
    private Icon doneIcon = ImageLoader.loadImageIcon("progress_done.png");

    /**
     * This is the default constructor
     */
    public RestoreStepsPanel()
    {
        super();
        // Must come before the addStep calls, because until initialize runs the labels are null
        // and null would be registered as steps.
        initialize();

        StepDecorator<JLabel> dec = new SimpleJLableStepDecorator(normalIcon, busyIcon, doneIcon);
        stepGroup = new StepGroup<JLabel>(dec);
        // Steps are added in the same top-to-bottom order as the labels' gridy values 0, 1 and 2.
        stepGroup.addStep(buildingRestoreListLabel);
        stepGroup.addStep(transferringAndRebuildingLabel);
        stepGroup.addStep(generatingReportLabel);
    }

    /**
     * This method initializes this
     */
    private void initialize()
    {
        // The filler in row 3 is the only cell with weighty 1.0 and BOTH fill, so it takes all
        // spare height and keeps the labels packed at the top.
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.weightx = 1.0D;
        gridBagConstraints3.weighty = 1.0D;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.gridy = 3;
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.weightx = 1.0D;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = GridBagConstraints.CENTER;
        // Each label row gets 3 pixels above it and 5 on the left and right; HORIZONTAL fill with
        // weightx 1.0 stretches the label across the panel's width.
        gridBagConstraints2.insets = new Insets(3, 5, 0, 5);
        gridBagConstraints2.gridy = 2;
        generatingReportLabel = new JLabel();
        generatingReportLabel.setText(BRSMessages.RESTORE_PROGRESS_STAGE_SENDING_REPORT
                .getMessage());
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.CENTER;
        gridBagConstraints1.insets = new Insets(3, 5, 0, 5);
        gridBagConstraints1.gridy = 1;
        transferringAndRebuildingLabel = new JLabel();
        transferringAndRebuildingLabel.setText(BRSMessages.RESTORE_PROGRESS_STAGE_REBUILDING_FILES
                .getMessage());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.insets = new Insets(3, 5, 0, 5);
        gridBagConstraints.gridy = 0;
        buildingRestoreListLabel = new JLabel();
        buildingRestoreListLabel.setText(BRSMessages.RESTORE_PROGRESS_STAGE_BUILDING_RESTORE_LIST
                .getMessage());
        this.setLayout(new GridBagLayout());
        this.setSize(370, 62);
        this.setBackground(Color.white);
        this.add(buildingRestoreListLabel, gridBagConstraints);
        this.add(transferringAndRebuildingLabel, gridBagConstraints1);
        this.add(generatingReportLabel, gridBagConstraints2);
        this.add(getWeightPanel(), gridBagConstraints3);
    }

    /**
     * This method initializes weightPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getWeightPanel()
    {
        // Created on the first call and reused after that, so repeated calls add the same
        // instance.
        if (weightPanel == null)
        {
            weightPanel = new JPanel();
            weightPanel.setBackground(Color.white);
        }
        return weightPanel;
    }

    public StepGroup<JLabel> getStepGroup()
    {
        return stepGroup;
    }

    public JLabel getBuildingRestoreListLabel()
    {
        return buildingRestoreListLabel;
    }

    public JLabel getTransferringAndRebuildingLabel()
    {
        return transferringAndRebuildingLabel;
    }

    public JLabel getGeneratingReportLabel()
    {
        return generatingReportLabel;
    }

    public void loadSteps(RestoreProgressModel model)
    {
        // With a null model or a null step, no label state changes.
        if (model != null)
        {
            ProgressStep step = model.getProgressStep();
            if (step != null)
            {
                // Each stage case marks its own label BUSY; DONE marks only the report label DONE,
                // and any other step sets the first label back to NORMAL.
                switch (model.getProgressStep())
                {
                case RESTORE_PROGRESS_BUILDING_RESTORE_LIST:
                    stepGroup.setStepState(getBuildingRestoreListLabel(), StepGroup.StepState.BUSY);
                    break;
                case RESTORE_PROGRESS_REBUILDING_FILES:
                    stepGroup.setStepState(getTransferringAndRebuildingLabel(), StepGroup.StepState.BUSY);
                    break;
                case RESTORE_PROGRESS_SENDING_REPORT:
                    stepGroup.setStepState(getGeneratingReportLabel(), StepGroup.StepState.BUSY);
                    break;
                case DONE:
                    stepGroup.setStepState(getGeneratingReportLabel(), StepGroup.StepState.DONE);
                    break;
                default:
                    stepGroup.setStepState(getBuildingRestoreListLabel(), StepGroup.StepState.NORMAL);
                    break;
                }
            }
        }
    }
}
