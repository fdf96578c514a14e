/*
 * Builds the packager form for one PackagerMode. Its layout holds a header, a package panel bound
 * to untargetedMSIFile, an options panel bound to the server, port and install flags, and a hint
 * panel about disabling agent uninstall. A listener on the model rewrites the package name and
 * version labels whenever msiProductName or msiProductVersion change. The browse command remembers
 * the last chosen MSI through the settings service. Once the controls exist, an MSI found at the
 * express agent location is preselected as the base file.
 */
package com.welvolin.continuity.controlcenter.view.packager;

import com.welvolin.continuity.controlcenter.command.DisableAgentUninstallCommand;
import com.welvolin.continuity.controlcenter.component.FileChooserUtils;
import com.welvolin.continuity.controlcenter.form.AbstractControlCenterForm;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.agentinstallation.DisableAgentUninstallHintPanel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.config.CommandButtonLabelInfo;
import org.springframework.richclient.command.config.CommandFaceDescriptor;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

/**
 * Form that collects all information required to customize an agent and then
 * build a new MSI installer.
 * 
 */
public class PackagerForm extends AbstractControlCenterForm {

    private static final Logger log = Logger.getLogger(PackagerForm.class);

    private static final String ID = "packagerForm";

    private static final String OPENDIALOG_COMMAND = "packagerForm.openDialog.command";
    private static final String OPENDIALOG_MSIFILE = "packagerForm.openSaveDialog.msiFile";

    private PackagerMode mode;
    private PackagerModel model;
    private JPanel contentPane;
    private JComponent baseFileField;
    private SwingBindingFactory bindingFactory;
    private JLabel packageNameLabel;
    private JLabel packageVersionLabel;
    private PackagerOptionsPanel packagerOptionsPanel;
    private ActionCommand untargetedBrowseCommand;
    private SettingsService settingsService;
    private ExpressAgentInstallationDetection expressAgentDetection;

    public PackagerForm(PackagerMode mode, PackagerModel model, ExpressAgentInstallationDetection expressAgentDetection) {
        // The form id is combined with the mode id, so the unattended mode uses the id
        // "packagerForm.unattended", and its header and icon keys follow the same pattern.
        super(FormModelHelper.createFormModel(model, ID), ID + "." + mode.getId());
        this.mode = mode;
        this.model = model;
        // The handler writes to the name and version labels, which only exist once
        // createPackagePanel has run inside createFormControl.
        this.model.addPropertyChangeListener(new PackagePropertyChangeHandler());
        this.bindingFactory = new SwingBindingFactory(getFormModel());
        // The settings service is looked up by bean name and used to persist the last browsed MSI
        // path.
        this.settingsService = ApplicationContextUtils.getBean("settingsService", SettingsService.class);
        this.expressAgentDetection = expressAgentDetection;

    }

    protected JComponent createFormControl() {
        // The control is built once, and later calls return the same panel.
        if (contentPane == null) {
            // The layout has three columns: the icon, a gap, and growing content. Its rows hold
            // the header, the package panel and the options panel, separated by gaps, and the last
            // row grows to take the hint panel.
            contentPane = new JPanel(new FormLayout("pref, 8dlu, fill:min:grow", "pref, 10dlu, pref, 10dlu, pref, 6dlu, fill:pref:grow"));

            JLabel iconLabel = new JLabel(new ImageIcon(ViewUtil.getImage(ID + ".mode." + mode.getId())));

            // setup the dialog layout
            CellConstraints cc = new CellConstraints();
            contentPane.add(iconLabel, cc.xy(1, 1));
            contentPane.add(new JLabel(getMessage(ID + "." + mode.getId() + ".header")), cc.xy(3, 1));
            contentPane.add(createPackagePanel(), cc.xyw(1, 3, 3));
            contentPane.add(createOptionsPanel(), cc.xyw(1, 5, 3));

            // When the model is not eligible for silent install, the hint panel spans rows 6 and
            // 7, taking up the gap as well. Otherwise it sits in row 7 only.
            if (!model.isEligibleForSilentInstallPackage()) {
                contentPane.add(createDisableAgentUninstallHintPanel(), cc.xywh(1, 6, 3, 2));
            } else {
                contentPane.add(createDisableAgentUninstallHintPanel(), cc.xyw(1, 7, 3));
            }
            
            // Should occur last.
            detectExpressAgentMSI();

        }

        return contentPane;
    }

