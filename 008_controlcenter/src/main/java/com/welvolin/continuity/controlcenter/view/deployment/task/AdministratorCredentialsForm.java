/*
 * Builds the wizard page that collects an administrator user name, a password and a "credentials
 * saved" flag, and binds each control to a property of the DeploymentTaskModel. The constructor
 * wraps the task model in an unbuffered form model, so values typed into the controls go straight
 * to the model with no separate commit step. The panel is built only when the framework calls
 * createFormControl; its constructor lays out the controls and then binds them, which needs the
 * form model that already exists by then.
 */
package com.welvolin.continuity.controlcenter.view.deployment.task;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

public class AdministratorCredentialsForm extends AbstractForm
{
    private static final String FORM_ID = "remoteDeploymentWizard.administratorCredentials";
    
    private static final String CREDENTIALS_PASSWORD_LABEL = "remoteDeploymentWizard.administratorCredentials.credentials.password.label";
    private static final String CREDENTIALS_USERNAME_LABEL = "remoteDeploymentWizard.administratorCredentials.credentials.username.label";
    private static final String CREDENTIALS_SAVED_LABEL = "remoteDeploymentWizard.administratorCredentials.credentials.saved.label";
    private static final String CREDENTIALS_HEADING_LABEL = "remoteDeploymentWizard.administratorCredentials.credentials.heading.label";
    private static final String CONTENT_LABEL = "remoteDeploymentWizard.administratorCredentials.content.label";
    
    /**
     * Inner, non-static panel, so it can reach the enclosing form's binding factory and message
     * lookups while it is being built.
     */
    private class AdministratorCredentialsView extends JPanel
    {
        private JTextField usernameTxt;
        private JTextField passwordTxt;
        private JCheckBox savedChkbox;

        public AdministratorCredentialsView()
        {
            // Six columns: gap, a fixed 10dlu indent, gap, a right-aligned label column, gap, and
            // a growing field column; rows alternate gaps with content, with an 8dlu spacer after
            // the intro text and content rows at 2, 4, 6, 8 and 10.
            setLayout(new FormLayout(new ColumnSpec[] {
                    FormFactory.RELATED_GAP_COLSPEC,
                    new ColumnSpec("10dlu"),
                    FormFactory.RELATED_GAP_COLSPEC,
                    new ColumnSpec("right:pref"),
                    FormFactory.RELATED_GAP_COLSPEC,
                    new ColumnSpec("left:pref:grow"),},
                new RowSpec[] {
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    new RowSpec("8dlu"),
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,}));
            
            JLabel lblPleaseEnterAdministrator = new JLabel(ViewUtil.getMessage(CONTENT_LABEL));
            // The constraint "2, 2, 5, 1" starts at column 2 and spans five columns, so the text
            // runs across columns 2 to 6 and ignores the indent; the heading below does the same.
            add(lblPleaseEnterAdministrator, "2, 2, 5, 1");
            
            JLabel lblAdministratorShareCredentials = new JLabel(ViewUtil.getMessage(CREDENTIALS_HEADING_LABEL));
            add(lblAdministratorShareCredentials, "2, 4, 5, 1");
            
            JLabel lblUsername = new JLabel(ViewUtil.getMessage(CREDENTIALS_USERNAME_LABEL));
            // The explicit "left" overrides the right alignment that the column spec would
            // otherwise apply to the label.
            add(lblUsername, "4, 6, left, default");
            
            usernameTxt = new JTextField();
            // 20 columns sets the preferred width, which matters because the field column aligns
            // left rather than filling its growing width.
            usernameTxt.setColumns(20);
            add(usernameTxt, "6, 6, left, default");
            
            JLabel lblPassword = new JLabel(ViewUtil.getMessage(CREDENTIALS_PASSWORD_LABEL));
            add(lblPassword, "4, 8, left, default");
            
            // A password field masks what is typed even though it is stored in a JTextField
            // variable; the binding below treats it as an ordinary text control.
            passwordTxt = new JPasswordField();
            passwordTxt.setColumns(20);
            add(passwordTxt, "6, 8, left, default");
            
            savedChkbox = new JCheckBox();
            // Removing the default border lets the checkbox sit flush with the left edges of the
            // text fields in the same column.
            savedChkbox.setBorder(BorderFactory.createEmptyBorder());
            add(savedChkbox, "6, 10, left, default");
            
            // Binding must come after every control has been created, because doBinding uses all
            // three fields.
            doBinding();
        }
        
        private void doBinding()
        {
            // The cast assumes the form's binding factory is the Swing implementation, which
            // bindControl needs.
            SwingBindingFactory bf = (SwingBindingFactory)getBindingFactory();
            
            // Property names are plain strings and must match the DeploymentTaskModel accessors,
            // or binding fails at run time.
            bf.bindControl(passwordTxt, "adminPassword");
            bf.bindControl(usernameTxt, "adminUsername");
            bf.bindControl(savedChkbox, "credentialsSaved");
            
            savedChkbox.setText(ViewUtil.getMessage(CREDENTIALS_SAVED_LABEL));
        }
    }

    public AdministratorCredentialsForm(DeploymentTaskModel taskModel)
    {
        super(FormModelHelper.createUnbufferedFormModel(taskModel, FORM_ID), FORM_ID);
    }

    @Override
    protected JComponent createFormControl()
    {
        return new AdministratorCredentialsView();
    }

}
