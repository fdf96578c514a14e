/*
 * Collects the server host name, secure port and updates (unsecure) port, prefilling each field
 * from setupModel. doValidateForm checks all three fields and colours each one's background to
 * show whether it is valid. doFinalise copies the text back into setupModel and pushes the host
 * and parsed ports into the server host resolver's in-memory details. It then returns the
 * "configureServerTask" instruction.
 */
package com.welvolin.continuity.agent.ui.setup.wizardpage;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.host.ServerConnectionDetails;
import com.welvolin.continuity.agent.ui.constraint.PortNumberConstraint;
import com.welvolin.continuity.agent.ui.setup.task.TaskInstruction;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Setup Wizard page where the server host and port settings are entered.
 */
public class ServerDetailsWizardPage extends AbstractSetupWizardPage
{

	private static final long serialVersionUID = -9135877249242610004L;
	private static final String ID = "serverDetailsWizardPage";
	private static final String INTRO_DESCRIPTION = ID + ".intro.description";
	private static final String SERVER_LABEL = ID + ".server.label";

	private JPanel contentPane;
	private JTextField hostNameField;
	private JTextField serverPortField;
	private JTextField updatesPortField;

	public ServerDetailsWizardPage(String id)
	{
		super(id);
	}

	public JComponent createWizardContent()
	{
		if (contentPane == null)
		{
			CellConstraints cc = new CellConstraints();
			FormLayout layout = new FormLayout("fill:pref:grow", "pref, 4dlu, fill:pref:grow");
			contentPane = new JPanel(layout);

			contentPane.add(new MultilineLabel(getMessage(INTRO_DESCRIPTION)), cc.xy(1, 1));
			contentPane.add(createInfoPanel(), cc.xy(1, 3));
		}
		return contentPane;
	}

	@Override
	protected void setupPage()
	{
		enableButtons(false, true, false, true);
	}

	@Override
	protected void enableButtons(boolean valid)
	{
		// On this page the first button state is always false, and only the second follows
		// validation.
		enableButtons(false, valid, false, true);
	}

	protected JPanel createInfoPanel()
	{
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout("pref, 4dlu, pref:grow", "pref, 4dlu, pref, 4dlu, pref");
		JPanel panel = new JPanel(layout);
		panel.setBorder(new TitledBorder(getMessage(SERVER_LABEL)));

		panel.add(createLabelFor("hostName", getHostNameField()), cc.xy(1, 1));
		panel.add(getHostNameField(), cc.xy(3, 1));

		panel.add(createLabelFor("serverPort", getServerPortField()), cc.xy(1, 3));
		// Both port fields are left-aligned so they keep their 5-column width instead of
		// stretching across the column.
		panel.add(getServerPortField(), cc.xy(3, 3, CellConstraints.LEFT, CellConstraints.DEFAULT));

		panel.add(createLabelFor("updatesPort", getUpdatesPortField()), cc.xy(1, 5));
		panel.add(getUpdatesPortField(), cc.xy(3, 5, CellConstraints.LEFT, CellConstraints.DEFAULT));

		return panel;
	}

	protected JTextField getHostNameField()
	{
		if (hostNameField == null)
		{
			// Each field is built once, with the model's value at that moment, and later calls
			// return the same instance. A change to the model after creation does not update the
			// text.
			String hostName = setupModel.getServerHost();
			hostNameField = new JTextField(hostName);
			hostNameField.getDocument().addDocumentListener(new TextChangeListener());
		}
		return hostNameField;
	}

	protected JTextField getServerPortField()
	{
		if (serverPortField == null)
		{
			serverPortField = new JTextField(setupModel.getServerSecurePort());
			// Five columns fit the widest port number, 65535.
			serverPortField.setColumns(5);
			serverPortField.getDocument().addDocumentListener(new TextChangeListener());
		}
		return serverPortField;
	}

	protected JTextField getUpdatesPortField()
	{
		if (updatesPortField == null)
		{
			updatesPortField = new JTextField(setupModel.getServerUnsecurePort());
			updatesPortField.setColumns(5);
			updatesPortField.getDocument().addDocumentListener(new TextChangeListener());
		}
		return updatesPortField;
	}

	@Override
	protected TaskInstruction doInitialise()
	{
		return TaskInstruction.createNoFurtherActionTaskInstruction(setupModel);
	}

	@Override
	protected TaskInstruction doFinalise()
	{
		setupModel.setServerHost(getHostNameField().getText());
		setupModel.setServerSecurePort(getServerPortField().getText());
		setupModel.setServerUnsecurePort(getUpdatesPortField().getText());

		//set up the server details in the resolver now they have been entered by the user.
		ServerConnectionDetails serverDetails = ServiceLocator.getServerHostResolver().getMemorySource().
				getServerDetails();
		serverDetails.setHost(setupModel.getServerHost());
		// Integer.parseInt throws NumberFormatException on text that is not an integer, such as ""
		// or "80a". This step therefore relies on the form having passed validation.
		serverDetails.setSecurePort(Integer.parseInt(setupModel.getServerSecurePort()));
		serverDetails.setUnsecurePort(Integer.parseInt(setupModel.getServerUnsecurePort()));

		return new TaskInstruction("configureServerTask", setupModel);

	}

	@Override
	protected boolean doValidateForm()
	{
		// Each check runs into its own variable rather than being chained with &&, so every
		// field's background is updated even when an earlier field is invalid.
		boolean validHostName = validateHostNameField();
		boolean validServerPort = validateServerPortField();
		boolean validUpdatesPort = validateUpdatesPortField();
		if (validHostName && validServerPort && validUpdatesPort)
		{
			return true;
		}
		return false;
	}

	protected boolean validateHostNameField()
	{
		// Text that is only spaces, such as "   ", trims to "" and is marked invalid.
		final boolean valid = (getHostNameField().getText() != null) && !getHostNameField().getText().trim().equals(
				"");

		// The colour change is queued on the event dispatch thread. The result is returned at
		// once, without waiting for the repaint.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				getHostNameField().setBackground(valid ? VALID : INVALID);
			}
		});
		return valid;
	}

	protected boolean validateServerPortField()
	{
		return validatePortField(getServerPortField());
	}

	protected boolean validateUpdatesPortField()
	{
		return validatePortField(getUpdatesPortField());
	}

	private boolean validatePortField(final JTextField portField)
	{
		PortNumberConstraint portNumberConstraint = new PortNumberConstraint();

		String text = portField.getText();

		// The text must be non-blank and must also pass PortNumberConstraint. A new constraint is
		// created on every call.
		final boolean valid = (text != null) && !text.trim().equals("") && portNumberConstraint.test(text);

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				portField.setBackground(valid ? VALID : INVALID);
			}
		});

		return valid;
	}
}
