/*
 * Lists the three backup stages (scanning, processing, sending report) as labels stacked
 * vertically, each showing an icon for its state. The constructor builds the labels first and then
 * registers them, in display order, with a StepGroup whose decorator uses the normal, busy and
 * done icons. loadSteps then turns the model's current ProgressStep into a state change on one
 * label through that group. A filler panel under the labels keeps them packed at the top.
 */
package com.welvolin.continuity.agent.brs.gui.progress.backup;

import com.welvolin.continuity.agent.brs.BRSMessages;
import com.welvolin.continuity.agent.brs.backup.progress.BackupProgressModel;
import com.welvolin.continuity.agent.brs.gui.util.SimpleJLableStepDecorator;
import com.welvolin.continuity.agent.brs.gui.util.StepDecorator;
import com.welvolin.continuity.agent.brs.gui.util.StepGroup;
import com.welvolin.continuity.agent.brs.util.ProgressStep;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BackupStepsPanel extends JPanel {
    private JLabel scanningLabel = null;
    private JLabel processingLabel = null;
    private JLabel sendingReportLabel = null;
    private JPanel weightPanel = null;

    private StepGroup<JLabel> stepGroup;
    /**
     * These field initializers run before the constructor body, so all three icons are loaded by
     * the time the decorator is built from them.
     */
    private Icon normalIcon = ImageLoader.loadImageIcon("progress_normal.png");
    private Icon busyIcon = ImageLoader.loadImageIcon("progress_busy.png");
    private Icon doneIcon = ImageLoader.loadImageIcon("progress_done.png");


    public BackupStepsPanel() {
        super();
        initialize();


        // This must follow initialize, because the labels are created there; registering them any
        // earlier would pass null steps to the group.
        StepDecorator<JLabel> dec = new SimpleJLableStepDecorator(normalIcon, busyIcon, doneIcon);

        stepGroup = new StepGroup<JLabel>(dec);
        // Steps are added in the same order as their rows, scanning then processing then sending
        // report.
        stepGroup.addStep(scanningLabel);
        stepGroup.addStep(processingLabel);
        stepGroup.addStep(sendingReportLabel);
    }


    private void initialize() {
        // Filler cell at row 3, the only one with weight, so extra height lands here and the three
        // labels stay together at the top.
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.weightx = 1.0D;
        gridBagConstraints3.weighty = 1.0D;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.gridy = 3;
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.insets = new Insets(3,5,0,5);
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.gridy = 2;
        sendingReportLabel = new JLabel();
        sendingReportLabel.setText(BRSMessages.BACKUP_PROGRESS_STAGE_SENDING_REPORT.getMessage());
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.insets = new Insets(3,5,0,5);
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.gridy = 1;
        processingLabel = new JLabel();
        processingLabel.setText(BRSMessages.BACKUP_PROGRESS_STAGE_PROCESSING.getMessage());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.insets = new Insets(3,5,0,5);
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 0;
        scanningLabel = new JLabel();
        scanningLabel.setText(BRSMessages.BACKUP_PROGRESS_STAGE_SCANNING.getMessage());
        this.setLayout(new GridBagLayout());
        this.setSize(396, 64);
        this.setBackground(Color.white);
        this.add(scanningLabel, gridBagConstraints);
        this.add(processingLabel, gridBagConstraints1);
        this.add(sendingReportLabel, gridBagConstraints2);
        this.add(getWeightPanel(), gridBagConstraints3);
    }


    /**
     * Built on first use; its white background matches the panel so the filler is not visible.
     */
    private JPanel getWeightPanel() {
        if(weightPanel == null) {
            weightPanel = new JPanel();
            weightPanel.setBackground(Color.white);
        }
        return weightPanel;
    }


    public StepGroup<JLabel> getStepGroup() {
        return stepGroup;
    }


    public JLabel getScanningLabel() {
        return scanningLabel;
    }


    public JLabel getProcessingLabel() {
        return processingLabel;
    }


    public JLabel getSendingReportLabel() {
        return sendingReportLabel;
    }



    /**
     * A null model or a null step leaves every label as it is. Each case changes the state of
     * exactly one label through the step group. For example, a model at
     * BACKUP_PROGRESS_PROCESSING_FILES marks the processing label BUSY.
     */
    public void loadSteps(BackupProgressModel model) {
        if(model != null) {
            ProgressStep step = model.getProgressStep();
            if(step != null) {
                switch(step) {
                    case BACKUP_PROGRESS_SCANNING_FOR_FILES:
                        stepGroup.setStepState(getScanningLabel(), StepGroup.StepState.BUSY);
                        break;
                    case BACKUP_PROGRESS_PROCESSING_FILES:
                        stepGroup.setStepState(getProcessingLabel(), StepGroup.StepState.BUSY);
                        break;
                    case BACKUP_PROGRESS_SENDING_REPORT:
                        stepGroup.setStepState(getSendingReportLabel(), StepGroup.StepState.BUSY);
                        break;
                    // There is no separate finished label, so completion is shown by marking the
                    // last stage, sending report, as DONE.
                    case DONE:
                        stepGroup.setStepState(getSendingReportLabel(), StepGroup.StepState.DONE);
                        break;
                    // Any other step value sets the scanning label back to NORMAL.
                    default:
                        stepGroup.setStepState(getScanningLabel(), StepGroup.StepState.NORMAL);
                        break;
                }
            }
        }
    }


}
