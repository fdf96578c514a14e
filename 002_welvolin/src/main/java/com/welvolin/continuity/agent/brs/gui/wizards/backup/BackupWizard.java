/*
 * Runs a four-page backup wizard: welcome, file selection, options and schedule, shown in that
 * order inside a Jide WizardDialogPane. createWizard builds the pages, links each later page to an
 * entry in the side options panel, and sets localised Next and Back labels. Each page reacts to
 * page events 3199 and 3200. The selection page loads the stored policy into a private copy on
 * 3199 and writes it back on 3200 when it is dirty. The schedule page loads scheduler settings on
 * 3199 and applies them on 3200. The cancelling flag is set by mayClose, cleared by initialise,
 * and read by both saving pages so that a confirmed exit skips every write.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.backup;

import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.brs.encrypt.EncryptionProcess;
import com.welvolin.continuity.agent.brs.gui.wizards.DescriptionLeftPane;
import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.PolicyDestination;
import com.welvolin.continuity.agent.policy.PolicySource;
import com.welvolin.continuity.agent.policy.destination.DestinationException;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.ui.AgentDesktopManager;
import com.welvolin.continuity.agent.ui.AgentFrame;
import com.welvolin.continuity.agent.ui.AlertConsolePanel;
import com.welvolin.continuity.agent.ui.BackupWizardOptionsPanel;
import com.welvolin.continuity.agent.ui.ContentPanelEnabler;
import com.welvolin.continuity.agent.ui.PendingEditListener;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.WizardBannerPanel;
import com.welvolin.continuity.agent.ui.WizardOptionsPanel;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.continuity.agent.ui.selection.DirtyListener;
import com.welvolin.continuity.agent.ui.selection.PolicySelectionPanel;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.agent.util.PendingChangesAware;
import com.welvolin.continuity.core.policy.PolicyReader;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.SelectionType;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.wizard.DefaultWizardPage;
import com.jidesoft.wizard.WizardDialogPane;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.StringWriter;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;
import org.quartz.SchedulerException;

public class BackupWizard extends WizardDialogPane implements ContentPanelEnabler {
	private static final Logger log = Logger.getLogger(BackupWizard.class);
	/**
	 * Loaded once per class and drawn at the bottom-right corner in paintComponent.
	 */
	private static final Image backgroundImage = ImageLoader.loadImage("watermark_backup.png");
	private static final Icon actionItemIcon = ImageLoader.loadImageIcon("bullet.png");

	private JFrame owner;
	private WelcomeWizardPage welcomeWizardPage;
	private SelectionWizardPage selectionWizardPage;
	private OptionsWizardPage optionsWizardPage;
	private ScheduleWizardPage scheduleWizardPage;
	private WizardOptionsPanel wizardOptionsPanel;
	private BackupWizardOptionsPanel pnlBackupWizardOptions;
	/**
	 * A single listener shared with the schedule page, which passes it on to its Schedule content.
	 */
	private PendingEditListener pendingEditListener = new PendingEditListener();
	/**
	 * True once the user confirms exit in mayClose, false again after initialise. While it is
	 * true, the selection and schedule pages skip their saves on event 3200.
	 */
	private boolean cancelling;

	/**
	 * The pane registers itself with the desktop manager only after createWizard has built every
	 * page and panel.
	 */
	public BackupWizard(JFrame owner) {
		this.owner = owner;
		createWizard();
		
		AgentDesktopManager.getInstance().setBackupWizard(this);
	}

	private void createWizard() {
		setLeftPanelWidth(240);
		welcomeWizardPage = new WelcomeWizardPage(ViewUtil.getMessage(
				"backup.wizard.intro"), ViewUtil.getMessage("backup.wizard"));
		// The step number and the total are passed as message arguments, giving 1 of 3, 2 of 3 and
		// 3 of 3 across the three content pages.
		selectionWizardPage = new SelectionWizardPage(ViewUtil.getMessage(
				"backup.wizard.step", 1, 3), ViewUtil.getMessage("backup.wizard"));
		optionsWizardPage = new OptionsWizardPage(ViewUtil.getMessage(
				"backup.wizard.step", 2, 3), ViewUtil.getMessage("backup.wizard"));
		scheduleWizardPage = new ScheduleWizardPage(ViewUtil
				.getMessage("backup.wizard.step", 3, 3), ViewUtil
				.getMessage("backup.wizard"));

		// Append order is the navigation order, and index 0 is the welcome page that initialise
		// returns to.
		PageList pageList = new PageList();
		pageList.append(welcomeWizardPage);
		pageList.append(selectionWizardPage);
		pageList.append(optionsWizardPage);
		pageList.append(scheduleWizardPage);
		this.setPageList(pageList);

		wizardOptionsPanel = new WizardOptionsPanel(this);

		wizardOptionsPanel.setForeground(new Color(0, 0, 153));
		// Each option pairs a label and the bullet icon with a target page. createOptions runs
		// only after all three options have been appended.
		wizardOptionsPanel.appendOption(ViewUtil
				.getMessage("backup.wizard.setupselection"), actionItemIcon,
				selectionWizardPage);
		wizardOptionsPanel.appendOption(ViewUtil
				.getMessage("backup.wizard.selectoptions"), actionItemIcon,
				optionsWizardPage);
		wizardOptionsPanel.appendOption(ViewUtil
				.getMessage("backup.wizard.selectschedule"), actionItemIcon,
				scheduleWizardPage);

		wizardOptionsPanel.createOptions();

		initComponents();
		// Making the whole tree non-opaque lets the white fill and watermark drawn in
		// paintComponent show behind every child component.
		JideSwingUtilities.setOpaqueRecursively(this, false);

		getNextAction().putValue(Action.NAME, ViewUtil.getMessage("wizard.next"));
		getBackAction().putValue(Action.NAME, ViewUtil.getMessage("wizard.back"));
	}

	public boolean isCancelling() {
		return cancelling;
	}

	public void setCancelling(boolean cancelling) {
		this.cancelling = cancelling;
	}

	public JComponent createBannerPanel() {
		return new WizardBannerPanel();
	}

	/**
	 * The banner's title is the page description (the wizard name) and its step text is the page
	 * title. For example, the options page shows "backup.wizard" as the title and its step 2 of 3
	 * message as the step.
	 */
	protected void updateBannerPanel(JComponent bannerPanel, AbstractDialogPage page) {
		WizardBannerPanel wizardBannerPanel = (WizardBannerPanel) bannerPanel;
		wizardBannerPanel.setTitle(page.getDescription());
		wizardBannerPanel.setStep(page.getTitle());
	}

	/**
	 * Fills white, then places the image so its bottom-right corner meets the pane's. For a
	 * 600x400 pane and a 200x100 image, the image is drawn at (400, 300). Drawing goes through a
	 * copy of the Graphics that is disposed before super.paintComponent, so the speed rendering
	 * hint does not carry over to g.
	 */
	protected void paintComponent(Graphics g) {
		Graphics2D g2D = (Graphics2D) g.create();
		g2D.setColor(Color.white);
		g2D.fillRect(0, 0, this.getWidth(), this.getHeight());
		
		g2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		g2D.drawImage(backgroundImage,this.getWidth() - backgroundImage.getWidth(this),
						this.getHeight() - backgroundImage.getHeight(this), this);
		g2D.dispose();
		super.paintComponent(g);
	}

	/**
	 * Returns to the first page and clears the cancel flag, so the next run through the wizard
	 * saves again.
	 */
	public void initialise() {
		this.setCurrentPage(getPageList().getPage(0), true);
		setCancelling(false);
	}

	/**
	 * Only a YES answer returns true and sets cancelling. Any other result, including closing the
	 * confirm dialog, keeps the wizard open and leaves the flag unchanged.
	 */
	public boolean mayClose() {
		int opt = AgentFrame.POPUP.showConfirmJOptionPane(ViewUtil.getMessage(
				"backup.wizard.confirmexit"), ViewUtil
				.getMessage("backup.wizard.confirmexit.title"),
				JOptionPane.YES_NO_OPTION);
		boolean answer = (opt == JOptionPane.YES_OPTION);
		if (answer) {
			setCancelling(true);
		}
		return answer;
	}

	/**
	 * Re-enables the backup-now action only when the account is enabled; otherwise its state is
	 * left as it is.
	 */
	public void close() {
		if (Agent.getInstance().getAccountStatus().isEnabled()) {
			AgentDesktopManager.getInstance().getBackupNowAction().setEnabled(true);
		}
	}

	/**
	 * Wraps wizardOptionsPanel once; later calls return the same panel.
	 */
	public JComponent getOptions() {
		if (pnlBackupWizardOptions == null) {
			pnlBackupWizardOptions = new BackupWizardOptionsPanel(wizardOptionsPanel);
			pnlBackupWizardOptions.setName("pnlBackupWizardOptions");
		}
		return pnlBackupWizardOptions;
	}

	private class WelcomeWizardPage extends DefaultWizardPage implements PageListener {
		private BackupOverview backupOverview = new BackupOverview();

		public WelcomeWizardPage(String title, String description) {
			super(title, description);
			addPageListener(this);
		}

		/**
		 * Button states are pushed with fireButtonEvent. On the welcome page NEXT and CANCEL get
		 * code 3301, and BACK and FINISH get 3300.
		 */
		public void setupWizardButtons() {
			fireButtonEvent(3301, "NEXT");
			fireButtonEvent(3301, "CANCEL");
			fireButtonEvent(3300, "BACK");
			fireButtonEvent(3300, "FINISH");
		}

		public int getLeftPaneItems() {
			return 16;
		}

		public JComponent getCustomLeftPane() {
			DescriptionLeftPane leftPane = new DescriptionLeftPane();
			leftPane.setOpaque(false);
			leftPane.setHeaderText(ViewUtil
					.getMessage("backup.wizard.welcome.header"));
			leftPane.setDescriptionText(ViewUtil
					.getMessage("backup.wizard.welcome.description"));
			return leftPane;
		}

		/**
		 * Returns the BackupOverview that was created when the page was constructed, so repeated
		 * calls give the same instance.
		 */
		public JComponent createWizardContent() {
			backupOverview.setOpaque(false);
			return backupOverview;
		}

		public void pageEventFired(PageEvent pageEvent) {
			switch (pageEvent.getID()) {
			case 3199:
				// On event 3199 the backup-now action is disabled only while an encryption process
				// is running.
				if (EncryptionProcess.isExecuting()) {
					AgentDesktopManager.getInstance().getBackupNowAction()
							.setEnabled(false);
				}
				break;
			}
		}
	}

	public class SelectionWizardPage extends DefaultWizardPage implements
			PageListener, DirtyListener {
		private PolicySelectionPanel policySelectionPanel;
		private PolicyDocument editingPolicyDocument;
		/**
		 * Written through the DirtyListener callback setDirty; on event 3200, nothing is saved
		 * while it is false.
		 */
		private boolean dirty;

		public SelectionWizardPage(String title, String description) {
			super(title, description);
			addPageListener(this);
		}

		public void setupWizardButtons() {
			fireButtonEvent(3301, "NEXT");
			fireButtonEvent(3301, "BACK");
			fireButtonEvent(3301, "CANCEL");
			fireButtonEvent(3300, "FINISH");
		}

		public JComponent createWizardContent() {
			// The panel is built over a new document holding one empty selection. The stored
			// policy replaces it in pageEventFired through setPolicyDocument.
			PolicyDocument emptyDoc = PolicyDocument.Factory.newInstance();
			emptyDoc.addNewPolicy().addNewSelection();
			policySelectionPanel = new PolicySelectionPanel(emptyDoc, this);
			JideSwingUtilities.setOpaqueRecursively(policySelectionPanel, false);
			return policySelectionPanel;
		}

		public void pageEventFired(PageEvent pageEvent) {
			switch (pageEvent.getID()) {
			case 3199: {
				// Both checks only ever disable the action, once when the account is enabled and
				// again while encryption runs; otherwise it is left unchanged.
				if (Agent.getInstance().getAccountStatus().isEnabled()) {
					AgentDesktopManager.getInstance().getBackupNowAction().setEnabled(
							false);
				}
				
				if (EncryptionProcess.isExecuting()) {
					AgentDesktopManager.getInstance().getBackupNowAction().setEnabled(false);
				}
				
				// When the event comes from a button named "BACK", the user returned from a later
				// page. Reloading then would replace editingPolicyDocument and lose any unsaved
				// edits, so the reload is skipped.
				boolean back = false;
				if (pageEvent.getSource() instanceof AbstractButton) {
					back = "BACK".equals(((AbstractButton) pageEvent.getSource()).getName());
				}

				if (!back) {
					try {
						AgentPolicyService policyService = new AgentPolicyService();
						PolicyDocument policyDoc = policyService
								.retrieveExistingPolicy(PolicySource.DATABASE_SOURCE);
						// The panel edits a deep copy, so the document returned by the policy
						// service is not changed by the user's edits.
						editingPolicyDocument = deepCopy(policyDoc);
						policySelectionPanel.setPolicyDocument(editingPolicyDocument);
					} catch (ProcessException e) {
						log.error(
								"Unable to retrieve existing policy document", e);
						throw new IllegalStateException(
								"Unable to load policy selection", e);
					} catch (IOException e) {
						log.error("Unable to perform deep copy of policy document",
								e);
						throw new IllegalStateException(
								"Unable to load policy selection", e);
					} catch (XmlException e) {
						log.error("Unable to parse copy of policy document", e);
						throw new IllegalStateException(
								"Unable to load policy selection", e);
					}
				}
				break;
			}
			case 3200:
				// enable the action
				if (Agent.getInstance().getAccountStatus().isEnabled()) {
					AgentDesktopManager.getInstance().getBackupNowAction().setEnabled(true);
				}

				// A save needs both a dirty page and a wizard that is not cancelling. The
				// selection's changed flag is set before the write. The settings cache and the
				// SELECTION_CHANGED property are updated only after the write succeeds, because a
				// DestinationException skips them and shows an error instead.
				if (dirty) {
					if (!isCancelling()) {
						try {
							SelectionType selection = editingPolicyDocument
									.getPolicy().getSelection();
							if (!selection.getChanged()) {
								selection.setChanged(true);
							}
							PolicyDestination.DATABASE_DESTINATION
									.getDestination().write(editingPolicyDocument);
							SettingsCache.getInstance().selectionChanged(
									selection);
							Property.SELECTION_CHANGED.setBooleanValue(true);
						} catch (DestinationException e) {
							log.error("Unable to save selection", e);
							AlertConsolePanel.showError(
									AgentFrame.staticInstance, e);
						}
					}
				}
				break;
			}
		}

		public void setDirty(boolean dirty) {
			this.dirty = dirty;
		}

		/**
		 * Copies by serialising the document to a string with save and parsing it back with
		 * PolicyReader.read, so the result shares no XML objects with the source. A failure while
		 * closing the StringWriter is ignored.
		 */
		private PolicyDocument deepCopy(PolicyDocument source)
				throws IOException, XmlException {
			PolicyDocument destination = null;
			StringWriter writer = new StringWriter();
			try {
				source.save(writer);
				destination = PolicyReader.read(writer.toString());
				writer.flush();
			} finally {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
			return destination;
		}
	}

	private class OptionsWizardPage extends DefaultWizardPage implements PageListener {
		private BackupOptions backupOptions;

		public OptionsWizardPage(String title, String description) {
			super(title, description);
			addPageListener(this);
		}

		/**
		 * Created lazily; createWizardContent and pageEventFired both go through this getter, so
		 * they share one BackupOptions instance.
		 */
		public BackupOptions getBackupOptions() {
			if (backupOptions == null) {
				backupOptions = new BackupOptions();
			}
			return backupOptions;
		}

		public void setupWizardButtons() {
			fireButtonEvent(3301, "BACK");
			fireButtonEvent(3301, "CANCEL");
			fireButtonEvent(3301, "FINISH");
			fireButtonEvent(3300, "NEXT");

		}

		public int getLeftPaneItems() {
			return 16;
		}

		public JComponent getCustomLeftPane() {
			DescriptionLeftPane leftPane = new DescriptionLeftPane();
			leftPane.setOpaque(false);
			leftPane.setHeaderText(ViewUtil
					.getMessage("backup.wizard.options.header"));
			leftPane.setDescriptionText(ViewUtil
					.getMessage("backup.wizard.options.leftdesc"));
			return leftPane;
		}

		public JComponent createWizardContent() {
			// Gives the options content a way to jump straight to the schedule page through
			// ScheduleAction.
			getBackupOptions().setScheduleAction(new ScheduleAction());
			getBackupOptions().setOpaque(false);
			return getBackupOptions();
		}

		public void pageEventFired(PageEvent pageEvent) {
			switch (pageEvent.getID()) {
			case 3199:
				// On event 3199 the options view is reset to its first panel, and on 3200 the
				// options' cancel is called.
				getBackupOptions().showFirstPanel();
				if (EncryptionProcess.isExecuting()) {
					AgentDesktopManager.getInstance().getBackupNowAction()
							.setEnabled(false);
				}

				break;
			case 3200:
				getBackupOptions().cancel();
				break;
			}
		}

		private class ScheduleAction extends AbstractAction {
			public void actionPerformed(ActionEvent e) {
				BackupWizard.this.setCurrentPage(scheduleWizardPage, false);
			}
		}
	}

	private class ScheduleWizardPage extends DefaultWizardPage implements
			PageListener, PendingChangesAware {
		private Schedule schedule;

		public ScheduleWizardPage(String title, String description) {
			super(title, description);
			addPageListener(this);
		}

		public void setupWizardButtons() {
			fireButtonEvent(3301, "BACK");
			fireButtonEvent(3301, "CANCEL");
			fireButtonEvent(3300, "NEXT");
			// Unlike the other pages, FINISH here is given code 3299.
			fireButtonEvent(3299, "FINISH");
		}

		public int getLeftPaneItems() {
			return 16;
		}

		public JComponent getCustomLeftPane() {
			DescriptionLeftPane leftPane = new DescriptionLeftPane();
			leftPane.setOpaque(false);
			leftPane.setHeaderText(ViewUtil
					.getMessage("backup.wizard.schedule.header"));
			leftPane.setDescriptionText(ViewUtil
					.getMessage("backup.wizard.schedule.description"));
			return leftPane;
		}

		public JComponent createWizardContent() {
			// Assigns schedule before installing the listener. installPendingChangeListener calls
			// createWizardContent only when schedule is null, so the two methods do not recurse.
			schedule = new Schedule(false);
			schedule.setOpaque(false);
			installPendingChangeListener(pendingEditListener);
			return schedule;
		}

		public void pageEventFired(PageEvent pageEvent) {
			switch (pageEvent.getID()) {
			case 3199:
				if (EncryptionProcess.isExecuting()) {
					AgentDesktopManager.getInstance().getBackupNowAction()
							.setEnabled(false);
				}

				// Any exception from loading the scheduler settings is shown in an error dialog
				// over the owner frame with its message, and is not rethrown.
				try {
					schedule.getSchedulerPanel().loadFromScheduler();
				} catch (Exception e) {
					JOptionPane.showMessageDialog(BackupWizard.this.owner, e
							.getMessage(), "Error", JOptionPane.ERROR_MESSAGE,
							ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
				}
				break;
			case 3200:
				if (!isCancelling()) {
					try {
						// The boolean returned by schedule() decides whether the wizard may close.
						// On a SchedulerException or ParseException the error is only logged and
						// the allow-closing state stays as it was.
						setAllowClosing(schedule.getSchedulerPanel().schedule());
					} catch (SchedulerException e) {
						log
								.error("Unable to set schedule from backup wizard",
										e);
					} catch (ParseException e) {
						log
								.error("Unable to set schedule from backup wizard",
										e);
					}
				}
				break;
			}
		}

		/**
		 * Builds the content on demand, so the listener can be installed even before the wizard
		 * asks for this page's content.
		 */
		public void installPendingChangeListener(PendingEditListener pendingData) {
			if (schedule == null) {
				createWizardContent();
			}
			schedule.installPendingChangeListener(pendingData);
		}
	}
}
