// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form;

import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.JComponent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.binding.form.FormModel;
import org.springframework.binding.form.HierarchicalFormModel;
import org.springframework.binding.form.ValidatingFormModel;
import org.springframework.binding.form.support.DefaultFormModel;
import org.springframework.binding.validation.ValidationListener;
import org.springframework.binding.value.ValueModel;
import org.springframework.context.ApplicationContext;
import org.springframework.context.MessageSource;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.config.CommandConfigurer;
import org.springframework.richclient.command.config.DefaultCommandConfigurer;
import org.springframework.richclient.dialog.Messagable;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

/** Base of the forms: a form model, a binding factory over it and the control built once. */
public abstract class AbstractForm implements Form {
    protected final Log logger = LogFactory.getLog(getClass());

    private String id;
    private ValidatingFormModel formModel;
    private SwingBindingFactory bindingFactory;
    private JComponent control;

    protected AbstractForm() {
    }

    protected AbstractForm(String formId) {
        this.id = formId;
    }

    protected AbstractForm(Object formObject) {
        this(FormModelHelper.createFormModel(formObject));
    }

    protected AbstractForm(FormModel formModel) {
        this(formModel, null);
    }

    protected AbstractForm(FormModel formModel, String formId) {
        this.id = formId;
        setFormModel(formModel);
    }

    protected AbstractForm(HierarchicalFormModel parentFormModel, String formId, String childFormObjectPropertyPath) {
        this(parentFormModel, formId, parentFormModel.getValueModel(childFormObjectPropertyPath));
    }

    protected AbstractForm(HierarchicalFormModel parentFormModel, String formId, ValueModel childFormObjectHolder) {
        this.id = formId;
        DefaultFormModel child = new DefaultFormModel(childFormObjectHolder.getValue());
        child.setId(formId);
        parentFormModel.addChild(child);
        setFormModel(child);
    }

    public String getId() {
        return id;
    }

    protected void setId(String id) {
        this.id = id;
    }

    protected void init() {
    }

    public ValidatingFormModel getFormModel() {
        return formModel;
    }

    protected void setFormModel(FormModel formModel) {
        this.formModel = (ValidatingFormModel) formModel;
        this.bindingFactory = null;
    }

    public SwingBindingFactory getBindingFactory() {
        if (bindingFactory == null) {
            bindingFactory = new SwingBindingFactory(formModel);
        }
        return bindingFactory;
    }

    public JComponent getControl() {
        if (control == null) {
            control = createFormControl();
        }
        return control;
    }

    protected abstract JComponent createFormControl();

    public Object getFormObject() {
        return formModel.getFormObject();
    }

    public void setFormObject(Object formObject) {
        formModel.setFormObject(formObject);
    }

    public ValueModel getValueModel(String propertyPath) {
        return formModel.getValueModel(propertyPath);
    }

    public void commit() {
        formModel.commit();
    }

    public void revert() {
        formModel.revert();
    }

    public boolean hasErrors() {
        return formModel.getHasErrors();
    }

    public boolean isDirty() {
        return formModel.isDirty();
    }

    public boolean isEnabled() {
        return formModel.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        formModel.setEnabled(enabled);
    }

    public void addValidationListener(ValidationListener listener) {
        formModel.getValidationResults().addValidationListener(listener);
    }

    protected void addFormValueChangeListener(String propertyPath, PropertyChangeListener listener) {
        getValueModel(propertyPath).addValueChangeListener(listener);
    }

    public ValidationResultsReporter newSingleLineResultsReporter(Messagable messageReceiver) {
        return new SimpleValidationResultsReporter(formModel.getValidationResults(), messageReceiver);
    }

    protected ApplicationContext getApplicationContext() {
        return Application.instance().getApplicationContext();
    }

    protected CommandConfigurer getCommandConfigurer() {
        Object configurer = ApplicationServicesLocator.findService(CommandConfigurer.class);
        return configurer instanceof CommandConfigurer ? (CommandConfigurer) configurer : new DefaultCommandConfigurer();
    }

    protected String getMessage(String key) {
        return getMessage(key, null);
    }

    protected String getMessage(String key, Object[] args) {
        MessageSource messages = (MessageSource) ApplicationServicesLocator.findService(MessageSource.class);
        return messages == null ? key : messages.getMessage(key, args, key, Locale.getDefault());
    }
}
