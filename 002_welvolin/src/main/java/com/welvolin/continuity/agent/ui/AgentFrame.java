/*
 * Builds and runs the agent's main window: a toolbar across the top, an options column on the left
 * and a content area in the centre, with the left and centre areas each a CardLayout whose cards
 * are keyed by component name. Toolbar buttons, menu items, the welcome panel's actions and wizard
 * finish or cancel actions all route through showPanel, which settles the centre card, the
 * matching left card and the toolbar highlight. The frame records itself in staticInstance for the
 * POPUP dialog helpers and listens to account status and settings cache events, each of which
 * schedules one refresh on the Swing event thread. Components are built lazily by getters that
 * cache them in fields, and initialize builds all of them while assembling the content pane. One
 * static selection listener keeps a single toolbar button highlighted.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.AccountStatus;
import com.welvolin.continuity.agent.AccountStatusChangedEvent;
import com.welvolin.continuity.agent.AccountStatusChangedListener;
import com.welvolin.continuity.agent.AccountStatusUpdatedEvent;
import com.welvolin.continuity.agent.AccountStatusUpdatedListener;
import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.brs.encrypt.EFSEncryption;
import com.welvolin.continuity.agent.brs.encrypt.RestoreEncryptionKeysTask;
import com.welvolin.continuity.agent.brs.gui.wizards.Scheduler;
import com.welvolin.continuity.agent.brs.gui.wizards.backup.BackupWizard;
import com.welvolin.continuity.agent.brs.gui.wizards.filter.FilterAdministratorWizard;
import com.welvolin.continuity.agent.brs.gui.wizards.restore.RestoreWizard;
import com.welvolin.continuity.agent.ui.progress.ProgressUI;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.agent.ui.settings.SettingsCacheListener;
import com.welvolin.continuity.agent.ui.settings.SettingsPanel;
import com.welvolin.continuity.client.common.util.ImageButton;
import com.welvolin.continuity.client.common.util.RepeatImagePanel;
import com.welvolin.continuity.common.util.OperatingSystem;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.wizard.WizardDialogPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.SQLException;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;
import org.quartz.SchedulerException;

/**
 * Main agent frame
 */
public class AgentFrame extends JFrame implements AccountStatusChangedListener, AccountStatusUpdatedListener, SettingsCacheListener {

	/**
	 * Used only by main, to log a fatal startup failure before the error dialog is shown.
	 */
	private static final Logger log = Logger.getLogger(AgentFrame.class);

	/**
	 * Assigned by the constructor, so it points at the most recently built frame. The POPUP
	 * helpers, the EFS import action and main's error dialog use it as the owner window, so they
	 * need a frame to have been constructed first.
	 */
	public static AgentFrame staticInstance;

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JMenuBar jJMenuBar = null;
	private JMenu mnuFile = null;
	private JMenu mnuTools = null;
	private JMenu mnuHelp = null;

	private RepeatImagePanel pnlButtons = null;
	private JPanel pnlLeft = null;

	private ToolbarButton btnBackup = null;
	private ToolbarButton btnRestore = null;
	private ToolbarButton btnSchedule = null;
	private ToolbarButton btnReport=null;
	private ToolbarButton btnSettings = null;
	private ToolbarButton btnHelp = null;

	private JPanel pnlCentre = null;
	private WelcomePanel pnlWelcome = null;
	private BackupWizard backupWizard = null;
	private RestoreWizard restoreWizard = null;
	private Scheduler pnlScheduler = null;
	private SettingsPanel pnlSettings = null;
	private BackupOptionMenu pnlBackupOptionMenu = null;
	private ReportSelection pnlReportSelection = null;

	private JMenuItem mnuItemExit = null;
	private JMenuItem mnuItemBackupNow = null;

	private JMenuItem mnuItemSettings = null;

	private JMenuItem mnuItemImportEFSCertificates;

	private JMenuItem mnuItemAbout = null;

	private JPanel pnlAccountDisabledSummary;
	/**
	 * The centre panel currently showing. It is null only until the constructor's first showPanel
	 * call, because showPanel rejects null and only ever assigns its non-null argument here.
	 */
	private ContentPanelEnabler currentContentPanelEnabler = null;
	private SystemSummaryPanel pnlSystemSummary = null;

	/**
	 * Taken from the Agent singleton at construction. Its enabled flag chooses both the title icon
	 * and which summary card fills the left column.
	 */
	private AccountStatus accountStatus;

	/**
	 * Static and public, so it is loaded once when the class loads and other code can read it; the
	 * disabled variant below is loaded per frame instance.
	 */
	public static Image frameTitleIcon = ImageLoader.loadImage("agent_frame_title_icon.png");
	private Image frameTitleDisabledIcon = ImageLoader.loadImage("agent_frame_title_icon_disabled.png");

	// Top bar
	private Image topBarImage = ImageLoader.loadImage("topbar_bkg.png");
	private Image topBarRepeatImage = ImageLoader.loadImage("topbar_bkg_repeat.png");
	private Image topBarEndImage = ImageLoader.loadImage("topbar_bkg_end.png");
	private Image topBarLogoImage = ImageLoader.loadImage("WelvolinLogoWhite.png");

	// Left bar
	private Image leftBarBkgImage = ImageLoader.loadImage("left_bar_bkg.png");
	private Image leftBarBkgRepeatImage = ImageLoader.loadImage("left_bar_bkg_repeat.png");
	private Image leftBarBubbleImage = ImageLoader.loadImage("left_bar.png");

	/**
	 * Shared by every toolbar button and exposed through getSelectionListener. Being static, it
	 * keeps a single highlighted button across all frames rather than one per frame.
	 */
	private static final DefaultSelectionListener selectionListener = new DefaultSelectionListener();

