/*
 * Builds the Swing form for an ImportServerConfigModel: bound text fields for primary server, port
 * and user name, a bound password field, and three heading lines above them. The form model is
 * created around the given model object under the id "importServerConfig", and a
 * SwingBindingFactory on that form model produces controls tied to the model's properties by name.
 * The panel is built lazily on the first call and then reused. getModel returns the same model
 * object, which the dialog reads after calling commit.
 */
package com.welvolin.continuity.controlcenter.offlinebackup;

import com.welvolin.continuity.controlcenter.util.ui.UIUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

@SuppressWarnings("serial")
public class ImportServerConfigForm extends AbstractForm {

    /**
     * Cached panel, built once by getContentPanel.
     */
    private JPanel contentPanel;

    private ImportServerConfigModel model;

    /**
     * Creates controls bound to the form model's properties.
     */
    private SwingBindingFactory bindingFactory;

    public ImportServerConfigForm(ImportServerConfigModel offlineBackupModel) {
        super(FormModelHelper.createFormModel(offlineBackupModel, "importServerConfig"));
        this.model = offlineBackupModel;
        bindingFactory = new SwingBindingFactory(getFormModel());
    }

    protected JComponent createFormControl() {
        return getContentPanel();
    }

    /**
     * The first call builds the panel and queues the focus request; later calls return the cached
     * panel unchanged.
     */
    private JPanel getContentPanel() {
        if (contentPanel == null) {
            CellConstraints cc = new CellConstraints();
            // Columns: label, growing server field, port label and port field, separated by 4dlu
            // gaps. Rows 1, 3 and 5 hold the headings; rows 7, 9 and 11 hold the fields.
            FormLayout formLayout = new FormLayout(
                    "4dlu, pref:none, 4dlu, fill:pref:grow, 4dlu, pref, 4dlu, pref, 4dlu",
                    "25dlu, 4dlu, 16dlu, 4dlu, 20dlu, 4dlu, pref, 4dlu, pref, 4dlu, pref");
            contentPanel = new JPanel(formLayout);
            // These property names must match the model's bean properties (the FLD_ constants) for
            // the bindings to resolve.
            Binding server = bindingFactory.createBoundTextField("primaryServer");
            Binding port = bindingFactory.createBoundTextField("port");
            Binding userName = bindingFactory.createBoundTextField("userName");
            // A JPasswordField masks the input. Because it extends JTextField, the cast to
            // JTextField below succeeds.
            Binding password = bindingFactory.bindControl(new JPasswordField(), "password");
            final JTextField serverField = ((JTextField) server.getControl());
            final JTextField portField = ((JTextField) port.getControl());
            portField.setColumns(4); // 4 characters will do
            final JTextField userNameField = ((JTextField) userName.getControl());
            final JTextField passwordField = ((JTextField) password.getControl());

            // Each heading starts at column 2 and spans seven columns, ending at column 8.
            contentPanel.add(new JLabel(ViewUtil.getMessage("importServerConfig.heading1")), cc.xyw(2, 1, 7));
            contentPanel.add(new JLabel(ViewUtil.getMessage("importServerConfig.heading2")), cc.xyw(2, 3, 7));
            contentPanel.add(new JLabel(ViewUtil.getMessage("importServerConfig.heading3")), cc.xyw(2, 5, 7));

            contentPanel.add(createLabelFor(ViewUtil.getMessage("importServerConfig.primaryserver.field"), serverField),
                    cc.xy(2, 7));
            contentPanel.add(serverField, cc.xy(4, 7));
            contentPanel.add(createLabelFor(ViewUtil.getMessage("importServerConfig.primaryserverPort.field"),
                    portField), cc.xy(6, 7));
            contentPanel.add(portField, cc.xy(8, 7));

            contentPanel
                    .add(createLabelFor(ViewUtil.getMessage("importServerConfig.username.field"), userNameField), cc
                            .xy(2, 9));
            // User name and password span columns 4 to 8, so their right edge lines up with the
            // port field.
            contentPanel.add(userNameField, cc.xyw(4, 9, 5));

            contentPanel
                    .add(createLabelFor(ViewUtil.getMessage("importServerConfig.password.field"), passwordField), cc
                            .xy(2, 11));
            contentPanel.add(passwordField, cc.xyw(4, 11, 5));

            // initialize focus after the dialog has been shown
            UIUtils.invokeLaterIfNecessary(new Runnable() {
                public void run() {
                    serverField.requestFocus();
                }
            });

        }
        return contentPanel;
    }

    /**
     * The first argument is used as the label text itself, not as a property name. setLabelFor
     * ties the label to its field.
     */
    protected JLabel createLabelFor(String propertyName, JComponent component) {
        JLabel label = new JLabel(propertyName);
        label.setLabelFor(component);
        return label;
    }

    /**
     * Returns the exact object passed to the constructor, which the form writes into on commit.
     */
    public ImportServerConfigModel getModel() {
        return model;
    }
}
