// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.wizard;

import org.springframework.richclient.dialog.DialogPage;

/** A page of a wizard. */
public interface WizardPage extends DialogPage {
    Wizard getWizard();

    void setWizard(Wizard wizard);

    WizardPage getNextPage();

    WizardPage getPreviousPage();
}
