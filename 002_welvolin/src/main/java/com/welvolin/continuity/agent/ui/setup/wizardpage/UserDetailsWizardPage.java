/*
 * Collects a user name, a password and a password confirmation, and validates them as the user
 * types. Each field is created lazily by its getter, and the getter attaches a TextChangeListener
 * to the field's document. doValidateForm checks all three fields, and each check colours its
 * field's background through the Swing event thread. On finalise the name and password are written
 * into the setup model and then into the server connection details held by the ServiceLocator's
 * memory source. Finalising then returns a "verifyUserDetailsTask" instruction.
 */
package com.welvolin.continuity.agent.ui.setup.wizardpage;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.host.ServerConnectionDetails;
import com.welvolin.continuity.agent.ui.setup.task.TaskInstruction;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class UserDetailsWizardPage extends AbstractSetupWizardPage
{
    private static final long serialVersionUID = -9135877249242610003L;

    private static final String ID = "userDetailsWizardPage";

    private static final String INTRO_DESCRIPTION = ID + ".intro.description";
    private static final String ACCOUNT_LABEL = ID + ".account.label";

    private JPanel contentPane;

    private JTextField userNameField;
    private JPasswordField passwordField;
    private JPasswordField confirmPasswordField;

    public UserDetailsWizardPage(String id)
    {
        super(id);
    }

    public JComponent createWizardContent()
    {
        if (contentPane == null)
        {
            CellConstraints cc = new CellConstraints();
            FormLayout layout = new FormLayout(
                    "fill:pref:grow",
                    "pref, 4dlu, fill:pref:grow");

            contentPane = new JPanel(layout);
            contentPane.add(new MultilineLabel(getMessage(INTRO_DESCRIPTION)), cc.xy(1, 1));
            contentPane.add(createInfoPanel(), cc.xy(1, 3));
        }

        return contentPane;
    }

    protected void setupPage()
    {
        // The first flag follows the model's isNeedsServerDetails value, both here and in the
        // overload below; the overload replaces only the second flag with the validity.
        enableButtons(setupModel.isNeedsServerDetails(), true, false, true);
    }

    protected void enableButtons(boolean valid)
    {
        enableButtons(setupModel.isNeedsServerDetails(), valid, false, true);
    }

    protected JPanel createInfoPanel()
    {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("pref, 4dlu, pref:grow", "pref, 4dlu, pref, 4dlu, pref");

        JPanel panel = new JPanel(layout);
        panel.setBorder(new TitledBorder(getMessage(ACCOUNT_LABEL)));

        panel.add(createLabelFor("userName", getUserNameField()), cc.xy(1, 1));
        panel.add(getUserNameField(), cc.xy(3, 1));
        panel.add(createLabelFor("password", getPasswordField()), cc.xy(1, 3));
        panel.add(getPasswordField(), cc.xy(3, 3));
        panel.add(createLabelFor("confirmPassword", getConfirmPasswordField()), cc.xy(1, 5));
        panel.add(getConfirmPasswordField(), cc.xy(3, 5));

        return panel;
    }

    protected JTextField getUserNameField()
    {
        if (userNameField == null)
        {
            userNameField = new JTextField();
            // The listener is added only when the field is first created, so repeated getter calls
            // do not stack listeners.
            userNameField.getDocument().addDocumentListener(new TextChangeListener());
        }

        return userNameField;
    }

    protected JPasswordField getPasswordField()
    {
        if (passwordField == null)
        {
            passwordField = new JPasswordField();
            passwordField.getDocument().addDocumentListener(new TextChangeListener());
        }

        return passwordField;
    }

    protected JPasswordField getConfirmPasswordField()
    {
        if (confirmPasswordField == null)
        {
            confirmPasswordField = new JPasswordField();
            confirmPasswordField.getDocument().addDocumentListener(new TextChangeListener());
        }

        return confirmPasswordField;
    }

    protected TaskInstruction doInitialise()
    {
        return TaskInstruction.createNoFurtherActionTaskInstruction(setupModel);
    }

    protected TaskInstruction doFinalise()
    {
        setupModel.setUsername(getUserNameField().getText());
        // getPassword returns a char array, which is copied into a String for the model.
        setupModel.setPassword(new String(getPasswordField().getPassword()));

        // The values are read back from the model, so both places end up with the same strings.
        ServerConnectionDetails serverDetails = ServiceLocator.getServerHostResolver().getMemorySource().getServerDetails();
        serverDetails.setUsername(setupModel.getUsername());
        serverDetails.setPassword(setupModel.getPassword());

        return new TaskInstruction("verifyUserDetailsTask", setupModel);
    }

    protected boolean doValidateForm()
    {
        // Each validator runs on its own line rather than inside one short-circuit expression, so
        // every field gets recoloured even when an earlier one has already failed.
        boolean validUserName = validateUserNameField();
        boolean validPassword = validatePasswordField();
        boolean validConfirmPassword = validateConfirmPasswordField();
        return (validUserName && validPassword && validConfirmPassword);
    }

    protected boolean validateUserNameField()
    {
        // Whitespace-only input counts as empty: a name of "   " trims to "" and is invalid.
        final boolean valid = getUserNameField().getText() != null && !getUserNameField().getText().trim().equals("");

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                getUserNameField().setBackground(valid ? VALID : INVALID);
            }
        });

        return valid;
    }

    protected boolean validatePasswordField()
    {
        // A null array returns false at once and leaves the field's background unchanged.
        if (getPasswordField().getPassword() == null)
        {
            return false;
        }

        String pwd = new String(getPasswordField().getPassword());
        final boolean valid = pwd != null && !pwd.trim().equals("");

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                getPasswordField().setBackground(valid ? VALID : INVALID);
            }
        });

        return valid;
    }

    protected boolean validateConfirmPasswordField()
    {
        if (getConfirmPasswordField().getPassword() == null)
        {
            return false;
        }

        String pwd = new String(getConfirmPasswordField().getPassword());
        boolean valid = false;

        // A blank confirmation fails even when the password is blank too.
        if (pwd == null || pwd.trim().equals(""))
        {
            valid = false;
        }
        else
        {
            String password = new String(getPasswordField().getPassword()!= null ? getPasswordField().getPassword() : new char[0]);
            String confirm = new String(getConfirmPasswordField().getPassword()!= null ? getConfirmPasswordField().getPassword() : new char[0]);
            // The comparison is exact and untrimmed, so "abc" against "abc " is a mismatch and the
            // confirmation turns INVALID.
            valid = password.equals(confirm);
        }

        // The result is copied into a final local because valid is reassigned above and the
        // anonymous Runnable can only capture a final variable.
        final boolean isValid = valid;
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                getConfirmPasswordField().setBackground(isValid ? VALID : INVALID);
            }
        });

        return valid;
    }
}
