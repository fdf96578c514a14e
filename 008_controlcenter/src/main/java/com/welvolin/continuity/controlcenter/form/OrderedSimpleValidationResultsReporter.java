package com.welvolin.continuity.controlcenter.form;

import com.welvolin.continuity.controlcenter.richclient.FormFieldOrderCache;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;

import java.util.Iterator;
import java.util.List;

import org.springframework.binding.form.ValidatingFormModel;
import org.springframework.binding.validation.ValidationMessage;
import org.springframework.binding.validation.ValidationResults;
import org.springframework.richclient.dialog.Messagable;
import org.springframework.richclient.form.SimpleValidationResultsReporter;

/**
 * Adds the possibility to custom sort the fields in the severity message
 * regardless the sort order defined on the validation object.
 */
public class OrderedSimpleValidationResultsReporter extends SimpleValidationResultsReporter {

    private List<String> orderedFields;

    public OrderedSimpleValidationResultsReporter(ValidatingFormModel validatingFormModel, Messagable messageReceiver) {
        super(validatingFormModel.getValidationResults(), messageReceiver);
        // If this is null, validationResultsChanged ignores every change.
        this.orderedFields = ApplicationContextUtils.getBean(FormFieldOrderCache.class).getOrderedFields(validatingFormModel);
    }

    /**
     * @return Searches all messages of the given results model and selects the top
     *         priority message to be shown in the StatusBar.
     */
    protected ValidationMessage getValidationMessage(ValidationResults resultsModel) {
        // A message replaces the current pick when it is more severe, or has the same severity and
        // sits on a field earlier in the order or has a later timestamp. Empty results return null.
        ValidationMessage validationMessage = null;
        for (Iterator i = resultsModel.getMessages().iterator(); i.hasNext();) {
            ValidationMessage tmpMessage = (ValidationMessage)i.next();
            if (validationMessage == null || validationMessage.getSeverity().compareTo(tmpMessage.getSeverity()) < 0 ||
                    (validationMessage.getSeverity() == tmpMessage.getSeverity() &&
                     (getFieldPosition(validationMessage) > getFieldPosition(tmpMessage) ||
                      validationMessage.getTimestamp() < tmpMessage.getTimestamp()))) {
                validationMessage = tmpMessage;
            }
        }
        return validationMessage;
    }

    @Override
    public void validationResultsChanged(ValidationResults results) {
        // Without a field order nothing is reported, not even the unordered default.
        if(orderedFields != null){
            super.validationResultsChanged(results);
        }
    }

    /**
     * A null message, null property, absent order or property not in the order gives 100. With
     * order [name, email], email is 1 and an unlisted property is 100.
     */
    private int getFieldPosition(ValidationMessage validationMessage){
         if(validationMessage != null && validationMessage.getProperty() != null && orderedFields != null){
             int index = orderedFields.indexOf(validationMessage.getProperty());
             return index == -1 ? 100 : index;
         }else{
             return 100;
         }
    }
}
