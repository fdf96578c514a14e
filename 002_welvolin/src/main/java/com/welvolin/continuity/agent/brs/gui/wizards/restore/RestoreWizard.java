/*
 * Runs a four-page Swing restore wizard on the JIDE wizard pane: a welcome page that chooses
 * between server and local-media restore, a checkpoint page, a file-selection page and a
 * destination options page. Each page writes its choices into one shared RestoreWizardDataModel,
 * later pages read them, and finish() turns them into a file destination. Network work, such as
 * loading checkpoints and fetching shortcut mappings, runs in SwingWorkers whose done() then
 * rebuilds the UI. Pages set wizard button states by firing button events as selections change.
 * close() re-arms checkpoint loading and stops the file page's server ping.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.restore;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.brs.gui.selection.FileSelectionPanel;
import com.welvolin.continuity.agent.brs.gui.selection.FileSelectionRegistry;
import com.welvolin.continuity.agent.brs.gui.selection.FileSelectionRegistryListener;
import com.welvolin.continuity.agent.brs.gui.selection.source.server.ServerFile;
import com.welvolin.continuity.agent.brs.gui.selection.source.server.ServerSource;
import com.welvolin.continuity.agent.brs.gui.wizards.DescriptionLeftPane;
import com.welvolin.continuity.agent.config.AgentContinuityConfiguration;
import com.welvolin.continuity.agent.net.RecordSetInjector;
import com.welvolin.continuity.agent.policy.selection.shortcuts.ShortcutMappingsFactory;
import com.welvolin.continuity.agent.ui.AgentDesktopManager;
import com.welvolin.continuity.agent.ui.AgentFrame;
import com.welvolin.continuity.agent.ui.ConnectingDialogHandler;
import com.welvolin.continuity.agent.ui.ContentPanelEnabler;
import com.welvolin.continuity.agent.ui.NotificationDialog;
import com.welvolin.continuity.agent.ui.NotificationType;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.WizardBannerPanel;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.continuity.agent.ui.wizard.CheckpointOptionsPanel;
import com.welvolin.continuity.agent.util.ClientSingleton;
import com.welvolin.continuity.agent.util.EncryptionUtil;
import com.welvolin.continuity.client.common.util.CheckpointSelectionListener;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.domain.ShortcutMappingsAtCheckpoint;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.NetworkException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.Unauthorised;
import com.welvolin.continuity.core.net.restore.ShippableManifest;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.DefaultWizardPage;
import com.jidesoft.wizard.WizardDialogPane;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdesktop.swingworker.SwingWorker;

/**
 * Page order is fixed in createWizard. pnlRestoreWizardOptions only comes from getOptions, and the
 * checkpoint and file pages dereference it without a check, so getOptions must have run before
 * those pages open.
 */
public class RestoreWizard extends WizardDialogPane implements ContentPanelEnabler {

    /**
     * Keeps the owning page's NEXT button in step with a file selection registry. It fires code
     * 3302 while the registry is empty and 3301 otherwise, so the file page cannot move on with
     * nothing selected.
     */
    private class RestoreFileSelectionRegistryHandler implements FileSelectionRegistryListener {

        private AbstractWizardPage page;

        public RestoreFileSelectionRegistryHandler(final AbstractWizardPage page) {
            // Rejecting null here lets modelChanged use the page without checking it.
            if (page == null) throw new NullPointerException();
            this.page = page;
        }

        @Override
        public void modelChanged(FileSelectionRegistry model) {
            // This runs on every registry change, so removing the last selected item switches NEXT
            // back to 3302.
            if (model.isEmpty()) {
                page.fireButtonEvent(3302, "NEXT");
            } else {
                page.fireButtonEvent(3301, "NEXT");
            }
        }
    }

    private static final Logger log = Logger.getLogger(RestoreWizard.class);

    /**
     * State shared by all pages. The welcome page sets the local-media flag and the manifest's
     * shortcuts, the checkpoint page sets the chosen checkpoint, the file page sets the shortcut
     * mappings and the selection registry, and finish() sets the destination.
     */
    private RestoreWizardDataModel dataModel = new RestoreWizardDataModel();

    /**
     * Watermark that paintComponent pins to the bottom-right corner of the pane.
     */
    public Image backgroundImage = ImageLoader.loadImage("watermark_restore.png");

    /**
     * Stays null until getOptions first runs; the same instance is returned after that.
     */
    private CheckpointOptionsPanel pnlRestoreWizardOptions = null;

    /**
     * The pages are field initialisers, so they already exist when the constructor calls
     * createWizard. Later code also reaches them by field: setNextPage on the welcome page, and
     * the loadCheckPoints and serverSource fields in close().
     */
    private RestoreWelcomeWizardPage welcomePage = new RestoreWelcomeWizardPage();
    private CheckpointSelectionWizardPage checkpointSelectionPage = new CheckpointSelectionWizardPage();
    private RestoreFileSelectionWizardPage fileSelectionPage = new RestoreFileSelectionWizardPage();
    private RestoreOptionsWizardPage restoreOptionsPage = new RestoreOptionsWizardPage();

    /**
     * All setup is delegated to createWizard, so a new wizard is ready with its page list in
     * place.
     */
    public RestoreWizard() {
        createWizard();
    }

