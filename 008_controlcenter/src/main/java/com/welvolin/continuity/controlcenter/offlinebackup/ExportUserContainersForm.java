package com.welvolin.continuity.controlcenter.offlinebackup;

import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.server.offlinebackup.OfflineBackupService;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

/**
 * 
 * This form accepts a directory on the workstation on which the user containers
 * are to be exported.
 * 
 */
public class ExportUserContainersForm extends AbstractForm {
    private JPanel contentPanel;
    private ExportUserContainersModel model;
    private OfflineBackupService offlineBackupServiceLocal;

    private JTextField exportLocation;
    private SwingBindingFactory bindingFactory;

    /**
     * @param offlineBackupModel
     *            the model bound to this form
     */
    public ExportUserContainersForm(ExportUserContainersModel offlineBackupModel) {
        // The form model wraps the given model under the form id "exportUserContainers". The
        // model's own rules supply validation.
        super(FormModelHelper.createFormModel(offlineBackupModel, "exportUserContainers"));
        model = offlineBackupModel;
        offlineBackupServiceLocal = ApplicationContextUtils.getBean("offlineBackupServiceLocal",
                OfflineBackupService.class);
        // Needs the form model built by the super constructor, since the factory binds controls to
        // that model.
        bindingFactory = new SwingBindingFactory(getFormModel());
    }

    @Override
    protected JComponent createFormControl() {
        return getContentPanel();
    }

    /**
     * Initialize the panel that contains the form.
     * 
     * @return the JPanel that contains the controls on the form.
     */
    private JPanel getContentPanel() {
        // Built once, and later calls return the same panel.
        if (contentPanel == null) {
            CellConstraints cc = new CellConstraints();
            // Five columns: margin, label, gap, growing field, margin. The rows are two 25dlu text
            // lines, then the path row.
            FormLayout formLayout = new FormLayout("4dlu, pref:none, 4dlu, fill:pref:grow, 4dlu",
                    "25dlu, 4dlu, 25dlu, 4dlu, pref");
            contentPanel = new JPanel(formLayout);
            // The bound text field holds the exportPath value. It reaches the model when the form
            // is committed.
            Binding exportLocation = bindingFactory.createBoundTextField(
                    ExportUserContainersModel.FLD_EXPORT_LOCATION);
            JTextField exportLocationField = (JTextField) exportLocation.getControl();
            // xyw spans columns 2 to 4, so each text line covers both the label and the field.
            contentPanel.add(new JLabel(ViewUtil.getMessage("exportUserContainers.text1")), cc.xyw(2, 1, 3));
            contentPanel.add(new JLabel(ViewUtil.getMessage("exportUserContainers.text2")), cc.xyw(2, 3, 3));
            contentPanel.add(
                    this.createLabelFor(ViewUtil.getMessage("exportUserContainers.exportPath.label"),
                            exportLocationField), cc.xy(2, 5));
            contentPanel.add(exportLocationField, cc.xy(4, 5));
        }
        return contentPanel;
    }

    /**
     * Create a <code>JLabel</code> with the given text for the given control.
     * 
     * @param propertyName
     *            the text of the label
     * @param component
     *            the <code>JTextField</code> associated with this label
     * @return the label
     */
    protected JLabel createLabelFor(String propertyName, JComponent component) {
        // The parameter is used as the label text itself, not looked up as a property name.
        final JLabel label = new JLabel(propertyName);
        // Ties the label to the field for accessibility and mnemonics.
        label.setLabelFor(component);
        return label;
    }
}
