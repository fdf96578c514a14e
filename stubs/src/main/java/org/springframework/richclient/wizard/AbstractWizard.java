// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.wizard;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.springframework.context.ApplicationContext;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.form.Form;

/** Base of the wizards: pages in order, finished when every page is complete. */
public abstract class AbstractWizard implements Wizard {
    private String id;
    private final List<WizardPage> pages = new ArrayList<WizardPage>();
    private WizardDialog container;

    protected AbstractWizard() {
    }

    protected AbstractWizard(String wizardId) {
        this.id = wizardId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return Application.instance().getApplicationContext().getMessage(id + ".title", null, getApplicationName(), Locale.getDefault());
    }

    protected String getApplicationName() {
        return Application.instance().getName();
    }

    protected ApplicationContext getApplicationContext() {
        return Application.instance().getApplicationContext();
    }

    public void setContainer(WizardDialog container) {
        this.container = container;
    }

    public WizardDialog getContainer() {
        return container;
    }

    public void addPage(WizardPage page) {
        page.setWizard(this);
        pages.add(page);
    }

    protected WizardPage addForm(Form form) {
        WizardPage page = new FormBackedWizardPage(form);
        addPage(page);
        return page;
    }

    public WizardPage[] getPages() {
        return pages.toArray(new WizardPage[pages.size()]);
    }

    public int getPageCount() {
        return pages.size();
    }

    public WizardPage getPage(String pageId) {
        for (WizardPage page : pages) {
            if (pageId.equals(page.getId())) {
                return page;
            }
        }
        return null;
    }

    public WizardPage getStartingPage() {
        return pages.isEmpty() ? null : pages.get(0);
    }

    public WizardPage getNextPage(WizardPage page) {
        int index = pages.indexOf(page);
        return index < 0 || index + 1 >= pages.size() ? null : pages.get(index + 1);
    }

    public WizardPage getPreviousPage(WizardPage page) {
        int index = pages.indexOf(page);
        return index <= 0 ? null : pages.get(index - 1);
    }

    public boolean canFinish() {
        for (WizardPage page : pages) {
            if (!page.isPageComplete()) {
                return false;
            }
        }
        return true;
    }

    public void addPages() {
    }

    public boolean performFinish() {
        return onFinish();
    }

    public boolean performCancel() {
        return onCancel();
    }

    protected abstract boolean onFinish();

    protected boolean onCancel() {
        return true;
    }
}