    /**
     * staticInstance is set before anything else, so the POPUP helpers resolve to this frame from
     * here on. The casts pick the listener type under which the frame is registered, since it
     * implements both status listener interfaces. The closing showPanel call runs with no current
     * panel: it initialises the welcome panel, shows its centre card and picks the left card, so
     * the window never starts blank.
     */
    public AgentFrame() {
	    staticInstance = this;
	    accountStatus = Agent.getInstance().getAccountStatus();
	    accountStatus.addListener((AccountStatusChangedListener) this);
	    accountStatus.addListener((AccountStatusUpdatedListener) this);
	    SettingsCache.getInstance().addListener(this);
        initialize();
        
        showPanel(getPnlWelcome(), false); 
    }

    /**
     * Initialize the frame
     */
	private void initialize() {
		// The same size is used as the minimum, so the user can enlarge the window but never
		// shrink it below 739 by 536.
		setSize(739, 536);
		setMinimumSize(new Dimension(739, 536));
		setJMenuBar(getJJMenuBar());
		// Building the content pane calls every lazy getter for the toolbar, the left column and
		// the centre cards, so all wizards and panels are created here instead of on first use.
		setContentPane(getJContentPane());
		setTitle(ViewUtil.getMessage("agent.title"));
		setResizable(true);

        // Chosen from the account status at construction; refreshAgentState swaps it whenever the
        // status or settings change.
        setIconImage(getTitleIconImage());
	}

    private Image getTitleIconImage() {
        return accountStatus.isEnabled() ? frameTitleIcon : frameTitleDisabledIcon;
    }

	/**
	 * This method initializes jContentPane
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Lazy getter: the panel is built on the first call and the cached instance is returned
		// afterwards. The same pattern is used by every getter in this class.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setOpaque(false);
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPnlButtons(), BorderLayout.NORTH);

            // Add the wrapper panel, having the background image
            final RepeatImagePanel westPanel = new RepeatImagePanel(new ImageIcon(leftBarBkgRepeatImage), 1) {
                @Override
                protected void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    g.drawImage(leftBarBubbleImage, 1, 0, this);
                }
            };

            westPanel.setStartImage(new ImageIcon(leftBarBkgImage));
            westPanel.setStartX(1);
            westPanel.setLayout(new FormLayout("12px, fill:158px, 12px", "12px, fill:240px"));
            westPanel.setPreferredSize(new Dimension(182, 1));
            // Cell (2,2) is the 158 by 240 pixel area inside the margins, which holds the options
            // card stack.
            westPanel.add(getPnlLeft(), new CellConstraints().xy(2,2));
			jContentPane.add(westPanel, BorderLayout.WEST);

			jContentPane.add(getPnlCentre(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jJMenuBar
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar getJJMenuBar() {
		if (jJMenuBar == null) {
			jJMenuBar = new JMenuBar();
			jJMenuBar.setOpaque(false);
			// Menus appear in the order File, Tools, Help.
			jJMenuBar.add(getMnuFile());
			jJMenuBar.add(getMnuTools());
			jJMenuBar.add(getMnuHelp());
		}
		return jJMenuBar;
	}

	/**
	 * This method initializes mnuFile
	 * @return javax.swing.JMenu
	 */
	private JMenu getMnuFile() {
		if (mnuFile == null) {
			mnuFile = new JMenu();
			mnuFile.setOpaque(false);
			mnuFile.setText(ViewUtil.getMessage("agent.file"));
			mnuFile.add(getMnuItemExit());
		}
		return mnuFile;
	}

	/**
	 * This method initializes mnuTools
	 * @return javax.swing.JMenu
	 */
	private JMenu getMnuTools() {
		if (mnuTools == null) {
			mnuTools = new JMenu();
			mnuTools.setOpaque(false);
			mnuTools.setText(ViewUtil.getMessage("agent.tools"));
			// Tools holds Backup Now, EFS certificate import and Settings. The import item starts
			// hidden unless encryption is enabled on Windows.
			mnuTools.add(getMnuItemBackupNow());
			mnuTools.add(getMnuItemImportEFSCertificates());
			mnuTools.add(getMnuItemSettings());
		}
		return mnuTools;
	}

	/**
	 * This method initializes mnuHelp
	 * @return javax.swing.JMenu
	 */
	private JMenu getMnuHelp() {
		if (mnuHelp == null) {
			mnuHelp = new JMenu();
			mnuHelp.setOpaque(false);
			mnuHelp.setText(ViewUtil.getMessage("agent.help"));
			mnuHelp.add(getMnuItemAbout());
		}
		return mnuHelp;
	}