    private JPanel createPackagePanel() {
        // The column layout holds the icon, the text and the field, then the browse button. The
        // rows hold the name, the version and the file field.
        JPanel packagePanel = new JPanel(new FormLayout("4dlu, pref, 8dlu, fill:pref:grow, 4dlu, pref, 4dlu", "4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu"));
        packagePanel.setBorder(BorderFactory.createTitledBorder(ViewUtil.getMessage(ID + ".package.name")));

        JLabel iconLabel = new JLabel(new ImageIcon(ViewUtil.getImage(ID + ".packageIcon")));
        packageNameLabel = new JLabel(ViewUtil.getMessage(ID + ".package.name"));
        // Until a package is validated, the version label shows the "select" message as its
        // parameter. The change handler restores this same text when the version is cleared.
        packageVersionLabel = new JLabel(ViewUtil.getMessage(ID + ".package.version", new String[] { ViewUtil.getMessage(ID + ".package.select") }));
        Binding baseFile = bindingFactory.createBoundTextField("untargetedMSIFile");
        // The bound control is kept so that setBaseFileName can cast it to a JTextField and set
        // the text directly.
        baseFileField = baseFile.getControl();
        JButton baseFileButton = (JButton) getUntargetedBrowseCommand().createButton();

        CellConstraints cc = new CellConstraints();
        // The icon spans rows 2 to 4, alongside the name and version labels.
        packagePanel.add(iconLabel, cc.xywh(2, 2, 1, 3));
        packagePanel.add(packageNameLabel, cc.xy(4, 2));
        packagePanel.add(packageVersionLabel, cc.xy(4, 4));
        packagePanel.add(baseFileField, cc.xy(4, 6));
        packagePanel.add(baseFileButton, cc.xy(6, 6));

        return packagePanel;

    }

    private PackagerOptionsPanel createOptionsPanel() {
        // The panel and its bindings are created once, so repeated calls do not bind the same
        // properties twice.
        if (packagerOptionsPanel == null) {
            packagerOptionsPanel = new PackagerOptionsPanel();
            bindingFactory.bindControl(packagerOptionsPanel.getServerNameTxt(), "backupServer");
            bindingFactory.bindControl(packagerOptionsPanel.getSecurePortTxt(), "backupServerSecurePort");
            bindingFactory.bindControl(packagerOptionsPanel.getUnsecurePortTxt(), "backupServerUnsecurePort");
            bindingFactory.bindControl(packagerOptionsPanel.getSilentInstallChkBox(), "buildSilentInstallPackage");
            bindingFactory.bindControl(packagerOptionsPanel.getAutoStartChkBox(), "autoStart");
            bindingFactory.bindControl(packagerOptionsPanel.getSuppressDesktopIconChkBox(), "suppressDesktopIcon");

            // hide the silent installation options when the model is not eligible for them
            PackagerModel model = (PackagerModel) getFormObject();
            if (!model.isEligibleForSilentInstallPackage()) {
                // When the model is not eligible for silent install, its options are hidden, but
                // the checkboxes stay bound to the model.
                packagerOptionsPanel.hideSilentInstallPackageOptions();
            }
        }
        return packagerOptionsPanel;
    }

    /**
     * Creates a label from the property's message key.
     */
    @Override
    protected JLabel createLabelFor(String propertyName, JComponent component) {
        // Labels are looked up by property name plus ".label", for example "backupServer.label".
        JLabel label = new JLabel(ViewUtil.getMessage(propertyName + ".label"));
        label.setLabelFor(component);
        return label;
    }

