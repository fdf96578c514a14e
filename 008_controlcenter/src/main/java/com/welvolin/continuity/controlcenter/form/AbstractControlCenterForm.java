/*
 * Base class for the control center's Spring Rich Client forms. The constructors pass each
 * form-model and form-id combination unchanged to AbstractForm. The added helpers build labels
 * from message keys and supply a status-line reporter that orders validation messages by field.
 */
package com.welvolin.continuity.controlcenter.form;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.springframework.binding.form.FormModel;
import org.springframework.binding.form.HierarchicalFormModel;
import org.springframework.binding.value.ValueModel;
import org.springframework.richclient.dialog.Messagable;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.ValidationResultsReporter;

public abstract class AbstractControlCenterForm extends AbstractForm {

    public AbstractControlCenterForm() {
        super();
    }

    public AbstractControlCenterForm(FormModel formModel, String formId) {
        super(formModel, formId);
    }

    public AbstractControlCenterForm(FormModel pageFormModel) {
        super(pageFormModel);
    }

    public AbstractControlCenterForm(HierarchicalFormModel parentFormModel, String formId, String childFormObjectPropertyPath) {
        super(parentFormModel, formId, childFormObjectPropertyPath);
    }

    public AbstractControlCenterForm(HierarchicalFormModel parentFormModel, String formId, ValueModel childFormObjectHolder) {
        super(parentFormModel, formId, childFormObjectHolder);
    }

    public AbstractControlCenterForm(Object formObject) {
        super(formObject);
    }

    public AbstractControlCenterForm(String formId) {
        super(formId);
    }

    /**
     * The text comes from ViewUtil under the key propertyName + ".label", so "quota" reads
     * "quota.label". setLabelFor links the label to the component, so the label's mnemonic and
     * accessibility information point at that control.
     */
    protected JLabel createLabelFor(String propertyName, JComponent component) {
        JLabel label = new JLabel(ViewUtil.getMessage(propertyName + ".label"));
        label.setLabelFor(component);
        return label;
    }

    /**
     * Unlike createLabelFor, the id is used exactly as given and is resolved through the form's
     * own getMessage rather than ViewUtil.
     */
    protected MultilineLabel createMultilineDescriptionLabel(String messageId){
        return new MultilineLabel(getMessage(messageId));
    }


    /**
     * Among equally severe messages, the returned reporter prefers the field that comes earliest
     * in the form's field order. It stays silent when no order is known for the form model.
     */
    public ValidationResultsReporter newSingleLineResultsReporter(Messagable messageReceiver) {
        return new OrderedSimpleValidationResultsReporter(getFormModel(), messageReceiver);
    }

}
