/*
 * Offers a choice when the agent is already paired: pair again, or carry on without pairing. The
 * two toggle buttons in PairingPanel share a ButtonGroup, so at most one is selected. Their
 * listeners write NEW_PAIR or CONTINUE_NO_PAIR into the shared setupModel. doValidateForm accepts
 * only those two values, and doFinalise turns them into the "configurePairingTask" or
 * "configureEncryptionKeyTask" instruction. createWizardContent must run before setupPage, which
 * rebinds the existing panel to the current model each time the page is shown.
 */
package com.welvolin.continuity.agent.ui.setup.wizardpage;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.pairing.Pairing;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.setup.SetupModel;
import com.welvolin.continuity.agent.ui.setup.SetupModel.PairingOption;
import com.welvolin.continuity.agent.ui.setup.task.TaskInstruction;
import com.welvolin.continuity.client.common.util.RepeatImagePanel;
import com.welvolin.continuity.core.domain.Mode;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.plaf.LookAndFeelFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

public class ReconfigurePairingPage extends AbstractSetupWizardPage
{
	private PairingPanel pairingPanel;

	public ReconfigurePairingPage(String id)
	{
		super(id);
	}

	@Override
	protected TaskInstruction doInitialise()
	{
		return TaskInstruction.createNoFurtherActionTaskInstruction(setupModel);
	}

	@Override
	protected TaskInstruction doFinalise()
	{
		PairingOption pairingOption = setupModel.getPairingOption();
		// Maps the option to a task name. Any other value, including null, ends in
		// IllegalArgumentException, so the page must not finish until a button has set one of the
		// two options.
		if (pairingOption == PairingOption.NEW_PAIR)
		{
			return new TaskInstruction("configurePairingTask", setupModel);
		}
		else if (pairingOption == PairingOption.CONTINUE_NO_PAIR)
		{
			return new TaskInstruction("configureEncryptionKeyTask", setupModel);
		}
		else
		{
			throw new IllegalArgumentException("The pairing option is not valid.");
		}
	}

	@Override
	protected void setupPage()
	{
		// The first argument is true only when the server mode is STANDALONE. The second starts as
		// true even before a choice is made.
		enableButtons(setupModel.getServerMode().equals(Mode.STANDALONE), true, false, true);
		pairingPanel.setSetupModel(setupModel);
	}

	@Override
	protected void enableButtons(boolean valid)
	{
		// Keeps the same mode-dependent first argument and passes the validation result as the
		// second.
		enableButtons(setupModel.getServerMode().equals(Mode.STANDALONE), valid, false, true);
	}

	@Override
	protected boolean doValidateForm()
	{
		PairingOption pairingOption = setupModel.getPairingOption();
		if (pairingOption == PairingOption.NEW_PAIR || pairingOption == PairingOption.CONTINUE_NO_PAIR)
			return true;
		else
			return false;
	}

