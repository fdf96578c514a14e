package com.welvolin.continuity.controlcenter.form.binding.swing;

import javax.swing.JButton;
import javax.swing.JSpinner;

import org.springframework.richclient.form.binding.swing.SwingBinderSelectionStrategy;

/**
 * Class to extend this spring rich client class adding custom binders to the Control Center.
 */
public class ControlCenterBinderSelectionStrategy extends SwingBinderSelectionStrategy {
    /**
     * The default registration runs first, so the spinner and button binders are added alongside
     * the standard Swing binders.
     */
    protected void registerDefaultBinders() {
        super.registerDefaultBinders();

        registerBinderForControlType(JSpinner.class, new JSpinnerBinder());
        registerBinderForControlType(JButton.class, new JButtonBinder());
    }
}
