// Stand-in for the commercial JIDE Grids class com.jidesoft.grid.CellStyle (not served): the look a
// StyleModel or a table style provider gives one cell; SortableTable applies it to the renderer.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;

public class CellStyle {
    private Color background;
    private Color foreground;
    private Font font;
    private Icon icon;
    private int horizontalAlignment = -1;

    public Color getBackground() { return background; }
    public void setBackground(Color background) { this.background = background; }
    public Color getForeground() { return foreground; }
    public void setForeground(Color foreground) { this.foreground = foreground; }
    public Font getFont() { return font; }
    public void setFont(Font font) { this.font = font; }
    public Icon getIcon() { return icon; }
    public void setIcon(Icon icon) { this.icon = icon; }
    /** -1 means the renderer keeps its own alignment. */
    public int getHorizontalAlignment() { return horizontalAlignment; }
    public void setHorizontalAlignment(int horizontalAlignment) { this.horizontalAlignment = horizontalAlignment; }
}
