// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.wizard;

/** A sequence of pages finished or cancelled as a whole. */
public interface Wizard {
    String getId();

    String getTitle();

    WizardPage[] getPages();

    int getPageCount();

    WizardPage getPage(String pageId);

    WizardPage getStartingPage();

    WizardPage getNextPage(WizardPage page);

    WizardPage getPreviousPage(WizardPage page);

    boolean canFinish();

    void addPages();

    boolean performFinish();

    boolean performCancel();

    void setContainer(WizardDialog container);
}
