package com.welvolin.continuity.client.common.util;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A label that wraps its text over as many lines as its width needs (long file paths).
 */
public class MultiLineLabelPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JTextArea text = new JTextArea();

    public MultiLineLabelPanel() {
        super(new BorderLayout());
        setOpaque(false);
        text.setEditable(false);
        text.setFocusable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(false);
        text.setOpaque(false);
        text.setBorder(null);
        text.setFont(UIManager.getFont("Label.font"));
        add(text, BorderLayout.CENTER);
    }

    public void setText(String value) {
        text.setText(value);
    }
}
