/*
 * Shows the current license details and lets the user choose a license file and import it. When
 * the license reports that activation is required, it also shows the activation request key, a
 * copy-to-clipboard button and cancel and activate buttons. The form model's form object is a
 * LicenseModel; it is shared by the labels bound to it, the file chooser, which writes the chosen
 * path into it, and the import commands, which read that path, pass the file's bytes to the
 * LicenseDelegate and reload the license into the model. After an import or a cancelled
 * activation, a LicenseChangeEvent is published and the panel is rebuilt. initialize must be
 * called before anything that reads the model, and the show flags must be set before initialize or
 * before a later rebuild to take effect.
 */
package com.welvolin.continuity.controlcenter.view.license;

import com.welvolin.continuity.controlcenter.component.FileChooserUtils;
import com.welvolin.continuity.controlcenter.license.LicenseDelegate;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.license.ValidationResult;
import com.welvolin.continuity.core.license.ImportLicenseException;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.springframework.binding.form.FormModel;
import org.springframework.binding.form.ValidatingFormModel;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.config.CommandButtonLabelInfo;
import org.springframework.richclient.command.config.CommandFaceDescriptor;
import org.springframework.richclient.dialog.ApplicationDialog;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

/**
 * Panel for updating the license information.
 */
public class LicensePanel extends JPanel {

	private static final long serialVersionUID = 4277496412630242193L;

    private static final Logger log = Logger.getLogger(LicensePanel.class);

    /**
     * Message key used both for the license panel's border title and for the title of every error
     * dialog this panel opens.
     */
    private static final String DISPLAYNAME = "licensePanel.displayName";

    /**
     * The FormModel
     */
    private FormModel model;

    /**
     * The License Module
     */
    private LicenseDelegate licenseDelegate;

    /**
     * The SettingsService
     */
    private SettingsService settingsService;

    /**
     * Displays the license information
     */
    private JPanel licensePanel;

    /**
     * The parent dialog
     */
    private ApplicationDialog dialog;

    /**
     * createPanel reads this flag each time it builds the layout, so a change made after
     * initialize shows only when updatePanel rebuilds the panel.
     */
    private boolean showLicensePanel = true;

    private boolean showUpdatePanel = true;

    /**
     * When false, neither layout of the update panel gets a button row, so no import, activate or
     * cancel button is shown.
     */
    private boolean showUpdateButtonPanel = true;

    /**
     * When false, updatePanel returns at once, so the panel keeps its current layout after an
     * import or a cancelled activation, even if the activation status changed.
     */
    private boolean updatePanel = true;

    /**
     * The browse command
     */
    private ActionCommand browseCommand;

    /**
     * Show warning dialog to ensure user still wants to cancel the activation process
     */
    private ActionCommand cancelActivationCommand;
    
    /**
     * The update command
     */
    private ActionCommand updateLicenseCommand;

    /**
     * The activate command
     */
    private ActionCommand activateNowCommand;

    /**
     * The new filename
     */
    private JTextField fileName;

    /**
     * The activation key field.
     */
    private JTextArea licenseKey;

    /**
     * The one and only listener
     */
    private LicenseListener listener;

    /**
     * Initialize
     */
    public LicensePanel() {
        // Beans are looked up from the Spring context at construction; setService can replace the
        // delegate afterwards.
        licenseDelegate = ApplicationContextUtils.getBean("licenseDelegate", LicenseDelegate.class);
        settingsService = ApplicationContextUtils.getBean("settingsService", SettingsService.class);
    }

