package com.welvolin.continuity.controlcenter.view;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A text option item.
 */
public class TextOptionItem extends OptionItem {

    /**
     * The first message line displayed.
     */
    private String message1;

    /**
     * The second message line displayed.
     */
    private String message2;

    /**
     * The text is bold.
     */
    private boolean bold;

    /**
     * Constructor.
     *
     * @param id           The id of the option item (also a message key in the message source).
     * @param messageId    The id of the text message to be displayed.
     * @param bold         The text is bold.
     */
    public TextOptionItem(String id, String messageId, boolean bold) {
        // The superclass is given false as its second argument; its meaning is defined there.
        super(id, false);

        // Two lines are read from the keys messageId + "1" and messageId + "2". For example,
        // "intro" reads "intro1" and "intro2". A missing key shows as the key text itself.
        this.message1 = ViewUtil.getMessage(messageId + "1");
        this.message2 = ViewUtil.getMessage(messageId + "2");
        this.bold = bold;
    }

    /**
     * {@inheritDoc}
     */
    public JComponent createControl() {
        // Control layout.
        CellConstraints cc = new CellConstraints();
        // One growing column and two preferred-height rows: message1 goes in row 1 and message2 in
        // row 2.
        FormLayout layout = new FormLayout("pref:grow", "pref, pref");


        // Main panel.
        JPanel panel = new JPanel(layout);
        // Transparent, so the enclosing option panel's background shows through.
        panel.setOpaque(false);


        // Setup labels.
        JLabel label = new JLabel(message1);
        if (bold) {
            // deriveFont keeps the label's current face and size and only adds bold.
            label.setFont(label.getFont().deriveFont(Font.BOLD));
        }

        JLabel label2 = new JLabel(message2);
        if (bold) {
            label2.setFont(label2.getFont().deriveFont(Font.BOLD));
        }

        // Add to panel.
        panel.add(label, cc.xy(1, 1));
        panel.add(label2, cc.xy(1, 2));


        return panel;
    }
}
