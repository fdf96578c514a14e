/*
 * Shows a modal dialog that asks for the backup server administrator's user name and password and
 * checks them against the server before it reports whether the caller may go on. Each field gets a
 * not-blank constraint twice: once in a text listener that gives per-field feedback, and once in
 * the shared Rules. Every edit re-runs doValidate, which enables OK only while all rules pass. OK
 * builds a remote security service proxy for the given host and ports and calls
 * authenticateAdministrator. Success stores PROCEED and closes the dialog, while a failure shows
 * an error and leaves it open. showDialog blocks until the dialog is hidden and then returns the
 * stored result.
 */
package com.welvolin.continuity.agent.ui.settings;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.ui.AlertBanner;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.constraint.Constraint;
import com.welvolin.continuity.agent.ui.constraint.Constraints;
import com.welvolin.continuity.agent.ui.constraint.DefaultValidationCallback;
import com.welvolin.continuity.agent.ui.constraint.NotBlankConstraint;
import com.welvolin.continuity.agent.ui.constraint.Rules;
import com.welvolin.continuity.agent.ui.constraint.TextChangeListener;
import com.welvolin.continuity.agent.ui.constraint.ValidationCallback;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.continuity.server.security.RemoteSecurityService;
import com.welvolin.continuity.spring.remoting.AnonymousHttpInvokerRequestExecutor;
import com.welvolin.continuity.spring.remoting.ServerResolver;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

/*
    Modal dialog asking for the backup server administrator's credentials and
    checking them against the server before allowing the user to proceed.
*/
public class ChangeBackupServerCredentialsDialog extends JDialog {

    /**
     * Outcome read by showDialog's caller; PROCEED is set only after the server has accepted the
     * credentials.
     */
    public static enum Result {
        PROCEED,
        CAN_NOT_PROCEED;
    }

    private static final Logger LOG = Logger.getLogger(ChangeBackupServerCredentialsDialog.class);

    private final String host;

    private final String securePort;

    private final String unsecurePort;

    private JTextField userNameField;

    private JPasswordField passwordField;

    private JButton okButton;

    private Rules rules;

    /**
     * Starts as CAN_NOT_PROCEED, so closing through the title bar, or after a failed attempt,
     * reports that value.
     */
    private Result selectedResult = Result.CAN_NOT_PROCEED;

    public ChangeBackupServerCredentialsDialog(
            Frame owner,
            String host,
            String securePort,
            String unsecurePort
    ) {

        // The true flag makes the dialog modal, which is what lets showDialog block inside
        // setVisible.
        super(owner, true);

        this.host = host;
        this.securePort = securePort;
        this.unsecurePort = unsecurePort;

        // Builds the components and then the rules. doValidate reads rules, so it must run after
        // initialize.
        initialize();

        // Sets the OK button's starting enabled state from the rules as they stand for the
        // still-empty fields.
        doValidate();
    }

    public Result getSelectedResult() {
        return selectedResult;
    }

    private void proceed() {
        selectedResult = Result.PROCEED;
    }

    private void canNotProceed() {
        selectedResult = Result.CAN_NOT_PROCEED;
    }

    private void initialize() {

        this.setSize(320, 270);
        this.setTitle(getRestoreLockedTitle());

        setResizable(false);

        this.setContentPane(createContentPane());
        // Makes Enter in either field press OK.
        getRootPane().setDefaultButton(getOkButton());

        createRules();
    }

    private JPanel createContentPane() {

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());

        mainPanel.add(createHeaderPanel(), BorderLayout.NORTH);
        mainPanel.add(createBodyPanel(), BorderLayout.CENTER);