    /**
     * Set the parent dialog.
     *
     * @param dialog The parent dialog.
     */
    public void setApplicationDialog(ApplicationDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Set the LicenseDelegate.
     *
     * @param service The LicenseDelegate.
     */
    public void setService(LicenseDelegate service) {
        licenseDelegate = service;
    }

    /**
     * Returns the FormModel.
     *
     * @return The FormModel.
     */
    protected FormModel getFormModel() {
        return model;
    }

    /**
     * Returns the LicenseModel.
     *
     * @return The LicenseModel.
     */
    protected LicenseModel getModel() {
        // The form object must be a LicenseModel, and model is null until initialize runs, so
        // calling this earlier fails.
        return (LicenseModel) model.getFormObject();
    }

    /**
     * Set the LicenseModel.
     *
     * @param model The LicenseModel.
     */
    public void setModel(LicenseModel model) {
        // Validation is switched off while the form object is swapped and switched back on
        // afterwards, so the model is not validated against a half-replaced object.
        disableFormValidation();
        this.model.setFormObject(model);
        enableFormValidation();
    }

    /**
     * Initialize the form model and create the panel.
     *
     * @param model The FormModel.
     */
    public void initialize(FormModel model) {
        this.model = model;
        this.model.setFormObject(model.getFormObject());
        createPanel();
    }

    /**
     * Copies the form object of another model into this panel's model and commits it; initialize
     * must have run first so that this.model is set.
     */
    public void refresh(FormModel model) {
        this.model.setFormObject(model.getFormObject());
        this.model.commit();
    }

    /**
     * Set the LicenseListener.
     *
     * @param listener The LicenseListener.
     */
    public void setListener(LicenseListener listener) {
        this.listener = listener;
    }

    /**
     * Update the LicenseListener.
     */
    protected void updateListener(boolean licenseValid) {
        // The listener is optional. Every call in this class passes false, and only on a failed
        // import.
        if (listener != null) {
            listener.licenseValid(licenseValid);
        }
    }

    public void setShowLicensePanel(boolean showLicensePanel) {
        this.showLicensePanel = showLicensePanel;
    }

    public void setShowUpdatePanel(boolean showUpdatePanel) {
        this.showUpdatePanel = showUpdatePanel;
    }

    public void setShowUpdateButtonPanel(boolean showUpdateButtonPanel) {
        this.showUpdateButtonPanel = showUpdateButtonPanel;
    }

    public void setUpdatePanel(boolean updatePanel) {
        this.updatePanel = updatePanel;
    }

    private void showNoLicenseFileMessage() {
        // Shown when no license file has been chosen; it reuses the message for the UNKNOWN
        // reason.
        LicenseErrorDialog dialog = new LicenseErrorDialog(ViewUtil.getMessage(DISPLAYNAME), null, ViewUtil.getMessage("licensePanel.errorMessage.UNKNOWN"));
        dialog.setPreferredSize(new Dimension(450, 80));
        dialog.showDialog();
    }

    private void showImportLicenseFailedMessage(ValidationResult validationResult) {

        StringBuilder stringBuilder = new StringBuilder();

        // Each reason becomes one line of text, looked up by the prefix plus the enum name; a
        // reason named ACTIVATION_REQUIRED, for example, reads the key
        // licensePanel.errorMessage.ACTIVATION_REQUIRED. An empty reason list gives an empty
        // message.
        for (ValidationResult.Reason reason : validationResult.listReasons()) {
            stringBuilder.append(ViewUtil.getMessage("licensePanel.errorMessage." + reason.name())).append("\n");
        }

        LicenseErrorDialog dialog = new LicenseErrorDialog(ViewUtil.getMessage(DISPLAYNAME), null, stringBuilder.toString());
        dialog.setPreferredSize(new Dimension(450, 80));
        dialog.showDialog();
    }

    /**
     * Create the page.
     */
    private void createPanel() {
        // One growing column and two content rows separated by a 2dlu gap; the license details go
        // in row 1 and the update section in row 3. A row whose flag is false stays empty.
        FormLayout layout = new FormLayout("pref:grow", "pref, 2dlu, pref");
        setLayout(layout);
        CellConstraints cc = new CellConstraints();

        if (showLicensePanel) {
            add(getLicensePanel(), cc.xy(1, 1));
        }

        if (showUpdatePanel) {
            add(getUpdatePanel(), cc.xy(1, 3));
        }
    }

    /**
     * Clear the panel and re-create it.
     */
    private void updatePanel() {

        if (!updatePanel) {
            return;
        }
        
        // Clearing the cached details panel makes getLicensePanel build new bindings. The file
        // name field, the key area and the commands are not reset, so the same instances are
        // placed into the new layout.
        licensePanel = null;
        removeAll();
        createPanel();
        // revalidate lays out the new children; packing the parent dialog lets its size follow the
        // layout, which shrinks from seventeen rows to seven when activation is no longer
        // required.
        revalidate();

        if (dialog != null) {
            dialog.getDialog().pack();
        }
    }

    protected ActionCommand getCancelActivationCommand() {

        if (cancelActivationCommand == null) {

            // Created once on first request and then reused, so every rebuilt button runs the same
            // command.
            cancelActivationCommand = new ActionCommand("cancelActivationCommand") {

                // The license is reloaded, the change event is published and the panel is rebuilt
                // after the confirmation dialog closes, whatever the user chose in it; the rebuild
                // then picks the layout that matches the reloaded reasons.
                protected void doExecuteCommand() {
                    // need to prompt user for confirmation for the activation request cancellation

                    new CancelActivationDialog().showDialog();

                    // load the latest license, if it is no longer in an 'activation required status'
                    // then the updatePanel will transfer the user to the requested page rather than forcing an 'activation required'.
                    LicenseModel m = licenseDelegate.retrieveLicense();

                    // reload the latest activation information
                    setModel(m);
                    
                    // tell the world that license has been changed
                    Application.instance().getApplicationContext().publishEvent(new LicenseChangeEvent(this));

                    updatePanel();
                }
            };

            cancelActivationCommand.setFaceDescriptor(new CommandFaceDescriptor(new CommandButtonLabelInfo(ViewUtil.getMessage("licensePanel.cancel.activation"))));
        }

        return cancelActivationCommand;
    }
    
    /**
     * Command to open a file selection dialog.
     *
     * @return The ActionCommand.
     */
    protected ActionCommand getBrowseCommand() {
        if (browseCommand == null) {
            browseCommand = new ActionCommand("browseCommand") {

                protected void doExecuteCommand() {
                    // The stored setting is the absolute path of the last chosen file, so it is
                    // usually a file. The branches handle a stored directory, a stored file whose
                    // path is passed along with its value, and a path that no longer exists, which
                    // falls back to the chooser with no start location.
                    String dir = settingsService.read("lastLicenseDir", null);
                    JFrame parent = Application.instance().getActiveWindow().getControl();
                    File file = null;

                    if (dir == null) {
                        file = FileChooserUtils.showFileChooser(parent, "license", ViewUtil.getMessage("licensePanel.open"), ViewUtil.getMessage("licensePanel.license.file"));
                    } else {
                        File f = new File(dir);
                        if (f.isDirectory()) {
                            file = FileChooserUtils.showFileChooser(parent, "license", ViewUtil.getMessage("licensePanel.open"), ViewUtil.getMessage("licensePanel.license.file"), dir);
                        } else if (f.isFile()) {
                            file = FileChooserUtils.showFileChooser(parent, "license", ViewUtil.getMessage("licensePanel.open"), ViewUtil.getMessage("licensePanel.license.file"), dir, f);
                        } else {
                            file = FileChooserUtils.showFileChooser(parent, "license", ViewUtil.getMessage("licensePanel.open"), ViewUtil.getMessage("licensePanel.license.file"));
                        }
                    }

                    // A null file means the chooser was closed without a choice; in that case
                    // neither the setting nor the model changes.
                    if (file != null) {
                        settingsService.write("lastLicenseDir", file.getAbsolutePath());
                        // Writes the path into both the model, which import reads, and the visible
                        // text field.
                        setLicenseFileName(file.getAbsolutePath());
                    }

                }
            };
            browseCommand.setFaceDescriptor(new CommandFaceDescriptor(new CommandButtonLabelInfo(ViewUtil.getMessage("licensePanel.browse"))));
        }
        return browseCommand;
    }

    /**
     * Command to import the selected license file.
     *
     * @return The ActionCommand.
     */
    protected ActionCommand getUpdateLicenseCommand() {
        if (updateLicenseCommand == null) {
            // The update and activate commands share one implementation built by
            // createImportLicenseCommand; they differ only in command id and label.
            updateLicenseCommand = createImportLicenseCommand("updateLicenseCommand", ViewUtil.getMessage("licensePanel.update.license"));
        }
        return updateLicenseCommand;
    }

    public ActionCommand getActivateNowCommand() {
        if (activateNowCommand == null) {
            activateNowCommand = createImportLicenseCommand("activateNowCommand", ViewUtil.getMessage("licensePanel.activate.now"));
        }
        return activateNowCommand;
    }

    @SuppressWarnings({"UnusedDeclaration"})
    protected ActionCommand createImportLicenseCommand(String commandId, String label) {

        ActionCommand importLicenseCommand = new ActionCommand(commandId) {
            protected void doExecuteCommand() {
                // The finally block runs on every path, including the early returns for a missing
                // file and for failed validation, so a LicenseChangeEvent is always published and
                // the panel is always rebuilt.
                try {
                    // Only null counts as no file here; any other value goes on to be read, and a
                    // path that cannot be read ends up in the generic catch below.
                    if (getModel().getFile() == null) {
                        updateListener(false);
                        showNoLicenseFileMessage();
                        return;
                    }
                    File licenseFile = new File(getModel().getFile());
                    try {
                        // loadLicense wraps read errors in a RuntimeException, which the outer
                        // catch handles. importLicense reports validation failures as
                        // ImportLicenseException, which the inner catch turns into a per-reason
                        // message.
                        licenseDelegate.importLicense(loadLicense(licenseFile));
                        ApplicationDialog dialog = null;

                        // The license is reloaded after import so the model reflects the stored
                        // state; the activation dialog opens only when the reloaded license
                        // reports it is configured.
                        LicenseModel latestInfo = licenseDelegate.retrieveLicense();
                        setModel(latestInfo);

                        if (getModel().isLicenseConfigured()) {   // show the dialog if successfully configured.
                            dialog = new LicenseActivatedDialog(ViewUtil.getMessage("licensePanel.license.activation"), null, getModel());
                            dialog.showDialog();
                        }

                    } catch (ImportLicenseException e) {
                        // Validation failure: the listener is told the license is not valid and
                        // each reason is listed for the user.
                        updateListener(false);
                        showImportLicenseFailedMessage(e.getValidationResult());
                        return;
                    }
                } catch (Exception e) {
                    // Any other failure, such as an unreadable file, is logged and shown as a
                    // generic error through showMessage.
                    log.error(e);
                    updateListener(false);
                    showMessage(ViewUtil.getMessage("licensePanel.unable.to.import.the.license.please.contact.your.product.provider"));
                    return;
                } finally {
                    // tell the world that license has been changed
                    Application.instance().getApplicationContext().publishEvent(new LicenseChangeEvent(this));				
                    // update the panel in case the 'ValidationResult.Reason.ACTIVATION_REQUIRED' condition has been changed.
                    updatePanel();
                }
            }

            // Reads the whole file into memory. closeQuietly also handles a null stream, left when
            // the FileInputStream constructor throws.
            private byte[] loadLicense(File license) {
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(license);
                    return IOUtils.toByteArray(inputStream);
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                } finally {
                    IOUtils.closeQuietly(inputStream);
                }
            }
        };

        // The label passed by the caller becomes the button text of every button created from this
        // command.
        importLicenseCommand.setFaceDescriptor(new CommandFaceDescriptor(new CommandButtonLabelInfo(label)));
        return importLicenseCommand;
    }

