/*
 * Shows the settings wizard and keeps its edits buffered in a JGoodies PresentationModel over a
 * SettingsModel until they are saved or flushed. initialise() discards pending edits, returns to
 * the first page and fills the model from the cached SettingsType, the server resolver and stored
 * properties. save() flags the XML sections whose properties changed, commits the buffer into the
 * model, writes the host and username properties, copies the model back into the cached settings
 * and commits the cache. The panel listens to SettingsCache so later cache updates are parsed into
 * the model as well.
 */
package com.welvolin.continuity.agent.ui.settings;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.ui.AgentFrame;
import com.welvolin.continuity.agent.ui.AgentWizardOptionsPanel;
import com.welvolin.continuity.agent.ui.ContentPanelEnabler;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.continuity.agent.util.ClientSingleton;
import com.welvolin.continuity.spring.remoting.ServerResolver;
import com.welvolin.policy.SettingsType;
import com.jgoodies.binding.PresentationModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SettingsPanel
        extends JPanel
        implements ContentPanelEnabler, SettingsCacheListener {

    /**
     * Created lazily by getSettingsWizard(), so the layout and the options panel share one wizard
     * instance.
     */
    private SettingsWizard settingsWizard = null;
    private AgentWizardOptionsPanel optionsPanel;
    private static final Icon actionItemIcon = ImageLoader.loadImageIcon("bullet.png");
    private final SettingsModel model = new SettingsModel();
    /**
     * Wizard fields edit buffered values here; getValue reads the SettingsModel and
     * getBufferedValue reads the pending edit, which is what hasChanged compares.
     */
    private final PresentationModel presentationModel = new PresentationModel(model);

    public SettingsPanel() {
        initialize();
        // Registered only after the layout is built; each later cache update reparses the settings
        // into the model.
        SettingsCache.getInstance().addListener(this);
    }

    private void initialize() {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.gridy = 0;
        this.setSize(615, 416);
        this.setLayout(new GridBagLayout());
        // A single grid cell with both weights 1.0 and fill BOTH, so the wizard stretches to fill
        // the whole panel when it is resized.
        this.add(getSettingsWizard(), gridBagConstraints);
    }

    private SettingsWizard getSettingsWizard() {
        if (settingsWizard == null) {
            settingsWizard = new SettingsWizard(presentationModel);
        }
        return settingsWizard;
    }

    public void close() {
    }

    /**
     * Built once; later calls return the same panel, which shows the wizard's pages next to the
     * bullet icon.
     */
    public JComponent getOptions() {
        if (optionsPanel == null) {
            final String description = ViewUtil.getMessage("general.settings.options.description");
            optionsPanel = new AgentWizardOptionsPanel(ViewUtil.getMessage("summary.settings"), description, getSettingsWizard(), actionItemIcon);
            optionsPanel.setName("pnlSettingsOptions");
        }
        return optionsPanel;
    }

    /**
     * Flushing comes first so edits left from an earlier visit are dropped before the model is
     * refilled.
     */
    public void initialise() {
        presentationModel.triggerFlush();
        // Selects the first page by its title, since the wizard switches pages by title.
        getSettingsWizard().setCurrentPage(getSettingsWizard().getPageList().getPage(0).getTitle());
        SettingsType settingsType = SettingsCache.getInstance().getSettings();
        SettingsParser settingsParser = new SettingsParser();
        settingsParser.parse(model, settingsType, true);
        // Stored as host:port from the secure port, e.g. host "example" and port 8443 give
        // "example:8443".
        model.setBackupServer(backupServerDetailsAsString());
        model.setUsername(Property.USERNAME.getValue());
        model.setAccountSize(Property.ACCOUNT_SIZE.getLongValue());
        model.setAccountSizeUsed(Property.ACCOUNT_SIZE_USED.getLongValue());
    }

    private String backupServerDetailsAsString() {
        ServerResolver serverResolver = ServiceLocator.getServerHostResolver();
        return String.format("%s:%s", serverResolver.getHost(), serverResolver.getSecurePort());
    }

    /**
     * Always lets the view close; it only asks when there are unsaved edits. Choosing discard, or
     * closing the dialog so getValue returns something other than the save label, leaves the edits
     * buffered and unsaved.
     */
    public boolean mayClose() {
        if (isDirty()) {
            final JOptionPane pane = new JOptionPane(ViewUtil.getMessage("general.settings.savequestion"));
            final String save = ViewUtil.getMessage("general.settings.save");
            pane.setOptions(new String[]{save, ViewUtil.getMessage("general.settings.discard")});
            pane.setMessageType(JOptionPane.QUESTION_MESSAGE);
            final JDialog dialog = pane.createDialog(AgentFrame.staticInstance, ViewUtil.getMessage("general.settings.savechangesdialog"));
            dialog.setVisible(true);
            if (save.equals(pane.getValue())) {
                save();
            }
        }
        return true;
    }

    public void setFinishAction(AbstractAction finishAction) {
        getSettingsWizard().setFinishAction(finishAction);
    }

    public void setCancelAction(AbstractAction cancelAction) {
        getSettingsWizard().setCancelAction(cancelAction);
    }

    public void save() {
        if (isDirty()) {
            final SettingsType settingsType = SettingsCache.getInstance().getSettings();
            // Each changed property marks its XML section as changed; notificationDelay shares the
            // BackupNotification section with displayNotification, and bandwidthThrottling shares
            // one section with its enabled flag.
            if (hasChanged("minimizeToTray")) {
                settingsType.getDisplay().getMinimize().setChanged(true);
            }
            if (hasChanged("displayNotification")) {
                settingsType.getDisplay().getBackupNotification().setChanged(true);
            }
            if (hasChanged("notificationDelay")) {
                settingsType.getDisplay().getBackupNotification().setChanged(true);
            }
            if (hasChanged("displayProgress")) {
                settingsType.getDisplay().getShowBackupProgress().setChanged(true);
            }
            if (hasChanged("displayReport")) {
                settingsType.getDisplay().getShowBackupReport().setChanged(true);
            }
            if (hasChanged("bandwidthThrottlingEnabled")) {
                settingsType.getPerformance().getBandwidthThrottling().setChanged(true);
            }
            if (hasChanged("bandwidthThrottling")) {
                settingsType.getPerformance().getBandwidthThrottling().setChanged(true);
            }
            if (hasChanged("processPriority")) {
                settingsType.getPerformance().getProcessPriority().setChanged(true);
            }
            if (hasChanged("batchingEnabled")) {
                settingsType.getPerformance().getBatching().setChanged(true);
            }
            if (hasChanged("reservedDiskSpace")) {
                settingsType.getPerformance().getDiskSpaceBuffer().setChanged(true);
            }
            // Captured before triggerCommit because committing makes buffered and model values
            // equal, after which hasChanged would report false for both.
            final boolean backupServerChanged = hasChanged("backupServer");
            final boolean usernameChanged = hasChanged("username");
            presentationModel.triggerCommit();
            if (backupServerChanged) {
                // The host property receives the combined host:port string held in the model.
                Property.USER_HOST.setValue(model.getBackupServer());
            }
            if (usernameChanged) {
                Property.USERNAME.setValue(model.getUsername());
            }
            if (backupServerChanged || usernameChanged) {
                // Clients are rebuilt only when the server or the user identity changed.
                ClientSingleton.resetClients();
            }
            SettingsParser settingsParser = new SettingsParser();
            // Writes the committed model into the same cached SettingsType object, so the cache
            // commit that follows persists these values.
            settingsParser.parse(model, settingsType, false);
            SettingsCache.getInstance().commit();
        }
    }

    private boolean hasChanged(String propertyName) {
        // A property counts as changed when its buffered value is not equal, by equals, to the
        // value in the model.
        final boolean changed = !presentationModel.getBufferedValue(propertyName).equals(presentationModel.getValue(propertyName));
        return changed;
    }

    /**
     * Checks the same twelve property names that save() inspects; a new editable property must be
     * added to both lists or its edits will not trigger a save.
     */
    private boolean isDirty() {
        if (hasChanged("minimizeToTray")) return true;
        if (hasChanged("displayNotification")) return true;
        if (hasChanged("notificationDelay")) return true;
        if (hasChanged("displayProgress")) return true;
        if (hasChanged("displayReport")) return true;
        if (hasChanged("bandwidthThrottlingEnabled")) return true;
        if (hasChanged("bandwidthThrottling")) return true;
        if (hasChanged("processPriority")) return true;
        if (hasChanged("batchingEnabled")) return true;
        if (hasChanged("reservedDiskSpace")) return true;
        if (hasChanged("backupServer")) return true;
        if (hasChanged("username")) return true;
        return false;
    }

    /**
     * Parses straight into the model, so the model follows the cache without passing through the
     * edit buffer.
     */
    public void settingsCacheUpdated(SettingsCache cache) {
        final SettingsParser settingsParser = new SettingsParser();
        settingsParser.parse(model, cache.getSettings(), true);
    }
}