	public JComponent createWizardContent()
	{
		if (pairingPanel == null)
		{
			// Both listeners record the chosen option and then enable buttons with a first
			// argument of true, whatever the server mode.
			pairingPanel = new PairingPanel(setupModel, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					setupModel.setPairingOption(PairingOption.NEW_PAIR);
					enableButtons(true, true, false, true);
				}
			}, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					setupModel.setPairingOption(PairingOption.CONTINUE_NO_PAIR);
					enableButtons(true, true, false, true);
				}
			});
		}
		return pairingPanel;
	}

	/**
	 * Shows a description label across the top, with two 220px option columns below it separated
	 * by a repeated vertical image. Every text is read from message keys through ViewUtil.
	 */
	private static class PairingPanel extends JPanel
	{
		private static final String SETUP_PAIREDONCOMPUTER = "setup.pairedoncomputer";

		private static final String ALREADY_PAIRED_MESSAGE_KEY
				= "reconfigurePairingPage.already.paired.message";
		private static final String RECONFIGURE_PAIRING_PAGE_OPTION_PAIR_KEY
				= "reconfigurePairingPage.option.pair";
		private static final String RECONFIGURE_PAIRING_PAGE_OPTION_PAIR_DESC_KEY
				= "reconfigurePairingPage.option.pair.desc";
		private static final String RECONFIGURE_PAIRING_PAGE_OPTION_CONTINUE_KEY
				= "reconfigurePairingPage.option.continue";
		private static final String RECONFIGURE_PAIRING_PAGE_OPTION_CONTINUE_DESC_KEY
				= "reconfigurePairingPage.option.continue.desc";

		private SetupModel setupModel;
		private AbstractButton activateBackupsButton;
		private AbstractButton restoreOnlyButton;
		/**
		 * These field initialisers run before the constructor body, so the icons are already
		 * loaded when the constructor creates the buttons.
		 */
		private ImageIcon pairImage = ViewUtil.getImage("reconfigurePairingPage.option.pair.icon");
		private ImageIcon continueImage = ViewUtil.getImage("reconfigurePairingPage.option.continue.icon");
		private ImageIcon vSeparatorRepeatImage = ViewUtil.getImage("pairing.verticleSeparatorLine.repeat");
		private JLabel descriptionLabel;

		public PairingPanel(SetupModel setupModel)
		{
			this(setupModel, null, null);
		}

		public PairingPanel(SetupModel setupModel, ActionListener activateBackupsAction,
				ActionListener restoreOnlyAction)
		{
			CellConstraints cc = new CellConstraints();
			// Columns 2 and 6 hold the options, and the separator sits in column 4, spanning rows
			// 3 to 5. Row 3 is fixed at 60px for the buttons, and row 5 grows to hold the
			// descriptions.
			FormLayout layout = new FormLayout("8px, fill:220px, 8px, center:2dlu:grow, 8px, fill:220px, 8px",
					"pref, 6dlu, fill:60px, 6dlu, top:pref:grow");
			setLayout(layout);

			descriptionLabel = new JLabel();

			activateBackupsButton = createRadioButton(ViewUtil.getMessage(RECONFIGURE_PAIRING_PAGE_OPTION_PAIR_KEY),
					pairImage, activateBackupsAction);
			// The continue option's text includes the paired host name. bindPairingOption sets it
			// again whenever the model changes.
			restoreOnlyButton = createRadioButton(ViewUtil.getMessage(RECONFIGURE_PAIRING_PAGE_OPTION_CONTINUE_KEY,
					setupModel.getPairedHostName()), continueImage, restoreOnlyAction);
			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(restoreOnlyButton);
			buttonGroup.add(activateBackupsButton);
			RepeatImagePanel vSeparatorLine = new RepeatImagePanel(vSeparatorRepeatImage, SwingConstants.VERTICAL);
			JLabel activateBackupsDescription = new JLabel(ViewUtil.getMessage(RECONFIGURE_PAIRING_PAGE_OPTION_PAIR_DESC_KEY));
			JLabel restoreOnlyDescription = new JLabel(ViewUtil.getMessage(RECONFIGURE_PAIRING_PAGE_OPTION_CONTINUE_DESC_KEY));

			add(descriptionLabel, cc.xyw(1, 1, 7));
			add(activateBackupsButton, cc.xy(2, 3));
			add(vSeparatorLine, cc.xywh(4, 3, 1, 3));
			add(restoreOnlyButton, cc.xy(6, 3));
			add(activateBackupsDescription, cc.xy(2, 5));
			add(restoreOnlyDescription, cc.xy(6, 5));

			// Binding at the end fills the description and button state once every component
			// exists.
			setSetupModel(setupModel);
		}

		private JToggleButton createRadioButton(String text, ImageIcon icon, ActionListener action)
		{
			JToggleButton radioButton = new JToggleButton(text);
			if (action != null)
				radioButton.addActionListener(action);
			radioButton.setIcon(icon);
			return radioButton;
		}

		/**
		 * Called from the constructor and from setupPage, so the label and selection always
		 * reflect the model most recently passed in.
		 */
		public void setSetupModel(SetupModel setupModel)
		{
			this.setupModel = setupModel;
			bind(setupModel);
		}

		private void bind(SetupModel setupModel)
		{
			bindDescriptionLabel(setupModel);
			bindPairingOption(setupModel);
		}

		private void bindDescriptionLabel(SetupModel setupModel)
		{
			String pairedMsg = "";
			String pairedHostName = "";
			// A null, empty or whitespace-only host name leaves pairedMsg as "". The
			// already-paired message then receives the username and an empty second argument.
			if (StringUtils.isNotBlank(setupModel.getPairedHostName()))
			{
				pairedHostName = setupModel.getPairedHostName();
				pairedMsg = ViewUtil.getMessage(SETUP_PAIREDONCOMPUTER, pairedHostName);
			}
			String msgs[] = {setupModel.getUsername(), pairedMsg};
			descriptionLabel.setText(ViewUtil.getMessage(ALREADY_PAIRED_MESSAGE_KEY, msgs));
		}

		public void bindPairingOption(SetupModel setupModel)
		{
			// Selects the button that matches the model's option. If the option is neither value,
			// neither button is set selected here.
			PairingOption pairingOption = setupModel.getPairingOption();
			activateBackupsButton.setSelected(pairingOption == PairingOption.NEW_PAIR);
			restoreOnlyButton.setSelected(pairingOption == PairingOption.CONTINUE_NO_PAIR);

			restoreOnlyButton.setText(ViewUtil.getMessage(RECONFIGURE_PAIRING_PAGE_OPTION_CONTINUE_KEY,
					setupModel.getPairedHostName()));
		}
	}

	/**
	 * Shows PairingPanel alone in a 495 by 416 frame, using a sample pair. The look and feel and
	 * application context are initialised first, and the frame is built on the event dispatch
	 * thread.
	 */
	public static void main(String args[])
	{
		LookAndFeelFactory.installDefaultLookAndFeel();
		ApplicationContextHolder.initialise();

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				JFrame frame = new JFrame("Pairing");
				frame.setIconImage(JideIconsFactory.getImageIcon("jide/jide32.png").getImage());
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setPreferredSize(new Dimension(495, 416));
				SetupModel setupModel = new SetupModel();
				setupModel.setPair(new Pairing.Pair("bob", "12345", "bobxp"));
				PairingPanel pairingPanel = new PairingPanel(setupModel);
				frame.setContentPane(pairingPanel);
				frame.pack();
				frame.setVisible(true);
			}
		});
	}
}