    /**
     * Create the field for the new filename.
     *
     * @return The field for the new filename.
     */
    protected JTextField getFileNameField() {
        if (fileName == null) {
            // Created once with a width of 25 columns and reused across rebuilds. Gaining or
            // losing focus runs validateForm.
            fileName = new JTextField(25);
            fileName.addFocusListener(new FocusListener() {
                public void focusLost(FocusEvent e) {
                    validateForm();
                }

                public void focusGained(FocusEvent e) {
                    validateForm();
                }
            });
        }
        return fileName;
    }

    protected JTextArea getLicenseKeyField() {
        if (licenseKey == null) {
            // Filled with the model's activation key when first created; later calls return the
            // same area without reading the model again.
            licenseKey = new JTextArea(getModel().getActivationKey());
        }
        return licenseKey;
    }

    protected JScrollPane getLicenseKeyScrollPane() {
        // The width follows the key area's preferred width, and the height is fixed at 50 pixels
        // so long keys scroll.
        JScrollPane scrollPane = new JScrollPane(getLicenseKeyField());
        Dimension size = getLicenseKeyField().getPreferredSize();
        size.height = 50;
        scrollPane.setPreferredSize(size);
        return scrollPane;
    }

    /**
     * Returns the license file name.
     *
     * @return The license file name.
     */
    protected String getLicenseFile() {
        // Returns the field's text. Import reads the model's file, which in this class only
        // setLicenseFileName sets; text typed straight into the field is not copied into the model
        // here.
        return getFileNameField().getText();
    }