        return mainPanel;
    }

    private JPanel createHeaderPanel() {

        JPanel header = new AlertBanner(ImageLoader.loadImageIcon("icon_admin.png"), getRestoreLockedTitle());

        header.setPreferredSize(new Dimension(100, 66));
        header.setBackground(Color.white);

        return header;
    }

    private JPanel createBodyPanel() {

        JPanel body = new JPanel();
        body.setBackground(Color.WHITE);
        body.setOpaque(true);

        // Odd rows are spacing; row 2 holds the information text, row 4 the credentials and row 6
        // the buttons, and only row 4 grows with the dialog.
        FormLayout layout = new FormLayout(
                "5dlu, fill:pref:grow, 5dlu",
                "4dlu, fill:pref:none, 8dlu, fill:pref:grow, 4dlu, fill:pref:none, 6dlu"
        );

        body.setLayout(layout);
        CellConstraints cc = new CellConstraints();

        body.add(createInformationPanel(), cc.xy(2, 2));
        body.add(createCredentialsPanel(), cc.xy(2, 4));
        body.add(createButtonPanel(), cc.xy(2, 6));

        return body;
    }

    private JPanel createInformationPanel() {

        JPanel informationPanel = new JPanel();
        // The min column width with grow lets the label take the panel's width instead of widening
        // the fixed-size dialog to its preferred width.
        FormLayout layout = new FormLayout("fill:min:grow", "fill:pref:grow");
        informationPanel.setLayout(layout);
        informationPanel.setOpaque(false);

        CellConstraints cc = new CellConstraints();

        JLabel label = new JLabel(getInformationText());

        informationPanel.add(label, cc.xy(1, 1));

        return informationPanel;
    }

    private JPanel createCredentialsPanel() {

        JPanel panel = new JPanel();
        CellConstraints cc = new CellConstraints();

        // Column 2 holds the labels and column 4 the fields, which take the spare width; row 2 is
        // the gap between the two field rows.
        FormLayout layout = new FormLayout(
                "5dlu, pref, 4dlu, pref:grow, 5dlu",
                "pref, 4dlu, pref"
        );

        panel.setOpaque(false);
        panel.setLayout(layout);

        // This getter creates the field on first use and attaches its validation listener, so the
        // label and rule below refer to that same instance.
        JTextField username = getUserNameField();
        panel.add(createLabelFor("username", username), cc.xy(2, 1));
        panel.add(username, cc.xy(4, 1));

        JTextField password = getPasswordField();
        panel.add(createLabelFor("password", password), cc.xy(2, 3));
        panel.add(password, cc.xy(4, 3));

        return panel;
    }

    private void createRules() {

        // The null guard means repeated calls keep the first Rules, with one rule per field.
        if (rules == null) {

            rules = new Rules();

            rules.addRule(getUserNameField(), getUserNameConstraints());
            rules.addRule(getPasswordField(), getPasswordConstraints());
        }
    }

    private JTextField getUserNameField() {

        if (userNameField == null) {
            userNameField = new JTextField();
            // Each text change is checked against this constraint by the listener that setupField
            // registers.
            setupField(userNameField, getUserNameConstraints());
        }

        return userNameField;
    }

    private JTextField getPasswordField() {

        if (passwordField == null) {
            passwordField = new JPasswordField();
            // A JPasswordField, returned under the JTextField type so it can share setupField and
            // the Rules code with the user name field.
            setupField(passwordField, getPasswordConstraints());
        }

        return passwordField;
    }

    private NotBlankConstraint getUserNameConstraints() {
        return Constraints.notBlank();
    }

    private Constraint getPasswordConstraints() {
        return Constraints.notBlank();
    }

    /**
     * Glue on both sides centres the two buttons, and gridded buttons share one width.
     */
    private JPanel createButtonPanel() {

        ButtonBarBuilder builder = new ButtonBarBuilder();

        builder.addGlue();
        builder.addGriddedButtons(
                new JButton[] {getOkButton(), getCancelButton()}
        );
        builder.addGlue();

        JPanel buttonBar = builder.getPanel();
        buttonBar.setOpaque(false);

        JPanel buttonPanel = new JPanel();
        // The bottom alignment keeps the bar at the foot of its cell.
        buttonPanel.setLayout(new FormLayout("fill:pref:grow", "bottom:pref"));

        CellConstraints cc = new CellConstraints();
        buttonPanel.setOpaque(false);
        buttonPanel.add(buttonBar, cc.xy(1, 1));

        return buttonPanel;
    }

    private JButton getOkButton() {

        // Lazy creation keeps a single OK button, because initialize, createButtonPanel and
        // doValidate all reach it through this getter.
        if (okButton == null) {

            okButton = new JButton(ViewUtil.getMessage("change.backup.server.admin.credentials.ok"));
            okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {

                    // Checks the rules again so an empty field never reaches the server.
                    if (doValidate()) {

                        String username = getUserNameField().getText();
                        // getText on the password field returns the typed password as a plain
                        // String.
                        String password = getPasswordField().getText();

                        boolean proceed = true;
                        try {
                            // A new proxy is built on every press, so the host and ports given to
                            // the constructor are used on each attempt.
                            RemoteSecurityService securityService = createSecurityService(host, unsecurePort, securePort);
                            securityService.authenticateAdministrator(username, password);
                        } catch (Exception ex) {

                            String uic = null;
                            String uid = null;

                            Throwable cause = ex.getCause();

                            // Only a wrapped UnknownHostException gets the unknown-host message.
                            // Any other failure, such as a refused connection or a rejected
                            // password, gets the invalid-credentials message.
                            if (cause instanceof UnknownHostException) {
                                uic = ViewUtil.getMessage("java.net.UnknownHostException.caption");
                                uid = ViewUtil.getMessage("java.net.UnknownHostException.description");
                            } else {
                                uic = ViewUtil.getMessage("change.backup.server.admin.invalid.credentials.caption");
                                uid = ViewUtil.getMessage("change.backup.server.admin.invalid.credentials.description");
                            }

                            // Logs only the exception message, not the credentials.
                            LOG.warn(String.format("The user could not be authenticated. Reason: %s", ex.getMessage()));

                            proceed = false;
                            JOptionPane.showMessageDialog(
                                    ChangeBackupServerCredentialsDialog.this,
                                    uid,
                                    uic,
                                    JOptionPane.ERROR_MESSAGE
                            );
                        }

                        if (proceed) {

                            proceed();
                            // Sending WINDOW_CLOSING runs the dialog's default close operation,
                            // which hides it and so releases the modal setVisible in showDialog.
                            dispatchEvent(new WindowEvent(ChangeBackupServerCredentialsDialog.this, WindowEvent.WINDOW_CLOSING));
                        } else {
                            // The dialog stays open so the user can correct the entry and retry.
                            canNotProceed();
                        }
                    }
                }
            });
        }

        return okButton;
    }

    private JButton getCancelButton() {

        JButton cancel = new JButton(ViewUtil.getMessage("change.backup.server.admin.credentials.cancel"));

        cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // Sets the result before closing, so Cancel after a failed attempt still reports
                // CAN_NOT_PROCEED.
                canNotProceed();
                dispatchEvent(new WindowEvent(ChangeBackupServerCredentialsDialog.this, WindowEvent.WINDOW_CLOSING));
            }
        });

        return cancel;
    }

    private boolean doValidate() {

        // valid is final because the Runnable below captures it.
        final boolean valid = rules.test();

        // Update the OK button state on the event dispatch thread
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                getOkButton().setEnabled(valid);
            }
        });

        return valid;
    }

    /**
     * The anonymous callback first lets DefaultValidationCallback mark the field as valid or
     * invalid, then re-runs doValidate so the OK button reflects both fields together.
     */
    private void setupField(JTextField field, Constraint... constraints) {

        field.getDocument().addDocumentListener(
                new TextChangeListener(
                        field,
                        new ValidationCallback() {

                            // One callback instance per field, held for the lifetime of that
                            // field's listener.
                            DefaultValidationCallback validationCallBack = new DefaultValidationCallback();

                            @Override
                            public void valid(JTextField field) {
                                validationCallBack.valid(field);
                                doValidate();
                            }

                            @Override
                            public void invalid(JTextField field) {
                                validationCallBack.invalid(field);
                                doValidate();
                            }
                        },
                        constraints)
        );
    }

    private JLabel createLabelFor(String propertyName, JComponent component) {

        // For example, "password" resolves the key
        // change.backup.server.admin.credentials.password.label; an unresolved key is shown as the
        // key itself.
        JLabel label = new JLabel(
                getMessage("change.backup.server.admin.credentials." + propertyName + ".label")
        );

        // Ties the label to its field so label mnemonics and assistive tools point at that input.
        label.setLabelFor(component);

        return label;
    }

    private String getRestoreLockedTitle() {
        return getMessage("change.backup.server.admin.credentials.caption");
    }

    private String getInformationText() {
        return getMessage("change.backup.server.admin.credentials.description");
    }

    /**
     * Calls {@link #getMessage(String, String, Object...)} with the message key as the
     * default message if the message can not be resolved.
     *
     * @param key The message key to use.
     *
     * @return The message for this key or the message key if no message is found.
     *
     * @see #getMessage(String, String, Object...)
     */
    private String getMessage(String key) {
        return getMessage(key, key);
    }

    /**
     * Utility method to retrieve a message and use the default
     * message if the message can not be resolved for the given key.
     * <p/>
     * The args will be used as parameters to the message.
     *
     * @param key           The key to the message.
     * @param defaultValue  The value to return if the message is not found.
     * @param args          Arguments
     *
     * @return The resolved message.
     */
    private String getMessage(String key, String defaultValue, Object... args) {

        // Starts with the fallback so that a failed lookup leaves it in place.
        String result = defaultValue;

        try {
            result = ViewUtil.getMessage(key, args);
        } catch (Exception e) {

            // A null default means there is no fallback, so the lookup failure is rethrown wrapped
            // in a RuntimeException; the one-argument overload passes the key, so it never reaches
            // this branch.
            if (defaultValue == null) {
                throw new RuntimeException(e);
            }
        }

        return result;
    }

    public static Result showDialog(
            Frame owner,
            String host,
            String securePort,
            String unsecurePort
    ) {

        ChangeBackupServerCredentialsDialog dialog = new ChangeBackupServerCredentialsDialog(
                owner,
                host,
                securePort,
                unsecurePort
        );

        // Centres the dialog before it is shown.
        JideSwingUtilities.centerWindow(dialog);

        // Blocks here until the dialog is hidden, because it is modal.
        dialog.setVisible(true);

        return dialog.getSelectedResult();
    }

    private RemoteSecurityService createSecurityService(
            final String host,
            final String unsecurePort,
            final String securePort
    ) {

        HttpInvokerProxyFactoryBean proxyFactoryBean = new HttpInvokerProxyFactoryBean();

        // Only the path is set here; the host and ports come from the ServerResolver handed to the
        // request executor below.
        proxyFactoryBean.setServiceUrl("/remote/securityService");
        proxyFactoryBean.setServiceInterface(RemoteSecurityService.class);

        AnonymousHttpInvokerRequestExecutor httpInvokerRequestExecutor = new AnonymousHttpInvokerRequestExecutor(
                new ServerResolver() {

                    @Override
                    public String getHost() {
                        return host;
                    }

                    // A port that is null or not a number falls back to the default, so "abc"
                    // makes Integer.valueOf throw and 8443 is used.
                    @Override
                    public Integer getSecurePort() {

                        Integer securePortInteger;
                        try {
                            securePortInteger = Integer.valueOf(securePort);
                        } catch (Exception e) {
                            securePortInteger = 8443;
                        }

                        return securePortInteger;
                    }

                    // Same fallback rule as the secure port, with 8080 as the default.
                    @Override
                    public Integer getUnsecurePort() {

                        Integer unsecurePortInteger;
                        try {
                            unsecurePortInteger = Integer.valueOf(unsecurePort);
                        } catch (Exception e) {
                            unsecurePortInteger = 8080;
                        }

                        return unsecurePortInteger;
                    }

                    // The resolver supplies no user name or password; the administrator
                    // credentials travel as arguments to authenticateAdministrator instead.
                    @Override
                    public String getUserName() {
                        return null;
                    }

                    @Override
                    public String getPassword() {
                        return null;
                    }
                }
        );
        // The read timeout is 120000 milliseconds, so a reply may take up to two minutes before
        // the call fails.
        httpInvokerRequestExecutor.setReadTimeout(120000);

        proxyFactoryBean.setHttpInvokerRequestExecutor(httpInvokerRequestExecutor);

        // Builds the proxy from the properties set above; getObject needs this call to have run
        // first.
        proxyFactoryBean.afterPropertiesSet();

        return (RemoteSecurityService) proxyFactoryBean.getObject();
    }

    /**
     * Tester
     *
     * @param args  No arguments
     */
    public static void main(String[] args) {

        // Manual test entry point: installs the default look and feel, initialises the application
        // context and opens a frame whose button shows the dialog.
        LookAndFeelFactory.installDefaultLookAndFeel();
        ApplicationContextHolder.initialise();

        SwingUtilities.invokeLater(
                new Runnable() {

                    @Override
                    public void run() {

                        final JFrame frame = new JFrame();
                        frame.setIconImage(JideIconsFactory.getImageIcon("jide/jide32.png").getImage());
                        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                        frame.setSize(1024, 768);

                        JPanel panel = new JPanel();
                        JButton button = new JButton("Click here");

                        button.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {

                                // Uses localhost with the same port numbers as the fallbacks; the
                                // returned result is ignored.
                                ChangeBackupServerCredentialsDialog.showDialog(
                                        frame,
                                        "localhost",
                                        "8443",
                                        "8080"
                                );
                            }
                        });

                        panel.add(button);

                        frame.setContentPane(panel);
                        frame.pack();
                        frame.setVisible(true);
                    }
                }
        );
    }
}
