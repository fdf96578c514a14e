/*
 * Binder that lets a form property drive a JButton. createControl builds a plain JButton, and
 * doBind wraps a supplied button in a JButtonBinding.
 */
package com.welvolin.continuity.controlcenter.form.binding.swing;

import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.springframework.binding.form.FormModel;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.support.AbstractBinder;
import org.springframework.util.Assert;

public class JButtonBinder extends AbstractBinder  {

    /**
     * Protected, so only this package or subclasses can create one, as the control center's binder
     * selection strategy does.
     */
    protected JButtonBinder() {
        super(null);
    }

    protected JComponent createControl(Map context) {
        return new JButton();
    }

    protected Binding doBind(JComponent control, FormModel formModel, String formPropertyPath, Map context) {
        // Fails fast when any other component type reaches this binder.
        Assert.isTrue(control instanceof JButton, "Control must be an instance of JButton.");
        return new JButtonBinding((JButton) control, formModel, formPropertyPath);
    }
}
