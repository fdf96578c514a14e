/*
 * Builds the remote deployment wizard step in which the user picks where the installation package
 * comes from: a web package from a combo box, which can be extended by browsing for an .msi file,
 * or a network path typed as text. The step also takes an installation type and package options.
 * The constructor wraps a PackageSourceModel in an unbuffered form model, so control edits reach
 * the model at once. createFormControl builds PackageSourceView, which lays out the controls and
 * then binds each one to a model property. Two converters let the networkPackageSource property be
 * edited as plain text.
 */
package com.welvolin.continuity.controlcenter.view.deployment.task;

import com.welvolin.continuity.controlcenter.command.DisableAgentUninstallCommand;
import com.welvolin.continuity.controlcenter.component.FileChooserUtils;
import com.welvolin.continuity.controlcenter.packager.PackageException;
import com.welvolin.continuity.controlcenter.richclient.ControlCenterMessageDialog;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.agentinstallation.DisableAgentUninstallHintPanel;
import com.welvolin.continuity.core.domain.deployment.NetworkPackageSource;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.springframework.binding.convert.ConversionContext;
import org.springframework.binding.convert.ConversionException;
import org.springframework.binding.convert.Converter;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.core.DefaultMessage;
import org.springframework.richclient.core.Severity;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;
import org.springframework.richclient.list.ComboBoxListModel;

public class PackageSourceForm extends AbstractForm {

    /**
     * Used both as the id of the wrapped form model and as the form id, so the two always match.
     */
    private final static String FORM_ID = "remoteDeploymentWizard.packageSource";
    /**
     * Fetched once from the application context and handed to the hint panel that the view places
     * at the bottom of the form.
     */
    private ActionCommand agentPasswordCommand;

    public PackageSourceForm(PackageSourceModel formModel) {
        super(FormModelHelper.createUnbufferedFormModel(formModel, FORM_ID), FORM_ID);

        // With these converters the text field shows NetworkPackageSource.getSource(), and typed
        // text is stored as a new NetworkPackageSource.
        getFormModel().registerPropertyConverter("networkPackageSource", new NetworkPackageSourceToStringConverter(),
                new StringToNetworkPackageSourceConverter());

        agentPasswordCommand = ApplicationContextUtils.getBean(DisableAgentUninstallCommand.class);
    }
    
    @Override
    protected JComponent createFormControl() {
        // The view reads the form object and binds controls in its constructor, so the form model
        // must already be set up here, which the super call guarantees.
        return new PackageSourceView();
    }

    @SuppressWarnings("rawtypes")
    private class PackageSourceView extends JPanel {

        
        private static final String CONTENT_LABEL = "remoteDeploymentWizard.packageSource.content.label";

        private static final String WEB_PACKAGE_BROWSE_LABEL = "remoteDeploymentWizard.packageSource.webPackage.browse.label";
        private static final String INSTALLATION_TYPE_LABEL = "remoteDeploymentWizard.packageSource.installationType.label";
        
        /**
         * The %s is filled with the lowercased name of an InstallationType constant, so a constant
         * ABC is looked up as remoteDeploymentWizard.packageSource.installationType.abc.label.
         */
        private static final String INSTALLATION_TYPE_COMBOBOX_LABEL_TEMPLATE = "remoteDeploymentWizard.packageSource.installationType.%s.label";

        private JComboBox webPackageComboBox;
        /**
         * Backing list for the web package combo, seeded from the model's available sources.
         * Browsing for a file adds to it, replaces entries in it and removes from it.
         */
        private ComboBoxListModel webPackageComboModel;
        
        private JRadioButton networkPackageRadioBtn;
        private JRadioButton webPackageRadioBtn;
        private JTextField networkPathTxt;
        private final JButton btnBrowse = new JButton(getMessage(WEB_PACKAGE_BROWSE_LABEL));
        
        private JLabel installationTypeLabel;
        private JComboBox installationTypeComboBox;
        private ComboBoxListModel installationTypeComboModel;

