// Stand-in for the commercial JIDE class com.jidesoft.wizard.AbstractWizardPage (not served): a page
// of a WizardDialogPane, built on the served jide-oss AbstractDialogPage so that PageList holds it.
package com.jidesoft.wizard;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import com.jidesoft.dialog.AbstractDialogPage;

public abstract class AbstractWizardPage extends AbstractDialogPage {

    /** getLeftPaneItems() bit: the wizard shows getCustomLeftPane() at the left of this page. */
    static final int LEFTPANE_CUSTOM = 16;

    public AbstractWizardPage(String title) {
        super(title);
    }

    public AbstractWizardPage(String title, String description) {
        super(title, description);
    }

    /** The content of the page; called once, the first time the page is shown. */
    public abstract JComponent createWizardContent();

    /** Called each time the page is shown, to show, hide, enable or disable the wizard buttons by firing button events. */
    public void setupWizardButtons() {
    }

    /** What the wizard shows at the left of this page; LEFTPANE_CUSTOM shows getCustomLeftPane(). */
    public int getLeftPaneItems() {
        return 0;
    }

    public JComponent getCustomLeftPane() {
        return null;
    }

    public void lazyInitialize() {
        setLayout(new BorderLayout());
        JComponent content = createWizardContent();
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
    }
}
