/*
 * Builds the options step of the restore wizard, where the user chooses where restored files go
 * and can ask for the total size of the selection. Widgets are created lazily by getter methods,
 * and initialize() calls those getters once to lay out the panel, join the radio buttons and
 * disable the specified-destination fields. createFileDestination turns the radio buttons and
 * check boxes into a FileDestination, reading shortcut mappings from the model given to
 * setRestoreWizardDataModel. The size is computed by a CalculateSize worker. The worker moves a
 * card panel from the calculate prompt to a calculating message, then to the result, or back to
 * the prompt when the server request fails.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.restore;

import com.welvolin.continuity.agent.brs.managers.restore.RestoreSelectionManager;
import com.welvolin.continuity.agent.ui.AgentFrame;
import com.welvolin.continuity.agent.ui.ConnectingDialogHandler;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.util.ClientSingleton;
import com.welvolin.continuity.agent.util.EncryptionUtil;
import com.welvolin.continuity.agent.util.OriginalFileDestination;
import com.welvolin.continuity.agent.util.ShortcutOriginalFileDestination;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.restore.RestoreClient;
import com.welvolin.continuity.core.net.restore.ShippableManifest;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.SelectionItem;
import com.welvolin.continuity.core.util.FileDestination;
import com.welvolin.continuity.core.util.SpecifiedFileDestination;
import com.jidesoft.swing.MultilineLabel;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.jdesktop.swingworker.SwingWorker;

/**
 * Restore options panel of the restore wizard
 */
public class RestoreOptions extends JPanel {
    /**
     * Shared logger; the worker writes the local manifest location at info level and failed size
     * requests at error level.
     */
    private static final Logger log = Logger.getLogger(RestoreOptions.class);

    private JPanel destinationPanel = null;
    private JPanel sizePanel = null;
    private JRadioButton originalDestinationRadioButton = null;
    private JRadioButton specifiedDestinationRadioButton = null;
    /**
     * Target folder for a specified-destination restore; createFileDestination reads its text, and
     * the field is enabled only while the specified radio button is selected.
     */
    private JTextField directoryBrowseTextField = null;
    private JButton browseButton = null;
    /**
     * Only used for a specified destination, so it is enabled and disabled together with the
     * folder field.
     */
    private JCheckBox rebuildDirStructureCheckBox = null;
    /**
     * Applies to both destination kinds, which is why specifiedEnabled never disables it.
     */
    private JCheckBox overwriteFilesCheckBox = null;
    /**
     * Makes the two radio buttons exclusive, so selecting one fires a deselection on the other.
     */
    private ButtonGroup buttonGroup = null;
    /**
     * Empty transparent filler in the last layout row; its weighty of 1 takes all spare height so
     * the sections above stay at the top.
     */
    private JPanel jPanel = null;
    private MultilineLabel multilineLabel = null;
    /**
     * Source of shortcut mappings, the file selection registry and the restore mode; it stays null
     * until setRestoreWizardDataModel is called, and while it is null the calculate button does
     * nothing.
     */
    private RestoreWizardDataModel restoreWizardDataModel = null;

    /**
     * Worker from the most recent accepted size request; null until the first click.
     */
    private SwingWorker calculateSize = null;

    /**
     * Holds the three size cards, which showPanel swaps by name.
     */
    private JPanel sizeCalculationCardPanel = null;
    private JPanel sizeCalculationPanel1 = null;
    private JButton calculateSizeButton = null;
    private JPanel sizeCalculationPanel2 = null;
    private JPanel sizeCalculationPanel3 = null;
    private JLabel calculatingSizeStatusLabel = null;
    /**
     * Loaded once when the panel is built and passed as the first argument of the selection-size
     * message in setRestoreSelectionSize.
     */
    private String restoreSelectionSizeText = ViewUtil.getMessage("restore.wizard.options.totalsize");
    /**
     * Created inside getSizeCalculationPanel1 rather than by a getter of its own.
     */
    private JLabel calculateSizeLabel = null;