    /**
     * Set the license file name.
     *
     * @param licenseFilePath The license file name.
     */
    protected void setLicenseFileName(String licenseFilePath) {
        getModel().setFile(licenseFilePath);
        getFileNameField().setText(licenseFilePath);
    }

    /**
     * Create the panel for the current license information.
     *
     * @return The JPanel for the current license information.
     */
    private JPanel getLicensePanel() {
        if (licensePanel == null) {
            CellConstraints cc = new CellConstraints();
            // A label column and a growing value column; the seven entries sit on the odd rows 1
            // through 13, separated by 2dlu gaps, with 6dlu of padding at the bottom.
            FormLayout layout = new FormLayout(
                "pref, 4dlu, pref:grow",
                "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 6dlu"
            );
            licensePanel = new JPanel(layout);
            licensePanel.setBorder(new JideTitledBorder(new PartialLineBorder(
                UIManager.getColor("controlShadow"), 1, 1),
                ViewUtil.getMessage(DISPLAYNAME),
                JideTitledBorder.LEFT,
                JideTitledBorder.TOP
            ));

            // Each binding shows the named property of the form model's object in a JLabel, so the
            // values follow the form object that setModel installs.
            SwingBindingFactory bf = new SwingBindingFactory(getFormModel());

            Binding status = bf.createBinding(JLabel.class, "licenseStatus");
            Binding organization = bf.createBinding(JLabel.class, "organization");
            Binding startDate = bf.createBinding(JLabel.class, "licenseStartDate");
            Binding endDate = bf.createBinding(JLabel.class, "licenseEndDate");
            Binding numberOfLicensedSeats = bf.createBinding(JLabel.class, "numberOfLicensedSeats");
            Binding numberOfActiveSeats = bf.createBinding(JLabel.class, "numberOfActiveSeats");
            Binding numberOfAvailableSeats = bf.createBinding(JLabel.class, "numberOfAvailableSeats");

            JComponent statusField = status.getControl();
            JComponent organizationField = organization.getControl();
            JComponent startDateField = startDate.getControl();
            JComponent endDateField = endDate.getControl();
            JComponent numberOfLicensedSeatsField = numberOfLicensedSeats.getControl();
            JComponent numberOfActiveSeatsField = numberOfActiveSeats.getControl();
            JComponent numberOfAvailableSeatsField = numberOfAvailableSeats.getControl();

            // Labels are looked up by property name plus ".label"; licenseStatus, for example,
            // reads the key licenseStatus.label, and setLabelFor links each label to its value
            // component.
            licensePanel.add(createLabelFor(status.getProperty(), statusField), cc.xy(1, 1));
            licensePanel.add(statusField, cc.xy(3, 1));
            licensePanel.add(createLabelFor(organization.getProperty(), organizationField), cc.xy(1, 3));
            licensePanel.add(organizationField, cc.xy(3, 3));
            licensePanel.add(createLabelFor(startDate.getProperty(), startDateField), cc.xy(1, 5));
            licensePanel.add(startDateField, cc.xy(3, 5));
            licensePanel.add(createLabelFor(endDate.getProperty(), endDateField), cc.xy(1, 7));
            licensePanel.add(endDateField, cc.xy(3, 7));

            licensePanel.add(createLabelFor(numberOfLicensedSeats.getProperty(), numberOfLicensedSeatsField), cc.xy(1, 9));
            licensePanel.add(numberOfLicensedSeatsField, cc.xy(3, 9));
            licensePanel.add(createLabelFor(numberOfActiveSeats.getProperty(), numberOfActiveSeatsField), cc.xy(1, 11));
            licensePanel.add(numberOfActiveSeatsField, cc.xy(3, 11));
            licensePanel.add(createLabelFor(numberOfAvailableSeats.getProperty(), numberOfAvailableSeatsField), cc.xy(1, 13));
            licensePanel.add(numberOfAvailableSeatsField, cc.xy(3, 13));

        }
        return licensePanel;
    }