        private JTextField serverNameTxt= new JTextField();
        private JTextField securePortTxt= new JTextField();
        private JTextField unsecurePortTxt= new JTextField();
        private JCheckBox forceUpdateHostnameAndPortsChkBox = new JCheckBox();
        private JCheckBox suppressDesktopIconChkBox = new JCheckBox();
        private JCheckBox silentInstallChkBox = new JCheckBox();

        public PackageSourceView() {
            // Thirteen columns and thirteen rows. The odd rows and columns are gaps (rows 3 and 9
            // are fixed 8dlu spacers), so controls sit at even indexes. Column 3 holds the radio
            // buttons, columns 5 to 10 the source fields, and column 12 the browse button.
            setLayout(new FormLayout(
                    new ColumnSpec[] {
                            FormFactory.RELATED_GAP_COLSPEC,
                            new ColumnSpec("10dlu"),
                            new ColumnSpec("75dlu"),
                            FormFactory.RELATED_GAP_COLSPEC,
                            new ColumnSpec("default:grow"),
                            FormFactory.DEFAULT_COLSPEC,
                            FormFactory.RELATED_GAP_COLSPEC,
                            FormFactory.DEFAULT_COLSPEC,
                            FormFactory.RELATED_GAP_COLSPEC,
                            FormFactory.DEFAULT_COLSPEC,
                            FormFactory.RELATED_GAP_COLSPEC,
                            FormFactory.DEFAULT_COLSPEC,
                            FormFactory.RELATED_GAP_COLSPEC,},
                    new RowSpec[] {
                            FormFactory.RELATED_GAP_ROWSPEC,
                            FormFactory.DEFAULT_ROWSPEC,
                            new RowSpec("8dlu"),
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.RELATED_GAP_ROWSPEC,
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.RELATED_GAP_ROWSPEC,
                            FormFactory.DEFAULT_ROWSPEC,
                            new RowSpec("8dlu"),
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.RELATED_GAP_ROWSPEC,
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.RELATED_GAP_ROWSPEC,}));
            
            
            JLabel lblPleaseSelectA = new JLabel(getMessage(CONTENT_LABEL));
            // Spans five columns starting at column 2, so the heading runs across the radio and
            // field columns.
            add(lblPleaseSelectA, "2, 2, 5, 1");

            webPackageRadioBtn = new JRadioButton();
            add(webPackageRadioBtn, "3, 4");
            // Each radio button's listener passes "web package selected" to toggleEditFields. This
            // one passes its own selected state directly.
            webPackageRadioBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    boolean webPackageSelected = webPackageRadioBtn.isSelected();
                    toggleEditFields(webPackageSelected);
                }

            });

            // The model is needed here, before binding, to fill the combo with the web package
            // sources it already knows.
            PackageSourceModel model = (PackageSourceModel)getFormModel().getFormObject();
            
            webPackageComboModel = new ComboBoxListModel(model.getAvailableWebPackageSources());
            webPackageComboBox = new JComboBox(webPackageComboModel);
            add(webPackageComboBox, "5, 4, 6, 1, fill, default");

            btnBrowse.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JFrame parent = Application.instance().getActiveWindow().getControl();
                    // Asks for an .msi file. A null result ends the handler and leaves the list
                    // unchanged.
                    File file = FileChooserUtils.showRemeberingFileChooser(parent, "msi", "Open", "Package", false);
                    if (file == null) {
                        return;
                    }
                    
                    WebPackageSourceModel webPackageModel;
                    try {
                        // A file that cannot be read as a package throws here. The handler then
                        // shows an error and returns before anything is removed, so an invalid
                        // file leaves the combo untouched.
                        webPackageModel = new WebPackageSourceModel(file);
                    } catch (PackageException e1) {
                        logger.error( "Unable to select new web package", e1);
                        handleInvalidPackage();
                        return;
                    }
                    
                    // Runs before the uniqueness check, so a package that was browsed earlier but
                    // not yet uploaded is dropped first. If the same file is picked again, it then
                    // counts as unique and is simply re-added and selected.
                    removeNotYetUploadedPackageIfApplicable();
                    // Duplicates are found by equal getSource() values, not by object identity. A
                    // match hands the choice to the user instead of adding a second entry.
                    if (!isPackageUnique(webPackageModel)) {
                        handleNonUniquePackage(webPackageModel);
                    }
                    else {
                        webPackageComboModel.addElement(webPackageModel);
                        webPackageComboBox.setSelectedItem(webPackageModel);                        
                    }
                        
    
                }
            });
            add(btnBrowse, "12, 4");

            networkPackageRadioBtn = new JRadioButton();
            add(networkPackageRadioBtn, "3, 6");
            // The group makes the two buttons exclusive, so selecting this one passes false and
            // the web package combo and browse button are disabled while the path field is
            // enabled.
            networkPackageRadioBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    boolean webPackageSelected = networkPackageRadioBtn.isSelected();
                    toggleEditFields(!webPackageSelected);
                }

            });

            networkPathTxt = new JTextField();
            add(networkPathTxt, "5, 6, 6, 1, fill, default");
            networkPathTxt.setColumns(10);
            networkPathTxt.setToolTipText(ViewUtil.getMessage("remoteDeploymentWizard.unc.path.hint"));

            ButtonGroup group = new ButtonGroup();
            group.add(webPackageRadioBtn);
            group.add(networkPackageRadioBtn);
       
            installationTypeLabel = new JLabel(getMessage(INSTALLATION_TYPE_LABEL));
            add(installationTypeLabel, "3, 8");
            
            // Lists every InstallationType constant in declaration order, and the renderer below
            // replaces their raw names with localized labels.
            installationTypeComboModel = new ComboBoxListModel(Arrays.asList(PackageSourceModel.InstallationType.values()));
            
            installationTypeComboBox = new JComboBox( installationTypeComboModel);
            installationTypeComboBox.setEditable(false);
            
            installationTypeComboBox.setRenderer( new DefaultListCellRenderer() {

                @Override
                public Component getListCellRendererComponent(JList list, Object value,
                        int index, boolean isSelected, boolean cellHasFocus) {
                    // The superclass prepares the component and sets its text from toString(). For
                    // InstallationType values the text is then overwritten with the message for
                    // the lowercased name, and other values such as null keep the default text.
                    Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    
                    if (value instanceof PackageSourceModel.InstallationType) {
                        PackageSourceModel.InstallationType installationType = (PackageSourceModel.InstallationType)value;
                        String text = getMessage(String.format(INSTALLATION_TYPE_COMBOBOX_LABEL_TEMPLATE, installationType.toString().toLowerCase()));
                        setText(text);
                    }

                    return component;
                }
                
            });

            add(installationTypeComboBox, "5, 8, 6, 1, fill, default");
            
            // Spans columns 2 to 12 so the options panel lines up with the full width of the form
            // above it.
            add(createPackageOptionsPanel(), "2,10,11,1");

            add(new DisableAgentUninstallHintPanel(agentPasswordCommand), "2, 12, 11, 1");
            
            // Binding comes last, because every bound control must already exist and the initial
            // toggle needs the combo, button and path field.
            doBinding();
        }

        private JPanel createPackageOptionsPanel() {
    		JPanel panel = new JPanel();

    		// Labels go in column 2 and fields start at column 4. In the port row, label and field
    		// pairs sit at columns 4/6 and 8/10, and rows alternate 4dlu gaps with content rows.
    		panel.setLayout(new FormLayout("10dlu, pref, 12dlu, pref, 4dlu, pref, 12dlu, pref, 4dlu, pref, 4dlu, 12dlu,4dlu", "4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu"));
    		CellConstraints cc = new CellConstraints();

    		panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), ViewUtil.getMessage("packagerForm.options.heading"), JideTitledBorder.LEFT, JideTitledBorder.TOP));

    		panel.add(createLabelFor("backupServer", serverNameTxt), cc.xy(2, 2));
    		// Spans nine columns (4 to 12), filling the width that the two port pairs share in the
    		// row below.
    		panel.add(serverNameTxt, "4, 2, 9, 1");

    		panel.add(new JLabel(ViewUtil.getMessage("packagerForm.packageConfig.backupServerPorts.label")), cc.xy(2, 4));
    		panel.add(new JLabel(ViewUtil.getMessage("packagerForm.packageConfig.serverPort.label")), cc.xy(4,4));
    		securePortTxt.setColumns(4);
    		panel.add(securePortTxt, cc.xy(6, 4));
    		panel.add(new JLabel(ViewUtil.getMessage("packagerForm.packageConfig.updatesPort.label")), cc.xy(8,4));
    		unsecurePortTxt.setColumns(4);
    		panel.add(unsecurePortTxt, cc.xy(10, 4));
    		
    		panel.add(createLabelFor("forceUpdateHostnameAndPorts", forceUpdateHostnameAndPortsChkBox),cc.xy(2, 6));
    		panel.add(forceUpdateHostnameAndPortsChkBox, cc.xyw(4, 6, 9));
    		
    		panel.add(createLabelFor("suppressDesktopIcon", suppressDesktopIconChkBox),cc.xy(2, 8));
    		panel.add(suppressDesktopIconChkBox, cc.xyw(4, 8, 9));
    		
    		panel.add(createLabelFor("buildSilentInstallPackage", silentInstallChkBox),cc.xy(2, 10));
    		panel.add(silentInstallChkBox, cc.xy(4, 10));

    		return panel;
    	}
        
        /**
         * Enables only the fields of the chosen source, then revalidates. This lets validation
         * that depends on which source is selected rerun right away, not only on the next edit.
         */
        private void toggleEditFields(boolean webPackageSelected) {
            webPackageComboBox.setEnabled(webPackageSelected);
            btnBrowse.setEnabled(webPackageSelected);
            networkPathTxt.setEnabled(!webPackageSelected);

            getFormModel().validate();
        }

        /**
         * The web radio button, web combo, network radio button and path field are bound before
         * the toggle call, so the value model read on the next line is already attached to its
         * control.
         */
        private void doBinding() {
            SwingBindingFactory bf = (SwingBindingFactory)getBindingFactory();
            bf.bindControl(webPackageRadioBtn, "webPackageSourceSelected");
            bf.bindControl(webPackageComboBox, "webPackageSourceModel");
            bf.bindControl(networkPackageRadioBtn, "networkPackageSourceSelected");
            bf.bindControl(networkPathTxt, "networkPackageSource");

            // Sets the initial enabled state from the model. The value is unboxed, so the property
            // must hold a non-null Boolean.
            toggleEditFields((Boolean) getFormModel().getValueModel("webPackageSourceSelected").getValue());

            bf.bindControl(installationTypeComboBox, "installationType");
            // Repeated after bindControl, so the combo ends up non-editable whatever state the
            // binding leaves it in.
            installationTypeComboBox.setEditable(false);
            
            bf.bindControl(serverNameTxt, "backupServerHostName");
            bf.bindControl(silentInstallChkBox, "silentSetup");
            bf.bindControl(forceUpdateHostnameAndPortsChkBox, "forceUpdateHostnameAndPorts");
            bf.bindControl(suppressDesktopIconChkBox, "suppressAgentDesktopIcon");
            
            bf.bindControl(securePortTxt, "securePort");
            bf.bindControl(unsecurePortTxt, "unsecurePort");

        }

        private void handleInvalidPackage() {
            // An error dialog with a localized heading and message. Nothing else is changed.
            new ControlCenterMessageDialog(ViewUtil.getMessage("remoteDeploymentWizard.packageSource.uploadPackage.constraint.heading"), new DefaultMessage(ViewUtil.getMessage("remoteDeploymentWizard.packageSource.uploadPackage.invalid.constraint"), Severity.ERROR)).showDialog();
        }
        

        
        /**
         * A linear scan that returns false on the first entry whose getSource() equals the new
         * package's source. An empty list gives true.
         */
        private boolean isPackageUnique(WebPackageSourceModel webPackage) {
            Iterator<WebPackageSourceModel> optionIt = webPackageComboModel.iterator();
            while (optionIt.hasNext()) {
                WebPackageSourceModel existingPackage = optionIt.next();
                if (existingPackage.getSource().equals(webPackage.getSource()))
                    return false;
            }
            
            return true;
        }
        
        /**
         * Offers two outcomes. Replace swaps the matching entry for the new model, and
         * use-existing selects the matching entry and drops the new model.
         */
        private void handleNonUniquePackage(final WebPackageSourceModel webPackageModel) {
            DuplicateUploadPackageDetectedDialog dialog = new DuplicateUploadPackageDetectedDialog(new DuplicateUploadPackageDetectedDialog.ResultListener() {
                public void onReplace() {
                    // The existing entry is dropped; the new model is added in its stead and
                    // selected before replaceExistingFile() is called.
                    webPackageComboModel.remove(webPackageComboModel.getElementAt(getExistingWebPackageIndex(webPackageModel)));
                    webPackageComboModel.addElement(webPackageModel);
                    webPackageComboBox.setSelectedItem(webPackageModel);
                    webPackageModel.replaceExistingFile();
                }

                public void onUseExisting() {
                    // The match exists because this dialog only opens after isPackageUnique found
                    // an entry with the same getSource(), and this method compares the same way.
                    int index = getExistingWebPackageIndex(webPackageModel);
                    webPackageComboBox.setSelectedIndex(index);
                }

            });
            dialog.showDialog();
        }
        
        /**
         * Keeps only the last entry whose uploadRequired() is true, so at most one such entry is
         * removed per browse. Earlier matches stay in the list.
         */
        private void removeNotYetUploadedPackageIfApplicable() {
            WebPackageSourceModel removeWebPackageSourceModel = null;
            Iterator<WebPackageSourceModel> optionIt = webPackageComboModel.iterator();
            while (optionIt.hasNext()) {
                WebPackageSourceModel webPackage = optionIt.next();
                if (webPackage.uploadRequired())
                    removeWebPackageSourceModel = webPackage;
            }
            
            webPackageComboModel.remove(removeWebPackageSourceModel);
        }
        
        /**
         * Counts position while scanning the combo model in order and returns the first index
         * whose getSource() equals the argument's, or -1 when none does.
         */
        private Integer getExistingWebPackageIndex(WebPackageSourceModel existingWebPackageSource) {
            Iterator<WebPackageSourceModel> optionIt = webPackageComboModel.iterator();
            int index = 0;
            while (optionIt.hasNext()) {
                WebPackageSourceModel webPackageSource = optionIt.next();
                if (webPackageSource.getSource().equals(existingWebPackageSource.getSource()))
                    return index;
                
                ++index;
            }
            
            return -1;
        }

        
    	private JLabel createLabelFor(String propertyName, JComponent component) {
    		// The key is built from the property name, so "backupServer" reads
    		// packagerForm.packageConfig.backupServer.label. setLabelFor ties the label to its
    		// control for focus and accessibility.
    		JLabel label = new JLabel(ViewUtil.getMessage("packagerForm.packageConfig." + propertyName + ".label"));
    		label.setLabelFor(component);
    		return label;
    	}

    }


    

    /**
     * Turns the model value into the text shown in the path field, using the wrapped source
     * string.
     */
    private class NetworkPackageSourceToStringConverter implements Converter {
        
        public Class[] getSourceClasses() {
            return new Class [] { NetworkPackageSource.class };
        }

        public Class[] getTargetClasses() {
            return new Class [] { String.class };
        }

        public Object convert(Object source, Class targetClass, ConversionContext context) throws ConversionException {
            return ((NetworkPackageSource)source).getSource();
        }

    }
    
    /**
     * Wraps whatever text the path field holds in a new NetworkPackageSource, without checking the
     * text first.
     */
    private class StringToNetworkPackageSourceConverter implements Converter {

        public Class[] getSourceClasses() {
            return new Class [] { String.class };
        }

        public Class[] getTargetClasses() {
            return new Class [] { NetworkPackageSource.class };
        }

        public Object convert(Object source, Class targetClass, ConversionContext context) throws ConversionException {
            return new NetworkPackageSource((String)source);
        }

    }
}
