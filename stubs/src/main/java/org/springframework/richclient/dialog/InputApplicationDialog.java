// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.dialog;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.springframework.binding.form.ValidatingFormModel;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

/** A dialog asking for one property of an object through one input field. */
public class InputApplicationDialog extends ApplicationDialog {
    private final ValidatingFormModel formModel;
    private final String propertyName;
    private JComponent inputField;
    private String inputLabelMessage;

    public InputApplicationDialog(Object formObject, String propertyName) {
        this(formObject, propertyName, null);
    }

    public InputApplicationDialog(Object formObject, String propertyName, JComponent inputField) {
        this.formModel = formObject instanceof ValidatingFormModel ? (ValidatingFormModel) formObject
                : FormModelHelper.createFormModel(formObject);
        this.propertyName = propertyName;
        this.inputField = inputField;
    }

    public ValidatingFormModel getFormModel() {
        return formModel;
    }

    public void setInputField(JComponent inputField) {
        this.inputField = inputField;
    }

    public JComponent getInputField() {
        return inputField;
    }

    public void setInputLabelMessage(String inputLabelMessage) {
        this.inputLabelMessage = inputLabelMessage;
    }

    protected JComponent createDialogContentPane() {
        SwingBindingFactory factory = new SwingBindingFactory(formModel);
        JComponent field = inputField != null ? factory.bindControl(inputField, propertyName).getControl()
                : factory.createBoundTextField(propertyName).getControl();
        JPanel panel = new JPanel(new BorderLayout(6, 6));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        String label = getMessage(inputLabelMessage != null ? inputLabelMessage : propertyName + ".label");
        panel.add(new JLabel(label), BorderLayout.WEST);
        panel.add(field, BorderLayout.CENTER);
        setFinishEnabled(!formModel.getHasErrors());
        formModel.getValidationResults().addValidationListener(new org.springframework.binding.validation.ValidationListener() {
            public void validationResultsChanged(org.springframework.binding.validation.ValidationResults results) {
                setFinishEnabled(!results.getHasErrors());
            }
        });
        return panel;
    }

    protected boolean onFinish() {
        if (formModel.getHasErrors()) {
            return false;
        }
        formModel.commit();
        return true;
    }
}