    public RestoreWizardDataModel getDataModel() {
        return dataModel;
    }

    private void createWizard() {
        // The append order fixes the page sequence: welcome, checkpoint, files, options. The
        // welcome page can override it with setNextPage.
        PageList pageList = new PageList();
        pageList.append(welcomePage);
        pageList.append(checkpointSelectionPage);
        pageList.append(fileSelectionPage);
        pageList.append(restoreOptionsPage);

        setLeftPanelWidth(240);
        setPageList(pageList);

        initComponents();
        // Children are made non-opaque so paintComponent's white fill and watermark show behind
        // every page. The localised Next and Back names are set after initComponents.
        JideSwingUtilities.setOpaqueRecursively(this, false);
        getNextAction().putValue(Action.NAME, ViewUtil.getMessage("wizard.next"));
        getBackAction().putValue(Action.NAME, ViewUtil.getMessage("wizard.back"));
    }

    @Override
    public JComponent createBannerPanel() {
        return new WizardBannerPanel();
    }

    @Override
    protected void updateBannerPanel(JComponent bannerPanel, AbstractDialogPage page) {
        // The cast holds because createBannerPanel always returns a WizardBannerPanel. The page
        // description becomes the banner title and the page title becomes the step text, for
        // example the "restore.wizard.step" message with 2 and 3 on the file page.
        WizardBannerPanel wizardBannerPanel = (WizardBannerPanel) bannerPanel;
        wizardBannerPanel.setTitle(page.getDescription());
        wizardBannerPanel.setStep(page.getTitle());
    }

    protected void paintComponent(Graphics g) {
        // Drawing goes to a copy of the Graphics, so the colour change does not leak into
        // super.paintComponent. The copy is disposed afterwards.
        Graphics2D g2D = (Graphics2D) g.create();
        g2D.setColor(Color.white);
        g2D.fillRect(0, 0, getWidth(), getHeight());
        // The image's bottom-right corner meets the pane's. For example, a 200x100 image on an
        // 800x600 pane is drawn at (600, 500).
        g2D.drawImage(backgroundImage, getWidth() - backgroundImage.getWidth(this), getHeight() -
                backgroundImage.getHeight(this), this);
        g2D.dispose();
        // Called last, so the wizard's own painting sits on top of the white fill and watermark.
        super.paintComponent(g);
    }

    /**
     * The welcome page.
     */
    private class RestoreWelcomeWizardPage extends DefaultWizardPage implements PageListener {
        /**
         * Set in createWizardContent. It is read when the page's 3199 event fires and when NEXT is
         * pressed.
         */
        private RestoreOverview restoreOverview;

        public RestoreWelcomeWizardPage() {
            super(ViewUtil.getMessage("restore.wizard.intro"), ViewUtil.getMessage("restore.wizard"));
            addPageListener(this);
        }

        /**
         * NEXT and CANCEL get code 3301 and BACK and FINISH get 3300. The options page, the last
         * one, reverses this pairing for NEXT and FINISH.
         */
        public void setupWizardButtons() {
            fireButtonEvent(3301, "NEXT");
            fireButtonEvent(3301, "CANCEL");
            fireButtonEvent(3300, "BACK");
            fireButtonEvent(3300, "FINISH");
        }

        @Override
        public JComponent createWizardContent() {
            restoreOverview = new RestoreOverview();
            restoreOverview.setOpaque(false);
            return restoreOverview;
        }

        @Override
        public int getLeftPaneItems() {
            return 16;
        }

        @Override
        public JComponent getCustomLeftPane() {
            // A custom left pane with header and description text replaces the default item list
            // for this page.
            DescriptionLeftPane leftPane = new DescriptionLeftPane();
            leftPane.setOpaque(false);
            leftPane.setHeaderText(ViewUtil.getMessage("restore.wizard"));
            leftPane.setDescriptionText(ViewUtil.getMessage("restore.wizard.description"));
            return leftPane;
        }

