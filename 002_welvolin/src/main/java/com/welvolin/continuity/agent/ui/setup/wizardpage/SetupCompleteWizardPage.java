/*
 * Shows a read-only summary at the end of setup: the server host, the user name and the storage
 * quota, all read from the shared setup model. createWizardContent builds the panel only on its
 * first call but runs updateForm on every call. updateForm reads the model and hands each value to
 * setText, which applies it later on the Swing event thread. The available quota is derived as
 * account size minus account used, and each byte count is formatted by FileUtil. Validation always
 * passes, and finalising returns a "setupCompleted" task instruction.
 */
package com.welvolin.continuity.agent.ui.setup.wizardpage;

import com.welvolin.continuity.agent.ui.setup.task.TaskInstruction;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.net.shared.AccountStatus;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class SetupCompleteWizardPage extends AbstractSetupWizardPage
{
    private static final long serialVersionUID = -9135877249242610003L;

    private static final String ID = "setupCompleteWizardPage";

    private static final String SUMMARY_LABEL = ID + ".summary.label";
    private static final String SUMMARY_DESCRIPTION = ID + ".summary.description";
    private static final String ACCOUNT_LABEL = ID + ".account.label";
    private static final String QUOTA_LABEL = ID + ".quota.label";

    private JPanel contentPane;

    private JLabel hostNameField;
    private JLabel groupField;
    private JLabel userNameField;
    private JLabel accountSizeField;
    private JLabel accountUsedField;
    private JLabel accountAvailableField;

    public SetupCompleteWizardPage(String id)
    {
        super(id);
    }

    public JComponent createWizardContent()
    {
        if (contentPane == null)
        {
            CellConstraints cc = new CellConstraints();
            // One column; the 8dlu and 15dlu rows are gaps, so content sits in rows 2, 4 and 6,
            // and the last row grows to take the spare height.
            FormLayout layout = new FormLayout(
                    "fill:pref:grow",
                    "8dlu, pref, 15dlu, pref, 15dlu, fill:pref:grow");

            contentPane = new JPanel(layout);
            contentPane.setBorder(new TitledBorder(getMessage(SUMMARY_LABEL)));
            contentPane.add(new JLabel(getMessage(SUMMARY_DESCRIPTION)), cc.xy(1, 2));
            contentPane.add(createAccountPanel(), cc.xy(1, 4));
            contentPane.add(createQuotaPanel(), cc.xy(1, 6));
        }

        // This sits outside the null check, so the labels are refreshed from the model each time
        // the content is requested, not only when the panel is first built.
        updateForm();

        return contentPane;
    }

    protected void setupPage()
    {
        // The overload below changes only the third flag; the other three stay false on this page
        // whatever the validity.
        enableButtons(false, false, true, false);
    }

    protected void enableButtons(boolean valid)
    {
        enableButtons(false, false, valid, false);
    }

    protected JPanel createAccountPanel()
    {
        CellConstraints cc = new CellConstraints();
        // Labels go in the 80dlu column 1, values in the growing column 3, and the 4dlu gaps sit
        // in column 2 and rows 2 and 4.
        FormLayout layout = new FormLayout("80dlu, 4dlu, fill:pref:grow", "pref, 4dlu, pref, 4dlu, pref");

        JPanel panel = new JPanel(layout);
        panel.setBorder(new JideTitledBorder(
                new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1),
                getMessage(ACCOUNT_LABEL),
                1,
                2));

        // Each label is created for the same JLabel instance that is then placed beside it, since
        // the getter returns the cached field.
        panel.add(createLabelFor("hostName", getHostNameField()), cc.xy(1, 1));
        panel.add(getHostNameField(), cc.xy(3, 1));
        panel.add(createLabelFor("userName", getUserNameField()), cc.xy(1, 3));
        panel.add(getUserNameField(), cc.xy(3, 3));

        return panel;
    }

    protected JPanel createQuotaPanel()
    {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("80dlu, 4dlu, fill:pref:grow", "pref, 4dlu, pref, 4dlu, pref");

        JPanel panel = new JPanel(layout);
        panel.setBorder(new JideTitledBorder(
                new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1),
                getMessage(QUOTA_LABEL),
                1,
                2));

        panel.add(createLabelFor("accountSize", getAccountSizeField()), cc.xy(1, 1));
        panel.add(getAccountSizeField(), cc.xy(3, 1));
        panel.add(createLabelFor("accountUsed", getAccountUsedField()), cc.xy(1, 3));
        panel.add(getAccountUsedField(), cc.xy(3, 3));
        panel.add(createLabelFor("accountAvailable", getAccountAvailableField()), cc.xy(1, 5));
        panel.add(getAccountAvailableField(), cc.xy(3, 5));

        return panel;
    }

    protected JLabel getHostNameField()
    {
        if (hostNameField == null)
        {
            hostNameField = new JLabel();
        }

        return hostNameField;
    }

    protected JLabel getGroupField()
    {
        if (groupField == null)
        {
            groupField = new JLabel();
        }

        return groupField;
    }

    protected JLabel getUserNameField()
    {
        if (userNameField == null)
        {
            userNameField = new JLabel();
        }

        return userNameField;
    }

    protected JLabel getAccountSizeField()
    {
        if (accountSizeField == null)
        {
            accountSizeField = new JLabel();
        }

        return accountSizeField;
    }

    protected JLabel getAccountUsedField()
    {
        if (accountUsedField == null)
        {
            accountUsedField = new JLabel();
        }

        return accountUsedField;
    }

    protected JLabel getAccountAvailableField()
    {
        if (accountAvailableField == null)
        {
            accountAvailableField = new JLabel();
        }

        return accountAvailableField;
    }

    /**
     * The change is queued with invokeLater, so this can be called off the event thread, but the
     * label still shows its old text until the queued task runs.
     */
    protected void setText(final JLabel label, final String text)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                label.setText(text);
            }
        });
    }

    protected void updateForm()
    {
        // The back control is disabled whenever the form is refreshed.
        enableBackButton(false);

        AccountStatus status = setupModel.getAccountStatus();

        setText(getHostNameField(), setupModel.getServerHost());
        setText(getUserNameField(), setupModel.getUsername());
        // With no account status the quota labels keep their previous text, which is empty on the
        // first build.
        if (status != null)
        {
            setText(getAccountSizeField(), FileUtil.byteCountToDisplaySize(status.accountSize, 2));
            setText(getAccountUsedField(), FileUtil.byteCountToDisplaySize(status.accountUsed, 2));
            // Example: accountSize 1000 and accountUsed 250 pass 750 bytes to the formatter; the 2
            // is passed unchanged to each of the three formatter calls.
            setText(getAccountAvailableField(), FileUtil.byteCountToDisplaySize(status.accountSize - status.accountUsed, 2));
        }
    }

    protected TaskInstruction doInitialise()
    {
        return TaskInstruction.createNoFurtherActionTaskInstruction(setupModel);
    }

    protected TaskInstruction doFinalise()
    {
        return new TaskInstruction("setupCompleted", setupModel);
    }

    protected boolean doValidateForm()
    {
        return true;
    }
}
