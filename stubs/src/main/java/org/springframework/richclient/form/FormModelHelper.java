// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form;

import org.springframework.binding.form.HierarchicalFormModel;
import org.springframework.binding.form.ValidatingFormModel;
import org.springframework.binding.form.support.DefaultFormModel;

/** Creates form models. */
public class FormModelHelper {
    public static ValidatingFormModel createFormModel(Object formObject) {
        return createFormModel(formObject, true, null);
    }

    public static ValidatingFormModel createFormModel(Object formObject, boolean buffered) {
        return createFormModel(formObject, buffered, null);
    }

    public static ValidatingFormModel createFormModel(Object formObject, String formModelId) {
        return createFormModel(formObject, true, formModelId);
    }

    public static ValidatingFormModel createFormModel(Object formObject, boolean buffered, String formModelId) {
        DefaultFormModel model = new DefaultFormModel(formObject, buffered);
        model.setId(formModelId);
        return model;
    }

    public static ValidatingFormModel createUnbufferedFormModel(Object formObject) {
        return createFormModel(formObject, false, null);
    }

    public static ValidatingFormModel createUnbufferedFormModel(Object formObject, String formModelId) {
        return createFormModel(formObject, false, formModelId);
    }

    /** A child model over the same form object, committed with its parent. */
    public static ValidatingFormModel createChildPageFormModel(HierarchicalFormModel parentModel) {
        return createChildPageFormModel(parentModel, null);
    }

    public static ValidatingFormModel createChildPageFormModel(HierarchicalFormModel parentModel, String childPageName) {
        DefaultFormModel child = new DefaultFormModel(parentModel.getFormObject(), true);
        child.setId(childPageName);
        parentModel.addChild(child);
        return child;
    }
}
