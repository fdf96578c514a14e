// Stand-in for the commercial JIDE class com.jidesoft.document.DocumentPane (not served): a panel
// showing documents as tabs of a served jide-oss JideTabbedPane, which its TabbedPaneCustomizer may
// set up (e.g. close buttons).
package com.jidesoft.document;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import com.jidesoft.swing.JideTabbedPane;

public class DocumentPane extends JPanel {

    /** Sets up the tabbed pane that shows the documents. */
    public interface TabbedPaneCustomizer {
        void customize(JideTabbedPane tabbedPane);
    }

    private final JideTabbedPane tabbedPane = new JideTabbedPane();

    public DocumentPane() {
        super(new BorderLayout());
        add(tabbedPane, BorderLayout.CENTER);
    }

    public void setTabbedPaneCustomizer(TabbedPaneCustomizer customizer) {
        if (customizer != null) {
            customizer.customize(tabbedPane);
        }
    }

    public JideTabbedPane getTabbedPane() {
        return tabbedPane;
    }
}
