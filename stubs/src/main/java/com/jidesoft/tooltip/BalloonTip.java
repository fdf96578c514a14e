// Stand-in for the commercial JIDE class com.jidesoft.tooltip.BalloonTip (not served): a tool-tip
// coloured panel holding a component, shown in a popup next to another component.
package com.jidesoft.tooltip;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class BalloonTip extends JPanel {

    private Popup popup;

    public BalloonTip(JComponent content) {
        super(new BorderLayout());
        Color background = UIManager.getColor("ToolTip.background");
        setBackground(background != null ? background : new Color(255, 255, 225));
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(6, 8, 6, 8)));
        add(content, BorderLayout.CENTER);
    }

    /** Shows the balloon below the owner, moved by x and y. */
    public void show(Component owner, int x, int y) {
        hide();
        setVisible(true);
        Point p = new Point(x, y + owner.getHeight());
        SwingUtilities.convertPointToScreen(p, owner);
        popup = PopupFactory.getSharedInstance().getPopup(owner, this, p.x, p.y);
        popup.show();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void hide() {
        Popup shown = popup;
        popup = null;
        if (shown != null) {
            shown.hide();
        }
        super.hide();
    }
}
