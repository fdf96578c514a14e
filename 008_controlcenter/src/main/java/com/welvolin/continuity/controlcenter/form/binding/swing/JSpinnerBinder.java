/*
 * Binder that pairs a form property with a JSpinner. createControl builds a default JSpinner, and
 * doBind wraps the given control in a JSpinnerBinding, which keeps the spinner and the property in
 * sync both ways.
 */
package com.welvolin.continuity.controlcenter.form.binding.swing;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JSpinner;

import org.springframework.binding.form.FormModel;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.support.AbstractBinder;
import org.springframework.util.Assert;

public class JSpinnerBinder extends AbstractBinder {

    public JSpinnerBinder() {
        super(null);
    }

    protected Binding doBind(JComponent control, FormModel formModel, String formPropertyPath, Map context) {
        // Fails with an assertion error for any component that is not a JSpinner.
        Assert.isTrue(control instanceof JSpinner, "Control must be an instance of JSpinner.");
        return new JSpinnerBinding((JSpinner) control, formModel, formPropertyPath);
    }

    protected JComponent createControl(Map context) {
        return new JSpinner();
    }
}