    /**
     * @return The untargetedMSIFile browse command.
     */
    protected ActionCommand getUntargetedBrowseCommand() {
        if (untargetedBrowseCommand == null) {
            untargetedBrowseCommand = new ActionCommand("browseCommand") {
                protected void doExecuteCommand() {                
                    // show the file open dialog
                    String dir = settingsService.read("lastAgentPackagerDir", null);
                    JFrame parent = Application.instance().getActiveWindow().getControl();
                    File file = null;
                    if (dir == null) {
                        file = FileChooserUtils.showFileChooser(parent, "msi", ViewUtil.getMessage(OPENDIALOG_COMMAND), ViewUtil.getMessage(OPENDIALOG_MSIFILE));
                    } else {
                        // The stored value is the last chosen file's full path, so it serves both
                        // as the chooser's starting location and as its preselected file.
                        file = FileChooserUtils.showFileChooser(parent, "msi", ViewUtil.getMessage(OPENDIALOG_COMMAND), ViewUtil.getMessage(OPENDIALOG_MSIFILE), dir, new File(dir));
                    }
                    if (file != null) {
                        // The absolute path of the chosen file, not its folder, is saved for the
                        // next browse.
                        settingsService.write("lastAgentPackagerDir", file.getAbsolutePath());
                        setBaseFileName(file.getAbsolutePath());
                    }
                }
            };
            untargetedBrowseCommand.setFaceDescriptor(new CommandFaceDescriptor(new CommandButtonLabelInfo(ViewUtil.getMessage(ID + ".browse"))));
        }
        return untargetedBrowseCommand;
    }

    /**
     * Set the base file name in the model and UI.
     * 
     * @param filePath The fully qualified file path.
     */
    protected void setBaseFileName(String filePath) {
        ((PackagerModel) getFormObject()).setUntargetedMSIFile(filePath);
        ((JTextField) baseFileField).setText(filePath);
        
    }
    
    /**
     * Checks if an express installed agent msi file exists and sets the relevent form model fields.
     */
    private void detectExpressAgentMSI() {
        try {
            // Preselection only happens when the configured MSI path exists on disk. Otherwise the
            // field keeps whatever it already holds.
            if (expressAgentDetection.fileExists()) {
                File expressAgentMSI = expressAgentDetection.getInstallationFile();
                
                // The canonical path resolves relative segments before it is shown. Resolving it
                // can throw the IOException caught below, which is only logged.
                setBaseFileName(expressAgentMSI.getCanonicalPath());
            }
        } catch (IOException e) {
           log.warn("Failed to detect express installed agent msi", e);
        }
    }

    private JPanel createDisableAgentUninstallHintPanel() {
        // Each call creates a new hint panel wired to the DisableAgentUninstallCommand bean from
        // the context.
        return new DisableAgentUninstallHintPanel(ApplicationContextUtils.getBean(DisableAgentUninstallCommand.class));
    }
    
    private class PackagePropertyChangeHandler implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Only the product name and version properties are handled. Every other model change
            // is ignored.
            if (evt.getPropertyName().equals("msiProductName")) {
                if (model.getMsiProductName() != null) {
                    packageNameLabel.setText(model.getMsiProductName());
                } else {
                    // A null name, as set by PackageValidator after a failed check, restores the
                    // default heading.
                    packageNameLabel.setText(ViewUtil.getMessage(ID + ".package.name"));
                }

            } else if (evt.getPropertyName().equals("msiProductVersion")) {
                if (model.getMsiProductVersion() != null) {
                    // The version is passed as the message parameter, so the surrounding text
                    // comes from the resource bundle.
                    packageVersionLabel.setText(ViewUtil.getMessage(ID + ".package.version", new String[] { model.getMsiProductVersion() }));

                } else {
                    // A cleared version falls back to the "select" prompt, matching the label's
                    // initial text.
                    packageVersionLabel.setText(ViewUtil.getMessage(ID + ".package.version", new String[] { ViewUtil.getMessage(ID + ".package.select") }));
                }
            }
        }
    }
}
