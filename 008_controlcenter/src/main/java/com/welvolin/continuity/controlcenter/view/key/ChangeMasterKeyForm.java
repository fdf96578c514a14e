/*
 * Builds the Swing panel for the change-master-key dialog: a multiline header description above
 * three masked entry fields for the old, new and confirmation master keys. Each field is bound
 * through the form model to the matching ChangeMasterKeyModel property, so what the user types
 * reaches the model that the dialog reads on finish. Both constructors create an unbuffered form
 * model, so edits are written to the model object as they happen.
 */
package com.welvolin.continuity.controlcenter.view.key;

import com.welvolin.continuity.controlcenter.form.AbstractControlCenterForm;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.springframework.binding.form.FormModel;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

public class ChangeMasterKeyForm extends AbstractControlCenterForm {
    public static final String ID="changeMasterKeyForm";
    private static final String HEADER_DESCRIPTION = "changeMasterKeyForm.header.description";
    private JPanel contentPane;

    

    
    /**
     * Creates its own fresh ChangeMasterKeyModel, whose user id stays at -1 unless something sets
     * it on the form object.
     */
    public ChangeMasterKeyForm() {
        super();
        setId(ChangeMasterKeyForm.ID);
        FormModel formModel = FormModelHelper.createUnbufferedFormModel(new ChangeMasterKeyModel());
        setFormModel(formModel);
    }
        
    /**
     * Lets the caller supply a model that already carries the user id or preset keys.
     */
    public ChangeMasterKeyForm(ChangeMasterKeyModel formModel) {
        super(FormModelHelper.createUnbufferedFormModel(formModel), ChangeMasterKeyForm.ID);
    }

    protected JComponent createFormControl() {
        // The panel is built once and cached, so repeated calls return the same component with its
        // bindings intact.
        if (contentPane == null) {
            CellConstraints cc = new CellConstraints();
            // One 230dlu column; row 1 is 20dlu high for the header, row 2 is a 4dlu gap, and row
            // 3 holds the access panel at its preferred size.
            FormLayout layout = new FormLayout("230dlu", "20dlu, 4dlu, pref");
            contentPane = new JPanel(layout);
            contentPane.add(createMultilineDescriptionLabel(ChangeMasterKeyForm.HEADER_DESCRIPTION),
                            cc.xy(1, 1));

            JComponent panel = createAccessPanel();
            contentPane.add(panel, cc.xy(1, 3));
        }
        return contentPane;
    }

    /**
     * MasterKey details entry form.
     */
    protected JComponent createAccessPanel() {
        CellConstraints cc = new CellConstraints();
        // Label column, 4dlu gap, then a field column that grows with the dialog; the fields sit
        // on rows 1, 3 and 5, with 4dlu gaps between them.
        FormLayout layout = new FormLayout("pref, 4dlu, pref:grow", "pref, 4dlu, pref,4dlu, pref");
        JPanel panel = new JPanel(layout);
        SwingBindingFactory bf = new SwingBindingFactory(getFormModel());

        // JPasswordField masks the typed characters while still being a JTextField, which is the
        // type these bindings are made against.
        JTextField oldMasterKeyField = new JPasswordField();
        JTextField newMasterKeyField = new JPasswordField();
        JTextField confirmMasterKeyField = new JPasswordField();
        Binding oldMasterKey = bf.bindControl(oldMasterKeyField, ChangeMasterKeyModel.FLD_OLDMASTERKEY);
        Binding newMasterKey = bf.bindControl(newMasterKeyField, ChangeMasterKeyModel.FLD_NEWMASTERKEY);
        Binding confirmMasterKey  = bf.bindControl(confirmMasterKeyField, ChangeMasterKeyModel.FLD_CONFIRMMASTERKEY);

        panel.add(createLabelFor(oldMasterKey.getProperty(), oldMasterKeyField), cc.xy(1, 1));
        panel.add(oldMasterKeyField, cc.xy(3, 1));
        panel.add(createLabelFor(newMasterKey.getProperty(), newMasterKeyField), cc.xy(1, 3));
        panel.add(newMasterKeyField, cc.xy(3, 3));
        panel.add(createLabelFor(confirmMasterKey.getProperty(), confirmMasterKeyField), cc.xy(1,5));
        panel.add(confirmMasterKeyField, cc.xy(3, 5));
        return panel;
    }
}
