// Stand-in for the commercial JIDE class com.jidesoft.wizard.DefaultWizardPage (not served): a wizard
// page with a title and a description.
package com.jidesoft.wizard;

public abstract class DefaultWizardPage extends AbstractWizardPage {

    public DefaultWizardPage(String title, String description) {
        super(title, description);
    }
}
