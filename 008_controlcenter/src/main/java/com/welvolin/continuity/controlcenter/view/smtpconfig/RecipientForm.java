/*
 * Lays out the form for adding a report recipient. A single text field is bound to the model's
 * emailRecipient property through an unbuffered form model and labelled from the message bundle.
 * The component is built lazily and cached.
 */
package com.welvolin.continuity.controlcenter.view.smtpconfig;

import com.welvolin.continuity.controlcenter.form.AbstractControlCenterForm;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

/**
 * Form for adding a new recipient.
 * 
 */
public class RecipientForm extends AbstractControlCenterForm {
    public static final String ID = "smtpRecipientForm";
    private static final String DETAILS_LABEL = ID + ".details.header.label";
    private JPanel contentPane;
    public RecipientForm(RecipientModel model) {
        setId(ID);
        // Unbuffered means each edit is written directly into the RecipientModel.
        setFormModel(FormModelHelper.createUnbufferedFormModel(model));
    }

    protected JComponent createFormControl() {
        // The cached panel is reused, so the layout and binding are created only once per form.
        if (contentPane == null) {
            CellConstraints cc = new CellConstraints();

            // The field sits in column 3 and its label in column 1, with a 4dlu gap between them.
            // Only row 1 holds components.
            FormLayout layout = new FormLayout(
                    "pref, 4dlu, pref", // 3 columns
                    "pref, 2dlu, pref, 2dlu, pref"); // 5 rows

            contentPane = new JPanel(layout);
            

            // The box title uses the smtpRecipientForm.details.header.label message.
            contentPane.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"),
                    1, 1), ViewUtil.getMessage(DETAILS_LABEL), JideTitledBorder.LEFT, JideTitledBorder.TOP));

            SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();

            // email recipient
            Binding name = bf.createBoundTextField("emailRecipient");
            JComponent emailRecipientField = name.getControl();
            JLabel emailRecipientLabel = createLabelFor("emailRecipient", emailRecipientField);
            contentPane.add(emailRecipientLabel, cc.xy(1, 1));
            contentPane.add(emailRecipientField, cc.xy(3, 1));
        }
        return contentPane;
    }


    protected JLabel createLabelFor(String propertyName, JComponent component) {
        // Label text is built from "<property>.label" plus a colon. For example, emailRecipient
        // becomes the emailRecipient.label message followed by ":".
        JLabel label = new JLabel(ViewUtil.getMessage(propertyName + ".label") + ":");
        label.setLabelFor(component);
        return label;
    }
}
