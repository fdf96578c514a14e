/*
 * Shows a modal dialog that asks for an administrator user name and password and reports whether
 * the caller may proceed. The constructor builds the header, message, credential fields and
 * buttons, attaches not-blank rules to both fields, and runs a first validation so OK starts
 * disabled while the fields are empty. Each text change re-runs all rules and toggles OK. Pressing
 * OK authenticates through the security service and, on success, records PROCEED and closes the
 * window. showDialog blocks on the modal dialog, disposes it and returns the recorded result,
 * which stays CAN_NOT_PROCEED on cancel, window close or failed login.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.ui.constraint.Constraint;
import com.welvolin.continuity.agent.ui.constraint.Constraints;
import com.welvolin.continuity.agent.ui.constraint.DefaultValidationCallback;
import com.welvolin.continuity.agent.ui.constraint.NotBlankConstraint;
import com.welvolin.continuity.agent.ui.constraint.Rules;
import com.welvolin.continuity.agent.ui.constraint.TextChangeListener;
import com.welvolin.continuity.agent.ui.constraint.ValidationCallback;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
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

@SuppressWarnings("serial")
public class RestoreLockedDialog extends JDialog {
	
	/**
	 * Outcome read by showDialog callers; only a successful authentication sets PROCEED.
	 */
	public enum Result {
		PROCEED,
		CAN_NOT_PROCEED
	}
	
	private static final Logger LOG = Logger.getLogger(RestoreLockedDialog.class);
	
	private JTextField        userNameField;
	private JPasswordField    passwordField;

	private JButton           okButton;
	
	private Rules             rules;
	
	/**
	 * Starts as CAN_NOT_PROCEED, so closing the dialog any way other than a successful OK,
	 * including the title-bar close, leaves the caller unable to proceed.
	 */
	private Result    selectedResult = Result.CAN_NOT_PROCEED;
	
	public RestoreLockedDialog(final Frame owner) {
		// The true flag makes the dialog modal, which is what lets the setVisible call in
		// showDialog block until the dialog is hidden.
		super(owner, true);
		
		initialize();
		
		// Runs after initialize because doValidate reads the rules created there; with both fields
		// empty the not-blank rules fail and OK is disabled from the start.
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
		setSize(320, 270);
		
		setTitle(getRestoreLockedTitle());
		setResizable(false);
		
		setContentPane(createContentPane());
		
		// Making OK the default button lets Enter submit through the same listener, which
		// validates again before authenticating.
		getRootPane().setDefaultButton(getOkButton());
		
		// Built last, after createContentPane has already created the two fields lazily, so the
		// rules attach to the same field instances that are on screen.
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
		JPanel header = new AlertBanner(ImageLoader.loadImageIcon("restore.png"), getRestoreLockedTitle());
		header.setPreferredSize(new Dimension(100, 66));
		header.setBackground(Color.white);
		return header;
	}
	
	private JPanel createBodyPanel() {
		JPanel body = new JPanel();
		
		body.setBackground(Color.WHITE);
		body.setOpaque(true);
		
		// Three columns give 5dlu side margins around one growing column. The seven rows alternate
		// gaps with the information, credentials and button rows, placed below at rows 2, 4 and 6,
		// and only the credentials row grows.
		FormLayout layout = new FormLayout("5dlu, fill:pref:grow, 5dlu","4dlu, fill:pref:none, 8dlu, fill:pref:grow, 4dlu, fill:pref:none, 6dlu");
		
		body.setLayout(layout);
		
		CellConstraints cc = new CellConstraints();
		
		body.add(createInformationPanel(), cc.xy(2,2));
		body.add(createCredentialsPanel(), cc.xy(2,4));
		body.add(createButtonPanel(),      cc.xy(2,6));
		
		return body;
	}
	
	private JPanel createInformationPanel() {
		JPanel informationPanel = new JPanel();
		FormLayout layout = new FormLayout("fill:min:grow", "fill:pref:grow");
		informationPanel.setLayout(layout);
		informationPanel.setOpaque(false);
		CellConstraints cc = new CellConstraints();
		JLabel label = new JLabel(getInformationText());
		informationPanel.add(label, cc.xy(1,1));
		return informationPanel;
	}
	
	private JPanel createCredentialsPanel() {
		JPanel panel = new JPanel();

		CellConstraints cc = new CellConstraints();
		
		// The label column is sized to its text and the field column takes the remaining width;
		// rows 1 and 3 hold user name and password with a 4dlu gap between them.
		FormLayout layout = new FormLayout("5dlu, pref, 4dlu, pref:grow, 5dlu",
		        "pref, 4dlu, pref");

		panel.setOpaque(false);		
		panel.setLayout(layout);
		
		JTextField username = getUserNameField();
        panel.add(createLabelFor("username", username), cc.xy(2, 1));
        panel.add(username,         cc.xy(4, 1));
		
		JTextField password = getPasswordField();
        panel.add(createLabelFor("password", password), cc.xy(2, 3));
        panel.add(password,         cc.xy(4, 3));
		
		return panel;
	}
	
	private void createRules() {
	    // Guarded so repeated calls keep one Rules instance with one rule per field.
	    if (rules == null) {
	        rules = new Rules();
	        
	        rules.addRule(getUserNameField(), getUserNameConstraints());
	        rules.addRule(getPasswordField(), getPasswordConstraints());
	    }
	}
	
	private JTextField getUserNameField() {
	    // Lazy creation means the first caller, createCredentialsPanel, creates and wires the
	    // field, and later callers such as createRules and the OK listener get the same object.
	    if (userNameField == null) {
	        userNameField = new JTextField();
	        
	        setupField(userNameField, getUserNameConstraints());
	    }
	    return userNameField;
	}
	
	private JTextField getPasswordField() {
	    if (passwordField == null) {
	        passwordField = new JPasswordField();
	        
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
	
	private JPanel createButtonPanel()
	{
		// Glue on both sides centres the OK and Cancel pair, and adding them as gridded buttons
		// gives them a common size.
		ButtonBarBuilder builder = new ButtonBarBuilder();
		builder.addGlue();
		builder.addGriddedButtons(new JButton[] { getOkButton(), getCancelButton()});
		builder.addGlue();
		JPanel buttonBar = builder.getPanel();
		buttonBar.setOpaque(false);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FormLayout("fill:pref:grow", "bottom:pref"));
		CellConstraints cc = new CellConstraints();
		buttonPanel.setOpaque(false);
		buttonPanel.add(buttonBar, cc.xy(1,1));
		return buttonPanel;
	}
	
	private JButton getOkButton() {
	    if (okButton == null) {
	        okButton = new JButton(ViewUtil.getMessage("restoreLocked.ok"));
	        okButton.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                // Re-checks the rules at click time, so authentication is only attempted when
	                // both fields pass the not-blank check.
	                if (doValidate()) {
	                    String username = getUserNameField().getText();
	                    String password = getPasswordField().getText();
	                    
	                    boolean proceed = true;
	                    
	                    // Any exception from authenticateAdministrator counts as rejected
	                    // credentials. It is logged with its message and an error box is shown,
	                    // and the dialog stays open for another try with the result unchanged.
	                    try {
	                        ServiceLocator.getSecurityService().authenticateAdministrator(username, password);
	                    } catch (Exception ex) {
	                        LOG.warn(String.format("The user could not be authenticated. Reason: %s", ex.getMessage()));
	                        JOptionPane.showMessageDialog(RestoreLockedDialog.this, 
	                                ViewUtil.getMessage("restoreLocked.invalid.credentials.description"),
	                                ViewUtil.getMessage("restoreLocked.invalid.credentials.caption"), 
	                                JOptionPane.ERROR_MESSAGE, 
	                                ViewUtil.getDialogIcon(0));
	                        proceed = false;
	                    }
	                    
	                    if (proceed) {
	                        proceed();
	                        
	                     // Dispatching WINDOW_CLOSING goes through the dialog's default close
	                     // handling, which hides it and so releases the modal setVisible call in
	                     // showDialog.
	                     dispatchEvent(new WindowEvent(RestoreLockedDialog.this, WindowEvent.WINDOW_CLOSING, 0, 0));
	                    }
	                }
	            }
	        });
	    }
	    return okButton;
	}
	
	private JButton getCancelButton() {
	    // A new button is built on each call, and it is asked for once, from createButtonPanel.
	    // Cancel resets the result to CAN_NOT_PROCEED before closing the same way as OK.
	    JButton cancel = new JButton(ViewUtil.getMessage("restoreLocked.cancel"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                canNotProceed();
                dispatchEvent(new WindowEvent(RestoreLockedDialog.this, WindowEvent.WINDOW_CLOSING, 0, 0));
            }
        });
        return cancel;
	}
	
	private boolean doValidate() {
	    // Tests every registered rule, not just the field that changed, so OK reflects both fields
	    // together.
	    final boolean valid = rules.test();
        
        // The enable or disable is queued onto the event dispatch thread while the computed value
        // is returned at once, so callers see the result before the button changes.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getOkButton().setEnabled(valid);
            }
        });
        
        return valid;
	}
	
	private void setupField(final JTextField field, final Constraint... constraints) {
        // Each field gets its own callback. The default callback first handles the field's own
        // valid or invalid display, then doValidate re-evaluates all rules to update OK.
        field.getDocument().addDocumentListener(new TextChangeListener(field, new ValidationCallback() {
	        DefaultValidationCallback validationCallBack = new DefaultValidationCallback();
            
            public void valid(JTextField field) {
                validationCallBack.valid(field);
                doValidate();
            }

            public void invalid(JTextField field) {
                validationCallBack.invalid(field);
                doValidate();
            }
	    }, constraints));
	}
	
	private JLabel createLabelFor(String propertyName, JComponent component) {
		// The key is built as restoreLocked.<propertyName>.label, so username gives
		// restoreLocked.username.label.
		JLabel label = new JLabel(getMessage(new StringBuilder("restoreLocked.").append(propertyName).append(".label").toString()));
		label.setLabelFor(component);
		return label;
	}
	
	private String getRestoreLockedTitle() {
		return getMessage("restoreLocked.caption");
	}
	
	private String getInformationText() {
		return getMessage("restoreLocked.description");
	}
	
	private String getMessage(String key) {
		// Passing the key as the fallback means a failed lookup shows the raw key instead of
		// throwing; for example, the title would read restoreLocked.caption.
		return getMessage(key, key);
	}
	
	private String getMessage(String key, String defaultValue, Object...args) {
		String result = defaultValue;
		// If the lookup throws, the default is returned; only a null default turns the failure
		// into a RuntimeException wrapping the cause.
		try {
			result = ViewUtil.getMessage(key, args);
		} catch(Exception e) {
			if (defaultValue == null) {
				throw new RuntimeException(e);
			}
		}
		return result;
	}
	
	public static Result showDialog(final Frame owner) {
		// Builds, centres, shows and then disposes the dialog. setVisible blocks here because the
		// dialog is modal, and the result is read after dispose from the plain field set by the
		// button listeners.
		RestoreLockedDialog dialog = new RestoreLockedDialog(owner);
		JideSwingUtilities.centerWindow(dialog);
		dialog.setVisible(true);
		dialog.dispose();
		return dialog.getSelectedResult();
	}
	
	/**
	 * Stand-alone harness: it installs the look and feel and the application context, then opens a
	 * frame whose button shows the dialog; the returned result is ignored.
	 */
	public static void main(String[] args) {
		LookAndFeelFactory.installDefaultLookAndFeel();
		ApplicationContextHolder.initialise();
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				final JFrame frame = new JFrame();
				frame.setIconImage(JideIconsFactory.getImageIcon("jide/jide32.png").getImage());
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setSize(1024, 768);
				JPanel panel = new JPanel();
				JButton button = new JButton("Click here");
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						RestoreLockedDialog.showDialog(frame);
					}
				});
				panel.add(button);
				frame.setContentPane(panel);
				frame.pack();
				frame.setVisible(true);
			}
		});
	}
}
