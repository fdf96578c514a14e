// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.factory;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/** Creates the framework's container components. */
public class DefaultComponentFactory {
    public JComponent createToolBar() {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        return toolBar;
    }
}