    /**
     * Create the panel for the license update information.
     *
     * @return The JPanel with the license update information.
     */
    private JPanel getUpdatePanel() {
            // A new panel is built on every call rather than cached, so each rebuild picks its
            // layout from the model's current reasons.
            JPanel panel = new JPanel(true);
            panel.setFocusCycleRoot(true);
            getBrowseButton().requestFocus();
            panel.setBorder(new JideTitledBorder(new PartialLineBorder(
                UIManager.getColor("controlShadow"), 1, 1),
                ViewUtil.getMessage("licensePanel.update.displayName"),
                JideTitledBorder.LEFT,
                JideTitledBorder.TOP
            ));
            CellConstraints cc = new CellConstraints();
            FormLayout layout = null;

            // The activation layout is chosen only when the model's reasons include
            // ACTIVATION_REQUIRED; any other state gets the plain file-selection layout.
            if (getModel().listReasons().contains(ValidationResult.Reason.ACTIVATION_REQUIRED)) {
                // Content goes in the first column and the browse button in the third; the key
                // scroll pane spans all three columns so it takes the full width.
                layout = new FormLayout(
                    "pref:grow, 4dlu, pref",
                    "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref"
                );
                panel.setLayout(layout);

                panel.add(new JLabel(ViewUtil.getMessage("licensePanel.html.all.new.licenses.require.activation.follow.these.steps.to.complete.the.activation.html")), cc.xy(1, 1));
                panel.add(new JLabel(ViewUtil.getMessage("licensePanel.html.1.provide.your.product.provider.with.the.following.activation.request.code.html")), cc.xy(1, 3));
                panel.add(getLicenseKeyScrollPane(), cc.xyw(1, 5, 3));
                panel.add(getActivationOptionsPanel(), cc.xy(1, 7));
                panel.add(new JLabel(ViewUtil.getMessage("licensePanel.html.you.will.now.be.provided.with.an.license.activation.file.html")), cc.xy(1, 9));
                panel.add(new JLabel(ViewUtil.getMessage("html.2.load.the.license.activation.file.as.provided.to.and.click.activate.to.complete.your.license.activation.html")), cc.xy(1, 11));
                panel.add(new JLabel(ViewUtil.getMessage("licensePanel.license.file")), cc.xy(1, 13));
                panel.add(getFileNameField(), cc.xy(1, 15));
                panel.add(getBrowseButton(), cc.xy(3, 15));

                if (showUpdateButtonPanel) {
                    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                	// Cancel comes first, then activate; both buttons are created from commands
                	// cached on this panel.
                	buttonPanel.add(getCancelActivationCommand().createButton());
                    buttonPanel.add(getActivateNowCommand().createButton());
                    panel.add(buttonPanel, cc.xy(1, 17));
                }
            } else {
                // Four content rows: the instruction, the file label, the file field with the
                // browse button beside it, and the optional button row.
                layout = new FormLayout(
                    "pref:grow, 4dlu, pref",
                    "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref"
                );

                panel.setLayout(layout);
                panel.add(new JLabel(ViewUtil.getMessage("licensePanel.selectionMessage")), cc.xy(1, 1));
                panel.add(new JLabel(ViewUtil.getMessage("licensePanel.license.file")), cc.xy(1, 3));
                panel.add(getFileNameField(), cc.xy(1, 5));
                panel.add(getBrowseButton(), cc.xy(3, 5));

                if (showUpdateButtonPanel) {
                    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                    buttonPanel.add(getUpdateLicenseCommand().createButton());
                    panel.add(buttonPanel, cc.xy(1, 7));
                }
            }
            return panel;
    }

