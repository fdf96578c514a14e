// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.wizard;

import org.springframework.richclient.dialog.AbstractDialogPage;

/** Base of the wizard pages. */
public abstract class AbstractWizardPage extends AbstractDialogPage implements WizardPage {
    private Wizard wizard;

    protected AbstractWizardPage(String pageId) {
        super(pageId);
    }

    protected AbstractWizardPage(String pageId, boolean autoConfigure) {
        super(pageId, autoConfigure);
    }

    public Wizard getWizard() {
        return wizard;
    }

    public void setWizard(Wizard wizard) {
        this.wizard = wizard;
    }

    public WizardPage getNextPage() {
        return wizard == null ? null : wizard.getNextPage(this);
    }

    public WizardPage getPreviousPage() {
        return wizard == null ? null : wizard.getPreviousPage(this);
    }
}
