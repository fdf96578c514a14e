/*
 * Shows a text field's validation state through its background: a fixed pale red when invalid, the
 * look-and-feel text field background when valid.
 */
package com.welvolin.continuity.agent.ui.constraint;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.UIManager;

public class DefaultValidationCallback implements ValidationCallback {

    private static final Color INVALID = new Color(255, 235, 235);
    /**
     * Read once, when the class loads.
     */
    private static final Color VALID = UIManager.getColor("TextField.background");

    @Override
    public void valid(final JTextField field) {
        field.setBackground(VALID);
    }

    @Override
    public void invalid(final JTextField field) {
        field.setBackground(INVALID);
    }
}