    /**
     * Get an open license file button.
     *
     * @return the open license file button
     */
    private AbstractButton getBrowseButton() {
        // Each call creates a new button from the single cached browse command.
        return getBrowseCommand().createButton();
    }

    /**
     * Panel containing buttons for copying activation key from the screen.
     *
     * @return activation keys options panel.
     */
    private Component getActivationOptionsPanel() {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // A new copy command is created each time this panel is built.
        buttonPanel.add(new CopyActivationKeyToCliboardCommand().createButton());
        return buttonPanel;
    }

    /**
     * Create a label for a component.
     *
     * @param propertyName The name of the component
     * @param component    The component
     * @return The JLabel
     */
    protected JLabel createLabelFor(String propertyName, JComponent component) {
        // For the property organization, for example, the label text comes from the key
        // organization.label.
        JLabel label = new JLabel(ViewUtil.getMessage(propertyName + ".label"));
        label.setLabelFor(component);
        return label;
    }

    protected void showMessage(final String message) {
        // The error dialog is queued on the event thread instead of shown at once, so it opens
        // after the current command finishes; message is final so the anonymous Runnable can
        // capture it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(
                    Application.instance().getActiveWindow().getControl(),
                    message,
                    Application.instance().getName(),
                    JOptionPane.ERROR_MESSAGE,
                    ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE)
                );
            }
        });
    }

    /**
     * Copies the activation key to the system clipboard. ClipboardOwner is needed for setContents,
     * and losing ownership requires no action.
     */
    private class CopyActivationKeyToCliboardCommand extends ActionCommand implements ClipboardOwner {

        private static final String ID = "license.copyActivationKeyToCliboardCommand";

        public CopyActivationKeyToCliboardCommand() {
            super(ID, ViewUtil.getMessage(ID + ".label"));
        }

        protected void doExecuteCommand() {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // The key is read from the model when the command runs, not from the text area.
            clipboard.setContents(new StringSelection(getModel().getActivationKey()), this);
        }

        public void lostOwnership(Clipboard clipboard, Transferable contents) {
            //do nothing
        }
    }

    private void validateForm() {
        // The form model must be a ValidatingFormModel. The first call switches validation on;
        // once it is on, later calls run validate explicitly.
        ValidatingFormModel validatingFormModel = (ValidatingFormModel) model;

        if (!validatingFormModel.isValidating()) {
            validatingFormModel.setValidating(true);
        } else {
            validatingFormModel.validate();
        }
    }

    private void disableFormValidation() {
        ((ValidatingFormModel) model).setValidating(false);
    }

    private void enableFormValidation() {
        getBrowseButton().requestFocus();
        ((ValidatingFormModel) model).setValidating(true);
    }


}
