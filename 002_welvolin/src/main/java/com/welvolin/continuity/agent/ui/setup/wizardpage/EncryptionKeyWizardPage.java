/*
 * Wizard page where the user chooses and confirms an encryption key. When the setup model's key
 * policy is NONE it shows notices and a checkbox the user must tick; otherwise it shows a single
 * managed-key notice. Every edit of either password field or toggle of the checkbox revalidates
 * the whole form, colouring the fields and setting the Next button. On finish the key is stored in
 * the key model and the wizard is told to move on to the user account verification page.
 */
package com.welvolin.continuity.agent.ui.setup.wizardpage;

import com.welvolin.continuity.agent.ui.setup.task.TaskInstruction;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.MultilineLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.commons.lang.StringUtils;

public class EncryptionKeyWizardPage extends AbstractSetupWizardPage {

    private static final long serialVersionUID = -9135877249242610003L;

    private static final String ID = "encryptionKeyWizardPage";

    /**
     * These keys use the fixed prefix ID, whatever id is passed to the constructor; that id only
     * drives the title and description.
     */
    private static final String INTRO_DESCRIPTION = ID + ".intro.description";
    private static final String PROGRESS_ICON = "key.png";
    private static final String NOTICE_LABEL = ID + ".notice.label";
    private static final String MANAGED_NOTICE_DESCRIPTION = ID + ".managed.notice.description";
    private static final String UNMANAGED_NOTICE_DESCRIPTION1 = ID + ".unmanaged.notice1.description";
    private static final String UNMANAGED_NOTICE_DESCRIPTION2 = ID + ".unmanaged.notice2.description";
    private static final String UNMANAGED_NOTICE_DESCRIPTION3 = ID + ".unmanaged.notice3.description";
    private static final String ENCRYPTION_LABEL = ID + ".encryption.label";
    private static final String ENCRYPTION_DESCRIPTION = ID + ".encryption.description";

    private JPanel contentPane;
    private JPasswordField encryptionKeyField;
    private JPasswordField confirmEncryptionKeyField;
    private JCheckBox acceptNoticeField;

    /**
     * Constructs the encryption key wizard page.
     */
    public EncryptionKeyWizardPage(String id) {
        super(id);
    }

    public JComponent createWizardContent() {
        // Built once and cached, so later calls return the same panel. Column 1 is a narrow gutter
        // holding the icon, while the notice and key panels span both columns on rows 3 and 5.
        if ((contentPane == null)) {
            /* Layout page contents. */
            CellConstraints cc = new CellConstraints();
            FormLayout layout = new FormLayout("15dlu, fill:pref:grow", "pref, 4dlu, pref, 4dlu, fill:pref:grow");
            contentPane = new JPanel(layout);
            contentPane.add(new JLabel(getImageIcon(PROGRESS_ICON)), cc.xy(1, 1));
            contentPane.add(new MultilineLabel(getMessage(INTRO_DESCRIPTION)), cc.xy(2, 1));
            contentPane.add(createNoticePanel(), cc.xyw(1, 3, 2));
            contentPane.add(createKeyPanel(), cc.xyw(1, 5, 2));
        }
        return contentPane;
    }

    @Override
    protected void setupPage() {
        // Next and Finish start disabled; validateForm, which runs after setupPage on open,
        // enables Next once the form is valid.
        enableButtons(true, false, false, true);
    }

    @Override
    protected void enableButtons(boolean valid) {
        // Finish is never offered on this page; Back and Cancel stay on and Next follows the
        // validation result.
        enableButtons(true, valid, false, true);
    }

    protected JPanel createNoticePanel() {
        // The key policy is read when the panel is built, so setupModel must be set before
        // createWizardContent runs, and a later policy change does not alter the layout.
        boolean noKeyManagement = isNoKeyManagement();
        CellConstraints cc = new CellConstraints();
        // Unmanaged mode needs three rows with gaps for the two notices and the checkbox; managed
        // mode needs a single row.
        FormLayout layout = new FormLayout("fill:pref:grow", noKeyManagement ? "pref, 4dlu, pref, 4dlu, pref"
                : "fill:pref:grow");
        JPanel panel = new JPanel(layout);
        panel.setBorder(new TitledBorder(getMessage(NOTICE_LABEL)));

        if (noKeyManagement) {
            panel.add(new JLabel(getMessage(UNMANAGED_NOTICE_DESCRIPTION1)), cc.xy(1, 1));
            panel.add(new JLabel(getMessage(UNMANAGED_NOTICE_DESCRIPTION2)), cc.xy(1, 3));
            panel.add(getAcceptNoticeField(), cc.xy(1, 5));
        } else {
            panel.add(new MultilineLabel(getMessage(MANAGED_NOTICE_DESCRIPTION)), cc.xy(1, 1));
        }
        return panel;
    }