        @Override
        public void pageEventFired(PageEvent pageEvent) {
            // On 3199 raised by this page, the local-media choice is cleared. On 3200 from the
            // NEXT button, that choice decides where the wizard goes next.
            switch (pageEvent.getID()) {
                case 3199:
                    if (pageEvent.getSource() instanceof RestoreWelcomeWizardPage) { 
                       // Clearing the choice each time means a local-media pick from an earlier
                       // pass does not carry over when the user returns to this page.
                       restoreOverview.resetLocalMediaSelected();
                    }
                    break;
                case 3200:
                    if (pageEvent.getSource() instanceof JButton) {
                        String sourceBtnName = ((JButton) pageEvent.getSource()).getName();
                        if (sourceBtnName.equals("NEXT")) {
                            // Recorded before the chooser opens; finish() reads this flag to skip
                            // the unresolved-shortcut check for local-media restores.
                            dataModel.setLocalMediaRestore(restoreOverview.isLocalMediaSelected());
                            // Local-media branch: the user picks a .mf manifest and the wizard
                            // jumps straight to the options page, skipping checkpoint and file
                            // selection. When local media is not chosen, setNextPage is not
                            // called, so the page list's normal order applies.
                            if (restoreOverview.isLocalMediaSelected()) {
                                JFileChooser chooser = new JFileChooser();
                                FileNameExtensionFilter filter = new FileNameExtensionFilter("Restore manifest", "mf");
                                chooser.setFileFilter(filter);
                                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                                int returnVal = chooser.showOpenDialog(AgentFrame.staticInstance);
                                if (returnVal == JFileChooser.APPROVE_OPTION ) {
	                                log.info(String.format("User chose to restore from local media. Manifest file: %s", chooser.getSelectedFile().getAbsolutePath()));
	                                // The next page is set to options before the manifest is read.
	                                // If reading fails, the catch resets it to the welcome page so
	                                // the user stays where they are.
	                                setNextPage(restoreOptionsPage);
	                                dataModel.setLocalMediaRestoreLocation(chooser.getSelectedFile());
	                                ShippableManifest manifest = null;
	                                try {
	                                	// Opening the manifest with the passphrase and reading its
	                                	// shortcut mappings serves as the validity test. Any
	                                	// exception from either step shows the invalid-manifest
	                                	// warning instead.
	                                	manifest = ShippableManifest.forReading(dataModel.getLocalMediaRestoreLocation(), EncryptionUtil.getPassphrase());
	                                	dataModel.setShortcutMappings(manifest.getShortcutMappings());
	                                } catch (Exception e) {
	                                	JOptionPane.showMessageDialog(AgentFrame.staticInstance, ViewUtil.getMessage("restore.wizard.overview.localmedia.invalid"), ViewUtil.getMessage("restore.wizard.overview.localmedia.invalid.title"), JOptionPane.WARNING_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.WARNING_MESSAGE));
	                                	setNextPage(welcomePage);
	                                } finally {
	                                	// Runs on both success and failure. manifest is still null
	                                	// if forReading threw, and IOUtils.closeQuietly ignores a
	                                	// null argument.
	                                	IOUtils.closeQuietly(manifest);
	                                }
                                }
                            	else {
                            		// Cancelling the file chooser keeps the user on the welcome
                            		// page.
                            		setNextPage(welcomePage);
                            	}
                            }
                        }
                    }
                    break;
           }
        }
    }

    /**
     * The checkpoint selection wizard page.
     */
    private class CheckpointSelectionWizardPage extends DefaultWizardPage implements PageListener,
            CheckpointSelectionListener {
        /**
         * Built in createWizardContent. It reports selection changes back through
         * checkpointSelected.
         */
        private CheckpointSelection checkpointSelection;
        /**
         * True until a load finishes without an exception, so a failed load is retried the next
         * time the page opens. close() sets it back to true, so every new run of the wizard
         * reloads.
         */
        private boolean loadCheckPoints = true;

        public CheckpointSelectionWizardPage() {
            // Step 1 of 3; the file page is step 2 and the options page step 3.
            super(ViewUtil.getMessage("restore.wizard.step", 1, 3), ViewUtil.getMessage("restore.wizard"));
            addPageListener(this);
        }

        public void setupWizardButtons() {
            // NEXT is changed later by checkpointSelected as the user picks or clears a
            // checkpoint.
            fireButtonEvent(3301, "NEXT");
            fireButtonEvent(3301, "BACK");
            fireButtonEvent(3301, "CANCEL");
            fireButtonEvent(3300, "FINISH");
        }

        @Override
        public JComponent createWizardContent() {
            checkpointSelection = new CheckpointSelection();
            checkpointSelection.addCheckpointSelectionListener(this);
            checkpointSelection.setOpaque(false);
            return checkpointSelection;
        }

        @Override
        public void pageEventFired(PageEvent pageEvent) {
            // Events whose source is not a JButton are ignored entirely, including 3199. The
            // button name is read before the switch.
            if ((pageEvent.getSource() instanceof JButton)) {
                String sourceBtnName = ((JButton) pageEvent.getSource()).getName();
                switch (pageEvent.getID()) {
                    case 3199:
                        // Hides the checkpoint area of the options panel. The file page shows it
                        // again only when a single checkpoint is chosen.
                        pnlRestoreWizardOptions.getCheckPointPanel().setVisible(false);
                        if (loadCheckPoints) {
                            // The old list is reset before loading, so stale checkpoints are not
                            // shown while the load runs.
                            checkpointSelection.reset();
                        // The checkpoint load runs off the event thread. done() runs on the event
                        // thread after doInBackground returns or fails.
                        new SwingWorker<Object, Void>() {

                                // One connecting handler per load. It is closed in the finally
                                // block on every outcome.
                                private ConnectingDialogHandler handler = new ConnectingDialogHandler(false);

                            @Override
                            protected Object doInBackground() {
                                NotificationType notificationType = null;
                                    try {
                                        handler.connecting();
                                        RestoreWizard.this.dataModel.load(handler);
                                        // Cleared only after load returns normally. Each caught
                                        // failure leaves it true so the next opening retries.
                                        loadCheckPoints = false;
                                    } catch (Unauthorised e) {
                                        RestoreWizard.log.warn("Failed to load restore checkpoints", e);
                                        notificationType = NotificationType.RESTORE_UNAUTHORISED;
                                    } catch (NetworkException e) {
                                        RestoreWizard.log.warn("Unable to connect to the server", e);
                                        notificationType = NotificationType.CONNECT_FAILED;
                                    } catch (RequestFailedException e) {
                                        RestoreWizard.log.error(
                                                "Request failed whilst loading restore wizard data model", e);
                                        notificationType = NotificationType.CONNECT_FAILED;
                                    } catch (ClientException e) {
                                        RestoreWizard.log.error(
                                                "Client error whilst loading restore wizard data model", e);
                                        notificationType = NotificationType.CONNECT_FAILED;
                                } finally {
                                    handler.close();
                                        // A non-null notificationType means one of the catches
                                        // ran. The notification is shown, and closing it sends the
                                        // desktop back to the welcome panel.
                                        if (notificationType != null) {
                                            handler.close();
                                            final JDialog dialog = NotificationDialog.showNotification(AgentFrame.staticInstance, notificationType);
                                            dialog.addWindowListener(new WindowAdapter() {
                                                public void windowClosing(final WindowEvent e) {
                                                    // Leaving the wizard context by returning to the
                                                    // welcome panel, then releasing the dialog.
                                                    AgentDesktopManager.getInstance().showWelcomePanel();
                                                    dialog.setVisible(false);
                                                    dialog.dispose();
                                                }
                                            });
                                        }
                                }
                                    // The result is unused; done() reads the checkpoints straight
                                    // from the data model.
                                    return null;
                                }
                                protected void done() {
                                    // Runs after failures too, so the list shows whatever the
                                    // model currently holds, which may be empty.
                                    checkpointSelection.setCheckpoints(RestoreWizard.this.dataModel.getCheckpoints());
                                    // With nothing selected and a non-empty list, the last entry
                                    // is preselected. For example, with three checkpoints, index 2
                                    // is chosen.
                                    if (checkpointSelection.getCheckpointTimes().getSelectedItem() == null &&
                                            !RestoreWizard.this.dataModel.getCheckpoints().isEmpty()) {
                                        checkpointSelection.getCheckpointTimes().setSelectedItem(
                                                RestoreWizard.this.dataModel.getCheckpoints()
                                                        .get(RestoreWizard.this.dataModel.getCheckpoints().size() - 1));
                                    }
                                }
                            }.execute();
                        }
                        break;
                    case 3200:
                        // On NEXT, either a checkpoint or the across-checkpoints mode must be
                        // chosen. Otherwise setAllowClosing(false) keeps the page open.
                        if (sourceBtnName.equals("NEXT")) {
                            CheckPoint selectedCheckPoint = checkpointSelection.getSelectedCheckpoint();
                            if (selectedCheckPoint == null && !checkpointSelection.isAcrossCheckPointsSelected()) {
                                setAllowClosing(false);
                                break;
                            }
                            // In across-checkpoints mode this stores null. The file page reads a
                            // null selected checkpoint as a request to search across checkpoints.
                            dataModel.setSelectedCheckPoint(selectedCheckPoint);
                        }
                        break;
                }
            }
        }

        @Override
        public void checkpointSelected(boolean selected) {
            if (selected) {
                fireButtonEvent(3301, "NEXT");
            } else {
                fireButtonEvent(3302, "NEXT");
            }
        }
    }

    /**
     * The restore file selection wizard page.
     */
    private class RestoreFileSelectionWizardPage extends DefaultWizardPage implements PageListener {
        /**
         * Built once in createWizardContent and reloaded each time the page opens.
         */
        private RestoreFileSelection restoreFileSelection;
        /**
         * Replaced on every opening by done(). It is pinged while the page is open, and both the
         * 3200 event and the wizard's close() stop that ping.
         */
        private ServerSource serverSource;
        /**
         * One handler serves both search buttons and Enter in both search fields. Whether its
         * serverSource is null decides the search mode.
         */
        private SearchCheckpointAction action;

        public RestoreFileSelectionWizardPage() {
            super(ViewUtil.getMessage("restore.wizard.step", 2, 3), ViewUtil.getMessage("restore.wizard"));
            addPageListener(this);
        }

        public void setupWizardButtons() {
            fireButtonEvent(3301, "BACK");
            fireButtonEvent(3301, "CANCEL");
            // NEXT starts at 3302. The registry handler switches it to 3301 once something is
            // selected.
            fireButtonEvent(3302, "NEXT");
            fireButtonEvent(3300, "FINISH");
        }

        @Override
        public JComponent createWizardContent() {
            restoreFileSelection = new RestoreFileSelection();
            restoreFileSelection.setOpaque(false);

            action = new SearchCheckpointAction(restoreFileSelection);
            restoreFileSelection.getBtnSearch().addActionListener(action);
            restoreFileSelection.getBtnSearchAcrossCheckPoints().addActionListener(action);
            restoreFileSelection.getTxtSearchCriteria().addKeyListener(action);
            restoreFileSelection.getTxtSearchCriteriaSearchAcrossCheckPoints().addKeyListener(action);
            // Keeps NEXT tied to whether the registry has any selection.
            restoreFileSelection.getFileSelectionPanel().getFileSelectionRegistry().addModelListener(new RestoreFileSelectionRegistryHandler(this));
            return restoreFileSelection;
        }

        @Override
        public void pageEventFired(PageEvent pageEvent) {
            switch (pageEvent.getID()) {
                case 3199:
                    // On opening, the shortcut mappings are fetched in the background, then done()
                    // rebuilds the source and layout on the event thread.
                    new SwingWorker<Object, Void>() {
                        @Override
                        protected Object doInBackground() throws Exception {
                            // Uses the chosen checkpoint, or the latest one when searching across
                            // checkpoints with no single checkpoint selected.
                            CheckPoint shortcutsCheckPoint = dataModel.getSelectedCheckPoint() != null ? dataModel.getSelectedCheckPoint() : dataModel.getLatestCheckPoint();
                            List<ShortcutMappingsAtCheckpoint> shortcutMappingList = new java.util.ArrayList<>();
                            // The injector collects the returned records into shortcutMappingList;
                            // only its first element is used.
                            RecordSetInjector<ShortcutMappingsAtCheckpoint> shortcutMappingsInjector = new RecordSetInjector<>(shortcutMappingList);
                            ConnectingDialogHandler handler = new ConnectingDialogHandler(false);
                            try {
                                // The handler is closed even if the request throws. The exception
                                // then ends doInBackground, done() still runs, and the model keeps
                                // its previous shortcut mappings.
                                ClientSingleton.getRestoreClient().shortcutMappings(shortcutsCheckPoint.getID(), shortcutMappingsInjector, handler);
                            } finally {
                                handler.close();
                            }
                            ShortcutMappingsAtCheckpoint shortcutMappingsAtCheckpoint = shortcutMappingList.get(0);
                            // A null first record leaves the model's existing mappings in place,
                            // for example those read earlier or set on a previous pass.
                            if (shortcutMappingsAtCheckpoint != null) {
                                dataModel.setShortcutMappings(shortcutMappingsAtCheckpoint.getShortcutMappings());
                                log.debug(shortcutMappingsAtCheckpoint.toString());
                            }
                            return null;
                        }

                        @Override
                        protected void done() {
                            restoreFileSelection.reload();
                            // Cleared first so the single-checkpoint branch leaves the action
                            // without a source, which makes searches open the popup dialog.
                            action.setServerSource(null);
                            CardLayout layout = (CardLayout) restoreFileSelection.getSearchPanel().getLayout();
                            // Single checkpoint: the source is bound to that checkpoint, uses the
                            // single-checkpoint table and search card, and the options panel shows
                            // the checkpoint. Otherwise the source has no checkpoint and is handed
                            // to the search action, so searches go to the server across
                            // checkpoints.
                            if (RestoreWizard.this.dataModel.getSelectedCheckPoint() != null) {
                                serverSource = new ServerSource(RestoreWizard.this.dataModel.getSelectedCheckPoint(), dataModel.getShortcutMappings());
                                restoreFileSelection.getFileSelectionPanel().initSingleCheckPointTableFormat();
                                layout.show(restoreFileSelection.getSearchPanel(), RestoreFileSelection.SINGLECHECKPOINT_LAYOUT);

                                pnlRestoreWizardOptions.setCheckPoint(RestoreWizard.this.dataModel.getSelectedCheckPoint());
                                pnlRestoreWizardOptions.getCheckPointPanel().setVisible(true);
                            } else {
                                restoreFileSelection.getFileSelectionPanel().initAcrossCheckPointTableFormat();
                                layout.show(restoreFileSelection.getSearchPanel(), RestoreFileSelection.ACROSSCHECKPOINT_LAYOUT);
                                serverSource = new ServerSource(dataModel.getShortcutMappings());
                                action.setServerSource(serverSource);
                                pnlRestoreWizardOptions.getCheckPointPanel().setVisible(false);
                            }
                            // Both branches assign serverSource before this line, so the source is
                            // initialised and the ping started on the new instance.
                            restoreFileSelection.getFileSelectionPanel().initializeSource(serverSource);
                            serverSource.startPing();
                        }
                    }.execute();
                    break;
                case 3200:
                    // The registry is stored only when the user presses NEXT, while BACK and other
                    // buttons still fall through to stop the ping.
                    if (pageEvent.getSource() instanceof JButton) {
                        if("NEXT".equals(((JButton)pageEvent.getSource()).getName())) {
                            FileSelectionRegistry reg = restoreFileSelection.getFileSelectionPanel().getFileSelectionRegistry();
                            dataModel.setFileSelectionRegistry(reg);
                        }
                    }
                    // Stops the ping started in done() whenever this page's 3200 event fires,
                    // whatever the source.
                    serverSource.endPing();
                    break;
            }
        }
    }

    /**
     * The last page: destination options, with FINISH controlled by the destination choice and
     * path text.
     */
    private class RestoreOptionsWizardPage extends DefaultWizardPage implements PageListener {
        private RestoreOptions restoreOptionsPanel;

        public RestoreOptionsWizardPage() {
            super(ViewUtil.getMessage("restore.wizard.step", 3, 3), ViewUtil.getMessage("restore.wizard"));
            addPageListener(this);
        }

        public void setupWizardButtons() {
            // FINISH gets code 3301 and then 3299, and NEXT gets 3300 because there is no further
            // page.
            fireButtonEvent(3301, "BACK");
            fireButtonEvent(3301, "CANCEL");
            fireButtonEvent(3301, "FINISH");
            fireButtonEvent(3299, "FINISH");
            fireButtonEvent(3300, "NEXT");
        }

        @Override
        public JComponent createWizardContent() {
            // The panel gets the data model at creation. pageEventFired hands it the model again
            // on every opening.
            restoreOptionsPanel = new RestoreOptions(RestoreWizard.this.dataModel);
            // Only SELECTED transitions act, so the deselect event of the other radio button
            // cannot override the state. Choosing the original destination always fires 3301 for
            // FINISH.
            restoreOptionsPanel.getOriginalDestinationRadioButton().addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        fireButtonEvent(3301, "FINISH");
                    }
                }
            });

            restoreOptionsPanel.getSpecifiedDestinationRadioButton().addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        // A blank or whitespace-only path, such as "   ", trims to empty and fires
                        // 3302. Any other text fires 3301.
                        if (restoreOptionsPanel.getDirectoryBrowseTextField().getText().trim().equals("")) {
                            fireButtonEvent(3302, "FINISH");
                        } else {
                            fireButtonEvent(3301, "FINISH");
                        }
                    }
                }
            });

            restoreOptionsPanel.setOpaque(false);
            // All three document callbacks route to the same check, so any insert, removal or
            // attribute change re-evaluates FINISH.
            restoreOptionsPanel.getDirectoryBrowseTextField().getDocument().addDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent e) {
                    validateText(e);
                }

                public void removeUpdate(DocumentEvent e) {
                    validateText(e);
                }

                public void insertUpdate(DocumentEvent e) {
                    validateText(e);
                }

                private void validateText(final DocumentEvent e) {
                    Document doc = e.getDocument();
                    try {
                        // The range is the whole document, so every edit checks the full current
                        // text. The text counts only for the specified destination (reset() clears
                        // it while the original one is chosen).
                        String txt = doc.getText(0, doc.getLength());
                        if (txt.trim().equals("") && restoreOptionsPanel.getSpecifiedDestinationRadioButton().isSelected()) {
                            fireButtonEvent(3302, "FINISH");
                        } else {
                            fireButtonEvent(3301, "FINISH");
                        }
                    } catch (BadLocationException e1) {
                        // pass
                    }
                }
            });

            return restoreOptionsPanel;
        }

        public void pageEventFired(PageEvent pageEvent) {
            switch (pageEvent.getID()) {
                case 3199:
                    // Reset and then rebound on every opening, so the panel reflects the current
                    // model, for example after going back and picking another checkpoint.
                    restoreOptionsPanel.reset();
                    restoreOptionsPanel.setRestoreWizardDataModel(dataModel);
                    break;
            }
        }
    }
    
	/**
	 * Builds the destination from the options panel. Local-media restores skip the shortcut check
	 * because they bypass the file page, which stores the selection registry. The path passed on
	 * is null unless the user picked a folder for unresolved shortcuts.
	 */
	public void finish() {
		String unresolvedShortcutPath = null;
		if (!dataModel.isLocalMediaRestore()) {
			unresolvedShortcutPath = checkAndPromptForUnresolvedShortcuts();
		}
		// Reaches the panel through the options page's field. That field is set once the options
		// page's content has been created.
		dataModel.setFileDestination(restoreOptionsPage.restoreOptionsPanel.createFileDestination(unresolvedShortcutPath));
	}

	/** 
	 * Check to see if the user has selected any files or folders with unresolved shortcuts.
	 * These are files or folders with "$#<shortcut>#$" in the path, where the shortcut is not
	 * contained in the current shortcut mappings.
	 * 
	 * @return the chosen destination path for unresolved shortcuts, or null.
	 */
	private String checkAndPromptForUnresolvedShortcuts() {
		// The dialog offers one custom button at index 0, which equals YES_OPTION. Closing the
		// dialog returns CLOSED_OPTION, and the method then returns null.
		if (selectionContainsUnresolvedShortcuts()) {
			int opt = JOptionPane.showOptionDialog(AgentFrame.staticInstance, ViewUtil.getMessage("restore.wizard.restoreshortuctsnotresolved.message"), ViewUtil.getMessage("restore.wizard.restoreshortuctsnotresolved.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.WARNING_MESSAGE), new String[]{ViewUtil.getMessage("restore.wizard.restoreshortuctsnotresolved.selectdestination")}, null);
			if (opt == JOptionPane.YES_OPTION) {
                JFileChooser chooser = new JFileChooser();
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                int returnVal = chooser.showOpenDialog(AgentFrame.staticInstance);
                // A cancelled folder chooser falls through to return null, as does declining the
                // prompt.
                if (returnVal == JFileChooser.APPROVE_OPTION ) { // if a directory was selected
                	return chooser.getSelectedFile().getPath();
                }
            }
		}
		return null;
	}

	/**
	 * @return true if the user has selected any files or folders with unresolved shortcuts.
	 */
	private boolean selectionContainsUnresolvedShortcuts() {
		// Checks against a fresh mapping set from ShortcutMappingsFactory.create(), not the
		// mappings held in the data model.
		FileSelectionRegistry fileSelectionRegistry = dataModel.getFileSelectionRegistry();
		ShortcutMappings shortcutMappings = ShortcutMappingsFactory.create();
		for (File file : fileSelectionRegistry.getIncludedFiles()) {
			String path = file.getPath();
			// Only paths starting with "$#" count. For example, "$#Docs#$/a.txt" yields "Docs",
			// and the method returns true at the first such name missing from the mappings.
			if (path.startsWith("$#")) {
				String shortcut = StringUtils.substringBetween(path, "$#", "#$");
				if (!shortcutMappings.contains(shortcut)) {
					return true;
				}
			}
		}
		return false;
	}

    /**
     * Search helper for the file page. A null serverSource means single-checkpoint popup search,
     * and a set one means a server search across checkpoints.
     */
    private class SearchCheckpointAction extends KeyAdapter implements ActionListener {

        protected RestoreFileSelection restoreFileSelection;
        private ServerSource serverSource;

        /**
         * Minimum length that at least one '*'-separated term must reach before a search across
         * checkpoints runs.
         */
        private int minSearchChars;

        public SearchCheckpointAction(RestoreFileSelection restoreFileSelection) {
            // Read from the configuration bean once, when the action is built in
            // createWizardContent.
            minSearchChars = ApplicationContextHolder.getSingleBeanOfType(AgentContinuityConfiguration.class).getMinRestoreSearchChars();
            if (restoreFileSelection == null) throw new NullPointerException();
            this.restoreFileSelection = restoreFileSelection;
        }

        @Override
        public void actionPerformed(ActionEvent ev) {
            applySearch();
        }

        /**
         * Applies the search criteria. Two scenarios are supported, depending on whether or
         * not a server source for searching across checkpoints is set:
         * <ol>
         *   <li>No server source set (a single checkpoint is selected). In this case, the popup search dialog is
         *       shown to pick the file(s)/folder(s) to add to the selection.
         *   <li>A server source is set (searching across checkpoints). In this case, we run a new search against
         *       the server source and replace the current search results with those returned.
         * </ol>
         */
        private void applySearch() {
            if (serverSource == null) {
                search();
                return;
            }

            // The bottom panel is hidden at the start of every search across checkpoints,
            // including ones that then fail validation.
            restoreFileSelection.getBottomPanel().setVisible(false);

            String searchText = restoreFileSelection.getTxtSearchCriteriaSearchAcrossCheckPoints().getText();
            // The text is wrapped in wildcards before validation, for example "report" becomes
            // "*report*".
            searchText = prependAndAppendWildcardsIfNecessary(searchText);

            // Invalid text returns here, before anything is cleared, so the current results stay
            // on screen.
            if (!validate(searchText)) {
                return;
            }

            // Old results, tree and table selections are cleared, and the registry gets the new
            // search text, before the server search begins.
            clearFileSelectionPanel();
            // reset the filter/view
            restoreFileSelection.getFileSelectionPanel().getTable().clearSelection();
            restoreFileSelection.getFileSelectionPanel().getTree().clearSelection();
            restoreFileSelection.getFileSelectionPanel().getFileSelectionRegistry().setSearchText(searchText);

            // restoreFileSelection is registered as a search listener and the button is disabled
            // before the search starts.
            serverSource.addSearchListener(restoreFileSelection);
            restoreFileSelection.getBtnSearchAcrossCheckPoints().setEnabled(false);
            serverSource.search(searchText, restoreFileSelection.getMaxSearchResults());

        }

        /** Dumps the current search results. */
        private void clearFileSelectionPanel() {
            // clear out the existing tree/table
            restoreFileSelection.getFileSelectionPanel().getTableModel().removeAll();

            // Children are copied into a list first, since removing nodes from the root while
            // enumerating its children would disturb the enumeration.
            DefaultTreeModel treeModel = restoreFileSelection.getFileSelectionPanel().getTreeModel();
            Enumeration<?> children = ((MutableTreeNode) (treeModel.getRoot())).children();
            List<MutableTreeNode> nodesToRemove = new ArrayList<MutableTreeNode>();
            while (children.hasMoreElements()) {
                nodesToRemove.add((MutableTreeNode) children.nextElement());
            }
            for (int i = 0; i < nodesToRemove.size(); i++) {
                MutableTreeNode mutableTreeNode = nodesToRemove.get(i);
                treeModel.removeNodeFromParent(mutableTreeNode);
            }
        }

        /**
         * Check for a minimum number of characters of any term in the search text.
         */
        private boolean validate(String searchText) {
            // Valid if any '*'-separated term reaches minSearchChars. With a minimum of 3,
            // "*ab*cde*" splits to "", "ab", "cde" and passes on "cde", while "*ab*" gives "",
            // "ab" and fails. Blank text is never valid.
            boolean valid = false;
            if (!StringUtils.isBlank(searchText)) {
                for (String part : searchText.split("\\*")) {
                    if (part.length() >= minSearchChars) {
                        valid = true;
                    }
                }
            }
            if (!valid) {
                // The warning shows the required minimum and is parented to the wizard's parent
                // component.
                JOptionPane.showMessageDialog(getParent(), ViewUtil.getMessage("restore.wizard.searchcriteriarequirement", minSearchChars), ViewUtil.getMessage("restore.wizard.searchcriteriarequirement.title"), JOptionPane.WARNING_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.WARNING_MESSAGE));
            }
            return valid;
        }

        @Override
        public void keyReleased(KeyEvent e) {
            // Only Enter triggers a search. Focus is transferred from the single-checkpoint field
            // in both modes before the search runs.
            switch (e.getKeyCode()) {
                case KeyEvent.VK_ENTER: {
                    restoreFileSelection.getTxtSearchCriteria().transferFocus();
                    applySearch();
                    break;
                }
            }
        }

        /**
         * Shows the popup search dialog to pick the file(s)/folder(s) to add to the selection.
         */
        protected void search() {
            // The popup is bound to the chosen checkpoint. Finish applies the picked items and
            // disposes the dialog, while cancel only disposes it.
            final RestoreSearchDialog searchDialog = new RestoreSearchDialog(AgentFrame.staticInstance, dataModel.getSelectedCheckPoint());
            searchDialog.setFinishAction(new AbstractAction(ViewUtil.getMessage("restore.wizard.search.finish")) {
                public void actionPerformed(ActionEvent e) {
                    applySearchSelection(searchDialog.getSelected());
                    searchDialog.dispose();
                }
            });

            searchDialog.setCancelAction(new AbstractAction(ViewUtil.getMessage("restore.wizard.search.cancel")) {
                public void actionPerformed(ActionEvent e) {
                    searchDialog.dispose();
                }
            });
            String searchCriteria = restoreFileSelection.getTxtSearchCriteria().getText();
            // Any typed criteria are run straight away. An empty field opens the dialog without a
            // search.
            if (searchCriteria != null && searchCriteria.length() > 0) {
                searchDialog.search(searchCriteria);
            }
            JideSwingUtilities.centerWindow(searchDialog);
            // Shown directly on the event thread, otherwise queued onto it.
            if (SwingUtilities.isEventDispatchThread()) {
                searchDialog.setVisible(true);
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        searchDialog.setVisible(true);
                    }
                });
            }
        }

        private void applySearchSelection(List<? extends BackupFileHeader> selection) {

            // A null or empty selection changes nothing.
            if (selection != null && selection.size() > 0) {
                FileSelectionPanel fileSelectionPanel = restoreFileSelection.getFileSelectionPanel();
                FileSelectionRegistry reg = fileSelectionPanel.getFileSelectionRegistry();

                boolean added = false;

                for (BackupFileHeader fileHeader : selection) {
                    File selFile = new ServerFile(fileHeader);

                    // The three registry checks decide whether the file needs its own include
                    // entry. The panel reloads once after the loop, and only if something was
                    // added.
                    if(reg.isAParentFilteredBeforeIncluded(selFile) || reg.isAParentExcludedBeforeIncluded(selFile) || reg.isNoParentIncluded(selFile)){
                        added = true;
                        reg.addIncludedFile(selFile);
                    }
                }

                if(added){
                    restoreFileSelection.getFileSelectionPanel().loadFileSelectionRegistry();
                }
            }
        }

        /**
         * Set to null for single-checkpoint popup search, or to a source by the file page's done()
         * for search across checkpoints.
         */
        public void setServerSource(ServerSource setServerSource) {
            serverSource = setServerSource;
        }

    }

    @Override
    public void initialise() {
        // Each run starts from the welcome page.
        setCurrentPage(getPageList().getPage(0), true);
    }

    public boolean mayClose() {
        // Only a YES answer lets the wizard close; NO or dismissing the dialog returns false.
        int opt = AgentFrame.POPUP.showConfirmJOptionPane(ViewUtil.getMessage("restore.wizard.exit.confirm"), ViewUtil
                .getMessage("restore.wizard.exit.title"), JOptionPane.YES_NO_OPTION);
        if (opt == JOptionPane.YES_OPTION) {
            return true;
        }
        return false;
    }

    public void close() {
        // Re-arms the checkpoint load for the next run. Hiding the options panel's checkpoint area
        // is queued onto the event thread.
        checkpointSelectionPage.loadCheckPoints = true;
        SwingUtilities.invokeLater(new Runnable() {
        public void run() {
                pnlRestoreWizardOptions.getCheckPointPanel().setVisible(false);
            }
        });

        // The ping is stopped only if the file page has created a source.
        if (fileSelectionPage.serverSource != null) {
            fileSelectionPage.serverSource.endPing();
        }
    }

    @Override
    public JComponent getOptions() {
        // Created on first call and then reused, so the pages share one options panel.
        if (pnlRestoreWizardOptions == null) {
            pnlRestoreWizardOptions = new CheckpointOptionsPanel(ViewUtil.getMessage("restore.wizard.options.leftdesc"));
            pnlRestoreWizardOptions.setName("restoreWizardOptionsPanel");
        }
        return pnlRestoreWizardOptions;
    }

    /**
     * Blank input, including null, comes back unchanged. Otherwise a '*' is added at each end that
     * lacks one: "report" becomes "*report*", "a*" becomes "*a*", and "*" stays "*".
     */
    static String prependAndAppendWildcardsIfNecessary(String searchText) {
        if (!StringUtils.isBlank(searchText) && !searchText.startsWith("*")) {
            searchText = new StringBuilder("*").append(searchText).toString();
        }
        if (!StringUtils.isBlank(searchText) && !searchText.endsWith("*")) {
            searchText = new StringBuilder(searchText).append("*").toString();
        }
        return searchText;
    }
}
