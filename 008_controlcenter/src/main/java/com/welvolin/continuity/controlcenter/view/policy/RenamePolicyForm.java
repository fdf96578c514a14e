/*
 * Form with one bound text field for a RenamePolicyModel's name, wrapped in a titled details
 * panel. The form model is created unbuffered, so typing writes into the model's name without a
 * separate buffer.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

public class RenamePolicyForm extends AbstractForm {
    /**
     * Form id set by the model-taking constructor.
     */
    public static final String ID_RENAMEPOLICYFORM = "renamePolicyForm";

    private static final String DETAILS_LABEL = "renamePolicyForm.details.header.label";

    private JPanel contentPane;

    public RenamePolicyForm(RenamePolicyModel model) {
        setId(ID_RENAMEPOLICYFORM);
        setFormModel(FormModelHelper.createUnbufferedFormModel(model));
    }

    public RenamePolicyForm(String name) {
    }

    /**
     * Builds the control once and returns the cached panel on later calls. Only the first of its
     * three layout rows is filled.
     */
    protected JComponent createFormControl() {
        if (contentPane == null) {
            CellConstraints cc = new CellConstraints();

            FormLayout layout = new FormLayout("pref:grow", // columns
                    "pref, 2dlu, pref, 2dlu, pref"); // rows
            contentPane = new JPanel(layout);
            int row = 1;

            contentPane.add(getDetailsPane(), cc.xy(1, row));

            row += 2;
        }
        return contentPane;
    }

    /**
     * Builds a new panel on each call. The text field is bound to RenamePolicyModel.FLD_NAME
     * through the form model, so it needs the model-taking constructor to have run. Only row 1 is
     * used, with the label in column 1 and the field in column 3.
     */
    protected JComponent getDetailsPane() {
        CellConstraints cc = new CellConstraints();

        FormLayout layout = new FormLayout("pref, 4dlu, pref:grow", "pref, 4dlu, pref, 4dlu, "
                + "pref, 4dlu, pref, 4dlu, pref, 4dlu, pref");

        JPanel panel = new JPanel(layout);

        panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1),
                ViewUtil.getMessage(DETAILS_LABEL), TitledBorder.LEFT, TitledBorder.TOP));
        SwingBindingFactory bf = new SwingBindingFactory(getFormModel());

        Binding nameBinding = bf.createBoundTextField(RenamePolicyModel.FLD_NAME);
        JComponent nameField = nameBinding.getControl();

        int row = 1;

        JLabel label = new JLabel(ViewUtil.getMessage("renamePolicyForm.name.label"));
        panel.add(label, cc.xy(1, row));
        panel.add(nameField, cc.xy(3, row));
        row += 2;

        return panel;
    }

}