    private JLabel restoreSelectionSizeLabel = null;
    /**
     * Model given to the constructor; it is held apart from restoreWizardDataModel, which
     * createFileDestination and the worker read.
     */
    private RestoreWizardDataModel wizardDataModel;

    /**
     * Basic constructor
     */
    public RestoreOptions(RestoreWizardDataModel wizardDataModel) {
        // Objects.requireNonNull throws NullPointerException for a null model before any widget is
        // built.
        this.wizardDataModel = Objects.requireNonNull(wizardDataModel);

        // Builds every widget through its getter and applies the disabled state for the
        // specified-destination fields.
        initialize();
    }

    /**
     * Reset the dialogue back to default values
     */
    public void reset() {
        // Selecting original makes the button group deselect the specified button, and that
        // button's item listener then disables the folder field, browse button and rebuild box. If
        // original was already selected, no event fires, and those fields are already disabled.
        getOriginalDestinationRadioButton().setSelected(true);
        // Puts back the same defaults the getters apply on creation: an empty folder, rebuild on
        // and overwrite off.
        getDirectoryBrowseTextField().setText("");
        getRebuildDirStructureCheckBox().setSelected(true);
        getOverwriteFilesCheckBox().setSelected(false);

        // Returns the size section to the calculate prompt, so a size shown for an earlier
        // selection is hidden.
        showFirstSizePanel();
    }

    /**
     * Based on the user's selection here Create a file destination that can be used for restore
     *
     * @param unresolvedShortcutPath the unresolved shortcut path
     * @return a valid destination object
     */
    public FileDestination createFileDestination(String unresolvedShortcutPath) {
        // Stays null, and is returned as null, only when neither radio button is selected.
        FileDestination destination = null;

        // Read once and passed to whichever destination is built.
        boolean overWrite = getOverwriteFilesCheckBox().isSelected();

        // On this branch restoreWizardDataModel must already be set, because its shortcut mappings
        // are read here.
        if (getOriginalDestinationRadioButton().isSelected()) {
            // attempt to restore shortcuts
            ShortcutMappings shortcutMappings = restoreWizardDataModel.getShortcutMappings();
            // With mappings present, the unresolved shortcut path goes to a
            // ShortcutOriginalFileDestination; without them the path is not used and a plain
            // OriginalFileDestination is built.
            if (shortcutMappings != null) {
                destination = new ShortcutOriginalFileDestination(overWrite, shortcutMappings, unresolvedShortcutPath);
            } else {
                destination = new OriginalFileDestination(overWrite);
            }
        } else if (getSpecifiedDestinationRadioButton().isSelected()) {
            // The folder text is used exactly as typed, with no check here that it exists or is a
            // directory; the browse button only fills it from a directories-only chooser.
            File specifiedDir = new File(getDirectoryBrowseTextField().getText());
            // Rebuild is read only on this branch; for an original destination the box is ignored
            // even if it is still checked.
            boolean buildDirStructure = getRebuildDirStructureCheckBox().isSelected();

            destination = new SpecifiedFileDestination(specifiedDir, overWrite, buildDirStructure);
        }

        return destination;
    }

    /**
     * Set restore data model so we can get access to the file selection later.
     *
     * @param restoreWizardDataModel the data model
     */
    public void setRestoreWizardDataModel(RestoreWizardDataModel restoreWizardDataModel) {
        // Null is accepted; while the model is null the calculate button does nothing.
        this.restoreWizardDataModel = restoreWizardDataModel;
    }