	/**
	 * This method initializes pnlButtons	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlButtons() {
		if (pnlButtons == null) {
            // Tiles the top-bar repeat image between a start image and an end image.
            // paintComponent then draws the logo right-aligned with a 20px margin at y=15, so a
            // 700px wide bar with a 150px logo places it at x=700-150-20=530.
            pnlButtons = new RepeatImagePanel(new ImageIcon(topBarRepeatImage), 0) {
                @Override
                protected void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    g.drawImage(topBarLogoImage, getWidth() - topBarLogoImage.getWidth(this) - 20, 15, this);
                }
            };
            pnlButtons.setStartImage(new ImageIcon(topBarImage));
            pnlButtons.setEndImage(new ImageIcon(topBarEndImage));
            // Thirteen columns: a 2px edge, six preferred-width button columns at the even
            // positions 2 to 12 separated by 5px gaps, and a closing 2px edge. This is why the
            // buttons go into cells (2,1) through (12,1).
            pnlButtons.setLayout(new FormLayout("2px, pref, 5px, pref, 5px, pref, 5px, pref, 5px, pref, 5px, pref, 2px", "pref"));
            CellConstraints cc = new CellConstraints();
	        pnlButtons.add(getBtnBackup(), cc.xy(2,1));
	        pnlButtons.add(getBtnRestore(), cc.xy(4,1));
	        pnlButtons.add(getBtnSchedule(), cc.xy(6,1));
	        pnlButtons.add(getBtnReport(), cc.xy(8,1));
	        pnlButtons.add(getBtnSettings(), cc.xy(10,1));
	        pnlButtons.add(getBtnHelp(), cc.xy(12,1));
	    }

		return pnlButtons;
	}

	/**
	 * This method initializes pnlLeft	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlLeft() {
		if (pnlLeft == null) {
			// Each card is keyed by its component's name, and showCurrentOptionsPanel shows a card
			// by looking up that name. An options panel therefore needs a name unique within this
			// stack. Both summary panels are added so that an account status change can flip
			// between them.
			pnlLeft = new JPanel(new CardLayout());
			pnlLeft.setOpaque(false);
            pnlLeft.add(getPnlSystemSummary(), getPnlSystemSummary().getName());
            pnlLeft.add(getPnlAccountDisabledSummary(), getPnlAccountDisabledSummary().getName());
			pnlLeft.add(getBackupWizard().getOptions(), getBackupWizard().getOptions().getName());
			pnlLeft.add(getRestoreWizard().getOptions(), getRestoreWizard().getOptions().getName());
			pnlLeft.add(getPnlScheduler().getOptions(), getPnlScheduler().getOptions().getName());
			pnlLeft.add(getPnlReportSelection().getOptions(), getPnlReportSelection().getOptions().getName());
			pnlLeft.add(getPnlSettings().getOptions(), getPnlSettings().getOptions().getName());
		}
		return pnlLeft;
	}

	/**
	 * This method initializes btnBackup	
	 * @return ToolbarButton
	 */
	public ToolbarButton getBtnBackup() {
		// The selection listener must be attached before select() is called here, because select
		// notifies it. Selecting during creation makes Backup the initially highlighted button and
		// gives the shared listener its first current button.
		if (btnBackup == null) {
            btnBackup = new ToolbarButton(ViewUtil.getMessage("toolbar.backup"), ImageLoader.loadImageIcon("backup.png"), ImageLoader.loadImageIcon("backup_sel.png"), ImageLoader.loadImageIcon("backup_sel.png"));
			btnBackup.addActionListener(new BackupConfigureAction());
			btnBackup.addSelectionListener(selectionListener);
			btnBackup.select();
		}
		return btnBackup;
	}

	/**
	 * This method initializes btnRestore	
	 * @return ToolbarButton	
	 */
	private ToolbarButton getBtnRestore() {
		if (btnRestore == null) {
            btnRestore = new ToolbarButton(ViewUtil.getMessage("toolbar.restore"), ImageLoader.loadImageIcon("restore.png"), ImageLoader.loadImageIcon("restore_sel.png"), ImageLoader.loadImageIcon("restore_sel.png"));
            // The button shares the desktop manager's restore action as a listener.
            // addActionListener does not tie the button's enabled state to the action (setAction
            // would), so that state is copied here and copied again in refreshAgentState.
            final AgentDesktopManager.RestoreSelectedAction restoreSelectedAction = desktopManager().getRestoreSelectedAction();
            btnRestore.addActionListener(restoreSelectedAction);
			btnRestore.addSelectionListener(selectionListener);
			btnRestore.setEnabled(restoreSelectedAction.isEnabled());
		}
		return btnRestore;
	}

	private AgentDesktopManager desktopManager() {
		return AgentDesktopManager.getInstance();
	}

	/**
	 * This method initializes btnSchedule	
	 * @return ToolbarButton	
	 */
	private ToolbarButton getBtnSchedule() {
		if (btnSchedule == null) {
            btnSchedule = new ToolbarButton(ViewUtil.getMessage("toolbar.schedule"), ImageLoader.loadImageIcon("schedule.png"), ImageLoader.loadImageIcon("schedule_sel.png"), ImageLoader.loadImageIcon("schedule_sel.png"));
			// Runs the desktop manager's schedule action, the same action the welcome panel uses.
			btnSchedule.addActionListener(desktopManager().getScheduleAction());
			btnSchedule.addSelectionListener(selectionListener);
		}
		return btnSchedule;
	}

	/**
	 * This method initializes btnReport	
	 * @return ToolbarButton	
	 */
	private ToolbarButton getBtnReport() {
		if (btnReport == null) {
            btnReport = new ToolbarButton(ViewUtil.getMessage("toolbar.reports"), ImageLoader.loadImageIcon("reports.png"), ImageLoader.loadImageIcon("reports_sel.png"), ImageLoader.loadImageIcon("reports_sel.png"));
			btnReport.addActionListener(new ReportSelectedAction());
			btnReport.addSelectionListener(selectionListener);
		}
		return btnReport;
	}

	/**
	 * This method initializes btnSettings	
	 * @return ToolbarButton	
	 */
	private ToolbarButton getBtnSettings() {
		if (btnSettings == null) {
            btnSettings = new ToolbarButton(ViewUtil.getMessage("toolbar.settings"), ImageLoader.loadImageIcon("settings.png"), ImageLoader.loadImageIcon("settings_sel.png"), ImageLoader.loadImageIcon("settings_sel.png"));
			btnSettings.addActionListener(new SettingsSelectedAction());
			btnSettings.addSelectionListener(selectionListener);
		}
		return btnSettings;
	}

