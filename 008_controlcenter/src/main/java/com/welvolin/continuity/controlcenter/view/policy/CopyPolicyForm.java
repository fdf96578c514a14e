/*
 * Builds a Spring Rich Client form that edits the name of a CopyPolicyModel. The model is wrapped
 * in an unbuffered form model, so text typed into the field is written straight to the model
 * object without a separate commit. createFormControl builds the outer panel on its first call and
 * caches it, placing the details pane from getDetailsPane in its first row. The details pane is a
 * titled, bordered panel with a label and a text field bound to the "name" property.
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

public class CopyPolicyForm extends AbstractForm {

    public static final String ID_COPYPOLICYFORM = "copyPolicyForm";
    private static final String DETAILS_LABEL = "copyPolicyForm.details.header.label";

    private JPanel contentPane;

    public CopyPolicyForm(CopyPolicyModel formObject) {
        super();
        setId(ID_COPYPOLICYFORM);
        // Unbuffered means value changes are pushed to formObject as they happen, so callers can
        // read getName() after the dialog without committing.
        setFormModel(FormModelHelper.createUnbufferedFormModel(formObject));
    }

    public CopyPolicyForm(String formId) {
    }

    protected JComponent createFormControl() {

        // Built only once; later calls return the cached panel, so getDetailsPane and its field
        // binding are not recreated.
        if (contentPane == null) {

            CellConstraints cc = new CellConstraints();

            // One growing column and five rows: three content rows separated by 2dlu gaps, of
            // which only row 1 is filled here.
            FormLayout layout = new FormLayout("pref:grow",
                    "pref, 2dlu, pref, 2dlu, pref");

            this.contentPane = new JPanel(layout);

            int row = 1;

            this.contentPane.add(getDetailsPane(), cc.xy(1, row));
            row += 2;
        }

        return this.contentPane;
    }

    protected JComponent getDetailsPane() {

        CellConstraints cc = new CellConstraints();
        // Label column, 4dlu gap, growing field column; six content rows at odd numbers 1 to 11
        // with 4dlu gaps between them. Only row 1 is used.
        FormLayout layout = new FormLayout("pref, 4dlu, pref:grow", "pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref");

        JPanel panel = new JPanel(layout);
        panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1)
                , ViewUtil.getMessage(DETAILS_LABEL), TitledBorder.LEFT, TitledBorder.TOP));
        int row = 1;

        // Each call creates a new factory and binding on the form's model, so calling this twice
        // yields two fields bound to the same property.
        SwingBindingFactory bf = new SwingBindingFactory(getFormModel());
        // "name" must match the model's bean property (getName/setName), which is also the
        // property constrained as FLD_NAME in CopyPolicyModel.
        Binding name = bf.createBoundTextField("name");
        JComponent nameField = name.getControl();

        JLabel label = new JLabel(ViewUtil.getMessage("copyPolicyForm.name.label"));
        panel.add(label, cc.xy(1, row));
        panel.add(nameField, cc.xy(3, row));
        row += 2;

        return panel;
    }
}