    protected JPanel createKeyPanel() {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("pref, 4dlu, fill:pref:grow", "pref, 4dlu, pref, 4dlu, pref");
        JPanel panel = new JPanel(layout);
        panel.setBorder(new TitledBorder(getMessage(ENCRYPTION_LABEL)));

        panel.add(new MultilineLabel(getMessage(ENCRYPTION_DESCRIPTION)), cc.xyw(1, 1, 3));

        // The lazy getters return the same field on every call, so the component linked by
        // createLabelFor is the one added to the panel.
        panel.add(createLabelFor("encryptionKey", getEncryptionKeyField()), cc.xy(1, 3));
        panel.add(getEncryptionKeyField(), cc.xy(3, 3));

        panel.add(createLabelFor("confirmEncryptionKey", getConfirmEncryptionKeyField()), cc.xy(1, 5));
        panel.add(getConfirmEncryptionKeyField(), cc.xy(3, 5));

        return panel;
    }

    protected JPasswordField getEncryptionKeyField() {
        if (encryptionKeyField == null) {
            encryptionKeyField = new JPasswordField();
            // The listener is attached once, at creation, so each keystroke triggers a single
            // revalidation.
            encryptionKeyField.getDocument().addDocumentListener(new TextChangeListener());
        }
        return encryptionKeyField;
    }

    protected JPasswordField getConfirmEncryptionKeyField() {
        if (confirmEncryptionKeyField == null) {
            confirmEncryptionKeyField = new JPasswordField();
            confirmEncryptionKeyField.getDocument().addDocumentListener(new TextChangeListener());
        }
        return confirmEncryptionKeyField;
    }

    protected JCheckBox getAcceptNoticeField() {
        if (acceptNoticeField == null) {
            acceptNoticeField = new JCheckBox(getMessage(UNMANAGED_NOTICE_DESCRIPTION3));
            // Toggling the checkbox changes no document, so an action listener does the
            // revalidation instead.
            acceptNoticeField.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    onFormChange();
                }
            });
        }
        return acceptNoticeField;
    }

    protected boolean validateKeyField() {
        if (getEncryptionKeyField().getPassword() == null) {
            return false;
        }
        String pwd = new String(getEncryptionKeyField().getPassword());
        // With a long key required, a 5-character key fails and an 8-character one passes;
        // otherwise any non-blank key is valid. A key made only of spaces is rejected as blank
        // either way.
        final int minKeyLength = setupModel.getKeyModel().isLongUserKeyRequired() ? 8 : 1;
        final boolean valid = !StringUtils.isBlank(pwd) && pwd.length() >= minKeyLength;

        // The colour change is queued so it is applied on the Swing event thread, whichever thread
        // ran the validation.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getEncryptionKeyField().setBackground(valid ? VALID : INVALID);
            }
        });

        return valid;
    }

    protected boolean validateConfirmKeyField() {
        if (getConfirmEncryptionKeyField().getPassword() == null) {
            return false;
        }
        String pwd = new String(getConfirmEncryptionKeyField().getPassword());
        final boolean valid;
        // A blank confirmation fails even when the key is blank too; otherwise the two must match
        // exactly. Length is left to validateKeyField, e.g. abc and abc match here, yet the form
        // stays invalid when 8 characters are required.
        if (!StringUtils.isBlank(pwd)) {
            String password = new String(getEncryptionKeyField().getPassword() != null ? getEncryptionKeyField()
                    .getPassword() : new char[0]);
            String confirm = new String(getConfirmEncryptionKeyField().getPassword() != null ? getConfirmEncryptionKeyField()
                    .getPassword() : new char[0]);
            valid = password.equals(confirm);
        } else {
            valid = false;
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getConfirmEncryptionKeyField().setBackground(valid ? VALID : INVALID);
            }
        });
        return valid;
    }

    protected boolean validateAcceptNoticeField() {
        // When keys are managed no checkbox is shown, and this check always passes.
        boolean result = true;
        if (isNoKeyManagement()) {
            result = getAcceptNoticeField().isSelected();
        }
        return result;
    }

    @Override
    protected TaskInstruction doInitialise() {
        // Non-null, so the base class sends it to the setup listener when the page opens.
        return TaskInstruction.createNoFurtherActionTaskInstruction(setupModel);
    }

    @Override
    protected TaskInstruction doFinalise() {
        // The key is copied into a String in the key model, and the instruction names the next
        // page by its id.
        setupModel.getKeyModel().setUserKey(new String(getEncryptionKeyField().getPassword()));
        return new TaskInstruction("verifyUserAccountWizardPage", setupModel);
    }

    @Override
    protected boolean doValidateForm() {
        // All three checks run before being combined, not short-circuited, so every field's
        // background colour is refreshed on each validation.
        boolean validKey = validateKeyField();
        boolean validConfirmKey = validateConfirmKeyField();
        boolean validAccept = validateAcceptNoticeField();
        if (validKey && validConfirmKey && validAccept) {
            return true;
        }
        return false;
    }

    private boolean isNoKeyManagement() {
        return setupModel.getKeyPolicy().equals(KeyPolicy.NONE);
    }

}