	/**
	 * This method initializes btnHelp	
	 * @return ToolbarButton		
	 */
	private ToolbarButton getBtnHelp() {
		if (btnHelp == null) {
            btnHelp = new ToolbarButton(ViewUtil.getMessage("toolbar.help"), ImageLoader.loadImageIcon("help.png"), ImageLoader.loadImageIcon("help_sel.png"), ImageLoader.loadImageIcon("help_sel.png"));
			btnHelp.addSelectionListener(selectionListener);
			// Opens the About dialog. The selection listener treats Help as transient and puts the
			// highlight back on the previously selected button.
			btnHelp.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    POPUP.showAboutDialog();
                }
            });
		}
		return btnHelp;
	}

	/**
	 * This method initializes pnlCentre	
	 * @return JPanel holding the content panels in a card layout
	 */
	private JPanel getPnlCentre() {
		if (pnlCentre == null) {
			pnlCentre = new JPanel();
			// showPanel flips this layout by contentPanelEnabler.getName(), so each name set in a
			// panel's getter must match the key it is added under here.
			pnlCentre.setLayout(new CardLayout());
			pnlCentre.add(getPnlWelcome(), getPnlWelcome().getName());
			pnlCentre.add(getBackupWizard(), getBackupWizard().getName());
            pnlCentre.add(getRestoreWizard(), getRestoreWizard().getName());
            pnlCentre.add(getPnlScheduler(), getPnlScheduler().getName());
            pnlCentre.add(getPnlSettings(), getPnlSettings().getName());
            pnlCentre.add(getPnlReportSelection(), getPnlReportSelection().getName());
		}
		return pnlCentre;
	}

    /**
     * Show the given content panel. The current panel may be asked to confirm that it
     * may be closed first.
     * @param contentPanelEnabler the panel to show
     * @param ask true if the current panel should be asked whether it may close
     * @return false if showing the panel was cancelled, true otherwise
     */
    boolean showPanel(ContentPanelEnabler contentPanelEnabler, boolean ask) {
        // A panel asked to show itself when it is already current is neither closed nor
        // reinitialised, but the toolbar highlight steps below still run. The outgoing panel is
        // closed before the new one is initialised, and the field is updated before
        // showCurrentOptionsPanel runs, because that method reads it. For example, cancelling the
        // restore wizard calls showPanel(welcome, false): the restore wizard closes, the welcome
        // card appears, the left column shows its options or a summary, and Backup becomes
        // highlighted.
        if (contentPanelEnabler == null) {
            throw new IllegalArgumentException("ContentPanelEnabler [contentPanelEnabler] argument cannot be null");
        }
        boolean cont = true;
        if (currentContentPanelEnabler != contentPanelEnabler) {
            // See if we must confirm activating another content panel
            if (currentContentPanelEnabler != null && ask && !currentContentPanelEnabler.mayClose()) {
                cont = false;
            }
            else {
                if (currentContentPanelEnabler != null) {
                    currentContentPanelEnabler.close();    
                }
                contentPanelEnabler.initialise();
                CardLayout cl = (CardLayout)(getPnlCentre().getLayout());
                cl.show(getPnlCentre(), contentPanelEnabler.getName());
                currentContentPanelEnabler = contentPanelEnabler;
                showCurrentOptionsPanel();
            }
        }
        // The highlight changes are posted to the event queue, so they run after the current event
        // finishes. select() then makes the shared listener remove the highlight from the
        // previously selected button. Report and settings panels get no highlight change here;
        // their buttons highlight themselves when pressed.
        if (currentContentPanelEnabler instanceof RestoreWizard) {
            SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					getBtnRestore().select();
				}
			});

        }
        if (currentContentPanelEnabler instanceof Scheduler) {
            SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					getBtnSchedule().select();
				}
			});
        }
        if (currentContentPanelEnabler instanceof WelcomePanel || currentContentPanelEnabler instanceof BackupWizard) {
            SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					AgentFrame.this.getBtnBackup().select();
				}
			});
        }
        return cont;
    }

    /**
     * Display the options panel for the current panel (or the status summary panel if the current
     * panel does not have an options panel).
     */
    private void showCurrentOptionsPanel() {
        // A panel whose getOptions returns null falls back to a summary chosen by account status.
        // For example, with a disabled account such a panel leaves pnlAccountDisabledSummary
        // showing. refreshAgentState also calls this method, so an account change swaps the
        // summary card without changing the centre panel.
        JComponent options = currentContentPanelEnabler == null ? null : currentContentPanelEnabler.getOptions();
        if (options == null) {
            options = getSummaryPanel();
        }                
        CardLayout cl = (CardLayout)(getPnlLeft().getLayout());
        cl.show(getPnlLeft(), options.getName());                
    }

    /**
	 * This method initializes pnlWelcome	
	 * @return com.welvolin.continuity.agent.ui.WelcomePanel
	 */
	WelcomePanel getPnlWelcome() {
		// The three welcome actions match the toolbar's: configure backup opens the backup wizard,
		// and restore and schedule reuse the desktop manager's actions.
		if (pnlWelcome == null) {
			pnlWelcome = new WelcomePanel();
			pnlWelcome.setName("pnlWelcome");
            pnlWelcome.setBackupAction(new BackupConfigureAction());
            pnlWelcome.setRestoreAction(desktopManager().getRestoreSelectedAction());
            pnlWelcome.setScheduleAction(desktopManager().getScheduleAction());
		}
		return pnlWelcome;
	}
	
	/**
	 * This method initializes backupWizard	
	 * @return com.welvolin.continuity.agent.brs.gui.wizards.backup.BackupWizard	
	 */
	private BackupWizard getBackupWizard() {
		if (backupWizard == null) {
			// The cancel action receives the wizard itself, so cancelling closes its current page
			// and sets its cancelling flag before returning to the welcome panel without asking.
			backupWizard = new BackupWizard(this);
			backupWizard.setName("backupWizard");
			backupWizard.setCancelAction(new WizardCancelAction(backupWizard));
            backupWizard.setFinishAction(new BackupWizardFinishAction());
        }
		return backupWizard;
	}

	/**
	 * This method initializes restoreWizard	
	 * @return com.welvolin.continuity.agent.brs.gui.wizards.restore.RestoreWizard	
	 */
	RestoreWizard getRestoreWizard() {
		if (restoreWizard == null) {
			// Cancel closes the wizard's current page before returning home; finish runs the
			// restore (see RestoreWizardFinishAction).
			restoreWizard = new RestoreWizard();
			restoreWizard.setName("restoreWizard");
            restoreWizard.setCancelAction(new WizardCancelAction(restoreWizard));
			restoreWizard.setFinishAction(new RestoreWizardFinishAction());
		}
		return restoreWizard;
	}

	/**
	 * This method initializes pnlScheduler	
	 * @return com.welvolin.continuity.agent.brs.gui.wizards.Scheduler	
	 */
	Scheduler getPnlScheduler() {
		if (pnlScheduler == null) {
			pnlScheduler = new Scheduler();
			pnlScheduler.setName("pnlScheduler");
			// Next schedules and leaves the panel if scheduling succeeds, Finish applies the
			// schedule and stays, and Cancel, built with no wizard, goes straight back to the
			// welcome panel.
			pnlScheduler.setNextAction(new ScheduleOkAction());
            pnlScheduler.setFinishAction(new ScheduleFinishAction());
            pnlScheduler.setCancelAction(new ScheduleCancelAction(null));
		}
		return pnlScheduler;
	}

	/**
	 * This method initializes pnlSettings	
	 * @return com.welvolin.continuity.agent.ui.settings.SettingsPanel	
	 */
	private SettingsPanel getPnlSettings() {
		if (pnlSettings == null) {
			pnlSettings = new SettingsPanel();
			pnlSettings.setName("pnlSettings");
            // The field is already assigned above, so these nested getter calls return the new
            // panel instead of recursing. Because the cancel action passes askClose=true, the
            // settings panel is asked whether it may close before the welcome panel is shown.
            getPnlSettings().setFinishAction(new SettingsFinishAction());
            getPnlSettings().setCancelAction(new WizardCancelAction(null, true));
		}
		return pnlSettings;
	}

	/**
	 * This method initializes pnlBackupOptionMenu	
	 * @return the backup option menu panel
	 */
	private BackupOptionMenu getPnlBackupOptionMenu() {
		if (pnlBackupOptionMenu == null) {
			pnlBackupOptionMenu = new BackupOptionMenu();
			pnlBackupOptionMenu.setName("pnlBackupOption");
            // As in the settings getter, the field is set first, so the nested calls return this
            // panel. The return action has no wizard, so it goes home without asking the current
            // panel.
            getPnlBackupOptionMenu().setBackupNowAction(desktopManager().getBackupNowAction());
            getPnlBackupOptionMenu().setConfigureBackupAction(new BackupConfigureAction());
            getPnlBackupOptionMenu().setReturnAction(new WizardCancelAction(null));
		}
		return pnlBackupOptionMenu;
	}

	/**
	 * This method initializes mnuItemExit	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getMnuItemExit() {
		if (mnuItemExit == null) {
			mnuItemExit = new JMenuItem();
			mnuItemExit.setText(ViewUtil.getMessage("agent.exit"));
			// The frame is hidden even when the current panel refuses to close, because
			// showPanel's result is not checked. Hiding a frame does not trigger EXIT_ON_CLOSE, so
			// the process keeps running.
			mnuItemExit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
                    showPanel(getPnlWelcome(), true);
                    setVisible(false);
				}
			});
		}
		return mnuItemExit;
	}

	/**
	 * This method initializes mnuItemBackupNow	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getMnuItemBackupNow() {
		if (mnuItemBackupNow == null) {
			mnuItemBackupNow = new JMenuItem();
            // setAction copies the action's name, icon and enabled state onto the item, so the
            // text and icon are overridden afterwards. Doing it in the other order would let the
            // action replace them.
            mnuItemBackupNow.setAction(desktopManager().getBackupNowAction());
			mnuItemBackupNow.setText(ViewUtil.getMessage("agent.backupnow"));
            mnuItemBackupNow.setIcon(null);
		}
		return mnuItemBackupNow;
	}

	/**
	 * This method initializes mnuItemSettings	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getMnuItemSettings() {
		if (mnuItemSettings == null) {
			mnuItemSettings = new JMenuItem();
			mnuItemSettings.setText(ViewUtil.getMessage("agent.settings"));
			mnuItemSettings.addActionListener(new SettingsSelectedAction());
		}
		return mnuItemSettings;
	}

    /**
     * Menu item to import EFS encryption keys, visible on Windows when encryption is enabled
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getMnuItemImportEFSCertificates() {
        if (mnuItemImportEFSCertificates == null) {
            mnuItemImportEFSCertificates = new JMenuItem();
            mnuItemImportEFSCertificates.setText(ViewUtil.getMessage("agent.importEFSCertificates"));
            mnuItemImportEFSCertificates.addActionListener(new ImportEFSCertificatesAction());
            // Visibility is decided once here and recomputed by refreshAgentState on every
            // settings or status event.
            mnuItemImportEFSCertificates.setVisible(SettingsCache.getInstance().isEncryptionEnabled() && OperatingSystem.isWindows());
        }
        return mnuItemImportEFSCertificates;
    }

	/**
	 * This method initializes mnuItemAbout	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getMnuItemAbout() {
		if (mnuItemAbout == null) {
			mnuItemAbout = new JMenuItem();
			mnuItemAbout.setText(ViewUtil.getMessage("agent.about"));
			mnuItemAbout.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    POPUP.showAboutDialog();
                }
            });
		}
		return mnuItemAbout;
	}

	/**
	 * This method initializes pnlReportSelection	
	 * @return com.welvolin.continuity.agent.ui.ReportSelection	
	 */
	private ReportSelection getPnlReportSelection() {
		if (pnlReportSelection == null) {
			pnlReportSelection = new ReportSelection();
			pnlReportSelection.setName("pnlReportSelection");
			// Close on the report panel returns to the welcome panel without asking the report
			// panel first.
			getPnlReportSelection().getBtnClose().addActionListener(new WizardCancelAction(null));
		}
		return pnlReportSelection;
	}

	/**
	 * Select the state panel, depending on the current account state.
	 * @return the appropriate panel to display given the current account state
	 */
	private JPanel getSummaryPanel() {
		// Chooses between the two summary cards registered in getPnlLeft by the current enabled
		// flag.
		return accountStatus.isEnabled() ? getPnlSystemSummary() : getPnlAccountDisabledSummary();
	}

    /**
     * This method initializes pnlSystemSummary	
     * @return com.welvolin.continuity.agent.ui.SystemSummaryPanel	
     */
    SystemSummaryPanel getPnlSystemSummary() {
		if (pnlSystemSummary == null) {
			pnlSystemSummary = new SystemSummaryPanel();
            pnlSystemSummary.setName("pnlSystemSummary");
            pnlSystemSummary.setOpaque(false);
            pnlSystemSummary.setModel(desktopManager().getSystemSummaryModel());
		}
		return pnlSystemSummary;
	}

    /**
	 * This method initializes pnlAccountDisabledSummary
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlAccountDisabledSummary() {
		if (pnlAccountDisabledSummary == null) {
			pnlAccountDisabledSummary = new AccountDisabledSummaryPanel();
			pnlAccountDisabledSummary.setName("pnlAccountDisabledSummary");
			pnlAccountDisabledSummary.setOpaque(false);
		}
		return pnlAccountDisabledSummary;
	}

    /////////////////////////////////////////////////////////////////////////////
    // Event listener
    /////////////////////////////////////////////////////////////////////////////

    public void settingsCacheUpdated(SettingsCache cache) {
        // All three listener callbacks do the same work: one refresh of the frame's
        // account-dependent parts.
        refreshAgentState();
    }

    public void statusUpdated(AccountStatusUpdatedEvent event) {
        refreshAgentState();        
    }

    public void statusChanged(AccountStatusChangedEvent event) {
        refreshAgentState();
    }

    /**
     * The update is posted to the Swing event thread, so component changes happen there whichever
     * thread delivered the event. It re-evaluates the EFS menu item, the title icon, the left card
     * (an enabled-state change swaps the summary panel) and the restore button's enabled state.
     */
    private void refreshAgentState() {
	    SwingUtilities.invokeLater(new Runnable() {
	        public void run() {
                getMnuItemImportEFSCertificates().setVisible(SettingsCache.getInstance().isEncryptionEnabled() && OperatingSystem.isWindows());
	            setIconImage(getTitleIconImage());
	            showCurrentOptionsPanel();
	            getBtnRestore().setEnabled(desktopManager().getRestoreSelectedAction().isEnabled());
	        }
	    });
	}

	public static void main(String[] args) {
        // The application context is initialised before any frame is built. The look and feel is
        // set next, before the constructor creates components, so they pick it up.
        ApplicationContextHolder.initialise();

        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            final AgentFrame agentFrame = new AgentFrame();
            agentFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            JideSwingUtilities.centerWindow(agentFrame);
            // The frame is constructed on the calling thread, and only making it visible is posted
            // to the event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    agentFrame.setVisible(true);
                }
            });
        }
        catch(Exception e) {
			// Any startup exception is logged and shown in an error dialog, and closing that
			// dialog ends the process. Its owner is staticInstance, which is still null if the
			// failure came before the constructor began.
			log.fatal(e.getMessage(), e);
            JDialog dialog = AlertConsolePanel.showError(staticInstance, e);
            dialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            });
        }
	}

	/**
	 * Shows the backup option menu, first asking the current panel whether it may close.
	 */
	private class BackupSelectedAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			showPanel(getPnlBackupOptionMenu(), true);
		}
	}

	/**
	 * Extends AbstractAction rather than only ActionListener, so it can be passed both to the
	 * welcome panel and the backup option menu as an action and to the toolbar button as a
	 * listener. The current panel is asked before the wizard opens.
	 */
	private class BackupConfigureAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			showPanel(getBackupWizard(), true);
		}
	}

	private class ReportSelectedAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			showPanel(getPnlReportSelection(), true);
		}
	}

	private class SettingsSelectedAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			showPanel(getPnlSettings(), true);
		}
	}

    /**
     * Saves the settings panel, then returns home without asking; the label comes from the message
     * bundle.
     */
    private class SettingsFinishAction extends AbstractAction {
        public SettingsFinishAction() {
            super(ViewUtil.getMessage("agent.settings.apply"));                                                                   
        }

        public void actionPerformed(ActionEvent e) {
            getPnlSettings().save();
            showHome();
        }

    }
	/**
	 * With askClose false (the one-argument constructor), the current panel is not asked before
	 * the welcome panel is shown; the settings panel uses true. With a null wizard only the panel
	 * switch happens.
	 */
	private class WizardCancelAction extends AbstractAction {

        private final WizardDialogPane wizard;
        private final boolean askClose;

        public WizardCancelAction(WizardDialogPane wizard) {
            this(wizard, false);
        }
	    
		public WizardCancelAction(WizardDialogPane wizard, boolean askClose) {
            super(ViewUtil.getMessage("wizard.cancel"));
            this.wizard = wizard;
            this.askClose = askClose;
		}
		
		public void actionPerformed(ActionEvent e) {
			if (wizard != null) {
				// The cancelling flag is set before closeCurrentPage, and BackupWizardFinishAction
				// clears it before its own closeCurrentPage, so the wizard's page close runs with
				// the flag matching the button pressed.
				if (wizard instanceof BackupWizard) {
					((BackupWizard) wizard).setCancelling(true);
				}
				wizard.closeCurrentPage();
			}
			showPanel(getPnlWelcome(), askClose);
		}
	}

    private class BackupWizardFinishAction extends AbstractAction {

        public BackupWizardFinishAction() {
            super(ViewUtil.getMessage("agent.backup.wizard.finish"));
        }

        /**
         * The wizard stays open when closeCurrentPage returns false; the welcome panel appears
         * only once the page has closed.
         */
        public void actionPerformed(ActionEvent e) {
        	getBackupWizard().setCancelling(false);
            if (getBackupWizard().closeCurrentPage()) {
                showHome();                                
            }
        }
    }

    /**
     * The scheduler's cancel action is built with a null wizard, so in this frame it only returns
     * home.
     */
    private class ScheduleCancelAction extends AbstractAction {

        private WizardDialogPane wizard;

        public ScheduleCancelAction(WizardDialogPane wizard) {
            super(ViewUtil.getMessage("wizard.cancel"));
            this.wizard = wizard;
        }
        
        public void actionPerformed(ActionEvent e) {
            if (wizard != null) {
                wizard.closeCurrentPage();
            }
            showHome();          
        }
    }

    private class RestoreWizardFinishAction extends AbstractAction {

        public RestoreWizardFinishAction() {
            super(ViewUtil.getMessage("agent.restore.wizard.finish"));
        }

        /**
         * The current page is cleared before finish. The wizard then finishes, its data model is
         * saved, and the desktop manager's restore action runs with the same event. A SQLException
         * is printed and shown in an error dialog, and the frame returns home whether or not the
         * restore started. Other exception types are not caught here.
         */
        public void actionPerformed(ActionEvent e) {
            getRestoreWizard().setCurrentPage(null);         
            try {
                getRestoreWizard().finish();
                getRestoreWizard().getDataModel().save();
                AgentDesktopManager.getInstance().getRestoreNowAction().actionPerformed(e);
            }
            catch (SQLException x) {
                x.printStackTrace();
                AlertConsolePanel.showError(AgentFrame.this, x);
            }
            showHome();
        }
    }

    private class ScheduleOkAction extends AbstractAction {
        public ScheduleOkAction() {
            super(ViewUtil.getMessage("agent.schedule.ok"));
        }

        /**
         * schedule() returning true is the only case that leaves the panel. On false, or when
         * scheduling or date parsing throws, the scheduler stays visible and the exception goes
         * only to the standard error stack trace.
         */
        public void actionPerformed(ActionEvent e) {
            try {						
                if (getPnlScheduler().schedule()) {
                    showHome();
                }
            } 
            catch (SchedulerException ex) {
                ex.printStackTrace();
            }
            catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
    }

    private class ScheduleFinishAction extends AbstractAction {
        public ScheduleFinishAction() {
            super(ViewUtil.getMessage("agent.schedule.apply"));
        }

        /**
         * Applies the schedule but stays on the scheduler panel whatever schedule() returns.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                getPnlScheduler().schedule();
            }
            catch (SchedulerException ex) {
                ex.printStackTrace();
            }
            catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Passes ask=false because the finish and cancel actions that call it have already completed
     * or abandoned the current panel's work.
     */
    private void showHome() {
        showPanel(getPnlWelcome(), false);
    }


    /**
     * Static dialog helpers, each owned by staticInstance, so they need a constructed frame.
     */
    public static final class POPUP {

        /**
         * Returns the JOptionPane option chosen by the user, such as YES_OPTION, for the given
         * optionType. The owner window is resolved from the frame by AgentDialogUtil.
         */
        public static int showConfirmJOptionPane(String message, String title, int optionType) {
            return JOptionPane.showConfirmDialog(AgentDialogUtil.getOwnerWindow(staticInstance),
                                                       message,
                                                       title,
                                                       optionType,
                                                       JOptionPane.QUESTION_MESSAGE,
                                                       ViewUtil.getDialogIcon(JOptionPane.QUESTION_MESSAGE));

        }

        /**
         * Show the agent progress panel in a modal dialog
         * @param progressUI the progress panel to show on the modal dialog.
         * @param title the title of the dialog
         * @param visible true if the dialog should be shown immediately
         * @return progressDialog the dialog
         */
        public static JDialog showProgressDialog(ProgressUI progressUI, String title, boolean visible) {
            // The dialog is a fixed 600 by 400 pixels and cannot be resized. Showing it is
            // deferred with invokeLater because setVisible on a modal dialog blocks until it
            // closes; this way the caller gets the dialog back first. With visible false the
            // caller decides when to show it.
            if (progressUI == null) {
                throw new IllegalArgumentException("ProgressUI [progressUI] argument cannot be null");
            }
            final JDialog progressDialog = AgentDialogUtil.createDialog(staticInstance, title, true);
            progressDialog.setResizable(false);
            progressDialog.setSize(600, 400);
            progressDialog.getContentPane().add(progressUI);
            JideSwingUtilities.centerWindow(progressDialog);
            if (visible) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        progressDialog.setVisible(true);
                    }
                });
            }
            return progressDialog;
        }

        public static FilterAdministratorWizard showFilterAdministratorWizard() {
            // Sized to 520 by 370 pixels and centred; it is shown on the event queue so this
            // method returns the wizard before it appears.
            final FilterAdministratorWizard wizard = new FilterAdministratorWizard(staticInstance);
            wizard.setSize(new Dimension(520, 370));
            wizard.setTitle(ViewUtil.getMessage("agent.filter.administration"));
            JideSwingUtilities.centerWindow(wizard);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    wizard.setVisible(true);
                }
            });
            return wizard;
        }

        public static JDialog showAboutDialog() {
            // A fixed 363 by 390 pixel dialog holding the About panel. It is made visible via
            // invokeLater, so the method returns before it is displayed.
            final JDialog dialog = AgentDialogUtil.createDialog(staticInstance, ViewUtil.getMessage("agent.aboutus"), new Dimension(363, 390), true);
            dialog.setResizable(false);
            dialog.add(new AboutPanel(staticInstance));
            JideSwingUtilities.centerWindow(dialog);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    dialog.setVisible(true);
                }
            });
            return dialog;
        }
    }

    /**
     * Hands out the single shared listener to components that need to take part in toolbar
     * highlighting.
     */
    public static SelectionListener getSelectionListener() {
        return selectionListener;
    }

    /**
     * Buttons are identified by text, compared case-insensitively, so Help is recognised only
     * while its label equals the "toolbar.help" message. Trace: with Restore highlighted, pressing
     * Help makes Help's select call onSelect. The listener removes Help's highlight and calls
     * Restore's select, which calls onSelect again with the same text, so nothing is removed and
     * currentSelected stays Restore.
     */
    private static class DefaultSelectionListener implements SelectionListener {

        private ToolbarButton currentSelected;

        public void onSelect(ToolbarButton toolbarButton) {
            String text = toolbarButton.getText();
	        if (text.equalsIgnoreCase(ViewUtil.getMessage("toolbar.help"))) {
	            toolbarButton.deSelect();
	            if (currentSelected != null) {
	                currentSelected.select();
	            }
	            return; // preserve the currently selected button and treat 'help' button as transient
	        }
            // Pressing the already highlighted button finds the same text and keeps its highlight;
            // any other button takes over as current after the old one is unhighlighted.
            if (currentSelected != null && !currentSelected.getText().equalsIgnoreCase(text)) {
                currentSelected.deSelect();
            }
            currentSelected = toolbarButton;
        }

        /**
         * Puts the highlight back on the current button after removing it from previousButton.
         * This needs a current button to exist, which the initial btnBackup.select() provides.
         */
        public void cancelSelection(ToolbarButton previousButton) {
            previousButton.deSelect();
	        currentSelected.select();
        }
    }

    /**
     * An inner class with a private constructor, so only this frame creates buttons. Each getter
     * passes the same image for the rollover and selected states. A full click fires both
     * mousePressed and mouseClicked, so select runs twice; the second call finds the same text in
     * the listener and changes nothing.
     */
    public class ToolbarButton extends ImageButton {

        private ImageIcon selectedImage;
        private ImageIcon defaultImage;
        /**
         * Holds a single listener; addSelectionListener replaces it rather than adding another,
         * and select needs it set before it is called.
         */
        private SelectionListener selectionListener;

        private ToolbarButton(String text, ImageIcon defaultImage, ImageIcon rolloverImage, ImageIcon selectedImage) {
            super(text, defaultImage);
            setBackgroundRolloverImage(rolloverImage);
            setForeground(Color.white);         
            setHorizontalTextPosition(JLabel.CENTER);
            setVerticalAlignment(JLabel.BOTTOM);
            setBorder(BorderFactory.createEmptyBorder(0, 0, 7, 0));
            // The selected image also serves as the pressed icon, so a button shows its
            // highlighted look during the press, before select swaps the background.
            setPressedIcon(selectedImage);

            this.selectedImage = selectedImage;
            this.defaultImage = defaultImage;

            addMouseListener(new MouseAdapter() {
                public void mouseEntered(MouseEvent e) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }

                public void mouseExited(MouseEvent e) {
                    setCursor(Cursor.getDefaultCursor());
                }

                public void mouseClicked(MouseEvent e) {
                    super.mouseClicked(e);
                    select();
                }

                public void mousePressed(MouseEvent e) {
                    super.mousePressed(e);
                    select();
                }
            });
        }

        public void addSelectionListener(SelectionListener selectionListener) {
            this.selectionListener = selectionListener;
        }

        public void deSelect() {
            setBackgroundImage(defaultImage);
            repaint();
        }

        public void select() {
            setBackgroundImage(selectedImage);
            repaint();
            selectionListener.onSelect(this);
        }
    }

    private interface SelectionListener {
        void onSelect(ToolbarButton toolbarButton);
        void cancelSelection(ToolbarButton previousButton);
    }

    private static class ImportEFSCertificatesAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Accepts only files with the "kz" extension; the all-files filter is turned off, so
            // it is the only filter on offer.
            final JFileChooser fileChooser = new JFileChooser();
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setAcceptAllFileFilterUsed(false);
            final FileFilter filter = new FileNameExtensionFilter(ViewUtil.getMessage("import.efs.key.file.type"), "kz");
            fileChooser.addChoosableFileFilter(filter);

            int returnVal = fileChooser.showDialog(staticInstance, ViewUtil.getMessage("import.efs.key.open"));

            if(returnVal == JFileChooser.APPROVE_OPTION) {
                final File selectedFile = fileChooser.getSelectedFile();
                if (selectedFile != null) {
                    // call() is invoked directly, so the import finishes on the event thread
                    // before either message appears. Any exception produces the generic error
                    // message, without the exception's own details.
                    RestoreEncryptionKeysTask restoreEncryptionKeysTask = new RestoreEncryptionKeysTask(EFSEncryption.instance(), selectedFile);
                    try {
                        restoreEncryptionKeysTask.call();
                        JOptionPane.showMessageDialog(staticInstance,
                                ViewUtil.getMessage("import.efs.key.success.message"),
                                ViewUtil.getMessage("import.efs.key.success.title"),
                                JOptionPane.INFORMATION_MESSAGE,
                                ViewUtil.getDialogIcon(JOptionPane.INFORMATION_MESSAGE));
                    } catch (Exception e1) {
                        JOptionPane.showMessageDialog(staticInstance,
                                ViewUtil.getMessage("import.efs.key.error.message"),
                                ViewUtil.getMessage("import.efs.key.error.title"),
                                JOptionPane.ERROR_MESSAGE,
                                ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
                    }
                }
            }
        }
    }

    /**
     * Uses the field directly, so the restore button must already exist, which the constructor
     * ensures. The next refreshAgentState resets the button to the restore action's enabled state.
     */
    public void disableRestore() {
        btnRestore.setEnabled(false);
    }

    /**
     * Like disableRestore, this is overridden by the next refreshAgentState, which copies the
     * restore action's enabled state.
     */
    public void enableRestore() {
        btnRestore.setEnabled(true);
    }
 }
