/*
 * Holds property names in the order they are added, restarting the list whenever a field arrives
 * for a form model other than the one last seen.
 */
package com.welvolin.continuity.controlcenter.richclient;

import java.util.ArrayList;
import java.util.List;

import org.springframework.binding.form.FormModel;

public class FormFieldOrderCache {
    private List<String> fields = new ArrayList<String>();
    private FormModel currentFormModel;

    public List<String> getOrderedFields(FormModel formModel) {
        return fields;
    }

    public void addField(FormModel formModel, String field) {
        if (currentFormModel == null || currentFormModel != formModel) {
            fields.clear();
            currentFormModel = formModel;
        }
        fields.add(field);
    }
}