    /**
     * Toggles only the three controls that belong to a specified destination; the overwrite box
     * and both radio buttons stay usable so the user can always switch back.
     */
    private void specifiedEnabled(boolean enabled) {
        getDirectoryBrowseTextField().setEnabled(enabled);
        getBrowseButton().setEnabled(enabled);
        getRebuildDirStructureCheckBox().setEnabled(enabled);
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // Rows from the top: the description label (row 0), the destination section (row 1), the
        // size section (row 2) and the empty filler (row 3) whose weighty of 1 absorbs the extra
        // height.
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.weighty = 0.0;
        gridBagConstraints3.insets = new Insets(0, 5, 5, 5);
        gridBagConstraints3.gridx = 0;
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.gridy = 3;
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.gridy = 2;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridy = 1;
        this.setLayout(new GridBagLayout());
        // Initial size of 561 by 320 pixels; a parent layout manager may resize the panel.
        this.setSize(561, 320);
        this.add(getDestinationPanel(), gridBagConstraints);
        this.add(getSizePanel(), gridBagConstraints1);
        this.add(getJPanel(), gridBagConstraints2);
        this.add(getMultilineLabel(), gridBagConstraints3);

        // Called for its side effect of joining the two radio buttons; the getter has already
        // created both of them by this point.
        getButtonGroup();
        // Original is selected by default and the specified button has never fired a SELECTED
        // event, so its fields must be disabled explicitly here.
        specifiedEnabled(false);
    }

    /**
     * This method initializes destinationPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getDestinationPanel() {
        // Grid layout: row 0 holds the original button across three columns. Row 1 holds the
        // specified button, the folder field and the browse button; the folder field is in column
        // 1 and is the only cell with horizontal weight, so it stretches. Row 2 holds the rebuild
        // box, indented 20 pixels under row 1. Row 4 holds the overwrite box, and row 3 has no
        // components.
        if (destinationPanel == null) {
            GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
            gridBagConstraints17.anchor = GridBagConstraints.WEST;
            gridBagConstraints17.insets = new Insets(0, 20, 0, 0);
            gridBagConstraints17.gridwidth = 3;
            gridBagConstraints17.gridx = 0;
            gridBagConstraints17.gridy = 2;
            gridBagConstraints17.ipadx = 0;
            gridBagConstraints17.ipady = 0;
            gridBagConstraints17.weightx = 0.0;
            gridBagConstraints17.fill = GridBagConstraints.NONE;
            GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
            gridBagConstraints16.insets = new Insets(0, 3, 0, 3);
            gridBagConstraints16.gridy = 1;
            gridBagConstraints16.ipadx = 11;
            gridBagConstraints16.ipady = 0;
            gridBagConstraints16.gridx = 2;
            GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
            gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints15.gridx = 1;
            gridBagConstraints15.gridy = 1;
            gridBagConstraints15.ipadx = 0;
            gridBagConstraints15.weightx = 1.0;
            gridBagConstraints15.insets = new Insets(0, 3, 0, 3);
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.gridx = 0;
            gridBagConstraints5.anchor = GridBagConstraints.WEST;
            gridBagConstraints5.fill = GridBagConstraints.NONE;
            gridBagConstraints5.weightx = 0.0;
            gridBagConstraints5.ipadx = 0;
            gridBagConstraints5.insets = new Insets(0, 5, 0, 0);
            gridBagConstraints5.ipady = 0;
            gridBagConstraints5.gridwidth = 3;
            gridBagConstraints5.gridy = 4;
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.gridx = 0;
            gridBagConstraints4.anchor = GridBagConstraints.WEST;
            gridBagConstraints4.fill = GridBagConstraints.NONE;
            gridBagConstraints4.insets = new Insets(0, 5, 0, 3);
            gridBagConstraints4.weightx = 0.0;
            gridBagConstraints4.gridy = 1;
            GridBagConstraints gridBagConstraints3a = new GridBagConstraints();
            gridBagConstraints3a.gridx = 0;
            gridBagConstraints3a.anchor = GridBagConstraints.WEST;
            gridBagConstraints3a.fill = GridBagConstraints.NONE;
            gridBagConstraints3a.weightx = 0.0;
            gridBagConstraints3a.insets = new Insets(0, 5, 0, 0);
            gridBagConstraints3a.ipady = 0;
            gridBagConstraints3a.gridwidth = 3;
            gridBagConstraints3a.gridy = 0;
            destinationPanel = new JPanel();
            destinationPanel.setLayout(new GridBagLayout());
            // Titled border built from the destination message with default justification,
            // position, font and colour.
            destinationPanel.setBorder(BorderFactory.createTitledBorder(null, ViewUtil.getMessage("restore.wizard.options.destination"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
            destinationPanel.setOpaque(false);
            // A preferred width of 1 keeps the content from setting the section's width; the
            // parent's horizontal fill and weight stretch it, while the height stays 120.
            destinationPanel.setPreferredSize(new Dimension(1, 120));
            destinationPanel.add(getOriginalDestinationRadioButton(), gridBagConstraints3a);
            destinationPanel.add(getSpecifiedDestinationRadioButton(), gridBagConstraints4);
            destinationPanel.add(getOverwriteFilesCheckBox(), gridBagConstraints5);
            destinationPanel.add(getDirectoryBrowseTextField(), gridBagConstraints15);
            destinationPanel.add(getBrowseButton(), gridBagConstraints16);
            destinationPanel.add(getRebuildDirStructureCheckBox(), gridBagConstraints17);
        }
        return destinationPanel;
    }

    /**
     * This method initializes sizePanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getSizePanel() {
        // Only the card panel is added, filling the whole bordered area.
        if (sizePanel == null) {
            GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
            gridBagConstraints12.gridx = 0;
            gridBagConstraints12.weightx = 1.0;
            gridBagConstraints12.weighty = 1.0;
            gridBagConstraints12.fill = GridBagConstraints.BOTH;
            gridBagConstraints12.insets = new Insets(0, 3, 0, 3);
            gridBagConstraints12.gridy = 0;
            GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
            gridBagConstraints10.gridx = 1;
            gridBagConstraints10.weightx = 1.0;
            gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints10.anchor = GridBagConstraints.CENTER;
            gridBagConstraints10.insets = new Insets(0, 3, 0, 0);
            gridBagConstraints10.gridy = 0;
            sizePanel = new JPanel();
            sizePanel.setLayout(new GridBagLayout());
            sizePanel.setBorder(BorderFactory.createTitledBorder(null, ViewUtil.getMessage("restore.wizard.options.size"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
            sizePanel.setOpaque(false);
            // Same width-of-1 approach as the destination section, with a preferred height of 80.
            sizePanel.setPreferredSize(new Dimension(1, 80));
            sizePanel.add(getSizeCalculationCardPanel(), gridBagConstraints12);
        }
        return sizePanel;
    }

    /**
     * This method initializes originalDestinationRadioButton
     *
     * @return javax.swing.JRadioButton
     */
    public JRadioButton getOriginalDestinationRadioButton() {
        // Selected on creation, which makes original the default destination until the user or
        // reset changes it.
        if (originalDestinationRadioButton == null) {
            originalDestinationRadioButton = new JRadioButton();
            originalDestinationRadioButton.setText(ViewUtil.getMessage("restore.wizard.options.original"));
            originalDestinationRadioButton.setOpaque(false);
            originalDestinationRadioButton.setSelected(true);
        }
        return originalDestinationRadioButton;
    }

