// Stand-in for the commercial JIDE Charts class com.jidesoft.chart.annotation.AutoPositionedLabel (not
// served): a text label a Chart places itself (used as chart title).
package com.jidesoft.chart.annotation;

import javax.swing.JLabel;

public class AutoPositionedLabel extends JLabel {

    public AutoPositionedLabel(String text) {
        super(text);
    }
}
