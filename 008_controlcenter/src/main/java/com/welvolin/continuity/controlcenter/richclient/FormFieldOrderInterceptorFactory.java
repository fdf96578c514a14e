/*
 * Supplies form-component interceptors that record each processed property name into a shared
 * FormFieldOrderCache, capturing the order in which a form builder handles its fields.
 */
package com.welvolin.continuity.controlcenter.richclient;

import javax.swing.JComponent;

import org.springframework.binding.form.FormModel;
import org.springframework.richclient.form.builder.FormComponentInterceptor;
import org.springframework.richclient.form.builder.FormComponentInterceptorFactory;
import org.springframework.richclient.form.builder.support.ValidationInterceptor;

public class FormFieldOrderInterceptorFactory implements FormComponentInterceptorFactory {

    private FormFieldOrderCache formFieldOrderCache;

    /**
     * Must be set before any interceptor processes a component, since processComponent
     * dereferences this field.
     */
    public void setFormFieldOrderCache(FormFieldOrderCache formFieldOrderCache) {
        this.formFieldOrderCache = formFieldOrderCache;
    }

    public FormComponentInterceptor getInterceptor(FormModel formModel) {
        return new FormFieldOrderInterceptor(formModel);
    }

    /**
     * An inner class, so every interceptor reaches the factory's single cache; the form model
     * passed in is what triggers the cache's reset.
     */
    public class FormFieldOrderInterceptor extends ValidationInterceptor {

        public FormFieldOrderInterceptor(FormModel formModel) {
            super(formModel);
        }

        public void processComponent(String propertyName, JComponent component) {
            formFieldOrderCache.addField(getFormModel(), propertyName);
        }
    }

}
