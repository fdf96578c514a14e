// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.layout;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/** Lays out components in rows of a grid bag. */
public class GridBagLayoutBuilder {
    private final JPanel panel = new JPanel(new GridBagLayout());
    private int row;
    private int column;

    public GridBagLayoutBuilder append(Component component) {
        return append(component, 1, 1, false, false);
    }

    public GridBagLayoutBuilder append(Component component, int colSpan, int rowSpan, boolean expandX, boolean expandY) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = column;
        c.gridy = row;
        c.gridwidth = colSpan;
        c.gridheight = rowSpan;
        c.weightx = expandX ? 1 : 0;
        c.weighty = expandY ? 1 : 0;
        c.fill = expandX && expandY ? GridBagConstraints.BOTH : expandX ? GridBagConstraints.HORIZONTAL
                : expandY ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(2, 2, 2, 2);
        panel.add(component, c);
        column += colSpan;
        return this;
    }

    public GridBagLayoutBuilder nextLine() {
        row++;
        column = 0;
        return this;
    }

    public JPanel getPanel() {
        return panel;
    }
}
