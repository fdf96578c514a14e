/*
 * Shows progress while the user account is verified and setup is finalised. Initialising the page
 * returns a "finaliseSetupTask" instruction. As a TaskListener, the page receives status messages
 * and completion percentages, which it posts to the progress bar on the Swing event thread.
 * Finalising asks for no further action, and validation always passes.
 */
package com.welvolin.continuity.agent.ui.setup.wizardpage;

import com.welvolin.continuity.agent.ui.setup.task.TaskInstruction;
import com.welvolin.continuity.agent.ui.setup.task.TaskListener;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class VerifyUserAccountWizardPage extends AbstractSetupWizardPage implements TaskListener
{
    private static final long serialVersionUID = -5652303738870403856L;

    private static final String ID = "verifyUserAccountWizardPage";

    private static final String STATUS_LABEL = ID + ".status.label";
    private static final String PROGRESS_LABEL = ID + ".progress.label";
    private static final String PROGRESS_ICON = "verify.png";

    private JPanel contentPane;
    private JProgressBar progressBar;

    public VerifyUserAccountWizardPage(String id)
    {
        super(id);
    }

    public JComponent createWizardContent()
    {
        if (contentPane == null)
        {
            CellConstraints cc = new CellConstraints();
            FormLayout layout = new FormLayout(
                    "center:pref:grow",
                    "30dlu, center:20dlu, 4dlu, center:pref, 4dlu, center:pref");

            contentPane = new JPanel(layout);
            contentPane.add(new JLabel(getMessage(STATUS_LABEL)), cc.xy(1, 2));
            contentPane.add(createProgressLabel(), cc.xy(1, 4));
            contentPane.add(getProgressBar(), cc.xy(1, 6));
        }

        return contentPane;
    }

    protected void setupPage()
    {
        // All four flags are false, and this class does not override the single-flag overload.
        enableButtons(false, false, false, false);
    }

    private JLabel createProgressLabel()
    {
        JLabel label = new JLabel(getMessage(PROGRESS_LABEL));
        label.setIcon(getImageIcon(PROGRESS_ICON));
        return label;
    }

    private JProgressBar getProgressBar()
    {
        if (progressBar == null)
        {
            progressBar = new JProgressBar();
            // The bar prefers 300 by 18 pixels, and its 0 to 100 range lets a percentage be used
            // directly as the value.
            progressBar.setPreferredSize(new Dimension(300, 18));
            // With string painting on, the bar shows its percentage text until onMessage sets a
            // string, and the message then replaces it.
            progressBar.setStringPainted(true);
            progressBar.setMinimum(0);
            progressBar.setMaximum(100);
        }

        return progressBar;
    }

    protected TaskInstruction doInitialise()
    {
        return new TaskInstruction("finaliseSetupTask", setupModel);
    }

    protected TaskInstruction doFinalise()
    {
        return TaskInstruction.createNoFurtherActionTaskInstruction(setupModel);
    }

    protected boolean doValidateForm()
    {
        return true;
    }

    /**
     * Listener callbacks may arrive from a task thread, so the update is queued on the event
     * thread rather than applied directly.
     */
    public void onMessage(final String message)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                getProgressBar().setString(message);
            }
        });
    }

    public void setPercentageCompleted(final int percentage)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // JProgressBar keeps its value within 0 to 100, so for example 120 is shown as
                // 100.
                getProgressBar().setValue(percentage);
            }
        });
    }
}
