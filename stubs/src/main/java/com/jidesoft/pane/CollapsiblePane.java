// Stand-in for the commercial JIDE class com.jidesoft.pane.CollapsiblePane (not served): a panel with
// a title bar that collapses and expands its content pane when clicked.
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CollapsiblePane extends JPanel {

    private final JLabel titleLabel = new JLabel();
    private Container contentPane = new JPanel();
    private boolean collapsed;
    private boolean emphasized;
    private String title;

    public CollapsiblePane() {
        this(null);
    }

    public CollapsiblePane(String title) {
        super(new BorderLayout());
        titleLabel.setOpaque(true);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
        titleLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        titleLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                setCollapsed(!collapsed);
            }
        });
        add(titleLabel, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
        setTitle(title);
    }

    public void setTitle(String title) {
        this.title = title;
        updateTitle();
    }

    public String getTitle() {
        return title;
    }

    /** An emphasized pane shows its title in bold. */
    public void setEmphasized(boolean emphasized) {
        this.emphasized = emphasized;
        updateTitle();
    }

    public void setContentPane(Container contentPane) {
        remove(this.contentPane);
        this.contentPane = contentPane;
        add(contentPane, BorderLayout.CENTER);
        contentPane.setVisible(!collapsed);
        revalidate();
        repaint();
    }

    public Container getContentPane() {
        return contentPane;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        contentPane.setVisible(!collapsed);
        updateTitle();
        revalidate();
        repaint();
    }

    /** The background colours the title bar. */
    @Override
    public void setBackground(Color background) {
        super.setBackground(background);
        if (titleLabel != null) {
            titleLabel.setBackground(background);
        }
    }

    private void updateTitle() {
        titleLabel.setText((collapsed ? "\u25B8 " : "\u25BE ") + (title == null ? "" : title));
        Font font = titleLabel.getFont();
        if (font != null) {
            titleLabel.setFont(font.deriveFont(emphasized ? Font.BOLD : Font.PLAIN));
        }
    }
}