    /**
     * This method initializes specifiedDestinationRadioButton
     *
     * @return javax.swing.JRadioButton
     */
    public JRadioButton getSpecifiedDestinationRadioButton() {
        if (specifiedDestinationRadioButton == null) {
            specifiedDestinationRadioButton = new JRadioButton();
            specifiedDestinationRadioButton.setText(ViewUtil.getMessage("restore.wizard.options.specified"));
            specifiedDestinationRadioButton.setOpaque(false);
            // If specified is selected then enable the fields below
            specifiedDestinationRadioButton.addItemListener(new java.awt.event.ItemListener() {
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    specifiedEnabled(e.getStateChange() == java.awt.event.ItemEvent.SELECTED);

                    // The fields are enabled before the warning is shown. On Cancel, selecting
                    // original makes the group deselect this button, which re-enters this listener
                    // with DESELECTED and disables the fields again.
                    if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
                        // show warning window

                        int option = JOptionPane.showConfirmDialog(AgentFrame.staticInstance,
                                  ViewUtil.getMessage("restore.wizard.options.specified.warning"),
                                  ViewUtil.getMessage("restore.wizard.options.specified.warning.title"),
                                  JOptionPane.OK_CANCEL_OPTION,
                                  JOptionPane.WARNING_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.WARNING_MESSAGE));

                        // Only the Cancel result reverts; any other result from the dialog keeps
                        // the specified destination selected.
                        if (option == JOptionPane.CANCEL_OPTION) {
                            getOriginalDestinationRadioButton().setSelected(true);
                        }
                    }
                }
            });
        }
        return specifiedDestinationRadioButton;
    }

    /**
     * This method initializes directoryBrowseTextField
     *
     * @return javax.swing.JTextField
     */
    public JTextField getDirectoryBrowseTextField() {
        // Public so callers can read or prefill the folder; createFileDestination reads its text
        // as the target folder.
        if (directoryBrowseTextField == null) {
            directoryBrowseTextField = new JTextField();
        }
        return directoryBrowseTextField;
    }

    /**
     * This method initializes browseButton
     *
     * @return javax.swing.JButton
     */
    private JButton getBrowseButton() {
        if (browseButton == null) {
            browseButton = new JButton();
            browseButton.setText(ViewUtil.getMessage("restore.wizard.options.browse"));
            browseButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // A new chooser is made on every click, so it opens at the chooser's default
                    // folder; DIRECTORIES_ONLY prevents picking a file.
                    JFileChooser fileChooser = new JFileChooser();
                    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

                    int returnVal = fileChooser.showOpenDialog(AgentFrame.staticInstance);
                    // Cancelling the chooser leaves the folder text unchanged.
                    if (returnVal == JFileChooser.APPROVE_OPTION) {
                        File selectedFile = fileChooser.getSelectedFile();

                        // The chosen folder replaces whatever was typed, and createFileDestination
                        // later reads this text.
                        getDirectoryBrowseTextField().setText(selectedFile.getPath());
                    }
                }
            });
        }
        return browseButton;
    }

    /**
     * This method initializes rebuildDirStructureCheckBox
     *
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getRebuildDirStructureCheckBox() {
        if (rebuildDirStructureCheckBox == null) {
            rebuildDirStructureCheckBox = new JCheckBox();
            rebuildDirStructureCheckBox.setText(ViewUtil.getMessage("restore.wizard.options.rebuildstructure"));
            // Selected on creation; reset also sets it back to selected.
            rebuildDirStructureCheckBox.setSelected(true);
            rebuildDirStructureCheckBox.setOpaque(false);
        }
        return rebuildDirStructureCheckBox;
    }

    /**
     * This method initializes overwriteFilesCheckBox
     *
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getOverwriteFilesCheckBox() {
        if (overwriteFilesCheckBox == null) {
            overwriteFilesCheckBox = new JCheckBox();
            overwriteFilesCheckBox.setText(ViewUtil.getMessage("restore.wizard.options.overwrite"));
            // Left unselected on creation, so overwrite is off by default, as reset also restores.
            overwriteFilesCheckBox.setOpaque(false);
        }
        return overwriteFilesCheckBox;
    }

    /**
     * Button group to handle swapping of radio buttons
     *
     * @return button group
     */
    private ButtonGroup getButtonGroup() {
        // A second call returns the same group instead of adding the buttons to a new one.
        if (buttonGroup == null) {
            buttonGroup = new ButtonGroup();
            buttonGroup.add(getOriginalDestinationRadioButton());
            buttonGroup.add(getSpecifiedDestinationRadioButton());
        }
        return buttonGroup;
    }

    /**
     * This method initializes jPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
            // Empty transparent filler whose only job is to take the spare height of the last
            // layout row.
            jPanel = new JPanel();
            jPanel.setOpaque(false);
        }
        return jPanel;
    }

    /**
     * This method initializes multilineLabel
     *
     * @return com.jidesoft.swing.MultilineLabel
     */
    private MultilineLabel getMultilineLabel() {
        if (multilineLabel == null) {
            multilineLabel = new MultilineLabel();
            multilineLabel.setText(ViewUtil.getMessage("restore.wizard.options.description"));
            // Minimum and preferred height of 30 with a width of 1, so the parent's fill sets the
            // width.
            multilineLabel.setMinimumSize(new Dimension(1, 30));
            multilineLabel.setPreferredSize(new Dimension(1, 30));
        }
        return multilineLabel;
    }

    /**
     * Card panel for displaying the different messages
     *
     * @return sizeCalculationCardPanel
     */
    private JPanel getSizeCalculationCardPanel() {
        // Each card is registered under its panel's name, which is set in that panel's getter, and
        // showPanel looks cards up by the same name, so the two must match. CardLayout shows the
        // first card added, the calculate prompt, until another card is chosen.
        if (sizeCalculationCardPanel == null) {
            CardLayout sizeCalculationCardLayout = new CardLayout();
            sizeCalculationCardPanel = new JPanel();
            sizeCalculationCardPanel.setLayout(sizeCalculationCardLayout);
            sizeCalculationCardPanel.setOpaque(false);
            sizeCalculationCardPanel.add(getSizeCalculationPanel1(), getSizeCalculationPanel1().getName());
            sizeCalculationCardPanel.add(getSizeCalculationPanel2(), getSizeCalculationPanel2().getName());
            sizeCalculationCardPanel.add(getSizeCalculationPanel3(), getSizeCalculationPanel3().getName());
        }
        return sizeCalculationCardPanel;
    }

    /**
     * Stage 1 panel in the card, shown while the size of the selection is not yet known.
     *
     * @return sizeCalculationPanel1
     */
    private JPanel getSizeCalculationPanel1() {
        if (sizeCalculationPanel1 == null) {
            GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
            gridBagConstraints9.gridx = 0;
            gridBagConstraints9.anchor = GridBagConstraints.WEST;
            gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints9.insets = new Insets(0, 5, 0, 0);
            gridBagConstraints9.gridy = 0;
            // The prompt label is created here and sits in row 0 above the button.
            calculateSizeLabel = new JLabel();
            calculateSizeLabel.setText(ViewUtil.getMessage("restore.wizard.options.calculatesize"));
            GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
            gridBagConstraints8.gridx = 0;
            gridBagConstraints8.weightx = 1.0;
            gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints8.weighty = 1.0;
            gridBagConstraints8.insets = new Insets(5, 5, 0, 0);
            gridBagConstraints8.gridy = 1;
            sizeCalculationPanel1 = new JPanel();
            sizeCalculationPanel1.setLayout(new GridBagLayout());
            sizeCalculationPanel1.setOpaque(false);
            // This name is the card key used by showPanel.
            sizeCalculationPanel1.setName("sizeCalculationPanel1");
            // The button in row 1 takes the spare space and anchors north-west, so it sits
            // directly under the prompt label.
            sizeCalculationPanel1.add(getCalculateSizeButton(), gridBagConstraints8);
            sizeCalculationPanel1.add(calculateSizeLabel, gridBagConstraints9);
        }
        return sizeCalculationPanel1;
    }

    /**
     * Get that button to calculate size
     *
     * @return the calculate size button
     */
    private JButton getCalculateSizeButton() {
        if (calculateSizeButton == null) {
            calculateSizeButton = new JButton();
            calculateSizeButton.setText(ViewUtil.getMessage("restore.wizard.options.calculate"));
            calculateSizeButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Nothing happens until a data model is set, and a click while a worker is
                    // still running is ignored, so this button starts at most one calculation at a
                    // time.
                    if (restoreWizardDataModel != null && !isCalculatingSize()) {
                        // calculate the size of folder for restore
                        calculateSize = new CalculateSize();
                        calculateSize.execute();
                    }
                }
            });
        }
        return calculateSizeButton;
    }

    /**
     * Stage 2 panel for displaying that calculation is now occuring
     *
     * @return sizeCalculationPanel2
     */
    private JPanel getSizeCalculationPanel2() {
        if (sizeCalculationPanel2 == null) {
            GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
            gridBagConstraints11.gridx = 0;
            gridBagConstraints11.weightx = 1.0;
            gridBagConstraints11.weighty = 1.0;
            gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints11.anchor = GridBagConstraints.WEST;
            gridBagConstraints11.insets = new Insets(0, 5, 0, 0);
            gridBagConstraints11.gridy = 0;
            // Message shown while the worker is running.
            calculatingSizeStatusLabel = new JLabel();
            calculatingSizeStatusLabel.setText(ViewUtil.getMessage("restore.wizard.options.calculating"));
            sizeCalculationPanel2 = new JPanel();
            sizeCalculationPanel2.setLayout(new GridBagLayout());
            sizeCalculationPanel2.setOpaque(false);
            // Card key for the calculating stage, shown by the worker as it starts.
            sizeCalculationPanel2.setName("sizeCalculationPanel2");
            sizeCalculationPanel2.add(calculatingSizeStatusLabel, gridBagConstraints11);
        }
        return sizeCalculationPanel2;
    }

    /**
     * Stage 3 is showing the calculated value for then estimated restore size
     *
     * @return sizeCalculationPanel3
     */
    private JPanel getSizeCalculationPanel3() {
        if (sizeCalculationPanel3 == null) {
            GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
            gridBagConstraints13.gridx = 0;
            gridBagConstraints13.weightx = 1.0;
            gridBagConstraints13.weighty = 1.0;
            gridBagConstraints13.anchor = GridBagConstraints.WEST;
            gridBagConstraints13.insets = new Insets(0, 5, 0, 0);
            gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints13.gridy = 0;
            sizeCalculationPanel3 = new JPanel();
            sizeCalculationPanel3.setLayout(new GridBagLayout());
            sizeCalculationPanel3.setOpaque(false);
            // Card key for the result stage, shown by done() after a successful calculation.
            sizeCalculationPanel3.setName("sizeCalculationPanel3");
            sizeCalculationPanel3.add(getRestoreSelectionSizeLabel(), gridBagConstraints13);
        }
        return sizeCalculationPanel3;
    }

    /**
     * Get the size label
     *
     * @return label
     */
    private JLabel getRestoreSelectionSizeLabel() {
        if (restoreSelectionSizeLabel == null) {
            restoreSelectionSizeLabel = new JLabel();
            // Placeholder text, replaced straight away by the zero-byte message below.
            restoreSelectionSizeLabel.setText("JLabel");
            restoreSelectionSizeLabel.setVerticalAlignment(SwingConstants.TOP);
            // The field is assigned before this call, so the nested getRestoreSelectionSizeLabel
            // call returns it instead of recursing. The label therefore starts by showing the size
            // message for 0 bytes.
            setRestoreSelectionSize(0);
        }
        return restoreSelectionSizeLabel;
    }

    /**
     * Set restore selection current size.
     *
     * @param val byte count to set
     */
    protected void setRestoreSelectionSize(long val) {
        // Combines the prefix text loaded at construction with the byte count formatted by
        // FileUtil.byteCountToDisplaySize: 0 at creation, and afterwards the summed or
        // server-reported total.
        getRestoreSelectionSizeLabel().setText(ViewUtil.getMessage("restore.wizard.options.selectionsize", restoreSelectionSizeText, FileUtil.byteCountToDisplaySize(val, 2)));
    }

    /**
     * Show a specific panel in the card layout
     *
     * @param panel to show
     */
    private void showPanel(JPanel panel) {
        // A null panel is ignored.
        if (panel != null) {
            // The cast holds because getSizeCalculationCardPanel installs a CardLayout, and the
            // panel's name must match the key its card was added under.
            CardLayout cl = (CardLayout) (getSizeCalculationCardPanel().getLayout());
            cl.show(getSizeCalculationCardPanel(), panel.getName());
        }
    }

    /**
     * Show the first size panel in the sequence
     */
    public void showFirstSizePanel() {
        // Used by reset and by the worker after a failed request, so the user can press calculate
        // again.
        showPanel(getSizeCalculationPanel1());
    }

    /**
     * Is the calculate size started up
     *
     * @return true if we are still calculating the size
     */
    public boolean isCalculatingSize() {
        // True only between the worker's creation and its completion; before the first click, or
        // once isDone reports true, it is false.
        if (calculateSize != null && !calculateSize.isDone()) {
            return true;
        }

        return false;
    }

    /**
     * Swing worker that calculates the size of the restore selection.
     */
    private class CalculateSize extends SwingWorker {
        /**
         * Total in bytes, set by doInBackground and read by done(); it stays 0 when no model is
         * set.
         */
        private long restoreSize = 0;

        /**
         * Set when the server size request fails, so done() does not show a size.
         */
        private boolean sizeRequestFailed = false;

        /* (non-Javadoc)
         * @see org.jdesktop.swingworker.SwingWorker#doInBackground()
         */
        @Override
        protected Object doInBackground() {
            // doInBackground runs off the event thread, so the switch to the calculating card is
            // posted to the event thread with invokeLater.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    showPanel(getSizeCalculationPanel2());
                }
            });

            // Without a model, no size is computed and done() shows 0 bytes.
            if (restoreWizardDataModel != null) {
                // get file list of the restore selection

                if (restoreWizardDataModel.isLocalMediaRestore()) {
                    // Local media: the manifest at the stored location is opened with the
                    // encryption passphrase and each entry's file size is added up; for example,
                    // entries of 100 and 250 bytes give 350.
                    File manifestLocation = restoreWizardDataModel.getLocalMediaRestoreLocation();

                    if (log.isInfoEnabled())
                        log.info("Preparing restore list from local media: " + manifestLocation);

                    restoreSize = 0;

                    ShippableManifest manifest = null;
                    try {
                        manifest = ShippableManifest.forReading(manifestLocation, EncryptionUtil.getPassphrase());
                        for (Iterator restoreListIter = manifest.iterator(); restoreListIter.hasNext();) {
                            ShippableManifest.Entry entry = (ShippableManifest.Entry) restoreListIter.next();
                            restoreSize += entry.getFileHeader().getAttributes().filesize;
                        }
                    } finally {
                        // Closed in finally so the manifest is released whether the loop completes
                        // or throws; IOUtils.closeQuietly also accepts the null left when
                        // forReading fails.
                        IOUtils.closeQuietly(manifest);
                    }
                } else {
                    // Remote restore: the server is asked for the size of the selection.
                    RestoreClient client = ClientSingleton.getRestoreClient();
                    try {
                        CheckPoint checkPoint = restoreWizardDataModel.getSelectedCheckPoint();

                        // The selection registry is turned into the list of items the size request
                        // takes.
                        List<SelectionItem> selection =
                          RestoreSelectionManager.buildSelectionList(restoreWizardDataModel.getFileSelectionRegistry());

                        // if we have a check point then we just provide that to the restore client
                        if (checkPoint != null) {
                            // When a checkpoint was chosen it is passed to the request; otherwise
                            // the registry's search text goes in its place, and the other
                            // arguments are the same in both calls.
                            restoreSize = client.getRestoreListSize(selection, null, checkPoint, new ConnectingDialogHandler(), false);
                        } else {
                            // otherwise provide the search text of the selection
                            restoreSize = client.getRestoreListSize(selection, null, restoreWizardDataModel.getFileSelectionRegistry().getSearchText(),
                              new ConnectingDialogHandler(), false);
                        }
                    } catch (RequestFailedException e) {
                        // Failures are logged, and done() returns to the first card instead of
                        // showing a size.
                        log.error("Unable to get restore size", e);
                        sizeRequestFailed = true;
                    } catch (ClientException e) {
                        // A ClientException is handled the same way as a failed request.
                        log.error("Unable to get restore size", e);
                        sizeRequestFailed = true;
                    }
                }
            }

            // The result travels in fields rather than in the return value, which done() does not
            // read.
            return null;
        }

        /* (non-Javadoc)
         * @see org.jdesktop.swingworker.SwingWorker#done()
         */
        protected void done() {
            // done() runs on the event thread. On failure it returns to the calculate prompt
            // without touching the size label.
            if (sizeRequestFailed) {
                showFirstSizePanel();
                return;
            }

            // update the restore size
            setRestoreSelectionSize(restoreSize);

            // move to next card in worker done()
            showPanel(getSizeCalculationPanel3());
        }
    }
}
