// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form.binding.support;

import java.util.Map;

import javax.swing.JComponent;

import org.springframework.binding.form.FormModel;
import org.springframework.richclient.form.binding.Binder;
import org.springframework.richclient.form.binding.Binding;

/** Base of the binders: creates the control when none is given, then binds it. */
public abstract class AbstractBinder implements Binder {
    private final Class requiredSourceClass;
    private final String[] supportedContextKeys;

    protected AbstractBinder(Class requiredSourceClass) {
        this(requiredSourceClass, new String[0]);
    }

    protected AbstractBinder(Class requiredSourceClass, String[] supportedContextKeys) {
        this.requiredSourceClass = requiredSourceClass;
        this.supportedContextKeys = supportedContextKeys;
    }

    protected Class getRequiredSourceClass() {
        return requiredSourceClass;
    }

    public Binding bind(FormModel formModel, String formPropertyPath, Map context) {
        return bind(createControl(context), formModel, formPropertyPath, context);
    }

    public Binding bind(JComponent control, FormModel formModel, String formPropertyPath, Map context) {
        return doBind(control, formModel, formPropertyPath, context == null ? java.util.Collections.EMPTY_MAP : context);
    }

    protected abstract JComponent createControl(Map context);

    protected abstract Binding doBind(JComponent control, FormModel formModel, String formPropertyPath, Map context);
}
